/*
 * Converts combo box property metadata to JSON and back. fromJSONImpl copies flags and source
 * settings, and reads an optional formula, an item list and a query definition. toJSONImpl writes
 * the same settings. It then builds the items array according to source type, from the control's
 * own items, the status collection of the form's data object, or a parameter group. Captions and
 * the prompt pass through the serialize hook, and the depended fields are written as a
 * comma-joined dependency string and registered with the hook as relations of the control key.
 */
package com.vellelia.yes.mid.web.json.com.properties;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaParaItem;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaComboBoxPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaComboBoxProperties> {

	@Override
	public void fromJSONImpl(MetaComboBoxProperties propertiesCom, JSONObject propertiesJSON) throws Throwable {
		// val
		propertiesCom.setIntegerValue(propertiesJSON.optBoolean("integerValue"));
		propertiesCom.setEditable(propertiesJSON.optBoolean("editable"));
		propertiesCom.setSourceType(propertiesJSON.optInt("sourceType"));
		propertiesCom.setItemsDependency(propertiesJSON.optString("dependency"));
		propertiesCom.setGroupKey(propertiesJSON.optString("groupKey"));
		propertiesCom.setGlobalItems(propertiesJSON.optString("globalItems"));
		propertiesCom.setCache(propertiesJSON.optBoolean("cache"));
		propertiesCom.setPromptText(propertiesJSON.optString("promptText"));
		propertiesCom.setStyle(propertiesJSON.optInt("style"));
		// 是否可编辑 可查询
		propertiesCom.setEditType(propertiesJSON.optInt("editType"));
		// 下拉框列数
		propertiesCom.setColumnCount(propertiesJSON.optInt("columnCount"));
		//下拉框弹出模式
		propertiesCom.setPopAnim(propertiesJSON.optString("popAnim"));
		
		// source
		propertiesCom.setSourceType(propertiesJSON.optInt("sourceType"));
		propertiesCom.setGlobalItems(propertiesJSON.optString("globalItems"));

		// formulaItems
		String formula = propertiesJSON.optString("formula");
		// A missing or empty formula leaves the formula items unset, so a formula script exists
		// only when the JSON carries text for it.
		if (formula != null && !formula.isEmpty()) {
			MetaBaseScript script;

			// The script is always named FormulaItems, whatever the formula contains.
			script = new MetaBaseScript("FormulaItems");
			script.setContent(formula);
			propertiesCom.setFormulaItems(script);
		}

		// items
		final int sourceType = propertiesCom.getSourceType();
		if (sourceType == 0 || sourceType == 3 || sourceType == 4) {
			JSONArray itemsJSON = propertiesJSON.optJSONArray("items");
			if (itemsJSON != null) {
				MetaListBoxItemCollection items = new MetaListBoxItemCollection();
				// Inserting at index 0 of a new, empty collection keeps the order of the JSON
				// array.
				items.addAll(0, JSONHandlerUtil.unbuild(MetaDefaultItem.class, itemsJSON));
				propertiesCom.setItems(items);
			}
		}
		
		// The query definition is read whatever the source type, and only when a queryDef object
		// is present.
		JSONObject queryDefJSON = propertiesJSON.optJSONObject("queryDef");
		if (queryDefJSON != null) {
			propertiesCom.setQueryDef(JSONHandlerUtil.unbuild(MetaQueryDef.class, queryDefJSON));
		}

	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject props, MetaComboBoxProperties propertiesCom,
			IJSONSerializeHook hook, String key) throws Throwable {
		JSONHelper.writeToJSON(props, "integerValue", Boolean.valueOf(propertiesCom.isIntegerValue()));// 仅整数
		JSONHelper.writeToJSON(props, "editable", Boolean.valueOf(propertiesCom.isEditable()));
		JSONHelper.writeToJSON(props, "sourceType", Integer.valueOf(propertiesCom.getSourceType()));
		// Depended fields are joined with commas: fields A and B give "A,B", and an empty list
		// gives an empty string.
		JSONHelper.writeToJSON(props, "dependency", String.join(",", propertiesCom.getDependedFields()));
		JSONHelper.writeToJSON(props, "groupKey", propertiesCom.getGroupKey());
		JSONHelper.writeToJSON(props, "globalItems", propertiesCom.getGlobalItems());
		// The stored prompt text is handed to the hook under group Prompt with the control key,
		// and whatever the hook returns is written.
		JSONHelper.writeToJSON(props, "promptText", hook.getString("Prompt", "", key, propertiesCom.getPromptText()));
		JSONHelper.writeToJSON(props, "cache", propertiesCom.getCache());
		JSONHelper.writeToJSON(props, "globalItems", propertiesCom.getGlobalItems());
		JSONHelper.writeToJSON(props, "style", Integer.valueOf(propertiesCom.getStyle()));
		// 是否可编辑 可查询
		JSONHelper.writeToJSON(props, "editType", Integer.valueOf(propertiesCom.getEditType()));
		// 列数
		JSONHelper.writeToJSON(props, "columnCount", Integer.valueOf(propertiesCom.getColumnCount()));
		
		JSONHelper.writeToJSON(props, "popAnim", propertiesCom.getPopAnim());
		// formulaItems
		MetaBaseScript formulaItems = propertiesCom.getFormulaItems();
		if (formulaItems != null) {
			// The formula is written trimmed, so surrounding whitespace from the stored script is
			// not kept. The script must have content for trim to run.
			JSONHelper.writeToJSON(props, "formula", formulaItems.getContent().trim());
		}

		// items
		JSONArray items = null;
		// Only source types 0, 3 and 4 produce items. For any other type, or when the lookup finds
		// nothing, no items key is written.
		switch (propertiesCom.getSourceType()) {
		// 指定项
		case 0:
			MetaListBoxItemCollection itemsCom = propertiesCom.getItems();
			if (itemsCom != null) {
				items = buildCommonItems(key, hook, itemsCom);
			}
			break;
		// 数据状态
		case 3:
			// Status items come from the data object of the form's data source, not from the
			// control's properties.
			MetaStatusCollection statusCollection = MetaUtil.getStatusCollection(ve.getMetaFactory(),
					form.getDataSource().getDataObject());
			if (statusCollection != null) {
				items = buildStatusItems(hook, statusCollection);
			}
			break;
		// 参数组
		case 4:
			// The parameter group is looked up through the form by the control's group key.
			MetaParaGroup paraGroup = MetaUtil.getParaGroup(ve.getMetaFactory(), form, propertiesCom.getGroupKey());
			if (paraGroup != null) {
				items = buildGroupItems(hook, paraGroup);
			}
			break;
		}
		if (items != null) {
			JSONHelper.writeToJSON(props, "items", items);
		}
		
		MetaQueryDef queryDef = propertiesCom.getQueryDef();
		if (queryDef != null) {
			JSONHelper.writeToJSON(props, "queryDef", JSONHandlerUtil.build(ve, hook, form, queryDef));
		}
		
		// The same depended fields written as dependency above are registered as relations of this
		// control key.
		hook.addRelations(key, propertiesCom.getDependedFields());
	}

	/**
	 * Builds one object per item, with key, caption and value, in collection order. The caption is
	 * looked up in the hook under group Items, the control key and "Item-" plus the item key, so
	 * an item with key A is looked up as Item-A.
	 */
	private JSONArray buildCommonItems(String key, IJSONSerializeHook hook, MetaListBoxItemCollection commItems)
			throws Throwable {
		JSONArray items = new JSONArray();
		for (MetaDefaultItem item : commItems) {
			JSONObject itemData = new JSONObject();
			JSONHelper.writeToJSON(itemData, "key", item.getKey());
			JSONHelper.writeToJSON(itemData, "caption",
					hook.getString("Items", key, "Item-" + item.getKey(), item.getCaption()));
			JSONHelper.writeToJSON(itemData, "value", item.getValue());
			items.put(itemData);
		}
		return items;
	}

	/**
	 * Status captions are looked up under group Status, with an empty second part and the status
	 * key, so they do not depend on which control shows them.
	 */
	private JSONArray buildStatusItems(IJSONSerializeHook hook, MetaStatusCollection statusItems) throws Throwable {
		JSONArray items = new JSONArray();
		for (MetaStatus item : statusItems) {
			JSONObject itemData = new JSONObject();
			JSONHelper.writeToJSON(itemData, "key", item.getKey());
			JSONHelper.writeToJSON(itemData, "caption", hook.getString("Status", "", item.getKey(), item.getCaption()));
			JSONHelper.writeToJSON(itemData, "value", item.getValue(), Integer.MIN_VALUE);
			items.put(itemData);
		}
		return items;
	}

	/**
	 * Parameter captions are looked up under group Paras, keyed by the group's key and the item
	 * key rather than by the control key.
	 */
	private JSONArray buildGroupItems(IJSONSerializeHook hook, MetaParaGroup paraGroup) throws Throwable {
		JSONArray items = new JSONArray();
		for (MetaParaItem item : paraGroup) {
			JSONObject itemData = new JSONObject();
			JSONHelper.writeToJSON(itemData, "key", item.getKey());
			JSONHelper.writeToJSON(itemData, "caption",
					hook.getString("Paras", paraGroup.getKey(), item.getKey(), item.getCaption()));
			JSONHelper.writeToJSON(itemData, "value", item.getValue());
			items.put(itemData);
		}
		return items;
	}

	@Override
	public MetaComboBoxProperties newInstance() {
		return new MetaComboBoxProperties();
	}
}
