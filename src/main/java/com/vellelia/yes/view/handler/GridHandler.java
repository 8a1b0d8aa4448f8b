/*
 * Handles events for one grid on a form: cell and row clicks, row insert, delete and focus
 * changes, paging, refreshes driven by dependencies, sequence renumbering and row selection. Most
 * event methods check fireEvent and the row type. They then update form-level state through
 * GridLookupUtil and the form's UI process. Finally they evaluate a script from the grid or cell
 * metadata, using a ViewEvalContext located at the affected row. Data is written to the DataTable
 * that the form's Document binds to the grid's table key. The table is positioned with setBookmark
 * from a grid row's bookmark before each read or write, so its current row is state shared between
 * those steps.
 */
package com.vellelia.yes.view.handler;

import com.vellelia.yes.struct.document.TotalRowCountUtil;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.behavior.ComboBoxBaseBehavior;
import com.vellelia.yes.view.impl.GridLookupUtil;
import com.vellelia.yes.view.util.ViewUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.struct.document.TableFilterDetail;
import com.vellelia.yigo.struct.dynamic.CellTypeDef;
import com.vellelia.yigo.tools.document.DataTableUtil;
import com.vellelia.yigo.view.ViewException;
import com.vellelia.yigo.view.expr.ViewEvalContext;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.base.LocationInfo;
import com.vellelia.yigo.view.model.component.grid.ExpandRowBkmk;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;
import com.vellelia.yigo.view.model.component.grid.PageRange;
import com.vellelia.yigo.view.model.component.grid.handler.IGridHandler;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.proxy.ServiceProxyFactory;

public class GridHandler implements IGridHandler {
	private IImplForm form;
	private IImplGrid grid;
	/**
	 * Behavior helper built over the same form and grid; refreshCellBehavior delegates to it.
	 */
	private BehaviorHandler handler;
	
	public GridHandler(IImplForm form, IImplGrid grid) {
		this.grid = grid;
		this.form = form;
		this.handler = new BehaviorHandler(form, grid);
	}

	/**
	 * Runs the cell's double-click script, if its metadata has one, with the context located at
	 * the clicked row and column so the script addresses that cell.
	 */
	@Override
	public void cellDblClick(int rowIndex, int colIndex, Object param) throws Throwable {
		IGridCell gridcell = grid.getCellAt(rowIndex, colIndex);
		MetaGridCell metaGridCell = (MetaGridCell) gridcell.getMetaObject();
		ViewEvalContext context = new ViewEvalContext(form);
		context.setLocation(grid.getKey(), new LocationInfo(grid.getKey(), rowIndex, colIndex));
		MetaBaseScript gridExp = metaGridCell.getDblClick();
		if (gridExp == null) {
			return;
		}
		form.eval(0, gridExp.getContent(), context, null);
	}

	/**
	 * Dispatches on the grid's page load type: 1 only switches pages over data already held, and 2
	 * fetches the page through the service proxy. Any other type throws ViewException 10 with the
	 * grid key.
	 */
	@Override
	public void goToPage(int pageIndex) throws Throwable {
		int pageloadType = grid.getPageLoadType();
		switch (pageloadType) {
		case 1:
			loadFromUI(form, grid, pageIndex);
			break;
		case 2:
			loadFromDB(form, grid, pageIndex);
			break;
		default:
			throw new ViewException(10, ViewException.formatMessage(form, 10, grid.getKey()));
		}
	}
	
