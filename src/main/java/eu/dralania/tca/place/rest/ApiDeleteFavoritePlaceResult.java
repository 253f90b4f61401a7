package eu.dralania.tca.place.rest;

import eu.dralania.tca.base.rest.ApiBaseDataResult;

/**
 * Api - class that optionally copies data from corresponding data model for easy conversion to JSON/XML
 */
public class ApiDeleteFavoritePlaceResult extends ApiBaseDataResult {

}
