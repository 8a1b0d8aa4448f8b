/*
 * Copies the slider settings between JSON and MetaSliderProperties under identical keys in both
 * directions: the bounds, the step, the colours and the multi-selection flag.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSliderProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaSliderPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaSliderProperties> {

    @Override
    public MetaSliderProperties newInstance() {
        return new MetaSliderProperties();
    }

    @Override
    public void fromJSONImpl(MetaSliderProperties properties, JSONObject jsonObject) throws Throwable {
        // maxPos, minPos and stepValue are read as ints that default to 0 when absent. Nothing
        // here checks that minPos is below maxPos or that the step is positive.
        properties.setMaxPos(jsonObject.optInt("maxPos"));
        properties.setMinPos(jsonObject.optInt("minPos"));
        properties.setStepValue(jsonObject.optInt("stepValue"));
        properties.setBarColor(jsonObject.optString("barColor"));
        properties.setProgressColor(jsonObject.optString("progressColor"));
        properties.setAllowMultiSelection(jsonObject.optBoolean("allowMultiSelection"));
    }

    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObject, MetaSliderProperties properties, IJSONSerializeHook jsonSerializeHook, String controlKey) throws Throwable {
        // Writes the six values back under the keys read above, and the form, the hook and the
        // control key play no part.
        JSONHelper.writeToJSON(jsonObject, "maxPos", properties.getMaxPos());
        JSONHelper.writeToJSON(jsonObject, "minPos", properties.getMinPos());
        JSONHelper.writeToJSON(jsonObject, "stepValue", properties.getStepValue());
        JSONHelper.writeToJSON(jsonObject, "barColor", properties.getBarColor());
        JSONHelper.writeToJSON(jsonObject, "progressColor", properties.getProgressColor());
        JSONHelper.writeToJSON(jsonObject, "allowMultiSelection", properties.isAllowMultiSelection());
    }
}