	/**
	 * Fetches one page and swaps it into the form's document. The start row is pageIndex times the
	 * page size, with zero or negative indexes giving 0: page 3 at 20 rows per page asks for at
	 * most 20 rows starting at row 60.
	 */
	private static void loadFromDB(IImplForm form, IImplGrid grid, int pageIndex) throws Throwable {
		FilterMap filters = form.getFilterMap();
		filters.setType(2);
		String tableKey = grid.getTableKey();
		PageRange pageRange = grid.getPageRange();
		TableFilterDetail filter = filters.getTableFilterNotNull(tableKey);
		int pageRowcount = pageRange.getPageRowcount();
		int startRows = pageIndex <= 0 ? 0 : pageIndex * pageRowcount;
		filter.setStartRow(startRows);
		filter.setMaxRows(pageRowcount);
		
		Document document = ServiceProxyFactory.getInstance().newProxy(form.getVE())
				.loadByForm(form, form.getMetaForm(), filters.getOID(), filters, form.getCondParas());
		
		int totalRowCount = TotalRowCountUtil.getRowCount(document, tableKey);
		
		DataTable table = document.get(tableKey);
		
		// 用新加载的页数据替换当前单据中的表
		Document preDoc = form.getDocument();
		preDoc.remove(tableKey);
		preDoc.add(tableKey, table);
		
		// The count read from the fetched document is offset by startRows before it is stored on
		// the form's document, e.g. 25 at start row 60 is stored as 85.
		TotalRowCountUtil.setRowCount(preDoc, tableKey, startRows + totalRowCount);
		pageRange.setCurPageIndex(pageIndex);
		
		grid.load(false);
	}
	
	/**
	 * No query is made here; only the current page index changes before the grid reloads.
	 */
	private static void loadFromUI(IImplForm form, IImplGrid grid, int pageIndex) throws Throwable {
		PageRange pageRange = grid.getPageRange();
		pageRange.setCurPageIndex(pageIndex);
		grid.load(false);
	}
	
	/**
	 * Cells of type 20001 take BehaviorHandler's dynamic refresh, and every other cell type takes
	 * the normal refresh.
	 */
	@Override
	public IUnitBehavior refreshCellBehavior(int rowIndex, int colIndex) throws Throwable {
		IGridCell gridcell = grid.getCellAt(rowIndex, colIndex);
		MetaGridCell metaGridCell = (MetaGridCell) gridcell.getMetaObject();
		// 如果是行定制形式，则某个值发生时变化时，该元素整个单元格是刷新行为
		if (metaGridCell.getCellType() == 20001) {
			return handler.refreshDynamicBehavior(rowIndex, colIndex);
		}
		return handler.refreshNormalBehavior(rowIndex, colIndex);
	}
	
	/**
	 * Keys that do not resolve to a cell location trigger a full reload only when they equal this
	 * grid's own key; otherwise nothing happens.
	 */
	@Override
	public void dependedValueChange(String key, String fieldKey, Object param) throws Throwable {
		// 找出表达式依赖变化的某个元素，这个元素的值发生了变动，但是却不知道具体是哪一行，所以需要就该元素所依赖的元素进行刷新，这样才能重新计算
		CellLocation location = form.findCellLocation(key);
		if (location == null) {
			if (grid.getKey().equals(key)) {
				grid.load(true);
			}
			return;
		}
		// 依赖的是树形列时，整个表格重新加载
		if (grid.getTreeIndex() == location.getColumn()) {
			grid.load(true);
			return;
		}
		if (location.getRow() == -1) { //批量的不一定找得到某一行，按循环处理
			int rowCount = grid.getRowCount();
			for (int i = 0; i < rowCount; i++) {
				IGridRow row = grid.getRowAt(i);
				if (row.isEmptyRow())continue; //找不到就是无数据的情况
				dependencyValueChanged(i, fieldKey, key, param);
            }
		} else {
			dependencyValueChanged(location.getRow(), fieldKey, key, param);
		}
	}

	/**
	 * If cellKey names a form component, that component refreshes its own dependents and the grid
	 * does nothing more; otherwise only the given absolute row is refreshed.
	 */
	@Override
	public void dependedCellValueChanged(int absoluteRow, String fieldkey, String cellKey, Object param) throws Throwable {
		IComponent component = form.findComponent(cellKey);
		if (component != null) {
			component.dependedValueChange(cellKey, fieldkey, param); //自己的依赖也刷新一下
			return;
		}
		dependencyValueChanged(absoluteRow, fieldkey, cellKey, param);
	}
	
