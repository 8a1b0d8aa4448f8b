/*
 * Maps an edit-view control to and from a JSONObject, starting with the base component fields and
 * then adding the view's own settings. Columns, the row layout and the items are nested objects
 * that UIJSONHandlerUtil turns into JSON or builds back into meta objects. Event handlers and the
 * items formula travel as plain script text and are wrapped in named MetaBaseScript objects when
 * read. Several keys are only written, for the consumer of the JSON: hasSelectField, primaryKeys,
 * targetFields and sourceFields are never read back.
 */
package com.vellelia.yes.meta.json.com.editview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
import com.vellelia.yes.meta.json.DefaultSerializeContext;
import com.vellelia.yes.meta.json.util.UIJSONHandlerUtil;
import com.vellelia.yigo.meta.base.GenericKeyCollection;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditView;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumn;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewItem;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewItemCollection;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewRow;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MetaEditViewJSONHandler<T extends MetaEditView> extends BaseComponentJSONHandler<T> {

	@Override
	public void fromJSONImpl(T meta, JSONObject json) throws Throwable {
		// The base handler runs first, so the shared component properties are in place before the
		// edit-view specific ones are set.
		super.fromJSONImpl(meta, json);
		// Absent numeric and boolean keys fall back to 0 and false through optInt and optBoolean,
		// so they overwrite whatever the meta held before.
		meta.setSelectFieldIndex(json.optInt("selectFieldIndex"));
		meta.setTableKey(json.optString("tableKey"));
		meta.setDefaultSelectRow(json.optInt("defaultSelectRow"));
		meta.setPageLoadType(json.optInt("pageLoadType"));
		meta.setPageRowCount(json.optInt("pageRowCount"));
		meta.setPromptText(json.optString("promptText"));
		meta.setPromptImage(json.optString("promptImage"));
		meta.setPromptRowCount(json.optInt("promptRowCount"));
		meta.setItemAnim(json.optString("itemAnim"));
		meta.setLayoutAnim(json.optString("layoutAnim"));
		meta.setRowHeight(json.optInt("rowHeight"));
		meta.setShowHead(json.optBoolean("showHead"));
		meta.setOrientation(json.optInt("orientation"));
		meta.setScrollXY(json.optBoolean("scrollXY"));
		meta.setEditRowFormKey(json.optString("editRowFormKey"));
		
		// Unlike showHead, this flag is only set when the key is present and not JSON null, so an
		// absent key leaves the object's own default untouched.
		if (!json.isNull("showTotalRowCount")) {
			meta.setShowTotalRowCount(json.optBoolean("showTotalRowCount"));
		}
		
		// 解析columnInfo
		JSONArray array = json.optJSONArray("columnInfo");
		// A new collection replaces the old one only when columnInfo is an array; without it the
		// existing column collection is kept as it is.
		if (array != null) {
			MetaEditViewColumnCollection columnCollection = new MetaEditViewColumnCollection();
			List<MetaEditViewColumn> list = UIJSONHandlerUtil
					.unbuild(MetaEditViewColumn.class, array);
			columnCollection.addAll(list);
			meta.setColumnCollection(columnCollection);
		}
		
		// 解析rowInfo
		JSONObject o = json.optJSONObject("rowInfo");
		if (o != null) {
			// rowInfo becomes a MetaEditViewRow through the registered handler, which for this
			// type is MetaEditViewRowJSONHandler.
			MetaEditViewRow EditViewRow = UIJSONHandlerUtil.unbuild(MetaEditViewRow.class, o);
			meta.setRow(EditViewRow);
		}
		
		// 解析 rowClick
		String s = json.optString("rowClick");
		// optString returns "" for a missing key, so the isEmpty test is what keeps an absent
		// event from creating an empty RowClick script.
		if (s != null && !s.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("RowClick");
			script.setContent(s);
			meta.setRowClick(script);
		}

		// 解析 rowFocusChanged
		s = json.optString("focusRowChanged");
		if (s != null && !s.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("FocusRowChanged");
			script.setContent(s);
			meta.setFocusRowChanged(script);
		}

		// 解析 rowDblClick
		s = json.optString("rowDblClick");
		if (s != null && !s.isEmpty()) {
			MetaBaseScript script = new MetaBaseScript("RowDblClick");
			script.setContent(s);
			meta.setRowDblClick(script);
		}

		// 解析items
		array = json.optJSONArray("items");
		if (array != null) {
			MetaEditViewItemCollection collection = new MetaEditViewItemCollection();
			List<MetaEditViewItem> list = UIJSONHandlerUtil.unbuild(MetaEditViewItem.class, array);
			collection.addAll(list);
			meta.setItemCollection(collection);
			
			// 解析formula
			s = json.optString("formula");
			if (s != null && !s.isEmpty()) {
				MetaBaseScript script = new MetaBaseScript("FormulaItems");
				script.setContent(s);
				collection.setFormulaItems(script);
			}
		}
		
		meta.setHasSubDetail(json.optBoolean("hasSubDetail"));
		
		meta.setLinkType(json.optInt("linkType"));
		meta.setTarget(json.optString("target"));
		meta.setSource(json.optString("source"));
		
	}

	@Override
	public void toJSONImpl(JSONObject json, T meta, DefaultSerializeContext hook) throws Throwable {
		// 写入属性到JSON
		super.toJSONImpl(json, meta, hook);
		// hasSelectField is derived from the meta and written for the consumer only; fromJSONImpl
		// restores just selectFieldIndex.
		JSONHelper.writeToJSON(json, "selectFieldIndex", Integer.valueOf(meta.getSelectFieldIndex()));
		JSONHelper.writeToJSON(json, "hasSelectField", Boolean.valueOf(meta.hasSelectField()));
		JSONHelper.writeToJSON(json, "tableKey", meta.getTableKey());
		JSONHelper.writeToJSON(json, "defaultSelectRow", meta.getDefaultSelectRow());
		JSONHelper.writeToJSON(json, "pageLoadType", meta.getPageLoadType());
		JSONHelper.writeToJSON(json, "pageRowCount", meta.getPageRowCount());
		// The written prompt is whatever hook.getString returns for the "Prompt" group, the
		// control key and the stored text as default, not necessarily getPromptText() itself.
		String promptText = hook.getString("Prompt", "", meta.getKey(),
				meta.getPromptText());
		JSONHelper.writeToJSON(json, "promptText", promptText);
		JSONHelper.writeToJSON(json, "promptImage", meta.getPromptImage());
		JSONHelper.writeToJSON(json, "promptRowCount", meta.getPromptRowCount());
		JSONHelper.writeToJSON(json, "itemAnim", meta.getItemAnim());
		JSONHelper.writeToJSON(json, "layoutAnim", meta.getLayoutAnim());
		JSONHelper.writeToJSON(json, "rowHeight", meta.getRowHeight());
		JSONHelper.writeToJSON(json, "showHead", meta.isShowHead());
		JSONHelper.writeToJSON(json, "orientation", meta.getOrientation());
		JSONHelper.writeToJSON(json, "scrollXY", meta.isScrollXY());
		JSONHelper.writeToJSON(json, "showTotalRowCount", meta.isShowTotalRowCount());
		JSONHelper.writeToJSON(json, "editRowFormKey", meta.getEditRowFormKey());
		
		// 写入Column关联实体
		MetaEditViewColumnCollection columnCollection = meta.getColumnCollection();
		if (columnCollection != null) {
			// Columns go through the hook so each entry is serialized by its own handler into one
			// array under "columnInfo", the key fromJSONImpl reads.
			JSONArray array = UIJSONHandlerUtil.buildKeyCollection(hook,
					columnCollection);
			JSONHelper.writeToJSON(json, "columnInfo", array);
		}
		
		// 写入row关联实体
		MetaEditViewRow EditViewRow = meta.getRow();
		if (EditViewRow != null) {
			JSONObject rowObject = UIJSONHandlerUtil.build(EditViewRow, hook);
			JSONHelper.writeToJSON(json, "rowInfo", rowObject);
		}
		
		// 写入rowClick
		MetaBaseScript rowClick = meta.getRowClick();
		if (rowClick != null) {
			// Script content is trimmed on output, so surrounding whitespace is not preserved
			// across a write and read.
			JSONHelper.writeToJSON(json, "rowClick", rowClick.getContent().trim());
		}
		
		MetaBaseScript dbClick = meta.getRowDblClick();
		if (dbClick != null) {
			JSONHelper.writeToJSON(json, "rowDblClick", dbClick.getContent().trim());
		}
		
		// 写入rowFocusChanged
		MetaBaseScript rowChange = meta.getFocusRowChanged();
		if (rowChange != null) {
			JSONHelper.writeToJSON(json, "focusRowChanged", rowChange.getContent().trim());
		}

		// primaryKeys is output only; nothing in fromJSONImpl reads it back.
		JSONHelper.writeToJSON(json, "primaryKeys", meta.getPrimaryKeys());

		// 写入items关联实体
		MetaEditViewItemCollection itemCollection = meta.getItemCollection();
		if (itemCollection != null) {
			JSONArray array = UIJSONHandlerUtil.buildKeyCollection(hook,
					itemCollection);
			JSONHelper.writeToJSON(json, "items", array);
			
			// 写入formula
			MetaBaseScript formulaItems = itemCollection.getFormulaItems();
			// The formula is written only when an item collection exists, matching the read side,
			// which only looks for it alongside items.
			if (formulaItems != null) {
				JSONHelper.writeToJSON(json, "formula", formulaItems.getContent().trim());
			}
		}

		JSONHelper.writeToJSON(json, "hasSubDetail", Boolean.valueOf(meta.hasSubDetail()));

		JSONHelper.writeToJSON(json, "linkType", meta.getLinkType());
		JSONHelper.writeToJSON(json, "target", meta.getTarget());
		JSONHelper.writeToJSON(json, "source", meta.getSource());
		// targetFields and sourceFields are written but not read back, while linkType, target and
		// source round-trip.
		JSONHelper.writeToJSON(json, "targetFields", meta.getTargetFields());
		JSONHelper.writeToJSON(json, "sourceFields", meta.getSourceFields());
		
	}

	@Override
	public T newInstance() {
		// Returns a plain MetaEditView cast to T; fromJSONImpl then fills it.
		return (T) new MetaEditView();
	}

}
