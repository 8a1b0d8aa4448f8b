/*
 * Serializes a slider's range and colours. maxPos, minPos and stepValue are numbers paired with
 * defaults of 100, 0 and 0. barColor and progressColor are strings with empty defaults. Nothing
 * relates the values to each other, so a minPos above maxPos reaches the JSON as given.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSliderProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class SliderPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaSliderProperties>{
	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject jso, MetaForm form, MetaSliderProperties prop, String parentKey) throws Throwable{
		JSONHelper.writeToJSON(jso, "maxPos", prop.getMaxPos(), 100);
		JSONHelper.writeToJSON(jso, "minPos", prop.getMinPos(), 0);
		JSONHelper.writeToJSON(jso, "stepValue", prop.getStepValue(), 0);
	    // The colours are written as whatever strings the metadata holds; no format is checked
	    // here.
	    JSONHelper.writeToJSON(jso, "barColor", prop.getBarColor(), "");
	    JSONHelper.writeToJSON(jso, "progressColor", prop.getProgressColor(), "");
	}
}
