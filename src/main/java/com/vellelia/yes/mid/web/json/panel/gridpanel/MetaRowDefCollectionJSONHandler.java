/*
 * Converts a grid panel's row-definition collection to and from JSON. Writing emits the row gap,
 * the default row height and the per-row "items", plus a "heights" array with one entry per row in
 * iteration order. Reading restores only the gap, the default height and the items.
 */
package com.vellelia.yes.mid.web.json.panel.gridpanel;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDef;
import com.vellelia.yigo.meta.form.component.panel.gridpanel.MetaRowDefCollection;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaRowDefCollectionJSONHandler extends AbstractJSONHandler<MetaRowDefCollection> {
	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject jsonObj, MetaRowDefCollection metaObj, IJSONSerializeHook jsonSerializeHook) throws Throwable {
		JSONHelper.writeToJSON(jsonObj, "rowGap", metaObj.getRowGap());
		JSONHelper.writeToJSON(jsonObj, "rowHeight", metaObj.getRowHeight());

		jsonObj.put("items", JSONHandlerUtil.buildNoKeyCollection(ve, jsonSerializeHook, metaForm, metaObj));

		// heights[i] belongs to the i-th row: its DefSize string when the row has a height,
		// otherwise the collection's rowHeight number, so the array can mix strings and numbers.
		JSONArray heightsObj = new JSONArray();
		Iterator<MetaRowDef> itRowDef = metaObj.iterator();
		while (itRowDef.hasNext()) {
			MetaRowDef rowDef = itRowDef.next();
			DefSize height = rowDef.getHeight();
			if (height != null) {
				heightsObj.put(height.toString());
			} else {
				heightsObj.put(metaObj.getRowHeight());
			}
		}
		jsonObj.put("heights", heightsObj);
	}

	@Override
	public void fromJSONImpl(MetaRowDefCollection metaObj, JSONObject jsonObj) throws Throwable {
		metaObj.setRowGap(jsonObj.optInt("rowGap"));
		// A missing rowGap or rowHeight becomes 0 through optInt.
		metaObj.setRowHeight(jsonObj.optInt("rowHeight"));

		JSONArray jsonArray = jsonObj.optJSONArray("items");
		// Parsed rows are inserted at index 0, before any rows already present; without "items"
		// the rows are left as they are.
		if (jsonArray != null)
			metaObj.addAll(0, JSONHandlerUtil.unbuild(MetaRowDef.class, jsonArray));
	}

	@Override
	public MetaRowDefCollection newInstance() {
		return new MetaRowDefCollection();
	}
}
