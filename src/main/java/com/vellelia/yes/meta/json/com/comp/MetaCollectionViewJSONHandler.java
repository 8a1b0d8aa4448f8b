/*
 * Converts collection view controls to and from JSON, adding their row list under the "items" key
 * on top of what the base component handler reads and writes.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.DefaultSerializeContext;
import com.vellelia.yes.meta.json.util.UIJSONHandlerUtil;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionView;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionViewRow;
import com.vellelia.yigo.meta.form.component.control.collectionview.MetaCollectionViewRowCollection;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaCollectionViewJSONHandler extends BaseComponentJSONHandler<MetaCollectionView> {

	@Override
	public void toJSONImpl(JSONObject jsonObject, MetaCollectionView meta,DefaultSerializeContext context) throws Throwable {
		super.toJSONImpl(jsonObject, meta, context);
		MetaCollectionViewRowCollection rows = meta.getRows();
		// A view with no rows gets no "items" key at all, not an empty array.
		if (rows != null) {
			JSONArray jsonArray = UIJSONHandlerUtil.buildNoKeyCollection(context, rows);
			JSONHelper.writeToJSON(jsonObject, "items", jsonArray);
		}
	}
	
	@Override
	public void fromJSONImpl(MetaCollectionView meta, JSONObject json)
			throws Throwable {
		super.fromJSONImpl(meta, json);
		JSONArray jsonItemArray = json.optJSONArray("items");
		// If "items" is missing, the rows already on the control are kept; otherwise a fresh
		// collection built from the array replaces them.
		if (jsonItemArray != null) {
			MetaCollectionViewRowCollection rows = new MetaCollectionViewRowCollection();
			List<MetaCollectionViewRow> rowList = UIJSONHandlerUtil.unbuild(MetaCollectionViewRow.class, jsonItemArray);
			// Inserting at index 0 of the new, empty collection keeps the rows in array order.
			rows.addAll(0, rowList);
			meta.setRows(rows);
		}
	}

	@Override
	public MetaCollectionView newInstance() {
		return new MetaCollectionView();
	}

}
