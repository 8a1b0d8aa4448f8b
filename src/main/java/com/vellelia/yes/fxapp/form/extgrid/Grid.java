/*
 * Grid is a form component that keeps a GridModel of columns, rows and cells, builds that model
 * from MetaGrid metadata, and pushes each change to a JavaFX view. The view is the GridImpl
 * returned by toNode, and the skin and ExtGrid are reached through the bridge. Cell writes pass
 * through the cell's IUnitBehavior and then CellUnitValueHandler, and row inserts and deletes are
 * reported to GridHandler.rowOpt. setMetaObject must run before buildColumnHeader, setEnable,
 * insertAutoRowAndGroup and the empty-row helpers, because they read realMeta. Every skin call is
 * skipped while getGridSkin returns null, but ExtGrid calls are not guarded.
 */
package com.vellelia.yes.fxapp.form.extgrid;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.extgrid.model.GridCell;
import com.vellelia.yes.fxapp.form.extgrid.model.GridColumn;
import com.vellelia.yes.fxapp.form.extgrid.model.GridModel;
import com.vellelia.yes.fxapp.form.extgrid.model.GridRow;
import com.vellelia.yes.fxapp.form.extgrid.skin.GridSkin;
import com.vellelia.yes.fxapp.form.extgrid.skin.cell.GridCellView;
import com.vellelia.yes.fxapp.ui.data.ShowSubDetailData;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.behavior.CellBehaviorFactory;
import com.vellelia.yes.view.display.grid.ShowGridData;
import com.vellelia.yes.view.handler.CellUnitValueHandler;
import com.vellelia.yes.view.handler.GridHandler;
import com.vellelia.yes.view.util.GridUtils;
import com.vellelia.yes.view.util.SubDetailUtil;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.meta.form.component.MetaFont;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.IMetaGridRowObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCellFormat;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.grid.GridDataModel;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridColumn;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;
import com.vellelia.yigo.view.model.component.grid.PageRange;
import com.vellelia.yigo.view.model.component.grid.filter.IGridFilter;
import com.vellelia.yigo.view.model.component.grid.handler.IGridHandler;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;

import java.util.Iterator;
import java.util.List;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

public class Grid extends BaseComponent implements IImplGrid {
	Form form = null;
	GridModel model = null;
	GridImpl impl = null;
	CellUnitValueHandler cellValueHandler = null;
	/**
	 * Metadata given by setMetaObject and returned by getMetaObject; it can differ from the
	 * base-class object returned by getOrgMetaObject. It stays null until set, and the
	 * header-building and auto-row methods dereference it.
	 */
	private MetaGrid realMeta = null;
	GridHandler handler = null;
	private GridDataModel viewModel = null;
	/**
	 * Stays null until setPageRange; reset treats a null range as page index 0.
	 */
	private PageRange range = null;
	private String tableKey = "";
	private IGridFilter filter = null;

	private boolean showRowHead = true;
	private int pageLoadType = 0;
	private int pageIndicatorCount = 5;

	private int freezeRowCount = 0;
	private int freezeColumnCount = 0;
	private boolean hasRowGroup = false;
	private boolean hasColumnExpand = false;
	private boolean hasCellExpand = false;
	private boolean hasRowExpand = false;
	private boolean hasRowAreaExpand = false;
	private boolean canInsert = true; // 内部指示是否允许插入行
	private boolean canDelete = true; // 内部指示是否允许删除行
	private boolean canShift = true; // 内部指示是否允许移动行
	private boolean frozenRow = false; // 外观属性：是否允许冻结行
	private boolean frozenColumn = false; // 外观属性：是否允许冻结列
	private boolean bestWidth = true; // 外观属性：是否允许列自适应宽度
	private boolean newEmptyRow = true;// 是否自动携带空行、对象的高级属性
	private boolean hasCustomData = false;// 是否有定制单元格
	private boolean hasTotalRow = false;// 是否有合计行
	private boolean hasFixCellMerge = false;
	private boolean hasDetailCellMerge = false;

	private boolean hideGroup4Editing = false;

	/**
	 * For this field, treeIndex and rowExpandIndex, -1 means absent; hasSelectField and hasTree
	 * test exactly against -1.
	 */
	private int selectFieldIndex = -1;
	private boolean singleSelect = false;
	private int treeIndex = -1;
	private int rowExpandIndex = -1;
	private boolean hasDetailRow = false;
	private boolean hasFixRow = false;

	private boolean multiple = false;

	private int topFixRowCount = 0;
	/**
	 * Auto-inserted detail rows and empty-group rows go at getRowCount() - bottomFixRowCount, so
	 * they land above these trailing rows. For example, with 10 rows and a count of 2 they are
	 * inserted at index 8. topFixRowCount is only stored.
	 */
	private int bottomFixRowCount = 0;

	/**
	 * getGridSkin may return null and is checked at every use, while getExtGrid is dereferenced
	 * directly.
	 */
	private GridBridge bridge = new GridBridgeImpl(this);

	/**
	 * Creates the view data model, the GridImpl node over the shared model, and the two handlers.
	 * realMeta is not set here, so setMetaObject has to follow before any metadata-driven method
	 * is called.
	 */
	public Grid(Form form, IComponentSite componentSite, BaseComponent parent, String tableKey, GridModel model) {
		super(componentSite, parent);
		this.form = form;
		this.model = model;
		this.tableKey = tableKey;

		this.viewModel = new GridDataModel();
		this.impl = new GridImpl(this, this.model);

		this.handler = new GridHandler(form, this);
		this.cellValueHandler = new CellUnitValueHandler(form, this);
	}

	@Override
	public void setVisible(boolean value) {
		super.impl_setVisible(value);
		if (impl.isVisible() == value) {
			return;
		}
		impl.setVisible(value);
		repaint();
	}

