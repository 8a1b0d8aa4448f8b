/*
 * Adapts a row/column/cell GridModel to the IImplGrid contract so that form logic can build, fill,
 * edit and navigate a JavaFX grid. The constructor creates a GridImpl (the node returned by
 * toNode), a GridHandler and a CellUnitValueHandler. The anonymous GridBridge lets collaborators
 * reach the model, skin, handlers and form. setMetaObject must run before buildColumnHeader,
 * initColumnUnitBehavior, setEnable or insertAutoRowAndGroup, because they read realMeta, which
 * starts as null. Model changes are followed by needLayout or repaint, which reach the skin only
 * when one exists. Value writes pass through the cell's behavior first, and only real changes
 * reach the value handler and the skin.
 */
package com.vellelia.yes.fxapp.form.extgrid;

import com.vellelia.yes.common.util.Callback;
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
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaNumberEditorProperties;
import com.vellelia.yigo.meta.form.component.grid.IMetaGridRowObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCellFormat;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowGroup;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.component.grid.GridDataModel;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridColumn;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;
import com.vellelia.yigo.view.model.component.grid.PageRange;
import com.vellelia.yigo.view.model.component.grid.filter.IGridFilter;
import com.vellelia.yigo.view.model.component.grid.handler.ICellUnitValueHandler;
import com.vellelia.yigo.view.model.component.grid.handler.IGridHandler;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;

import java.util.Iterator;
import java.util.List;

import javafx.geometry.Dimension2D;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.text.Font;

@SuppressWarnings("serial")
public class Grid extends BaseComponent implements IImplGrid {

	private Form form = null;
	private GridModel model = null;
	private GridImpl impl = null;
	private CellUnitValueHandler cellValueHandler = null;
	/**
	 * MetaGrid that drives column and row building, kept apart from the base class meta object
	 * returned by getOrgMetaObject; it stays null until setMetaObject is called.
	 */
	private MetaGrid realMeta = null;
	private GridHandler handler = null;
	/**
	 * Created once in the constructor; in this class it is only handed out through
	 * getViewDataModel.
	 */
	private GridDataModel viewModel = null;
	
	/**
	 * Null means no paging state; reset rewinds the page index only when a range has been set.
	 */
	private PageRange range = null;
	private String tableKey = "";
	private IGridFilter filter = null;
	
	private boolean showRowHead = true;
	/**
	 * Both paging settings are only stored and returned here; the indicator count defaults to 5.
	 */
	private int pageLoadType = 0;
	private int pageIndicatorCount = 5;
	
	private boolean hasRowGroup = false;
	private boolean hasColumnExpand = false;
	private boolean hasRowExpand = false;
	
	private boolean canInsert = true;
	private boolean canDelete = true;
	private boolean canShift = true;
	
	private boolean frozenRow = false;
	private boolean frozenColumn = false;
	
	private boolean newEmptyRow = true;
	private boolean hasCustomData = false;
	private boolean hasTotalRow = false;
	private boolean hasCellMerge = false;
	/**
	 * When true together with hasRowGroup, setEnable(true) strips group rows and
	 * insertAutoRowAndGroup does not add an empty group.
	 */
	private boolean hideGroup4Editing = false;
	
	/**
	 * -1 means the grid has no select field, which is what hasSelectField tests.
	 */
	private int selectFieldIndex = -1;
	
	private boolean singleSelect = false;
	
	/**
	 * -1 means no tree column; hasTree and setEnable depend on this sentinel.
	 */
	private int treeIndex = -1;
	private int rowExpandIndex = -1;
	
	private boolean hasDetailRow = false;
	private boolean hasFixRow = false;
	private boolean multiple = false;
	/**
	 * Only the bottom count is read in this class, to keep automatically inserted rows above the
	 * bottom fixed rows.
	 */
	private int topFixRowCount = 0;
	private int bottomFixRowCount = 0;

	/**
	 * Hands this grid's shared state to collaborators; the skin and ExtGrid are fetched from impl
	 * on every call, so they track the current control, and the skin may be null, which callers
	 * here check.
	 */
	private GridBridge bridge = new GridBridge() {

		@Override
		public Grid getGrid() {
			return Grid.this;
		}

		@Override
		public GridModel getGridModel() {
			return model;
		}

		@Override
		public GridSkin getGridSkin() {
			return impl.getGrid().getGridSkin();
		}

		@Override
		public ICellUnitValueHandler getCellValueHandler() {
			return cellValueHandler;
		}

		@Override
		public IGridHandler getGridHandler() {
			return handler;
		}

		@Override
		public ExtGrid getExtGrid() {
			return impl.getGrid();
		}

		@Override
		public Form getForm() {
			return form;
		}

	};

	/**
	 * model must be assigned before GridImpl is built, because GridImpl receives it; both handlers
	 * receive the form and this grid.
	 */
	public Grid(Form form, IComponentSite site, BaseComponent parent, String tableKey, GridModel model) {
		super(site, parent);
		this.form = form;
		this.model = model;
		this.tableKey = tableKey;
		this.viewModel = new GridDataModel();

		this.impl = new GridImpl(this, model);
		handler = new GridHandler(form, this);
		cellValueHandler = new CellUnitValueHandler(form, this);
	}

	@Override
	public void setVisible(boolean visible) {
		// The base class state is updated first and unconditionally; the early return only skips
		// touching impl and repainting when impl already matches.
		super.impl_setVisible(visible);
		if (this.impl.isVisible() == visible) {
			return;
		}
		this.impl.setVisible(visible);
		repaint();
	}
	
