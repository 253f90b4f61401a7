/*
 * Carries the tenant id and the e-mail address for one tenant-share call, alongside the request id
 * kept by the base request.
 */
package eu.dralania.tca.tenant.rest;

import eu.dralania.tca.base.rest.ApiBaseRequest;

/**
 * Wrapper for Tenant Share REST API requests
 */
public class ApiTenantShareRequest extends ApiBaseRequest {
	private int tenantId;
	private String email;

	public ApiTenantShareRequest(long id, int tenantId, String email) {
		super(id);
		this.tenantId = tenantId;
		this.email = email;
	}

	public int getTenantId() {
		return tenantId;
	}

	public String getEmail() {
		return email;
	}
}
