/*
 * Holds the parameters of one paged events query. The id, limit and page go to
 * ApiBasePagingRequest, and the filters are boxed so that null can mean "not set". Dates are
 * stored as Date objects and formatted with DateTimeUtils.API_DATE_FORMAT only when read, and a
 * null date stays null. GetEventsService builds these requests and passes each getter straight
 * into the API call.
 */
package eu.dralania.tca.event.rest;

import eu.dralania.core.utility.DateTimeUtils;
import eu.dralania.tca.base.rest.ApiBasePagingRequest;

import java.util.Date;

public class ApiGetEventsRequest extends ApiBasePagingRequest{
    private Double latitude;
    private Double longitude;
    private Integer category;
    private Date startDate;
    private Date endDate;
    private String sortBy;

    /**
     * The argument order differs from the field order: category comes before latitude and
     * longitude.
     */
    public ApiGetEventsRequest(long id, Integer category, Double latitude, Double longitude, Date startDate, Date endDate, String sortBy, Integer limit, Integer page) {
        super(id, limit, page);
        this.latitude = latitude;
        this.longitude = longitude;
        this.category = category;
        this.startDate = startDate;
        this.endDate = endDate;
        this.sortBy = sortBy;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Integer getCategory() {
        return category;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    /**
     * The date is formatted again on every call. Returning null rather than an empty string leaves
     * the parameter unset.
     */
    public String getStartDateFormated() {
        return startDate == null ? null : DateTimeUtils.API_DATE_FORMAT.format(startDate);
    }

    public String getEndDateFormated() {
        return endDate == null ? null : DateTimeUtils.API_DATE_FORMAT.format(endDate);
    }

    public String getSortBy() {
        return sortBy;
    }
}