	/**
	 * Steps run in a fixed order. GridImpl is always enabled or disabled first. A condition grid
	 * that already has rows then stops without repainting, and tree or row-expand grids only
	 * repaint. Otherwise enabling adjusts group rows and adds auto rows, while disabling strips
	 * them again.
	 */
	public void setEnable(boolean value) throws Throwable {
		super.impl_setEnable(value);
		//无论是否有树，都会执行一遍
		impl.setEnable(value);
		if (this.realMeta.isCondition() && this.getRowCount() > 0) {
			return;
		}
		// 树形结构或行扩展时只重绘
		if (this.hasTree() || this.hasRowExpand()) {
			this.repaint();
			return;
		}
		if (value) {
			if (this.hasRowGroup) {
				if (this.hideGroup4Editing) {
					int rowCount = this.model.getRowCount();
					// Deleting from the end keeps the indices of rows not yet visited valid; rows
					// of type 1 are removed only when hideGroup4Editing is set.
					for (int i = rowCount - 1; i >= 0; i--) {
						GridRow row = this.model.getRow(i);
						if ((row).getRowType() == 1) {
							this.model.deleteRow(i);
						}
					}
				}
			}
			if (this.hasDetailRow) {
				if (this.newEmptyRow) {
					// A grid bound as a sub-detail gets auto rows only while its bound grid has a
					// focus row, that is, while getFocusRowIndex is not -1.
					boolean isBindSubDetail = isSubDetail();
					// 1.1先判断表格绑定是否为表体
					if (isBindSubDetail) {
						// 1.2再判断所绑定的表格是否有焦点行
						if (SubDetailUtil.getBindGrid(this.form, this).getFocusRowIndex() != -1) {
							insertAutoRowAndGroup();
						}
					} else {
						insertAutoRowAndGroup();
					}
				}
			}
		} else {
			// Removes the empty rows and empty-group rows that insertAutoRowAndGroup added while
			// the grid was enabled.
			this.removeAutoRowAndGroup();
		}

		this.repaint();
	}

	public void removeAutoRowAndGroup() throws Throwable {
		// Walks from the last row down, so deleting row i leaves rows below i at their indices.
		// Each deletion goes through deleteRowAt, which also moves focus and notifies the handler.
		for (int i = this.model.getRowCount() - 1; i >= 0; i--) {
			IGridRow row = this.getRowAt(i);
			if (row.isEmptyRow() || row.isInEmptyGroup()) {
				this.deleteRowAt(i);
			}
		}
		needLayout();
	}

	public void setError(boolean flag, String tipMsg) {
		super.impl_setError(flag, tipMsg);
	}

	public void repaint() {
		impl.getGrid().repaint();
	}

	/**
	 * 根据元数据构建表头信息
	 * 
	 * @throws Throwable
	 */
	public void buildColumnHeader() throws Throwable {
		// The model is cleared and the skin told that columns changed before the new columns
		// exist. Top-level metadata columns are then added to the model, with nested ones attached
		// by buildColumns. calcDeep computes the header depth, and the behaviors are bound last.
		this.model.clearAll();

		GridSkin skin = bridge.getGridSkin();
		if (skin != null) {
			skin.columnsChanged();
		}

		// 构建表头
		MetaGridColumnCollection columnCol = this.realMeta.getColumnCollection();
		Iterator<MetaGridColumn> it = columnCol.iterator();
		while (it.hasNext()) {
			MetaGridColumn node = it.next();
			GridColumn column = this.buildColumns(node, null);
			this.model.addColumn(column);
		}

		// 计算总共有多少层
		this.model.calcDeep();
		this.initColumnUnitBehavior();
	}

	private GridColumn buildColumns(MetaGridColumn metaCol, GridColumn parent) throws Throwable {
		// Recursive. Each node is attached to its parent before its own children are built, and
		// the node is returned so the top-level caller can add it to the model.
		GridColumn colNode = new GridColumn();
		colNode.setKey(metaCol.getKey());
		colNode.setMetaObject(metaCol);
		colNode.setCaption(metaCol.getCaption());
		colNode.setFormulaCaption(metaCol.getFormulaCaption());
		// A null sortable value counts as not sortable, because only Boolean.TRUE passes.
		colNode.setSortable(Boolean.TRUE.equals(metaCol.getSortable()));
		colNode.setAutoCaption(metaCol.isAutoCaption());

		if (parent != null) {
			parent.addColumn(colNode);
		}

		MetaGridColumnCollection columnCol = metaCol.getColumnCollection();

		if (columnCol == null) {
			return colNode;
		}

		Iterator<MetaGridColumn> it = columnCol.iterator();

		while (it.hasNext()) {
			MetaGridColumn node = it.next();
			this.buildColumns(node, colNode);
		}

		return colNode;
	}

	/**
	 * 对列设置行为
	 */
	public void initColumnUnitBehavior() {
		//设置行为回调
		CellBehaviorCallback callBack = new CellBehaviorCallback(this);
		// Column i gets the behavior built from cell i of the detail metadata row, so that row
		// needs a cell for every model column. Without a detail row, only the shared callback is
		// set.
		MetaGridRow metaDetailRow = realMeta.getDetailMetaRow();
		int columnCount = this.model.getColumnArray().size();
		for (int i = 0; i < columnCount; i++) {
			GridColumn column = this.model.getColumn(i);
			column.setBehaviorCallBack(callBack);
			if (metaDetailRow != null) {
				IUnitBehavior unitBehavior = CellBehaviorFactory.getInstance().create(form, metaDetailRow.get(i));
				column.setDetailBehavior(unitBehavior);
			}
		}
	}

	public int getRowCount() {
		return this.model.getRowCount();
	}

	/**
	 * 返回实际的列数
	 * @return
	 */
	public int getColumnCount() {
		return this.model.getColumnCount();
	}

	public boolean setColumnVisible(int column, boolean visible) {
		// Returns false without doing anything when the column is already in the requested state.
		// Otherwise it updates the column and positions, notifies the skin, repaints and returns
		// true.
		GridColumn col = this.model.getColumn(column);
		if (col.isVisible() == visible) {
			return false;
		}
		col.setVisible(visible);
		col.toggleVisible(visible);

		model.updateColumnPosition(column, visible);

		GridSkin skin = bridge.getGridSkin();
		if (skin != null) {
			skin.columnsChanged();
		}
		this.repaint();
		return true;
	}

	@Override
	public IGridColumn getGridColumnAt(int column) {
		return this.model.getColumn(column);
	}

	@Override
	public IGridRow getRowAt(int row) {
		return this.model.getRow(row);
	}

	@Override
	public IGridCell getCellAt(int row, int column) {
		// No bounds check; an out-of-range row or column goes straight to the model, unlike
		// setCellForeColor, which ignores such indices.
		return this.getRowAt(row).getCellAt(column);
	}

