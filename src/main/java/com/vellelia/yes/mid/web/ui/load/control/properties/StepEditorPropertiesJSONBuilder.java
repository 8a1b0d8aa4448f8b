/*
 * Serializes step editor metadata into the control's JSON properties object. The bounds are put in
 * directly as strings, while step, edit type and show type each go through JSONHelper paired with
 * a default value.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.common.def.StepEditorEditType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaStepEditorProperties;
import com.vellelia.yigo.tools.ve.VE;

import java.math.BigDecimal;

import org.json.JSONObject;

public class StepEditorPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaStepEditorProperties> {

	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject json, MetaForm form,
			MetaStepEditorProperties properties, String parentKey) throws Throwable {

		// Min and max are converted with toString and put unconditionally, so both getters must
		// return non-null values here or this throws a NullPointerException.
		json.put("minvalue", properties.getMinValue().toString());
		json.put("maxvalue", properties.getMaxValue().toString());
		// The step is also written in string form, with BigDecimal.ONE's string "1" passed as its
		// default.
		JSONHelper.writeToJSON(json, "step", properties.getStep().toString(), BigDecimal.ONE.toString());
		// The edit type is formatted to its text name before writing, with "Input" as the default
		// name.
		JSONHelper.writeToJSON(json, "editType", StepEditorEditType.format(properties.getEditType()),
				"Input");
		JSONHelper.writeToJSON(json, "showType", properties.getShowType(), 0);

	}

}
