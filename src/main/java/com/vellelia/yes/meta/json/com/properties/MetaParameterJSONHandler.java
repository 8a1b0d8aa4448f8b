/*
 * Maps a data object parameter's eight fields onto same-named JSON keys and back. toJSONImpl
 * writes the target table and column, source type, formula, field key, value, data type and
 * description. fromJSONImpl reads the same keys back with optString and optInt, filling the empty
 * object that newInstance supplies.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Serializes a data object parameter. It extends AbstractJSONHandler directly, so toJSONImpl takes
 * no metaObjKey.
 */
public class MetaParameterJSONHandler extends AbstractJSONHandler<MetaParameter> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaParameter metaObj, IJSONSerializeHook hook)
			throws Throwable {
		JSONHelper.writeToJSON(json, "targetTable", metaObj.getTargetTable());
		JSONHelper.writeToJSON(json, "targetColumn", metaObj.getTargetColumn());
		// sourceType and dataType are boxed to Integer here and read back with optInt, so a key
		// renamed on only one side reads as 0.
		JSONHelper.writeToJSON(json, "sourceType", Integer.valueOf(metaObj.getSourceType()));
		JSONHelper.writeToJSON(json, "formula", metaObj.getFormula());
		JSONHelper.writeToJSON(json, "fieldKey", metaObj.getFieldKey());
		// value is written as returned by the getter, but read back as a string.
		JSONHelper.writeToJSON(json, "value", metaObj.getValue());
		JSONHelper.writeToJSON(json, "dataType", Integer.valueOf(metaObj.getDataType()));
		JSONHelper.writeToJSON(json, "description", metaObj.getDescription());
	}

	@Override
	public MetaParameter newInstance() {
		return new MetaParameter();
	}

	@Override
	public void fromJSONImpl(MetaParameter metaObj, JSONObject json) throws Throwable {
		// Absent string keys become "", and sourceType and dataType become 0.
		metaObj.setTargetTable(json.optString("targetTable"));
		// Each key name here must match the one written in toJSONImpl; a mismatch reads as an
		// empty string or 0 instead of failing.
		metaObj.setTargetColumn(json.optString("targetColumn"));
		metaObj.setSourceType(json.optInt("sourceType"));
		metaObj.setFormula(json.optString("formula"));
		metaObj.setFieldKey(json.optString("fieldKey"));
		metaObj.setValue(json.optString("value"));
		metaObj.setDataType(json.optInt("dataType"));
		metaObj.setDescription(json.optString("description"));
	}

}
