/*
 * Turns a grid's metadata into the JSON the client uses to render and run it. getMetaJSON and load
 * each start from the superclass result and then add keys to that same object. getMetaJSON adds
 * the structure: one entry per row from buildRow, the columns, paging, row event scripts, the leaf
 * index map, and a row-layer tree from buildRowLayer. load adds feature flags, tree settings,
 * primary keys, the filter, traces and extra options. buildRow walks each row's cells, finds the
 * binding table to flag access-controlled columns, and passes per-control properties to fillCell.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.json;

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
 * Builder for MetaGrid components; both public methods override hooks of the base component
 * builder and share no fields, so all state passes through parameters.
 */
public class GridJSONBuilderEx extends BaseComponentJSONBuilder<MetaGrid> {

	/**
	 * Columns go through the root builder rather than a local method, so each column is handled by
	 * whichever builder the root maps to it, while rows are built here by buildRow in collection
	 * order.
	 */
	@Override
	public JSONObject getMetaJSON(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJsonBuilder, MetaForm metaForm, MetaGrid grid) throws Throwable {
		JSONObject params = super.getMetaJSON(ve, rootJsonBuilder, metaForm, grid);
		// Registers the grid key against a new list holding its owner dependency fields, so the
		// root builder records which fields this grid depends on.
		rootJsonBuilder.addRelations(grid.getKey(), new ArrayList<String>(grid.getOwnerDepFields()));

		JSONArray rows = new JSONArray();
		for (MetaGridRow row : grid.getRowCollection()) {
			rows.put(this.buildRow(ve, rootJsonBuilder, metaForm, grid.getKey(), row));
		}
		params.put("rows", rows);

		// The area expand entry is written only when the grid defines one.
		MetaRowAreaExpand areaExpand = grid.getRowAreaExpand();
		if (areaExpand != null) {
			params.put("areaExpand", areaExpand.toJSON());
		}

		JSONArray columns = new JSONArray();
		for (MetaGridColumn column : grid.getColumnCollection()) {
			columns.put(rootJsonBuilder.build(ve, rootJsonBuilder, metaForm, column));
		}
		params.put("columns", columns);
		params.put("groupIndexes", grid.getGroupIndexes());

		// MetaGrid 属性
		params.put("mergeCellKeys", grid.getMergeCells());
		params.put("tableKeys", grid.getTableKeys());
		params.put("pageLoadType", grid.getPageLoadType());
		params.put("pageRowCount", grid.getPageRowCount());
		params.put("pageIndicatorCount", grid.getPageIndicatorCount());
		params.put("freezeRowCnt", grid.getFreezeRowCount());
		params.put("freezeColCnt", grid.getFreezeLeftColCount());

		// rowRange is a comma list of page sizes: "10, 20,50" becomes [10,20,50], each piece
		// trimmed before parsing. A piece that is not an integer, such as an empty piece from
		// "10,,20", makes Integer.parseInt throw and ends the whole build.
		JSONArray jsonRowList = new JSONArray();
		String rowRange = grid.getRowRange();
		if (rowRange != null && !rowRange.isEmpty()) {
			String[] rowArr = rowRange.split(",");
			for (String e : rowArr) {
				jsonRowList.put(Integer.parseInt(e.trim()));
			}
		}
		params.put("rowList", jsonRowList);

		// The first page size replaces the pageRowCount written above, so "10,20,50" gives
		// pageRowCount 10; with no range the grid's own value stays.
		if (jsonRowList.length() > 0) {
			params.put("pageRowCount", jsonRowList.optInt(0));
		}

		// Each row event is written only when its script object exists, with an empty string
		// passed as the default to JSONHelper.writeToJSON.
		MetaBaseScript clickEvent = grid.getRowClick();
		if (clickEvent != null) {
			JSONHelper.writeToJSON(params, "rowClick", clickEvent.getContent(), "");
		}

		MetaBaseScript focusChangeEvent = grid.getFocusRowChanged();
		if (focusChangeEvent != null) {
			JSONHelper.writeToJSON(params, "focusRowChanged", focusChangeEvent.getContent(), "");
		}

		MetaBaseScript dblClickEvent = grid.getRowDblClick();
		if (dblClickEvent != null) {
			JSONHelper.writeToJSON(params, "rowDblClick", dblClickEvent.getContent(), "");
		}
		MetaBaseScript insertEvent = grid.getRowInsert();
		if (insertEvent != null) {
			JSONHelper.writeToJSON(params, "rowInsert", insertEvent.getContent(), "");
		}
		MetaBaseScript deleteEvent = grid.getRowDelete();
		if (deleteEvent != null) {
			JSONHelper.writeToJSON(params, "rowDelete", deleteEvent.getContent(), "");
		}

		// Copies the leaf index map key by key into a JSONObject, keeping each key's integer
		// index.
		JSONObject leafIndexMapObj = new JSONObject();
		Map<String, Integer> leafIndexMap = grid.getLeafIndexMap();
		for (String key : leafIndexMap.keySet()) {
			leafIndexMapObj.put(key, leafIndexMap.get(key));
		}

		params.put("leafIndexMap", leafIndexMapObj);
		params.put("hideGroup4Editing", grid.isHideGroup4Editing());

		// buildRowLayer reads the row layer with no null check, so a grid without a row layer
		// throws NullPointerException here.
		params.put("rowLayer", this.buildRowLayer(grid));
		// The same default sort field is written again by load, so both payloads carry it.
		params.put("gridsort", grid.getGridDefaultSortField());// 组件级默认排序
		params.put("detailMetaRowIndex", grid.getDetailMetaRowIndex());
		params.put("selectionMode", grid.getSelectMode());
		params.put("serialSeq", grid.isSerialSeq());
		params.put("serialRowNum", grid.isSerialRowNum());
		return params;
	}

