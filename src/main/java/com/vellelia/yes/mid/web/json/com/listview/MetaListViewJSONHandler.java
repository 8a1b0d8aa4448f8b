/*
 * Shared JSON mapping for list views, also used as the base for the gallery, rotator and layout
 * variants, which call these methods through super before adding their own keys. Writing covers
 * scalar settings, then the nested column, row and item collections through JSONHandlerUtil, three
 * event scripts as trimmed source text, and a derived list of primary keys. Reading mirrors this
 * order: scalars first, then collections rebuilt into new collection objects, then scripts wrapped
 * in MetaBaseScript objects named after their events.
 */
package com.vellelia.yes.mid.web.json.com.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.mid.web.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.IJSONSerializeHook;
import com.vellelia.yes.mid.web.json.JSONHandlerUtil;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewItem;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewItemCollection;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewRow;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The type parameter T lets subclasses reuse these methods with their own list-view types.
 */
public class MetaListViewJSONHandler<T extends MetaListView> extends BaseComponentJSONHandler<T> {

	@Override
	public void fromJSONImpl(T component, JSONObject json) throws Throwable {
		super.fromJSONImpl(component, json);
		component.setSelectFieldIndex(json.optInt("selectFieldIndex"));
		component.setTableKey(json.optString("tableKey"));
		component.setDefaultSelectRow(json.optInt("defaultSelectRow"));
		component.setPageLoadType(json.optInt("pageLoadType"));
		component.setPageRowCount(json.optInt("pageRowCount"));
		component.setPromptText(json.optString("promptText"));
		component.setPromptImage(json.optString("promptImage"));
		component.setPromptRowCount(json.optInt("promptRowCount"));
		component.setItemAnim(json.optString("itemAnim"));
		component.setLayoutAnim(json.optString("layoutAnim"));
		component.setRowHeight(json.optInt("rowHeight"));
		component.setShowHead(json.optBoolean("showHead"));
		component.setOrientation(json.optInt("orientation"));
		// Each column is rebuilt as a MetaListViewColumn, and the column collection is replaced
		// only when the array is present.
		JSONArray jColumns = json.optJSONArray("columnInfo");
		if (jColumns != null) {
			MetaListViewColumnCollection collection = new MetaListViewColumnCollection();
			collection.addAll(JSONHandlerUtil.unbuild(MetaListViewColumn.class, jColumns));
			component.setColumnCollection(collection);
		}
		JSONObject jRow = json.optJSONObject("rowInfo");
		if (jRow != null) {
			MetaListViewRow row = JSONHandlerUtil.unbuild(MetaListViewRow.class, jRow);
			component.setRow(row);
		}

		// An absent or empty script string leaves the event unset instead of creating an empty
		// script. This matches toJSONImpl, which writes the key only when a script exists.
		String tempScript = json.optString("rowClick");
		if (tempScript != null && !tempScript.isEmpty()) {
			// The name passed here labels the script with its event; the three script blocks
			// differ only in key, name and setter.
			MetaBaseScript script = new MetaBaseScript("RowClick");
			script.setContent(tempScript);
			component.setRowClick(script);
		}

		tempScript = json.optString("focusRowChanged");
		if (tempScript != null && !tempScript.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("FocusRowChanged");
			script.setContent(tempScript);
			component.setFocusRowChanged(script);
		}

		tempScript = json.optString("rowDblClick");
		if (tempScript != null && !tempScript.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("RowDblClick");
			script.setContent(tempScript);
			component.setRowDblClick(script);
		}
		JSONArray jArray = json.optJSONArray("items");
		if (jArray != null) {
			MetaListViewItemCollection collection = new MetaListViewItemCollection();
			collection.addAll(JSONHandlerUtil.unbuild(MetaListViewItem.class, jArray));
			component.setItemCollection(collection);
		}
	}

	@Override
	public void toJSONImpl(VE ve, MetaForm form, JSONObject json, T component, IJSONSerializeHook serializeHook) throws Throwable {
		super.toJSONImpl(ve, form, json, component, serializeHook);
		JSONHelper.writeToJSON(json, "selectFieldIndex", component.getSelectFieldIndex());
		// hasSelectField is output only: fromJSONImpl reads selectFieldIndex but never this flag.
		JSONHelper.writeToJSON(json, "hasSelectField", component.hasSelectField());
		JSONHelper.writeToJSON(json, "tableKey", component.getTableKey());
		JSONHelper.writeToJSON(json, "defaultSelectRow", component.getDefaultSelectRow());
		JSONHelper.writeToJSON(json, "pageLoadType", component.getPageLoadType());
		JSONHelper.writeToJSON(json, "pageRowCount", component.getPageRowCount());
		// The prompt text passes through the serialize hook under the "Prompt" category and the
		// component key, and the hook's return value is what gets written.
		JSONHelper.writeToJSON(json, "promptText", serializeHook.getString("Prompt", "", component.getKey(), component.getPromptText()));
		JSONHelper.writeToJSON(json, "promptImage", component.getPromptImage());
		JSONHelper.writeToJSON(json, "promptRowCount", component.getPromptRowCount());
		JSONHelper.writeToJSON(json, "itemAnim", component.getItemAnim());
		JSONHelper.writeToJSON(json, "layoutAnim", component.getLayoutAnim());
		JSONHelper.writeToJSON(json, "rowHeight", component.getRowHeight());
		JSONHelper.writeToJSON(json, "showHead", component.isShowHead());
		JSONHelper.writeToJSON(json, "orientation", component.getOrientation());
		MetaListViewColumnCollection columns = component.getColumnCollection();
		if (columns != null) {
			JSONHelper.writeToJSON(json, "columnInfo", JSONHandlerUtil.buildKeyCollection(ve, serializeHook, form, columns));
		}
		MetaListViewRow row = component.getRow();
		if (row != null) {
			JSONHelper.writeToJSON(json, "rowInfo", JSONHandlerUtil.build(ve, serializeHook, form, row));
		}
		MetaBaseScript script = component.getRowClick();
		if (script != null) {
			// trim strips leading and trailing whitespace from the script source before it is
			// written, so "  doX(); \n" becomes "doX();".
			JSONHelper.writeToJSON(json, "rowClick", script.getContent().trim());
		}

		script = component.getRowDblClick();
		if (script != null) {
			JSONHelper.writeToJSON(json, "rowDblClick", script.getContent().trim());
		}

		script = component.getFocusRowChanged();
		if (script != null) {
			JSONHelper.writeToJSON(json, "focusRowChanged", script.getContent().trim());
		}
		// Primary keys are looked up through the meta factory for this form and table key. They
		// are output only, and fromJSONImpl ignores them.
		JSONHelper.writeToJSON(json, "primaryKeys", MetaUtil.getPrimaryKeys(ve.getMetaFactory(), form, component.getTableKey()));
		
		MetaListViewItemCollection items = component.getItemCollection();
		if (items != null) {
			JSONHelper.writeToJSON(json, "items", JSONHandlerUtil.buildKeyCollection(ve, serializeHook, form, items));
		}
	}

	/**
	 * The three subclasses shown override newInstance to return their own type; for the base
	 * handler this unchecked cast yields a plain MetaListView.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public T newInstance() {
		return (T) new MetaListView();
	}
}
