/*
 * Converts one list-view column to and from JSON. Plain fields map directly. The nested
 * "properties" object goes through a BasePropertiesJSONHandler that PropertiesJSONHandlerMap looks
 * up by column type, so the column type decides how properties are encoded. In fromJSONImpl the
 * column type is set before that lookup, so the handler matches the type just read.
 */
package com.vellelia.yes.mid.web.json.com.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.PropertiesJSONHandlerMap;
import com.vellelia.yes.mid.web.json.com.properties.BasePropertiesJSONHandler;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONObject;

public class MetaListViewColumnJSONHandler extends BaseComponentJSONHandler<MetaListViewColumn> {
	@Override
	public void fromJSONImpl(MetaListViewColumn component, JSONObject json) throws Throwable {
		super.fromJSONImpl(component, json);
		component.setColumnKey(json.optString("columnKey"));
		component.setDefaultValue(json.optString("defaultValue"));
		component.setDefaultFormulaValue(json.optString("defaultFormulaValue"));
		// Must run before the properties lookup below, which keys on getColumnType.
		component.setColumnType(json.optInt("columnType"));
		component.setSelect(json.optBoolean("isSelect"));
		component.setSingleSelect(json.optBoolean("singleSelect"));
		component.setWrapText(json.optBoolean("wrapText"));
		component.setSortable(json.optBoolean("sortable"));
		JSONObject jProperty = json.optJSONObject("properties");
		BasePropertiesJSONHandler jpBuilder = PropertiesJSONHandlerMap.getBuilder(component.getColumnType());
		// Properties are restored only when both a JSON object and a handler for this column type
		// exist; otherwise the component's properties are left unset.
		if (jProperty != null && jpBuilder != null) {
			component.setProperties(jpBuilder.fromJSON(jProperty));
		}
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, MetaListViewColumn component,
	IJSONSerializeHook serializeHook) throws Throwable {
		super.toJSONImpl(ve, form, json, component, serializeHook);
		// The caption goes through the serialize hook with the "ListViewColumn" category and the
		// column key, so the text written is whatever the hook returns for the stored caption.
		JSONHelper.writeToJSON(json, "caption", serializeHook.getString("ListViewColumn", "", component.getKey(), component.getCaption()));
		JSONHelper.writeToJSON(json, "columnType", component.getColumnType());
		JSONHelper.writeToJSON(json, "isSelect", component.isSelect());
		JSONHelper.writeToJSON(json, "singleSelect", component.singleSelect());
		JSONHelper.writeToJSON(json, "wrapText", component.isWrapText());

		JSONHelper.writeToJSON(json, "columnKey", component.getDataColumnKey());

		JSONHelper.writeToJSON(json, "defaultValue", component.getDefaultValue());

		JSONHelper.writeToJSON(json, "defaultFormulaValue", component.getDefaultFormulaValue());

		JSONHelper.writeToJSON(json, "sortable", component.isSortable());

		AbstractMetaObject property = component.getProperties();
		BasePropertiesJSONHandler builder = PropertiesJSONHandlerMap.getBuilder(component.getColumnType());
		if (property != null && builder != null) {
			// The properties object gets the column's key copied in, so it carries its owner's key
			// alongside the type-specific fields.
			JSONObject jProperty = builder.toJSON(ve, form, property, serializeHook, component.getKey());
			JSONHelper.writeToJSON(jProperty, "key", component.getKey());
			JSONHelper.writeToJSON(json, "properties", jProperty);
		}
	}

	@Override
	public MetaListViewColumn newInstance() {
		return new MetaListViewColumn();
	}
}
