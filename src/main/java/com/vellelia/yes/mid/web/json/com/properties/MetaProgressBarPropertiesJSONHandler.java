/*
 * Maps a progress bar's position range, step value, colors, style, and dynamic and repeat flags to
 * JSON keys and back. Both methods use the same eight keys, so a key added to one must be added to
 * the other.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaProgressBarProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaProgressBarPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaProgressBarProperties> {

    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaProgressBarProperties target, IJSONSerializeHook hook, String dataSource) throws Throwable {
        JSONHelper.writeToJSON(json, "maxPos", target.getMaxPos());
        JSONHelper.writeToJSON(json, "minPos", target.getMinPos());
        JSONHelper.writeToJSON(json, "dynamic", target.isDynamic());
        JSONHelper.writeToJSON(json, "barColor", target.getBarColor());
        JSONHelper.writeToJSON(json, "progressColor", target.getProgressColor());
        JSONHelper.writeToJSON(json, "stepValue", target.getStepValue());
        JSONHelper.writeToJSON(json, "style", target.getStyle());
        JSONHelper.writeToJSON(json, "repeat", target.isRepeat());
    }

    @Override
    public void fromJSONImpl(MetaProgressBarProperties target, JSONObject json) throws Throwable {
    	// Each key is read with an opt method, so a missing key sets 0, false or "" instead of
    	// keeping the target's value. If both "maxPos" and "minPos" are absent, both become 0.
    	target.setMaxPos(json.optInt("maxPos"));
    	target.setMinPos(json.optInt("minPos"));
    	target.setDynamic(json.optBoolean("dynamic"));
    	target.setBarColor(json.optString("barColor"));
    	target.setProgressColor(json.optString("progressColor"));
    	target.setStepValue(json.optInt("stepValue"));
    	target.setStyle(json.optInt("style"));
    	target.setRepeat(json.optBoolean("repeat"));
    }

	@Override
	public MetaProgressBarProperties newInstance() {
		return new MetaProgressBarProperties();
	}
    
}
