/*
 * Carries the sections list returned by ApiServer.getSections, on top of the fields inherited from
 * ApiBaseDataResult.
 */
package eu.dralania.core.rest;

import eu.dralania.tca.account.model.Section;
import eu.dralania.tca.base.rest.ApiBaseDataResult;

import java.util.ArrayList;

public class ApiGetSectionResult extends ApiBaseDataResult
{
	/**
	 * Nothing here assigns it, so it stays null unless filled from outside, and the getter hands
	 * out this same list.
	 */
	private ArrayList<Section> sections;

	public ArrayList<Section> getSections() {
		return sections;
	}

}
