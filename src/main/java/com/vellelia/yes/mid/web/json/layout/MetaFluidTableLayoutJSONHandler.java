/*
 * Serializes a fluid table layout: the shared layout fields, five integer settings (repeat count,
 * repeat gap, column gap, row gap and row height), and an optional array of column widths. Reading
 * mirrors writing. Each integer is read through optInt, and the width array is rebuilt into a new
 * column collection. The integers are always written, while the widths array appears only when a
 * column collection exists.
 */
package com.vellelia.yes.mid.web.json.layout;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yes.mid.web.json.form.MetaComponentLayoutJSONHandler;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaFluidTableLayout;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumn;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutColumnCollection;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutItem;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaFluidTableLayoutJSONHandler extends MetaComponentLayoutJSONHandler {

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject targetJSON, MetaComponentLayout<? extends MetaLayoutItem> obj, IJSONSerializeHook hook)
			throws Throwable {
		super.toJSONImpl(ve, form, targetJSON, obj, hook);
		MetaFluidTableLayout o = (MetaFluidTableLayout) obj;

		JSONHelper.writeToJSON(targetJSON, "repeatCount", o.getRepeatCount());
		JSONHelper.writeToJSON(targetJSON, "repeatGap", o.getRepeatGap());
		JSONHelper.writeToJSON(targetJSON, "columnGap", o.getColumnGap());
		JSONHelper.writeToJSON(targetJSON, "rowGap", o.getRowGap());
		JSONHelper.writeToJSON(targetJSON, "rowHeight", o.getRowHeight());

		MetaLayoutColumnCollection columnCollection = o.getColumnCollection();
		if (columnCollection != null) {
			// The columns are written as a JSON array rather than an object, which is why the read
			// side uses optJSONArray.
			JSONHelper.writeToJSON(targetJSON, "widths", JSONHandlerUtil.buildNoKeyCollection(ve, hook, form, columnCollection));
		}
	}

	@Override
	public void fromJSONImpl(MetaComponentLayout<? extends MetaLayoutItem> parent, JSONObject sourceJSON) throws Throwable {
		super.fromJSONImpl(parent, sourceJSON);
		MetaFluidTableLayout o = (MetaFluidTableLayout) parent;
		// optInt returns 0 for a missing or non-numeric key, so each of these five fields is reset
		// to 0 rather than kept when the JSON lacks it.
		o.setRepeatCount(sourceJSON.optInt("repeatCount"));
		o.setRepeatGap(sourceJSON.optInt("repeatGap"));
		o.setColumnGap(sourceJSON.optInt("columnGap"));
		o.setRowGap(sourceJSON.optInt("rowGap"));
		o.setRowHeight(sourceJSON.optInt("rowHeight"));

		JSONArray widths = sourceJSON.optJSONArray("widths");
		if (widths != null) {
			// A new collection replaces the old one. Inserting at index 0 into the empty
			// collection keeps the order unbuild returns; for example, if unbuild yields three
			// columns, they land at positions 0, 1 and 2 in that order. With no widths array, the
			// existing collection is kept.
			MetaLayoutColumnCollection columnCollection = new MetaLayoutColumnCollection();
			columnCollection.addAll(0, JSONHandlerUtil.unbuild(MetaLayoutColumn.class, widths));
			o.setColumnCollection(columnCollection);
		}
	}

	@Override
	public MetaComponentLayout<? extends MetaLayoutItem> newInstance() {
		return new MetaFluidTableLayout();
	}

}
