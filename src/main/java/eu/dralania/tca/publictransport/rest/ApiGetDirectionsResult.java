/*
 * Response body for the directions call, carrying one page of Direction objects plus paging data;
 * having no setters, both fields get their values from deserialization of the response.
 */
package eu.dralania.tca.publictransport.rest;

import eu.dralania.core.model.Paging;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.publictransport.model.Direction;

import java.util.ArrayList;

public class ApiGetDirectionsResult extends ApiBaseDataResult {

    private ArrayList<Direction> directions;

    private Paging paging;

    public ArrayList<Direction> getDirections() {
        return directions;
    }

    public Paging getPaging() {
        return paging;
    }
}
