/*
 * Converts check list box properties to and from JSON. Along with plain settings, toJSONImpl picks
 * an item list by source type (the box's own items, the data object's statuses or a parameter
 * group) and resolves captions and the prompt text through the hook. It nests the query definition
 * and finally records the box's field dependencies with the hook. fromJSONImpl reads the same keys
 * back and rebuilds the items, formula script and query definition.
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
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaCheckListBoxPropertiesJSONHandler extends BasePropertiesJSONHandler<MetaCheckListBoxProperties> {

	@Override
	public void toJSONImpl(VE resolver, MetaForm metaForm, JSONObject obj, MetaCheckListBoxProperties component, IJSONSerializeHook hook, String key) throws Throwable {
		// The depended fields are joined with commas, e.g. A and B become "A,B"; fromJSONImpl
		// hands this string to setItemsDependency.
		JSONHelper.writeToJSON(obj, "dependency", String.join(",", component.getDependedFields()));
		JSONHelper.writeToJSON(obj, "groupKey", component.getGroupKey());
		JSONHelper.writeToJSON(obj, "globalItems", component.getGlobalItems());
		JSONHelper.writeToJSON(obj, "cache", component.getCache(), false);
		// 多语处理
		String promptText = hook.getString("Prompt", "", key, component.getPromptText());
		JSONHelper.writeToJSON(obj, "promptText", promptText);
		JSONHelper.writeToJSON(obj, "style", component.getStyle());
		JSONHelper.writeToJSON(obj, "editType", component.getEditType());
		JSONHelper.writeToJSON(obj, "columnCount", component.getColumnCount());
		JSONHelper.writeToJSON(obj, "popAnim", component.getPopAnim());
		JSONHelper.writeToJSON(obj, "cssClass", component.getCssClass());
		JSONHelper.writeToJSON(obj, "sourceType", component.getSourceType());
		JSONHelper.writeToJSON(obj, "globalItems", component.getGlobalItems());
		
		// 公式表达式
		MetaBaseScript formulaItems = component.getFormulaItems();
		if (formulaItems != null) {
			// The formula text is trimmed, and the key is written only when a formula script
			// exists.
			JSONHelper.writeToJSON(obj, "formula", formulaItems.getContent().trim());
		}
	
		// ListBoxItem集合
		JSONArray arr = null;
		// Source type 0 uses the box's own items, 3 the status collection of the form's data
		// object, and 4 the parameter group named by groupKey. Any other type leaves arr null.
		switch(component.getSourceType()) {
		// 自定义
		case 0:
			MetaListBoxItemCollection items = component.getItems();
			if (items != null) {
				arr = buildCommonItems(key, hook, items);
			}
			break;
		// 状态
		case 3:
			// Statuses come from the data object of the form's data source, resolved through the
			// resolver's meta factory.
			MetaStatusCollection statusItems = MetaUtil.getStatusCollection(resolver.getMetaFactory(), metaForm.getDataSource().getDataObject());
			if (statusItems != null) {
				arr = buildStatusItems(hook, statusItems);
			}
			break;
		// 参数组
		case 4:
			MetaParaGroup paraGroupItems = MetaUtil.getParaGroup(resolver.getMetaFactory(), metaForm, component.getGroupKey());
			if (paraGroupItems != null) {
				arr = buildGroupItems(hook, paraGroupItems);
			}
			break;
		}
		// "items" is omitted when the source type is not 0, 3 or 4, or when the chosen source
		// returned null.
		if (arr != null) {
			JSONHelper.writeToJSON(obj, "items", arr);
		}
		
		MetaQueryDef queryDef = component.getQueryDef();
		if (queryDef != null) {
			JSONHelper.writeToJSON(obj, "queryDef", JSONHandlerUtil.build(resolver, hook, metaForm, queryDef));
		}
		
		// 记录依赖关系
		hook.addRelations(key, component.getDependedFields());
	}

	/**
	 * Each caption is looked up under "Items", the component key and "Item-" plus the item key, so
	 * item "M" is looked up as "Item-M". Keys and values are copied as they are.
	 */
	private JSONArray buildCommonItems(String key, IJSONSerializeHook hook, MetaListBoxItemCollection items) throws Throwable {
		JSONArray arr = new JSONArray();
		for (Iterator<MetaDefaultItem> iter = items.iterator(); iter.hasNext();) {
			MetaDefaultItem item = iter.next();
			JSONObject sub = new JSONObject();
			JSONHelper.writeToJSON(sub, "key", item.getKey());
			String caption = hook.getString("Items", key, "Item-" + item.getKey(), item.getCaption());
			JSONHelper.writeToJSON(sub, "caption", caption);
			JSONHelper.writeToJSON(sub, "value", item.getValue());
			arr.put(sub);
		}
		return arr;
	}

	/**
	 * Status captions are looked up by the status key alone, with no component key, so every box
	 * showing the same status uses one caption entry.
	 */
	private JSONArray buildStatusItems(IJSONSerializeHook hook, MetaStatusCollection items) throws Throwable {
		JSONArray arr = new JSONArray();
		for (Iterator<MetaStatus> iter = items.iterator(); iter.hasNext();) {
			MetaStatus item = iter.next();
			JSONObject sub = new JSONObject();
			JSONHelper.writeToJSON(sub, "key", item.getKey());
			String caption = hook.getString("Status", "", item.getKey(), item.getCaption());
			JSONHelper.writeToJSON(sub, "caption", caption);
			JSONHelper.writeToJSON(sub, "value", item.getValue());
			arr.put(sub);
		}
		return arr;
	}

	/**
	 * Parameter captions are looked up by the group's key together with each item's key.
	 */
	private JSONArray buildGroupItems(IJSONSerializeHook hook, MetaParaGroup items) throws Throwable {
		JSONArray arr = new JSONArray();
		for (Iterator<MetaParaItem> iter = items.iterator(); iter.hasNext();) {
			MetaParaItem item = iter.next();
			JSONObject sub = new JSONObject();
			JSONHelper.writeToJSON(sub, "key", item.getKey());
			String caption = hook.getString("Paras", items.getKey(), item.getKey(), item.getCaption());
			JSONHelper.writeToJSON(sub, "caption", caption);
			JSONHelper.writeToJSON(sub, "value", item.getValue());
			arr.put(sub);
		}
		return arr;
	}

	@Override
	public void fromJSONImpl(MetaCheckListBoxProperties component, JSONObject obj) throws Throwable {
		// 组件
		component.setItemsDependency(obj.optString("dependency"));
		component.setGroupKey(obj.optString("groupKey"));
		component.setGlobalItems(obj.optString("globalItems"));
		// A missing "cache" key reads as false.
		component.setCache(obj.optBoolean("cache"));
		component.setPromptText(obj.optString("promptText"));
		component.setStyle(obj.optInt("style"));
		component.setEditType(obj.optInt("editType"));
		component.setColumnCount(obj.optInt("columnCount"));
		component.setPopAnim(obj.optString("popAnim"));
		component.setCssClass(obj.optString("cssClass"));
		component.setSourceType(obj.optInt("sourceType"));
		component.setGlobalItems(obj.optString("globalItems"));
		// 设置SourceType
		component.setSourceType(obj.optInt("sourceType"));
		// 设置Formula
		String formula = obj.optString("formula");
		// Only a non-empty formula creates a script named "FormulaItems"; a missing key reads as
		// "" and leaves the formula unset.
		if (formula != null && !formula.isEmpty()) {
			MetaBaseScript formulaItems = new MetaBaseScript("FormulaItems");
			formulaItems.setContent(formula);
			component.setFormulaItems(formulaItems);
		}
		// 设置ListBoxItem集合（自定义、状态、参数组）
		int sourceType = component.getSourceType();
		// The check uses the source type just set, so for type 1, for example, any "items" array
		// in the JSON is ignored. For types 0, 3 and 4 alike, the entries are rebuilt as
		// MetaDefaultItem objects in a new collection.
		if (sourceType == 0 || sourceType == 3 || sourceType == 4) {
			JSONArray host = obj.optJSONArray("items");
			if (host != null) {
				MetaListBoxItemCollection items = new MetaListBoxItemCollection();
				items.addAll(0, JSONHandlerUtil.unbuild(MetaDefaultItem.class, host));
				component.setItems(items);
			}
		}

		// 设置QueryDef
		JSONObject queryObj = obj.optJSONObject("queryDef");
		if (queryObj != null) {
			MetaQueryDef queryDef = JSONHandlerUtil.unbuild(MetaQueryDef.class, queryObj);
			component.setQueryDef(queryDef);
		}
	}

	/**
	 * BasePropertiesJSONHandler.fromJSON calls this for a blank object, then fills it through
	 * fromJSONImpl.
	 */
	public MetaCheckListBoxProperties newInstance() {
		return new MetaCheckListBoxProperties();
	}

}
