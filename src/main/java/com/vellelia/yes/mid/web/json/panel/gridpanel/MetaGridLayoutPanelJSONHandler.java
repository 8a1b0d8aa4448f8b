/*
 * Serializes a grid layout panel by running the common panel handling first and then adding the
 * odd-column colour and the force-layout flag. Reading also accepts a nested "layout" object whose
 * "rows" and "columns" objects are rebuilt through the row- and column-collection handlers and
 * replace the panel's collections. Writing emits only the two flat fields.
 */
package com.vellelia.yes.mid.web.json.panel.gridpanel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yes.mid.web.json.panel.BasePanelJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaGridLayoutPanel;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaGridLayoutPanelJSONHandler extends BasePanelJSONHandler<MetaGridLayoutPanel> {

	@Override
	public void fromJSONImpl(MetaGridLayoutPanel metaObj, JSONObject jsonObj) throws Throwable {
		// Base panel fields are read first, and the grid-specific values are set on top of them.
		super.fromJSONImpl(metaObj, jsonObj);
		metaObj.setOddColumnColor(jsonObj.optString("oddColumnColor"));

		// optBoolean gives false when "forceLayout" is missing.
		metaObj.setForceLayout(jsonObj.optBoolean("forceLayout"));

		// The "layout" object is optional; without it the panel's existing definitions are kept.
		JSONObject layoutObj = jsonObj.optJSONObject("layout");
		if (layoutObj == null) {
			return;
		}

		JSONObject rowsObj = layoutObj.optJSONObject("rows");
		// Each collection is replaced only when its object is present, so a layout that has only
		// "columns" keeps the panel's current rows.
		if (rowsObj != null) {
			metaObj.setRowDefCollection(JSONHandlerUtil.unbuild(MetaRowDefCollection.class, rowsObj));
		}

		JSONObject columnsObj = layoutObj.optJSONObject("columns");
		if (columnsObj != null) {
			metaObj.setColumnDefCollection(JSONHandlerUtil.unbuild(MetaColumnDefCollection.class, columnsObj));
		}
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObj, MetaGridLayoutPanel metaObj, IJSONSerializeHook jsonSerializeHook) throws Throwable {
		super.toJSONImpl(ve, metaForm, jsonObj, metaObj, jsonSerializeHook);

		JSONHelper.writeToJSON(jsonObj, "oddColumnColor", metaObj.getOddColumnColor());
		JSONHelper.writeToJSON(jsonObj, "forceLayout", metaObj.isForceLayout());
	}

	@Override
	public MetaGridLayoutPanel newInstance() {
		return new MetaGridLayoutPanel();
	}

}
