package eu.dralania.tca.base.rest;

/**
 * Result of a call whose answer carries no data; only its success counts.
 */
public class ApiConfirmResult extends ApiBaseDataResult {
}
