/*
 * Maps a data object column to and from JSON, one entry per field: key, data type, access control
 * flag, default value, primary-key flag, scale, length and precision. The data type is stored
 * under the name "type", which is the entry fromJSONImpl reads back with optInt.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaColumnJSONHandler extends AbstractJSONHandler<MetaColumn> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonResult, MetaColumn col, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jsonResult, "key", col.getKey());
		JSONHelper.writeToJSON(jsonResult, "type", col.getDataType());
		// Both flags are written as the getters return them; fromJSONImpl reads them back with
		// optBoolean.
		JSONHelper.writeToJSON(jsonResult, "accessControl", col.isAccessControl());
		JSONHelper.writeToJSON(jsonResult, "defaultValue", col.getDefaultValue());
		JSONHelper.writeToJSON(jsonResult, "isPrimary", col.getIsPrimary());
		JSONHelper.writeToJSON(jsonResult, "scale", col.getScale());
		JSONHelper.writeToJSON(jsonResult, "length", col.getLength());
		JSONHelper.writeToJSON(jsonResult, "precision", col.getPrecision());
	}

	@Override
	public MetaColumn newInstance() {
		return new MetaColumn();
	}

	@Override
	public void fromJSONImpl(MetaColumn meta, JSONObject jsonObj) throws Throwable {
		// A missing numeric entry reads as 0, a missing flag as false, and a missing key or
		// default value as an empty string, by org.json's opt defaults.
		meta.setKey(jsonObj.optString("key"));
		meta.setDataType(jsonObj.optInt("type"));
		meta.setAccessControl(jsonObj.optBoolean("accessControl"));
		meta.setDefaultValue(jsonObj.optString("defaultValue"));
		meta.setIsPrimary(jsonObj.optBoolean("isPrimary"));
		meta.setScale(jsonObj.optInt("scale"));
		meta.setLength(jsonObj.optInt("length"));
		meta.setPrecision(jsonObj.optInt("precision"));

	}
}
