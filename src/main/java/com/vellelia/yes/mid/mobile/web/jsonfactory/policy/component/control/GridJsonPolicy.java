/*
 * Builds the JSON description of a grid component from its runtime model and metadata: columns,
 * cell editors, data, paging, errors, row events, metadata rows, grouped row areas, check rules
 * and bookmarks. impl is the entry point; it stores the grid and form in fields and then calls the
 * private helpers, which read those fields. initColModelObject passes each keyed cell to
 * initColumnEditType, which picks editor keys by cell type. Column names are "column" plus the
 * leaf column index, and the group header helpers refer to columns by that same name. At the end
 * of its main block impl batch-updates the grid model and clears the grid's first-show flag, so a
 * later call leaves out the group headers unless the enabled state changed.
 */
package com.vellelia.yes.mid.mobile.web.jsonfactory.policy.component.control;

import com.vellelia.yes.common.json.JSONHelper;
import com.vellelia.yes.common.struct.MultiKeyNode;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.meta.persist.dom.form.component.control.properties.MetaDynamicProperties;
import com.vellelia.yes.mid.mobile.web.form.component.BaseComponent;
import com.vellelia.yes.mid.mobile.web.form.component.grid.Grid;
import com.vellelia.yes.mid.mobile.web.form.component.grid.GridColumn;
import com.vellelia.yes.mid.mobile.web.jsonfactory.BaseComponentJsonPolicy;
import com.vellelia.yes.view.behavior.NumberBaseBehavior;
import com.vellelia.yigo.common.def.ColumnType;
import com.vellelia.yigo.common.def.PageLoadType;
import com.vellelia.yigo.common.def.RowType;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaParaGroup;
import com.vellelia.yigo.meta.commondef.MetaParaItem;
import com.vellelia.yigo.meta.commondef.MetaStatus;
import com.vellelia.yigo.meta.commondef.MetaStatusCollection;
import com.vellelia.yigo.meta.dataobject.MetaParameter;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaUICheckRule;
import com.vellelia.yigo.meta.form.MetaUICheckRuleCollection;
import com.vellelia.yigo.meta.form.component.control.MetaDefaultItem;
import com.vellelia.yigo.meta.form.component.control.MetaHyperLink;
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
import com.vellelia.yigo.view.model.unit.IUnitBehavior;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adds grid-specific keys after the base policy has written its common keys. The two fields are
 * reassigned on every impl call, so one instance always reflects the last grid it rendered.
 */
public class GridJsonPolicy extends BaseComponentJsonPolicy {

	/**
	 * Assigned by impl from the component argument; every helper below reads it, so the helpers
	 * are only meaningful once impl has set it.
	 */
	protected Grid grid;

	/**
	 * Assigned by impl; initColumnEditType reads it to reach the meta factory and the meta form
	 * key.
	 */
	protected IForm form;

	public GridJsonPolicy() {
	}

