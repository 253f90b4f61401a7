/*
 * Pairs a request ID with the long ID of the object acted on, and both are fixed at construction.
 */
package eu.dralania.core.rest;

import eu.dralania.tca.base.rest.ApiBaseRequest;

public class ApiSimpleIdRequest extends ApiBaseRequest {

	private long objectId;

	public ApiSimpleIdRequest(long requestId, long objectId) {
		super(requestId);

		this.objectId = objectId;
	}

	public long getObjectId() {
		return objectId;
	}
}
