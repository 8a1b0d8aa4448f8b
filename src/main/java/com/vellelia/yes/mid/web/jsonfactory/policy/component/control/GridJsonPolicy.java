/*
 * Serializes a server-side grid component into the JSON a browser client renders it from. impl
 * first lets the base policy write its fields. It then stores the grid and form in instance fields
 * that the private helpers read. After that it adds the data model, column model, paging, errors,
 * row meta, group headers, bookmarks, events and expand model to the given object. Cell editor
 * settings come from initColumnEditType, which the column-model lookup and the per-row meta JSON
 * both use and which switches on numeric cell types. The grid's first-show flag is read while the
 * data object is built and then cleared, so a second call on the same grid produces a
 * non-first-show payload.
 */
package com.vellelia.yes.mid.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.struct.MultiKeyNode;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaDynamicProperties;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.grid.Grid;
import com.vellelia.yes.mid.web.form.component.grid.GridColumn;
import com.vellelia.yes.mid.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yigo.common.def.ColumnType;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.def.HAlignment;
import com.vellelia.yigo.common.def.PageLoadType;
import com.vellelia.yigo.common.def.RowType;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaParaItem;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaUICheckRule;
import com.vellelia.yigo.meta.form.MetaUICheckRuleCollection;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDatePickerProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaItemFilter;
import com.vellelia.yigo.meta.form.component.control.properties.MetaListBoxItemCollection;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextEditorProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaUTCDatePickerProperties;
import com.vellelia.yigo.meta.form.component.grid.IMetaGridRowObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowArea;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowGroup;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowLayer;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.GridViewAreaExpandInfo;
import com.vellelia.yigo.view.model.component.grid.GroupRowBkmk;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GridJsonPolicy extends BaseComponentJsonPolicy {
	/**
	 * Assigned at the start of each impl call. The helper methods read it instead of taking the
	 * grid as a parameter, so they only give meaningful results after that assignment, and the
	 * instance holds the grid it serialized last.
	 */
	protected Grid grid;

	/**
	 * Assigned in impl right after the grid. initColumnEditType and toMetaRowJSON use it to reach
	 * the meta factory and the meta form for status collections, parameter groups and data
	 * objects.
	 */
	protected IForm form;
	
	/**
	 * Writes the grid sections into jsonObj in a fixed order. Everything inside the try block is
	 * rethrown on failure, so the bookmarks, event scripts, check rules, expand model and meta
	 * grid that follow are written only when all earlier sections succeeded. The final
	 * getJSONObject("metaObj") requires that key to be present in jsonObj by then, because
	 * org.json throws JSONException for a missing key.
	 */
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag)
			throws Throwable {
		// Runs first so the base fields are in place before this policy adds its own. If both
		// write the same key, the put here replaces the base value, as org.json put does.
		super.impl(form, parentObj, jsonObj, component, flag);
		// The cast expects a Grid component. Any other component throws ClassCastException here,
		// before any grid-specific key is written.
		this.grid = (Grid) component;
		MetaGrid metaGrid = grid.getMetaObject();
		this.form = form;
		// This meta factory is used for the primary key lookup and both binding-table lookups
		// below.
		IMetaFactory metaFactory = form.getVE().getMetaFactory();
		try {
			// 配置数据模型
			JSONObject dataModelObj = new JSONObject();
			// 初始化分组表头信息
			if (grid.isFirstShow() || grid.isEnableChanged()) {
				// Group headers are rebuilt only on the first show or after an enable change. On
				// other calls the "groupHeaders" key is left out entirely.
				JSONArray groupHeaders = initGroupHeadersJSON();
				jsonObj.put("groupHeaders", groupHeaders);
			}
			// The first-show flag is read here before it is cleared further down, so the first
			// response carries the full data set.
			JSONObject dataObj = this.grid.getGridModel().createDataObject(grid.isFirstShow(), true);
			// 初始化列及单元格信息
			JSONObject colModelObj = initColModelObject();
			// The column model and the data object are grouped under "dataModel", while paging and
			// error information sit at the top level of jsonObj.
			dataModelObj.put("colModel", colModelObj);
			dataModelObj.put("data", dataObj);
			jsonObj.put("dataModel", dataModelObj);

			// 配置提供分页信息对象
			JSONObject pageInfo = initPageInfoObject();
			jsonObj.put("pageInfo", pageInfo);

			// 错误提示
			JSONObject errorInfoes = new JSONObject();
			// Cell errors and row errors are kept as two separate lists under one "errorInfoes"
			// object.
			errorInfoes.put("cells", grid.getGridModel().createErrorCellInfoes());
			errorInfoes.put("rows", grid.getGridModel().createErrorRowInfoes());
			jsonObj.put("errorInfoes", errorInfoes);

			// initRowEvent adds only the boolean has* flags. The script contents themselves are
			// written after the try block.
			initRowEvent(jsonObj);

			jsonObj.put("hasRowExpand", grid.hasRowExpand());
			jsonObj.put("hasColExpand", grid.hasColumnExpand());
			jsonObj.put("rowExpandIndex", grid.getRowExpandIndex());
			jsonObj.put("showRowHead", grid.isShowRowHead());
			jsonObj.put("selectFieldIndex", grid.getSelectFieldIndex());
			jsonObj.put("selectionMode", metaGrid.getSelectMode());

			// Primary keys are resolved from the form's meta definition for the grid's table key,
			// not from the grid data.
			String[] primaryKeys = MetaUtil.getPrimaryKeys(metaFactory, form.getMetaForm(), grid.getTableKey());
			jsonObj.put("primaryKeys", primaryKeys);
			MetaGridRow detailMetaRow = metaGrid.getDetailMetaRow();
			int treeIndex = grid.getTreeIndex(); 
			MetaGridCell treeMetaCell = null;
			// A tree index of -1 means no tree column; the tree type is then sent as -1 and tree
			// expansion as false.
			if (treeIndex != -1) {
				treeMetaCell = detailMetaRow.get(treeIndex);
			}
			jsonObj.put("treeType", treeMetaCell == null ? -1 : treeMetaCell.getTreeType());
			jsonObj.put("treeExpand",  treeMetaCell == null ? false : treeMetaCell.isExpand());
			// The raw tree index is sent unchanged, so the client receives -1 when there is no
			// tree column.
			jsonObj.put("treeColIndex", grid.getTreeIndex());
			jsonObj.put("canInsert", grid.canInsert());
			jsonObj.put("canDelete", grid.canDelete());
			jsonObj.put("canShift", grid.canShift());

			MetaTable metaTable = MetaUtil.getBindingMetaTable(metaFactory, form.getMetaForm(), grid.getTableKey());

			// A sequence column takes precedence: when present, "selectColumn" is not sent even if
			// the table also defines SelectField.
			if (metaTable != null && metaTable.getSequenceColumn() != null) {
				jsonObj.put("seqColumn", metaTable.getSequenceColumn().getKey());
			}
			else if (metaTable != null && metaTable.get("SelectField") != null) {
				jsonObj.put("selectColumn", metaTable.get("SelectField"));
			}

			JSONObject metaRowInfo = new JSONObject();
			// The detail row index lets the client locate the detail row among the "rows" entries
			// built below, which follow the same row collection order.
			metaRowInfo.put("dtlRowIndex", metaGrid.getDetailMetaRowIndex());
			JSONArray metaRows = new JSONArray();
			Iterator<MetaGridRow> it = metaGrid.getRowCollection().iterator();
			// Starts at -1, which means the loop is outside any group until a group head or a
			// type-2 row sets a level.
			int groupLevel = -1;
			while (it.hasNext()) {
				// Rows with type 2 reset the level to the count of their cells whose group type is
				// nonzero, so a following head row continues from that depth rather than from the
				// running count.
				MetaGridRow metaRow = it.next();
				JSONObject metaRowObj = this.toJsonByRow(metaRow);

				// Group nesting depth is tracked across consecutive meta rows: a group head of row
				// type 1 opens a level, a group tail closes one, and any other row resets to -1,
				// which suppresses "rowGroupLevel" on that row. For example, head, head, tail
				// gives levels 0, 1, 0.
				if (metaRow.getRowType() == 1 && metaRow.isGroupHead()) {
					metaRowObj.put("isGroupHead", true);
					groupLevel++;
				} else if (metaRow.getRowType() == 2) {
					// Example: a type-2 row of five cells, two of which have a nonzero group type,
					// gets rowGroupLevel 2, whatever level the previous row had.
					int level = 0;
					for (int i = 0; i < metaRow.size(); i++) { 
						MetaGridCell metaCell = metaRow.get(i);
						if (metaCell.getCellGroupType() != 0) {
							level++;
						}
					}
					groupLevel = level;
				} else if (metaRow.getRowType() == 1 && metaRow.isGroupTail()) {
					metaRowObj.put("isGroupTail", true);
					groupLevel--;
				} else {
					groupLevel = -1;
				}
				// Only rows inside a group carry "rowGroupLevel", so the client can treat a
				// missing key as "not grouped".
				if (groupLevel != -1) {
					metaRowObj.put("rowGroupLevel", groupLevel);
				}
				metaRows.put(metaRowObj);
			}
			
			metaRowInfo.put("rows", metaRows);
			
			// Row-group info is built from the first row area of the row layer and uses the same
			// toJsonByRow output as the rows above.
			metaRowInfo.put("rowGroupInfo", initRowGroupInfo()); 
			jsonObj.put("metaRowInfo", metaRowInfo);

			if (grid.getMetaObject().getDetailMetaRow() != null) {
				// "rowHeight" is omitted when the meta grid has no detail row.
				jsonObj.put("rowHeight", grid.getMetaObject().getDetailMetaRow().getRowHeight());
			}
			
			// batchUpdate and clearing the first-show flag run only after the data object was
			// built with the first-show value; swapping the order would make the first render look
			// like a later one. Neither runs if an earlier step threw.
			grid.getGridModel().batchUpdate();
			grid.setFirstShow(false);
		} catch (Throwable e) {
			// The same throwable is rethrown after its stack trace is printed, so the caller still
			// sees the failure.
			e.printStackTrace();
			throw e;
		}

		// 生成rootBkmk
		JSONArray rootGroupBkmkArray = new JSONArray();
		// The root bookmark is cast to GroupRowBkmk. initRootGroupBkmk then flattens the bookmark
		// tree into a single array of leaf bookmarks.
		initRootGroupBkmk((GroupRowBkmk) grid.getViewDataModel().getRootBkmk(), rootGroupBkmkArray);
		jsonObj.put("rootGroupBkmk", rootGroupBkmkArray);
		jsonObj.put("newEmptyRow", metaGrid.isNewEmptyRow());
		jsonObj.put("hideGroup4Editing", metaGrid.isHideGroup4Editing());
		jsonObj.put("hasGroupRow", grid.hasRowGroup());
		// The binding table is looked up again here because the earlier lookup lives inside the
		// try block and is out of scope here.
		MetaTable metaTable = MetaUtil.getBindingMetaTable(metaFactory, form.getMetaForm(), grid.getTableKey());
		if (metaTable != null) {
			// When no binding table is found, "hasSequenceCol" is left out rather than sent as
			// false.
			jsonObj.put("hasSequenceCol", (metaTable.getSequenceColumn() != null));
		}
		// An empty string, not null, marks a grid that is not a sub-detail, so the key is always
		// present.
		jsonObj.put("parentGrid", (metaGrid.isSubDetail() ? metaGrid.getParentGridKey() : ""));
		// Each script is sent only when it exists and has non-empty content, the same test
		// initRowEvent uses for its has* flags.
		if(metaGrid.getRowClick() != null && !metaGrid.getRowClick().getContent().isEmpty()){
			jsonObj.put("rowClick", metaGrid.getRowClick().getContent());
		}	
		if(metaGrid.getRowDblClick() != null && !metaGrid.getRowDblClick().getContent().isEmpty()){
			jsonObj.put("rowDblClick", metaGrid.getRowDblClick().getContent());
		}
		if(metaGrid.getFocusRowChanged() != null && !metaGrid.getFocusRowChanged().getContent().isEmpty()){
			jsonObj.put("focusRowChanged", metaGrid.getFocusRowChanged().getContent());
		}	
		if(metaGrid.getRowDelete() != null && !metaGrid.getRowDelete().getContent().isEmpty()){
			jsonObj.put("rowDelete", metaGrid.getRowDelete().getContent());
		}
		if(metaGrid.getRowInsert() != null && !metaGrid.getRowInsert().getContent().isEmpty()){
			jsonObj.put("rowInsert", metaGrid.getRowInsert().getContent());
		}

		// One inner array is sent per meta row, in row collection order.
		jsonObj.put("rowCheckRules", initRowCheckRules());
		
		JSONArray expandModel = new JSONArray();
		// Each expand area becomes an array of its expanded column keys, in the order of the
		// column expand model.
		for (int i = 0; i < grid.getViewDataModel().getColumnExpandModel().size(); i++) {
			GridViewAreaExpandInfo expandInfo = grid.getViewDataModel().getColumnExpandModel().get(i);
			Object[] colKeys = expandInfo.getExpandColumnKeys().toArray();
			// The Java array of keys is passed to put as is, with one entry per expand area.
			expandModel.put(colKeys);
		}
		jsonObj.put("expandModel", expandModel);
		
		// Meta information is taken from the original meta grid, while the data model above uses
		// the current one, so the client gets the unexpanded layout as well.
		this.initMetaGrid(jsonObj.getJSONObject("metaObj"), grid.getOrgMetaObject());
		
	}
	/**
	 * 输出表格元数据的json信息
	 * @param metaObj
	 * @param metaGrid
	 * @throws Throwable 
	 */
	private void initMetaGrid(JSONObject metaObj, MetaGrid metaGrid) throws Throwable {
		// Writes into the metaObj the caller passes in, so these keys sit next to whatever the
		// base policy put there. Rows, columns and group cells come from the metaGrid argument.
		// rowLayer, however, is built by initRowLayer from grid.getMetaObject(), so its rowIndex
		// values refer to the current row collection.
		metaObj.put("defaultLayer", metaGrid.getDefaultLayer());
		JSONObject leafIndexMapObj = new JSONObject();
		// Leaf index entries are copied one by one, and each value is put as the map holds it.
		for (Iterator<String> it = metaGrid.getLeafIndexMap().keySet().iterator(); it.hasNext();) {
			String key = it.next();
			leafIndexMapObj.put(key, metaGrid.getLeafIndexMap().get(key));
		}
		metaObj.put("leafIndexMap", leafIndexMapObj);
		
		JSONArray metaRowArray = new JSONArray();
		for (int i = 0; i < metaGrid.getRowCollection().size(); i++) {
			MetaGridRow metaRow = metaGrid.getRowCollection().get(i);
			// Each row goes through toMetaRowJSON, which also builds full editor settings for
			// every cell through initColumnEditType.
			metaRowArray.put(this.toMetaRowJSON(metaRow));
		}
		metaObj.put("rows", metaRowArray);
		
		metaObj.put("detailMetaRowIndex", metaGrid.getDetailMetaRowIndex());
		metaObj.put("rowExpandIndex", metaGrid.getRowExpandIndex());
		
		JSONArray metaColArray = new JSONArray();
		for (int i = 0; i < metaGrid.getColumnCollection().size(); i++) {
			MetaGridColumn metaColumn = metaGrid.getColumnCollection().get(i);
			// toMetaColumnJSON recurses into child columns, so this array holds only top-level
			// columns, with their descendants nested under "columns".
			metaColArray.put(this.toMetaColumnJSON(metaColumn));
		}
		metaObj.put("columns", metaColArray);
		
		JSONArray metaGroupCells = new JSONArray();
		for (int i = 0; i < metaGrid.getGroupCells().size(); i++) {
			MetaGridCell metaCell = metaGrid.getGroupCells().get(i);
			// Group cells are sent by key only. The client resolves them against the cells in
			// "rows".
			metaGroupCells.put(metaCell.getKey());
		}
		metaObj.put("groupCells", metaGroupCells);
		
		metaObj.put("rowLayer", this.initRowLayer());
	}
	/**
	 * 初始化分组行的层次结构
	 * @return
	 */
	private JSONObject initRowLayer() {
		// Walks only the top level of the row layer. Plain rows (type 0) become index references,
		// areas (type 2) are expanded through toGridRowAreaJSON, and any other object type is
		// dropped. Example: a layer of a row followed by an area gives an objectArray of one
		// {objectType 0, rowIndex} entry followed by the area's object.
		JSONObject rowLayerObj = new JSONObject();
		MetaGridRowLayer rowLayer = grid.getMetaObject().getRowLayer();
		JSONArray array = new JSONArray();
		JSONObject rowObj;
		for (int i = 0; i < rowLayer.getObjectCount(); i++) {
			IMetaGridRowObject obj = rowLayer.getObject(i);
			if (obj.getObjectType() == 0) {
				MetaGridRow metaRow = (MetaGridRow)obj;
				rowObj = new JSONObject();
				rowObj.put("objectType", 0);
				// indexOf returns -1 if the row is not in the collection, and the client receives
				// that -1 as is.
				rowObj.put("rowIndex", grid.getMetaObject().getRowCollection().indexOf(metaRow));
				array.put(rowObj);
			} else if (obj.getObjectType() == 2){
				MetaGridRowArea rowArea = (MetaGridRowArea)obj;
				array.put(this.toGridRowAreaJSON(rowArea));
			}
		}
		rowLayerObj.put("objectArray", array);
		return rowLayerObj;
	}

	/**
	 * Writes an area and its children. Inside an area only rows (type 0) and groups (type 1) are
	 * kept.
	 */
	private JSONObject toGridRowAreaJSON(MetaGridRowArea rowArea) {
		JSONObject rowAreaObj = new JSONObject();
		// The object type is copied from the area itself rather than written as a constant.
		rowAreaObj.put("objectType", rowArea.getObjectType());
		JSONArray array = new JSONArray();
		JSONObject rowObj;
		for (int i = 0; i < rowArea.getObjectCount(); i++) {
			IMetaGridRowObject obj = rowArea.getObject(i);
			if (obj.getObjectType() == 0) {
				MetaGridRow metaRow = (MetaGridRow)obj;
				rowObj = new JSONObject();
				rowObj.put("objectType", 0);
				// Rows are resolved against the current meta grid's row collection, as in
				// initRowLayer, so an area row missing from that collection gets rowIndex -1.
				rowObj.put("rowIndex", grid.getMetaObject().getRowCollection().indexOf(metaRow));
				array.put(rowObj);
			} else if (obj.getObjectType() == 1){
				MetaGridRowGroup rowGroup = (MetaGridRowGroup)obj;
				array.put(this.toGridRowGroupJSON(rowGroup));
			} 
		}
		rowAreaObj.put("objectArray", array);
		return rowAreaObj;
	}

	/**
	 * Recurses through nested groups. Rows are referenced by index, not copied, so the client has
	 * to resolve them against "rows".
	 */
	private JSONObject toGridRowGroupJSON(MetaGridRowGroup rowGroup) {
		JSONObject groupObj = new JSONObject();
		// The group key and leaf flag are copied from the group. isLeaf is not derived from
		// whether any sub-groups were found below.
		groupObj.put("objectType", rowGroup.getObjectType());
		groupObj.put("groupKey", rowGroup.getGroupKey());
		groupObj.put("isLeaf", rowGroup.isLeaf());
		JSONArray array = new JSONArray();
		JSONObject rowObj;
		for (int i = 0; i < rowGroup.getObjectCount(); i++) {
			IMetaGridRowObject obj = rowGroup.getObject(i);
			if (obj.getObjectType() == 0) {
				MetaGridRow metaRow = (MetaGridRow)obj;
				rowObj = new JSONObject();
				rowObj.put("objectType", 0);
				rowObj.put("rowIndex", grid.getMetaObject().getRowCollection().indexOf(metaRow));
				array.put(rowObj);
			} else if (obj.getObjectType() == 1){
				MetaGridRowGroup subGroup = (MetaGridRowGroup)obj;
				array.put(this.toGridRowGroupJSON(subGroup));
			} 
		}
		groupObj.put("objectArray", array);
		return groupObj;
	}
	/**
	 * 获取列的json
	 */
	private JSONObject toMetaColumnJSON(MetaGridColumn metaColumn) throws Throwable {
		// Mirrors the column tree by recursion. A column whose collection is null gets no
		// "columns" key, while an empty collection gets an empty array.
		JSONObject metaObj = new JSONObject(); 
		metaObj.put("key", metaColumn.getKey());
		metaObj.put("caption", metaColumn.getCaption());
		metaObj.put("formulaCaption", metaColumn.getFormulaCaption());
		DefSize size = metaColumn.getWidth();
		if (size != null) {
			// "width" is left out when the column has no width defined.
			metaObj.put("width", size.getSize());
		}
		metaObj.put("sortable", metaColumn.getSortable());
		metaObj.put("visible", metaColumn.getVisible());
		metaObj.put("visibleDependency", metaColumn.getVisibleDependency());
		// The numeric column type is sent as its name from ColumnType.toString.
		metaObj.put("columnType", ColumnType.toString(metaColumn.getColumnType()));
		if (metaColumn.getColumnExpand() != null) {
			metaObj.put("columnExpand", metaColumn.getColumnExpand().toJSON());
		}

		JSONArray columnArray = new JSONArray();
		if (metaColumn.getColumnCollection() != null) {
			int length = metaColumn.getColumnCollection().size();
			for (int i = 0; i < length; i++) {
				MetaGridColumn column = metaColumn.getColumnCollection().get(i);
				columnArray.put(this.toMetaColumnJSON(column));
			}
			metaObj.put("columns", columnArray);
		}
		return metaObj;
	}
	/**
	 * 将行元数据转为json
	 * @param metaRow
	 * @return
	 * @throws Throwable 
	 */
	private JSONObject toMetaRowJSON(MetaGridRow metaRow) throws Throwable {
		// Unlike toJsonByRow, this adds colIndex, the group head and tail flags and full editor
		// settings for every cell. It leaves out groupKey, defaultLayer and crossValue.
		JSONObject metaObj = new JSONObject();
		metaObj.put("key", metaRow.getKey());
		metaObj.put("objectType", metaRow.getObjectType());
		metaObj.put("rowType", RowType.toString(metaRow.getRowType()));
		// The row height is written only when it differs from the default of 32.
		JSONHelper.writeToJSON(metaObj, "rowHeight", metaRow.getRowHeight(), 32);
		metaObj.put("isGroupHead", metaRow.isGroupHead());
		metaObj.put("isGroupTail", metaRow.isGroupTail());
		
		JSONArray cellArray = new JSONArray();
		JSONArray cellKeys = new JSONArray();
		for (int i = 0; i < metaRow.size(); i++) {
			MetaGridCell metaCell = metaRow.get(i);
			JSONObject cellObj = new JSONObject();
			cellObj.put("colIndex", i);
			cellObj.put("key", metaCell.getKey());
			cellObj.put("caption", metaCell.getCaption());
			cellObj.put("cellType", metaCell.getCellType());
			// columnKey and tableKey are written again by initColumnEditType through JSONHelper
			// after these plain puts.
			cellObj.put("columnKey", metaCell.getColumnKey());
			cellObj.put("tableKey", metaCell.getTableKey());
			cellObj.put("defaultValue", metaCell.getDefaultValue());
			cellObj.put("defaultFormulaValue", metaCell.getDefaultFormulaValue());
			
			cellObj.put("valueDependency", metaCell.getValueDependency());
			cellObj.put("valueChanged", metaCell.getValueChanged());
			cellObj.put("isColExpand", metaCell.isColumnExpand());
			cellObj.put("columnArea", metaCell.getColumnArea());
			cellObj.put("isSelect", metaCell.isSelect());
			// The data object of the expand item key is fetched and its main table read, but the
			// result is not used; only the expand JSON goes to the client. If that key has no data
			// object, a null return would fail here.
			if (metaCell.getRowExpand()!= null) {
				JSONObject rowExpandObj = metaCell.getRowExpand().toJSON();		
				MetaDataObject dataObject = form.getVE().getMetaFactory().getDataObject(metaCell.getRowExpand().getItemKey());
				
				dataObject.getMainTable();
				cellObj.put("rowExpand", rowExpandObj);
			} 
			// Editor settings are merged into the same cell object, so one cell entry carries both
			// its meta fields and its editor type and options.
			initColumnEditType(cellObj, metaCell);
			cellArray.put(cellObj);
			// cellKeys follows cell order, so position i of cellKeys names the cell whose colIndex
			// is i.
			cellKeys.put(metaCell.getKey());
		}
		metaObj.put("cells", cellArray);
		metaObj.put("cellKeys", cellKeys);
		return metaObj;
	}
	/**
	 * 初始化根分组id
	 * @param rootBkmk
	 * @param rootArray
	 */
	private void initRootGroupBkmk(GroupRowBkmk rootBkmk, JSONArray rootArray) {
		// The recursion flattens nested group bookmarks. Only non-group bookmarks are added, in
		// depth-first order, and groups add no entry of their own. Example: root [A, G[B, C], D]
		// gives [A, B, C, D].
		for (int i = 0; i < rootBkmk.getRowCount(); i++) {
			IRowBkmk rowBkmk = rootBkmk.getRowAt(i);
			if (rowBkmk instanceof GroupRowBkmk) {
				this.initRootGroupBkmk((GroupRowBkmk)rowBkmk, rootArray);
			} else {
				rootArray.put(rowBkmk.getBookmark());
			}
		}
	}
	/**
	 * 初始化行检查公式数组
	 * @return
	 */
	private JSONArray initRowCheckRules() {
		// The result is aligned with the row collection: one inner array per meta row, empty when
		// the row has no rule collection. Index i of the result therefore always belongs to row i.
		JSONArray rows = new JSONArray();
		MetaGrid metaGrid = grid.getMetaObject();
		for (Iterator<MetaGridRow> it = metaGrid.getRowCollection().iterator(); it.hasNext();) {
			JSONArray rowCheckRules = new JSONArray();
			MetaGridRow metaRow = it.next();
			MetaUICheckRuleCollection checkRuleCollection = metaRow.getCheckRuleCollection();
			if (checkRuleCollection != null) {
				for (int i = 0; i < checkRuleCollection.size(); i++) {
					JSONObject checkRuleObj = new JSONObject();
					MetaUICheckRule checkRule = checkRuleCollection.get(i);
					checkRuleObj.put("content", checkRule.getContent());
					// The error text is read from getErrorInfo but sent under the key "errorMsg".
					checkRuleObj.put("errorMsg", checkRule.getErrorInfo());
					rowCheckRules.put(checkRuleObj);
				}
			}
			rows.put(rowCheckRules);
		}
		return rows;
	}
	/**
	 * 初始化分组行的json数组
	 * @return
	 */
	private JSONArray initRowGroupInfo() {
		
		// Only the first area (type 2) at the top level of the row layer is used, and later areas
		// are ignored. Without any area the result is an empty array.
		MetaGrid metaGrid = grid.getMetaObject();
		MetaGridRowLayer rootRowLayer = metaGrid.getRowLayer();
		int count = rootRowLayer.getObjectCount();
		MetaGridRowArea rowArea = null;
		for (int i = 0; i < count; i++) {
			IMetaGridRowObject object = rootRowLayer.getObject(i);
			if (object.getObjectType() == 2) {
				rowArea = (MetaGridRowArea) object;
				break;
			}
		}
		JSONArray areaRowArray = new JSONArray();
		if (rowArea == null) {
			return areaRowArray;
		} else {
			int objectCount = rowArea.getObjectCount();
			IMetaGridRowObject metaObject = null;
			for (int i = 0; i < objectCount; i++) {
				metaObject = rowArea.getObject(i);
				// Groups become nested arrays through toJSONByRowGroup, rows become row objects,
				// and any other object type is skipped.
				if (metaObject.getObjectType() == 1) {
					areaRowArray.put(this.toJSONByRowGroup((MetaGridRowGroup) metaObject));
				} else if(metaObject.getObjectType() == 0){
					areaRowArray.put(this.toJsonByRow((MetaGridRow) metaObject));
				}
			}
		}
		return areaRowArray;
	}

	/**
	 * 将MetaGridRowGroup转为json
	 * @param group
	 * @return
	 */
	private JSONArray toJSONByRowGroup(MetaGridRowGroup group) {
		// Produces nested arrays without group metadata: the key and leaf flag of a group are not
		// kept, only the order of its children. Any child whose type is not 1 is handled as a
		// MetaGridRow.
		JSONArray groupArray = new JSONArray();
		for (int i = 0; i < group.getObjectCount(); i++) {
			IMetaGridRowObject metaObj = group.getObject(i);
			if (metaObj.getObjectType() == 1) {
				groupArray.put(toJSONByRowGroup((MetaGridRowGroup) metaObj));
			} else {
				groupArray.put(toJsonByRow((MetaGridRow) metaObj));
			}
		}
		return groupArray;
	}

	/**
	 * 将MetaGridRow转为Json,
	子类有需要可以复写此方法
	 * @param metaRow
	 * @return
	 */
	protected JSONObject toJsonByRow(MetaGridRow metaRow) {

		// Called both by the row loop in impl and by the group conversion used for row-group info,
		// so an override in a subclass changes both outputs. rowHeight is always written here,
		// unlike toMetaRowJSON, which skips the default.
		JSONObject metaRowObj = new JSONObject();
		metaRowObj.put("key", metaRow.getKey());
		metaRowObj.put("groupKey", metaRow.getGroupKey());
		metaRowObj.put("rowType", RowType.toString(metaRow.getRowType()));
		metaRowObj.put("rowHeight", metaRow.getRowHeight());
		metaRowObj.put("defaultLayer", metaRow.getDefaultLayer());
		JSONArray cellArray = new JSONArray();
		JSONArray cellKeyArray = new JSONArray();
		for (int j = 0; j < metaRow.size(); j++) {
			MetaGridCell metaCell = metaRow.get(j);
			JSONObject cellObj = new JSONObject();
			cellKeyArray.put(metaCell.getKey());
			cellObj.put("key", metaCell.getKey());
			cellObj.put("caption", metaCell.getCaption());
			cellObj.put("cellType", metaCell.getCellType());
			cellObj.put("columnKey", metaCell.getColumnKey());
			cellObj.put("tableKey", metaCell.getTableKey());
			cellObj.put("defaultValue", metaCell.getDefaultValue());
			cellObj.put("defaultFormulaValue", metaCell.getDefaultFormulaValue());
			cellObj.put("valueDependency", metaCell.getValueDependency());
			cellObj.put("valueChanged", metaCell.getValueChanged());
			cellObj.put("isColExpand", metaCell.isColumnExpand());
			cellObj.put("columnArea", metaCell.getColumnArea());
			cellObj.put("isSelect", metaCell.isSelect());
			// Cross values keep the map's insertion order. Date values are turned into epoch
			// milliseconds so the client gets a plain number.
			if (metaCell.getCrossValue() != null) {
				JSONObject crossValueObj = new JSONObject();
				JSONArray valuesObj = new JSONArray();

				LinkedHashMap<String, MultiKeyNode> crossValueMap = metaCell.getCrossValueMap();
				Iterator<Map.Entry<String, MultiKeyNode>> it = crossValueMap.entrySet().iterator();
				for (; it.hasNext();) {
					Map.Entry<String, MultiKeyNode> entry = it.next();
					MultiKeyNode node = entry.getValue();
					Object value = node.getValue();
					if (value instanceof Date) {
						// Example: a Date one second after the epoch is sent as the number 1000.
						value = ((Date)value).getTime();
					}
					JSONObject crossObj = new JSONObject();
					crossObj.put("dataType", node.getDataType());
					crossObj.put("value", value);
					// The map key becomes "columnKey", so each cross value names the column it
					// belongs to.
					crossObj.put("columnKey", entry.getKey());
					valuesObj.put(crossObj);
				}
				crossValueObj.put("values", valuesObj);
				cellObj.put("crossValue", crossValueObj);
			}
			cellArray.put(cellObj);
		}
		metaRowObj.put("cells", cellArray);
		metaRowObj.put("cellKeys", cellKeyArray);
		return metaRowObj;
	}
	/**
	 * 初始化行操作的事件
	 * @param jsonObj
	 */
	private void initRowEvent(JSONObject jsonObj) {
		// hasRowChange is true when a focus-row-changed script exists or the grid has sub-detail
		// components, so a grid with sub-details reports row changes even without a script. A
		// script whose content is empty counts as absent.
		MetaGrid metaGrid = grid.getMetaObject();
		
		boolean rowClick = (metaGrid.getRowClick() != null && !metaGrid.getRowClick().getContent().isEmpty());
		jsonObj.put("hasRowClick", rowClick);
		// Sub-details are looked up by the grid's key. A null result or an empty list both count
		// as having no sub-grid.
		List<IComponent> subDetails = grid.getForm().getLookup().getSubDetails(grid.getKey());
		boolean hasSubGrid = (subDetails != null && subDetails.size() > 0);
		boolean focusRowChanged = (metaGrid.getFocusRowChanged() != null && !metaGrid.getFocusRowChanged().getContent().isEmpty()); 
		jsonObj.put("hasRowChange", hasSubGrid || focusRowChanged);
		
		boolean rowDbClick = (metaGrid.getRowDblClick() != null && !metaGrid.getRowDblClick().getContent().isEmpty());
		jsonObj.put("hasRowDblClick", rowDbClick);
	}
	/**
	 * 配置提供分页信息对象
	 * 
	 * @return
	 */
	private JSONObject initPageInfoObject() throws Throwable {
		// isUsePaging is true for any nonzero load type. Example: a page range at index 2 with 50
		// rows per page sends currentPage 3 and pageRowCount 50.
		JSONObject pageInfo = new JSONObject();
		pageInfo.put("pageLoadType", PageLoadType.toString(grid.getPageLoadType()));
		pageInfo.put("isUsePaging", grid.getPageLoadType() != 0);
		// The page index is zero-based on the server and one-based here; with no page range the
		// client gets page 1 and a row count of 0.
		pageInfo.put("currentPage", grid.getPageRange() == null ? 1 : grid.getPageRange().getCurPageIndex() + 1);
		pageInfo.put("pageRowCount", grid.getPageRange() == null ? 0 : grid.getPageRange().getPageRowcount());
		// The total page and row counts come straight from the grid and do not depend on whether a
		// page range is present.
		pageInfo.put("totalPage", grid.getTotalPage());
		pageInfo.put("totalRowCount", grid.getTotalRowCount());
		return pageInfo;
	}

	/**
	 * 配置表格对象样式
	 * 
	 * @return
	 */
	private JSONObject initColModelObject() throws Throwable {
		// Builds one entry per leaf column of the current grid model, so a grouped header adds
		// only its leaves. The leaf at position i is named "column" + i, the name that group
		// headers reference through startColumnName.
		JSONObject colModelObj = new JSONObject();
		MetaGrid realMetaGrid = grid.getMetaObject();
		// Falls back to the original meta grid when there is no current one; the column loop above
		// still reads the current grid model.
		if (realMetaGrid == null) {
			realMetaGrid = grid.getOrgMetaObject();
		}

		// 配置列
		JSONArray gridColumns = new JSONArray();
		for (int i = 0; i < grid.getGridModel().getLeafColumns().size(); i++) {
			JSONObject colObj = null;
			GridColumn gridColumn = grid.getGridModel().getLeafColumns().get(i);
			// Each leaf column is expected to carry a MetaGridColumn as its meta object, which the
			// cast requires.
			MetaGridColumn metaColumn = (MetaGridColumn) gridColumn.getMetaObject();

			// 第i列数据
			colObj = new JSONObject();
			colObj.put("key", gridColumn.getKey());
			colObj.put("label", gridColumn.getCaption());
			colObj.put("formulaCaption", gridColumn.getFormulaCaption());
			if (metaColumn.getRefColumn() != null) {
				// A reference column marks this leaf as produced by column expansion, and the key
				// of the referenced column is sent with it.
				colObj.put("isExpandCol", true);
				colObj.put("refColumn", metaColumn.getRefColumn().getKey());
			}
			colObj.put("name", "column" + i);
			colObj.put("index", i);
			colObj.put("width", gridColumn.getWidth());
			// "hidden" comes from the runtime visibility of the column, while "visible" and
			// "visibleDependency" are the meta definitions the client may evaluate.
			colObj.put("hidden", !gridColumn.isVisible());
			colObj.put("sortable", gridColumn.isSortable());
			colObj.put("visible", metaColumn.getVisible());
			colObj.put("visibleDependency", metaColumn.getVisibleDependency());
			colObj.put("columnType", ColumnType.toString(metaColumn.getColumnType()));
			gridColumns.put(colObj);
		}
		// 需要将tree的那一列设为不可编辑
		if (grid.hasTree()) {
			// Precondition: the tree index must be a valid position in gridColumns, because
			// org.json throws JSONException for an index past the end.
			JSONObject colObj = gridColumns.getJSONObject(grid.getTreeIndex());
			colObj.put("editable", false);
		}
		
		JSONObject cellIdLook = new JSONObject();
		// The cell lookup is keyed by cell key across all rows of the resolved meta grid, and
		// colIndex is the cell's position within its own row.
		MetaGridRowCollection rowCollection = realMetaGrid.getRowCollection();
		for (int i = 0; i < rowCollection.size(); i++) {
			MetaGridRow metaGRow = rowCollection.get(i);
			for (int j = 0; j < metaGRow.size(); j++) {
				MetaGridCell metaGCell = metaGRow.get(j);
				// Cells without a key are skipped, since the lookup object is keyed by the cell
				// key; a later cell with the same key overwrites an earlier one.
				if (metaGCell.getKey() == null || metaGCell.getKey().length() == 0) {
					continue;
				}
				JSONObject cellObj = new JSONObject();
				cellObj.put("colIndex", j);
				cellObj.put("key", metaGCell.getKey());
				this.initColumnEditType(cellObj, metaGCell);
				cellIdLook.put(metaGCell.getKey(), cellObj);
				
				// 以行的方式指定是否为选择字段
				if (metaGRow.getRowType() == 2 && metaGCell.getCellType() == 201 && metaGCell.isSelect()) {
					// The cell position j is used as a column index here, so this relies on the
					// cells of a type-2 row lining up with the leaf columns.
					JSONObject columObj = gridColumns.getJSONObject(j);
					columObj.put("isSelect", true);
				}
			}
		}

		colModelObj.put("columns", gridColumns);
		colModelObj.put("cells", cellIdLook);
		return colModelObj;
	}
	/**
	 * 初始化单元格类型
	 * 
	 * @param colObj
	 * @param metaCell
	 * @throws Throwable
	 */
	private void initColumnEditType(JSONObject colObj, MetaGridCell metaCell) throws Throwable {

		// Writes the common cell settings through JSONHelper.writeToJSON, which takes a default
		// value as its last argument. It then switches on the numeric cell type to add edittype,
		// formatter and usually an editOptions object. Types the switch does not list get only the
		// common settings. Each case casts getProperties() to the properties class of its type.
		JSONObject options = null;
		JSONHelper.writeToJSON(colObj, "hasDB", metaCell.hasDataBinding(), false);
		JSONHelper.writeToJSON(colObj, "columnKey", metaCell.getColumnKey(), "");
		JSONHelper.writeToJSON(colObj, "tableKey", metaCell.getTableKey(), "");
		JSONHelper.writeToJSON(colObj, "backColor", metaCell.getBackColor(), "");
		JSONHelper.writeToJSON(colObj, "foreColor", metaCell.getForeColor(), "");
		JSONHelper.writeToJSON(colObj, "isRequired", metaCell.isRequired(), false);
		if (metaCell.getFormat() != null) {
			// For types 200, 201, 208 and 211, the "center" written below is passed to the same
			// helper after this alignment; which value is kept depends on that helper.
			JSONHelper.writeToJSON(colObj, "align", HAlignment.toString(metaCell.getFormat().getHAlign()), "Left");
		}

		switch (metaCell.getCellType()) {
		case 200: {
			JSONHelper.writeToJSON(colObj, "align", "center", "");
			JSONHelper.writeToJSON(colObj, "edittype", "button", "");
			JSONHelper.writeToJSON(colObj, "formatter", "button", "");
			JSONHelper.writeToJSON(colObj, "isAlwaysShow", true, false);
			// onclick falls back to an empty string, so the key is present even when the button
			// has no click script.
			MetaButtonProperties btPro = (MetaButtonProperties) metaCell.getProperties();
			options = new JSONObject();
			options.put("icon", btPro.getIcon());
			options.put("onclick", btPro.getOnClick() == null ? "" : btPro.getOnClick().getContent());
			colObj.put("editOptions", options);
			break;
		}

		case 201: {

			JSONHelper.writeToJSON(colObj, "align", "center", "");
			JSONHelper.writeToJSON(colObj, "edittype", "checkBox", "");
			JSONHelper.writeToJSON(colObj, "formatter", "checkbox", "");
			JSONHelper.writeToJSON(colObj, "isAlwaysShow", true, false);
			options = new JSONObject();
			// Checkbox cells get an empty editOptions object rather than none, so the client
			// always finds the key.
			colObj.put("editOptions", options);
			break;
		}

		case 202:
		case 204: {
			JSONHelper.writeToJSON(colObj, "edittype", "comboBox", "");
			JSONHelper.writeToJSON(colObj, "formatter", "custom", "");
			JSONHelper.writeToJSON(colObj, "customedit", true, false);
			options = new JSONObject();
			
			// The source type decides which of the fields below is used: 0 items, 1 formula, 2
			// SQL, 3 status machine, 4 parameter group.
			int sourceType = -1;// 数据源类型: 0-定量值 1-公式 2-SQL语句
			String groupKey = null;
			
			MetaListBoxItemCollection metaItems = null;//定量值
			MetaBaseScript formulaItems = null; //公式
			MetaQueryDef queryDef = null; //sql语句
			
			List<String> dependencyFields = null; //依赖字段
			
			// Type 202 reads check-list-box properties. Every other type reaching this branch
			// (204) reads combo box properties, which also supply integerValue.
			if (metaCell.getCellType() == 202) {
				MetaCheckListBoxProperties pro = (MetaCheckListBoxProperties) metaCell.getProperties();
				sourceType = pro.getSourceType();
				metaItems = pro.getItems();
				groupKey = pro.getGroupKey();
				formulaItems = pro.getFormulaItems();
				queryDef = pro.getQueryDef();
				dependencyFields = pro.getDependedFields();
				
				options.put("type", "checklistbox");
				options.put("globalItems", pro.getGlobalItems());
			} else {
				MetaComboBoxProperties pro = (MetaComboBoxProperties) metaCell.getProperties();
				sourceType = pro.getSourceType();
				groupKey = pro.getGroupKey();
				metaItems = pro.getItems();
				formulaItems = pro.getFormulaItems();
				queryDef = pro.getQueryDef();
				dependencyFields = pro.getDependedFields();
				
				options.put("type", "combobox");
				options.put("globalItems", pro.getGlobalItems());
				options.put("integerValue", pro.isIntegerValue());
			}
			
			options.put("sourceType", sourceType);
			// Fixed items are sent in collection order, each serialized by its own toJSON.
			if (sourceType == 0) {
				JSONArray items = new JSONArray();
				for (int i = 0; i < metaItems.size(); i++) {
					MetaDefaultItem item = metaItems.get(i);
					items.put(item.toJSON());
				}
				options.put("items", items);
			} else if (sourceType == 1) {
				if (formulaItems != null) {
					options.put("formula", formulaItems.getContent());
				}
			} else if (sourceType == 2) { //SQL查询
				// The statement is sent only when a query definition is present.
				if (queryDef != null) {
					options.put("statement", queryDef.getStatement().getContent());
				}
				JSONArray paraArray = new JSONArray();
				if (queryDef != null && queryDef.getParameterCollection() != null) {
					for (MetaParameter parameter : queryDef.getParameterCollection()) {
						JSONObject jsonObject = new JSONObject();
						String content = "";
						// The parameter's content depends on its source: 0 sends the literal
						// value, 1 the formula, 2 the field key, and any other source sends "".
						// Example: a source-2 parameter with field key X becomes {sourceType 2,
						// value "X"}.
						switch (parameter.getSourceType()) {
						case 0:
							content = parameter.getValue();
							break;
						case 1:
							content = parameter.getFormula();
							break;
						case 2:
							content = parameter.getFieldKey();
							break;
						default:
							break;
						}
						jsonObject.put("sourceType", parameter.getSourceType());
						jsonObject.put("value", content);
						paraArray.put(jsonObject);
					}
					// Fields the query depends on are merged into the cell's dependency list
					// without duplicates. This changes the list returned by the properties object
					// in place.
					for (int i = 0; i < queryDef.getDependedFields().size(); i++) {
						String field = queryDef.getDependedFields().get(i);
						if (!dependencyFields.contains(field)) {
							dependencyFields.add(field);
						}
					}
				}
				// "queryParas" is always sent for SQL sources and is empty when there is no query
				// definition.
				options.put("queryParas", paraArray);
			} else if (sourceType == 3) { //状态机
				JSONArray items = new JSONArray();
				// Status items come from the status collection of the whole form, looked up by
				// form key. No "items" key is written when there is none.
				MetaStatusCollection statusCollection = MetaUtil.getStatusCollection(form.getVE().getMetaFactory(), form.getMetaForm().getKey());
				if (statusCollection!=null) {
					MetaStatus metaStatus = null;
					for (Iterator<MetaStatus> it = statusCollection.iterator(); it.hasNext();) {
						JSONObject obj = new JSONObject();
						metaStatus = it.next();
						obj.put("value", metaStatus.getValue());
						obj.put("caption", metaStatus.getCaption());
						items.put(obj);
					}
					options.put("items", items);
				}
			} else if (sourceType == 4) { //参数组
				// The parameter group is resolved by the group key taken from the cell properties,
				// and "items" is written only when the group exists.
				MetaParaGroup metaParaGroup = MetaUtil.getParaGroup(form.getVE().getMetaFactory(), form.getMetaForm(), groupKey);
				if (metaParaGroup!=null) {
					JSONArray items = new JSONArray();
					MetaParaItem metaParaItem = null;
					for (Iterator<MetaParaItem> it = metaParaGroup.iterator(); it.hasNext();) {
						metaParaItem = it.next();
						JSONObject obj = new JSONObject();
						obj.put("value", metaParaItem.getValue());
						obj.put("caption", metaParaItem.getCaption());
						items.put(obj);
					}
					options.put("items", items);
				}
			}
			
			// For SQL sources this list already includes the query's depended fields merged above.
			options.put("dependedFields", dependencyFields);
			colObj.put("editOptions", options);
			break;
		}

		case 205: {
			MetaDatePickerProperties dateProperties = (MetaDatePickerProperties) metaCell.getProperties();
			JSONHelper.writeToJSON(colObj, "edittype", "datePicker", "");
			JSONHelper.writeToJSON(colObj, "formatter", "custom", "");
			JSONHelper.writeToJSON(colObj, "customedit", true, false);
			options = new JSONObject();
			// The date format comes from the cell properties, while isNoTimeZone is always sent as
			// false for this picker.
			options.put("formatStr", dateProperties.getDateFormat());
			options.put("isOnlyDate", dateProperties.isOnlyDate());
			options.put("isNoTimeZone", false);
			colObj.put("editOptions", options);
			break;
		}

		case 254: {
			MetaUTCDatePickerProperties utcDateProperties = (MetaUTCDatePickerProperties) metaCell.getProperties();
			JSONHelper.writeToJSON(colObj, "edittype", "utcDatePicker", "");
			JSONHelper.writeToJSON(colObj, "formatter", "custom", "");
			JSONHelper.writeToJSON(colObj, "customedit", true, false);
			options = new JSONObject();
			// The UTC picker uses a fixed date pattern, date-only or date-time, rather than a
			// configured one.
			options.put("formatStr", utcDateProperties.isOnlyDate() ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss");
			options.put("isOnlyDate", utcDateProperties.isOnlyDate());
			options.put("isNoTimeZone", false);
			colObj.put("editOptions", options);
			break;
		}

		case 206:
		case 241:
		case 242: {
			MetaDictProperties dictProperties = (MetaDictProperties) metaCell.getProperties();
			JSONHelper.writeToJSON(colObj, "edittype", "dict", "");
			JSONHelper.writeToJSON(colObj, "formatter", "custom", "");
			JSONHelper.writeToJSON(colObj, "customedit", true, false);
			options = new JSONObject();
			// The item key, multi-select and dynamic flags, refKey, root and state mask are copied
			// from the dictionary properties as given.
			options.put("itemKey", dictProperties.getItemKey());
			options.put("multiSelect", dictProperties.isAllowMultiSelection());
			options.put("independent", dictProperties.isIndependent());
			options.put("isDynamic", dictProperties.isDynamic());
			options.put("isCompDict", dictProperties.isCompDict());
			options.put("refKey", dictProperties.getRefKey());
			options.put("root", dictProperties.getRoot());
			options.put("stateMask", dictProperties.getStateMask());
			
			JSONObject itemFilters = new JSONObject();
			// A missing filter list is treated as empty. Filters are grouped under their item key,
			// so two filters with the same item key keep only the last.
			int count = dictProperties.getFilters() == null ? 0 : dictProperties.getFilters().size();
			for (int i = 0; i < count; i++) {
				MetaItemFilter itemFilter = dictProperties.getFilters().get(i);
				String typeDefKey = itemFilter.getTypeDefKey();
				JSONArray filters =  new JSONArray();
				int filterIndex = 0;
				// filterIndex restarts at 0 for each item filter and counts its filters in
				// iteration order.
				for (MetaFilter filter : itemFilter) {
					JSONObject filterObj = new JSONObject();
					JSONArray refValue = new JSONArray();
					filterObj.put("filterIndex", filterIndex++);
					filterObj.put("cond", filter.getCondition());
					// Depended fields are joined with commas. Example: fields A and B give "A,B".
					filterObj.put("dependency", StringUtil.join(",", filter.getDependedFields().iterator()));
					filterObj.put("typeDefKey", typeDefKey);
					//控制值，参数，表单元数据类型字段
					int filterType = filter.getType();
					for(MetaFilterValue fieldValue : filter){
						JSONObject filterValueJson = new JSONObject();
						filterValueJson.put("type", fieldValue.getType());
						// Only filter types 0, 2 and 3 set "refVal"; for other types the value
						// entry carries just its own type.
						if (filterType == 0) { //常量
							filterValueJson.put("refVal", fieldValue.getRefValueKey());
						} else if (filterType == 2) { //表单参数
							filterValueJson.put("refVal", fieldValue.getParaValue());
						}else if (filterType == 3){ //元数据字段
							filterValueJson.put("refVal", fieldValue.getParaValue());
						}
						refValue.put(filterValueJson);
					}
					filterObj.put("filterVals", refValue);
					filters.put(filterObj);
				}
				itemFilters.put(itemFilter.getItemKey(), filters);
			}
			options.put("itemFilters", itemFilters);
			colObj.put("editOptions", options);
			break;
		}

		case 208: {
			JSONHelper.writeToJSON(colObj, "align", "center", "");
			JSONHelper.writeToJSON(colObj, "edittype", "hyperLink", "");
			JSONHelper.writeToJSON(colObj, "formatter", "hyperlink", "");
			JSONHelper.writeToJSON(colObj, "isAlwaysShow", true, false);
			MetaHyperLinkProperties hlpro = (MetaHyperLinkProperties) metaCell.getProperties();
			options = new JSONObject();
			// url, target show type and onclick are sent together, with onclick falling back to an
			// empty string when there is no click script.
			options.put("url", hlpro.getURL());
			options.put("targetType", hlpro.getTargetShowType());
			options.put("onclick", hlpro.getOnClick() == null ? "" : hlpro.getOnClick().getContent());
			colObj.put("editOptions", options);
			break;
		}

		case 209: {
			// Label cells get edittype and formatter but no editOptions.
			JSONHelper.writeToJSON(colObj, "edittype", "label", "");
			JSONHelper.writeToJSON(colObj, "formatter", "label", "");
			JSONHelper.writeToJSON(colObj, "customedit", true, false);
			break;
		}

		case 210: {
			JSONHelper.writeToJSON(colObj, "edittype", "numberEditor", "");
			JSONHelper.writeToJSON(colObj, "formatter", "custom", "");
			JSONHelper.writeToJSON(colObj, "customedit", true, false);
			options = new JSONObject();
			MetaNumberEditorProperties numberProperties = (MetaNumberEditorProperties) metaCell.getProperties();
			// Precision and scale are sent under the names decPrecision and decScale, along with
			// the display options of the number editor.
			options.put("decPrecision", numberProperties.getPrecision());
			options.put("decScale", numberProperties.getScale());
			options.put("promptText", numberProperties.getPromptText());
			options.put("useSep", numberProperties.isUseGroupingSeparator());
			options.put("selectOnFocus", numberProperties.isSelectOnFocus());
			options.put("roundingMode", numberProperties.getRoundingMode());
			options.put("negtiveForeColor", numberProperties.getNegtiveForeColor());
			options.put("zeroString", numberProperties.getZeroString());
			colObj.put("editOptions", options);
			break;
		}

		case 211: {
			JSONHelper.writeToJSON(colObj, "align", "center", "");
			JSONHelper.writeToJSON(colObj, "edittype", "image", "");
			JSONHelper.writeToJSON(colObj, "formatter", "image", "");
			JSONHelper.writeToJSON(colObj, "isAlwaysShow", true, false);
			MetaImageProperties imagePro = (MetaImageProperties) metaCell.getProperties();
			options = new JSONObject();
			// The image source type, image, stretch and cut flags and max size are copied from the
			// image properties.
			options.put("sourceType", imagePro.getSourceType());
			options.put("image", imagePro.getImage());
			options.put("stretch", imagePro.isStretch());
			options.put("imageCut", imagePro.isImageCut());
			options.put("maxSize", imagePro.getMaxSize());
			options.put("onclick", imagePro.getOnClick() == null ? "" : imagePro.getOnClick().getContent());
			colObj.put("editOptions", options);
			break;
		}

		case 214: {
			JSONHelper.writeToJSON(colObj, "edittype", "textButton", "");
			JSONHelper.writeToJSON(colObj, "formatter", "custom", "");
			JSONHelper.writeToJSON(colObj, "customedit", true, false);
			MetaTextButtonProperties tbtPro = (MetaTextButtonProperties) metaCell.getProperties();
			options = new JSONObject();
			// The text button sends the same text options as the text editor, plus onclick.
			options.put("onclick", tbtPro.getOnClick() == null ? "" : tbtPro.getOnClick().getContent());
			options.put("textCase", tbtPro.getCaseType());
			options.put("invalidChars", tbtPro.getInvalidChars());
			options.put("maxLength", tbtPro.getMaxLength());
			options.put("promptText", tbtPro.getPromptText());
			options.put("trim", tbtPro.isTrim());
			options.put("selectOnFocus", tbtPro.isSelectOnFocus());
			options.put("mask", tbtPro.getMask());
			options.put("icon", tbtPro.getIcon());
			options.put("preIcon", tbtPro.getPreIcon());
			options.put("embedText", tbtPro.getEmbedText());
			colObj.put("editOptions", options);
			break;
		}

		case 215: {
			JSONHelper.writeToJSON(colObj, "edittype", "textEditor", "");
			JSONHelper.writeToJSON(colObj, "formatter", "custom", "");
			JSONHelper.writeToJSON(colObj, "customedit", true, false);
			options = new JSONObject();
			MetaTextEditorProperties teProperties = (MetaTextEditorProperties) metaCell.getProperties();
			options.put("textCase", teProperties.getCaseType());
			options.put("invalidChars", teProperties.getInvalidChars());
			options.put("maxLength", teProperties.getMaxLength());
			options.put("promptText", teProperties.getPromptText());
			options.put("trim", teProperties.isTrim());
			options.put("selectOnFocus", teProperties.isSelectOnFocus());
			options.put("mask", teProperties.getMask());
			options.put("icon", teProperties.getIcon());
			options.put("preIcon", teProperties.getPreIcon());
			options.put("embedText", teProperties.getEmbedText());
			colObj.put("editOptions", options);
			break;
		}
		
		case 20001: {
			JSONHelper.writeToJSON(colObj, "edittype", "dynamic", "");
			JSONHelper.writeToJSON(colObj, "formatter", "custom", "");
			JSONHelper.writeToJSON(colObj, "customedit", true, false);
			MetaDynamicProperties dynamicPro = (MetaDynamicProperties) metaCell.getProperties();
			options = new JSONObject();
			// The type formula and its dependency are passed through as the properties return
			// them.
			options.put("typeFormula", dynamicPro.getTypeFormula());
			options.put("typeDependency", dynamicPro.getTypeDependency());
			colObj.put("editOptions", options);
			break;
		}
		}
	}
	/**
	 * 初始化分组表头信息
	 * 
	 * @return
	 */
	private JSONArray initGroupHeadersJSON() {
		// Starts from the top-level columns of the grid model and collects one header array per
		// nesting level.
		JSONArray groupHeaders = new JSONArray();
		this.initGroupHeaderArray(this.grid.getGridModel().getColumns(), groupHeaders);
		return groupHeaders;
	}

	
	/**
	 * 递归计算GridColumn的JSON信息
	 * @param columns
	 * @param groupHeaders
	 */
	private void initGroupHeaderArray(ArrayList<GridColumn> columns, JSONArray groupHeaders) {
		// Handles one level at a time, breadth first. Each column with children becomes a header
		// object, and the columns from their getColumnArray form the next level. Leaf columns at
		// this level are not carried forward. Example: top columns [A(B(E,F),C), D] give level one
		// with A spanning E, F and C (3 columns) and level two with B spanning E and F.
		JSONArray groupHeaderArray = new JSONArray();
		ArrayList<GridColumn> nextColumns = new ArrayList<GridColumn>();
		for (int i = 0; i < columns.size(); i++) {
			GridColumn column = columns.get(i);
			if (column.getChildCount() > 0) {
				JSONObject groupHeaderObj = new JSONObject();
				ArrayList<Integer> leafColumns = new ArrayList<Integer>();
				this.calcLeafColumns(column, leafColumns);
				// The span starts at the first leaf found depth-first, which assumes a group's
				// leaves are contiguous in leaf order.
				groupHeaderObj.put("startColumnName", "column" + leafColumns.get(0));
				// The span is the number of leaves under the column at any depth, not its count of
				// direct children.
				groupHeaderObj.put("numberOfColumns", leafColumns.size());
				groupHeaderObj.put("titleText", column.getCaption());
				groupHeaderArray.put(groupHeaderObj);
				nextColumns.addAll(column.getColumnArray());
			}
		}
		if (groupHeaderArray.length() > 0) {
			groupHeaders.put(groupHeaderArray);
		}
		// Recursion stops once no group on the current level contributed child columns.
		if(nextColumns.size() > 0) {
			this.initGroupHeaderArray(nextColumns, groupHeaders);
		}
	}
	
	/**
	 * 计算单元格下的叶子结点
	 * @param column
	 * @param leafColumns
	 */
	private void calcLeafColumns(GridColumn column, ArrayList<Integer> leafColumns) {
		// Depth first, it adds the position of each leaf in the grid model's leaf list. A leaf
		// missing from that list adds -1, as indexOf returns.
		for (int i = 0; i < column.getChildCount(); i++) {
			GridColumn child = column.getChildColumn(i);
			if (child.getChildCount() == 0) {
				//child为叶子节点
				int colIndex = grid.getGridModel().getLeafColumns().indexOf(child);
				leafColumns.add(colIndex);
			} else {
				calcLeafColumns(child, leafColumns);
			}
		}
	}
}
