/*
 * Serializes a custom layout as the shared layout fields plus optional row and column definition
 * collections, and rebuilds them on read. Writing adds the "rows" and "cols" keys only when the
 * matching collection exists. Reading sets each collection only when its key holds a JSON object,
 * so absent keys leave the layout's current collections in place. These key names differ from the
 * grid layout handler, which uses "columns", so the two formats do not share column data.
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
import com.vellelia.yigo.meta.form.component.view.layout.MetaCustomLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaCustomLayoutJSONHandler extends MetaComponentLayoutJSONHandler {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject targetJSON, MetaComponentLayout<? extends MetaLayoutItem> obj, IJSONSerializeHook hook)
			throws Throwable {
		super.toJSONImpl(ve, form, targetJSON, obj, hook);
		// The cast throws ClassCastException if any other layout type is passed in.
		MetaCustomLayout o = (MetaCustomLayout) obj;
		MetaRowDefCollection rows = o.getRowDefCollection();
		if (rows != null) {
			JSONHelper.writeToJSON(targetJSON, "rows", JSONHandlerUtil.build(ve, hook, form, rows));
		}

		MetaColumnDefCollection cols = o.getColumnDefCollection();
		if (cols != null) {
			JSONHelper.writeToJSON(targetJSON, "cols", JSONHandlerUtil.build(ve, hook, form, cols));
		}
	}

	@Override
	public void fromJSONImpl(MetaComponentLayout<? extends MetaLayoutItem> parent, JSONObject sourceJSON) throws Throwable {
		super.fromJSONImpl(parent, sourceJSON);
		MetaCustomLayout o = (MetaCustomLayout) parent;

		// optJSONObject yields null when the key is missing or holds something other than an
		// object, and that null skips the assignment.
		JSONObject jsonRows = sourceJSON.optJSONObject("rows");
		if (jsonRows != null) {
			o.setRowDefCollection(JSONHandlerUtil.unbuild(MetaRowDefCollection.class, jsonRows));
		}

		JSONObject jsonCols = sourceJSON.optJSONObject("cols");
		if (jsonCols != null) {
			o.setColumnDefCollection(JSONHandlerUtil.unbuild(MetaColumnDefCollection.class, jsonCols));
		}
	}

	@Override
	public MetaComponentLayout<? extends MetaLayoutItem> newInstance() {
		return new MetaCustomLayout();
	}

}