	public IGridCell getCellAt(int row, String colKey) {
		// Only the column of the location found for the key is used; the row comes from the
		// argument.
		return this.getRowAt(row).getCellAt(form.findCellLocation(colKey).getColumn());
	}

	/**
	 * 给定单元格内容setter
	 * 
	 * @param row
	 * @param column
	 * @param caption
	 */
	public void setCaptionAt(int row, int column, String caption) {
		// Only the unit data caption changes. No change handler runs and no skin update is
		// requested here.
		IGridCell cell = this.model.getCell(row, column);
		cell.getUnitData().setCaption(caption);
	}

	/**
	 * setter，直接以UI方式setValue内容
	 * 
	 * @param row
	 * @param column
	 * @param value
	 */
	public boolean setValueAt(int row, int column, Object value) throws Throwable {
		// Passes runByCalc as true, so the change handler is skipped and only the behavior check
		// and the TEXT refresh happen. insertRow uses this overload for image cells.
		return this.impl_setValueAt(row, column, value, true, false, false);
	}

	@Override
	public boolean setValueAt(int row, String colKey, Object value, boolean valueChanged) throws Throwable {
		return this.setValueAt(row, form.findCellLocation(colKey).getColumn(), value, valueChanged);
	}

	@Override
	public boolean setValueAt(int row, int column, Object value, boolean valueChanged) throws Throwable {
		// Passes runByCalc as false, so on success CellUnitValueHandler.changed runs, with
		// valueChanged as its runValueChanged flag.
		return this.setValueAt(row, column, value, true, valueChanged);
	}
	
	public boolean setValueAt(int row, String colKey, Object value, boolean runByCalc, boolean isDetail) throws Throwable {
		// The fourth argument reaches the five-argument overload in the runValueChanged position.
		return this.setValueAt(row, form.findCellLocation(colKey).getColumn(), value, runByCalc, isDetail);
	}

	public boolean setValueAt(int row, int column, Object value, boolean runValueChanged, boolean isDetail)
			throws Throwable {
		return this.impl_setValueAt(row, column, value, false, runValueChanged, isDetail);
	}

	/**
	 * impl
	 * 
	 * @param row
	 * @param column
	 * @param value
	 * @throws Throwable
	 */
	private boolean impl_setValueAt(int row, int column, Object value, boolean runByCalc, boolean runValueChanged,
			boolean isDetail) throws Throwable {
		// Returns false when the cell has no behavior. Otherwise checkAndSet validates the value
		// and writes it into the cell's unit data. On success it notifies the change handler,
		// unless runByCalc is set, and requests a TEXT refresh. On failure, if this very cell is
		// open in the editor and the editor text differs from the stored caption, the editor is
		// reset from the unit data, so it stops showing the rejected input.
		GridCell cell = (GridCell) this.model.getCell(row, column);
		// 有可能是异常情况，无法找到对应的behavior时，不做任何处理
		IUnitBehavior unitBehavior = cell.getUnitBehavior();
		if (unitBehavior == null)
			return false;
		boolean checkAndSet = false;
		IUnitData unitData = cell.getUnitData();
		checkAndSet = unitBehavior.checkAndSet(this.key, row, column, unitData, value);
		if (checkAndSet) {
			if (!runByCalc) {
				cellValueHandler.changed(row, column, cell.getValue(), runValueChanged, isDetail);
			}
			updateProperty(row, column, "TEXT");
		} else {
			// 如果设置值不成功，考虑编辑状态下的UnitData的内容处理
			ExtGrid grid = bridge.getExtGrid();
			GridCellView cellView = grid.getEditingCellView();
			if (cellView != null) {
				if (grid.getEditingRowIndex() == row && grid.getEditingColumnIndex() == column) {
					String editorText = cellView.getEditorText();
					if (!editorText.equals(unitData.getCaption())) {
						cellView.setEditorValue(unitData);
					}
				}
			}
		}
		return checkAndSet;
	}

	public void addCellValue(int row, int column, IRowBkmk bkmk, Object value, boolean isDetail) throws Throwable {
		// Always passes valueChanged as true, so the value is written to the document.
		this.addCellValue(row, column, bkmk, value, true, isDetail);
	}

	public void addCellValue(int row, int column, IRowBkmk bkmk, Object value, boolean valueChanged, boolean isDetail)
			throws Throwable {
		// When valueChanged is false, nothing happens.
		if (valueChanged) {
			cellValueHandler.setDetailValueToDocument(row, column, bkmk, value);
		}
	}

	public void deleteCellValue(int row, int column, IRowBkmk bkmk) {
		GridUtils.deleteCustomCellValue(form, this, row, column, bkmk);
	}

	/**
	 * 获取实现类中的值
	 * 
	 * @param row
	 * @param cellKey
	 * @return
	 */
	@Override
	public Object getValueAt(int row, String cellKey) {
		return this.getValueAt(row, form.findCellLocation(cellKey).getColumn());
	}

	public Object getValueAt(int row, int column) {
		// An index of -1 in either position yields null; other out-of-range indices are not
		// checked.
		if (row == -1 || column == -1) {
			return null;
		}
		return getCellAt(row, column).getValue();
	}

	/**
	 * 获取单元格的显示文本
	 * 
	 * @param row
	 * @param column
	 * @return
	 */
	public String getCaptionAt(int row, int column) {
		// Returns an empty string for -1 in either position instead of touching the model.
		if (row == -1 || column == -1) {
			return "";
		}
		return this.getCellAt(row, column).getUnitData().getCaption();
	}

	/**
	 * 根据单元格Key获取显示文本
	 * 
	 * @param row
	 * @param cellKey
	 * @return
	 */
	public String getCaptionAt(int row, String cellKey) {
		return this.getCaptionAt(row, form.findCellLocation(cellKey).getColumn());
	}

	public MetaGrid getOrgMetaObject() {
		return (MetaGrid) super.getMetaObject();
	}

	public void setMetaObject(MetaGrid metaGrid) {
		this.realMeta = metaGrid;
	}

	@Override
	public MetaGrid getMetaObject() {
		return realMeta;
	}

	public boolean isShowRowHead() {
		return showRowHead;
	}

	public void setShowRowHead(boolean showRowHead) {
		this.showRowHead = showRowHead;
	}

