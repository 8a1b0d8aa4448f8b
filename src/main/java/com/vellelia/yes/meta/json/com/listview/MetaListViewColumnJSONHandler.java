/*
 * Serializes a list-view column: base component fields through BaseComponentJSONHandler, then
 * column settings, then a properties object whose handler is looked up in PropertiesJSONHandlerMap
 * by column type. Both directions skip properties when the column type has no builder, so such a
 * column round-trips without them. The caption written out is whatever the serialize hook returns
 * for the column, not the raw caption.
 */
package com.vellelia.yes.meta.json.com.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.meta.json.PropertiesJSONHandlerMap;
import com.vellelia.yes.meta.json.com.properties.BasePropertiesJSONHandler;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaListViewColumnJSONHandler extends BaseComponentJSONHandler<MetaListViewColumn> {

	@Override
	public void fromJSONImpl(MetaListViewColumn meta, JSONObject metaJSON) throws Throwable {
		super.fromJSONImpl(meta, metaJSON);
		meta.setColumnKey(metaJSON.optString("columnKey"));
		meta.setDefaultValue(metaJSON.optString("defaultValue"));
		meta.setDefaultFormulaValue(metaJSON.optString("defaultFormulaValue"));

		// The column type must be set before the builder lookup below, since getBuilder is called
		// with getColumnType(); an absent "columnType" reads as 0 and selects the builder
		// registered for 0, if any.
		meta.setColumnType(metaJSON.optInt("columnType"));
		meta.setSelect(metaJSON.optBoolean("isSelect"));
		meta.setSingleSelect(metaJSON.optBoolean("singleSelect"));
		meta.setWrapText(metaJSON.optBoolean("wrapText"));
		meta.setSortable(metaJSON.optBoolean("sortable"));

		JSONObject propertiesJSON = metaJSON.optJSONObject("properties");
		BasePropertiesJSONHandler<AbstractMetaObject> propertesbuilder = PropertiesJSONHandlerMap
				.getBuilder(meta.getColumnType());
		// Properties are decoded only when both the JSON object and a builder exist; otherwise the
		// column keeps its current properties.
		if (propertiesJSON != null && propertesbuilder != null) {
			AbstractMetaObject properties = propertesbuilder.fromJSON(propertiesJSON);
			meta.setProperties(properties);
		}
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject metaJSON, MetaListViewColumn meta,
			IJSONSerializeHook hook) throws Throwable {
			super.toJSONImpl(ve, metaForm, metaJSON, meta, hook);

		// The hook receives the category "ListViewColumn", an empty string, the column key and the
		// column's own caption, and its result is what gets written as "caption".
		String caption = hook.getString("ListViewColumn", "", meta.getKey(), meta.getCaption());

		JSONHelper.writeToJSON(metaJSON, "caption", caption);
		JSONHelper.writeToJSON(metaJSON, "columnType", meta.getColumnType());
		JSONHelper.writeToJSON(metaJSON, "isSelect", meta.isSelect());
		JSONHelper.writeToJSON(metaJSON, "singleSelect", meta.singleSelect());
		JSONHelper.writeToJSON(metaJSON, "wrapText", meta.isWrapText());
		// The value written as "columnKey" comes from getDataColumnKey, while fromJSONImpl stores
		// the same key through setColumnKey.
		JSONHelper.writeToJSON(metaJSON, "columnKey", meta.getDataColumnKey());
		JSONHelper.writeToJSON(metaJSON, "defaultValue", meta.getDefaultValue());
		JSONHelper.writeToJSON(metaJSON, "defaultFormulaValue", meta.getDefaultFormulaValue());
		JSONHelper.writeToJSON(metaJSON, "sortable", meta.isSortable());
		// tagName is the text name of the column type from ControlType and is output only;
		// fromJSONImpl does not read it.
		JSONHelper.writeToJSON(metaJSON, "tagName", ControlType.toString(meta.getColumnType()));

		AbstractMetaObject properties = meta.getProperties();
		BasePropertiesJSONHandler<AbstractMetaObject> propertiesJSONHandler = PropertiesJSONHandlerMap
				.getBuilder(meta.getColumnType());
		if (properties != null && propertiesJSONHandler != null) {
			JSONObject propertiesJSON = propertiesJSONHandler.toJSON(ve, metaForm, properties, hook, meta.getKey());
			// After the handler builds the properties object, it is stamped with the column's key
			// so the nested object carries the key of its owning column.
			JSONHelper.writeToJSON(propertiesJSON, "key", meta.getKey());
			JSONHelper.writeToJSON(metaJSON, "properties", propertiesJSON);
		}
	}

	@Override
	public MetaListViewColumn newInstance() {
		return new MetaListViewColumn();
	}

}
