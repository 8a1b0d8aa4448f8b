/*
 * Writes a button's properties into the JSON object passed in: the icon, the icon location as
 * text, the icon-only flag and, if present, the click script's content. Nothing is returned; all
 * output goes into jsonObj.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class ButtonPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaButtonProperties> {

	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> root, JSONObject jsonObj, MetaForm metaForm,
			MetaButtonProperties properties, String viewKey) throws Throwable {
		JSONHelper.writeToJSON(jsonObj, "icon", properties.getIcon(), "");
		// The location is converted with IconLocationType.toString before writing, and its default
		// is given as the text "Left".
		JSONHelper.writeToJSON(jsonObj, "iconLocation", IconLocationType.toString(properties.getIconLocation()), "Left");
		JSONHelper.writeToJSON(jsonObj, "onlyIcon", properties.isOnlyIcon(), false);
		
		MetaBaseScript script = null;
		// Assigning inside the condition lets one null check guard the script; with no click
		// handler the onClick key is not written at all.
		if ((script = properties.getOnClick()) != null) {
			JSONHelper.writeToJSON(jsonObj, "onClick", script.getContent(), "");
		}
	}

}