	public void setHasDetailRow(boolean value) {
		this.hasDetailRow = value;
	}

	public int getPageLoadType() {
		return pageLoadType;
	}

	public void setPageLoadType(int pageLoadType) {
		this.pageLoadType = pageLoadType;
	}

	public void setFreezeRowCount(int value) {
		this.freezeRowCount = value;
	}

	public int getFreezeRowCount() {
		return this.freezeRowCount;
	}

	public void setFreezeColumnCount(int value) {
		this.freezeColumnCount = value;
	}

	public int getFreezeColumnCount() {
		return this.freezeColumnCount;
	}

	/**
	 * Each direction is frozen only when its count is positive. unFrozen tests the same counts, so
	 * changing a count between the two calls changes which unfreeze calls run.
	 */
	public void doFrozen() {
		if (this.freezeRowCount > 0) {
			bridge.getExtGrid().frozenRow(this.freezeRowCount);
		}

		if (this.freezeColumnCount > 0) {
			bridge.getExtGrid().frozenColumn(this.freezeColumnCount);
		}
	}

	public void unFrozen() {
		if (this.freezeRowCount > 0) {
			bridge.getExtGrid().unFrozenRow();
		}

		if (this.freezeColumnCount > 0) {
			bridge.getExtGrid().unFrozenColumn();
		}
	}

	public int getPageIndicatorCount() {
		return pageIndicatorCount;
	}

	public void setPageIndicatorCount(int pageIndicatorCount) {
		this.pageIndicatorCount = pageIndicatorCount;
	}

	public boolean hasFixRow() {
		return hasFixRow;
	}

	public boolean hasDetailRow() {
		return hasDetailRow;
	}

	public void setHasFixRow(boolean hasFixRow) {
		this.hasFixRow = hasFixRow;
	}

	public boolean hasCustomData() {
		return hasCustomData;
	}

	public void setHasCustomData(boolean hasCustomData) {
		this.hasCustomData = hasCustomData;
	}

	public boolean hasRowGroup() {
		return hasRowGroup;
	}

	public void setTopFixRowCount(int topFixRowCount) {
		this.topFixRowCount = topFixRowCount;
	}

	public void setBottomFixRowCount(int bottomFixRowCount) {
		this.bottomFixRowCount = bottomFixRowCount;
	}

	public void setHasRowGroup(boolean hasRowGroup) {
		this.hasRowGroup = hasRowGroup;
	}

	public boolean hasCellExpand() {
		return hasCellExpand;
	}

	public boolean hasColumnExpand() {
		// Cell expansion also counts as column expansion.
		return hasColumnExpand || hasCellExpand;
	}

	public void setHasCellExpand(boolean hasCellExpand) {
		this.hasCellExpand = hasCellExpand;
	}

	public void setHasColumnExpand(boolean hasColumnExpand) {
		this.hasColumnExpand = hasColumnExpand;
	}

	public void setHasRowExpand(boolean hasRowExpand) {
		this.hasRowExpand = hasRowExpand;
	}

	public void setHasRowAreaExpand(boolean hasRowAreaExpand) {
		this.hasRowAreaExpand = hasRowAreaExpand;
	}

	public boolean isNewEmptyRow() {
		return newEmptyRow;
	}

	public void setNewEmptyRow(boolean newEmptyRow) {
		this.newEmptyRow = newEmptyRow;
	}

	public int getTreeIndex() {
		return this.treeIndex;
	}

	public boolean hasTree() {
		return treeIndex != -1;
	}

	public void setTreeIndex(int treeIndex) {
		this.treeIndex = treeIndex;
	}

	public int getRowExpandIndex() {
		return this.rowExpandIndex;
	}

	public void setRowExpandIndex(int rowExpandIndex) {
		this.rowExpandIndex = rowExpandIndex;
	}

	public boolean hasRowExpand() {
		return this.hasRowExpand;
	}

	public boolean hasRowAreaExpand() {
		return hasRowAreaExpand;
	}

	public boolean hasTotalRow() {
		return hasTotalRow;
	}

	public void setHasTotalRow(boolean hasTotalRow) {
		this.hasTotalRow = hasTotalRow;
	}

	public boolean hasFixCellMerge() {
		return hasFixCellMerge;
	}

	public boolean hasDetailCellMerge() {
		return hasDetailCellMerge;
	}

	public boolean hasCellMerge() {
		// True when fixed-row merging, detail-row merging or both are enabled.
		return hasFixCellMerge || hasDetailCellMerge;
	}

	/**
	 * The deepest tree level among the rows; -1 when there are no rows.
	 */
	public int getTreeLevel() {
		int level = -1;
		for (GridRow row : model.getRows()) {
			level = Math.max(level, row.getTreeLevel());
		}
		return level;
	}

	public void setHasFixCellMerge(boolean hasFixCellMerge) {
		this.hasFixCellMerge = hasFixCellMerge;
	}

	public void setHasDetailCellMerge(boolean hasDetailCellMerge) {
		this.hasDetailCellMerge = hasDetailCellMerge;
	}

	public boolean isHideGroup4Editing() {
		return hideGroup4Editing;
	}

	public void setHideGroup4Editing(boolean hideGroup4Editing) {
		this.hideGroup4Editing = hideGroup4Editing;
	}

	public boolean hasSelectField() {
		return selectFieldIndex != -1;
	}

	public int getSelectFieldIndex() {
		return selectFieldIndex;
	}

	public void setSelectFieldIndex(int selectFieldIndex) {
		this.selectFieldIndex = selectFieldIndex;
	}

	/**
	 * Existing auto rows are removed first, so repeated calls do not stack them. The backward loop
	 * makes insertions at or after index i leave rows below i untouched. needRefresh ends true
	 * once any appendEmptyRow call returns an index other than -1, or once an empty group is
	 * added. If it is still false, one detail row is inserted above the bottom fixed rows at group
	 * level 0. For example, an empty grid with no bottom fixed rows gets a detail row at index 0.
	 */
	public void insertAutoRowAndGroup() throws Throwable {
		removeAutoRowAndGroup();
		boolean needRefresh = false;
		int type = -1;
		for (int i = this.model.getRowCount() - 1; i >= 0; --i) {
			// This condition amounts to needRefresh |= (type != -1).
			if (-1 == (type = this.appendEmptyRow(i)) && needRefresh == false)
				needRefresh = false;
			else
				needRefresh = true;
		}

		if (hasRowGroup) {
			if (!hideGroup4Editing) {
				this.appendEmptyGroup();
				needRefresh = true;
			}
		}

		if (!needRefresh) {
			this.insertRow(this.model.getRowCount() - this.bottomFixRowCount, realMeta.getDetailMetaRow(), null,
					0, true);
		}
	}