	/**
	 * Enabling a grid may delete group rows and insert automatic empty rows, while disabling
	 * removes automatic rows and groups; condition grids that already hold rows return before any
	 * repaint, and tree or row-expand grids only repaint.
	 */
	public void setEnable(boolean enable) throws Throwable{
		super.impl_setEnable(enable);
		this.impl.setEnable(enable);
		
		//如果是具有条件的控件，另外处理
		if (realMeta.isCondition() && this.getRowCount() > 0) {
			return;
		}
		
		//树形表格、行扩展表格不处理新增行
		if (hasTree() || hasRowExpand()) {
			repaint();
			return;
		}
		
		if (enable) {
			//分组表格，启用且“编辑状态下隐藏分组”为是时，删除原表格上的分组行
			if (hasRowGroup && hideGroup4Editing) {
				//倒序删除分组行
				for (int i = model.getRowCount() - 1; i >= 0; i--) { 
					if (model.getRow(i).getRowType() == 1) {
						model.deleteRow(i);
					}
				}
			}
			if (hasDetailRow && newEmptyRow) {
				//这里需要区分表格绑定的是否是子明细
				if (isSubDetail()) {//子明细
					//绑定的主明细表没有焦点行时，不需要处理
					IGrid parent = SubDetailUtil.getBindGrid(form, this);
					// A sub-detail grid gets auto rows only while its bound parent grid has a
					// focused row.
					if(parent.getFocusRowIndex() != -1) {
						insertAutoRowAndGroup();	
					}
				} else {//主明细
					insertAutoRowAndGroup();										
				}
			}
		} else {
			//禁用时，删除自动行和自动分组
			removeAutoRowAndGroup();
		}

		repaint();
	}
	
	/**
	 * Row count changes, so the skin is asked to lay out again.
	 */
	public void removeAutoRowAndGroup() {
		this.model.removeAllAutoRowAndGroup();
		needLayout();
	}
	
	@Override
	public void setError(boolean flag, String errMsg) {
		super.impl_setError(flag, errMsg);
	}

	public void repaint() {
		this.impl.getGrid().repaint();
	}

	/**
	 * Rebuilds the header from realMeta: it clears the model and the skin's header flow,
	 * recursively converts each top-level meta column, then computes depth and attaches cell
	 * behaviors, in that order because behaviors are indexed by model columns.
	 */
	public void buildColumnHeader() throws Throwable {
		this.model.clearAll();
		GridSkin skin = this.bridge.getGridSkin();
		if (skin != null) {
			skin.getColumnHeaderFlow().clearAll();
			skin.toggleColumnVisible();
		}
		MetaGridColumnCollection metaColumnCollection = this.realMeta.getColumnCollection();
		Iterator<MetaGridColumn> it = metaColumnCollection.iterator();
		while (it.hasNext()) {
			MetaGridColumn metaColumn = it.next();
			this.model.addColumn(buildColumns(metaColumn, null));
		}
		this.model.calcDeep();
		this.initColumnUnitBehavior();
	}

	/**
	 * Recursion attaches each child to its parent before descending, so only top-level columns are
	 * returned for the caller to add to the model; a null child collection marks a leaf.
	 */
	private GridColumn buildColumns(MetaGridColumn metaColumn, GridColumn parent) throws Throwable {
		GridColumn column = new GridColumn();
		String key = metaColumn.getKey();
		column.setKey(key);
		column.setMetaObject(metaColumn);
		column.setCaption(metaColumn.getCaption());
		column.setFormulaCaption(metaColumn.getFormulaCaption());
		column.setSortable(metaColumn.getSortable());
		column.setAutoCaption(metaColumn.isAutoCaption());
		if (parent != null) {
			parent.addColumn(column);
		}
		MetaGridColumnCollection collection = metaColumn.getColumnCollection();
		if (collection == null) {
			return column;
		}
		Iterator<MetaGridColumn> it = collection.iterator();
		while (it.hasNext()) {
			MetaGridColumn child = it.next();
			this.buildColumns(child, column);
		}
		return column;
	}

	/**
	 * Each column gets a callback that lazily builds a behavior from a MetaGridCell. When a detail
	 * row exists, a detail behavior is also built eagerly from the detail row cell at the same
	 * index, so that row must hold at least as many cells as the model has columns.
	 */
	public void initColumnUnitBehavior() throws Throwable{
		Callback<Object, IUnitBehavior> callback= new Callback<Object, IUnitBehavior>(){
			@Override
			public IUnitBehavior call(Object param) {
				return CellBehaviorFactory.getInstance().create(form, (MetaGridCell)param);
			}
		};
		MetaGridRow detailRow = this.realMeta.getDetailMetaRow();
		int count = this.model.getColumnArray().size();
		for (int i = 0; i < count; i++) {
			GridColumn column = this.model.getColumn(i);
			column.setBehaviorCallBack(callback);
			if(detailRow != null) {
				column.setDetailBehavior(CellBehaviorFactory.getInstance().create(form, (MetaGridCell)detailRow.get(i)));
			}
		}
	}

	public int getRowCount() {
		return this.model.getRowCount();
	}

	public int getColumnCount() {
		return this.model.getColumnCount();
	}

	/**
	 * Returns false with no side effects when the column already has the requested visibility;
	 * otherwise updates the column, the model's positions and the skin, then repaints and returns
	 * true.
	 */
	public boolean setColumnVisible(int index, boolean visible) {
		GridColumn column = this.model.getColumn(index);
		if (column.isVisible() == visible) {
			return false;
		}
		column.setVisible(visible);
		column.toggleVisible(visible);
		this.model.updateColumnPosition(index, visible);
		GridSkin skin = this.bridge.getGridSkin();
		if (skin != null) {
			skin.toggleColumnVisible();
		}
		this.repaint();
		return true;
	}

