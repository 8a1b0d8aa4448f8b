/*
 * Holds one prepared request, parsed from JSON with "data", "headers" and "url" keys, together
 * with a JSON snapshot of the request that ServiceContextHolder currently holds.
 * buildServiceRequest loads that snapshot into a new request and then puts each key of data as a
 * parameter. Headers and url are carried along for reading but are not used when building the
 * request.
 */
package com.vellelia.yes.mid.service.mid.beaconservice.model;

import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.base.ServiceContextHolder;
import com.vellelia.yigo.mid.server.IServiceRequest;
import com.vellelia.yigo.mid.server.dispatcher.util.ServiceUtil;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class BeaconData {

	private JSONObject srcRequest;

	private JSONObject data;

	private JSONObject headers;

	private String url;

	public JSONObject getSrcRequest() {
		return srcRequest;
	}

	public void setSrcRequest(JSONObject srcRequest) {
		this.srcRequest = srcRequest;
	}

	public JSONObject getData() {
		return data;
	}

	public void setData(JSONObject data) {
		this.data = data;
	}

	public JSONObject getHeaders() {
		return headers;
	}

	public void setHeaders(JSONObject headers) {
		this.headers = headers;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public IServiceRequest buildServiceRequest() throws Throwable {
		IServiceRequest serviceRequest = ServiceUtil.createRequest();

		serviceRequest.formJSON(this.srcRequest);

		// data must be set first, through fromPrepareRequest or setData. Its keys are put after
		// the source request is loaded, so they are applied on top of it.
		for (String key : this.data.keySet()) {
			serviceRequest.putParameter(key, this.data.get(key));
		}

		return serviceRequest;
	}

	public static final BeaconData fromPrepareRequest(String json) throws Throwable {
		if (StringUtils.isBlank(json)) {
			// No context is available here, so the message is formatted with a null environment.
			throw new MidCoreException(66,
					MidCoreException.formatMessage(null, 66));
		}

		// The snapshot comes from the request in progress, so this must be called while a request
		// is held by ServiceContextHolder. Otherwise it fails with error 67.
		IServiceRequest serviceRequest = ServiceContextHolder.getRequest();

		if (serviceRequest == null) {
			throw new MidCoreException(67,
					MidCoreException.formatMessage(null, 67));
		}

		BeaconData beaconData = new BeaconData();

		beaconData.setSrcRequest(serviceRequest.toJSON());

		JSONObject obj = new JSONObject(json);

		// getJSONObject and getString throw when a key is missing or has the wrong type, so all
		// three keys are required.
		beaconData.setData(obj.getJSONObject("data"));
		beaconData.setHeaders(obj.getJSONObject("headers"));
		beaconData.setUrl(obj.getString("url"));

		return beaconData;
	}

}
