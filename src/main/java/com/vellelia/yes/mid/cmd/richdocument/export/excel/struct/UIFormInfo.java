/*
 * Builds, from a form's metadata and a JSON "table" object keyed by component key, a per-form
 * description of what the Excel export shows. parseComponentInfo fills gridInfos with column
 * models for grid controls of types 217 and 216, and fills compInfos with a boolean flag for every
 * other component. parseGridColumnStructInfo then adds nested column headers for type 217 grids
 * only, and it keeps just the columns already in the model. It skips any grid missing from
 * gridInfos, so parseComponentInfo must run first on the same form. Both passes resolve column
 * keys with the same three-step rule, backed by the form's IDLookup.
 */
package com.vellelia.yes.mid.cmd.richdocument.export.excel.struct;

import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the parse results for one MetaForm; both maps are keyed by component key and filled in
 * place, so a later parse reuses an existing UIGridInfo for a grid key rather than replacing it.
 */
public class UIFormInfo {
    private MetaForm metaForm;
    /**
     * Maps a field key to its grid column key when a JSON column names neither metaGridColumnKey
     * nor expandColumnKey.
     */
    IDLookup idLookup;
    private HashMap<String, UICompInfo> compInfos;
    private HashMap<String, UIGridInfo> gridInfos;

    public HashMap<String, UICompInfo> getCompInfos() {
        return compInfos;
    }

    public void setCompInfos(HashMap<String, UICompInfo> compInfos) {
        this.compInfos = compInfos;
    }

    public HashMap<String, UIGridInfo> getGridInfos() {
        return gridInfos;
    }

    public void setGridInfos(HashMap<String, UIGridInfo> gridInfos) {
        this.gridInfos = gridInfos;
    }

    public UIFormInfo(MetaForm metaForm){
        this.metaForm = metaForm;
        this.idLookup = IDLookup.getIDLookup(this.metaForm);
        this.compInfos = new HashMap<>();
        this.gridInfos = new HashMap<>();
    }

