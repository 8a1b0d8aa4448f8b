/*
 * Expands template columns whose values come from data. The header row at beginRow is scanned for
 * column-expand cells, and each becomes a tree of groups and per-column cell lists spanning
 * beginRow to endRow. process then sizes each top-level group and expands type-1 groups by cloning
 * their children once per source value. Finally it writes each group's leaf cells back into the
 * sheet rows, replacing the original template cells. The expand-index counter lives on the
 * instance and carries over between calls.
 */
package com.vellelia.yes.excel.template;

import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.LinkedList;

public class ExcelColumnExpandProcess {
	private IEval parser = null;
	
	/**
	 * Inclusive first and last sheet rows of the area; beginRow must hold the top-level expand
	 * cells.
	 */
	private int beginRow = -1;
	
	private int endRow = -1;
	
	/**
	 * Increases for every clone in every group and call on this instance, so each item gets a
	 * distinct expand index.
	 */
	private int columnExpandIndexSeed = 0;
	
	public ExcelColumnExpandProcess(IEval parser, int beginRow, int endRow) {
		this.parser = parser;
		this.beginRow = beginRow;
		this.endRow = endRow;
	}
	
	public void process(ExcelSheet sheet, Document doc) throws Throwable {
		ColumnExpandArray array = new ColumnExpandArray();
		this.extract(sheet, array, this.beginRow, this.endRow);
		int len = array.getGroupCount();
		for (int i = 0; i < len; i++) {
			ExcelColumnExpandCellGroup group = array.getGroup(i);
			// The count is taken before expansion changes the group's contents; processGridHeader
			// later passes it to replace as the number of template cells to overwrite.
			group.calcCount();
			this.expandGroup(sheet, doc, group);
		}
		this.processGridHeader(sheet, array);
	}
	
	private void processGridHeader(ExcelSheet sheet, final ColumnExpandArray array) {
		int len = array.getGroupCount();
		// Groups go from last to first, so replacing cells, which can change a row's length, does
		// not move the start index of groups still to be handled further left.
		for (int i = len - 1; i >= 0 ; i--) {
			ExcelColumnExpandCellGroup g = array.getGroup(i);
			g.processMerge(sheet);
			LinkedList<ExcelCell> lst = new LinkedList<ExcelCell>();
			for (int r = this.beginRow; r <= this.endRow; r++) {
				// The list is reused for each row and must be emptied before collecting that row's
				// leaf cells.
				lst.clear();
				int cellIndex = g.getCell().getCellIndex();
				g.getLeafCells(lst, r);
				ExcelRow row = sheet.getRowByIndexInExcel(r);
				row.replace(cellIndex, g.getCount(), lst, lst.size());
			}
		}
	}
	