	/**
	 * The base policy runs first, and only then is the component cast to Grid, so a component of
	 * another type fails with a ClassCastException before any grid key is written. Everything
	 * inside the try block must succeed before the grid's state changes at its end.
	 */
	@Override
	public void impl(IForm form, JSONObject parentObj, JSONObject jsonObj, BaseComponent component, Object flag)
			throws Throwable {
		super.impl(form, parentObj, jsonObj, component, flag);
		grid = (Grid) component;
		MetaGrid metaGrid = grid.getMetaObject();
		this.form = form;
		IMetaFactory metaFactory = form.getVE().getMetaFactory();
		try {
			JSONObject dataModelObj = new JSONObject();
			// Header rows change only on first show or when the enabled state has changed; on
			// other calls the groupHeaders key is not written at all.
			if (grid.isFirstShow() || grid.isEnableChanged()) {
				JSONArray groupHeaders = initGroupHeadersJSON();
				jsonObj.put("groupHeaders", groupHeaders);
			}

			// The first-show flag is read here before it is cleared at the end of this block, so
			// the data object on the first call is built with true.
			JSONObject dataObj = grid.getGridModel().createDataObject(grid.isFirstShow(), true);
			JSONObject colModelObj = initColModelObject();
			dataModelObj.put("colModel", colModelObj);
			dataModelObj.put("data", dataObj);
			jsonObj.put("dataModel", dataModelObj);

			JSONObject pageInfo = initPageInfoObject();
			jsonObj.put("pageInfo", pageInfo);
			// Gathers the grid model's current cell errors and row errors under one object so both
			// travel with each refresh.
			JSONObject errorInfoes = new JSONObject();
			errorInfoes.put("cells", grid.getGridModel().createErrorCellInfoes());
			errorInfoes.put("rows", grid.getGridModel().createErrorRowInfoes());
			jsonObj.put("errorInfoes", errorInfoes);
			initRowEvent(jsonObj);
			jsonObj.put("hasRowExpand", grid.hasRowExpand());
			jsonObj.put("hasColExpand", this.grid.hasColumnExpand());
			jsonObj.put("rowExpandIndex", grid.getRowExpandIndex());
			jsonObj.put("showRowHead", grid.isShowRowHead());
			jsonObj.put("selectFieldIndex", grid.getSelectFieldIndex());
			// The primary key names come from the form metadata for the grid's bound table key.
			String[] primaryKeys = MetaUtil.getPrimaryKeys(metaFactory, form.getMetaForm(),
					grid.getTableKey());
			jsonObj.put("primaryKeys", primaryKeys);
			MetaGridRow detailMetaRow = metaGrid.getDetailMetaRow();
			int treeIndex = grid.getTreeIndex();
			MetaGridCell treeMetaCell = null;
			// A tree index of -1 means there is no tree column: treeType is then written as -1 and
			// treeExpand as false. Otherwise the tree settings come from the detail row's cell at
			// that index.
			if (treeIndex != -1) {
				treeMetaCell = detailMetaRow.get(treeIndex);
			}
			jsonObj.put("treeType", treeMetaCell == null ? -1 : treeMetaCell.getTreeType());
			jsonObj.put("treeExpand", treeMetaCell == null ? false : treeMetaCell.isExpand());
			jsonObj.put("treeColIndex", grid.getTreeIndex());
			jsonObj.put("canInsert", grid.canInsert());
			jsonObj.put("canDelete", grid.canDelete());
			jsonObj.put("canShift", grid.canShift());
			MetaTable metaTable = MetaUtil.getBindingMetaTable(metaFactory, form.getMetaForm(),
					grid.getTableKey());
			// The sequence column takes precedence: selectColumn is written only when the bound
			// table has no sequence column but has a SelectField entry. A null table writes
			// neither key.
			if (metaTable != null && metaTable.getSequenceColumn() != null) {
				jsonObj.put("seqColumn", metaTable.getSequenceColumn().getKey());
			} else {
				if (metaTable != null && metaTable.get("SelectField") != null) {
					jsonObj.put("selectColumn", metaTable.get("SelectField"));
				}
			}

			JSONObject metaRowInfo = new JSONObject();
			metaRowInfo.put("dtlRowIndex", metaGrid.getDetailMetaRowIndex());
			JSONArray metaRows = new JSONArray();
			{
				Iterator<MetaGridRow> it = metaGrid.getRowCollection().iterator();
				JSONObject metaRowObj;
				MetaGridRow metaRow;
				// Tracks how deep each metadata row sits inside row groups. Starting at -1, a
				// first group head sets 0 and a nested head sets 1. A detail row with two grouped
				// cells sets 2, and each group tail then lowers the level by one, for example 1
				// and then 0. Any other row resets the level to -1.
				int groupLevel = -1;
				while ((it.hasNext())) {
					metaRow = it.next();
					metaRowObj = toJsonByRow(metaRow);
					if (metaRow.getRowType() == 1 && metaRow.isGroupHead()) {
						metaRowObj.put("isGroupHead", true);
						groupLevel++;
					} else if (metaRow.getRowType() == 2) {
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
					// At -1 the row lies outside any group, so no rowGroupLevel key is written for
					// it.
					if (groupLevel != -1) {
						metaRowObj.put("rowGroupLevel", groupLevel);
					}
					metaRows.put(metaRowObj);
				}
			}
			metaRowInfo.put("rows", metaRows);
			jsonObj.put("metaRowInfo", metaRowInfo);
			if (grid.getMetaObject().getDetailMetaRow() != null) {
				jsonObj.put("rowHeight", grid.getMetaObject().getDetailMetaRow().getRowHeight());
			}
			// These two steps run only after every key above has been written. If anything in the
			// block throws, neither step runs and the grid keeps its first-show flag for the next
			// attempt.
			grid.getGridModel().batchUpdate();
			grid.setFirstShow(false);
		} catch (Throwable e) {
			// Prints the trace and rethrows, so the caller still receives the failure and none of
			// the keys below are written.
			e.printStackTrace();
			throw e;
		}
		JSONArray rootGroupBkmkArray = new JSONArray();
		// The LoadForm service sends the form before its document, so a grid not yet shown has no
		// root bookmark: its array stays empty.
		if (this.grid.getViewDataModel().getRootBkmk() != null) {
			this.initRootGroupBkmk((GroupRowBkmk) this.grid.getViewDataModel().getRootBkmk(), rootGroupBkmkArray);
		}
		jsonObj.put("rootGroupBkmk", rootGroupBkmkArray);
		// These flags and the event scripts below are written outside the try block, so they are
		// added only after the main block has completed.
		jsonObj.put("newEmptyRow", metaGrid.isNewEmptyRow());
		jsonObj.put("hideGroup4Editing", metaGrid.isHideGroup4Editing());
		jsonObj.put("hasGroupRow", grid.hasRowGroup()); 
		MetaTable metaTable = MetaUtil.getBindingMetaTable(metaFactory, form.getMetaForm(),
				grid.getTableKey());
		if (metaTable != null) {
			jsonObj.put("hasSequenceCol", metaTable.getSequenceColumn() != null);
		}
		// Only a sub-detail grid names its parent grid key; every other grid writes an empty
		// string.
		jsonObj.put("parentGrid", metaGrid.isSubDetail() ? metaGrid.getParentGridKey() : "");
		// The script texts are written only when non-empty; initRowEvent has already written the
		// matching boolean flags from the same tests.
		if (metaGrid.getRowClick() != null && !metaGrid.getRowClick().getContent().isEmpty())
			jsonObj.put("rowClick", metaGrid.getRowClick().getContent());
		if (metaGrid.getRowDblClick() != null && !metaGrid.getRowDblClick().getContent().isEmpty())
			jsonObj.put("rowDblClick", metaGrid.getRowDblClick().getContent());
		if (metaGrid.getRowInsert() != null && !metaGrid.getRowInsert().getContent().isEmpty())
			jsonObj.put("rowInsert", metaGrid.getRowInsert().getContent());
		if (metaGrid.getRowDelete() != null && !metaGrid.getRowDelete().getContent().isEmpty())
			jsonObj.put("rowDelete", metaGrid.getRowDelete().getContent());
		if (metaGrid.getFocusRowChanged() != null && !metaGrid.getFocusRowChanged().getContent().isEmpty())
			jsonObj.put("focusRowChanged", metaGrid.getFocusRowChanged().getContent());
		// Reads back the object put inside the try block; reaching this line means that block
		// completed, so the key is present.
		JSONObject metaRowInfo = jsonObj.getJSONObject("metaRowInfo");
		metaRowInfo.put("rowGroupInfo", this.initRowGroupInfo());
		// Holds one array per metadata row, in the same order as metaRowInfo.rows, so the client
		// can match rules to rows by index.
		jsonObj.put("rowCheckRules", this.initRowCheckRules());
		// Adds one array of expanded column keys for each column expand entry, in the model's
		// order.
		JSONArray expandModel = new JSONArray();
		for (int i = 0; i < this.grid.getViewDataModel().getColumnExpandModel().size(); i++) {
			GridViewAreaExpandInfo expandInfo = this.grid.getViewDataModel().getColumnExpandModel().get(i);
			Object[] colKeys = expandInfo.getExpandColumnKeys().toArray();
			expandModel.put(colKeys);
		}
		jsonObj.put("expandModel", expandModel);
	}
	
	/**
	 * Walks the group tree depth-first and puts only leaf bookmarks in the array, so the group
	 * structure is flattened. For example, a root holding leaf A, a group of B and C, and then
	 * leaf D yields A, B, C, D.
	 */
	private void initRootGroupBkmk(GroupRowBkmk rootBkmk, JSONArray rootArray) {
		for (int i = 0; i < rootBkmk.getRowCount(); i++) {
			IRowBkmk rowBkmk = rootBkmk.getRowAt(i);
			if (rowBkmk instanceof GroupRowBkmk) {
				initRootGroupBkmk((GroupRowBkmk) rowBkmk, rootArray);
			} else {
				rootArray.put((rowBkmk.getBookmark()));
			}
		}
	}

	/**
	 * Writes an entry for every metadata row, using an empty array when a row has a null or empty
	 * rule collection, so that position i always belongs to row i. Each rule keeps its formula
	 * content and error message.
	 */
	private JSONArray initRowCheckRules() {
		JSONArray rows = new JSONArray();
		MetaGrid metaGrid = grid.getMetaObject();
		Iterator<MetaGridRow> it = metaGrid.getRowCollection().iterator();
		while (it.hasNext()) {
			JSONArray rowCheckRules = new JSONArray();
			MetaGridRow metaRow = it.next();
			MetaUICheckRuleCollection checkRuleCollection = metaRow.getCheckRuleCollection();
			if (checkRuleCollection != null) {
				for (int i = 0; i < checkRuleCollection.size(); i++) {
					JSONObject checkRuleObj = new JSONObject();
					MetaUICheckRule checkRule = checkRuleCollection.get(i);
					checkRuleObj.put("content", checkRule.getContent());
					checkRuleObj.put("errorMsg", checkRule.getErrorInfo());
					rowCheckRules.put(checkRuleObj);
				}
			}
			rows.put(rowCheckRules);
		}
		return rows;
	}

	/**
	 * Only the first row area found in the root row layer is described; if none exists the result
	 * is an empty array. Inside that area, groups become nested arrays, rows become row objects,
	 * and objects of any other type are skipped.
	 */
	private JSONArray initRowGroupInfo() {
		MetaGrid metaGrid = grid.getMetaObject();
		MetaGridRowLayer rootRowLayer = metaGrid.getRowLayer();
		int count = rootRowLayer.getObjectCount();
		MetaGridRowArea rowArea = null;
		for (int i = 0; i < count; i++) {
			IMetaGridRowObject object = rootRowLayer.getObject(i);
			// object type 2: row area
			if (object.getObjectType() == 2) {
				rowArea = (MetaGridRowArea) object;
				break;
			}
		}
		JSONArray areaRowArray = new JSONArray();
		if (rowArea == null) {
			return areaRowArray;
		}

		int objectCount = rowArea.getObjectCount();
		IMetaGridRowObject metaObject = null;
		for (int i = 0; i < objectCount; i++) {
			metaObject = rowArea.getObject(i);
			// object type 1: row group, 0: row
			if (metaObject.getObjectType() == 1) {
				areaRowArray.put(toJSONByRowGroup((MetaGridRowGroup) metaObject));
			} else if (metaObject.getObjectType() == 0) {
				areaRowArray.put(toJsonByRow((MetaGridRow) metaObject));
			}
		}
		return areaRowArray;
	}

	/**
	 * Recurses into nested groups so the array nesting mirrors the group nesting. Every object
	 * whose type is not 1 is cast to a row.
	 */
	private JSONArray toJSONByRowGroup(MetaGridRowGroup group) {
		JSONArray groupArray = new JSONArray();
		IMetaGridRowObject metaObj;
		for (int i = 0; i < group.getObjectCount(); i++) {
			metaObj = group.getObject(i);
			if (metaObj.getObjectType() == 1) {
				groupArray.put(toJSONByRowGroup((MetaGridRowGroup) metaObj));
			} else {
				groupArray.put(toJsonByRow((MetaGridRow) metaObj));
			}
		}
		return groupArray;
	}

	/**
	 * Protected so subclasses can override it. It is shared by the flat row list in impl and by
	 * the grouped row area helpers. The cells and cellKeys arrays are filled in the same loop, so
	 * index j refers to the same cell in both.
	 */
	protected JSONObject toJsonByRow(MetaGridRow metaRow) {
		JSONObject metaRowObj = new JSONObject();
		metaRowObj.put("key", metaRow.getKey());
		metaRowObj.put("groupKey", metaRow.getGroupKey());
		metaRowObj.put("rowType", RowType.toString(metaRow.getRowType()));
		metaRowObj.put("rowHeight", metaRow.getRowHeight());
		metaRowObj.put("defaultLayer", metaRow.getDefaultLayer());

		JSONArray cellArray = new JSONArray();
		JSONArray cellKeyArray = new JSONArray();
		JSONObject cellObj;
		MetaGridCell metaCell;
		for (int j = 0; j < metaRow.size(); j++) {
			metaCell = metaRow.get(j);
			cellObj = new JSONObject();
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
			// Cross values are copied into an array of the same length. A Date becomes its epoch
			// milliseconds from getTime; for example, the epoch start itself is written as 0. All
			// other values are written unchanged.
			if (metaCell.getCrossValue() != null) {
				Object[] crossValue = new Object[metaCell.getCrossValue().getValueCount()];
				for (int k = 0; k < metaCell.getCrossValue().getValueCount(); k++) {
					MultiKeyNode node = metaCell.getCrossValue().getValue(k);
					Object value = node.getValue();
					if (value instanceof Date) {
						value = ((Date) value).getTime();
					}
					crossValue[k] = value;
				}
				cellObj.put("crossValue", crossValue);
			}
			cellArray.put(cellObj);
		}
		metaRowObj.put("cells", cellArray);
		metaRowObj.put("cellKeys", cellKeyArray);
		return metaRowObj;
	}

	/**
	 * hasRowChange is true when the form lookup lists sub-detail components for this grid key, or
	 * when a non-empty focus-row-changed script exists. With neither, it is false.
	 */
	private void initRowEvent(JSONObject jsonObj) {
		MetaGrid metaGrid = grid.getMetaObject();
		boolean rowClick = metaGrid.getRowClick() != null
				&& !metaGrid.getRowClick().getContent().isEmpty();
		jsonObj.put("hasRowClick", rowClick);
		List<IComponent> subDetails = this.grid.getForm().getLookup().getSubDetails(this.grid.getKey());
		boolean hasSubGrid = subDetails != null && subDetails.size() > 0;
		boolean focusRowChanged = metaGrid.getFocusRowChanged() != null
				&& !metaGrid.getFocusRowChanged().getContent().isEmpty();
		jsonObj.put("hasRowChange", hasSubGrid || focusRowChanged);
		boolean rowDbClick = metaGrid.getRowDblClick() != null
				&& !metaGrid.getRowDblClick().getContent().isEmpty();
		jsonObj.put("hasRowDblClick", rowDbClick);
		
	}

	/**
	 * A page load type of -1 means paging is off. currentPage is one-based: a page range whose
	 * current index is 0 reports 1. Without a page range, the current page is 1 and the page row
	 * count is 0.
	 */
	private JSONObject initPageInfoObject() throws Throwable {
		JSONObject pageInfo = new JSONObject();
		pageInfo.put("pageLoadType", PageLoadType.toString(grid.getPageLoadType()));
		pageInfo.put("isUsePaging", grid.getPageLoadType() != -1);
		pageInfo.put("currentPage", grid.getPageRange() == null ? 1 : grid.getPageRange().getCurPageIndex() + 1);
		pageInfo.put("pageRowCount", grid.getPageRange() == null ? 0 : grid.getPageRange().getPageRowcount());
		pageInfo.put("totalPage", grid.getTotalPage());
		pageInfo.put("totalRowCount", grid.getTotalRowCount());
		return pageInfo;
	}

	/**
	 * Produces two parts: columns, indexed by leaf column position, and cells, a map from cell key
	 * to its editor description. The "column" plus index name written here is the same name
	 * initGroupHeaderArray uses for startColumnName, so the two must stay in step.
	 */
	private JSONObject initColModelObject() throws Throwable {
		JSONObject colModelObj = new JSONObject();
		MetaGrid realMetaGrid = grid.getMetaObject();
		// Falls back to the grid's original metadata when the current metadata object is null.
		if (realMetaGrid == null) {
			realMetaGrid = grid.getOrgMetaObject();
		}
		JSONArray gridColumns = new JSONArray();
		for (int i = 0; i < grid.getGridModel().getLeafColumns().size(); i++) {
			JSONObject colObj = null;
			GridColumn gridColumn = grid.getGridModel().getLeafColumns().get(i);
			MetaGridColumn metaColumn = (MetaGridColumn) gridColumn.getMetaObject();
			colObj = new JSONObject();
			colObj.put("key", gridColumn.getKey());
			colObj.put("label", gridColumn.getCaption());
			colObj.put("formulaCaption", gridColumn.getFormulaCaption());
			if(metaColumn.getRefColumn() != null) {
				// 标识展开列的标识
				colObj.put("isExpandCol", true);
				colObj.put("refColumn", metaColumn.getRefColumn().getKey());
			}
			colObj.put("name", "column" + i);
			colObj.put("index", i);
			colObj.put("width", gridColumn.getWidth());
			colObj.put("hidden", !gridColumn.isVisible());
			colObj.put("sortable", gridColumn.isSortable());
			colObj.put("visible", metaColumn.getVisible());
			colObj.put("visibleDependency", metaColumn.getVisibleDependency());
			colObj.put("columnType", ColumnType.toString(metaColumn.getColumnType()));
			gridColumns.put(colObj);
		}
		// The tree index is used directly as a position in the leaf column array, so the tree
		// column is forced to be non-editable.
		if (grid.hasTree()) {
			JSONObject colObj = gridColumns.getJSONObject(grid.getTreeIndex());
			colObj.put("editable", false);
		}
		JSONObject cellIdLook = new JSONObject();
		MetaGridRowCollection rowCollection = realMetaGrid.getRowCollection();
		// The cell at position j in any row is paired with leaf column j. Cells with a null or
		// empty key are skipped. If two rows share a cell key, JSONObject.put keeps the later
		// row's entry.
		for (int i = 0; i < rowCollection.size(); i++) {
			MetaGridRow metaGRow = rowCollection.get(i);
			for (int j = 0; j < metaGRow.size(); j++) {
				MetaGridCell metaGCell = metaGRow.get(j);
				GridColumn gridColumn = grid.getGridModel().getLeafColumns().get(j);
				if (metaGCell.getKey() == null || metaGCell.getKey().length() == 0) {
					continue;
				}
				JSONObject cellObj = new JSONObject();
				cellObj.put("colIndex", j);
				cellObj.put("key", metaGCell.getKey());IUnitBehavior unitBehavior = null;
				// Row type 2 takes the column's detail behavior, and row type 0 takes the fixed
				// behavior for that cell key. Any other row type passes null, which only the
				// number editor branch reads.
				if (metaGRow.getRowType() == 2) {
					unitBehavior = gridColumn.getDetailBehavior();
				} else if (metaGRow.getRowType() == 0) {
					// 表头固定格子
					unitBehavior = gridColumn.getFixUnitBehavior(metaGCell.getKey());
				}
				this.initColumnEditType(unitBehavior, cellObj, metaGCell);
				cellIdLook.put(metaGCell.getKey(), cellObj);
				// Cell type 201 is the one initColumnEditType turns into a checkbox; a selected
				// one in a type 2 row marks its whole column as isSelect.
				if (metaGRow.getRowType() == 2
						&& metaGCell.getCellType() == 201
						&& metaGCell.isSelect()) {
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
	 * Writes six keys common to all cells, then lets the cell type choose edittype, formatter and,
	 * for most types, an editOptions object. Each branch casts the cell's properties to its own
	 * type-specific class, so properties of another class throw. Unlisted cell types receive only
	 * the common keys.
	 */
	private void initColumnEditType(IUnitBehavior behavior, JSONObject colObj, MetaGridCell metaCell)
			throws Throwable {
		IMetaFactory metaFactory = form.getVE().getMetaFactory();
		JSONObject options = null;
		JSONHelper.writeToJSON(colObj, "hasDB", metaCell.hasDataBinding(), false);
		JSONHelper.writeToJSON(colObj, "columnKey", metaCell.getColumnKey(), "");
		JSONHelper.writeToJSON(colObj, "tableKey", metaCell.getTableKey(), "");
		JSONHelper.writeToJSON(colObj, "backColor", metaCell.getBackColor(), "");
		JSONHelper.writeToJSON(colObj, "foreColor", metaCell.getForeColor(), "");
		JSONHelper.writeToJSON(colObj, "isRequired", metaCell.isRequired(), false);
		switch (metaCell.getCellType()) {
		case 200:
			JSONHelper.writeToJSON(colObj, "align", "center", "");
			JSONHelper.writeToJSON(colObj, "edittype", "button", "");
			JSONHelper.writeToJSON(colObj, "formatter", "button", "");
			JSONHelper.writeToJSON(colObj, "isAlwaysShow", true, false);
			MetaButtonProperties btPro = (MetaButtonProperties) metaCell.getProperties();
			options = new JSONObject();
			options.put("icon", btPro.getIcon());
			options.put("onclick", btPro.getOnClick() == null ? "" : btPro.getOnClick().getContent());
			colObj.put("editOptions", options);
			break;
		case 201:
			JSONHelper.writeToJSON(colObj, "align", "center", "");
			JSONHelper.writeToJSON(colObj, "edittype", "checkBox", "");
			JSONHelper.writeToJSON(colObj, "formatter", "checkbox", "");
			JSONHelper.writeToJSON(colObj, "isAlwaysShow", true, false);
			options = new JSONObject();
			colObj.put("editOptions", options);
			break;
		case 202:
		case 204:
			JSONHelper.writeToJSON(colObj, "edittype", "comboBox", "");
			JSONHelper.writeToJSON(colObj, "formatter", "custom", "");
			JSONHelper.writeToJSON(colObj, "customedit", true, false);
			options = new JSONObject();
			int sourceType = -1;
			String groupKey = null;
			MetaListBoxItemCollection metaItems = null;
			MetaBaseScript formulaItems = null;
			MetaQueryDef queryDef = null;
			List<String> dependencyFields = null;
			// Types 202 and 204 collect the same property fields into shared locals, so the
			// source-type handling below serves both editors. They differ only in the type string
			// written.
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
			}
			options.put("sourceType", sourceType);
			// source types: 0 items, 1 formula, 2 query, 3 status, 4 parameter group
			if (sourceType == 0) {
				// Static items are serialized one by one through each item's own toJSON.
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
			} else if (sourceType == 2) {
				// Each parameter's value is chosen by the parameter's own source type: 0 gives its
				// value, 1 its formula and 2 its field key. Any other type gives an empty string,
				// and the source type is written alongside the value.
				if (queryDef != null) {
					options.put("statement", queryDef.getStatement().getContent());
				}
				JSONArray paraArray = new JSONArray();
				if (queryDef != null && queryDef.getParameterCollection() != null) {
					for (MetaParameter parameter : queryDef.getParameterCollection()) {
						JSONObject jsonObject = new JSONObject();
						String content = "";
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
					// Merges the query's depended fields into the editor's list, skipping any
					// field already present, so a field named in both lists appears once.
					for (int i = 0; i < queryDef.getDependedFields().size(); i++) {
						String field = queryDef.getDependedFields().get(i);
						if (!dependencyFields.contains(field)) {
							dependencyFields.add(field);
						}
					}
				}
				options.put("queryParas", paraArray);
			} else if (sourceType == 3) {
				// Items come from the status collection of the owning form key; when that
				// collection is null, no items key is written.
				JSONArray items = new JSONArray();
				MetaStatusCollection statusCollection = MetaUtil.getStatusCollection(
						metaFactory, form.getMetaForm().getKey());
				if (statusCollection != null) {
					Iterator<MetaStatus> it = statusCollection.iterator();
					MetaStatus metaStatus = null;
					while (it.hasNext()) {
						JSONObject obj = new JSONObject();
						metaStatus = it.next();
						obj.put("value", metaStatus.getValue());
						obj.put("caption", metaStatus.getCaption());
						items.put(obj);
					}
					options.put("items", items);
				}
			} else if (sourceType == 4) {
				// Items come from the parameter group named by the properties' group key; a
				// missing group leaves the items key out.
				MetaParaGroup metaParaGroup = MetaUtil.getParaGroup(
						metaFactory, form.getMetaForm(), groupKey);
				if (metaParaGroup != null) {
					JSONArray items = new JSONArray();
					Iterator<MetaParaItem> it = metaParaGroup.iterator();
					MetaParaItem metaParaItem = null;
					while (it.hasNext()) {
						metaParaItem = it.next();
						JSONObject obj = new JSONObject();
						obj.put("value", metaParaItem.getValue());
						obj.put("caption", metaParaItem.getCaption());
						items.put(obj);
					}
					options.put("items", items);
				}
			}
			// Written for every source type, including the ones that produce no items.
			options.put("dependedFields", dependencyFields);
			colObj.put("editOptions", options);
			break;
		case 205:
			// The format string is read from the properties, unlike the UTC picker below, which
			// derives it from isOnlyDate alone.
			MetaDatePickerProperties dateProperties= (MetaDatePickerProperties) metaCell.getProperties();
			JSONHelper.writeToJSON(colObj, "edittype", "datePicker", "");
			JSONHelper.writeToJSON(colObj, "formatter", "custom", "");
			JSONHelper.writeToJSON(colObj, "customedit", true, false);
			options = new JSONObject();
			options.put("formatStr", dateProperties.getDateFormat());
			options.put("isOnlyDate", dateProperties.isOnlyDate());
			options.put("isNoTimeZone", false);
			colObj.put("editOptions", options);
			break;
		case 206:
		case 241:
		case 242:
			MetaDictProperties dictProperties = (MetaDictProperties) metaCell.getProperties();
			JSONHelper.writeToJSON(colObj, "edittype", "dict", "");
			JSONHelper.writeToJSON(colObj, "formatter", "custom", "");
			JSONHelper.writeToJSON(colObj, "customedit", true, false);
			options = new JSONObject();
			options.put("itemKey", dictProperties.getItemKey());
			options.put("multiSelect", dictProperties.isAllowMultiSelection());
			options.put("independent", dictProperties.isIndependent());
			options.put("isDynamic", dictProperties.isDynamic()); // 是否为动态词典 
			options.put("isCompDict", dictProperties.isCompDict());
			options.put("refKey", dictProperties.getRefKey());
            options.put("root", dictProperties.getRoot());
			options.put("stateMask", dictProperties.getStateMask()); //DictStateMask 掩码
			JSONObject itemFilters = new JSONObject();
			MetaItemFilter itemFilter;
			// A null filter list counts as zero, which leaves itemFilters empty. Results are keyed
			// by item key, so two item filters with the same key keep only the later one.
			int count = dictProperties.getFilters() == null ? 0 : dictProperties.getFilters().size();
			for (int i = 0; i < count; i++) {
				itemFilter = dictProperties.getFilters().get(i);
				String typeDefKey = itemFilter.getTypeDefKey();
				JSONArray filters = new JSONArray();
				// filterIndex restarts at 0 for each item filter, numbering its filters 0, 1, 2
				// and so on in iteration order.
				int filterIndex = 0;
				for (MetaFilter filter : itemFilter) {
					JSONObject filterObj = new JSONObject();
					JSONArray refValue = new JSONArray();
					filterObj.put("filterIndex", filterIndex++);
					filterObj.put("cond", filter.getCondition());
					// Depended fields are joined into one comma-separated string, so fields A and
					// B are written as "A,B".
					filterObj.put("dependency", StringUtil.join(",", filter.getDependedFields().iterator()));
					filterObj.put("typeDefKey", typeDefKey);
					int filterType = filter.getType();
					for (MetaFilterValue fieldValue : filter) {
							JSONObject filterValueJson = new JSONObject();
							filterValueJson.put("type", fieldValue.getType());
							// Filter types other than 0 and 2 write only each value's type, with
							// no refVal.
							if(filterType == 0) {
								filterValueJson.put("refVal", fieldValue.getRefValueKey());
							} else if(filterType == 2) { //参数项值
								filterValueJson.put("refVal", fieldValue.getParaValue());
							}
							refValue.put((filterValueJson));
					}
					filterObj.put("filterVals", refValue);
					filters.put(filterObj);
				}
				itemFilters.put(itemFilter.getItemKey(), filters);
			}
			options.put("itemFilters", itemFilters);
			colObj.put("editOptions", options);
			break;
		case 208:
			JSONHelper.writeToJSON(colObj, "align", "center", "");
			JSONHelper.writeToJSON(colObj, "edittype", "hyperLink", "");
			JSONHelper.writeToJSON(colObj, "formatter", "hyperlink", "");
			JSONHelper.writeToJSON(colObj, "isAlwaysShow", true, false);
			// Link target and click script come from the hyperlink properties; a missing click
			// script is written as an empty string.
			MetaHyperLinkProperties hlpro = (MetaHyperLinkProperties) metaCell.getProperties();
			options = new JSONObject();
			options.put("url", hlpro.getURL());
			options.put("targetType", MetaHyperLink.getTargetShowTypeStr(hlpro.getTargetShowType()));
			options.put("onclick", hlpro.getOnClick() == null ? "" : hlpro.getOnClick().getContent());
			colObj.put("editOptions", options);
			break;
		case 209:
			// A label cell needs no editOptions, so it gets only the edit and format keys.
			JSONHelper.writeToJSON(colObj, "edittype", "label", "");
			JSONHelper.writeToJSON(colObj, "formatter", "label", "");
			JSONHelper.writeToJSON(colObj, "customedit", true, false);
			break;
		case 210:
			JSONHelper.writeToJSON(colObj, "edittype", "numberEditor", "");
			JSONHelper.writeToJSON(colObj, "formatter", "custom", "");
			JSONHelper.writeToJSON(colObj, "customedit", true, false);
			options = new JSONObject();
			// Precision, scale and display options come from the properties, while the separators
			// come from the behavior chosen by the caller.
			MetaNumberEditorProperties numberProperties = (MetaNumberEditorProperties) metaCell.getProperties();
			options.put("decPrecision", numberProperties.getPrecision());
			options.put("decScale", numberProperties.getScale());
			options.put("promptText", numberProperties.getPromptText());
			options.put("useSep", numberProperties.isUseGroupingSeparator());
			// Separators and grouping size come from the unit behavior, which must be a
			// NumberBaseBehavior for number cells; rows without a behavior omit them.
			NumberBaseBehavior nbehavior = (NumberBaseBehavior) behavior;
			if (nbehavior != null) {
				options.put("decSep", nbehavior.getScaleSeparator());
				options.put("sep", nbehavior.getGroupingSeparator());
				options.put("groupingSize", nbehavior.getGroupingSize());
			}
			options.put("selectOnFocus", numberProperties.isSelectOnFocus());
			options.put("roundingMode", numberProperties.getRoundingMode());
			options.put("negtiveForeColor", numberProperties.getNegtiveForeColor());
			options.put("zeroString", numberProperties.getZeroString());
			colObj.put("editOptions", options);
			break;
		case 211:
			JSONHelper.writeToJSON(colObj, "align", "center", "");
			JSONHelper.writeToJSON(colObj, "edittype", "image", "");
			JSONHelper.writeToJSON(colObj, "formatter", "image", "");
			JSONHelper.writeToJSON(colObj, "isAlwaysShow", true, false);
			// Image options are copied straight from the image properties; a missing click script
			// becomes an empty string.
			MetaImageProperties imagePro = (MetaImageProperties) metaCell.getProperties();
			options = new JSONObject();
			options.put("sourceType", imagePro.getSourceType());
			options.put("image", imagePro.getImage());
			options.put("stretch", imagePro.isStretch());
			options.put("imageCut", imagePro.isImageCut());
			options.put("maxSize", imagePro.getMaxSize());
			options.put("onclick", imagePro.getOnClick() == null ? "" : imagePro.getOnClick().getContent());
			colObj.put("editOptions", options);
			break;
		case 214:
			JSONHelper.writeToJSON(colObj, "edittype", "textButton", "");
			JSONHelper.writeToJSON(colObj, "formatter", "custom", "");
			JSONHelper.writeToJSON(colObj, "customedit", true, false);
			// Writes the same text options as the text editor branch, plus a click script that is
			// empty when none is set.
			MetaTextButtonProperties tbtPro = (MetaTextButtonProperties) metaCell
					.getProperties();
			options = new JSONObject();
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
		case 215:
			JSONHelper.writeToJSON(colObj, "edittype", "textEditor", "");
			JSONHelper.writeToJSON(colObj, "formatter", "custom", "");
			JSONHelper.writeToJSON(colObj, "customedit", true, false);
			options = new JSONObject();
			MetaTextEditorProperties teProperties = (MetaTextEditorProperties) metaCell
					.getProperties();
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
		case 254:
			MetaUTCDatePickerProperties utcDateProperties= (MetaUTCDatePickerProperties) metaCell.getProperties();
			JSONHelper.writeToJSON(colObj, "edittype", "utcDatePicker", "");
			JSONHelper.writeToJSON(colObj, "formatter", "custom", "");
			JSONHelper.writeToJSON(colObj, "customedit", true, false);
			options = new JSONObject();
			// Dates without a time use "yyyy-MM-dd" and all others "yyyy-MM-dd HH:mm:ss";
			// isNoTimeZone is written as false, as it is in the plain date picker.
			options.put("formatStr", utcDateProperties.isOnlyDate() ? "yyyy-MM-dd" : "yyyy-MM-dd HH:mm:ss");
			options.put("isOnlyDate", utcDateProperties.isOnlyDate());
			options.put("isNoTimeZone", false);
			colObj.put("editOptions", options);
			break;
		case 20001:
			JSONHelper.writeToJSON(colObj, "edittype", "dynamic", "");
			JSONHelper.writeToJSON(colObj, "formatter", "custom", "");
			JSONHelper.writeToJSON(colObj, "customedit", true, false);
			// Sends the formula and the dependency that decide the editor type for this cell.
			MetaDynamicProperties dynamicPro = (MetaDynamicProperties) metaCell.getProperties();
			options = new JSONObject();
			options.put("typeFormula", dynamicPro.getTypeFormula());
			options.put("typeDependency", dynamicPro.getTypeDependency());
			colObj.put("editOptions", options);
			break; 
		default:
			break;
		}
	}

	/**
	 * Starts from the top-level columns and returns one array per header level, from the top level
	 * down.
	 */
	private JSONArray initGroupHeadersJSON() {
		JSONArray groupHeaders = new JSONArray();
		initGroupHeaderArray(grid.getGridModel().getColumns(), groupHeaders);
		return groupHeaders;
	}

	/**
	 * Handles one header level per call. Each column with children gives an entry spanning its
	 * leaf columns, and those children form the next level. For top columns A with leaves A1 and
	 * A2, leaf B, and C with C1 holding x and y plus leaf C2, the leaf indexes are 0 to 5. Level
	 * one gives A at column0 spanning 2 and C at column3 spanning 3. Level two gives C1 at column3
	 * spanning 2. Level three adds nothing and stops.
	 */
	private void initGroupHeaderArray(ArrayList<GridColumn> columns, JSONArray groupHeaders) {
		JSONArray groupHeaderArray = new JSONArray();
		ArrayList<GridColumn> nextColumns = new ArrayList<GridColumn>();
		for (int i = 0; i < columns.size(); i++) {
			GridColumn column = columns.get(i);
			if (column.getChildCount() > 0) {
				JSONObject groupHeaderObj = new JSONObject();
				ArrayList<Integer> leafColumns = new ArrayList<Integer>();
				calcLeafColumns(column, leafColumns);
				groupHeaderObj.put("startColumnName", "column" + leafColumns.get(0));
				groupHeaderObj.put("numberOfColumns", leafColumns.size());
				groupHeaderObj.put("titleText", column.getCaption());
				groupHeaderArray.put(groupHeaderObj);
				nextColumns.addAll(column.getColumnArray());
			}
		}
		// A level made only of leaf columns adds no empty array, and recursion ends once a level
		// contributes no child columns.
		if (groupHeaderArray.length() > 0) {
			groupHeaders.put(groupHeaderArray);
		}
		if (nextColumns.size() > 0) {
			initGroupHeaderArray(nextColumns, groupHeaders);
		}
	}

	/**
	 * Collects leaf positions depth-first in child order, using each leaf's index in the grid
	 * model's leaf column list. Column C above, for example, yields 3, 4 and 5.
	 */
	private void calcLeafColumns(GridColumn column, ArrayList<Integer> leafColumns) {
		for (int i = 0; i < column.getChildCount(); i++) {
			GridColumn child = column.getChildColumn(i);
			if (child.getChildCount() == 0) {
				int colIndex = grid.getGridModel().getLeafColumns().indexOf(child);
				leafColumns.add(colIndex);
			} else {
				this.calcLeafColumns(child, leafColumns);
			}
		}
	}

}
