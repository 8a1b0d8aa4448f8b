/*
 * Turns a grid's form metadata into the JSON that describes it to a client, extending the base
 * component builder with grid-specific keys. getMetaJSON takes the base output and appends rows,
 * columns, paging, event scripts, the row layer tree and editing permissions. load separately adds
 * feature flags, tree settings, primary keys, filters, traces and extra options. Rows are
 * converted by toMetaRowJSON, which walks every cell and passes each one to initEditOption for its
 * edit options and display hints, while initRowLayer and rowObj2JSON flatten the row layer into
 * nested objects that refer to rows by position.
 */
package com.vellelia.yes.mid.web.ui.load.control.grid;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.struct.report.MultiDimValue;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaDynamicProperties;
import com.vellelia.yes.mid.web.ui.IRootJSONBuilder;
import com.vellelia.yes.mid.web.ui.PropertiesJSONBuilderMap;
import com.vellelia.yes.mid.web.ui.load.BaseComponentJSONBuilder;
import com.vellelia.yes.mid.web.ui.load.PropertiesJSONBuilder;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.common.def.RowType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.IMetaGridRowObject;
import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOpt;
import com.vellelia.yigo.meta.form.component.grid.MetaExtOptCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCellFormat;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridFilter;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowLayer;
import com.vellelia.yigo.meta.form.component.grid.MetaRowAreaExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaRowExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaRowTree;
import com.vellelia.yigo.meta.form.component.grid.MetaTrace;
import com.vellelia.yigo.meta.form.component.grid.MetaTraceCollection;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each public method starts from the superclass result and adds to the same JSONObject, so a key
 * written here with put replaces any base key of the same name.
 */
