/*
 * Maps one grid column's width and minimum width between DefSize values and their string form in
 * JSON, writing each one only when it is set and reading it back with DefSize.parse.
 */
package com.vellelia.yes.mid.web.json.panel.gridpanel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDef;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaColumnDefJSONHandler extends AbstractJSONHandler<MetaColumnDef> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObj, MetaColumnDef metaObj, IJSONSerializeHook jsonSerializeHook) throws Throwable {
		DefSize width = metaObj.getWidth();
		if (width != null) {
			// The empty string is passed as the default value for the written width string.
			JSONHelper.writeToJSON(jsonObj, "width", width.toString(), "");
		}
		
		DefSize minWidth = metaObj.getMinWidth();
		if(minWidth != null){
			JSONHelper.writeToJSON(jsonObj, "minWidth", minWidth.toString(), "");
		}
	}

	@Override
	public void fromJSONImpl(MetaColumnDef metaObj, JSONObject jsonObj) throws Throwable {
		String width = jsonObj.optString("width");
		// optString returns "" for a missing key, so an absent width and an empty width both take
		// the else branch.
		if (width != null && !width.isEmpty()) {
			metaObj.setWidth(DefSize.parse(width));
		} else {
			//宽为负数，表示宽为自适应
			metaObj.setWidth(new DefSize(-1, 0));
		}

		String minWidth = jsonObj.optString("minWidth");
		// Unlike width, a missing or empty minWidth leaves the current value untouched instead of
		// setting a default.
		if (minWidth != null && !minWidth.isEmpty()) {
			metaObj.setMinWidth(DefSize.parse(minWidth));
		}

	}

	@Override
	public MetaColumnDef newInstance() {
		return new MetaColumnDef();
	}

}