	@Override
	public IGridColumn getGridColumnAt(int columnIndex) {
		return model.getColumn(columnIndex);
	}

	@Override
	public IGridRow getRowAt(int rowIndex) {
		return model.getRow(rowIndex);
	}

	@Override
	public IGridCell getCellAt(int rowIndex, int colIndex) {
		IGridRow row = this.getRowAt(rowIndex);
		return row.getCellAt(colIndex);
	}

	public IGridCell getCellAt(int rowIndex, String cellKey) {
		IGridRow row = this.getRowAt(rowIndex);
		return row.getCellAt(cellKey);
	}

	/**
	 * Writes only the unit data caption; no repaint or display update is triggered here.
	 */
	public void setCaptionAt(int rowIndex, int colIndex, String caption) {
		IGridCell cell = this.model.getCell(rowIndex, colIndex);
		cell.getUnitData().setCaption(caption);
	}

	/**
	 * Passes ignoreChanged=true, so a change updates the skin without notifying cellValueHandler;
	 * insertRow uses this for image cells.
	 */
	public void setValueAt(int rowIndex, int colIndex, Object value) throws Throwable {
		this.impl_setValueAt(rowIndex, colIndex, value, true, false, false);
	}
	
	@Override
	public void setValueAt(int rowIndex, String cellKey, Object value, boolean fireEvent) throws Throwable {
		// The key is resolved through the form, and only the resolved column is used; the row
		// always comes from the argument.
		CellLocation cellLocation = this.form.findCellLocation(cellKey);
		this.setValueAt(rowIndex, cellLocation.getColumn(), value, fireEvent);
	}

	@Override
	public void setValueAt(int rowIndex, int colIndex, Object value, boolean fireEvent) throws Throwable {
		this.setValueAt(rowIndex, colIndex, value, true, fireEvent);
	}

	public void setValueAt(int rowIndex, String cellKey, Object value, boolean commitValue, boolean fireEvent) throws Throwable{
		CellLocation cellLocation = this.form.findCellLocation(cellKey);
		this.setValueAt(rowIndex, cellLocation.getColumn(), value, commitValue, fireEvent);
	}
	
	public void setValueAt(int rowIndex, int colIndex, Object value, boolean commitValue, boolean fireEvent) throws Throwable {
		this.impl_setValueAt(rowIndex, colIndex, value, false, commitValue, fireEvent);
	}

	/**
	 * Delegates the write to the cell's behavior. checkAndSet reports whether the stored data
	 * changed; a cell without a behavior is silently ignored.
	 */
	private void impl_setValueAt(int rowIndex, int colIndex, Object value, boolean ignoreChanged, boolean commitValue, boolean fireEvent) throws Throwable{
		GridCell cell = (GridCell) this.model.getCell(rowIndex, colIndex);
		
		IUnitBehavior behavior = cell.getUnitBehavior();
		if(behavior == null) {
			return;
		}
		
		IUnitData data = cell.getUnitData();
		boolean changed = behavior.checkAndSet(key, rowIndex, colIndex, data, value);
		if(changed) {//存在修改，则触发事件
			if(!ignoreChanged) {
				// cell.getValue() is read after checkAndSet, so the handler receives the new value
				// along with the commit and event flags.
				cellValueHandler.changed(rowIndex, colIndex, cell.getValue(), commitValue, fireEvent);
			}
			GridSkin skin = this.bridge.getGridSkin();
			if (skin != null) {
				skin.setControlValue(rowIndex, colIndex, data);
			}
		} else {//无修改，但编辑中的状态，将值赋值给editor
			// No change was made, but an open editor on this same cell may still show stale text.
			ExtGrid control = this.bridge.getExtGrid();
			GridCellView editView = control.getEditingCellView();
			if (editView == null) return;
			
			// The editor is reset only when its text differs from the stored caption, which avoids
			// rewriting an editor that already agrees.
			if(control.getEditingRowIndex() == rowIndex && control.getEditingColumnIndex() == colIndex && !editView.getEditorText().equals(data.getCaption())) {
				//正在编辑的单元格与传入的行列一致时，才更新Editor值
				editView.setEditorValue(data);				 
			} 
		} 
	}
	
	public void addCellValue(int rowIndex, int colIndex, IRowBkmk bkmk, Object value, boolean fireEvent) throws Throwable {
		addCellValue(rowIndex, colIndex, bkmk, value, true, fireEvent);
	}
	
	/**
	 * With commitValue false this does nothing; with true the value is written to the document
	 * through cellValueHandler using the row bookmark.
	 */
	public void addCellValue(int rowIndex, int colIndex, IRowBkmk bkmk, Object value, boolean commitValue, boolean fireEvent) throws Throwable {
		if (commitValue) {
			this.cellValueHandler.setDetailValueToDocument(rowIndex, colIndex, bkmk, value);				
		}
	}
	
	public void deleteCellValue(int rowIndex, int colIndex, IRowBkmk bkmk) {
		GridUtils.deleteCustomCellValue(form, this, rowIndex, colIndex, bkmk);
	}

	@Override
	public Object getValueAt(int rowIndex, String cellKey) {
		CellLocation cellLocation = this.form.findCellLocation(cellKey);
		return this.getValueAt(rowIndex, cellLocation.getColumn());
	}

	/**
	 * An index of -1 in either position yields null instead of a lookup; other out-of-range
	 * indexes are not checked here.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (rowIndex != -1 && columnIndex != -1) {
			return getCellAt(rowIndex, columnIndex).getValue();
		}
		return null;
	}

	/**
	 * Mirrors getValueAt, but an index of -1 yields an empty string.
	 */
	public String getCaptionAt(int rowIndex, int columnIndex) {
		if (rowIndex != -1 && columnIndex != -1) {
			return getCellAt(rowIndex, columnIndex).getUnitData().getCaption();
		}
		return "";
	}
	
