/*
 * Maps a data column's definition to and from JSON: its key, data type, access control flag,
 * default value, primary flag, scale, length and precision. The read side uses the same key names
 * as the write side.
 */
package com.vellelia.yes.meta.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaColumnJSONHandler extends AbstractJSONHandler<MetaColumn> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject, MetaColumn element, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jsonObject, "key", element.getKey());
		// The data type is stored under the short key "type", which fromJSONImpl reads back with
		// optInt.
		JSONHelper.writeToJSON(jsonObject, "type", element.getDataType());
		JSONHelper.writeToJSON(jsonObject, "accessControl", element.isAccessControl());
		JSONHelper.writeToJSON(jsonObject, "defaultValue", element.getDefaultValue());
		JSONHelper.writeToJSON(jsonObject, "isPrimary", element.getIsPrimary());
		JSONHelper.writeToJSON(jsonObject, "scale", element.getScale());
		JSONHelper.writeToJSON(jsonObject, "length", element.getLength());
		JSONHelper.writeToJSON(jsonObject, "precision", element.getPrecision());
	}

	@Override
	public MetaColumn newInstance() {
		return new MetaColumn();
	}

	/**
	 * A missing key leaves its field at the org.json default rather than unchanged. For example,
	 * an object without "length" sets length to 0, and one without "defaultValue" sets it to "".
	 */
	@Override
	public void fromJSONImpl(MetaColumn element, JSONObject jsonObject) throws Throwable {
		element.setKey(jsonObject.optString("key"));
		element.setDataType(jsonObject.optInt("type"));
		element.setAccessControl(jsonObject.optBoolean("accessControl"));
		element.setDefaultValue(jsonObject.optString("defaultValue"));
		// The value is written with getIsPrimary and read back as a boolean, so a key stored as
		// "true" restores true and a missing key gives false.
		element.setIsPrimary(jsonObject.optBoolean("isPrimary"));
		element.setScale(jsonObject.optInt("scale"));
		element.setLength(jsonObject.optInt("length"));
		element.setPrecision(jsonObject.optInt("precision"));
	}
}