	@Override
	public String getTableKey() {
		return this.tableKey;
	}

	@Override
	public void reset() throws Throwable {
		// With a null range the page index counts as 0. The page index is reset through GridImpl
		// only when it is not 0, then all rows are cleared.
		int curPageIndex = 0;
		if (range != null) {
			curPageIndex = range.getCurPageIndex();
		}
		if (curPageIndex != 0) {
			impl.restPageIndex();
		}
		clearAllRows();
	}

	@Override
	public void load(boolean dynamic) throws Throwable {
		// Sub-detail state is reset before ShowGridData loads rows. The component status reset,
		// the selection-state check and the repaint all depend on the loaded rows, so they come
		// after it.
		SubDetailUtil.reset(this);
		ShowGridData showData = new ShowGridData(this.form, this);
		showData.load(dynamic);
		form.getUIProcess().resetComponentStatus(this);
		// 加载完后，检查选中状态
		checkSelectState();
		// 重绘事件，以免首次不更新
		repaint();
	}
	
	public void loadSubDetail() throws Throwable {
		// Unlike load, this does not reset component status, check the selection state or repaint.
		SubDetailUtil.reset(this);
		ShowSubDetailData showData = new ShowSubDetailData(this.form, this);
		showData.load();
	}

	public GridDataModel getViewDataModel() {
		return this.viewModel;
	}

	/**
	 * 插入自动携带空行
	 * 
	 * @throws Throwable
	 */
	public int appendEmptyRow(int index) throws Throwable {
		// Returns the index of the inserted row, or -1 when nothing was inserted. Rows other than
		// type 0 and type 2 always give -1. Example: for rows [head, tail], checking the tail at
		// index 1 finds a type 0 head above it, so a detail row is inserted at 1 and the rows
		// become [head, detail, tail]. Checking the head at index 0 afterwards finds a type 2 row
		// below it and returns -1.
		GridRow row = this.model.getRow(index);
		MetaGridRow metaRow = (MetaGridRow) row.getMetaObject();
		int rowType = row.getRowType();

		int nextIndex = index + 1;
		int preIndex = index - 1;
		switch (rowType) {
		case 0:
			// 表头行：下一行不是明细行时，在其下插入明细空行
			// 表尾行：上一行不是明细行时，在其上插入明细空行
			if (metaRow.isDetailHead()) {
				if (nextIndex < model.getRowCount()) {
					GridRow lastRow = model.getRow(nextIndex);
					int lastRowType = lastRow.getRowType();
					if (lastRowType != 2) {
						// 非明细行，向下插入
						return insertRow(nextIndex, realMeta.getMetaRow(metaRow.getDetailIndex()), null,
								0, true);
					}
				} else {
					// 不存在行，向下插入
					return insertRow(nextIndex, realMeta.getMetaRow(metaRow.getDetailIndex()), null,
							0, true);
				}
			} else if (metaRow.isDetailTail()) {
				if (preIndex >= 0) {
					GridRow lastRow = model.getRow(preIndex);
					int lastRowType = lastRow.getRowType();
					if (lastRowType != 2) {
						// 非明细行，向上插入
						return insertRow(index, realMeta.getMetaRow(metaRow.getDetailIndex()), null,
								0, true);
					}
				} else {
					// 不存在行，向上插入
					return insertRow(index, realMeta.getMetaRow(metaRow.getDetailIndex()), null,
							0, true);
				}
			}
			break;
		case 2:
			// 明细行：下一行不存在或为其他类型的行时，在其下插入一个空行
			if (nextIndex < model.getRowCount()) {
				GridRow lastRow = model.getRow(nextIndex);
				int lastRowType = lastRow.getRowType();
				if (lastRowType == 1 || lastRowType == 3
						|| lastRowType == 0) {
					// The new row reuses this row's metadata and group level.
					return insertRow(nextIndex, metaRow, null, row.getRowGroupLevel(), true);
				}
			} else {
				return insertRow(nextIndex, metaRow, null, row.getRowGroupLevel(), true);
			}
			break;
		}
		return -1;
	}

	public void appendEmptyGroup() throws Throwable {
		// Starts at level 0 from the root group; each row inserted by createNewGroup is marked
		// in-empty-group, so removeAutoRowAndGroup can find it again.
		IMetaGridRowObject rootGroup = realMeta.getRootGroup();
		createNewGroup(0, rootGroup);
	}

	/**
	 * Walks the metadata group tree depth-first. Objects of type 0 are inserted as rows, and
	 * objects of type 1 are recursed into one level deeper. A row of type 2 is placed one level
	 * below its group only for its own insert. Example: root holding a group that holds a type 2
	 * row places that row at level 2.
	 */
	private void createNewGroup(int level, IMetaGridRowObject group) throws Throwable {
		for (int i = 0; i < group.getObjectCount(); ++i) {
			IMetaGridRowObject object = group.getObject(i);
			if (object.getObjectType() == 0) {
				MetaGridRow row = (MetaGridRow) object;
				if (row.getRowType() == 2)
					level++;

				// 插在固定行之前并标记为空分组中的行
				int newAddRow = this.insertRow(this.model.getRowCount() - this.bottomFixRowCount, row, null, level, true);
				IGridRow row_ = this.model.getRow(newAddRow);
				row_.setInEmptyGroup(true);

				if (row.getRowType() == 2)
					level--;
				continue;
			}
			if (object.getObjectType() == 1) {
				++level;
				createNewGroup(level, object);
				--level;
			}
		}
	}

	public IGridHandler getGridHandler() {
		return handler;
	}

	public GridModel getModel() {
		return this.model;
	}

	@Override
	public Node toNode() {
		return impl;
	}

