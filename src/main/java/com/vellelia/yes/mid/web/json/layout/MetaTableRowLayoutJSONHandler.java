/*
 * Converts a table row used as a layout item to and from JSON by adding optional height and width
 * and a weight to what MetaTableRowJSONHandler handles. newInstance creates a MetaTableRowLayout,
 * so rows built through this handler are the layout subtype.
 */
package com.vellelia.yes.mid.web.json.layout;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.form.MetaLayoutItemJSONHandler;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yes.mid.web.json.com.comp.MetaTableRowJSONHandler;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.meta.form.component.view.layout.MetaTableRowLayout;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaTableRowLayoutJSONHandler extends MetaTableRowJSONHandler {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaTableRow layoutItem, 
			IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, json, layoutItem, hook);
		
		DefSize defSize;
		// Height and width are written only when set, as DefSize text that fromJSONImpl parses
		// back.
		if ((defSize = layoutItem.getHeight()) != null) {
			JSONHelper.writeToJSON(json, "height", defSize.toString(), "");
		}
		if ((defSize = layoutItem.getWidth()) != null) {
			JSONHelper.writeToJSON(json, "width", defSize.toString(), "");
		}
		// The weight is written as text by string concatenation; for example 1.5f becomes "1.5",
		// and Float.parseFloat reads it back as 1.5.
		JSONHelper.writeToJSON(json, "weight", layoutItem.getWeight() + "");
	}

	@Override
	public void fromJSONImpl(MetaTableRow layoutItem, JSONObject json) throws Throwable {
		super.fromJSONImpl(layoutItem, json);
		
		String str;
		// An empty or missing size string leaves the current height or width unchanged.
		if ((str = json.optString("height")) != null && !str.isEmpty()) {
			layoutItem.setHeight(DefSize.parse(str));
		}
		if ((str = json.optString("width")) != null && !str.isEmpty()) {
			layoutItem.setWidth(DefSize.parse(str));
		}
		// The weight is always parsed, so a missing "weight" key gives an empty string and
		// Float.parseFloat throws NumberFormatException.
		layoutItem.setWeight(Float.parseFloat(json.optString("weight")));
	}

	@Override
	public MetaTableRow newInstance() {
		return new MetaTableRowLayout();
	}

}
