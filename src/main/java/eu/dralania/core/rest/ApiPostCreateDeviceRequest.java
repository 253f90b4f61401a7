/*
 * Pairs a CreateDeviceModel payload with the request ID kept by ApiBaseRequest, such as
 * ApiServer.REQUEST_ID_POST_CREATE_DEVICE.
 */
package eu.dralania.core.rest;

import eu.dralania.core.model.CreateDeviceModel;
import eu.dralania.tca.base.rest.ApiBaseRequest;

public class ApiPostCreateDeviceRequest extends ApiBaseRequest {

	/**
	 * Held by reference, so the getter returns the caller's own model and later edits to it show
	 * through this request.
	 */
	private CreateDeviceModel mCreateDeviceModel;

	public ApiPostCreateDeviceRequest(long requestId, CreateDeviceModel createDeviceModel) {
		super(requestId);
		mCreateDeviceModel = createDeviceModel;
	}

	public CreateDeviceModel getCreateDeviceModel() {
		return mCreateDeviceModel;
	}

	public void setCreateDeviceModel(CreateDeviceModel createDeviceModel) {
		mCreateDeviceModel = createDeviceModel;
	}
}