	private void expandGroup(ExcelSheet sheet, Document doc, ExcelColumnExpandCellGroup group) throws Throwable {
		ExcelColumnExpand columnExpand = null;
		ExcelCell gridHeaderCell = group.getCell(); 
		// Only expand type 1 expands this group, but child groups are visited whatever the type.
		if ((columnExpand = gridHeaderCell.getColumnExpand()) != null) {
			if (columnExpand.getExpandType() == 1) {
				this.impl_expandGroup(sheet, doc, group);
			}
		}
		
		// Runs after this group's expansion, so the children visited are the clones, and each
		// clone's nested groups expand on their own.
		for (IExcelColumnCellObject object : group) {
			if (object.getObjectType() == 1) {
				this.expandGroup(sheet, doc, (ExcelColumnExpandCellGroup)object);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private void impl_expandGroup(ExcelSheet sheet, Document doc, ExcelColumnExpandCellGroup group) throws Throwable {
		LinkedList<IExcelColumnCellObject> expandedObjects = new LinkedList<IExcelColumnCellObject>();
		ExcelCell gridHeaderCell = group.getCell(); // 列扩展单元格
		ExcelColumnExpand columnExpand = gridHeaderCell.getColumnExpand();
		@SuppressWarnings("rawtypes")
		ArrayList array = new ArrayList();
		@SuppressWarnings("rawtypes")
		ArrayList textArray = new ArrayList();
		// Source 0 takes the distinct values of the header cell's column in its table, in
		// first-seen order, with no text; source 1 evaluates the content formula. Any other source
		// type leaves the list empty, so the group ends with no objects.
		switch (columnExpand.getSourceType()) {
			case 0:
				String tableKey = gridHeaderCell.getTableKey();
				String columnKey = gridHeaderCell.getDefinition();
				DataTable dataTable = doc.get(tableKey);
				for (int i = 0, size = dataTable.size(); i < size; i++) {
					Object value = dataTable.getObject(i, columnKey);
					// contains compares with equals, so each distinct value yields exactly one set
					// of columns.
					if (array.contains(value) == false) {
						array.add(value);
						textArray.add(null);
					}
				}
				break;
			case 1:
				Object obj = this.parser.eval(0, columnExpand.getContent(), null, null);
				if (obj != null) {
					if (obj instanceof String) {
						String sobj = (String)obj;
						// The string is read as "value,text" items joined by ";", so "1,Yes;2,No"
						// gives values "1" and "2" with texts Yes and No. Each item needs a comma,
						// and the values stay strings.
						String[] itemArray = sobj.split(";");
						for (String item : itemArray) {
							int index = item.indexOf(',');
							String value = item.substring(0, index);
							String text = item.substring(index + 1);
							array.add(value);
							textArray.add(text);
						}
					} else if (obj instanceof DataTable) {
						DataTable expandDataTable = (DataTable)obj;
						// Resets the cursor so every row is read from the start; column 0 is the
						// value and column 1 the text, with null text becoming empty.
						expandDataTable.beforeFirst();
						while (expandDataTable.next()) {
							Object value = expandDataTable.getObject(0);
							Object sText = expandDataTable.getObject(1);
							String text = sText == null ? "" : sText.toString();
							array.add(value);
							textArray.add(text);
						}
					}
				}
				break;
		}
		// Every value clones every current child, so 2 children and 3 values give 6 objects
		// ordered value by value; the expand index rises per clone, not per value.
		for (int i = 0, size = array.size(); i < size; i++) {
			Object value = array.get(i);
			String text = (String)textArray.get(i);
			for (IExcelColumnCellObject object : group) {
				IExcelColumnCellObject objClone = object.clone();
				ColumnExpandItem item = new ColumnExpandItem();
				item.setRowIndex(group.getRowIndex());
				item.setCellIndexInExcel(group.getCell().getCellIndex());
				item.setValue(value);
				item.setText(text);
				item.setKey(gridHeaderCell.getDefinition());
				item.setExpandIndex(columnExpandIndexSeed++);
				// traversalCell gives the item and a ColumnExpandCellProcess bound to this
				// processor to the clone's cells.
				objClone.traversalCell(item, new ColumnExpandCellProcess(this));
				expandedObjects.add(objClone);
			}
		}
		// The originals are replaced only after all clones exist, because cloning iterates over
		// the group itself.
		group.clear();
		group.addAll(expandedObjects);
	}

	/**
	 * Scans every cell of the first header row; each column-expand cell starts a top-level group
	 * whose tree is built at once.
	 */
	private void extract(ExcelSheet sheet, ColumnExpandArray array, int beginRow, int endRow) {
		ExcelRow row = sheet.getRowByIndexInExcel(beginRow);
		int len = row.getCellCount();
		for (int i = 0; i < len; i++) {
			ExcelCell cell = row.getCell(i);
			if (cell.isColumnExpand() == true) {
				ExcelColumnExpandCellGroup group = new ExcelColumnExpandCellGroup();
				group.setCell(cell);
				group.setRowIndex(cell.getRowIndex());
				array.addGroup(group);
				this.buildColumnExpandGroup(sheet, group, beginRow, endRow);
			}
		}
	}

	private void buildColumnExpandGroup(ExcelSheet sheet, ExcelColumnExpandCellGroup group, int beginRow, int endRow) {
		// A group's children are read from the row just below its header cell.
		int row = group.getRowIndex() + 1;
		ExcelCell groupCell = group.getCell();
		int groupCellIndex = groupCell.getCellIndex();
		int groupCellMergedColumnSpan = groupCell.getMergedColumnSpan();

		ExcelRow excelRow = sheet.getRowByIndexInExcel(row);
		// If that row is not type 2, there is no nested header, and the header cell itself becomes
		// the group's only cell list.
		if (excelRow.getType() != 2) {
			this.makeCellList(sheet, groupCell, group, beginRow, endRow);
			return;
		}
		
		// Checks each column under the header cell's merged span; expandable cells become child
		// groups built recursively, others become cell lists, and columns without a cell are
		// skipped.
		for (int i = 0; i < groupCellMergedColumnSpan; i++) {
			ExcelRow excelRowJ = excelRow;
			int columnIndex = groupCellIndex + i;
			ExcelCell cell = excelRowJ.getCellByIndexInExcel(columnIndex);
			if (cell != null) {
				if (cell.isColumnExpand() == true) {
					ExcelColumnExpandCellGroup childGroup = new ExcelColumnExpandCellGroup();
					childGroup.setCell(cell);
					childGroup.setRowIndex(cell.getRowIndex());
					group.add(childGroup);
					this.buildColumnExpandGroup(sheet, childGroup, beginRow, endRow);
				} else {
					this.makeCellList(sheet, cell, group, beginRow, endRow);
				}
			}
		}
	}

	/**
	 * Takes the cell at the same column index from each row from begin to end inclusive, so one
	 * list holds a whole template column of the area.
	 */
	private void makeCellList(ExcelSheet sheet, ExcelCell cell, ExcelColumnExpandCellGroup group, int begin, int end) {
		ExcelColumnExpandCellList lst = new ExcelColumnExpandCellList();
		lst.setCell(cell);
		int cellIndex = cell.getCellIndex();
		for (int i = begin; i <= end; i++) {
			ExcelRow excelRow = sheet.getRowByIndexInExcel(i);
			lst.add(excelRow.getCellByIndexInExcel(cellIndex));
		}
		group.add(lst);
	}
}
