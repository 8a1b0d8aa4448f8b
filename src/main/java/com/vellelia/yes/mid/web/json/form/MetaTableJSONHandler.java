/*
 * Converts a MetaTable and its columns to and from JSON. toJSONImpl writes the table properties,
 * then serializes the table's own column collection into "columns" through
 * JSONHandlerUtil.buildKeyWithKeyCollection. fromJSONImpl reads the same properties back and adds
 * the columns, unbuilt as MetaColumn objects.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaTableJSONHandler extends AbstractJSONHandler<MetaTable> {

	@Override
	public MetaTable newInstance() {
		return new MetaTable();
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jdata, MetaTable obj, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jdata, "key", obj.getKey());
		// The caption is written as stored, without going through the hook as the operation
		// handlers do.
		JSONHelper.writeToJSON(jdata, "caption", obj.getCaption());
		JSONHelper.writeToJSON(jdata, "dbTableName", obj.getDBTableName());
		JSONHelper.writeToJSON(jdata, "tableMode", obj.getTableMode());
		JSONHelper.writeToJSON(jdata, "sourceType", obj.getSourceType());
		JSONHelper.writeToJSON(jdata, "persist", obj.isPersist());
		
		// The table is itself the column collection, so it is cast to GenericKeyCollectionWithKey
		// and passed whole.
		JSONHelper.writeToJSON(jdata, "columns", JSONHandlerUtil.buildKeyWithKeyCollection(ve, hook, form, (GenericKeyCollectionWithKey) obj));
	}

	@Override
	public void fromJSONImpl(MetaTable obj, JSONObject jdata) throws Throwable {
		obj.setKey(jdata.optString("key"));
		obj.setCaption(jdata.optString("caption"));
		obj.setDBTableName(jdata.optString("dbTableName"));
		// optInt yields 0 for a missing or non-numeric value, so tableMode and sourceType fall
		// back to 0.
		obj.setTableMode(jdata.optInt("tableMode"));
		obj.setSourceType(jdata.optInt("sourceType"));
		obj.setPersist(jdata.optBoolean("persist"));
		
		JSONArray colArr = jdata.optJSONArray("columns");
		if (colArr != null) {
			// The whole array is unbuilt in one call, and the resulting columns are handed to
			// addAll together.
			obj.addAll(JSONHandlerUtil.unbuild(MetaColumn.class, colArr));
		}
	}
}
