/*
 * Typed result of ApiServer.postCreateDevice, and it adds nothing to ApiBaseDataResult.
 */
package eu.dralania.core.rest;

import eu.dralania.tca.base.rest.ApiBaseDataResult;

public class ApiPostCreateDeviceResult extends ApiBaseDataResult {

	public ApiPostCreateDeviceResult() {
	}
}