	public String getCaptionAt(int rowIndex, String cellKey) {
		CellLocation cellLocation = this.form.findCellLocation(cellKey);
		return this.getCaptionAt(rowIndex, cellLocation.getColumn());
	}
	
	/**
	 * Returns the base class meta object, whereas getMetaObject returns realMeta.
	 */
	public MetaGrid getOrgMetaObject() {
		return (MetaGrid) super.getMetaObject();
	}
	
	public void setMetaObject(MetaGrid realMetaGrid) {
		this.realMeta = realMetaGrid;
	}
	
	@Override
	public MetaGrid getMetaObject() {
		return this.realMeta;
	}

	public boolean isShowRowHead() {
		return this.showRowHead;
	}

	public void setShowRowHead(boolean showRowHead) {
		this.showRowHead = showRowHead;
	}

	public void setHasDetailRow(boolean hasDetailRow) {
		this.hasDetailRow = hasDetailRow;
	}

	public int getPageLoadType() {
		return pageLoadType;
	}

	public void setPageLoadType(int pageLoadType) {
		this.pageLoadType = pageLoadType;
	}
	
	/**
	 * Freeze counts live on ExtGrid and are not stored in this class, unlike the frozenRow and
	 * frozenColumn flags.
	 */
	public void setFreezeRowCount(int freezeRowCount) {
		bridge.getExtGrid().setFreezeRowCount(freezeRowCount);
	}

	public int getFreezeRowCount() {
		return bridge.getExtGrid().getFreezeRowCount();
	}

	public void setFreezeColumnCount(int freezeColumnCount) {
		bridge.getExtGrid().setFreezeColumnCount(freezeColumnCount);
	}