    /**
     * Walks every key of ui.table, looks up its component on metaForm and branches on control
     * type; each key must name a component of the form, because its control type is read directly.
     */
    public void parseComponentInfo(JSONObject ui){
        JSONObject jTable = (JSONObject) ui.get("table");
        Iterator<String> iterator = jTable.keys();
        UIGridInfo gridInfo;
        UIGridColModelInfo gridColModelInfo;
        while(iterator.hasNext()) {
            String key = iterator.next();
            //判断如果是表格存储到表格
            MetaComponent component = metaForm.componentByKey(key);
            // For control type 217, a column is kept only when its "hidden" flag converts to
            // false or, without one, its "visible" flag converts to true. "hidden" is checked
            // before "visible", and its value is inverted to give the visibility flag.
            if (component.getControlType() == 217) {
                // The grid entry is created the first time its key is seen and reused afterwards,
                // so columns from this parse accumulate in one UIGridColModelInfo.
                gridInfo = gridInfos.get(key);
                if (gridInfo == null) {
                    gridInfo = new UIGridInfo(key);
                    gridInfos.put(key, gridInfo);
                }
                gridColModelInfo = gridInfo.getGridColModelInfo();
                JSONArray meta = (JSONArray) jTable.get(key);
                for (int i = 0; i < meta.length(); i++) {
                    JSONObject col = (JSONObject) meta.get(i);
                    // A missing parentKey is passed on as an empty string.
                    String parentKey = col.optString("parentKey", "");
                    String fieldKey = TypeConvertor.toString(col.get("key"));
                    // Cells whose cellType is 200 and columns matched by isSelectColumn are left
                    // out of the model; the cast needs cellType to be stored as an integer.
                    if(col.keySet().contains("cellType") && 200 == (int)col.get("cellType")) continue;
                    if (isSelectColumn(fieldKey, TypeConvertor.toString(col.get("caption")))) continue;
                    String columnKey;
                    // Column key order: an explicit metaGridColumnKey wins; otherwise
                    // expandColumnKey is used, and a blank one gives null; otherwise the IDLookup
                    // mapping is used, falling back to the field key itself, so a field "Amount"
                    // with no mapping gets the column key "Amount".
                    if (col.has("metaGridColumnKey")) {
                        columnKey = TypeConvertor.toString(col.get("metaGridColumnKey"));
                    } else if(col.has("expandColumnKey")){
                        String expandColumnKey = col.getString("expandColumnKey");
                        columnKey = StringUtils.isBlank(expandColumnKey)?null : expandColumnKey;
                    } else {
                        columnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
                        if (columnKey == null) columnKey = fieldKey;
                    }
                    boolean visible = false;
                    if(col.has("hidden")){
                        visible = !TypeConvertor.toBoolean(col.get("hidden"));
                    }else if(col.has("visible")){
                        visible = TypeConvertor.toBoolean(col.get("visible"));
                    }
                    if (!visible) continue;
                    gridColModelInfo.addColumn(fieldKey, columnKey, !visible, 0, parentKey);
                }
            } else if (component.getControlType() == 216) {
                gridInfo = gridInfos.get(key);
                if (gridInfo == null) {
                    gridInfo = new UIGridInfo(key);
                    gridInfos.put(key, gridInfo);
                }
                gridColModelInfo = gridInfo.getGridColModelInfo();
                JSONArray meta = (JSONArray) jTable.get(key);
                for (int i = 0; i < meta.length(); i++) {
                    JSONObject col = (JSONObject) meta.get(i);
                    String parentKey = col.optString("parentKey", "");
                    String fieldKey = TypeConvertor.toString(col.get("key"));
                    if(col.keySet().contains("cellType") && 200 == (int)col.get("cellType")) continue;
                    if (isSelectColumn(fieldKey, TypeConvertor.toString(col.get("caption")))) continue;
                    String columnKey;
                    if (col.has("metaGridColumnKey")) {
                        columnKey = TypeConvertor.toString(col.get("metaGridColumnKey"));
                    } else if(col.has("expandColumnKey")){
                        String expandColumnKey = col.getString("expandColumnKey");
                        columnKey = StringUtils.isBlank(expandColumnKey)?null : expandColumnKey;
                    } else {
                        columnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
                        if (columnKey == null) columnKey = fieldKey;
                    }
                    boolean visible = TypeConvertor.toBoolean(col.get("visible"));
                    gridColModelInfo.addColumn(fieldKey, columnKey, visible, 0, parentKey);
                }
            } else {
                // Any other component stores its table value, converted to a boolean, as a
                // UICompInfo, and replaces an earlier entry for the same key.
                compInfos.put(key, new UICompInfo(key, TypeConvertor.toBoolean(jTable.get(key))));
            }
        }
    }