	/**
	 * Adds runtime settings to the params prepared by the superclass load: feature flags,
	 * selection, tree, fixed rows, keys, filter, traces and options.
	 */
	@Override
	public void load(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJsonBuilder, JSONObject params,
			MetaForm metaForm, MetaGrid grid) throws Throwable {
		super.load(ve, rootJsonBuilder, params, metaForm, grid);
		params.put("defaultLayer", grid.getDefaultLayer());
		params.put("gridsort", grid.getGridDefaultSortField());// 组件级默认排序

		params.put("hasColExpand", grid.hasColumnExpand());
		params.put("hasCellExpand", grid.hasCellExpand());
		params.put("hasGroupRow", grid.hasRowGroup());
		params.put("hasFixRow", grid.hasFixRow());
		params.put("hasTotalRow", grid.hasTotalRow());
		params.put("hasDetailRow", grid.hasDetailRow());
		params.put("hasRowExpand", grid.hasRowExpand());
		params.put("hasRowAreaExpand", grid.hasRowAreaExpand());
		params.put("hasFixCellMerge", grid.hasFixCellMerge());
		params.put("hasDetailCellMerge", grid.hasDetailCellMerge());
		params.put("showRowHead", grid.isShowRowHead());
		params.put("endEditByNav", grid.isEndEditByNav());
		params.put("hideGroup4Editing", grid.isHideGroup4Editing());
		params.put("multiple", grid.isMultiple());
		params.put("newEmptyRow", grid.getNewEmptyRow());
		params.put("singleSelect", grid.singleSelect());
		params.put("selectFieldIndex", grid.getSelectIndex());

		// 树表
		params.put("hasTree", grid.hasTree());
		params.put("treeIndex", grid.getTreeIndex());

		// Tree settings come only from the detail row's row tree; with no detail row or no tree,
		// treeType is -1 and treeExpand is false.
		MetaGridRow detailMetaRow = grid.getDetailMetaRow();
		MetaRowTree rowTree = null;
		if (detailMetaRow != null) {
			rowTree = detailMetaRow.getRowTree();
		}
		params.put("treeType", rowTree == null ? -1 : rowTree.getTreeType());
		params.put("treeExpand", rowTree == null ? false : rowTree.isExpand());

		params.put("rowExpandIndex", grid.getRowExpandIndex());
		// 上下固定
		params.put("topFixRowCount", grid.getTopFixRowCount());
		params.put("bottomFixRowCount", grid.getBottomFixRowCount());

		// Primary keys are looked up through the meta factory for the grid's table key within this
		// form.
		params.put("primaryKeys", MetaUtil.getPrimaryKeys(ve.getMetaFactory(), metaForm, grid.getTableKey()));

		MetaGridFilter filter = grid.getFilter();
		if (filter != null) {
			params.put("filter", filter.toJSON());
		}
		// 轨迹
		MetaTraceCollection traceCollection = grid.getTraceCollection();
		// Traces and extra options are each written only when the grid returns a collection; each
		// element adds its own toJSON result.
		if (traceCollection != null) {
			JSONArray traceJSONArray = new JSONArray();
			for (MetaTrace trace : traceCollection) {
				traceJSONArray.put(trace.toJSON());
			}
			params.put("traces", traceJSONArray);
		}

		// 额外属性
		MetaExtOptCollection extOptCollection = grid.getExtOpts();
		if (extOptCollection != null) {
			JSONArray extOptJSONArray = new JSONArray();
			for (MetaExtOpt opt : extOptCollection) {
				extOptJSONArray.put(opt.toJSON());
			}
			params.put("extOpts", extOptJSONArray);
		}

		// Options are split on commas without trimming, so "a, b" yields "a" and " b"; a null or
		// empty option string writes no opts key.
		String opts = grid.getOption();
		if (opts != null && !opts.isEmpty()) {
			String[] optsArray = opts.split(",");
			JSONArray optsJSONArray = new JSONArray();
			for (String opt : optsArray) {
				optsJSONArray.put(opt);
			}
			params.put("opts", optsJSONArray);
		}
	}