public class GridJSONBuilder extends BaseComponentJSONBuilder<MetaGrid> {
    @Override
    public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> builder, MetaForm form, MetaGrid o) throws Throwable {
        // The base builder produces the shared component keys; everything below is added to that
        // same object, which is also the return value.
        JSONObject metaJSON = super.getMetaJSON(ve, builder, form, o);
        // Registers the grid's owner dependency fields under the grid key with the root builder;
        // they are copied into a new ArrayList, so the builder receives its own list rather than
        // the grid's collection.
        builder.addRelations(o.getKey(), new ArrayList<>(o.getOwnerDepFields()));
        JSONArray rows = new JSONArray();
        // Rows keep the order of the row collection, so position i in "rows" matches the rowIndex
        // that rowObj2JSON writes for the same row.
        for (MetaGridRow row : o.getRowCollection()) {
            rows.put(this.toMetaRowJSON(ve, builder, form, o.getKey(), row));
        }
        metaJSON.put("rows", rows);

        // RowAreaExpand
        MetaRowAreaExpand rowAreaExpand = o.getRowAreaExpand();
        if (rowAreaExpand != null) {
            metaJSON.put("areaExpand", rowAreaExpand.toJSON());
        }

        // Columns
        JSONArray columns = new JSONArray();
        for (MetaGridColumn column : o.getColumnCollection()) {
            // Columns are not serialized here but passed back to the root builder's build method,
            // which produces each column's JSON.
            columns.put(builder.build(ve, builder, form, column));
        }
        metaJSON.put("columns", columns);
        metaJSON.put("groupIndexes", o.getGroupIndexes());
        metaJSON.put("mergeCellKeys", o.getMergeCells());
        metaJSON.put("tableKeys", o.getTableKeys());
        metaJSON.put("pageLoadType", o.getPageLoadType());
        metaJSON.put("pageRowCount", o.getPageRowCount());
        metaJSON.put("pageIndicatorCount", o.getPageIndicatorCount());
        metaJSON.put("freezeRowCnt", o.getFreezeRowCount());
        metaJSON.put("freezeColCnt", o.getFreezeColumnCount());
        JSONArray rowList = new JSONArray();
        String rowRange = o.getRowRange();
        // rowRange is a comma-separated list of integers, and each entry is trimmed before
        // parsing, so " 10, 20,50" gives [10,20,50]. An empty or non-numeric entry, as in
        // "10,,20", makes Integer.parseInt throw NumberFormatException, which ends getMetaJSON.
        if (rowRange != null && !rowRange.isEmpty()) {
            String[] ranges = rowRange.split(",");
            for (String range : ranges) {
                rowList.put(Integer.parseInt(range.trim()));
            }
        }

        metaJSON.put("rowList", rowList);
        // When a row range exists, its first entry replaces the pageRowCount written above: with
        // rowRange "10,20,50" the output carries pageRowCount 10 whatever getPageRowCount
        // returned. With no range, the grid's own value stays.
        if (rowList.length() > 0) {
            metaJSON.put("pageRowCount", rowList.optInt(0));
        }
        // The five row event scripts reuse one variable. Each is written only when the grid has
        // that script, as its text content, with an empty string passed as the default argument.
        MetaBaseScript temp = o.getRowClick();
        if (temp != null) {
            JSONHelper.writeToJSON(metaJSON, "rowClick", temp.getContent(), "");
        }
        temp = o.getFocusRowChanged();
        if (temp != null) {
            JSONHelper.writeToJSON(metaJSON, "focusRowChanged", temp.getContent(), "");
        }
        temp = o.getRowDblClick();
        if (temp != null) {
            JSONHelper.writeToJSON(metaJSON, "rowDblClick", temp.getContent(), "");
        }
        temp = o.getRowInsert();
        if (temp != null) {
            JSONHelper.writeToJSON(metaJSON, "rowInsert", temp.getContent(), "");
        }
        temp = o.getRowDelete();
        if (temp != null) {
            JSONHelper.writeToJSON(metaJSON, "rowDelete", temp.getContent(), "");
        }
        // Copies the leaf index map entry by entry into a plain JSON object of key to integer; an
        // empty map yields {}.
        JSONObject leafIndexMapJSON = new JSONObject();
        Map<String, Integer> leafIndexMap = o.getLeafIndexMap();
        for (String key : leafIndexMap.keySet()) {
            leafIndexMapJSON.put(key, leafIndexMap.get(key));
        }
        metaJSON.put("leafIndexMap", leafIndexMapJSON);
        metaJSON.put("hideGroup4Editing", o.isHideGroup4Editing());
        metaJSON.put("rowLayer", this.initRowLayer(o));
        // Permission and selection settings follow. editRowFormKey and hideGroup4Editing are
        // written both here and in load, so either output carries them.
        metaJSON.put("add", o.canInsert());
        metaJSON.put("del", o.canDelete());
        metaJSON.put("shift", o.canShift());
        metaJSON.put("frozenRow", o.canFrozenRow());
        metaJSON.put("frozenColumn", o.canFrozenColumn());
        metaJSON.put("bestWidth", o.getBestWidth());
        metaJSON.put("editRowFormKey", o.getEditRowFormKey());
        metaJSON.put("detailMetaRowIndex", o.getDetailMetaRowIndex());
        metaJSON.put("selectionMode", o.getSelectMode());
        metaJSON.put("serialSeq", o.isSerialSeq());
        metaJSON.put("serialRowNum", o.isSerialRowNum());
        return metaJSON;
    }

    /**
     * Adds flags and settings on top of the superclass's load output. Unlike getMetaJSON, it
     * returns nothing and instead mutates the metaJSON passed in.
     */
    @Override
    public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> builder, JSONObject metaJSON, MetaForm form, MetaGrid o)
            throws Throwable {
        super.load(ve, builder, metaJSON, form, o);
        metaJSON.put("defaultLayer", o.getDefaultLayer());
        metaJSON.put("hasColExpand", o.hasColumnExpand());
        metaJSON.put("hasCellExpand", o.hasCellExpand());
        metaJSON.put("hasRowExpand", o.hasRowExpand());
        metaJSON.put("hasRowAreaExpand", o.hasRowAreaExpand());
        metaJSON.put("hasGroupRow", o.hasRowGroup());
        metaJSON.put("hasFixRow", o.hasFixRow());
        metaJSON.put("hasTotalRow", o.hasTotalRow());
        metaJSON.put("hasFixCellMerge", o.hasFixCellMerge());
        metaJSON.put("hasDetailRow", o.hasDetailRow());
        metaJSON.put("hasDetailCellMerge", o.hasDetailCellMerge());
        metaJSON.put("hasSubDetail", o.hasSubDetail());
        metaJSON.put("hasTree", o.hasTree());
        metaJSON.put("showRowHead", o.isShowRowHead());
        metaJSON.put("endEditByNav", o.isEndEditByNav());
        metaJSON.put("hideGroup4Editing", o.isHideGroup4Editing());
        metaJSON.put("multiple", o.isMultiple());
        metaJSON.put("newEmptyRow", o.isNewEmptyRow());
        metaJSON.put("singleSelect", o.singleSelect());
        metaJSON.put("selectFieldIndex", o.getSelectIndex());
        metaJSON.put("treeIndex", o.getTreeIndex());
        // Tree settings come only from the detail row. With no detail row, or a detail row without
        // a tree, treeType is -1 and treeExpand is false.
        MetaRowTree rowTree = null;
        MetaGridRow row = o.getDetailMetaRow();
        if (row != null) {
            rowTree = row.getRowTree();
        }
        metaJSON.put("treeType", rowTree == null ? -1 : rowTree.getTreeType());
        metaJSON.put("treeExpand", rowTree == null ? false : rowTree.isExpand());
        metaJSON.put("rowExpandIndex", o.getRowExpandIndex());
        metaJSON.put("topFixRowCount", o.getTopFixRowCount());
        metaJSON.put("bottomFixRowCount", o.getBottomFixRowCount());
        // Primary keys are looked up through MetaUtil from the form and the grid's table key,
        // using the VE's meta factory.
        metaJSON.put("primaryKeys", MetaUtil.getPrimaryKeys(ve.getMetaFactory(), form, o.getTableKey()));
        metaJSON.put("editRowFormKey", o.getEditRowFormKey());
        // filter, traces and extOpts are each written only when the grid holds them, so a consumer
        // must treat a missing key as none; traces and extOpts are arrays in collection order.
        MetaGridFilter gridFilter = o.getFilter();
        if (gridFilter != null) {
            metaJSON.put("filter", gridFilter.toJSON());
        }
        MetaTraceCollection traceCollection = o.getTraceCollection();
        if (traceCollection != null) {
            JSONArray jsonArray = new JSONArray();
            for (MetaTrace trace : traceCollection) {
                jsonArray.put(trace.toJSON());
            }
            metaJSON.put("traces", jsonArray);
        }
        MetaExtOptCollection extOptCollection = o.getExtOpts();
        if (extOptCollection != null) {
            JSONArray jsonArray = new JSONArray();
            for (MetaExtOpt opt : extOptCollection) {
                jsonArray.put(opt.toJSON());
            }
            metaJSON.put("extOpts", jsonArray);
        }
        // The option string is split on commas without trimming, so "a, b" yields "a" and " b". A
        // null or empty string writes no "opts" key at all.
        String options = o.getOption();
        if (options != null && !options.isEmpty()) {
            String[] opts = options.split(",");
            JSONArray jsonArray = new JSONArray();
            for (String opt : opts) {
                jsonArray.put(opt);
            }
            metaJSON.put("opts", jsonArray);
        }
    }

    /**
     * Builds an object with areaIndex and objectArray for the grid's row layer, converting each
     * top-level layer object in index order through rowObj2JSON. JSONObject.put returns the same
     * object, which is why the last put can be returned directly.
     */
    private JSONObject initRowLayer(MetaGrid grid) {
        JSONObject rowLayerJSON = new JSONObject();
        MetaGridRowLayer rowLayer = grid.getRowLayer();
        JSONArray objArrayJSON = new JSONArray();
        int count = rowLayer.getObjectCount();
        for (int i = 0; i < count; i++) {
            objArrayJSON.put(this.rowObj2JSON(grid, rowLayer.getObject(i)));
        }
        rowLayerJSON.put("areaIndex", rowLayer.getAreaIndex());
        return rowLayerJSON.put("objectArray", objArrayJSON);
    }

    /**
     * Recursively converts one row layer node. A node of object type 0 is cast to MetaGridRow and
     * written as a leaf carrying only its position in the grid's row collection. Any other type
     * becomes a container whose children are converted the same way into objectArray, so the JSON
     * mirrors the tree's depth: a node holding rows at positions 3 and 4 gives an objectArray of
     * {"objectType":0,"rowIndex":3} and {"objectType":0,"rowIndex":4}.
     */
    private JSONObject rowObj2JSON(MetaGrid grid, IMetaGridRowObject rowObj) {
        JSONObject objJSON = new JSONObject();
        int objType = rowObj.getObjectType();
        objJSON.put("objectType", objType);
        if (objType == 0) {
            MetaGridRow row = (MetaGridRow) rowObj;
            return objJSON.put("rowIndex", grid.getRowCollection().indexOf(row));
        }
        JSONArray objArrayJSON = new JSONArray();
        int count = rowObj.getObjectCount();
        for (int i = 0; i < count; i++) {
            objArrayJSON.put(this.rowObj2JSON(grid, rowObj.getObject(i)));
        }
        return objJSON.put("objectArray", objArrayJSON);
    }

    /**
     * Serializes one grid row with its row-level keys, plus a "cells" array and a parallel
     * "cellKeys" array filled in the same loop, so cellKeys[i] is always the key of cells[i].
     */
    private JSONObject toMetaRowJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> builder, MetaForm form, String gridKey,
            MetaGridRow metaRow)
            throws Throwable {
        JSONObject rowJSON = new JSONObject();
        rowJSON.put("key", metaRow.getKey());
        rowJSON.put("objectType", metaRow.getObjectType());
        rowJSON.put("rowType", RowType.toString(metaRow.getRowType()));
        int height = metaRow.getRowHeight();
        // rowHeight is written only when it differs from 32, so a row of height 32 carries no
        // rowHeight key.
        if (height != 32) {
            rowJSON.put("rowHeight", height);
        }
        rowJSON.put("isGroupHead", metaRow.isGroupHead());
        rowJSON.put("isGroupTail", metaRow.isGroupTail());
        rowJSON.put("areaIndex", metaRow.getAreaIndex());
        rowJSON.put("isDetailHead", metaRow.isDetailHead());
        rowJSON.put("isDetailTail", metaRow.isDetailTail());
        rowJSON.put("detailIndex", metaRow.getDetailIndex());
        rowJSON.put("linkType", metaRow.getLinkType());
        rowJSON.put("backColor", metaRow.getBackColor());
        rowJSON.put("targetFields", JSONUtil.toJSONArray(metaRow.getTargetFields()));
        rowJSON.put("sourceFields", JSONUtil.toJSONArray(metaRow.getSourceFields()));

        // Holds the table from which bound cells read their column's access control. For type 2
        // rows it is set once below and reused for every cell of the row.
        MetaTable bindMetaTable = null;
        // row type 2: detail row, bound to the row's own table
        if (metaRow.getRowType() == 2) {
            MetaRowExpand rowExpand = metaRow.getRowExpand();
            if (rowExpand != null) {
                rowJSON.put("rowExpand", rowExpand.toJSON());
            }
            MetaRowTree rowTree = metaRow.getRowTree();
            if (rowTree != null) {
                rowJSON.put("rowTree", rowTree.toJSON());
            }

            // The row-level dimension value is written only for type 2 rows; cells below may carry
            // their own dimValue regardless of row type.
            MultiDimValue dimValue = metaRow.getDimValue();
            if (dimValue != null) {
                rowJSON.put("dimValue", dimValue.toJSONArray());
            }
            bindMetaTable = MetaUtil.getBindingMetaTable(ve.getMetaFactory(), form, metaRow.getTableKey());
        }
        JSONArray cellsJSON = new JSONArray();
        JSONArray cellKeysJSON = new JSONArray();
        int count = metaRow.size();
        for (int i = 0; i < count; i++) {
            MetaGridCell metaCell = metaRow.get(i);

            JSONObject cellJSON = new JSONObject();
            cellJSON.put("key", metaCell.getKey());
            // The caption is resolved through the form's locale strings for the environment's
            // locale, looked up by form key, the "Cell" kind and the cell key, with the cell's own
            // caption passed as the last argument.
            cellJSON.put("caption", MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(), form.getKey(),
                    "Cell", metaCell.getKey(), metaCell.getCaption()));
            cellJSON.put("cellType", metaCell.getCellType());
            String tableKey = metaCell.getTableKey();
            String columnKey = metaCell.getColumnKey();
            cellJSON.put("tableKey", tableKey);
            cellJSON.put("columnKey", columnKey);
            // accessControl is written only for cells with a data binding, reading the column
            // named by columnKey from bindMetaTable. For rows that are not type 2, that table is
            // re-resolved from each cell's own tableKey, so cells of one row can bind to different
            // tables.
            if (metaCell.hasDataBinding()) {
                if (metaRow.getRowType() != 2) {
                    bindMetaTable = MetaUtil.getBindingMetaTable(ve.getMetaFactory(), form, tableKey);
                }
                cellJSON.put("accessControl", bindMetaTable.get(columnKey).isAccessControl());
            }
            cellJSON.put("valueChanged", metaCell.getValueChanged());
            cellJSON.put("defaultValue", metaCell.getDefaultValue());
            cellJSON.put("defaultFormulaValue", metaCell.getDefaultFormulaValue());
            cellJSON.put("isSelect", metaCell.isSelect());
            cellJSON.put("singleSelect", metaCell.singleSelect());
            cellJSON.put("tip", metaCell.getToolTip());
            MultiDimValue dimValue = metaCell.getDimValue();
            if (dimValue != null) {
                cellJSON.put("dimValue", dimValue.toJSONArray());
            }

            MetaBaseScript dblClick = metaCell.getDblClick();
            // The double-click script is written only when it is present and not empty, as raw
            // content under cellDblClick.
            if (dblClick != null && !dblClick.isEmpty()) {
                cellJSON.put("cellDblClick", dblClick.getContent());
            }
            MetaColumnExpand columnExpand = metaCell.getColumnExpand();
            if (columnExpand != null) {
                cellJSON.put("columnExpand", columnExpand.toJSON());
            }
            // Merge data is written for every cell, merged or not: both merge flags and the
            // merge's row and column spans.
            cellJSON.put("isMerged", metaCell.isMerged());
            cellJSON.put("isMergedHead", metaCell.isMergedHead());
            cellJSON.put("rowspan", metaCell.getMergedRowSpan());
            cellJSON.put("colspan", metaCell.getMergedColumnSpan());

            MetaGridCellFormat metaGridCellFormat = metaCell.getFormat();
            // Border flags are passed only when the cell has a format, each with false as the
            // default argument.
            if (metaGridCellFormat != null) {
                JSONHelper.writeToJSON(cellJSON, "topBorder", metaGridCellFormat.isTopBorder(), false);
                JSONHelper.writeToJSON(cellJSON, "rightBorder", metaGridCellFormat.isRightBorder(), false);
                JSONHelper.writeToJSON(cellJSON, "bottomBorder", metaGridCellFormat.isBottomBorder(), false);
                JSONHelper.writeToJSON(cellJSON, "leftBorder", metaGridCellFormat.isLeftBorder(), false);
            }
            // Runs after the keys above are set, so it can replace keys it writes again, such as
            // columnKey and tableKey.
            this.initEditOption(ve, builder, form, cellJSON, metaCell);
            cellsJSON.put(cellJSON);
            cellKeysJSON.put(metaCell.getKey());
        }
        rowJSON.put("cells", cellsJSON);
        rowJSON.put("cellKeys", cellKeysJSON);
        return rowJSON;
    }

    /**
     * Adds the cell's binding, color, requirement and merge settings, then an editOptions object
     * built by the properties builder matched to the cell type, and finally display hints chosen
     * by cell type and by the cell format.
     */
    private void initEditOption(VE ve, IRootJSONBuilder<AbstractMetaObject> builder, MetaForm form, JSONObject cellJSON,
            MetaGridCell metaCell) throws Throwable {
        JSONHelper.writeToJSON(cellJSON, "hasDB", metaCell.hasDataBinding(), false);
        JSONHelper.writeToJSON(cellJSON, "columnKey", metaCell.getColumnKey(), "");
        JSONHelper.writeToJSON(cellJSON, "tableKey", metaCell.getTableKey(), "");
        JSONHelper.writeToJSON(cellJSON, "backColor", metaCell.getBackColor(), "");
        JSONHelper.writeToJSON(cellJSON, "foreColor", metaCell.getForeColor(), "");
        JSONHelper.writeToJSON(cellJSON, "isRequired", metaCell.isRequired(), false);
        JSONHelper.writeToJSON(cellJSON, "enable", metaCell.getEnable(), "");
        JSONHelper.writeToJSON(cellJSON, "merge", metaCell.isMerge(), false);
        JSONHelper.writeToJSON(cellJSON, "mergeGroup", metaCell.isMergeGroup().booleanValue(), false);

        JSONObject editOptions = new JSONObject();
        // The properties builder is looked up by the numeric cell type. When the lookup returns
        // null, editOptions holds only key and cellType.
        PropertiesJSONBuilder propertiesJSONBuilder = PropertiesJSONBuilderMap.getBuilder(metaCell.getCellType());
        if (propertiesJSONBuilder != null) {
            propertiesJSONBuilder.load(ve, builder, editOptions, form, metaCell.getProperties(), metaCell.getKey());
        }
        // key and cellType are put after the properties builder runs, so they replace any entries
        // of the same name it wrote.
        editOptions.put("key", metaCell.getKey());
        editOptions.put("cellType", metaCell.getCellType());
        // editOptions is attached before the switch. Because the JSONObject keeps a reference to
        // it, entries added to it inside the switch still appear in cellJSON.
        cellJSON.put("editOptions", editOptions);

        // display settings per cell type
        switch (metaCell.getCellType()) {
            case 200:
                JSONHelper.writeToJSON(cellJSON, "align", "center", "");
                JSONHelper.writeToJSON(cellJSON, "formatter", "button", "");
                JSONHelper.writeToJSON(cellJSON, "isAlwaysShow", true, false);
                break;
            case 201:
                JSONHelper.writeToJSON(cellJSON, "align", "center", "");
                JSONHelper.writeToJSON(cellJSON, "formatter", "checkbox", "");
                JSONHelper.writeToJSON(cellJSON, "isAlwaysShow", true, false);
                break;
            case 208:
                JSONHelper.writeToJSON(cellJSON, "formatter", "hyperlink", "");
                JSONHelper.writeToJSON(cellJSON, "isAlwaysShow", true, false);
                break;
            case 209:
            case 240:
                JSONHelper.writeToJSON(cellJSON, "isAlwaysShow", true, false);
                break;
            case 211:
            case 218:
            case 270:
                JSONHelper.writeToJSON(cellJSON, "align", "center", "");
                JSONHelper.writeToJSON(cellJSON, "formatter", "image", "");
                JSONHelper.writeToJSON(cellJSON, "isAlwaysShow", true, false);
                break;
            case 246:
                JSONHelper.writeToJSON(cellJSON, "formatter", "textarea", "");
                JSONHelper.writeToJSON(cellJSON, "isAlwaysShow", true, false);
                break;
            case 20001:
                // For type 20001, the properties are cast to MetaDynamicProperties, and their type
                // formula and dependency are added to editOptions.
                MetaDynamicProperties properties =
                        (MetaDynamicProperties) metaCell.getProperties();
                editOptions.put("typeFormula", properties.getTypeFormula());
                editOptions.put("dependency", properties.getTypeDependency());
                cellJSON.put("editOptions", editOptions);
                break;
            default:
                break;
        }

        // The format's horizontal alignment is written after the switch, so for cells with a
        // format it is the last write to align and can replace the "center" set above.
        MetaGridCellFormat metaGridCellFormat = metaCell.getFormat();
        if (metaGridCellFormat != null) {
            JSONHelper.writeToJSON(cellJSON, "align", HAlignment.toString(metaGridCellFormat.getHAlign()), "");
        }
    }
}
