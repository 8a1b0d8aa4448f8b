/*
 * Converts list view metadata to and from a JSON object, and serves as the base for the rotator,
 * rotator list, tiled list and waterfall handlers, which call super first and then add their own
 * keys. fromJSONImpl lets the base component handler read the shared fields, then copies scalar
 * settings and rebuilds columns, items and the row description through JSONHandlerUtil.unbuild. It
 * also wraps each non-empty event string in a named MetaBaseScript. toJSONImpl mirrors this and
 * passes the same ve, hook and form down to every nested build call. It also writes derived keys
 * that fromJSONImpl never reads back, hasSelectField and primaryKeys.
 */
package com.vellelia.yes.meta.json.com.listview;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.meta.json.BaseComponentJSONHandler;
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

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The type parameter lets subclasses reuse both conversion methods for their own list view types.
 */
public class MetaListViewJSONHandler<T extends MetaListView> extends BaseComponentJSONHandler<T> {

    @Override
    public void fromJSONImpl(T meta, JSONObject json) throws Throwable {
        // Base fields are read first so the list-specific setters below run on an object whose
        // common component state is already filled.
        super.fromJSONImpl(meta, json);
        // The optInt, optString and optBoolean calls return 0, "" or false when a key is missing,
        // so every setter here overwrites the field. For example, JSON without "pageRowCount" sets
        // the page row count to 0.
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
        {
            // When "columnInfo" is absent, any existing column collection is kept; an empty array
            // still replaces it with an empty collection.
            JSONArray array = json.optJSONArray("columnInfo");
            if (array != null) {
                MetaListViewColumnCollection columnCollection = new MetaListViewColumnCollection();
                List<MetaListViewColumn> list = JSONHandlerUtil.unbuild(MetaListViewColumn.class, array);
                columnCollection.addAll(list);
                meta.setColumnCollection(columnCollection);
            }
        }
        {
            JSONObject o = json.optJSONObject("rowInfo");
            if (o != null) {
                // The nested row object is rebuilt by the handler registered for MetaListViewRow
                // and replaces any current row only when "rowInfo" is present.
                MetaListViewRow listViewRow = JSONHandlerUtil.unbuild(MetaListViewRow.class, o);
                meta.setRow(listViewRow);
            }
        }
        {
            // optString gives "" for a missing key, so a script is created only for real text.
            // Each script is named after its event, here "RowClick".
            String s = json.optString("rowClick");
            if (s != null && !s.isEmpty()) {
                MetaBaseScript script = new MetaBaseScript("RowClick");
                script.setContent(s);
                meta.setRowClick(script);
            }
        }
        {
            String s = json.optString("focusRowChanged");
            if (s != null && !s.isEmpty()) {
                MetaBaseScript script = new MetaBaseScript("FocusRowChanged");
                script.setContent(s);
                meta.setFocusRowChanged(script);
            }
        }
        {
            String s = json.optString("rowDblClick");
            if (s != null && !s.isEmpty()) {
                MetaBaseScript script = new MetaBaseScript("RowDblClick");
                script.setContent(s);
                meta.setRowDblClick(script);
            }
        }
        {
            // Items follow the same rule as columns: present array replaces, absent key keeps the
            // current collection.
            JSONArray array = json.optJSONArray("items");
            if (array != null) {
                MetaListViewItemCollection collection = new MetaListViewItemCollection();
                List<MetaListViewItem> list = JSONHandlerUtil.unbuild(MetaListViewItem.class, array);
                collection.addAll(list);
                meta.setItemCollection(collection);
            }
        }
    }

    @Override
    public void toJSONImpl(VE ve, MetaForm metaForm, JSONObject json, T meta, IJSONSerializeHook hook) throws Throwable {
        super.toJSONImpl(ve, metaForm, json, meta, hook);
        JSONHelper.writeToJSON(json, "selectFieldIndex", meta.getSelectFieldIndex());
        // hasSelectField is written as a separate value next to the index, and fromJSONImpl does
        // not read it back.
        JSONHelper.writeToJSON(json, "hasSelectField", meta.hasSelectField());
        JSONHelper.writeToJSON(json, "tableKey", meta.getTableKey());
        JSONHelper.writeToJSON(json, "defaultSelectRow", meta.getDefaultSelectRow());
        JSONHelper.writeToJSON(json, "pageLoadType", meta.getPageLoadType());
        JSONHelper.writeToJSON(json, "pageRowCount", meta.getPageRowCount());
        {
            String s = meta.getPromptText();
            // The hook may substitute the stored prompt text, looked up by the category "Prompt",
            // an empty second argument and this component's key; whatever it returns is what gets
            // written.
            s = hook.getString("Prompt", "", meta.getKey(), s);
            JSONHelper.writeToJSON(json, "promptText", s);
        }
        JSONHelper.writeToJSON(json, "promptImage", meta.getPromptImage());
        JSONHelper.writeToJSON(json, "promptRowCount", meta.getPromptRowCount());
        JSONHelper.writeToJSON(json, "itemAnim", meta.getItemAnim());
        JSONHelper.writeToJSON(json, "layoutAnim", meta.getLayoutAnim());
        JSONHelper.writeToJSON(json, "rowHeight", meta.getRowHeight());
        JSONHelper.writeToJSON(json, "showHead", meta.isShowHead());
        JSONHelper.writeToJSON(json, "orientation", meta.getOrientation());
        {
            MetaListViewColumnCollection columnCollection = meta.getColumnCollection();
            if (columnCollection != null) {
                // Each column is serialized by its own handler with the same ve, hook and form,
                // and the results are collected into one array.
                JSONArray array = JSONHandlerUtil.buildKeyCollection(ve, hook, metaForm, columnCollection);
                JSONHelper.writeToJSON(json, "columnInfo", array);
            }
        }
        {
            MetaListViewRow listViewRow = meta.getRow();
            if (listViewRow != null) {
                JSONObject rowObject = JSONHandlerUtil.build(ve, hook, metaForm, listViewRow);
                JSONHelper.writeToJSON(json, "rowInfo", rowObject);
            }
        }
        {
            MetaBaseScript rowClick = meta.getRowClick();
            if (rowClick != null) {
                // Script text is trimmed on output, so leading and trailing whitespace does not
                // survive a round trip through fromJSONImpl.
                JSONHelper.writeToJSON(json, "rowClick", rowClick.getContent().trim());
            }
        }
        {
            MetaBaseScript dbClick = meta.getRowDblClick();
            if (dbClick != null) {
                JSONHelper.writeToJSON(json, "rowDblClick", dbClick.getContent().trim());
            }
        }
        {
            MetaBaseScript rowChange = meta.getFocusRowChanged();
            if (rowChange != null) {
                JSONHelper.writeToJSON(json, "focusRowChanged", rowChange.getContent().trim());
            }
        }
        // Primary keys are computed from the meta factory, the form and this list's table key at
        // write time; they are output only and never parsed back.
        JSONHelper.writeToJSON(json, "primaryKeys",
                MetaUtil.getPrimaryKeys(ve.getMetaFactory(), metaForm, meta.getTableKey()));
        {
            MetaListViewItemCollection itemCollection = meta.getItemCollection();
            if (itemCollection != null) {
                JSONArray array = JSONHandlerUtil.buildKeyCollection(ve, hook, metaForm, itemCollection);
                JSONHelper.writeToJSON(json, "items", array);
            }
        }
    }

    /**
     * The cast is correct only when T is MetaListView itself, which is why every subclass handler
     * overrides this method.
     */
    @SuppressWarnings("unchecked")
    @Override
    public T newInstance() {
        return (T) new MetaListView();
    }
}
