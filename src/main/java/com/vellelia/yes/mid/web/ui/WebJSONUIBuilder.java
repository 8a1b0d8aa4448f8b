/*
 * Turns a MetaForm into JSON. build reads whatever was set through setMetaForm and setVEHost, so
 * set those first; unset fields stay null and are passed on as null.
 */
package com.vellelia.yes.mid.web.ui;

import com.vellelia.yes.meta.json.MetaFormJsonSerializer;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.scope.UIExprMangerManagement;
import com.vellelia.yigo.tools.ve.IVEHost;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebJSONUIBuilder {
	
	private MetaForm metaForm = null;
	private IVEHost veHost = null;
	
	public JSONObject build() throws Throwable {
		// The UI-expression hook runs before serialization. An exception from either step leaves
		// build as a Throwable.
		UIExprMangerManagement.fireBeforeUIExorMangerBuilder(metaForm);
		return new MetaFormJsonSerializer(this.metaForm, this.veHost).serialize();
	}

	/**
	 * The form's JSON (as build() gives it) with an empty parameter list ("parameters": {"items": []})
	 * for the caller to fill.
	 */
	public JSONObject newEmpty() throws Throwable {
		// Goes through build, so the hook fires again on each newEmpty call. Any "parameters" key
		// the serializer wrote is replaced.
		JSONObject json = build();
		JSONObject parameters = new JSONObject();
		parameters.put("items", new JSONArray());
		json.put("parameters", parameters);
		return json;
	}

	public void setVEHost(IVEHost veHost) {
		this.veHost = veHost;
	}
	
	public void setMetaForm(MetaForm metaForm) {
		this.metaForm = metaForm;
	}
}
