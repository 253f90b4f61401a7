package eu.dralania.tca.offer.rest;

import eu.dralania.tca.base.rest.ApiBaseDataResult;

/**
 * API POST use offer result.
 */
public class ApiPostUseOfferResult extends ApiBaseDataResult {
}
