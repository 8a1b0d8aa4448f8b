/*
 * Serializes the eight fields of a data object parameter to JSON and reads them back under the
 * same keys: target table, target column, source type, formula, field key, value, data type and
 * description. It extends the generic handler instead of the properties one, so its toJSONImpl
 * takes no data-source argument.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Maps a data object parameter to JSON; integer fields default to 0 and strings to empty when read
 * back.
 */
public class MetaParameterJSONHandler extends AbstractJSONHandler<MetaParameter> {

    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaParameter target, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(json, "targetTable", target.getTargetTable());
		JSONHelper.writeToJSON(json, "targetColumn", target.getTargetColumn());
		// Integer fields are boxed with Integer.valueOf before writing, while the other fields go
		// in as their getters return them.
		JSONHelper.writeToJSON(json, "sourceType", Integer.valueOf(target.getSourceType()));
		JSONHelper.writeToJSON(json, "formula", target.getFormula());
		JSONHelper.writeToJSON(json, "fieldKey", target.getFieldKey());
		JSONHelper.writeToJSON(json, "value", target.getValue());
		JSONHelper.writeToJSON(json, "dataType", Integer.valueOf(target.getDataType()));
		JSONHelper.writeToJSON(json, "description", target.getDescription());
    }

	/**
	 * Every setter runs even for absent keys, so reading a partial JSON resets the missing string
	 * fields to empty.
	 */
	@Override
	public void fromJSONImpl(MetaParameter target, JSONObject json) throws Throwable {
		target.setTargetTable(json.optString("targetTable"));
		target.setTargetColumn(json.optString("targetColumn"));
		// sourceType and dataType are written as integers and read with optInt, so a missing key
		// yields 0.
		target.setSourceType(json.optInt("sourceType"));
		target.setFormula(json.optString("formula"));
		target.setFieldKey(json.optString("fieldKey"));
		target.setValue(json.optString("value"));
		target.setDataType(json.optInt("dataType"));
		target.setDescription(json.optString("description"));
	}

	@Override
	public MetaParameter newInstance() {
		// Each call returns a separate new parameter.
		return new MetaParameter();
	}
}
