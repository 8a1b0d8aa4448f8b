/*
 * Serializes the six string settings of a BPM graph's properties to JSON keys of the same names
 * and reads them back. The resolver, form, hook and key are not used, so nothing here is localized
 * and no relations are recorded.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaBPMGraphProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaBPMGraphPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaBPMGraphProperties> {

	public void toJSONImpl(VE resolver, MetaForm metaForm, JSONObject obj, MetaBPMGraphProperties component, IJSONSerializeHook hook, String key) throws Throwable {
		// 组件
		JSONHelper.writeToJSON(obj, "OID", component.getOID());
		JSONHelper.writeToJSON(obj, "processPath", component.getProcessPath());
		JSONHelper.writeToJSON(obj, "processKey", component.getProcessKey());
		JSONHelper.writeToJSON(obj, "processVer", component.getProcessVer());
		JSONHelper.writeToJSON(obj, "tableKey", component.getTableKey());
		JSONHelper.writeToJSON(obj, "viewTag", component.getViewTag());
	}

	public void fromJSONImpl(MetaBPMGraphProperties component, JSONObject obj) throws Throwable {
		// optString returns "" for a missing key, so any absent setting, e.g. "processVer", is set
		// as an empty string rather than left at the instance's value.
		component.setOID(obj.optString("OID"));
		component.setProcessPath(obj.optString("processPath"));
		component.setProcessKey(obj.optString("processKey"));
		component.setProcessVer(obj.optString("processVer"));
		component.setTableKey(obj.optString("tableKey"));
		component.setViewTag(obj.optString("viewTag"));
	}

	public MetaBPMGraphProperties newInstance() {
		return new MetaBPMGraphProperties();
	}

}