	@Override
	public int getComponentType() {
		return 217;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	/**
	 * Adds the row through model.addRow and gives it a fresh ID from allocID. Each cell i is
	 * filled from metadata cell i, so the metadata row must not have more cells than the model
	 * row. Afterwards the handler gets rowOpt 1 with the new and requested indices, and layout is
	 * requested. Returns the index reported by model.addRow.
	 */
	public int insertRow(int index, MetaGridRow metaRow, IRowBkmk subDetailBkmk, int rowGroupLevel, boolean valueChanged) throws Throwable {
		int rowType = metaRow.getRowType();
		int newRowIndex = this.model.addRow(index, metaRow.getRowHeight());
		GridRow row = (GridRow) this.getRowAt(newRowIndex);
		row.setID(this.model.allocID());
		row.setMetaObject(metaRow);
		row.setKey(metaRow.getKey());
		row.setRowType(rowType);
		row.setRowGroupLevel(rowGroupLevel);
		row.setRecycleMode(metaRow.getRecycleMode());
		row.setBookmark(subDetailBkmk);
		row.setBackColor(metaRow.getBackColor());
		for (int i = 0; i < metaRow.size(); i++) {
			MetaGridCell metaCell = metaRow.get(i);
			MetaGridCellFormat cellFormat = metaCell.getFormat();
			GridCell cell = (GridCell) row.getCellAt(i);
			cell.setMetaObject(metaCell);
			cell.setKey(metaCell.getKey());
			cell.setCaption(metaCell.getCaption());
			cell.setCellType(metaCell.getCellType());
			cell.setBackColor(metaCell.getBackColor());
			cell.setForeColor(metaCell.getForeColor());
			if (cellFormat != null) {
				cell.setTopFlag(cellFormat.isTopBorder());
				cell.setRightFlag(cellFormat.isRightBorder());
				cell.setBottomFlag(cellFormat.isBottomBorder());
				cell.setLeftFlag(cellFormat.isLeftBorder());
				cell.setHAlign(cellFormat.getHAlign());
				cell.setVAlign(cellFormat.getVAlign());
				MetaFont metaFont = cellFormat.getFont();
				if (metaFont != null) {
					String fontFamily = metaFont.getName();
					// A null or empty family name leaves the cell's existing family unchanged,
					// while bold, italic and size are always copied.
					if ((fontFamily != null) && !fontFamily.isEmpty()) {
						cell.setFontFamily(fontFamily);
					}
					cell.setBold(metaFont.isBold());
					cell.setItalic(metaFont.isItalic());
					cell.setSize(metaFont.getSize());
				}
			} else {
				// Without a format, cell type 200 still gets horizontal alignment 1.
				if (metaCell.getCellType() == 200) {
					cell.setHAlign(1);
				}
			}
			switch (metaCell.getCellType()) {
			case 200:
			case 208:
			case 209:
				// Cells without data binding show a static caption, passed through ViewI18NUtil
				// keyed by "Cell" and the cell key before being stored.
				if (!metaCell.hasDataBinding()) {
					String text = metaCell.getCaption();
					text = ViewI18NUtil.checkString(form, "Cell", metaCell.getKey(), text);
					this.setCaptionAt(newRowIndex, i, text);
				}
				break;
			case 201: {
				cell.setSingleSelect(metaCell.singleSelect());
				break;
			}
			case 210:
				cell.setNegtiveForeColor(
						((MetaNumberEditorProperties) metaCell.getProperties()).getNegtiveForeColor());
				break;
			case 211:
				MetaImageProperties imageEditorProperties = (MetaImageProperties) metaCell.getProperties();
				int SourceType = imageEditorProperties.getSourceType();
				// Source type 2 sets the image through the three-argument setValueAt, so no change
				// handler runs while the row is built.
				if (SourceType == 2) {
					setValueAt(newRowIndex, i, imageEditorProperties.getImage());
				}
				break;
			}
		}
		handler.rowOpt(1, newRowIndex, index, valueChanged);
		this.needLayout();
		return newRowIndex;
	}

	@Override
	public boolean deleteRow(int index) throws Throwable {
		// Goes through GridUtils with firing enabled, unlike deleteRowAt, which deletes directly
		// from the model.
		return GridUtils.deleteRow(this, index, true);
	}

	public boolean deleteRow(int index, boolean isFire) throws Throwable {
		return GridUtils.deleteRow(this, index, isFire);
	}

	@Override
	public int insertRow(int index) throws Throwable {
		return this.insertRow(index, true);
	}

	public int insertRow(int index, boolean isFire) throws Throwable {
		return GridUtils.insertRow(this, index, isFire);
	}

	private void needLayout() {
		// Does nothing while no skin exists.
		GridSkin skin = bridge.getGridSkin();
		if (skin != null)
			skin.needLayout();
	}

	public void initPageInfo() throws Throwable {
		impl.initPage();
	}

	@Override
	public IImplForm getForm() {
		return form;
	}

	public void clearAllRows() throws Throwable {
		// The model rows, the selection and the scroll bar are all reset, and layout is requested.
		this.model.clearAllRows();

		cleanSelection();

		GridSkin skin = bridge.getGridSkin();
		if (skin != null) {
			skin.resetScrollBar();
		}

		this.needLayout();
	}

	public void resetHideStatus() {
		this.model.setHideRowCount(0);
	}

	@Override
	public boolean isEnable() {
		return this.impl.getGrid().isEnable();
	}

	@Override
	public void requestFocus() {
		this.impl.requestFocus();
	}

	public void refreshIndex(int minRowIndex) {
		this.model.refreshIndex(minRowIndex);
	}

	public PageRange getPageRange() {
		return range;
	}

	public void setPageRange(PageRange range) {
		this.range = range;
	}

	public void setRowList(List<Integer> list) {
		this.impl.setRowList(list);
	}

	public void setEndEditByNav(boolean value) {
		this.impl.getGrid().setEndEditByNav(value);
	}

	/**
	 * Marks the grid to scroll the newly focused cell into view.
	 */
	public void setFocusCell(int row, int column) {
		impl.getGrid().focus(row, column);
		impl.getGrid().setNeedEnsureVisible(true);
	}

	@Override
	public int getFocusRowIndex() {
		return impl.getGrid().getFocusRowIndex();
	}

	public int getFocusColIndex() {
		return impl.getGrid().getFocusColIndex();
	}

	public void setFocusRowIndex(int rowIndex, boolean runValueChanged) {
		// True focuses column 0 of the row; false only selects it.
		if (runValueChanged) {
			this.impl.getGrid().focus(rowIndex, 0);
		} else {
			this.impl.getGrid().select(rowIndex, 0);
		}
	}

	public IGridFilter getFilter() {
		return filter;
	}

	public void setFilter(IGridFilter filter) {
		this.filter = filter;
	}

	/**
	 * The grid itself carries no single value or text; content lives in the cells, so these
	 * component-level getters return constants and the style setters do nothing.
	 */
	@Override
	public Object getValue() {
		return null;
	}

	public String getStringValue() {
		return "";
	}

	@Override
	public String getText() {
		return "";
	}

	@Override
	public void setBackColor(String backColor) {

	}

	@Override
	public void setForeColor(String foreColor) {

	}

	@Override
	public void setMaxWidth(double maxWidth) {
		this.impl.setMaxWidth(Double.MAX_VALUE);
	}

	@Override
	public void setMaxHeight(double maxHeight) {
		this.impl.setMaxHeight(Double.MAX_VALUE);
	}

	@Override
	public void setFont(Font font) {

	}

	@Override
	public void setPadding(int top, int right, int bottom, int left) {

	}

	@Override
	public void setBackgroundImage(Image image, int repeat, boolean hRepeat, boolean vRepeat) {

	}

	@Override
	public Dimension2D getPreferredSize(int width, int height) {
		return null;
	}

	public void setColumnVisible(String columnKey, boolean isShow) {
		// The key is resolved to a leaf column index, and the boolean result of the index overload
		// is dropped.
		setColumnVisible(model.getLeafColumnIndex(columnKey), isShow);
	}

	public void setColumnEnable(int column, boolean isEnable) {
		this.model.getColumn(column).setEnable(isEnable);
	}

	public void setColumnEnable(String columnKey, boolean isEnable) {
		setColumnEnable(model.getLeafColumnIndex(columnKey), isEnable);
	}

	public boolean isEditing() {
		return bridge.getExtGrid().isEditing();
	}

	public void endEdit() {
		bridge.getExtGrid().endEdit();
	}

	public IUnitBehavior refreshCellBehavior(int row, int col) throws Throwable {
		return this.handler.refreshCellBehavior(row, col);
	}

	@Override
	public void dependedValueChange(String key, String expr, Object value) throws Throwable {
		this.handler.dependedValueChange(key, expr, value);
	}

	public void dependedCellValueChange(int row, String key, String expr, Object value) throws Throwable {
		this.handler.dependedCellValueChanged(row, expr, key, value);
	}

	public void sort(int col, int order) {
		this.model.sort(col, order);
		needLayout();
		repaint();
	}

	public void expandRow(int row) {
		// Returns when the row has no child list or is a leaf. Only direct children are made
		// visible, so grandchildren keep whatever visibility they had.
		GridRow r = this.model.getRow(row);
		List<String> children = r.getChildren();
		if (children == null || r.isLeaf()) {
			return;
		}
		for (String key : children) {
			model.setRowVisible(getRowIndex(key), true);
		}
		r.setExpand(true);

		needLayout();
		repaint();
	}

	/**
	 * Leaf rows are left untouched. Every descendant is hidden and marked collapsed recursively,
	 * so a later expandRow shows only the first level again.
	 */
	public void collapseRow(int row) {
		GridRow r = this.model.getRow(row);
		if (r.isLeaf()) {
			return;
		}
		List<String> children = r.getChildren();
		collapseRow(children);
		r.setExpand(false);
		needLayout();
		repaint();
	}

	/**
	 * Child keys are resolved to indices through getRowIndex on each step, and a null child list
	 * ends that branch.
	 */
	private void collapseRow(List<String> childKeys) {
		if (childKeys == null) {
			return;
		}
		for (String key : childKeys) {
			GridRow row = this.model.getRow(getRowIndex(key));
			model.setRowVisible(getRowIndex(key), false);
			collapseRow(row.getChildren());
			row.setExpand(false);
		}
	}

	public void setRowVisible(int row, boolean visible) {
		model.setRowVisible(row, visible);
	}

	@Override
	public void setCellForeColor(int row, int col, String color) {
		// Out-of-range rows or columns are ignored silently instead of reaching the model;
		// setCellBackColor below does the same.
		if (row < 0 || row > model.getRowCount() - 1) {
			return;
		}
		if (col < 0 || col > model.getColumnCount() - 1) {
			return;
		}
		GridCell cell = (GridCell) this.model.getCell(row, col);
		cell.setForeColor(color);
		updateProperty(row, col, "COLOR");
	}

	@Override
	public void setCellBackColor(int row, int col, String color) {
		if (row < 0 || row > model.getRowCount() - 1) {
			return;
		}
		if (col < 0 || col > model.getColumnCount() - 1) {
			return;
		}
		GridCell cell = (GridCell) this.model.getCell(row, col);
		cell.setBackColor(color);

		updateProperty(row, col, "COLOR");
	}

	public Object getOldValue() {
		return null;
	}

	public IGridColumn getGridColumnAt(String columnKey) {
		return this.model.getColumn(columnKey);
	}

	public void deleteRowAt(int row) throws Throwable {
		// isLast and the parent are read before the row is removed from the model. The deleted
		// row's ID is then taken out of the parent's child list.
		boolean isLast = row == this.model.getRowCount() - 1;
		GridRow rr = this.model.getRow(row);
		IGridRow pr = rr.getParent();
		this.model.deleteRow(row);
		// 若有父节点，从父节点的子节点中移除
		if (pr != null) {
			if (pr.getChildren() != null)
				pr.getChildren().remove(rr.getID());
		}
		// Focus moves to the previous row when the last row was deleted, and otherwise stays at
		// the same index, which now holds the following row. Example: with 5 rows, deleting row 4
		// focuses row 3, and deleting row 2 focuses the former row 3. The focus column is read
		// before cleanSelection, and focus is set only when both indices are at least 0.
		int targetRow = isLast ? row - 1 : row;
		int colIndex = getFocusColIndex();
		cleanSelection();
		if (targetRow >= 0 && colIndex >= 0) {
			bridge.getExtGrid().focus(targetRow, colIndex);
		}
		// Reports rowOpt 2 with the deleted index in both positions.
		handler.rowOpt(2, row, row, true);
		needLayout();
	}

	public void cleanSelection() {
		impl.getGrid().clearSelection();
	}

	/**
	 * The property names used in this class are TEXT, COLOR, ENABLE, ERROR and ALL. Nothing is
	 * refreshed while no skin exists.
	 */
	public void updateProperty(int row, int column, String property) {
		GridSkin skin = bridge.getGridSkin();
		if (skin != null) {
			skin.updateProperty(row, column, property);
		}
	}

	public void updateCellDisplay(int row, int column) {
		updateProperty(row, column, "ALL");
	}

	public void setSelectionMode(int mode) {
		impl.getGrid().getSelectionModel().setSelectMode(mode);
	}

	public int getSelectionMode() {
		return impl.getGrid().getSelectionModel().getSelectMode();
	}

	/**
	 * A move succeeds only when the row and the one above it are both of type 2; row 0 or a
	 * negative row returns false. The model swap and the handler's sequence swap must both happen
	 * to keep data and view order matched.
	 */
	public boolean shiftUpRow(int sRow) throws Throwable {
		int row = sRow;
		if (row <= 0) {
			return false;
		}

		if (((GridRow) this.getRowAt(row - 1)).getRowType() != 2) {
			return false;
		}

		if (((GridRow) this.getRowAt(row)).getRowType() != 2) {
			return false;
		}

		this.model.exchangeRow(row, row - 1);
		handler.exchangeSeq(row, row - 1);
		needLayout();
		repaint();
		return true;
	}

	/**
	 * 下移一行，成功时返回true
	 * 
	 * @param sRow
	 * @return
	 * @throws Throwable
	 */
	public boolean shiftDownRow(int sRow) throws Throwable {
		// Requires row and row + 1 to both be of type 2, with row + 1 inside the row count.
		// Otherwise it returns false without changing anything.
		int row = sRow;
		if (row < 0) {
			return false;
		}

		if (((GridRow) this.getRowAt(row)).getRowType() != 2) {
			return false;
		}

		if ((row + 1) >= this.getRowCount()) {
			return false;
		}

		if (((GridRow) this.getRowAt(row + 1)).getRowType() != 2) {
			return false;
		}

		this.model.exchangeRow(row, row + 1);
		handler.exchangeSeq(row, row + 1);
		needLayout();
		repaint();
		return true;
	}

	public boolean containsColumn(String columnKey) {
		return this.model.contains(columnKey);
	}

	public boolean canInsert() {
		return canInsert;
	}

	public boolean canDelete() {
		return canDelete;
	}

	public boolean canShift() {
		return canShift;
	}

	public void setCanInsert(boolean canInsert) {
		this.canInsert = canInsert;
	}

	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}

