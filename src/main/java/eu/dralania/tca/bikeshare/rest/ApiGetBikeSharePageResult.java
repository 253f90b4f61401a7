/*
 * Holds the Page returned by the bike share call, so that listeners can read it back through
 * getPage.
 */
package eu.dralania.tca.bikeshare.rest;

import eu.dralania.tca.base.rest.ApiBaseDataResult;
import eu.dralania.tca.bikeshare.model.Page;

public class ApiGetBikeSharePageResult extends ApiBaseDataResult {

    private Page page;

    public ApiGetBikeSharePageResult(Page data) {
        page = data;
    }

    public Page getPage() {
        return page;
    }
}