    /**
     * Second pass over the same ui JSON: for type 217 grids already created by parseComponentInfo,
     * it adds each column's caption, formula caption and child columns to the grid's
     * UIGridColumnStructInfo, and it ignores other types and unknown grids.
     */
    public void parseGridColumnStructInfo(JSONObject ui){
        JSONObject jTable = (JSONObject) ui.get("table");
        Iterator<String> iterator = jTable.keys();
        while(iterator.hasNext()){
            String key = iterator.next();
            //判断如果是表格存储到表格
            MetaComponent component = metaForm.componentByKey(key);
            if (component.getControlType() == 217) {
                UIGridInfo gridInfo = gridInfos.get(key);
                if (gridInfo == null) {
                    continue;
                }
                UIGridColumnStructInfo gridColumnStructInfo = gridInfo.getGridColumnStructInfo();
                JSONArray meta = (JSONArray) jTable.get(key);
                for (int i = 0; i < meta.length(); i++) {
                    JSONObject col = (JSONObject) meta.get(i);
                    String fieldKey = TypeConvertor.toString(col.get("key"));
                    // The caption comes from caption, else from label, else it stays empty; it is
                    // read before the skip tests so that isSelectColumn can use it.
                    String caption = "";
                    if (col.has("caption")) {
                        caption = col.getString("caption");
                    } else if(col.has("label")){
                        caption =  col.getString("label");
                    }
                    if(col.keySet().contains("cellType") && 200 == (int)col.get("cellType")) continue;
                    if (isSelectColumn(fieldKey, caption)) continue;
                    String columnKey;
                    if (col.has("metaGridColumnKey")) {
                        columnKey = TypeConvertor.toString(col.get("metaGridColumnKey"));
                    } else if(col.has("expandColumnKey")){
                        String expandColumnKey = col.getString("expandColumnKey");
                        columnKey = StringUtils.isBlank(expandColumnKey)?null : expandColumnKey;
                    } else {
                        columnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
                        if (columnKey == null) columnKey = fieldKey;
                    }
                    // getString throws JSONException when formulaCaption is absent, so every
                    // top-level column object must have one.
                    String formulaCaption = col.getString("formulaCaption");
                    List<UIGridColumnStruct> columns = null;
                    if(col.has("columns")){
                        columns = buildColumnStructs((JSONArray) col.get("columns"), key);
                    }
                    // A column is recorded only if its field key made it into the column model, so
                    // hidden and skipped columns drop out here too, or if it has at least one kept
                    // child, which keeps group headers whose own key is not in the model.
                    if(gridInfos.get(key).getGridColModelInfo().getUIGridColumnByKey(fieldKey) != null || (columns != null && columns.size() > 0)) {
                        gridColumnStructInfo.addColumn(fieldKey, columnKey, caption, formulaCaption, columns);
                    }
                }
            }
        }
    }

    /**
     * Recursively turns a JSON array of child columns into UIGridColumnStruct nodes, using the
     * same column-key rule. A node survives when its field key is in the grid's column model or
     * when any child survives. For a group G with child A in the model and child B not, the result
     * is G with the single child A, and a group with no kept children is dropped. Each child needs
     * caption and formulaCaption entries, and gridKey must already be in gridInfos.
     */
    private List<UIGridColumnStruct> buildColumnStructs(JSONArray jColumns, String gridKey){
        List<UIGridColumnStruct> columns = new ArrayList<>();
        for (int i = 0; i < jColumns.length(); i++) {
            JSONObject col = (JSONObject) jColumns.get(i);
            String fieldKey = TypeConvertor.toString(col.get("key"));
            String columnKey;
            if (col.has("metaGridColumnKey")) {
                columnKey = TypeConvertor.toString(col.get("metaGridColumnKey"));
            } else if(col.has("expandColumnKey")){
                String expandColumnKey = col.getString("expandColumnKey");
                columnKey = StringUtils.isBlank(expandColumnKey)?null : expandColumnKey;
            } else {
                columnKey = idLookup.getColumnKeyByFieldKey(fieldKey);
                if (columnKey == null) columnKey = fieldKey;
            }
            String caption = col.getString("caption");
            String formulaCaption = col.getString("formulaCaption");
            List<UIGridColumnStruct> subColumns = null;
            if(col.has("columns")){
                subColumns = buildColumnStructs((JSONArray) col.get("columns"), gridKey);
            }
            if(gridInfos.get(gridKey).getGridColModelInfo().getUIGridColumnByKey(fieldKey) != null || (subColumns != null && subColumns.size()>0))
                columns.add(new UIGridColumnStruct(fieldKey, columnKey, caption, formulaCaption, subColumns));
        }
        return columns;
    }

    /**
     * Matches the selection column only when the field key contains "IsSelect" and the caption
     * equals a fixed string exactly; either test alone is not enough.
     */
    private boolean isSelectColumn(String fieldKey, String caption) {
        return fieldKey.contains("IsSelect") && caption.equals("选择");
    }
}