	public void setCanShift(boolean canShift) {
		this.canShift = canShift;
	}

	public void checkSelectState() {
		impl.getGrid().checkSelectState();
	}

	public void toFitWidth() {
		GridSkin skin = bridge.getGridSkin();
		if (skin != null) {
			skin.toBestWidth();
		}
	}

	/**
	 * No bounds check is made. The cell is refreshed with the ENABLE property.
	 */
	public void setCellEnable(int row, int col, boolean isEnable) {
		IGridCell cell = this.getCellAt(row, col);
		cell.setEnable(isEnable);
		updateProperty(row, col, "ENABLE");
	}

	public void setCellEnable(int row, String cellKey, boolean isEnable) {
		setCellEnable(row, form.findCellLocation(cellKey).getColumn(), isEnable);
	}

	public int getRowIndex(String rowKey) {
		return model.getRowIndex(rowKey);
	}

	/**
	 * Looks the row up by its ID, using the same model lookup that getRowIndex(String) uses.
	 */
	public int getRowIndex(IGridRow row) {
		return model.getRowIndex(((GridRow) row).getID());
	}

	public void toOrgWidth() {
		GridSkin skin = bridge.getGridSkin();
		if (skin != null) {
			skin.toOrgWidth();
		}
	}

	public void setSingleSelect(boolean isSingleSelect) {
		// The select-all control's visibility follows the same flag value.
		this.singleSelect = isSingleSelect;
		ExtGrid grid = bridge.getExtGrid();
		grid.setSelectAllVisible(isSingleSelect);
	}

