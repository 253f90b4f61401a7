/*
 * Base result whose inherited error field is set to 999999 by the constructor.
 */
package eu.dralania.core.rest;

import eu.dralania.tca.base.rest.ApiBaseDataResult;

public class ApiSimpleErrorResult extends ApiBaseDataResult {

    public ApiSimpleErrorResult() {
        error = 999999;
    }
}
