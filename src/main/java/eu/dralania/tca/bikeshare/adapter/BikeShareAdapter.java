/*
 * Declares an empty public class with no fields or methods.
 */
package eu.dralania.tca.bikeshare.adapter;

public class BikeShareAdapter {
}