	public boolean singleSelect() {
		return this.singleSelect;
	}

	/**
	 * Refreshes with the ERROR property, the same one setCellError uses.
	 */
	public void setCellRequired(int row, int col, boolean isRequired) {
		IGridCell cell = this.getCellAt(row, col);
		cell.setRequiredMark(isRequired);
		updateProperty(row, col, "ERROR");
	}

	public void setCellError(int row, int col, boolean isError, String errorInfo) {
		IGridCell cell = this.getCellAt(row, col);
		cell.setError(isError, errorInfo);
		updateProperty(row, col, "ERROR");
	}

	/**
	 * Only the row header is refreshed, and only when a skin exists.
	 */
	public void setRowError(int row, boolean isError, String errorInfo, String key) {
		IGridRow rowObj = this.getRowAt(row);
		rowObj.setError(isError, errorInfo, key);

		GridSkin skin = bridge.getGridSkin();
		if (skin != null) {
			skin.updateRowHeaderDisplay(row);
		}
	}

	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}

	public boolean isMultiple() {
		return this.multiple;
	}

	public boolean frozenColumn() {
		return frozenColumn;
	}

	public boolean frozenRow() {
		return frozenRow;
	}

	public boolean hasBestWidth() {
		return bestWidth;
	}

	public void setBestWidth(boolean bestWidth) {
		this.bestWidth = bestWidth;
	}

	public void setFrozenRow(boolean frozenRow) {
		this.frozenRow = frozenRow;
	}

	public void setFrozenColumn(boolean frozenColumn) {
		this.frozenColumn = frozenColumn;
	}

	public void setOptions(List<String> options) {
		this.impl.setOptions(options);
	}

	public void setSerialRowNum(boolean value) {
		impl.getGrid().setSerialRowNum(value);
	}

	/**
	 * Only the skin is told; no GridRow colour is set here, and nothing happens while no skin
	 * exists.
	 */
	public void setRowBackColor(int row, String backColor) {
		GridSkin skin = bridge.getGridSkin();
		if (skin != null) {
			skin.setRowBackColor(row, backColor);
		}
	}
}
