/*
 * Writes a label control's icon, line layout and expand caption settings into the control's JSON
 * object, converting the line break mode to its string name.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.common.def.LabelLineBreakType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaLabelProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class LabelPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaLabelProperties> {
	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject json, MetaForm form, MetaLabelProperties properties, String componentKey) throws Throwable {
		JSONHelper.writeToJSON(json, "icon", properties.getIcon(), ""); 
		JSONHelper.writeToJSON(json, "singleLine", properties.isSingleLine(), true); 
		// The getter is getLineBreakMode but the JSON key is lineBreakType, so code reading the
		// JSON must use that key; "EndHide" is the default passed with it.
		JSONHelper.writeToJSON(json, "lineBreakType", LabelLineBreakType.toString(properties.getLineBreakMode()), "EndHide"); 
		// -1 is the default passed for maxLines, just as true is the default passed for
		// singleLine.
		JSONHelper.writeToJSON(json, "maxLines", properties.getMaxLines(), -1); 
		JSONHelper.writeToJSON(json, "expandCaption", properties.getExpandCaption(), ""); 
	}
}
