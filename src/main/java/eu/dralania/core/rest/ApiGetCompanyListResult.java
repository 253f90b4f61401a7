/*
 * Carries the companies list returned by ApiServer.getCompanies, on top of the fields inherited
 * from ApiBaseDataResult.
 */
package eu.dralania.core.rest;

import eu.dralania.tca.account.model.Company;
import eu.dralania.tca.base.rest.ApiBaseDataResult;

import java.util.ArrayList;

public class ApiGetCompanyListResult extends ApiBaseDataResult
{
	/**
	 * Nothing here assigns it, so it stays null unless filled from outside, and the getter hands
	 * out this same list rather than a copy.
	 */
	private ArrayList<Company> companies;

	public ArrayList<Company> getCompanies() {
		return companies;
	}

}
