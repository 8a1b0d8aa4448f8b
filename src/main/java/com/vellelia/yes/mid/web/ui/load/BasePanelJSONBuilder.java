/*
 * Runs the base component builder, makes sure a "metaObj" object exists, and then writes the
 * panel's scroll types and background-image position as their string names, together with the
 * image and its two repeat flags.
 */
package com.vellelia.yes.mid.web.ui.load;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yigo.common.def.DirectionType;
import com.vellelia.yigo.common.def.ScrollType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

/**
 * Base for panel builders: the component's JSON, plus the panel's scrolling and background image settings
 * in its "metaObj". Subclasses write the layout and the child items.
 */
public abstract class BasePanelJSONBuilder<T extends MetaPanel> extends BaseComponentJSONBuilder<T> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject json, MetaForm form, T panel)
			throws Throwable {
		super.load(ve, rootBuilder, json, form, panel);
		// optJSONObject returns null when the base builder wrote no "metaObj". One is then created
		// and attached here, instead of the call failing as getJSONObject would.
		JSONObject metaObj = json.optJSONObject("metaObj");
		if (metaObj == null) {
			metaObj = new JSONObject();
			json.put("metaObj", metaObj);
		}
		// Scroll types and the image position are converted to their names with toString before
		// writing, with an empty-string fallback.
		JSONHelper.writeToJSON(metaObj, "overflowX", ScrollType.toString(panel.getOverflowX()), "");
		JSONHelper.writeToJSON(metaObj, "overflowY", ScrollType.toString(panel.getOverflowY()), "");
		JSONHelper.writeToJSON(metaObj, "backImage", panel.getBackImage(), "");
		JSONHelper.writeToJSON(metaObj, "backImagePosition", DirectionType.toString(panel.getBackImagePosition()), "");
		// Boolean.TRUE.equals maps a null flag as well as false to false, so an unset repeat flag
		// is written as false.
		JSONHelper.writeToJSON(metaObj, "isBackImageRepeatX", Boolean.TRUE.equals(panel.isBackImageRepeatX()), false);
		JSONHelper.writeToJSON(metaObj, "isBackImageRepeatY", Boolean.TRUE.equals(panel.isBackImageRepeatY()), false);
	}
}
