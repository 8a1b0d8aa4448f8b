/*
 * Maps a data object's header fields and its table collection to and from JSON. On reading, the
 * scalar fields are set first. Then any "tables" array is rebuilt into a new MetaTableCollection,
 * and the main table is looked up in that collection by the main table key that was already read.
 */
package com.vellelia.yes.meta.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaDataObjectJSONHandler extends AbstractJSONHandler<MetaDataObject> {

	@Override
	public void fromJSONImpl(MetaDataObject element, JSONObject jsonObject) throws Throwable {
		element.setKey(jsonObject.optString("key"));
		element.setCaption(jsonObject.optString("caption"));
		element.setPrimaryType(jsonObject.optInt("primaryType"));
		element.setSecondaryType(jsonObject.optInt("secondaryType"));
		// The main table key travels under the JSON name "primaryTableKey". It must be set before
		// the tables block below, because that block uses it to pick the main table.
		element.setMainTableKey(jsonObject.optString("primaryTableKey"));
		element.setNoPrefix(jsonObject.optString("noPrefix"));
		element.setCustomNoPrefix(jsonObject.optString("customNoPrefix"));
		element.setZeroPrefix(jsonObject.optInt("zeroPrefix"));
		// The migration update strategy is stored under the shorter key "updateStrategy" in both
		// directions.
		element.setMigrationUpdateStrategy(jsonObject.optInt("updateStrategy"));
		element.setRelateObjectKey(jsonObject.optString("relateObjectKey"));
		element.setVersion(jsonObject.optInt("version"));

		// When "tables" is absent, the table collection and main table keep their current values.
		// When it is present, both are replaced.
		JSONArray tables = jsonObject.optJSONArray("tables");
		if (tables != null) {
			MetaTableCollection tableCollection = new MetaTableCollection();
			List<MetaTable> metaTables = JSONHandlerUtil.unbuild(MetaTable.class, tables);
			tableCollection.addAll(metaTables);
			element.setTableCollection(tableCollection);
			// The main table is resolved from the freshly built collection, so it refers to one of
			// the tables just rebuilt from this JSON.
			element.setMainTable(tableCollection.get(element.getMainTableKey()));
		}
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject, MetaDataObject element, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(jsonObject, "key", element.getKey());
		JSONHelper.writeToJSON(jsonObject, "caption", element.getCaption());
		JSONHelper.writeToJSON(jsonObject, "primaryType", element.getPrimaryType());
		JSONHelper.writeToJSON(jsonObject, "secondaryType", element.getSecondaryType());
		JSONHelper.writeToJSON(jsonObject, "primaryTableKey", element.getMainTableKey());
		JSONHelper.writeToJSON(jsonObject, "noPrefix", element.getNoPrefix());
		JSONHelper.writeToJSON(jsonObject, "customNoPrefix", element.getCustomNoPrefix());
		JSONHelper.writeToJSON(jsonObject, "zeroPrefix", element.getZeroPrefix());
		JSONHelper.writeToJSON(jsonObject, "updateStrategy", element.getMigrationUpdateStrategy());
		JSONHelper.writeToJSON(jsonObject, "relateObjectKey", element.getRelateObjectKey());
		JSONHelper.writeToJSON(jsonObject, "version", element.getVersion());

		// Tables are written only when a collection exists, so a data object without one produces
		// no "tables" key and reads back with its collection unchanged.
		MetaTableCollection tableCollection = element.getTableCollection();
		if (tableCollection != null) {
			JSONArray jsonArray = JSONHandlerUtil.buildKeyCollection(ve, hook, form, tableCollection);
			jsonObject.put("tables", jsonArray);
		}
	}

	@Override
	public MetaDataObject newInstance() {
		return new MetaDataObject();
	}
}
