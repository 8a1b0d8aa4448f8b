/*
 * Serializes a list layout view: the inherited list-view fields, a repeat count, and an optional
 * collection of row layouts stored under "rowLayouts". Writing passes the layout collection to
 * JSONHandlerUtil.buildKeyCollection. Reading decodes each array element as a MetaRowLayout and
 * stores the results in a new collection.
 */
package com.vellelia.yes.meta.json.com.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listlayoutview.MetaListLayoutView;
import com.vellelia.yigo.meta.form.component.control.listlayoutview.MetaRowLayout;
import com.vellelia.yigo.meta.form.component.control.listlayoutview.MetaRowLayoutCollection;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaListLayoutViewJSONHandler extends MetaListViewJSONHandler<MetaListLayoutView> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject metaJSON, MetaListLayoutView meta,
			IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, metaForm, metaJSON, meta, hook);
		JSONHelper.writeToJSON(metaJSON, "repeatCount", meta.getRepeatCount());
		MetaRowLayoutCollection layoutCollection = meta.getRowLayoutCollection();
		// When the view has no layout collection, the "rowLayouts" key is left out, and reading
		// such JSON leaves the view's collection untouched.
		if (layoutCollection != null) {
			JSONArray layoutCollectionJSON = JSONHandlerUtil.buildKeyCollection(ve, hook, metaForm,
					layoutCollection);
			JSONHelper.writeToJSON(metaJSON, "rowLayouts", layoutCollectionJSON);
		}
	}

	@Override
	public void fromJSONImpl(MetaListLayoutView meta, JSONObject metaJSON) throws Throwable {
		super.fromJSONImpl(meta, metaJSON);
		meta.setRepeatCount(metaJSON.optInt("repeatCount"));
		JSONArray layoutCollectionJSON = metaJSON.optJSONArray("rowLayouts");
		if (layoutCollectionJSON != null) {
			MetaRowLayoutCollection layoutCollection = new MetaRowLayoutCollection();
			List<MetaRowLayout> list = JSONHandlerUtil.unbuild(MetaRowLayout.class, layoutCollectionJSON);
			// The decoded layouts are appended in array order to the fresh collection, which then
			// replaces any collection the view already held.
			layoutCollection.addAll(list);
			meta.setRowLayoutCollection(layoutCollection);
		}
	}

	@Override
	public MetaListLayoutView newInstance() {
		return new MetaListLayoutView();
	}

}
