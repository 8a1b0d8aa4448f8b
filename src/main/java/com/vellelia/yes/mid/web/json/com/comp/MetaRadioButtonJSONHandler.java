/*
 * Converts a radio button to and from JSON. It covers its group key, selected value, group-head
 * flag and three icon settings, after the base component fields. Both directions call the
 * superclass first and then handle the same six keys, so key names must stay in step between
 * toJSONImpl and fromJSONImpl.
 */
package com.vellelia.yes.mid.web.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaRadioButton;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaRadioButtonJSONHandler extends BaseComponentJSONHandler<MetaRadioButton> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jso, MetaRadioButton metaObject, IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, metaForm, jso, metaObject, hook);

		JSONHelper.writeToJSON(jso, "groupKey", metaObject.getGroupKey());
		// The selected value is stored under "metaValue", and fromJSONImpl reads that key back
		// into setSelectedValue.
		JSONHelper.writeToJSON(jso, "metaValue", metaObject.getSelectedValue());
		// The group-head flag is written as a boolean, and a missing "isGroupHead" reads back as
		// false.
		JSONHelper.writeToJSON(jso, "isGroupHead", metaObject.isGroupHead());
		
		JSONHelper.writeToJSON(jso, "icon", metaObject.getIcon());
		JSONHelper.writeToJSON(jso, "selectedIcon", metaObject.getSelectedIcon());
		JSONHelper.writeToJSON(jso, "iconLocation", metaObject.getIconLocation());
	}

	@Override
	public void fromJSONImpl(MetaRadioButton metaObject, JSONObject jso) throws Throwable {
		super.fromJSONImpl(metaObject, jso);
		metaObject.setGroupKey(jso.optString("groupKey"));
		metaObject.setSelectedValue(jso.optString("metaValue"));
		metaObject.setGroupHead(jso.optBoolean("isGroupHead"));
		
		metaObject.setIcon(jso.optString("icon"));
		metaObject.setSelectedIcon(jso.optString("selectedIcon"));
		// The icon location is an integer, so an absent key reads as 0, while the two icon paths
		// default to empty strings.
		metaObject.setIconLocation(jso.optInt("iconLocation"));
	}

	@Override
	public MetaRadioButton newInstance() {
		return new MetaRadioButton();
	}
}
