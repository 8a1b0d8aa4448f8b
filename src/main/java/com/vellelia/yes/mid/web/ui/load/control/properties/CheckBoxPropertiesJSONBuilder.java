/*
 * Fills the check box's properties into the given JSON object: the normal icon, the icon shown
 * when selected, and the icon location converted to text with "Left" as its default.
 */
package com.vellelia.yes.mid.web.ui.load.control.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yigo.common.def.IconLocationType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckBoxProperties;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class CheckBoxPropertiesJSONBuilder extends PropertiesJSONBuilder<MetaCheckBoxProperties> {

	@Override
	protected void loadImpl(VE ve, IRootJSONBuilder<AbstractMetaObject> root, JSONObject jsonObj, MetaForm metaForm,
			MetaCheckBoxProperties properties, String viewKey) throws Throwable {
		
		// Both icons default to the empty string, so an unset selected icon is passed the same way
		// as an unset normal icon.
		JSONHelper.writeToJSON(jsonObj, "icon", properties.getIcon(), "");
		JSONHelper.writeToJSON(jsonObj, "selectedIcon", properties.getSelectedIcon(), "");
		JSONHelper.writeToJSON(jsonObj, "iconLocation", IconLocationType.toString(properties.getIconLocation()), "Left");
	}

}
