/*
 * Converts a table column's width to and from JSON as DefSize text; no other column fields are
 * handled here, and no superclass step runs first.
 */
package com.vellelia.yes.mid.web.json.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.tablepanel.MetaTableColumn;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaTableColumnJSONHandler extends AbstractJSONHandler<MetaTableColumn>{

	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObj, MetaTableColumn metaObj, IJSONSerializeHook hook) throws Throwable {
		DefSize defSize;
		// A null width writes no key, and on reading an absent or empty width leaves the column
		// unchanged, so the two methods mirror each other.
		if ((defSize = metaObj.getWidth()) != null) {
			JSONHelper.writeToJSON(jsonObj, "width", defSize.toString(), "");
		}
	}
	
	@Override
	public void fromJSONImpl(MetaTableColumn metaObj, JSONObject jsonObj) throws Throwable {
		String str;
		if ((str = jsonObj.optString("width")) != null && !str.isEmpty()) {
			metaObj.setWidth(DefSize.parse(str));
		}
	}

	@Override
	public MetaTableColumn newInstance() {
		return new MetaTableColumn();
	}

}