	/**
	 * Builds the top level of the row layer: its area index plus one buildRowObject result per
	 * child object, in index order. org.json put returns the same object, so the final put also
	 * gives the result.
	 */
	private JSONObject buildRowLayer(MetaGrid grid) {
		JSONObject params = new JSONObject();
		MetaGridRowLayer rowLayer = grid.getRowLayer();
		JSONArray objectArray = new JSONArray();
		for (int index = 0, size = rowLayer.getObjectCount(); index < size; index++) {
			objectArray.put(this.buildRowObject(grid, rowLayer.getObject(index)));
		}
		params.put("areaIndex", rowLayer.getAreaIndex());
		return params.put("objectArray", objectArray);
	}

	/**
	 * Recursive step over the layer tree. Type 0 is a single row and becomes its index in the row
	 * collection; any other type recurses into its children. For example, a group holding the rows
	 * at indexes 2 and 3 gives objectArray [{objectType:0,rowIndex:2},{objectType:0,rowIndex:3}].
	 */
	private JSONObject buildRowObject(MetaGrid grid, IMetaGridRowObject rowObject) {
		JSONObject params = new JSONObject();

		int objectType = rowObject.getObjectType();
		params.put("objectType", objectType);

		// 对象类型 0 表示单行
		if (objectType == 0) {
			// Type 0 is cast to MetaGridRow so it can be found in the row collection with indexOf.
			return params.put("rowIndex", grid.getRowCollection().indexOf((MetaGridRow) rowObject));
		} else {
			JSONArray objectArray = new JSONArray();
			for (int index = 0, size = rowObject.getObjectCount(); index < size; index++) {
				objectArray.put(this.buildRowObject(grid, rowObject.getObject(index)));
			}
			return params.put("objectArray", objectArray);
		}
	}

