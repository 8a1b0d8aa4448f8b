/*
 * Maps the six string settings of a BPM graph control between a properties object and a flat JSON
 * object, using the same key names in both directions. Writing goes through the base class: toJSON
 * builds a serialize context, and its four-argument toJSONImpl forwards to the overload below,
 * which fills the given JSON object in place. Reading first gets a fresh object from newInstance,
 * and fromJSONImpl then fills it.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaBPMGraphProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaBPMGraphPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaBPMGraphProperties> {

	@Override
	public void toJSONImpl(VE _ve, MetaForm _metaForm, JSONObject jsonObj, MetaBPMGraphProperties prop, IJSONSerializeHook hook, String key) throws Throwable {
		JSONHelper.writeToJSON(jsonObj, "OID", prop.getOID());
		JSONHelper.writeToJSON(jsonObj, "processPath", prop.getProcessPath());
		JSONHelper.writeToJSON(jsonObj, "processKey", prop.getProcessKey());
		JSONHelper.writeToJSON(jsonObj, "processVer", prop.getProcessVer());
		JSONHelper.writeToJSON(jsonObj, "tableKey", prop.getTableKey());
		JSONHelper.writeToJSON(jsonObj, "viewTag", prop.getViewTag());
	}

	@Override
	public void fromJSONImpl(MetaBPMGraphProperties prop, JSONObject jsonObj) throws Throwable {
		// optString returns an empty string rather than null when a key is absent, so any missing
		// field reads back as empty.
		prop.setOID(jsonObj.optString("OID"));
		prop.setProcessPath(jsonObj.optString("processPath"));
		prop.setProcessKey(jsonObj.optString("processKey"));
		prop.setProcessVer(jsonObj.optString("processVer"));
		prop.setTableKey(jsonObj.optString("tableKey"));
		prop.setViewTag(jsonObj.optString("viewTag"));
	}

	@Override
	public MetaBPMGraphProperties newInstance() {
		return new MetaBPMGraphProperties();
	}

}
