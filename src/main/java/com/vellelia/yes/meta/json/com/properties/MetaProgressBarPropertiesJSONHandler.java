/*
 * Maps progress bar properties (range, step, colours, style, and the dynamic and repeat flags) to
 * JSON keys and reads them back with the same keys into a new instance.
 */
package com.vellelia.yes.meta.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressBarProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaProgressBarPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaProgressBarProperties> {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaProgressBarProperties metaComPros,
			IJSONSerializeHook hook, String metaObjKey) throws Throwable {
		JSONHelper.writeToJSON(json, "maxPos", metaComPros.getMaxPos());
		JSONHelper.writeToJSON(json, "minPos", metaComPros.getMinPos());
		JSONHelper.writeToJSON(json, "dynamic", metaComPros.isDynamic());
		JSONHelper.writeToJSON(json, "barColor", metaComPros.getBarColor());
		JSONHelper.writeToJSON(json, "progressColor", metaComPros.getProgressColor());
		JSONHelper.writeToJSON(json, "stepValue", metaComPros.getStepValue());
		// The style is written straight from its getter and read back as an int through optInt.
		JSONHelper.writeToJSON(json, "style", metaComPros.getStyle());
		JSONHelper.writeToJSON(json, "repeat", metaComPros.isRepeat());
	}

	@Override
	public MetaProgressBarProperties newInstance() {
		return new MetaProgressBarProperties();
	}

	@Override
	public void fromJSONImpl(MetaProgressBarProperties metaComPros, JSONObject json) throws Throwable {
		// The opt accessors never throw on a missing key: minPos, maxPos, stepValue and style
		// become 0, the flags false and the colours empty, so JSON that lacks the range yields a
		// bar from 0 to 0.
		metaComPros.setMaxPos(json.optInt("maxPos"));
		metaComPros.setMinPos(json.optInt("minPos"));
		metaComPros.setDynamic(json.optBoolean("dynamic"));
		metaComPros.setBarColor(json.optString("barColor"));
		metaComPros.setProgressColor(json.optString("progressColor"));
		metaComPros.setStepValue(json.optInt("stepValue"));
		metaComPros.setStyle(json.optInt("style"));
		metaComPros.setRepeat(json.optBoolean("repeat"));
	}

}
