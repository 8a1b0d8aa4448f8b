/*
 * Converts table rows between MetaTableRow objects and JSON on top of the base component handler,
 * which runs first in both directions. Scalar settings map one-to-one to keys; the separator
 * offset goes through DefSize text, the nested root component and the row actions go through
 * JSONHandlerUtil, and the five event scripts travel as bare content strings that the reader wraps
 * in named MetaBaseScript objects. tagName is written on output, but fromJSONImpl has no matching
 * step for it.
 */
package com.vellelia.yes.meta.json.com.comp;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowAction;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRowActionCollection;
import com.vellelia.yigo.meta.form.component.control.tableview.MetaTableRow;
import com.vellelia.yigo.tools.ve.VE;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaTableRowJSONHandler extends BaseComponentJSONHandler<MetaTableRow> {
	@Override
	public void fromJSONImpl(MetaTableRow component, JSONObject jsonObject) throws Throwable {
		// Base component fields are read first; everything below only adds row-specific settings
		// on top of them.
		super.fromJSONImpl(component, jsonObject);
		
		// These use org.json's opt getters, so a missing key yields "" for strings, 0 for ints and
		// false for booleans; for example, JSON without "pageRowCount" sets the page row count to
		// 0 instead of keeping the object's earlier value.
		component.setTopMargin(jsonObject.optString("topMargin"));
		component.setBackColor(jsonObject.optString("backColor"));
		component.setRowType(jsonObject.optInt("rowType"));
		component.setTableKey(jsonObject.optString("tableKey"));
		component.setStyle(jsonObject.optInt("style"));
		component.setColumnCount(jsonObject.optInt("columnCount"));
		component.setGroupColumnKeys(jsonObject.optString("groupColumnKeys"));
		component.setSeparatorStyle(jsonObject.optString("separatorStyle"));
		component.setSeparatorRadius(jsonObject.optInt("separatorRadius"));
		component.setSeparatorColor(jsonObject.optString("separatorColor"));
		component.setShowFirstMargin(jsonObject.optBoolean("showFirstMargin"));
		component.setSelectColor(jsonObject.optString("selectColor"));
		component.setHighlightColor(jsonObject.optString("highlightColor"));
		component.setIndicator(jsonObject.optBoolean("indicator"));
		component.setHoverHead(jsonObject.optBoolean("hoverHead"));
		component.setIndicatorKey(jsonObject.optString("indicatorKey"));
		component.setGroupCollapse(jsonObject.optBoolean("groupCollapse"));
		component.setPromptImage(jsonObject.optString("promptImage"));
		component.setPromptRowCount(jsonObject.optInt("promptRowCount"));
		component.setPageRowCount(jsonObject.optInt("pageRowCount"));
		component.setPageLoadType(jsonObject.optInt("pageLoadType"));
		
		String separatorOffset = jsonObject.optString("separatorOffset");
		// An absent or empty "separatorOffset" skips DefSize.parse and leaves the offset as it
		// was; only a non-empty string is parsed.
		if(separatorOffset != null && !separatorOffset.isEmpty()){
			DefSize size = DefSize.parse(separatorOffset);
			component.setSeparatorOffset(size);
		}
		
		JSONObject rootObj = jsonObject.optJSONObject("root");
		if (rootObj != null) {
			// The root is rebuilt without a class argument, unlike the MetaRowAction call below,
			// so choosing the type to build is left to JSONHandlerUtil.
			MetaComponent root = JSONHandlerUtil.unbuild(rootObj);
			component.setRoot(root);
		}
		
		String rowClick = jsonObject.optString("rowClick");
		// Each event script is stored only as its content; here it is wrapped in a new
		// MetaBaseScript whose name ("RowClick" and so on) is fixed per key, and empty content
		// leaves that event unset.
		if (rowClick != null && !rowClick.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("RowClick");
			script.setContent(rowClick);
			component.setRowClick(script);
		}

		String focusRowChanged = jsonObject.optString("focusRowChanged");
		if (focusRowChanged != null && !focusRowChanged.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("FocusRowChanged");
			script.setContent(focusRowChanged);
			component.setFocusRowChanged(script);
		}
		
		String rowDblClick = jsonObject.optString("rowDblClick");
		if (rowDblClick != null && !rowDblClick.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("RowDblClick");
			script.setContent(rowDblClick);
			component.setRowDblClick(script);
		}
		String onCollapse = jsonObject.optString("onCollapse");
		if (onCollapse != null && !onCollapse.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("OnCollapse");
			script.setContent(onCollapse);
			component.setOnCollapse(script);
		}
		
		String onExpand = jsonObject.optString("onExpand");
		if (onExpand != null && !onExpand.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("OnExpand");
			script.setContent(onExpand);
			component.setOnExpand(script);
		}
		
		JSONArray actions = jsonObject.optJSONArray("actionCollection");
		// A present "actionCollection" array replaces any existing collection with a new one
		// holding the MetaRowAction objects unbuilt from it; a missing key keeps the current
		// collection.
		if (actions != null) {
			MetaRowActionCollection actionCollection = new MetaRowActionCollection();
			List<MetaRowAction> lists = JSONHandlerUtil.unbuild(MetaRowAction.class, actions);
			actionCollection.addAll(lists);
			component.setActionCollection(actionCollection);
		}
	}
	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject jsonObject, MetaTableRow component,
			IJSONSerializeHook hook) throws Throwable {
		super.toJSONImpl(ve, form, jsonObject, component, hook);
		

		JSONHelper.writeToJSON(jsonObject, "tagName", component.getTagName());
		
		JSONHelper.writeToJSON(jsonObject, "topMargin", component.getTopMargin());
		JSONHelper.writeToJSON(jsonObject, "backColor", component.getBackColor());
		JSONHelper.writeToJSON(jsonObject, "rowType", component.getRowType());
		JSONHelper.writeToJSON(jsonObject, "tableKey", component.getTableKey());
		JSONHelper.writeToJSON(jsonObject, "style", component.getStyle());
		JSONHelper.writeToJSON(jsonObject, "columnCount", component.getColumnCount());
		JSONHelper.writeToJSON(jsonObject, "groupColumnKeys", component.getGroupColumnKeys());
		JSONHelper.writeToJSON(jsonObject, "separatorStyle", component.getSeparatorStyle());
		JSONHelper.writeToJSON(jsonObject, "separatorRadius", component.getSeparatorRadius());
		JSONHelper.writeToJSON(jsonObject, "separatorColor", component.getSeparatorColor());
		JSONHelper.writeToJSON(jsonObject, "showFirstMargin", component.isShowFirstMargin());
		JSONHelper.writeToJSON(jsonObject, "selectColor", component.getSelectColor());
		JSONHelper.writeToJSON(jsonObject, "highlightColor", component.getHighlightColor());
		JSONHelper.writeToJSON(jsonObject, "indicator", component.isIndicator());
		JSONHelper.writeToJSON(jsonObject, "hoverHead", component.isHoverHead());
		JSONHelper.writeToJSON(jsonObject, "indicatorKey", component.getIndicatorKey());
		JSONHelper.writeToJSON(jsonObject, "groupCollapse", component.isGroupCollapse());
		JSONHelper.writeToJSON(jsonObject, "promptImage", component.getPromptImage());
		JSONHelper.writeToJSON(jsonObject, "promptRowCount", component.getPromptRowCount());
		JSONHelper.writeToJSON(jsonObject, "pageRowCount", component.getPageRowCount());
		JSONHelper.writeToJSON(jsonObject, "pageLoadType", component.getPageLoadType());

		DefSize separatorOffset = component.getSeparatorOffset();
		if(separatorOffset != null){
			// The offset is written as DefSize's string form, the same text fromJSONImpl hands to
			// DefSize.parse; a null offset writes no key, which the reader treats like an empty
			// one.
			JSONHelper.writeToJSON(jsonObject, "separatorOffset", separatorOffset.toString(), "");
		}
		
	
		MetaComponent root = component.getRoot();
		if (root != null) {
			// The root is serialised through JSONHandlerUtil with the same VE, hook and form this
			// call received.
			JSONObject rootObj = JSONHandlerUtil.build(ve, hook, form, root);
			JSONHelper.writeToJSON(jsonObject, "root", rootObj);
		}
		
		MetaBaseScript rowClick = component.getRowClick();
		if (rowClick != null) {
			// Script content is trimmed before writing, so a round trip drops surrounding
			// whitespace: "  doIt();\n" is written as "doIt();" and read back as a "RowClick"
			// script with that trimmed text.
			JSONHelper.writeToJSON(jsonObject, "rowClick", rowClick.getContent().trim());
		}
		
		MetaBaseScript rowDblClick = component.getRowDblClick();
		if (rowDblClick != null) {
			JSONHelper.writeToJSON(jsonObject, "rowDblClick", rowDblClick.getContent().trim());
		}
		
		// The local is named rowChange, but the key stays "focusRowChanged" to match what
		// fromJSONImpl reads.
		MetaBaseScript rowChange = component.getFocusRowChanged();
		if (rowChange != null) {
			JSONHelper.writeToJSON(jsonObject, "focusRowChanged", rowChange.getContent().trim());
		}
		
		
		MetaBaseScript onCollapse = component.getOnCollapse();
		if (onCollapse != null) {
			JSONHelper.writeToJSON(jsonObject, "onCollapse", onCollapse.getContent().trim());
		}
		
		MetaBaseScript onExpand = component.getOnExpand();
		if (onExpand != null) {
			JSONHelper.writeToJSON(jsonObject, "onExpand", onExpand.getContent().trim());
		}
		
		MetaRowActionCollection actionCollection = component.getActionCollection();
		if (actionCollection != null) {
			// Actions are written with buildKeyCollection while the reader uses the class-based
			// unbuild into a list, so a change to either side must keep the two array formats
			// compatible.
			JSONArray actionCollectionArr = JSONHandlerUtil.buildKeyCollection(ve,hook, form, actionCollection);
			JSONHelper.writeToJSON(jsonObject, "actionCollection", actionCollectionArr);
		}
	}

	@Override
	public MetaTableRow newInstance() {
		return new MetaTableRow();
	}
}
