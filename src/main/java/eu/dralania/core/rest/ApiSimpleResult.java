/*
 * Adds no fields, so only the inherited ApiBaseDataResult fields carry data.
 */
package eu.dralania.core.rest;

import eu.dralania.tca.base.rest.ApiBaseDataResult;

public class ApiSimpleResult extends ApiBaseDataResult {

	public ApiSimpleResult() {
	}
}
