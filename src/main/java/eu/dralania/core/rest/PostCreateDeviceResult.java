/*
 * Empty subclass of ApiBaseDataResult, so instances hold only the inherited result fields.
 */
package eu.dralania.core.rest;

import eu.dralania.tca.base.rest.ApiBaseDataResult;

public class PostCreateDeviceResult extends ApiBaseDataResult {

	public PostCreateDeviceResult() {
	}
}
