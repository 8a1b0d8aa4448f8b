/*
 * Runs a grid on the server: a GridModel holds rows, cells and leaf columns, a GridHandler runs
 * row operations, paging and dependency updates, and a CellUnitValueHandler is told of value
 * changes. Client events come in through dealWithEvent, which turns the client's row IDs into
 * model indices and maps paging, clicks, selection, row insert, delete and drag, value edits,
 * expand, collapse, sorting, check-all and paste onto model and handler calls. Every value write
 * goes through impl_setValueAt, where the cell's unit behavior decides whether the value changed
 * before the cell is marked modified and the change reported. setMetaObject has to run before any
 * method that reads realMetaGrid, and initColumnUnitBehavior before rows are built if detail cells
 * are to get their own behavior.
 */
package com.vellelia.yes.mid.web.form.component.grid;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.grid.cellbehavior.DictCellBehavior;
import com.vellelia.yes.parser.IHackEvalContext;
import com.vellelia.yes.struct.document.TotalRowCountUtil;
import com.vellelia.yes.view.base.IImplForm;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.behavior.CheckListBoxBaseBehavior;
import com.vellelia.yes.view.behavior.ComboBoxBaseBehavior;
import com.vellelia.yes.view.behavior.NumberBaseBehavior;
import com.vellelia.yes.view.display.data.ShowSubDetailData;
import com.vellelia.yes.view.display.grid.ShowGridData;
import com.vellelia.yes.view.handler.CellUnitValueHandler;
import com.vellelia.yes.view.handler.GridHandler;
import com.vellelia.yes.view.impl.GridLookupUtil;
import com.vellelia.yes.view.util.GridUtils;
import com.vellelia.yes.view.util.ViewI18NUtil;
import com.vellelia.yigo.common.def.SortType;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.properties.MetaButtonProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDictProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaHyperLinkProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaImageProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaTextButtonProperties;
import com.vellelia.yigo.meta.form.component.grid.IMetaGridRowObject;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumnCollection;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRowGroup;
import com.vellelia.yigo.meta.form.component.grid.MetaTreeDef;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.IComponentSite;
import com.vellelia.yigo.view.model.base.SimpleLocationCtxHack;
import com.vellelia.yigo.view.model.component.grid.GridDataModel;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.component.grid.IGridColumn;
import com.vellelia.yigo.view.model.component.grid.IGridRow;
import com.vellelia.yigo.view.model.component.grid.IRowBkmk;
import com.vellelia.yigo.view.model.component.grid.PageRange;
import com.vellelia.yigo.view.model.component.grid.filter.IGridFilter;
import com.vellelia.yigo.view.model.component.grid.handler.IGridHandler;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.IUnitData;
import com.vellelia.yigo.view.model.unit.context.UnitContext;
import com.vellelia.yigo.view.model.unit.data.UnitDataString;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Grid extends BaseComponent implements IImplGrid {

	/**
	 * The owning form, also used to find cell locations by key, evaluate scripts and reach the
	 * dictionary cache.
	 */
	private Form form;

	/**
	 * Receives reported value changes from impl_setValueAt; it is set through setCellValueHandler
	 * and must be there before any write that does not ignore changes.
	 */
	private CellUnitValueHandler cellUnitHandler;

	private GridHandler gridHandler;

	private boolean hasColumnExpand = false;

	private boolean hasRowGroup = false;

	private boolean hasTotalRow = false;

	private boolean hasDetailRow = false; // Detail

	private boolean hasFixRow = false; // FixRow

	private boolean hideGroup4Editing;

	/**
	 * Set by setEnable to whether its last call changed the enable state.
	 */
	boolean isEnableChanged = false;

	/**
	 * Set back to true by clearAllRows and sort.
	 */
	boolean isFirstShow = true;

	// 行模型
	private GridModel model;

	private boolean newEmptyRow = true; // 缺省插入一个空行

	/**
	 * -1 turns paging off in initPageInfo; 1 counts rows from the document table, and any other
	 * value asks TotalRowCountUtil.
	 */
	private int pageLoadType = -1; // 分页加载策略

	private int pageRowCount = 50; // 每页记录数

	private int pageIndicatorCount = 5;// 分页指示个数

	/**
	 * Holds the current page index that the prevPage and nextPage commands step from; set through
	 * setPageRange.
	 */
	private PageRange range = null; // 区域范围信息

	/**
	 * The meta grid this grid works from and returns from getMetaObject; the component's own meta
	 * object stays reachable through getOrgMetaObject.
	 */
	private MetaGrid realMetaGrid = null;

	private boolean canInsert = true;

	private boolean canDelete = true;

	private boolean canShift = true;

	/**
	 * For selectFieldIndex, rowExpandIndex and treeIndex, -1 means none, as hasSelectField,
	 * hasRowExpand and hasTree test.
	 */
	private int selectFieldIndex = -1;

	private int rowExpandIndex = -1;

	private int treeIndex = -1;

	private boolean showRowHead = true;

	private int topFixRowCount = 0;

	/**
	 * Rows kept at the bottom; new group and empty rows are inserted above them.
	 */
	private int bottomFixRowCount = 0;

	/**
	 * Together with hasTotalRow this puts inserted rows one place higher, keeping the row just
	 * above the bottom fixed rows below them.
	 */
	private boolean totalAfterDetail = false;

	/**
	 * At least 1 once initPageInfo has run with paging on.
	 */
	private int totalPage = 1;

	private int totalRowCount = 0;

	private GridDataModel viewDataModel;

	private String tableKey = "";

	private boolean multiple = false;

	private boolean singleSelect = false;

	private boolean frozenRow = false;

	private boolean frozenColumn = false;

	private int freezeRowCount = 0;

	private int freezeColumnCount = 0;

	private boolean hasCustomData = false;

	private IGridFilter filter = null;

	private List<Integer> rowList = null;

	/**
	 * The model and handler are created with this grid and form, but realMetaGrid stays null until
	 * setMetaObject.
	 */
	public Grid(Form form, IComponentSite site, String tableKey, AbstractModelObject parent) {
		super(site, parent);
		this.form = form;
		this.tableKey = tableKey;
		model = new GridModel(form, this);
		gridHandler = new GridHandler(form, this);
		viewDataModel = new GridDataModel();
	}

	/**
	 * Adds an empty copy of the root row group's rows near the end of the grid, starting at group
	 * level 0.
	 */
	public void appendEmptyGroup() throws Throwable {
		MetaGridRowGroup rowGroup = realMetaGrid.getRootGroup();
		createNewGroup(0, rowGroup);
	}

	/**
	 * Adds a new detail row after a row of type 2 using the same meta row and group level, either
	 * when that row is last or when the next row has type 0, 1 or 3; returns the new index, or -1
	 * when nothing was inserted. Example: with row types 0, 2, 2, 0, calling it for index 1
	 * returns -1 because the next row is also type 2, while index 2 inserts at 3.
	 */
	public int appendEmptyRow(int rowIndex) throws Throwable {
		GridRow row = model.getRowAt(rowIndex);
		MetaGridRow metaRow = (MetaGridRow) row.getMetaObject();
		int nextRowIndex = rowIndex + 1;
		if (nextRowIndex >= model.getRowCount()) {
			if (row.getRowType() == 2) {
				return insertRow(nextRowIndex, metaRow, null, row.getRowGroupLevel(), true);
			}
		} else {
			GridRow nextRow = model.getRowAt(nextRowIndex);
			if (row.getRowType() == 2 && (nextRow.getRowType() == 1 || nextRow.getRowType() == 3 || nextRow.getRowType() == 0)) {
				return insertRow(nextRowIndex, metaRow, null, row.getRowGroupLevel(), true);
			}
		}
		return -1;
	}

	/**
	 * Clears the whole model, rows included, then rebuilds the column tree from realMetaGrid's
	 * column collection.
	 */
	public void buildColumnHeader() throws Throwable {
		model.clearAll();
		MetaGridColumnCollection metaColumnCollection = realMetaGrid.getColumnCollection();
		model.buildColumnHeader(null, model.getColumns(), metaColumnCollection);
	}

	/**
	 * Removes all rows and marks the grid for first show again.
	 */
	public void clearAllRows(boolean fireEvent) {
		model.clearAllRows();
		isFirstShow = true;
	}

	public IUnitBehavior createCellBehavior(int cellType, String cellKey, AbstractMetaObject properties) {
		return model.createCellBehavior(form, cellType, cellKey, properties);
	}

	/**
	 * Walks a meta row group in order: an object of type 0 is a meta row and is inserted, an
	 * object of type 1 is a nested group handled by recursion one level deeper. A meta row of type
	 * 2 is placed one level deeper than its group while it is inserted, and the level is restored
	 * afterwards. Each inserted row is flagged as part of an empty group.
	 */
	private void createNewGroup(int groupLevel, IMetaGridRowObject group) throws Throwable {
		for (int i = 0; i < group.getObjectCount(); i++) {
			IMetaGridRowObject rowObj = group.getObject(i);
			if (rowObj.getObjectType() == 0) {
				MetaGridRow metaRow = (MetaGridRow) rowObj;
				if (metaRow.getRowType() == 2) {
					groupLevel++;
				}
				int newRowIndex = -1;
				// Example: with 10 rows, 2 bottom fixed rows and the total row after the detail
				// rows, the row is inserted at 7; without that total row, at 8.
				if (hasTotalRow && totalAfterDetail == true) {
					newRowIndex = insertRow(model.getRowCount() - 1 - bottomFixRowCount, metaRow, null, groupLevel, true);
				} else {
					newRowIndex = insertRow(model.getRowCount() - bottomFixRowCount, metaRow, null, groupLevel, true);
				}
				GridRow row = model.getRowAt(newRowIndex);
				row.setInEmptyGroup(true);
				if (metaRow.getRowType() == 2) {
					groupLevel--;
				}
			} else if (rowObj.getObjectType() == 1) {
				groupLevel++;
				createNewGroup(groupLevel, rowObj);
				groupLevel--;
			}
		}
	}

	@Override
	public void dealWithEvent(int eventType, Form form, StringHashMap<Object> paras) throws Throwable {
		// Row-based events carry the client's rowID, which getRowIndexByRowID turns into the
		// current model index.
		switch (eventType) {

		case 7: // 分页
			// Paging events carry a JSON text under pageInfo whose optType names the command.
			JSONObject pageInfo = new JSONObject((String) paras.get("pageInfo"));
			String cmd = pageInfo.getString("optType");
			if (cmd.equalsIgnoreCase("firstPage")) {
				gridHandler.goToPage(0);
			} else if (cmd.equalsIgnoreCase("prevPage")) {
				// prevPage and nextPage step from range's current page, so setPageRange must have
				// run before them.
				gridHandler.goToPage(range.getCurPageIndex() - 1);
			} else if (cmd.equalsIgnoreCase("nextPage")) {
				gridHandler.goToPage(range.getCurPageIndex() + 1);
			} else if (cmd.equalsIgnoreCase("lastPage")) {
				gridHandler.goToPage(totalPage - 1);
			} else if (cmd.equalsIgnoreCase("turnToPage")) {
				int pageIndex = pageInfo.getInt("pageIndex") - 1; // 页面传过来的页数是从1开始，但是服务器是从0开始
				// An index outside 0 to totalPage - 1 is ignored; page 3 of 5 becomes index 2.
				if (pageIndex >= 0 && pageIndex < totalPage) {
					gridHandler.goToPage(pageIndex);
				}
			}
			break;

		case 9: // 按钮等控件点击回调
			int rowID = Integer.parseInt((String) paras.get("rowID"));
			int rowIndex = getRowIndexByRowID(rowID);
			IGridRow row = getRowAt(rowIndex);
			// Only rows of type 2 or 0 react; for any other row the whole method returns.
			if (row.getRowType() != 2 && row.getRowType() != 0)
				return;
			int colIndex = Integer.parseInt((String) paras.get("colIndex"));
			IGridCell cell = getCellAt(rowIndex, colIndex);
			MetaGridCell metaCell = (MetaGridCell) cell.getMetaObject();
			String eventContent = "";
			// Cells whose properties are button, hyperlink, text-button or image properties supply
			// their click script; a check box cell instead stores the posted value as a boolean
			// and reports the change.
			if (cell.getCellType() == 200) {
				MetaButtonProperties pro = (MetaButtonProperties) metaCell.getProperties();
				MetaBaseScript script = pro.getOnClick();
				eventContent = script == null ? "" : script.getContent().trim();
			} else if (cell.getCellType() == 208) {
				MetaHyperLinkProperties pro = (MetaHyperLinkProperties) metaCell.getProperties();
				MetaBaseScript script = pro.getOnClick();
				eventContent = script == null ? "" : script.getContent().trim();
			} else if (cell.getCellType() == 201) {// 多选框
				boolean isSelect = Boolean.parseBoolean((String) paras.get("value"));
				setValueAt(rowIndex, colIndex, isSelect, true);
			} else if (cell.getCellType() == 214) {
				MetaTextButtonProperties tbPro = (MetaTextButtonProperties) metaCell.getProperties();
				MetaBaseScript script = tbPro.getOnClick();
				eventContent = script == null ? "" : script.getContent().trim();
			} else if (cell.getCellType() == 211) {// 图片
				MetaImageProperties imagePro = (MetaImageProperties) metaCell.getProperties();
				MetaBaseScript script = imagePro.getOnClick();
				eventContent = script == null ? "" : script.getContent().trim();
			}
			// A blank or missing script does nothing; otherwise it runs with a location hack at
			// this grid, row and column.
			if (!StringUtil.isBlankOrNull(eventContent)) {
				IHackEvalContext hack = new SimpleLocationCtxHack(this.getKey(), rowIndex, colIndex);
				form.eval(0, eventContent, null, hack);
			}
			break;

		case 10: // 单元格选中
			rowID = Integer.parseInt((String) paras.get("rowID"));
			rowIndex = getRowIndexByRowID(rowID);
			colIndex = Integer.parseInt((String) paras.get("colIndex"));
			model.setSelectCellLocation(rowIndex, colIndex);
			break;

		case 11: // 删除行
			rowID = Integer.parseInt((String) paras.get("rowID"));
			rowIndex = getRowIndexByRowID(rowID);
			// An unknown rowID leaves rowIndex at -1, which still goes to GridUtils.deleteRow; a
			// found row must be of type 2 or the method returns.
			if (rowIndex != -1) {
				IGridRow gridRow = model.getRowAt(rowIndex);
				if (gridRow.getRowType() != 2)
					return;
			}
			GridUtils.deleteRow(this, rowIndex, true);
			break;

		case 12: // 插入一行（当前行下）
			rowID = Integer.parseInt((String) paras.get("rowID"));
			rowIndex = getRowIndexByRowID(rowID);
			// The same rule as for delete: a found row must be of type 2, while -1 is passed on to
			// GridUtils.insertRow.
			if (rowIndex != -1) {
				IGridRow gridRow = model.getRowAt(rowIndex);
				if (gridRow.getRowType() != 2)
					return;
			}
			GridUtils.insertRow(this, rowIndex, true);
			break;

		case 13: // Grid行拖动
			rowID = Integer.parseInt((String) paras.get("oldRowID"));
			int oldRowIndex = getRowIndexByRowID(rowID);
			rowID = Integer.parseInt((String) paras.get("newRowID"));
			int newRowIndex = getRowIndexByRowID(rowID);
			// Row operation 3 is given the dragged row's old and new indices, both resolved from
			// their rowIDs.
			gridHandler.rowOpt(3, oldRowIndex, newRowIndex, true);
			break;

		case 14: // 单元格值改变
			Object newValue = paras.get("newValue");
			// Here the IDs are converted with TypeConvertor, and a rowID that matches no row is
			// ignored.
			rowID = TypeConvertor.toInteger((String) paras.get("rowID"));
			rowIndex = getRowIndexByRowID(rowID);
			if (rowIndex != -1) {
				colIndex = TypeConvertor.toInteger((String) paras.get("colIndex"));
				setValueAt(rowIndex, colIndex, newValue, true);
			}
			break;

		case 15: // Grid行展开
			rowID = Integer.parseInt((String) paras.get("rowID"));
			rowIndex = getRowIndexByRowID(rowID);
			gridHandler.rowOpt(4, rowIndex, rowIndex, true);
			break;

		case 16: // Grid行折叠
			rowID = Integer.parseInt((String) paras.get("rowID"));
			rowIndex = getRowIndexByRowID(rowID);
			gridHandler.rowOpt(5, rowIndex, rowIndex, true);
			break;

		default:
			// Events with other types name their action in the cmd parameter.
			cmd = paras.get("cmd").toString();
			if (cmd.equalsIgnoreCase("sortCol")) {
				String sortType = (String) paras.get("sortType");
				// The column index and sort type are parsed from the event and handed to sort.
				int colIndex2 = Integer.parseInt(paras.get("colIndex").toString());
				sort(colIndex2, SortType.parse(sortType));
			} else if (cmd.equalsIgnoreCase("allChecked")) {
				colIndex = Integer.parseInt((String) paras.get("colIndex"));
				// The posted value is written as an int to the column in every non-empty row of
				// type 2, reporting each change, and the method returns at once.
				int checked = Integer.parseInt((String) paras.get("newValue"));
				for (int i = 0; i < this.getRowCount(); i++) {
					GridRow gRow = (GridRow) this.getRowAt(i);
					if (gRow.getRowType() == 2 && gRow.isEmptyRow() == false) {
						this.setValueAt(i, colIndex, checked, true, true);
					}
				}
				return;
			} else if (cmd.equalsIgnoreCase("past")) {
				rowID = Integer.parseInt((String) paras.get("rowID"));
				rowIndex = getRowIndexByRowID(rowID);
				colIndex = Integer.parseInt((String) paras.get("colIndex"));
				// Pasted text is split into lines and each line into tab-separated cells, filling
				// rightwards and downwards from the given cell; the first empty line ends the
				// paste.
				String pastValue = (String) paras.get("pastValue");
				String[] pRowValues = pastValue.split("\n");
				for (int i = 0; i < pRowValues.length; i++) {
					if (pRowValues[i].isEmpty()) {
						break;
					}
					String pCellValues[] = pRowValues[i].split("\t");
					int nRowIndex = rowIndex + i;
					GridRow nextRow = this.model.getRowAt(nRowIndex);
					// A line whose target row is missing or not of type 2 is skipped, and the next
					// line still goes to the row after it, since line i always maps to rowIndex +
					// i.
					if (nextRow == null || nextRow.getRowType() != 2) {
						continue;
					}
					// Each cell's text is converted by its cell type; types not handled below keep
					// the raw text.
					for (int j = 0; j < pCellValues.length; j++) {
						String value = pCellValues[j];
						int nColIndex = colIndex + j;
						GridCell nCell = (GridCell) nextRow.getCellAt(nColIndex);
						MetaGridCell nMetaCell = (MetaGridCell) nCell.getMetaObject();
						int cellType = nCell.getCellType();
						Object realValue = value;
						switch (cellType) {
						case 204: // 下拉框
							realValue = "";
							ComboBoxBaseBehavior cbbBehavior = (ComboBoxBaseBehavior) nCell.getUnitBehavior();
							List<ComboBoxItem> cbbItems = cbbBehavior.getItems();
							for (int index = 0; index < cbbItems.size(); index++) {
								ComboBoxItem cbbItem = cbbItems.get(index);
								// The first item whose caption contains the pasted text wins, so
								// pasting App selects an item captioned Apple; with no match the
								// value is empty.
								if (cbbItem.getCaption().indexOf(value) >= 0) {
									realValue = cbbItem.getValue();
									break;
								}
							}
							break;
						case 210: // 数值
							NumberBaseBehavior numBehavior = (NumberBaseBehavior) nCell.getUnitBehavior();
							// The behavior's grouping separator is removed: with a comma as
							// separator, 1,234.5 becomes 1234.5.
							realValue = value.replace(numBehavior.getGroupingSeparator(), "");
							break;
						case 202: // 多选下拉框
							realValue = "";
							CheckListBoxBaseBehavior clbBehavior = (CheckListBoxBaseBehavior) (Object) nCell.getUnitBehavior();
							List<ComboBoxItem> clbItems = clbBehavior.getItems();
							String[] itemCaptions = value.split(",");
							ArrayList<String> icList = new ArrayList<String>();
							for (String cp : itemCaptions) {
								icList.add(cp);
							}
							int count = 0;
							// Items are scanned in their own order and the values of matched
							// captions are joined with commas, stopping once as many matches as
							// pasted captions are found. Example: items A 1, B 2, C 3 and pasted
							// C,A give 1, then nothing for B, then 1,3 and a stop at count 2.
							for (int index = 0; index < clbItems.size(); index++) {
								boolean match = false;
								ComboBoxItem clbItem = clbItems.get(index);
								if (icList.contains(clbItem.getCaption())) {
									match = true;
									realValue = realValue + clbItem.getValue();
									count++;
								}
								if (count == icList.size()) {
									break;
								}
								if (match) {
									realValue = realValue + ",";
								}
							}
							break;
						case 206:
						case 241:
						case 242: { // 字典
							DictCellBehavior dictBehavior = (DictCellBehavior) nCell.getUnitBehavior();
							MetaDictProperties dictPro = (MetaDictProperties) nMetaCell.getProperties();
							IDictFilter filter = dictBehavior.getDictFilter();
							UnitContext context = new UnitContext(this.getKey(), nRowIndex, nColIndex);
							ItemData root = dictBehavior.getDictHandler().getRoot(context);
							// Only the text before the first space is used as the code, so 001
							// Steel looks up code 001 with the cell's filter, root and state mask;
							// when no item is found the value is null.
							value = value.split(" ")[0];
							Item item = form.getVE().getDictCache().locate(dictPro.getItemKey(), "Code", value, filter, root, dictPro.getStateMask());
							realValue = item == null ? null : item.toItemData();
						}
							break;
						}
						// Each pasted cell is committed and reports its change.
						this.setValueAt(nRowIndex, nColIndex, realValue, true, true);
					}
				}
			}

			break;
		}
	}

	@Override
	public boolean deleteRow(int rowIndex) throws Throwable {
		return GridUtils.deleteRow(this, rowIndex, true);
	}

	@Override
	public int insertRow(int rowIndex) throws Throwable {
		return insertRow(rowIndex, true);
	}

	public int insertRow(int rowIndex, boolean fireEvent) throws Throwable {
		return GridUtils.insertRow(this, rowIndex, fireEvent);
	}

	/**
	 * Adds one detail row at group level 0 when the model has no auto-appended row and newEmptyRow
	 * is on, placed like group rows above the bottom fixed rows and, when the total row comes
	 * after the detail rows, above that row as well.
	 */
	private void ensureEmptyRow() throws Throwable {
		int index = -1;
		if (!model.hasNewAutoAppendRow() && newEmptyRow) {
			if (hasTotalRow && totalAfterDetail == true) {
				index = insertRow(model.getRowCount() - 1 - bottomFixRowCount, realMetaGrid.getDetailMetaRow(), null, 0, true);
			} else {
				index = insertRow(model.getRowCount() - bottomFixRowCount, realMetaGrid.getDetailMetaRow(), null, 0, true);
			}
		}
	}

	public int getBottomFixRowCount() {
		return bottomFixRowCount;
	}

	@Override
	public IGridCell getCellAt(int rowIndex, int colIndex) {
		// Every row the model returns is treated as a GridRow here.
		GridRow gridRow = (GridRow) getRowAt(rowIndex);
		return gridRow.getCellAt(colIndex);
	}

	public IGridCell getCellAt(int rowIndex, String cellKey) {
		GridRow gridRow = (GridRow) getRowAt(rowIndex);
		return gridRow.getCellAt(cellKey);
	}

	/**
	 * Only leaf columns are counted, not the header columns above them.
	 */
	public int getColumnCount() {
		return model.getLeafColumns().size();
	}

	@Override
	public int getComponentType() {
		return 217;
	}

	@Override
	public int getFocusColIndex() {
		return model.getFocusColIndex();
	}

	@Override
	public int getFocusRowIndex() {
		return model.getFocusRowIndex();
	}

	@Override
	public IImplForm getForm() {
		return form;
	}

	public IGridColumn getGridColumnAt(int columnIndex) {
		return (IGridColumn) model.getLeafColumns().get(columnIndex);
	}

	public IGridHandler getGridHandler() {
		return gridHandler;
	}

	public GridModel getGridModel() {
		return model;
	}

	@Override
	public MetaGrid getMetaObject() {
		return this.realMetaGrid;
	}

	/**
	 * The meta object the component was built with, as opposed to realMetaGrid.
	 */
	public MetaGrid getOrgMetaObject() {
		return (MetaGrid) super.getMetaObject();
	}

	public int getPageLoadType() {
		return pageLoadType;
	}

	public PageRange getPageRange() {
		return range;
	}

	public IGridRow getRowAt(int rowIndex) {
		return model.getRowAt(rowIndex);
	}

	public int getRowCount() {
		return model.getRowCount();
	}

	public boolean hasDetailRow() {
		return hasDetailRow;
	}

	public void setHasDetailRow(boolean hasDetailRow) {
		this.hasDetailRow = hasDetailRow;
	}

	/**
	 * Row IDs stay with a row as it moves, while indices change after inserts, deletes and sorts.
	 */
	public int getRowIndexByRowID(int rowID) {
		return this.model.getRowIndexByRowID(rowID);
	}

	public int getSelectFieldIndex() {
		return selectFieldIndex;
	}

	public String getStringValue() {
		return null;
	}

	@Override
	public String getTagName() {
		return "Grid";
	}

	public int getTopFixRowCount() {
		return topFixRowCount;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public int getTotalRowCount() {
		return totalRowCount;
	}

	public int getTreeIndex() {
		return treeIndex;
	}

	@Override
	public Object getValue() {
		return null;
	}

	/**
	 * -1 stands for no row and yields null.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		if (rowIndex == -1) {
			return null;
		}
		return getCellAt(rowIndex, columnIndex).getValue();
	}

	public Object getValueAt(int rowIndex, String cellKey) {
		// The key is resolved to a column through the form's cell locations; the row index is used
		// as given.
		CellLocation cellLocation = form.findCellLocation(cellKey);
		return getValueAt(rowIndex, cellLocation.getColumn());
	}

	public String getCaptionAt(int rowIndex, int colIndex) {
		// -1 for either index yields empty text.
		if (rowIndex == -1 || colIndex == -1) {
			return "";
		} else {
			return getCellAt(rowIndex, colIndex).getUnitData().getCaption();
		}

	}

	public String getCaptionAt(int rowIndex, String cellKey) {
		CellLocation cellLocation = form.findCellLocation(cellKey);
		return getCaptionAt(rowIndex, cellLocation.getColumn());
	}

	public GridDataModel getViewDataModel() {
		return viewDataModel;
	}

	public boolean hasColumnExpand() {
		return hasColumnExpand;
	}

	public boolean hasRowExpand() {
		return rowExpandIndex != -1;
	}

	public boolean hasRowGroup() {
		return hasRowGroup;
	}

	public boolean hasSelectField() {
		return selectFieldIndex != -1;
	}

	public boolean hasTotalRow() {
		return hasTotalRow;
	}

	@Override
	public String getTableKey() {
		return tableKey;
	}

	/**
	 * Rows of type 1 and empty rows are collected from the bottom up, each added at the front, so
	 * the list ends in ascending order.
	 */
	private void hideGroupRow() throws Throwable {
		if (realMetaGrid == null) {
			return;
		}
		List<Integer> deleteList = new ArrayList<Integer>();
		for (int i = model.getRowCount() - 1; i >= 0; i--) {
			GridRow row = model.getRowAt(i);
			if (row.getRowType() == 1 || row.isEmptyRow()) {
				deleteList.add(0, i);
			}
		}
		// Deleting from the largest index down keeps the smaller indices still to be deleted
		// valid; for rows 1 and 4, row 4 goes first. One empty row is then ensured again.
		for (int i = deleteList.size() - 1; i >= 0; i--) {
			model.deleteRowAt(deleteList.get(i).intValue());
		}
		ensureEmptyRow();
	}

	/**
	 * With paging on, the page count is the row count divided by the page size and rounded up, and
	 * never less than 1.
	 */
	public void initPageInfo() throws Throwable {
		Document document = form.getDocument();
		String tableKey = getTableKey();
		DataTable table = document.get(tableKey);
		if (pageLoadType != -1) {
			int totalRowCount = 0;
			if (this.pageLoadType == 1) {
				totalRowCount = table.size();
			} else {
				totalRowCount = TotalRowCountUtil.getRowCount(form.getDocument(), tableKey);
			}
			// Example: 101 rows at 50 per page give 2 full pages and a remainder of 1, so 3 pages;
			// 0 rows give 0, raised to 1.
			totalPage = totalRowCount / pageRowCount;
			int gap = totalRowCount % pageRowCount;
			if (gap > 0) {
				totalPage++;
			}
			if (totalPage == 0) {
				totalPage = 1;
			}
		}
	}

	/**
	 * Rebuilds the automatic rows: old ones are removed, every detail row that ends a run gets an
	 * empty row after it, an empty group is added when row groups are used, and one empty row is
	 * ensured.
	 */
	public void insertAutoRowAndGroup() throws Throwable {
		if (realMetaGrid == null) {
			return;
		}
		removeAutoRowAndGroup();
		// Going from the last row upwards means a row inserted after row i shifts only rows
		// already visited, so the indices still to come stay correct.
		for (int i = model.getRowCount() - 1; i >= 0; i--) {
			IGridRow row = model.getRowAt(i);
			if (row.getRowType() == 2) {
				appendEmptyRow(i);
			}
		}
		if (hasRowGroup) {
			appendEmptyGroup();
		}
		ensureEmptyRow();
	}

	/**
	 * Inserts a row built from metaRow at rowIndex, returns the index the model gives it, and
	 * fills its meta object, type, group level, bookmark and each cell's meta, key, caption, type
	 * and behavior.
	 */
	public int insertRow(int rowIndex, MetaGridRow metaRow, IRowBkmk bkmk, int groupLevel, boolean fireEvent) throws Throwable {
		int rowType = metaRow.getRowType();
		int newIndex = model.insertRowData(rowIndex);
		IGridRow row = getRowAt(newIndex);
		row.setMetaObject(metaRow);
		row.setRowType(rowType);
		row.setRowGroupLevel(groupLevel);
		row.setBookmark(bkmk);
		for (int i = 0; i < metaRow.size(); i++) {
			MetaGridCell metaCell = metaRow.get(i);
			GridCell cell = (GridCell) row.getCellAt(i);
			MetaTreeDef metaTree = metaCell.getTree();
			cell.setMetaObject(metaCell);
			cell.setKey(metaCell.getKey());
			cell.setCaption(metaCell.getCaption());
			cell.setCellType(metaCell.getCellType());
			// The column's behaviors come from buildColumnHeader: a fixed row's by cell key, a
			// detail row's the column's detail behavior; otherwise (or when none) the label behavior.
			GridColumn column = cell.getGridColumn();
			IUnitBehavior behavior = rowType == 0 ? column.getFixUnitBehavior(metaCell.getKey())
					: rowType == 2 ? column.getDetailUnitBehavior() : null;
			cell.setUnitBehavior(behavior != null ? behavior : column.getLabelBehavior());
			if (metaTree != null) {
				cell.setTreeType(metaTree.getTreeType());
			}
			// Cells without data binding whose type is 209, 200 or 208 get the caption localized
			// through ViewI18NUtil; setCaptionAt only changes string unit data.
			if (!metaCell.hasDataBinding()) {
				if (metaCell.getCellType() == 209 || metaCell.getCellType() == 200 || metaCell.getCellType() == 208) {
					String caption = ViewI18NUtil.checkString(form, "Cell", metaCell.getKey(), metaCell.getCaption());
					setCaptionAt(newIndex, i, caption);
				}
			}
		}
		// Fixed-row positions are recomputed whenever the row count changes.
		if (hasFixRow) {
			GridLookupUtil.updateFixPos(form, this);
		}

		// Only detail rows report the insert, as row operation 1 with the new index and the
		// requested one.
		if (fireEvent && metaRow.getRowType() == 2) {
			gridHandler.rowOpt(1, newIndex, rowIndex, fireEvent);
		}
		return newIndex;
	}

	public boolean isEnableChanged() {
		return isEnableChanged;
	}

	public boolean isFirstShow() {
		return isFirstShow;
	}

	public boolean isHideGroup4Editing() {
		return hideGroup4Editing;
	}

	public boolean isNewEmptyRow() {
		return newEmptyRow;
	}

	public boolean isShowRowHead() {
		return showRowHead;
	}

	public boolean hasFixRow() {
		return hasFixRow;
	}

	public void setHasFixRow(boolean hasFixRow) {
		this.hasFixRow = hasFixRow;
	}

	@Override
	public IUnitBehavior refreshCellBehavior(int rowIndex, int colIndex) throws Throwable {
		return gridHandler.refreshCellBehavior(rowIndex, colIndex);
	}

	@Override
	public void load(boolean construct) throws Throwable {
		// Loads the grid's data through ShowGridData, then lets the form's UI process reset this
		// component's status.
		ShowGridData showData = new ShowGridData(form, this);
		showData.load(construct);
		form.getUIProcess().resetComponentStatus(this);
	}

	public void loadSubDetail() throws Throwable {
		ShowSubDetailData show = new ShowSubDetailData(form, this);
		show.load();

	}

	public void removeAutoRowAndGroup() {
		model.removeAllAutoRowAndGroup();
	}

	public void requestFocus() {
	}

	public void setBottomFixRowCount(int bottomFixRowCount) {
		this.bottomFixRowCount = bottomFixRowCount;
	}

	/**
	 * Only string unit data, type 6, is touched, and both its value and caption become the text;
	 * other unit data keeps its content.
	 */
	public void setCaptionAt(int rowIndex, int colIndex, String caption) {
		IGridRow row = model.getRowAt(rowIndex);
		IGridCell cell = row.getCellAt(colIndex);
		IUnitData unitData = cell.getUnitData();
		if (unitData.getType() == 6) {
			UnitDataString data = (UnitDataString) unitData;
			data.setValue(caption);
			data.setCaption(caption);
		}
	}

	public void setCellValueHandler(CellUnitValueHandler cellValueHandler) {
		this.cellUnitHandler = cellValueHandler;
	}

	public void setColumnEnable(int columnIndex, boolean enable) {
		model.getLeafColumns().get(columnIndex).setEnable(enable);
	}

	public void setColumnEnable(String columnKey, boolean enable) {
		setColumnEnable(model.getLeafColumnIndex(columnKey), enable);
	}

	public boolean setColumnVisible(int columnIndex, boolean visible) {
		// Out-of-range indices, including -1 from an unknown key, are ignored, and setting the
		// same visibility again does nothing; both answer false.
		if (columnIndex < 0 || columnIndex >= model.getLeafColumns().size())
			return false;
		GridColumn column = (GridColumn) getGridColumnAt(columnIndex);
		if (column.isVisible() == visible)
			return false;
		column.setVisible(visible);
		return true;
	}

	public void setColumnVisible(String columnKey, boolean visible) {
		setColumnVisible(model.getLeafColumnIndex(columnKey), visible);
	}

	@Override
	public void setEnable(boolean enable) {
		// Records whether the enable state changes, stores it, then adjusts automatic rows:
		// disabling drops them, enabling adds them back when the grid has detail rows and
		// newEmptyRow is on.
		try {
			if (super.isEnable() != enable)
				this.isEnableChanged = true;
			else
				isEnableChanged = false;
			super.setEnable(enable);
			if (!enable) {
				// Automatic rows are kept when the grid is a tree or has a row expand.
				if (model.hasNewAutoAppendRow() && !hasTree() && !hasRowExpand()) {
					model.removeAllAutoRowAndGroup();
				}
			}
			if (enable) {
				if (!model.hasNewAutoAppendRow() && newEmptyRow && hasDetailRow) {
					// A sub-detail grid gets automatic rows only while its parent grid has a
					// focused row.
					if (realMetaGrid.isSubDetail()) {
						IGrid parentGrid = (IGrid) form.findComponent(realMetaGrid.getParentGridKey());
						if (parentGrid.getFocusRowIndex() != -1) {
							insertAutoRowAndGroup();
						}
					} else {
						insertAutoRowAndGroup();
					}
				}
			}
			// With hideGroup4Editing, enabling a grid with detail rows also removes type-1 and
			// empty rows and adds one empty row back.
			if (hideGroup4Editing && enable && hasDetailRow) {
				hideGroupRow();
			}
		} catch (Throwable ex) {
			// An error is printed, and the grid keeps whatever state it had reached.
			ex.printStackTrace();
		}

	}

	public void setFirstShow(boolean isFirstShow) {
		this.isFirstShow = isFirstShow;
	}

	public void setHasColumnExpand(boolean hasColumnExpand) {
		this.hasColumnExpand = hasColumnExpand;
	}

	public void setHasRowGroup(boolean hasRowGroup) {
		this.hasRowGroup = hasRowGroup;
	}

	public void setHasTotalRow(boolean hasTotalRow) {
		this.hasTotalRow = hasTotalRow;
	}

	public void setHideGroup4Editing(boolean hideGroup4Editing) {
		this.hideGroup4Editing = hideGroup4Editing;
	}

	/**
	 * Passes the meta grid on to the model too, so both work from the same definition.
	 */
	public void setMetaObject(MetaGrid realMetaGrid) {
		this.realMetaGrid = realMetaGrid;
		model.setRealMetaGrid(realMetaGrid);
	}

	public void setNewEmptyRow(boolean newEmptyRow) {
		this.newEmptyRow = newEmptyRow;
	}

	public void setPageLoadType(int pageLoadType) {
		this.pageLoadType = pageLoadType;
	}

	public void setPageRange(PageRange range) {
		this.range = range;
	}

	public void setPageRowCount(int pageRowCount) {
		this.pageRowCount = pageRowCount;
	}

	public int getPageIndicatorCount() {
		return pageIndicatorCount;
	}

	public void setPageIndicatorCount(int pageIndicatorCount) {
		this.pageIndicatorCount = pageIndicatorCount;
	}

	public void setRowVisible(int index, boolean visible) {
	}

	public void setSelectFieldIndex(int selectFieldIndex) {
		this.selectFieldIndex = selectFieldIndex;
	}

	public void setShowRowHead(boolean showRowHead) {
		this.showRowHead = showRowHead;
	}

	public void setTopFixRowCount(int topFixRowCount) {
		this.topFixRowCount = topFixRowCount;
	}

	public void setTotalAfterDetail(boolean totalAfterDetail) {
		this.totalAfterDetail = totalAfterDetail;
	}

	/**
	 * Writes without reporting the change to cellUnitHandler and without commit; the cell is still
	 * marked modified when the value changed.
	 */
	public boolean setValueAt(int rowIndex, int colIndex, Object value) throws Throwable {
		return impl_setValueAt(rowIndex, colIndex, value, true, false, false);
	}

	@Override
	public boolean setValueAt(int rowIndex, String cellKey, Object value, boolean fireEvent) throws Throwable {
		CellLocation cellLocation = form.findCellLocation(cellKey);
		return setValueAt(rowIndex, cellLocation.getColumn(), value, fireEvent);
	}

	@Override
	public boolean setValueAt(int rowIndex, int colIndex, Object value, boolean fireEvent) throws Throwable {
		// Commits the value by default.
		return setValueAt(rowIndex, colIndex, value, true, fireEvent);
	}

	public boolean setValueAt(int rowIndex, String cellKey, Object value, boolean commitValue, boolean fireEvent) throws Throwable {
		CellLocation cellLocation = form.findCellLocation(cellKey);
		return setValueAt(rowIndex, cellLocation.getColumn(), value, commitValue, fireEvent);
	}

	public boolean setValueAt(int rowIndex, int colIndex, Object value, boolean commitValue, boolean fireEvent) throws Throwable {
		return impl_setValueAt(rowIndex, colIndex, value, false, commitValue, fireEvent);
	}

	/**
	 * The cell's unit behavior compares the value with the cell's unit data and stores it, given
	 * the inherited key and the location. Only a real change marks the cell modified and, unless
	 * igonreChanged is set, passes the stored value with the commit and fire flags to
	 * cellUnitHandler. Returns whether the value changed.
	 */
	private boolean impl_setValueAt(int rowIndex, int colIndex, Object value, boolean igonreChanged, boolean commitValue, boolean fireEvent) throws Throwable {
		GridCell cellData = (GridCell) getCellAt(rowIndex, colIndex);
		IUnitBehavior behavior = cellData.getUnitBehavior();
		boolean changed = behavior.checkAndSet(key, rowIndex, colIndex, cellData.getUnitData(), value);
		if (changed) {
			model.addModifyCell(rowIndex, colIndex);
			if (!igonreChanged) {
				cellUnitHandler.changed(rowIndex, colIndex, cellData.getUnitData().getValue(), commitValue, fireEvent);
			}
		}
		return changed;
	}

	@Override
	public void setVisible(boolean b) {
		super.setVisible(b);
	}

	/**
	 * Sets the column's sort type, sorts the model, sets every row's state to 1 and marks the grid
	 * for first show.
	 */
	public void sort(int index, int sortType) {
		IGridColumn column = getGridColumnAt(index);
		column.setSortType(sortType);

		model.sort(index, sortType);

		for (int i = 0; i < model.getRowCount(); i++) {
			model.getRowAt(i).setRowState(1);
		}
		setFirstShow(true);
	}

	public boolean totalAfterDetail() {
		return totalAfterDetail;
	}

	@Override
	public void setCellForeColor(int row, int column, String foreColor) {
		IGridCell gridCell = getCellAt(row, column);
		gridCell.setForeColor(foreColor);
	}

	@Override
	public void setCellBackColor(int row, int column, String backColor) {
		IGridCell gridCell = getCellAt(row, column);
		gridCell.setBackColor(backColor);

	}

	public Object getOldValue() {
		return null;
	}

	@Override
	public boolean isSupportDataBinding() {
		return false;
	}

	public IGridColumn getGridColumnAt(String columnKey) {
		return model.getColumn(columnKey);
	}

	public boolean hasCustomData() {
		return hasCustomData;
	}

	public void setHasCustomData(boolean hasCustomData) {
		this.hasCustomData = hasCustomData;
	}

	public void clearAllRows() {
		clearAllRows(true);
	}

	public boolean deleteRow(int rowIndex, boolean fireEvent) throws Throwable {
		return GridUtils.deleteRow(this, rowIndex, fireEvent);
	}

	/**
	 * cellKey is the target field and dependedField the dependency; they are passed to the handler
	 * as dependency first, then target.
	 */
	public void dependedCellValueChange(int rowIndex, String cellKey, String dependedField, Object value) throws Throwable {
		gridHandler.dependedCellValueChanged(rowIndex, dependedField, cellKey, value);
	}

	/** Tree rows: only the row's expanded flag is kept here; the client shows or hides the children. */
	public void expandRow(int rowIndex) {
		IGridRow row = model.getRowAt(rowIndex);
		if (!row.isLeaf()) {
			row.setExpand(true);
		}
	}

	public void collapseRow(int rowIndex) {
		IGridRow row = model.getRowAt(rowIndex);
		if (!row.isLeaf()) {
			row.setExpand(false);
		}
	}

	/** Gives every leaf column the behavior of its detail cell, as the cells are built from them. */
	public void initColumnUnitBehavior() {
		// Leaf column i takes the behavior of detail cell i, so the detail row needs a cell for
		// each leaf column; without a detail row nothing changes.
		MetaGridRow detailRow = getMetaObject().getDetailMetaRow();
		if (detailRow == null) {
			return;
		}
		ArrayList<GridColumn> columns = model.getLeafColumns();
		for (int i = 0; i < columns.size(); i++) {
			MetaGridCell metaCell = detailRow.get(i);
			columns.get(i).setDetailUnitBehavior(createCellBehavior(metaCell.getCellType(), metaCell.getKey(), metaCell.getProperties()));
		}
	}

	public void setCellError(int rowIndex, int colIndex, boolean error, String errorMsg) {
		getCellAt(rowIndex, colIndex).setError(error, errorMsg);
	}

	public void setCellRequired(int rowIndex, int colIndex, boolean required) {
		getCellAt(rowIndex, colIndex).setRequiredMark(required);
	}

	public void setRowError(int rowIndex, boolean error, String errorMsg, String source) {
		getRowAt(rowIndex).setError(error, errorMsg, source);
	}

	public void setRowBackColor(int rowIndex, String backColor) {
		getRowAt(rowIndex).setBackColor(backColor);
	}

	/**
	 * Keeps the focused column and moves the selection to rowIndex.
	 */
	public void setFocusRowIndex(int rowIndex, boolean fireEvent) {
		model.setSelectCellLocation(rowIndex, model.getFocusColIndex());
	}

	/** The server-side grid has no cell editor: it is never editing and has nothing to end. */
	public boolean isEditing() {
		return false;
	}

	public void endEdit() {
	}

	public void setEndEditByNav(boolean endEditByNav) {
	}

	/** Column widths are the client's; the server keeps none to restore. */
	public void toOrgWidth() {
	}

	/** Row-area expansion is a desktop layout; the server grid has none. */
	public boolean hasRowAreaExpand() {
		return false;
	}

	/**
	 * Only false clears rowExpandIndex; true keeps whatever setRowExpandIndex stored.
	 */
	public void setHasRowExpand(boolean hasRowExpand) {
		if (!hasRowExpand) {
			this.rowExpandIndex = -1;
		}
	}

	public boolean isMultiple() {
		return multiple;
	}

	public void setMultiple(boolean multiple) {
		this.multiple = multiple;
	}

	public boolean singleSelect() {
		return singleSelect;
	}

	public void setSingleSelect(boolean singleSelect) {
		this.singleSelect = singleSelect;
	}

	public boolean frozenRow() {
		return frozenRow;
	}

	public void setFrozenRow(boolean frozenRow) {
		this.frozenRow = frozenRow;
	}

	public boolean frozenColumn() {
		return frozenColumn;
	}

	public void setFrozenColumn(boolean frozenColumn) {
		this.frozenColumn = frozenColumn;
	}

	public int getFreezeRowCount() {
		return freezeRowCount;
	}

	public void setFreezeRowCount(int freezeRowCount) {
		this.freezeRowCount = freezeRowCount;
	}

	public int getFreezeColumnCount() {
		return freezeColumnCount;
	}

	public void setFreezeColumnCount(int freezeColumnCount) {
		this.freezeColumnCount = freezeColumnCount;
	}

	public void setFilter(IGridFilter filter) {
		this.filter = filter;
	}

	public List<Integer> getRowList() {
		return rowList;
	}

	public void setRowList(List rowList) {
		this.rowList = rowList;
	}

	public void addCellValue(int rowIndex, int colIndex, IRowBkmk bkmk, Object value, boolean commitValue, boolean fireEvent) throws Throwable {
	}

	public void addCellValue(int rowIndex, int colIndex, IRowBkmk bkmk, Object value, boolean fireEvent) throws Throwable {
	}

	/**
	 * Unlike deleteRow, this removes the row from the model directly, without GridUtils, then
	 * updates fixed-row positions.
	 */
	public void deleteRowAt(int rowIndex) {
		model.deleteRowAt(rowIndex);
		if (hasFixRow) {
			GridLookupUtil.updateFixPos(form, this);
		}
	}

	public void deleteCellValue(int rowIndex, int colIndex, IRowBkmk bkmk) {

	}

	public void cleanSelection() {

	}

	public void updateCellDisplay(int rowIndex, int colIndex) throws Throwable {

	}

	public void setSelectionMode(int mode) {

	}

	public int getSelectionMode() {
		return 0;
	}

	public int getRowExpandIndex() {
		return rowExpandIndex;
	}

	public void setRowExpandIndex(int rowExpandIndex) {
		this.rowExpandIndex = rowExpandIndex;
	}

	public boolean hasTree() {
		return treeIndex != -1;
	}

	public void setTreeIndex(int index) {
		treeIndex = index;
	}

	/**
	 * Arguments are already in the handler's order: dependency field first, then target field.
	 */
	public void doPostCellValueChanged(final int rowIndex, final String dependencyField, final String targetField, final Object value) throws Throwable {
		gridHandler.dependedCellValueChanged(rowIndex, dependencyField, targetField, value);
	}

	@Override
	public void dependedValueChange(String targetField, String dependedField, Object value) throws Throwable {
		gridHandler.dependedValueChange(targetField, dependedField, value);
	}

	public boolean shiftUpRow(int rowIndex) throws Throwable {
		return false;
	}

	public boolean shiftDownRow(int rowIndex) throws Throwable {
		return false;
	}

	public boolean containsColumn(String key) {
		return model.contains(key);
	}

	public void setFocusRowIndex(int rowIndex) {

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
		return 0;
	}

	@Override
	public boolean setValue(Object value) throws Throwable {
		return false;
	}

	public void checkSelectState() {

	}

	public void toFitWidth() {

	}

	public IGridFilter getFilter() {
		return filter;
	}

	public void setFocusCell(int rowIndex, int colIndex) {

	}

	public void setCellEnable(int rowIndex, int colIndex, boolean enable) {
		IGridCell cell = getCellAt(rowIndex, colIndex);
		cell.setEnable(enable);
	}

	public void setCellEnable(int rowIndex, String cellKey, boolean enable) {
		CellLocation cellLocation = form.findCellLocation(cellKey);
		setCellEnable(rowIndex, cellLocation.getColumn(), enable);
	}

	/** The index of the row with the given key; -1 when no row has it. */
	public int getRowIndex(String rowKey) {
		// A null key matches no row, so the result is -1.
		for (int i = 0; i < model.getRowCount(); i++) {
			if (rowKey != null && rowKey.equals(model.getRowAt(i).getKey())) {
				return i;
			}
		}
		return -1;
	}

	public int getRowIndex(IGridRow row) {
		return 0;
	}

	public boolean hasCellMerge() {
		return false;
	}

}