	/**
	 * Expects cellKey to resolve to a cell location. In an expanded layout the same key can appear
	 * in several columns of one row, so every matching cell is refreshed; otherwise only the
	 * location's column is refreshed.
	 */
	private void dependencyValueChanged(int absoluteRow, String fieldkey, String cellKey, Object param) throws Throwable {
		IGridRow row = grid.getRowAt(absoluteRow);
		CellLocation location = form.findCellLocation(cellKey);
		if (location.isExpand()) {
			// 针对列定制场景，如果明细字段对应的元素发生了变化，则需要考虑多层表达式结果的展示
			int cellcount = row.getCellCount();
			for (int i = 0; i < cellcount; i++) {
				IGridCell gridcell = row.getCellAt(i);
				if (gridcell.getKey() != null && gridcell.getKey().equals(cellKey)) {
	                impl_valueChanged(row, absoluteRow, i, fieldkey);
				}
			}
		} else {
			impl_valueChanged(row, absoluteRow, location.getColumn(), fieldkey);
		}
	}
	
	/**
	 * After clearing the cell, type 204 cells with combo box properties and type 202 cells with
	 * check-list box properties are checked. If their depended fields include fieldkey, the
	 * ComboBoxBaseBehavior is flagged with setNeedBuild(true). Type 20001 takes the type and
	 * properties from its cell type definition instead, and a null or empty definition key skips
	 * the check.
	 */
	private void impl_valueChanged(IGridRow row, int rowIndex, int colIndex, String fieldkey) throws Throwable {
		IGridCell gridcell = row.getCellAt(colIndex);
		IUnitBehavior unit = gridcell.getUnitBehavior();
		MetaGridCell metaGridCell = (MetaGridCell) gridcell.getMetaObject();
		// 依赖值变化，先清空本单元格的值
		grid.setValueAt(rowIndex, colIndex, null, true);
		String typeDefKey = null;
		switch (gridcell.getCellType()) {
		case 204:
			MetaComboBoxProperties cbprops = (MetaComboBoxProperties) metaGridCell.getProperties();
			if (cbprops.getDependedFields().contains(fieldkey)) { //标记更新通知
				((ComboBoxBaseBehavior) unit).setNeedBuild(true);
			}
			break;
		case 202:
			MetaCheckListBoxProperties cbprops1 = (MetaCheckListBoxProperties) metaGridCell.getProperties();
			if  (cbprops1.getDependedFields().contains(fieldkey)) { //标记更新通知
				((ComboBoxBaseBehavior) unit).setNeedBuild(true);
			}
			break;
		case 20001:
			typeDefKey = gridcell.getTypeDefKey();
			if (typeDefKey == null || typeDefKey.isEmpty()) {
				break;
			}
			CellTypeDef cellTypeDef = ViewUtil.getTypeDef(form, typeDefKey);
			switch (cellTypeDef.getType()) {
			case 202:
				MetaCheckListBoxProperties cb2props = (MetaCheckListBoxProperties) cellTypeDef.getProperties();
				if (cb2props.getDependedFields().contains(fieldkey)) { //标记更新通知
					((ComboBoxBaseBehavior) unit).setNeedBuild(true);
				}
				break;
			case 204:
				MetaComboBoxProperties cb3props = (MetaComboBoxProperties) cellTypeDef.getProperties();
				if (cb3props.getDependedFields().contains(fieldkey)) { //标记更新通知
					((ComboBoxBaseBehavior) unit).setNeedBuild(true);
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

	}
	

	/**
	 * Maps opt codes to handlers: 1 insert, 2 delete, 3 focus change, 4 click, 5 double click, 6
	 * delete all; other codes do nothing. For opt 3, selectValue is passed as the old row index
	 * and rowIndex as the new one.
	 */
	@Override
	public void rowOpt(int opt, int rowIndex, int selectValue, boolean fireEvent) throws Throwable {
		switch (opt) {
		case 1:
			rowInsert(rowIndex, fireEvent);
			break;
		case 2:
			rowDelete(rowIndex, fireEvent);
			break;
		case 3: //可能无法fireEvent=false
			rowChanged(selectValue, rowIndex, fireEvent);
			break;
		case 4: 
			rowClick(rowIndex, fireEvent);
			break;
		case 5:
			rowDblClick(rowIndex, fireEvent);
			break;
		case 6: //删除所有行应该通知
			rowDeleteAll(fireEvent);
			break;
		}
	}
	
	/**
	 * Runs only with fireEvent: it refreshes fixed positions, then the selection state, then the
	 * form's after-delete processing.
	 */
	private void rowDeleteAll(boolean fireEvent) throws Throwable {
		if (!fireEvent) {
			return;
		}
		GridLookupUtil.updateFixPos(form,grid);
		grid.checkSelectState();
		form.getUIProcess().doAfterDeleteRow(grid);
	}
	
	/**
	 * Ignored unless fireEvent is set and the row's type is 2; a missing or empty row-click script
	 * is skipped.
	 */
	private void rowClick(int rowIndex, boolean fireEvent) throws Throwable {
		IGridRow row = grid.getRowAt(rowIndex);
		if (row.getRowType() != 2 || !fireEvent) {
			return;
		}
		MetaGrid gridExtCfg = grid.getMetaObject();
		MetaBaseScript rowClick = gridExtCfg.getRowClick();
		if (rowClick != null && !rowClick.getContent().isEmpty()) {
			ViewEvalContext context = new ViewEvalContext(form);
			// 事件点没有任一个元素，所以这里把列定为-1，标识整行
			context.setLocation(grid.getKey(), new LocationInfo(grid.getKey(), rowIndex, -1));
			form.eval(0, rowClick.getContent(), context, null);
		}
	}
	
	/**
	 * Same guards as rowClick, using the grid's row double-click script.
	 */
	private void rowDblClick(int rowIndex, boolean fireEvent) throws Throwable {
		IGridRow row = grid.getRowAt(rowIndex);
		if (row.getRowType() != 2 || !fireEvent) {
			return;
		}
		MetaGrid gridExtCfg = grid.getMetaObject();
		MetaBaseScript rowDblClick = gridExtCfg.getRowDblClick();
		if (rowDblClick != null && !rowDblClick.getContent().isEmpty()) {
			ViewEvalContext context = new ViewEvalContext(form);
			// 事件点没有任一个元素，所以这里把列定为-1，标识整行
			context.setLocation(grid.getKey(), new LocationInfo(grid.getKey(), rowIndex, -1));
			form.eval(0, rowDblClick.getContent(), context, null);
		}
	}

	/**
	 * Steps run in order: fixed positions first, then sub-detail (loaded only when the inserted
	 * row is the focus row), then row-level calculation. The grid's insert script runs last, with
	 * no location set on its context.
	 */
	private void rowInsert(int rowIndex, boolean fireEvent) throws Throwable {
		if (!fireEvent) {
			return;
		}
		GridLookupUtil.updateFixPos(form, grid);

		// 带出明细
		if (grid.getFocusRowIndex() == rowIndex) {
			grid.loadSubDetail();
		}
		// 行级计算
		form.getUIProcess().doCalcOneRow(grid, rowIndex); 
		
		MetaGrid gridExtCfg = grid.getMetaObject();
		MetaBaseScript rowInsert = gridExtCfg.getRowInsert();
		if(rowInsert == null || rowInsert.getContent().isEmpty()){
			return;
		}
		ViewEvalContext context = new ViewEvalContext(form);
		form.eval(0, rowInsert.getContent(), context, null);
		
	}

	/**
	 * Runs only with fireEvent, in this order: fixed positions, sub-detail, selection state,
	 * after-delete processing, sequence renumbering when the grid numbers serially, then the
	 * delete script.
	 */
	private void rowDelete(int rowIndex, boolean fireEvent) throws Throwable {
		if (!fireEvent) {
			return;
		}
		
		GridLookupUtil.updateFixPos(form,grid);

		// 带出明细
		grid.loadSubDetail();
		
		grid.checkSelectState();
		
		form.getUIProcess().doAfterDeleteRow(grid);
		
		MetaGrid gridExtCfg = grid.getMetaObject();
		if (gridExtCfg.isSerialSeq()) {
			updateSeqFrom(rowIndex);
		}
		
		MetaBaseScript rowDelete = gridExtCfg.getRowDelete();
		if(rowDelete == null || rowDelete.getContent().isEmpty()){
			return;
		}
		ViewEvalContext context = new ViewEvalContext(form);
		form.eval(0, rowDelete.getContent(), context, null);
	}
	
	/**
	 * fireEvent is not read here, so sub-detail loading, after-row-changed processing and the
	 * focus-change script all run whenever opt 3 arrives.
	 */
	private void rowChanged(int oldRowIndex, int newRowIndex, boolean fireEvent) throws Throwable {

		// 带出明细
		grid.loadSubDetail();
		
		form.getUIProcess().doAfterRowChanged(grid);

		MetaGrid gridExtCfg = grid.getMetaObject();
		MetaBaseScript focusRowChanged = gridExtCfg.getFocusRowChanged();
		if(focusRowChanged != null && !focusRowChanged.getContent().isEmpty()){
			ViewEvalContext context = new ViewEvalContext(form);
			// 某一个明细行发生变化，也就是说事件点没有任一个元素，所以这里把列定为-1，标识整行发生变化
			context.setLocation(grid.getKey(), new LocationInfo(grid.getKey(), newRowIndex, -1));
			form.eval(0, focusRowChanged.getContent(), context, null);
		}
		
	}
	
	/**
	 * Swaps the Sequence values of two grid rows in the bound table; a table without a Sequence
	 * column is left unchanged. For example, rows numbered 3 and 5 become 5 and 3.
	 */
	@Override
	public void exchangeSeq(int rowIndex1, int rowIndex2) {
		
		Document doc = form.getDocument();
		DataTable dataTable = doc.get(grid.getTableKey());
		int seqIndex = dataTable.getMetaData().findColumnIndexByKey("Sequence");
		if (seqIndex == -1) {
			return;
		}
		
		IGridRow row1 = grid.getRowAt(rowIndex1);
		IRowBkmk bkmk1 = row1.getBookmark();
		// The single or expanded branch is chosen from the first row's bookmark only, so both rows
		// are expected to be of the same kind.
		if (bkmk1.getRowType() == 1) {
			dataTable.setBookmark(row1.getBookmark().getBookmark());
			Integer seq1 = dataTable.getInt(seqIndex);

			IRowBkmk bkmk2 = grid.getRowAt(rowIndex2).getBookmark();
			dataTable.setBookmark(bkmk2.getBookmark());
			Integer seq2 = dataTable.getInt(seqIndex);

			dataTable.setInt(seqIndex, seq1);

			// Re-positioning on row 1 is needed because reading seq2 moved the table's current
			// row.
			dataTable.setBookmark(row1.getBookmark().getBookmark());
			dataTable.setInt(seqIndex, seq2);
			
		} else {
			// An expanded row maps to a group of data rows: each group's number is read from its
			// first member and written to every member of the other group.
			ExpandRowBkmk expandRowBkmk1 = (ExpandRowBkmk) bkmk1;
			dataTable.setBookmark(expandRowBkmk1.get(0).getBookmark());
			Integer seq1 = dataTable.getInt(seqIndex);

			ExpandRowBkmk expandRowBkmk2 = (ExpandRowBkmk) grid.getRowAt(rowIndex2).getBookmark();
			dataTable.setBookmark(expandRowBkmk2.get(0).getBookmark());
			Integer seq2 = dataTable.getInt(seqIndex);

			int count = expandRowBkmk2.size();
			for (int i = 0; i < count; i++) {
				dataTable.setBookmark(expandRowBkmk2.get(i).getBookmark());
				dataTable.setInt(seqIndex, seq1);
			}

			count = expandRowBkmk1.size();
			dataTable.setBookmark(expandRowBkmk1.get(0).getBookmark());
			for (int i = 0; i < count; i++) {
				dataTable.setBookmark(expandRowBkmk1.get(i).getBookmark());
				dataTable.setInt(seqIndex, seq2);
			}

		}
	}
	
	/**
	 * Renumbers the Sequence column from rowIndex on. The base is the sequence of the nearest
	 * earlier non-empty row of type 2, or 0 if there is none.
	 */
	@Override
	public void updateSeqFrom(int rowIndex) {
		
		Document doc = form.getDocument();
		DataTable dataTable = doc.get(grid.getTableKey());
		int seqIndex = dataTable.getMetaData().findColumnIndexByKey("Sequence");
		if (seqIndex == -1) {
			return;
		}

		int preSeq = 0;
		for (int i = rowIndex - 1; i >= 0; i--) {
			IGridRow preRow = grid.getRowAt(i);
			if (preRow.getRowType() != 2 || preRow.isEmptyRow()) {
				continue;
			}
			
			IRowBkmk bkmk = preRow.getBookmark();
			if (bkmk.getRowType() == 1) {
				dataTable.setBookmark(bkmk.getBookmark());
			} else {
				ExpandRowBkmk expandRowBkmk = (ExpandRowBkmk) bkmk;
				var firstRowBkmk = expandRowBkmk.get(0);
				dataTable.setBookmark(firstRowBkmk.getBookmark());
			}
			preSeq = dataTable.getInt(seqIndex);
			
			break;
		}
		
		// Serial numbering rewrites every later detail row consecutively: with base 4, three rows
		// become 5, 6 and 7. All data rows of one expanded row share a number.
		if (grid.getMetaObject().isSerialSeq()) {
			for (int i = rowIndex, size = grid.getRowCount(); i < size; i++) {
				IGridRow preRow = grid.getRowAt(i);
				if (preRow.getRowType() != 2 || preRow.isEmptyRow()) {
					continue;
				}
				
				IRowBkmk bkmk = preRow.getBookmark();
				if (bkmk.getRowType() == 1) {
					dataTable.setBookmark(bkmk.getBookmark());
					preSeq++;
					dataTable.setInt(seqIndex, preSeq);
				} else {
					ExpandRowBkmk expandRowBkmk = (ExpandRowBkmk) bkmk;		
					Integer theSeq = ++preSeq; 
					for (int j = 0, count = expandRowBkmk.size(); j < count; j++) {
						var firstRowBkmk = expandRowBkmk.get(j);
						dataTable.setBookmark(firstRowBkmk.getBookmark());
						dataTable.setInt(seqIndex, theSeq);
					}	
				}
			}
		} else {
			// Renumbering stops at the first row whose stored sequence is already above the
			// running counter. For example, base 4 with stored values 4, 4, 9 gives 5 and 6, then
			// stops at 9 because 9 > 6. A null sequence is always renumbered.
			for (int i = rowIndex, size = grid.getRowCount(); i < size; i++) {
				IGridRow preRow = grid.getRowAt(i);
				if (preRow.getRowType() != 2 || preRow.isEmptyRow()) {
					continue;
				}
				
				IRowBkmk bkmk = preRow.getBookmark();
				if (bkmk.getRowType() == 1) {
					dataTable.setBookmark(bkmk.getBookmark());
					Integer seq = dataTable.getInt(seqIndex);
					if (seq != null && seq.intValue() > preSeq) {
						break;
					}
					
					preSeq++;
					dataTable.setInt(seqIndex, preSeq);
				} else {
					ExpandRowBkmk expandRowBkmk = (ExpandRowBkmk) bkmk;
					dataTable.setBookmark(expandRowBkmk.get(0).getBookmark());
					Integer seq = dataTable.getInt(seqIndex);
					if (seq != null && seq.intValue() > preSeq) {
						break;
					}
					
					Integer theSeq = ++preSeq;					
					for (int j = 0, count = expandRowBkmk.size(); j < count; j++) {
						var firstRowBkmk = expandRowBkmk.get(j);
						dataTable.setBookmark(firstRowBkmk.getBookmark());
						dataTable.setInt(seqIndex, theSeq);
					}					
				}			
			}
		}
	}
	/**
	 * Writes a selection value to the row's SelectField column after converting it to that
	 * column's data type. Empty rows and grids with an empty table key are ignored.
	 */
	@Override
	public void selectRow(int rowIndex, Object selectVal) throws Throwable {
		Document doc = form.getDocument();
		IGridRow row = grid.getRowAt(rowIndex);
		String tk = grid.getTableKey();
		if (row.isEmptyRow() || tk.isEmpty()) { //空行或表格绑定无就不处理
			return;
		}
		IRowBkmk bkmk = row.getBookmark();
		DataTable dt = doc.get(tk);
		//转换为字段类型的值。
		selectVal = TypeConvertor.toDataType(dt.getMetaData().getColumnInfo("SelectField").getDataType(), selectVal);
		if (grid.hasColumnExpand()) { //列扩展同时选中,不支持单选
			ExpandRowBkmk erb = (ExpandRowBkmk)bkmk;
			for (int i = 0; i < erb.size(); i++) {
				dt.setBookmark(erb.get(i).getBookmark());
				dt.setObject("SelectField", selectVal, false);
			}
			return;
		}
		dt.setBookmark(bkmk.getBookmark());
		// With page load type 2, selections are also mirrored into the document's shadow table for
		// the grid's table key. That table is created on first use from the binding's table
		// metadata.
		if (grid.getPageLoadType() == 2) {
			if (dt.getState() == 1) {//新插入的行，我们不应该处理
				return;
			}
			DataTable shadowTable = doc.getShadowTable(tk);
			if (shadowTable == null) {//如果没有表直接先建表
				shadowTable = DataTableUtil.newEmptyDataTable(MetaUtil.getBindingMetaTable(form.getVE().getMetaFactory(), form.getMetaForm(), tk));
				doc.addShadowTable(tk, shadowTable);
			}
			boolean select = TypeConvertor.toBoolean(selectVal);
			if (select) {
				int index = ViewUtil.findShadowBkmk(form, dt);
				if (index != -1) {//如果找到了对应的行就不必重新插入了.
					return;
				}
				// Columns are copied by index up to the source table's column count, which relies
				// on the shadow table sharing the bound table's column order.
				shadowTable.append();
				//复制原表的数据
				int colCan = dt.getMetaData().getColumnCount();
				for (int j = 0; j < colCan; j++) {
					shadowTable.setObject(j, dt.getObject(j));
				}
				shadowTable.setObject("SelectField", selectVal);//确保选中
				shadowTable.setState(dt.getState());//扩展的需要设置状态
			} else {//delete
				// Deselecting removes the matching shadow row if one is found; its state is set to
				// 1 before the delete.
				int index = ViewUtil.findShadowBkmk(form, dt);
				if (index != -1) {
					shadowTable.setBookmark(index);
					shadowTable.setState(1);
					shadowTable.delete();
				}
			}
		} else {
			dt.setObject("SelectField", selectVal, false);
		}
	}
	
	/**
	 * Sets a boolean on rows beginIndex up to but not including endIndex, e.g. (2, 5, c, true)
	 * touches rows 2, 3 and 4. Rows with a disabled cell, a type other than 2, or no data are
	 * skipped.
	 */
	@Override
	public void selectRange(int beginIndex, int endIndex, int colIndex, boolean value) throws Throwable {
		for (int i = beginIndex; i < endIndex; i++) {
			IGridRow row = grid.getRowAt(i);
			if (!row.getCellAt(colIndex).isEnable()) {
				continue;
			}
			if (row.getRowType() != 2 || row.isEmptyRow()) {
				continue;
			}
			grid.setValueAt(i, colIndex, value, true);
		}
	}
	
	/**
	 * Checking a row first unchecks that column on every other detail row and clears the shadow
	 * table, so one row stays selected; unchecking changes only the given row.
	 */
	@Override
	public void selectSingle(int rowIndex,  int colIndex, boolean value) throws Throwable {
		if (value) {
			for (int i = 0, count = grid.getRowCount(); i < count; i++) {
				IGridRow row = grid.getRowAt(i); 	
				if (i == rowIndex || row.getRowType() != 2 || row.isEmptyRow()) {
					continue;
				}
				grid.setValueAt(i, colIndex, false, true);
			}
			DataTable table = form.getDocument().getShadowTable(grid.getTableKey());
			if (table != null) {
				table.clear();
			}
		}
		grid.setValueAt(rowIndex, colIndex, value, true);
	}
}
