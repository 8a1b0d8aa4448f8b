/*
 * Converts a table definition and its columns to and from JSON. toJSONImpl writes the table's
 * properties and serializes its columns through JSONHandlerUtil, treating the table itself as a
 * keyed collection. fromJSONImpl restores the properties and appends the columns parsed from the
 * columns array.
 */
package com.vellelia.yes.meta.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaTableJSONHandler extends AbstractJSONHandler<MetaTable> {

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, MetaTable meta, IJSONSerializeHook hook)
			throws Throwable {
		JSONHelper.writeToJSON(json, "key", meta.getKey());
		JSONHelper.writeToJSON(json, "caption", meta.getCaption());
		JSONHelper.writeToJSON(json, "dbTableName", meta.getDBTableName());
		JSONHelper.writeToJSON(json, "tableMode", meta.getTableMode());
		JSONHelper.writeToJSON(json, "sourceType", meta.getSourceType());
		JSONHelper.writeToJSON(json, "persist", meta.isPersist());
		// The table is its own column collection, so the cast hands its elements to
		// buildKeyWithKeyCollection.
		JSONArray array = JSONHandlerUtil.buildKeyWithKeyCollection(ve, hook, metaForm,
				(GenericKeyCollectionWithKey) meta);
		JSONHelper.writeToJSON(json, "columns", array);
	}

	@Override
	public MetaTable newInstance() {
		return new MetaTable();
	}

	@Override
	public void fromJSONImpl(MetaTable meta, JSONObject json) throws Throwable {
		meta.setKey(json.optString("key"));
		meta.setCaption(json.optString("caption"));
		meta.setDBTableName(json.optString("dbTableName"));
		// A missing tableMode or sourceType reads as 0 through optInt.
		meta.setTableMode(json.optInt("tableMode"));
		meta.setSourceType(json.optInt("sourceType"));
		meta.setPersist(json.optBoolean("persist"));
		JSONArray array = json.optJSONArray("columns");
		if (array != null) {
			List<MetaColumn> list = JSONHandlerUtil.unbuild(MetaColumn.class, array);
			// addAll appends to any columns the table already holds, and without a columns array
			// the column set stays as it was.
			meta.addAll(list);
		}
	}

}
