/*
 * Holds an error reply's raw error key, numeric code and user message, and turns the key into
 * display text through NetworkUtility using a Context.
 */
package eu.dralania.core.rest;

import android.content.Context;

import eu.dralania.core.utility.NetworkUtility;

public class ApiError {

	private String error;
	private int code;
	private String user_message;


	public String getError() {
		return this.error;
	}
	public String getConvertedError(Context context) {
		return NetworkUtility.NetworkError.getNetworkErrorString(context, error);
	}

	public int getCode() {
		return code;
	}

	public String getUser_message() {
		return user_message;
	}
}
