package eu.dralania.tca.account.rest;

import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.bikeshare.model.Page;

/**
 * Carries the terms Page; its first content holds the HTML text.
 */
public class ApiGetTermsResult extends ApiBaseDataResult {

    private Page page;

    public Page getPage() {
        return page;
    }
}