	/**
	 * Builds one row entry: the row's own attributes, detail-row extras, then one cell object per
	 * cell in row order, plus a parallel cellKeys array.
	 */
	private JSONObject buildRow(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJsonBuilder, MetaForm metaForm,
			String gridKey, MetaGridRow row) throws Throwable {
		JSONObject params = new JSONObject();
		params.put("key", row.getKey());
		params.put("objectType", row.getObjectType());
		params.put("rowType", RowType.toString(row.getRowType()));
		int rowHeight = row.getRowHeight();
		// A height of 32 is left out of the JSON, so only rows with another height carry
		// rowHeight.
		if (rowHeight != 32)
			params.put("rowHeight", rowHeight);
		params.put("isGroupHead", row.isGroupHead());
		params.put("isGroupTail", row.isGroupTail());
		params.put("areaIndex", row.getAreaIndex());
		params.put("isDetailHead", row.isDetailHead());
		params.put("isDetailTail", row.isDetailTail());
		params.put("detailIndex", row.getDetailIndex());
		params.put("linkType", row.getLinkType());
		params.put("backColor", row.getBackColor());
		params.put("targetFields", JSONUtil.toJSONArray(row.getTargetFields()));
		params.put("sourceFields", JSONUtil.toJSONArray(row.getSourceFields()));
		// table is declared outside the cell loop. For a row of type 2 it is resolved once here
		// from the row's table key and reused for every bound cell.
		MetaTable table = null;
		// Row expand, row tree, dimension value and table lookup apply only to rows of type 2;
		// each optional part is written only when present.
		if (row.getRowType() == 2) {
			MetaRowExpand rowExpand = row.getRowExpand();// 行展开;
			if (rowExpand != null) {
				params.put("rowExpand", rowExpand.toJSON());
			}
			MetaRowTree rowTree = row.getRowTree();
			if (rowTree != null) {
				params.put("rowTree", rowTree.toJSON());
			}
			MultiDimValue dimValue = row.getDimValue();
			if (dimValue != null) {
				params.put("dimValue", dimValue.toJSONArray());
			}
			table = MetaUtil.getBindingMetaTable(ve.getMetaFactory(), metaForm, row.getTableKey());
		}

		// 处理格子数据
		JSONArray cellArray = new JSONArray();
		JSONArray cellKeyJson = new JSONArray();
		// These locals are reset for each cell inside the loop; only table can carry its value
		// from one cell to the next.
		MetaColumn column = null;
		String cellKey = "";
		String columnKey = "";
		String tableKey = "";
		for (int i = 0, size = row.size(); i < size; i++) {
			MetaGridCell cell = row.get(i);
			JSONObject cellParams = new JSONObject();// 每一个格子的额外属性
			cellParams.put("key", cell.getKey());
			// The caption is fetched per locale using the form key, the "Cell" category and the
			// cell key, with the cell's own caption passed last.
			cellKey = MetaUtil.getFormLocaleString(ve.getMetaFactory(), ve.getEnv().getLocale(), metaForm.getKey(),
					"Cell", cell.getKey(), cell.getCaption());
			cellParams.put("caption", cellKey);
			cellParams.put("cellType", cell.getCellType());

			tableKey = cell.getTableKey();
			columnKey = cell.getColumnKey();
			cellParams.put("tableKey", tableKey);
			cellParams.put("columnKey", columnKey);
			if (cell.hasDataBinding()) {
				if (row.getRowType() != 2) {// 非明细行按格子的TableKey取绑定表，明细行沿用行的绑定表
					table = MetaUtil.getBindingMetaTable(ve.getMetaFactory(), metaForm, tableKey);
				}
				// A bound cell needs a resolved table; if the lookup gives null, this get throws.
				// accessControl is written only when the column exists in that table.
				column = table.get(columnKey);
				if (column != null) {
					cellParams.put("accessControl", column.isAccessControl());
				}
			}
			cellParams.put("valueChanged", cell.getValueChanged());
			cellParams.put("valueChangeAction", cell.getValueChangeAction());
			cellParams.put("defaultValue", cell.getDefaultValue());
			cellParams.put("defaultFormulaValue", cell.getDefaultFormulaValue());
			cellParams.put("isSelect", cell.isSelect());
			cellParams.put("singleSelect", cell.singleSelect());

			cellParams.put("tip", cell.getToolTip());

			MultiDimValue dimValue = cell.getDimValue();
			if (dimValue != null) {
				cellParams.put("dimValue", dimValue.toJSONArray());
			}

			MetaBaseScript dblClickEvent = cell.getDblClick();
			// A double-click script is written only when it exists and is not empty.
			if (dblClickEvent != null && !dblClickEvent.isEmpty()) {
				cellParams.put("cellDblClick", dblClickEvent.getContent());
			}

			MetaColumnExpand columnExpand = cell.getColumnExpand();
			if (columnExpand != null) {
				cellParams.put("columnExpand", columnExpand.toJSON());
			}
			cellParams.put("isMerged", cell.isMerged());
			cellParams.put("isMergedHead", cell.isMergedHead());
			cellParams.put("rowspan", cell.getMergedRowSpan());
			cellParams.put("colspan", cell.getMergedColumnSpan());

			// 边框样式
			MetaGridCellFormat format = cell.getFormat();
			if (format != null) {
				JSONHelper.writeToJSON(cellParams, "topBorder", format.isTopBorder(), false);
				JSONHelper.writeToJSON(cellParams, "rightBorder", format.isRightBorder(), false);
				JSONHelper.writeToJSON(cellParams, "bottomBorder", format.isBottomBorder(), false);
				JSONHelper.writeToJSON(cellParams, "leftBorder", format.isLeftBorder(), false);
			}
			// 填充控件属性
			this.fillCell(ve, rootJsonBuilder, metaForm, cellParams, cell);
			cellArray.put(cellParams);
			// cellKeys keeps the same order as cells, so index i in one matches index i in the
			// other.
			cellKeyJson.put(cell.getKey());

		}
		params.put("cells", cellArray);
		params.put("cellKeys", cellKeyJson);
		return params;

	}

