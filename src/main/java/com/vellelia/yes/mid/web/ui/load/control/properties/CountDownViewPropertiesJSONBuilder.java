/*
 * Copies a countdown control's settings into the client JSON object. Style, stepper, maxTime and
 * repeat go through JSONHelper.writeToJSON with defaults of 0, 1, 60 and false. The click and
 * finish scripts are added only when they hold something.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCountDownViewProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class CountDownViewPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaCountDownViewProperties> {

	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJSONBuilder, JSONObject jso, MetaForm form, MetaCountDownViewProperties prop, String parentKey) throws Throwable{
		JSONHelper.writeToJSON(jso, "style", prop.getStyle(), 0);
		JSONHelper.writeToJSON(jso, "stepper", prop.getStepper(), 1);
		JSONHelper.writeToJSON(jso, "maxTime", prop.getMaxTime(), 60);
		JSONHelper.writeToJSON(jso, "repeat", prop.isRepeat(), false);
		// onClick and onFinish are each written only when the script object exists and is
		// non-empty, so a control without scripts gets neither key. The script's body text, not
		// the object, goes into the JSON.
		if (prop.getOnClick() != null && !prop.getOnClick().isEmpty())
			JSONHelper.writeToJSON(jso, "onClick", prop.getOnClick().getContent(), "");
		if (prop.getOnFinish() != null && !prop.getOnFinish().isEmpty())
			JSONHelper.writeToJSON(jso, "onFinish", prop.getOnFinish().getContent(), "");
	}

}
