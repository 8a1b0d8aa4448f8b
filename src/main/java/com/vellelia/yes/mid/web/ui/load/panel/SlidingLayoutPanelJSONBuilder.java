/*
 * Serializes a sliding-layout panel. On top of the base component fields, it writes the layout
 * name, style, sliding position and side widths, then builds up to three child panels through the
 * root builder. It extends the component builder rather than the panel builder used by the other
 * panels here.
 */
package com.vellelia.yes.mid.web.ui.load.panel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yigo.common.def.SlidingPosition;
import com.vellelia.yigo.common.def.SlidingType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.MetaSlidingLayoutPanel;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class SlidingLayoutPanelJSONBuilder extends BaseComponentJSONBuilder<MetaSlidingLayoutPanel> {

	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootBuilder, JSONObject jsonObj, MetaForm metaForm, MetaSlidingLayoutPanel obj) throws Throwable {
		super.load(ve, rootBuilder, jsonObj, metaForm, obj);
		jsonObj.put("layout", "SlidingLayout");

		// SlidingType and SlidingPosition turn the style and position into names, with "Drawer"
		// and "Left" passed as defaults.
		JSONHelper.writeToJSON(jsonObj, "style", SlidingType.toString(obj.getStyle()), "Drawer");
		JSONHelper.writeToJSON(jsonObj, "slidingPosition", SlidingPosition.toString(obj.getSlidingPosition()), "Left");
		
		// A missing width becomes an empty string instead of calling toString on null.
		JSONHelper.writeToJSON(jsonObj, "leftWidth", obj.getLeftWidth() == null ? "" : obj.getLeftWidth().toString(), "");
		JSONHelper.writeToJSON(jsonObj, "rightWidth", obj.getRightWidth() == null ? "" : obj.getRightWidth().toString(), "");

		// The main, first and second children are each optional; an absent one has no key in the
		// output.
		if (obj.getMainComponent() != null) {
			JSONObject mainObj = rootBuilder.build(ve, rootBuilder, metaForm, obj.getMainComponent());
			jsonObj.put("mainPanel", mainObj);
		}

		if (obj.getFirstComponent() != null) {
			JSONObject leftObj = rootBuilder.build(ve, rootBuilder, metaForm, obj.getFirstComponent());
			jsonObj.put("firstPanel", leftObj);
		}

		if (obj.getSecondComponent() != null) {
			JSONObject rightObj = rootBuilder.build(ve, rootBuilder, metaForm, obj.getSecondComponent());
			jsonObj.put("secondPanel", rightObj);
		}
	}
}