	public int getFreezeColumnCount() {
		return bridge.getExtGrid().getFreezeColumnCount();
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

	public boolean hasColumnExpand() {
		return hasColumnExpand;
	}

	public void setHasColumnExpand(boolean hasColumnExpand) {
		this.hasColumnExpand = hasColumnExpand;
	}
	
	public void setHasRowExpand(boolean hasRowExpand) {
		this.hasRowExpand = hasRowExpand;
	}
	
	public boolean isNewEmptyRow() {
		return newEmptyRow;
	}

	public void setNewEmptyRow(boolean newEmptyRow) {
		this.newEmptyRow = newEmptyRow;
	}
	
	public int getTreeIndex() {
		return treeIndex;
	}
	
	public boolean hasTree() {
		return treeIndex != -1;
	}

	public void setTreeIndex(int treeIndex) {
		this.treeIndex = treeIndex;
	}
	
	public int getRowExpandIndex() {
		return rowExpandIndex;
	}
	
	public void setRowExpandIndex(int rowExpandIndex) {
		this.rowExpandIndex = rowExpandIndex;
	}
	
	public boolean hasRowExpand() {
		return hasRowExpand;
	}
	
	public boolean hasTotalRow() {
		return hasTotalRow;
	}
	
	public void setHasTotalRow(boolean hasTotalRow) {
		this.hasTotalRow = hasTotalRow;
	}
	
	public boolean hasCellMerge() {
		return hasCellMerge;
	}
	
	public void setHasCellMerge(boolean hasCellMerge) {
		this.hasCellMerge = hasCellMerge;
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
	 * Calling this again does not stack rows, because existing automatic rows and groups are
	 * removed first. Example with rows [area head, area tail]: at i=1 the tail's previous row is
	 * not a detail row, so a detail row is inserted at 1; at i=0 the head's next row is now that
	 * detail row, so nothing more is added.
	 */
	public void insertAutoRowAndGroup() throws Throwable{
		this.removeAutoRowAndGroup(); //先移除已有的自动行和自动分组
		int index = -1;
		boolean emptyInsert = false;

		//轮询当前已有行，寻找适合添加的行
		for (int i = this.model.getRowCount() - 1; i >= 0; i--) { // 从下往上添加空行
			index = this.appendEmptyRow(i);
			// index is overwritten on each pass; emptyInsert alone records whether any insert
			// happened.
			if(!emptyInsert && index != -1) {
				emptyInsert = true;
			}
		}
		// The empty group is appended even when detail rows were already added above.
		if(hasRowGroup && !hideGroup4Editing) {
			this.appendEmptyGroup();
			emptyInsert = true;
		}
		
		//如果没有新增任何空行，在底部固定行之前插入一个明细行
		if(!emptyInsert){
			// Example: with 10 rows and 2 bottom fixed rows, the detail row goes to index 8, just
			// above the fixed rows, at group level 0.
			int rowIndex = this.model.getRowCount() - bottomFixRowCount;
			this.insertRow(rowIndex, this.realMeta.getDetailMetaRow(), null, 0, true);
		}
	}

	@Override
	public String getTableKey() {
		return tableKey;
	}

	@Override
	public void reset() throws Throwable {
		if (this.range != null) {
			this.range.setCurPageIndex(0);
		}
		this.clearAllRows();
	}

	@Override
	public void load(boolean construct) throws Throwable {
		//重置子明细
		SubDetailUtil.reset(this);
		
		ShowGridData showData = new ShowGridData(form, this);
		showData.load(construct);
		form.getUIProcess().resetComponentStatus(this);
		this.checkSelectState();
		repaint();
	}
	
	/**
	 * Resets sub-details the same way as load, then fills this grid through ShowSubDetailData.
	 */
	public void loadSubDetail() throws Throwable{
		SubDetailUtil.reset(this);
	    ShowSubDetailData show = new ShowSubDetailData(this.form, this);
	    show.load();
	}

	public GridDataModel getViewDataModel() {
		return this.viewModel;
	}

	/**
	 * Returns the index of the inserted empty row, or -1 when the row at rowIndex needs none. Only
	 * type 0 rows that are area heads or tails, and type 2 rows, can trigger an insert.
	 */
	public int appendEmptyRow(int rowIndex) throws Throwable {
		GridRow row = this.model.getRow(rowIndex);
		MetaGridRow metaRow = (MetaGridRow) row.getMetaObject();
		int nextIndex = rowIndex + 1;
		int preIndex = rowIndex - 1;
		switch (row.getRowType()) {
		case 0:
			// Head and tail rows find their detail meta row through the meta row's detail index.
			if (metaRow.isAreaHead()) {
				// 区域头行：下一行不是明细行时，在其后插入一个空明细行
				if (nextIndex < this.model.getRowCount()) {
					GridRow nextRow = this.model.getRow(nextIndex);
					if (nextRow.getRowType() != 2) {
						return insertRow(nextIndex, this.realMeta.getMetaRow(metaRow.getDetailIndex()), null, 0, true);
					}
				} else {
					return insertRow(nextIndex, this.realMeta.getMetaRow(metaRow.getDetailIndex()), null, 0, true);
				}
			} else if (metaRow.isAreaTail()) {
				// 区域尾行：上一行不是明细行时，在其前插入一个空明细行
				if (preIndex >= 0) {
					GridRow preRow = this.model.getRow(preIndex);
					if (preRow.getRowType() != 2) {
						return insertRow(rowIndex, this.realMeta.getMetaRow(metaRow.getDetailIndex()), null, 0, true);
					}
				} else {
					return insertRow(rowIndex, this.realMeta.getMetaRow(metaRow.getDetailIndex()), null, 0, true);
				}
			}
			break;
		case 2:
			// Example: a detail row at 4 followed by a type 1 row at 5 gets an empty copy inserted
			// at 5 with row 4's group level; if row 5 were also type 2, nothing is added, so only
			// the last detail row of a run gets one.
			if (nextIndex < this.model.getRowCount()) {
				GridRow nextRow = this.model.getRow(nextIndex);
				int nextType = nextRow.getRowType();
				if (nextType == 1 || nextType == 3 || nextType == 0) {
					return insertRow(nextIndex, metaRow, null, row.getRowGroupLevel(), true);
				}
			} else {
				return insertRow(nextIndex, metaRow, null, row.getRowGroupLevel(), true);
			}
			break;
		default:
			break;
		}
		return -1;
	}
	
	/**
	 * Builds a whole empty group from the meta root group, starting at level 0.
	 */
	public void appendEmptyGroup() throws Throwable{
		MetaGridRowGroup rowGroup = this.realMeta.getRootGroup();
		this.createNewGroup(0, rowGroup); 
	}
	
	/**
	 * Walks the meta group tree in order. A nested group raises the level for its contents, and
	 * type 2 rows sit one level deeper than their siblings. Example: root at level 0, a child
	 * group at level 1, its head row at 1, detail at 2, tail at 1.
	 */
	private void createNewGroup(int groupLevel, IMetaGridRowObject group) throws Throwable {
		for (int i = 0; i < group.getObjectCount(); i++) {
			IMetaGridRowObject obj = group.getObject(i);
			if (obj.getObjectType() == 0) {//0表示行
				MetaGridRow metaRow = (MetaGridRow)obj;
				if(metaRow.getRowType() == 2) {
					groupLevel++;
				}
				
				// Recomputed for each row so rows land in meta order, always just above the bottom
				// fixed rows.
				int rowIndex = this.model.getRowCount() - bottomFixRowCount;
				int newIndex = this.insertRow(rowIndex, metaRow, null, groupLevel, true);
				GridRow row = this.model.getRow(newIndex);
				// Marks rows produced here as belonging to an empty group.
				row.setInEmptyGroup(true);
				
				if(metaRow.getRowType() == 2) {
					groupLevel--;
				}
			} else if (obj.getObjectType() == 1) {//1表示分组
				groupLevel++;
				createNewGroup(groupLevel, obj);
				groupLevel--;
			}
		}
	}
	
	public IGridHandler getGridHandler() {
		return this.handler;
	}

	public GridModel getModel() {
		return this.model;
	}

	@Override
	public Node toNode() {
		return this.impl;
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
	 * The model inserts a blank row, which is then filled from metaRow. The new index, which may
	 * differ from rowIndex, is returned and used for every later access. The row must provide a
	 * cell for each meta cell, since getCellAt(i) is read for i up to metaRow.size().
	 */
	public int insertRow(int rowIndex, MetaGridRow metaRow, IRowBkmk bkmk, int groupLevel, boolean fireEvent) throws Throwable {
		int rowType = metaRow.getRowType();
		int newIndex = this.model.addRow(rowIndex, metaRow.getRowHeight());
		IGridRow row = this.getRowAt(newIndex);

		row.setMetaObject(metaRow);
		row.setKey(metaRow.getKey());
		row.setRowType(rowType);
		row.setRowGroupLevel(groupLevel);
		row.setRecycleMode(metaRow.getRecycleMode());
		row.setBookmark(bkmk);
		
		row.setBackColor(metaRow.getBackColor());
		
		for (int i = 0; i < metaRow.size(); i++) {
			MetaGridCell metaCell = (MetaGridCell) metaRow.get(i);
			MetaGridCellFormat metaFormat = metaCell.getFormat();
			GridCell cell = (GridCell) row.getCellAt(i);
			cell.setMetaObject(metaCell);

			// 单元格
			cell.setKey(metaCell.getKey());
			cell.setCaption(metaCell.getCaption());
			cell.setCellType(metaCell.getCellType());
			cell.setBackColor(metaCell.getBackColor());
			cell.setForeColor(metaCell.getForeColor());

			// 单元格格式
			if(metaFormat != null) {
				cell.setTopFlag(metaFormat.isTopBorder());
				cell.setRightFlag(metaFormat.isRightBorder());
				cell.setBottomFlag(metaFormat.isBottomBorder());
				cell.setLeftFlag(metaFormat.isLeftBorder());

				cell.setHAlign(metaFormat.getHAlign());
				cell.setVAlign(metaFormat.getVAlign());
			}
			
			//其他处理
			switch(metaCell.getCellType()) {
			case 200://不绑定时，默认显示caption
			case 208:
			case 209:
				if(!metaCell.hasDataBinding()) {//不绑定数据源时
					this.setCaptionAt(newIndex, i, ViewI18NUtil.checkString(form, "Cell", metaCell.getKey(), metaCell.getCaption()));
				}
				break;
			case 201:
				cell.setSingleSelect(metaCell.singleSelect());
				break;
			case 210:
				MetaNumberEditorProperties properties = (MetaNumberEditorProperties)metaCell.getProperties();
				cell.setNegtiveForeColor(properties.getNegtiveForeColor());
				break;
			case 211:
				MetaImageProperties p = (MetaImageProperties)metaCell.getProperties();
				// For this image source type the image is set as the value through the
				// three-argument setValueAt, which skips the value-changed notification.
				if(p.getSourceType() == 2) {
					this.setValueAt(newIndex, i, p.getImage());					
				}
				break;
			default:
				break;
			}

		}
		// The handler is told only after every cell is configured, so listeners see a complete
		// row; both the new index and the requested index are passed.
		this.handler.rowOpt(1, newIndex, rowIndex, fireEvent);

		// 行数变化，需要重新布局
		this.needLayout();
		return newIndex;
	}

	@Override
	public boolean deleteRow(int rowIndex) throws Throwable {
		return GridUtils.deleteRow(this, rowIndex, true);
	}
	
	public boolean deleteRow(int rowIndex, boolean fireEvent) throws Throwable {
		return GridUtils.deleteRow(this, rowIndex, fireEvent);
	}

	@Override
	public int insertRow(int rowIndex) throws Throwable {
		return this.insertRow(rowIndex, true);
	}

	public int insertRow(int rowIndex, boolean fireEvent) throws Throwable {
		// This overload defers row construction to GridUtils; the meta-row overload above builds
		// the row directly.
		return GridUtils.insertRow(this, rowIndex, fireEvent);
	}

	/**
	 * The skin may not exist yet, for example before the control has been skinned, so layout
	 * requests are then dropped.
	 */
	private void needLayout() {
		GridSkin skin = this.bridge.getGridSkin();
		if(skin != null) {
			skin.needLayout();
		}
	}

	public void initPageInfo() throws Throwable {
		this.impl.initPage();
	}

	@Override
	public IImplForm getForm() {
		return this.form;
	}

	/**
	 * Selection is cleared along with the rows, so it cannot point at removed rows.
	 */
	public void clearAllRows() throws Throwable {
		this.model.clearAllRows();
		this.cleanSelection();
		this.needLayout();
	}

	public void setDisPlayNode(Node node, int rowIndex, int columnIndex) {
		ExtGrid grid = this.impl.getGrid();
		grid.setDisplayNode(node, rowIndex, columnIndex);
	}

	public void restoreCellView() {
		ExtGrid grid = this.impl.getGrid();
		grid.restoreCellView();
	}

	@Override
	public boolean isEnable() {
		return this.impl.getGrid().isEnable();
	}

	@Override
	public void requestFocus() {
		this.impl.requestFocus();
	}

	public PageRange getPageRange() {
		return range;
	}

	public void setPageRange(PageRange range) {
		this.range = range;
	}

	public void setRowList(List<Integer> rowList) {
		this.impl.setRowList(rowList);
	}

	public void setEndEditByNav(boolean endEditByNav) {
		this.impl.getGrid().setEndEditByNav(endEditByNav);
	}

	/**
	 * Focuses the cell and then flags the grid to scroll it into view.
	 */
	public void setFocusCell(int rowIndex, int columnIndex) {
		this.impl.getGrid().focus(rowIndex, columnIndex);
		this.impl.getGrid().setNeedEnsureVisible(true);
	}

	@Override
	public int getFocusRowIndex() {
		return this.impl.getGrid().getFocusRowIndex();
	}

	@Override
	public int getFocusColIndex() {
		return this.impl.getGrid().getFocusColIndex();
	}

	/**
	 * true moves focus to column 0 of the row; false only selects that row.
	 */
	public void setFocusRowIndex(int rowIndex, boolean focus) {
		if(focus) {
			this.impl.getGrid().focus(rowIndex, 0);
		}else {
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
	 * A grid has no single value, so the component-level value and text accessors return null or
	 * an empty string.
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
	public void setBackColor(String bcolor) {
	}

	@Override
	public void setForeColor(String fcolor) {
	}

	/**
	 * The argument is ignored and the maximum is always unbounded, so the grid can stretch;
	 * setMaxHeight does the same.
	 */
	@Override
	public void setMaxWidth(double width) {
		this.impl.setMaxWidth(Double.MAX_VALUE);
	}

	@Override
	public void setMaxHeight(double height) {
		this.impl.setMaxHeight(Double.MAX_VALUE);
	}

	@Override
	public void setFont(Font font) {
	}

	@Override
	public void setPadding(int left, int top, int right, int bottom) {
	}

	@Override
	public void setBackgroundImage(Image image, int position, boolean repeatX, boolean repeatY) {
	}

	/**
	 * Returns null; no preferred size is computed for the grid here.
	 */
	@Override
	public Dimension2D getPreferredSize(int refWidth, int refHeight) {
		return null;
	}

	/**
	 * The key is mapped to a leaf column index by the model before the index-based overload runs.
	 */
	public void setColumnVisible(String columnKey, boolean visible) {
		this.setColumnVisible(this.model.getLeafColumnIndex(columnKey), visible);
	}

	public void setColumnEnable(int columnIndex, boolean enable) {
		this.model.getColumn(columnIndex).setEnable(enable);
	}

	public void setColumnEnable(String columnKey, boolean enable) {
		this.setColumnEnable(this.model.getLeafColumnIndex(columnKey), enable);
	}

	public boolean isEditing() {
		return this.bridge.getExtGrid().isEditing();
	}

	public void endEdit() {
		this.bridge.getExtGrid().endEdit();
	}

	public IUnitBehavior refreshCellBehavior(int rowIndex, int colIndex)throws Throwable {
		return this.handler.refreshCellBehavior(rowIndex, colIndex);
	}
	
	@Override
	public void dependedValueChange(String targetCellKey, String dependedCellKey, Object value) throws Throwable {
		this.handler.dependedValueChange(targetCellKey, dependedCellKey, value);
	}

	public void dependedCellValueChanged(int rowIndex, String dependedValues, String targetCellKey, Object value)
			throws Throwable {
		this.handler.dependedCellValueChanged(rowIndex, dependedValues, targetCellKey, value);
	}

	public void sort(int columnIndex, int type) {
		this.model.sort(columnIndex, type);
		this.needLayout();
		this.repaint();
	}

	/**
	 * Only direct children become visible; deeper descendants keep whatever visibility they had.
	 * Leaf rows and rows without a children list are ignored.
	 */
	public void expandRow(int rowIndex) {
		GridRow row = this.model.getRow(rowIndex);
		List<GridRow> children = row.getChildren();
		if (children == null || row.isLeaf()) {
			return;
		}
		for (GridRow _row : children) {
			this.model.setRowVisible(this.model.getRowIndex(_row), true);
		}
		row.setExpand(true);
		this.needLayout();
		this.repaint();
		return;
	}

	/**
	 * Hides and collapses every descendant recursively, so a later expandRow shows only the direct
	 * children again.
	 */
	public void collapseRow(int rowIndex) {
		GridRow row = this.model.getRow(rowIndex);
		if (row.isLeaf()) {
			return;
		}
		collapseRow(row.getChildren());
		row.setExpand(false);
		this.needLayout();
		this.repaint();
	}

	/**
	 * Recursion stops at a null children list; each descendant is hidden before its own children
	 * are processed.
	 */
	private void collapseRow(List<GridRow> children) {
		if (children == null) {
			return;
		}
		for (GridRow row : children) {
			this.model.setRowVisible(this.model.getRowIndex(row), false);
			collapseRow(row.getChildren());
			row.setExpand(false);
		}
	}

	public void setRowVisible(int rowIndex, boolean visible) {
		this.model.setRowVisible(rowIndex, visible);
	}

	@Override
	public void setCellForeColor(int rowIndex, int columnIndex, String foreColor) {
		// Out-of-range indexes are ignored silently rather than raising an error.
		if(rowIndex < 0 || rowIndex > this.model.getRowCount() - 1) {
			return;
		}
		if(columnIndex < 0 || columnIndex > this.model.getColumnCount() - 1) {
			return;
		}
		IGridCell cell = this.model.getCell(rowIndex, columnIndex);
		cell.setForeColor(foreColor);
		GridSkin skin = this.bridge.getGridSkin();
		if (skin != null) {
			skin.updateDisplay(rowIndex, columnIndex);
		}
	}

	@Override
	public void setCellBackColor(int rowIndex, int columnIndex, String backColor) {
		if(rowIndex < 0 || rowIndex > this.model.getRowCount() - 1) {
			return;
		}
		if(columnIndex < 0 || columnIndex > this.model.getColumnCount() - 1) {
			return;
		}
		IGridCell cell = this.model.getCell(rowIndex, columnIndex);
		cell.setBackColor(backColor);
		GridSkin skin = this.bridge.getGridSkin();
		if (skin != null) {
			skin.updateDisplay(rowIndex, columnIndex);
		}
	}

	public Object getOldValue() {
		return null;
	}

	public IGridColumn getGridColumnAt(String columnKey) {
		return this.model.getColumn(columnKey);
	}

	/**
	 * lastRow is computed before the delete. Focus then moves to the previous row if the last row
	 * was removed, or stays on the index the next row slides into. Example: with 5 rows, deleting
	 * 4 focuses 3 and deleting 2 focuses 2; deleting the only row gives -1, and nothing is
	 * focused.
	 */
	public void deleteRowAt(int rowIndex) {
		boolean lastRow = (rowIndex == this.model.getRowCount() - 1);
		IGridRow row = this.model.getRow(rowIndex);
		IGridRow parent = row.getParent();
		this.model.deleteRow(rowIndex);
		// The deleted row is also removed from its parent's children, so expand and collapse no
		// longer reach it.
		if (parent != null && parent.getChildren() != null) {
			parent.getChildren().remove(row);
		}
		int ri = lastRow ? rowIndex - 1 : rowIndex;
		int ci = this.getFocusColIndex();
		this.cleanSelection();
		if (ri >= 0) {
			this.bridge.getExtGrid().focus(ri, ci);
		}
		this.needLayout();
	}

	public void cleanSelection() {
		this.impl.getGrid().clearSelection();
	}

	public void updateCellDisplay(int rowIndex, int columnIndex) {
		GridSkin skin = this.bridge.getGridSkin();
		if(skin != null) {
			skin.updateDisplay(rowIndex, columnIndex);
		}
	}

	public void setSelectionMode(int mode) {
		this.impl.getGrid().getSelectionModel().setSelectMode(mode);
	}

	public int getSelectionMode() {
		return this.impl.getGrid().getSelectionModel().getSelectMode();
	}

	/**
	 * Row 0 cannot move up. A swap happens only when the row above is a non-empty type 2 row, and
	 * the model and the handler's sequence are both swapped so they stay aligned.
	 */
	public boolean shiftUpRow(int rowIndex) throws Throwable{
		if (rowIndex <= 0) {
			return false;
		}
		GridRow preRow = (GridRow) this.getRowAt(rowIndex - 1);
		//上一行是非空的明细行时，才能交换位置
		if(preRow.getRowType() == 2 && !preRow.isEmptyRow()) {
			this.model.exchangeRow(rowIndex, rowIndex - 1);
			this.handler.exchangeSeq(rowIndex, rowIndex - 1);
			this.needLayout();
			this.repaint();
			return true;
		}
		return false;
	}

	/**
	 * The row below is examined only when it is the final row; in other positions the swap goes
	 * ahead without a type check.
	 */
	public boolean shiftDownRow(int rowIndex) throws Throwable{
		//如果是最后1行，则不能交换位置
		if(rowIndex == this.getRowCount() - 1) {
			return false;
		}
		//如果是倒数第2行，并且最后一行不是非空的明细行，则不能交换位置
		if(rowIndex + 1 == this.getRowCount() - 1) {
			GridRow row = (GridRow) this.getRowAt(rowIndex + 1);
			if(row.getRowType() != 2 || row.isEmptyRow()) {
				return false;
			}
		}
		this.model.exchangeRow(rowIndex, rowIndex + 1);
		this.handler.exchangeSeq(rowIndex, rowIndex + 1);
		this.needLayout();
		this.repaint();
		return true;
	}

	public boolean containsColumn(String key) {
		return this.model.contains(key);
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
	
	public int getTreeLevel() {
		return this.model.getTreeLevel();
	}

	public void checkSelectState() {
		this.impl.getGrid().checkSelectState();
	}
	
	public void toFitWidth() {
		GridSkin skin = bridge.getGridSkin();
		if (skin != null) {
			skin.toBestWidth();
		}
	}
	
	/**
	 * Updates the cell's enabled flag, then asks the skin, when present, to refresh that cell's
	 * enabled display.
	 */
	public void setCellEnable(int rowIndex, int colIndex, boolean enable) {
		IGridCell cell = this.getCellAt(rowIndex, colIndex);
		cell.setEnable(enable);
		GridSkin skin = this.bridge.getGridSkin();
		if (skin != null) {
			skin.updateEnable(rowIndex, colIndex);
		}
	}
	
	public void setCellEnable(int rowIndex, String cellKey, boolean enable) {
		CellLocation cellLocation = this.form.findCellLocation(cellKey);
		this.setCellEnable(rowIndex, cellLocation.getColumn(), enable);
	}
	
	public int getRowIndex(IGridRow row) {
		return this.model.getRowIndex((GridRow)row);
	}

	public void toOrgWidth() {
		GridSkin skin = bridge.getGridSkin();
		if (skin != null) {
			skin.toOrgWidth();
		}
	}
	
	public void setSingleSelect(boolean single) {
		this.singleSelect = single;
		//这里只用于控制表头全选的可见性
		this.bridge.getExtGrid().setSelectAllVisible(single);	
	}
	
	public boolean singleSelect() {
		return this.singleSelect;
	}
	
	/**
	 * Like setCellError below, the model cell changes first and the display is refreshed
	 * afterwards through updateCellDisplay.
	 */
	public void setCellRequired(int rowIndex, int colIndex, boolean require) {
		IGridCell cell = this.getCellAt(rowIndex, colIndex);
		cell.setRequiredMark(require);		
		this.updateCellDisplay(rowIndex, colIndex);
	}
	
	public void setCellError(int rowIndex, int colIndex, boolean error, String errMsg) {
		IGridCell cell = this.getCellAt(rowIndex, colIndex);
		cell.setError(error, errMsg);
		this.updateCellDisplay(rowIndex, colIndex);
	}

	/**
	 * Row errors are shown in the row header, so that header is refreshed instead of the cells.
	 */
	public void setRowError(int rowIndex, boolean error, String errMsg, String errSource) {
		IGridRow row = this.getRowAt(rowIndex);
		row.setError(error, errMsg, errSource);
		//更新行头显示
		GridSkin skin = this.bridge.getGridSkin();
		if(skin != null) {
			skin.updateRowHeaderDisplay(rowIndex);
		}
	}
	
	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}
	
	public boolean isMultiple() {
		return this.multiple;
	}

	/**
	 * These flags are only stored here; the actual freeze counts live on ExtGrid.
	 */
	public boolean frozenColumn() {
		return frozenColumn;
	}
	
	public boolean frozenRow() {
		return frozenRow;
	}
	
	public void setFrozenRow(boolean frozenRow) {
		this.frozenRow = frozenRow;
	}

	public void setFrozenColumn(boolean frozenColumn) {
		this.frozenColumn = frozenColumn;
	}
	
}
