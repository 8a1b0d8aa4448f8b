/*
 * Serializes a grid layout as the shared layout fields plus its row and column definitions, and
 * restores them on read. Each collection is converted through JSONHandlerUtil. It is written under
 * "rows" or "columns" only when present, and read back only when the key holds a JSON object.
 * Absent or non-object entries leave the layout's existing collections untouched rather than
 * clearing them.
 */
package com.vellelia.yes.mid.web.json.layout;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yes.mid.web.json.form.MetaComponentLayoutJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaColumnDefCollection;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaGridLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaGridLayoutJSONHandler extends MetaComponentLayoutJSONHandler {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject targetJSON, MetaComponentLayout<? extends MetaLayoutItem> obj, IJSONSerializeHook hook)
			throws Throwable {
		super.toJSONImpl(ve, form, targetJSON, obj, hook);
		// The cast fails with ClassCastException for any layout that is not a grid layout.
		MetaGridLayout o = (MetaGridLayout) obj;
		MetaRowDefCollection rows = o.getRowDefCollection();
		if (rows != null) {
			JSONHelper.writeToJSON(targetJSON, "rows", JSONHandlerUtil.build(ve, hook, form, rows));
		}

		MetaColumnDefCollection col = o.getColumnDefCollection();
		if (col != null) {
			JSONHelper.writeToJSON(targetJSON, "columns", JSONHandlerUtil.build(ve, hook, form, col));
		}
	}

	@Override
	public void fromJSONImpl(MetaComponentLayout<? extends MetaLayoutItem> parent, JSONObject sourceJSON) throws Throwable {
		super.fromJSONImpl(parent, sourceJSON);
		MetaGridLayout o = (MetaGridLayout) parent;
		JSONObject jsonRows = sourceJSON.optJSONObject("rows");
		if (jsonRows != null) {
			o.setRowDefCollection(JSONHandlerUtil.unbuild(MetaRowDefCollection.class, jsonRows));
		}

		// This key must match the "columns" name written above; the custom layout handler uses
		// "cols" instead.
		JSONObject jsonCols = sourceJSON.optJSONObject("columns");
		if (jsonCols != null) {
			o.setColumnDefCollection(JSONHandlerUtil.unbuild(MetaColumnDefCollection.class, jsonCols));
		}
	}

	@Override
	public MetaComponentLayout<? extends MetaLayoutItem> newInstance() {
		return new MetaGridLayout();
	}

}
