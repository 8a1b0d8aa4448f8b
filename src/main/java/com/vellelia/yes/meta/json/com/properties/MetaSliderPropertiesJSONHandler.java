/*
 * Maps slider properties (range, step, colours, and whether several values may be selected) to
 * JSON, and reads the same keys back into a new instance from newInstance.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSliderProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaSliderPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaSliderProperties> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaSliderProperties metaComPros,
			IJSONSerializeHook hook, String metaObjKey) throws Throwable {
		JSONHelper.writeToJSON(json, "maxPos", metaComPros.getMaxPos());
		JSONHelper.writeToJSON(json, "minPos", metaComPros.getMinPos());
		JSONHelper.writeToJSON(json, "stepValue", metaComPros.getStepValue());
		JSONHelper.writeToJSON(json, "barColor", metaComPros.getBarColor());
		JSONHelper.writeToJSON(json, "progressColor", metaComPros.getProgressColor());
		JSONHelper.writeToJSON(json, "allowMultiSelection", metaComPros.isAllowMultiSelection());
	}

	@Override
	public MetaSliderProperties newInstance() {
		return new MetaSliderProperties();
	}

	@Override
	public void fromJSONImpl(MetaSliderProperties metaComPros, JSONObject json) throws Throwable {
		// Missing numbers become 0 and missing colours the empty string through the opt accessors,
		// so a slider read from JSON without maxPos gets a maximum of 0.
		metaComPros.setMaxPos(json.optInt("maxPos"));
		metaComPros.setMinPos(json.optInt("minPos"));
		metaComPros.setStepValue(json.optInt("stepValue"));
		metaComPros.setBarColor(json.optString("barColor"));
		metaComPros.setProgressColor(json.optString("progressColor"));
		// allowMultiSelection falls back to false when absent, so a missing key turns
		// multi-selection off.
		metaComPros.setAllowMultiSelection(json.optBoolean("allowMultiSelection"));
	}

}
