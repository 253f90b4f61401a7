/*
 * Holds a parsed events response, made up of paging data and the list of events, on top of the
 * base data result.
 */
package eu.dralania.tca.event.rest;

import eu.dralania.core.model.Paging;
import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.event.model.Event;

import java.util.ArrayList;

public class ApiGetEventsResult extends ApiBaseDataResult{

    private Paging paging;
    private ArrayList<Event> events;
    private int total_offers;


    public Paging getPaging() {
        return paging;
    }

    public ArrayList<Event> getEvents() {
        return events;
    }

}
