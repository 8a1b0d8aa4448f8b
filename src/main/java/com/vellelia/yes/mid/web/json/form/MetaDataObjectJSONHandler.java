/*
 * Converts a data object description to and from JSON: its key, caption, type codes, numbering
 * prefixes, migration update strategy, related object key, version and table collection. When
 * reading back, the tables are rebuilt as MetaTable instances into a new MetaTableCollection. The
 * main table is then looked up in that collection by the main table key read earlier.
 */
package com.vellelia.yes.mid.web.json.form;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.AbstractJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.dataobject.MetaTableCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaDataObjectJSONHandler extends AbstractJSONHandler<MetaDataObject> {
	@Override
	public void fromJSONImpl(MetaDataObject entity, JSONObject json) throws Throwable {
		entity.setKey(json.optString("key"));
		entity.setCaption(json.optString("caption"));
		entity.setPrimaryType(json.optInt("primaryType"));
		entity.setSecondaryType(json.optInt("secondaryType"));
		// The JSON name "primaryTableKey" carries the main table key, and toJSONImpl writes under
		// the same name, so the two methods must change together.
		entity.setMainTableKey(json.optString("primaryTableKey"));
		
		entity.setNoPrefix(json.optString("noPrefix"));
		entity.setCustomNoPrefix(json.optString("customNoPrefix"));
		entity.setZeroPrefix(json.optInt("zeroPrefix"));
		// "updateStrategy" is the JSON name for the migration update strategy in both directions.
		entity.setMigrationUpdateStrategy(json.optInt("updateStrategy"));
		
		entity.setRelateObjectKey(json.optString("relateObjectKey"));
		
		entity.setVersion(json.optInt("version"));
		
		JSONArray tables = json.optJSONArray("tables");
		if (tables != null) {
			MetaTableCollection tableCollection = new MetaTableCollection();
			tableCollection.addAll(JSONHandlerUtil.unbuild(MetaTable.class, tables));
			entity.setTableCollection(tableCollection);
			
			// This lookup relies on setMainTableKey having run above. If there is no "tables"
			// array, neither the collection nor the main table is set.
			entity.setMainTable(tableCollection.get(entity.getMainTableKey()));
		}
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaDataObject entity, IJSONSerializeHook hook) throws Throwable {
		JSONHelper.writeToJSON(json, "key", entity.getKey());
		JSONHelper.writeToJSON(json, "caption", entity.getCaption());
		JSONHelper.writeToJSON(json, "primaryType", entity.getPrimaryType());
		JSONHelper.writeToJSON(json, "secondaryType", entity.getSecondaryType());
		JSONHelper.writeToJSON(json, "primaryTableKey", entity.getMainTableKey());
		
		JSONHelper.writeToJSON(json, "noPrefix", entity.getNoPrefix());
		JSONHelper.writeToJSON(json, "customNoPrefix", entity.getCustomNoPrefix());
		JSONHelper.writeToJSON(json, "zeroPrefix", entity.getZeroPrefix());
		JSONHelper.writeToJSON(json, "updateStrategy", entity.getMigrationUpdateStrategy());
		
		JSONHelper.writeToJSON(json, "relateObjectKey", entity.getRelateObjectKey());
		
		JSONHelper.writeToJSON(json, "version", entity.getVersion());
		
		MetaTableCollection tableCollection = entity.getTableCollection();
		if (tableCollection != null) {
			// A null collection leaves "tables" out entirely, and fromJSONImpl then treats the
			// object as having no tables.
			json.put("tables", JSONHandlerUtil.buildKeyCollection(ve, hook, form, tableCollection));
		}
	}

	@Override
	public MetaDataObject newInstance() {
		return new MetaDataObject();
	}
}