	/**
	 * 把Grid中与普通Cell的不同的格式属性，额外填充到JSONObject中
	 */
	private void fillCell(VE ve, IRootJSONBuilder<AbstractMetaObject> rootJsonBuilder, MetaForm metaForm,
			JSONObject params, MetaGridCell gridCell) throws Throwable {
		// Adds grid-specific cell attributes: binding, colours, required, enable and merge flags,
		// then editOptions from a builder for the cell type, then the display formatter for some
		// types, and finally the alignment.
		JSONHelper.writeToJSON(params, "hasDB", gridCell.hasDataBinding(), false);
		JSONHelper.writeToJSON(params, "columnKey", gridCell.getColumnKey(), "");
		JSONHelper.writeToJSON(params, "tableKey", gridCell.getTableKey(), "");

		JSONHelper.writeToJSON(params, "backColor", gridCell.getBackColor(), "");
		JSONHelper.writeToJSON(params, "foreColor", gridCell.getForeColor(), "");
		// 填入控件对应的操作
		JSONHelper.writeToJSON(params, "isRequired", gridCell.isRequired(), false);
		JSONHelper.writeToJSON(params, "enable", gridCell.getEnable(), "");
		JSONHelper.writeToJSON(params, "merge", gridCell.isMerge(), false);
		JSONHelper.writeToJSON(params, "mergeGroup", gridCell.isMergeGroup(), false);

		// 各种控件的不同之处
		JSONObject editOptions = new JSONObject();
		// The properties builder is chosen by cell type. When none is registered, editOptions
		// holds only key and cellType.
		PropertiesJSONBuilder jsonBuilder = PropertiesJSONBuilderMap.getBuilder(gridCell.getCellType());
		if (jsonBuilder != null) {
			jsonBuilder.load(ve, rootJsonBuilder, editOptions, metaForm, gridCell.getProperties(), gridCell.getKey());
		}
		editOptions.put("key", gridCell.getKey());
		editOptions.put("cellType", gridCell.getCellType());
		params.put("editOptions", editOptions);

		// Only the listed types get a formatter and isAlwaysShow; any other type falls through
		// with no formatter key.
		switch (gridCell.getCellType()) {
			case 200 :// 按钮显示格式预处理
				JSONHelper.writeToJSON(params, "align", "center", "");
				JSONHelper.writeToJSON(params, "formatter", "button", "");
				JSONHelper.writeToJSON(params, "isAlwaysShow", true, false);
				break;
			case 211 :
			case 218 :// 图像显示
			case 270 :
				JSONHelper.writeToJSON(params, "align", "center", "");
				JSONHelper.writeToJSON(params, "formatter", "image", "");
				JSONHelper.writeToJSON(params, "isAlwaysShow", true, false);
				break;
			case 208 :// 链接
				JSONHelper.writeToJSON(params, "formatter", "hyperlink", "");
				JSONHelper.writeToJSON(params, "isAlwaysShow", true, false);
				break;
			case 201 :// 复选框
				JSONHelper.writeToJSON(params, "align", "center", "");
				JSONHelper.writeToJSON(params, "formatter", "checkbox", "");
				JSONHelper.writeToJSON(params, "isAlwaysShow", true, false);
				break;
			case 246 :// 文本区域控件
				JSONHelper.writeToJSON(params, "formatter", "textarea", "");
				JSONHelper.writeToJSON(params, "isAlwaysShow", true, false);
				break;
			case 20001 :
				// Type 20001 treats the cell properties as MetaDynamicProperties and adds the type
				// formula and its dependency to editOptions.
				MetaDynamicProperties prop = (MetaDynamicProperties) (Object) gridCell.getProperties();

				editOptions.put("typeFormula", prop.getTypeFormula());
				editOptions.put("dependency", prop.getTypeDependency());
				params.put("editOptions", editOptions);
				break;
		}
		// 水平对齐 haliment
		MetaGridCellFormat format = gridCell.getFormat();
		if (format != null) {
			JSONHelper.writeToJSON(params, "align", HAlignment.toString(format.getHAlign()), "");
		}
	}

}
