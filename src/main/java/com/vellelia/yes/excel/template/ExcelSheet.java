/*
 * Builds the runtime form of one worksheet from a MetaExcelSheet: an ExcelRow per template row,
 * lookups by list position and by Excel row index, column widths, and a list of grid regions. The
 * constructor walks the rows once as a small state machine over row types. It opens a grid at a
 * data row, closes it at a type-1 row, at a data row once a header row has been seen, or at the
 * end, and attaches the group rows it met. calcExpand relies on that list and runs column
 * expansion over each grid that needs it.
 */
package com.vellelia.yes.excel.template;

import com.vellelia.yes.excel.document.ExcelGridInfo;
import com.vellelia.yes.excel.document.GroupInfo;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelColumn;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelColumns;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelRow;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelSheet;
import com.vellelia.yigo.parser.IEval;
import com.vellelia.yigo.struct.document.Document;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

public class ExcelSheet implements Iterable<ExcelRow> {
	private String								name			= null;								// 工作簿名称

	private IEval						parser			=	null;
	
	private ArrayList<ExcelRow>					excelRows		= null;								// Row列表
	
	private ArrayList<MetaExcelColumn>			metaExcelColumns= null;								// MetaExcelColumn列表
	
	private HashMap<Integer, ExcelRow> 			excelRowMap 	= null; 								// RowMap
	
	private HashMap<Integer, Integer>			columnWidths 	= null;
	
	/**
	 * Filled only during construction, in the order the grids appear in the sheet.
	 */
	private ArrayList<ExcelGridInfo>			gridInfoList	= new ArrayList<ExcelGridInfo>();	// Grid列表

	/**
	 * 根据模板结构ExcelSheet将数据填充到ExcelSheet表格里
	 * 
	 * @param meta
	 * @param metaSheet
	 * @param parser
	 */
	public ExcelSheet(MetaDataObject meta, MetaExcelSheet metaSheet, IEval parser, boolean needResetCellIndex) {
		this.name = metaSheet.getName(); // 设置Sheet名称

		// 遍历MetaExcelRow生成ExcelRow数据
		this.excelRows = new ArrayList<ExcelRow>();
		this.excelRowMap = new HashMap<Integer, ExcelRow>();
		this.metaExcelColumns = new ArrayList<MetaExcelColumn>();
		// These variables hold the state of the grid being scanned: whether one is open, whether
		// its first data row has an expand column, and whether a group or header row was seen.
		// They also hold its first and last row index and the header's table key.
		boolean inGrid = false;
		boolean isColumnExpand = false;
		boolean hasGroup = false;
		boolean hasTable = false;
		int startRowIndex = -1;
		int endRowIndex = -1;
		String tableKey = null;

		// Created once per sheet and handed over without copying, so every grouped grid receives
		// these same two collections, which gather all group rows of the sheet.
		ArrayList<String> groupFieldList = new ArrayList<String>();
		TreeMap<Integer, GroupInfo> groupLevelMap = new TreeMap<Integer, GroupInfo>();

		// 保存列宽数据
		MetaExcelColumns excelColumns = metaSheet.getColumns();
		this.columnWidths = new HashMap<Integer, Integer>();
		Iterator<MetaExcelColumn> iterColumn = null;
		if (excelColumns != null && (iterColumn = excelColumns.iterator()).hasNext()) {
			while (iterColumn.hasNext()) {
				MetaExcelColumn excelColumn = iterColumn.next();
				int columnIndex = excelColumn.getColumnIndex();
				int width = excelColumn.getWidth();
				// Keys are the template column index minus one, so column 3's width is stored
				// under key 2.
				this.columnWidths.put(columnIndex - 1, width);
			}
		}
		
		// 遍历所有excel模板行
		for (Iterator<MetaExcelRow> iterator = metaSheet.getRows().iterator(); iterator.hasNext();) {
			MetaExcelRow metaRow  	  = iterator.next();
			ExcelRow	 excelRow     = new ExcelRow(metaRow, parser, needResetCellIndex);
			this.excelRows.add(excelRow);
			// A repeated row index keeps only the later row in the map, while the list keeps both.
			this.excelRowMap.put(excelRow.getRowIndex(), excelRow);
			
			switch(excelRow.getType()) {
				case 3: { // 表头
					hasTable = true;
					tableKey = excelRow.getTableKey();
					break;
				}
				case 4: { // 分组
					hasGroup = true;
					// A group row does not advance endRowIndex, because hasGroup is already true
					// when the check below runs.
					this.recordGroupInfo(excelRow, groupFieldList, groupLevelMap);
					break;
				}
				case 2: { // 数据行
					if (hasTable) { // 有表头, 结束前一个Grid
						this.addGridInfo(tableKey, startRowIndex, endRowIndex, hasGroup, isColumnExpand, groupFieldList, groupLevelMap);
						inGrid = false;
						tableKey = null;
						startRowIndex = -1;
						endRowIndex = -1;
						isColumnExpand = false;
						hasGroup = false;
					}
					if (!inGrid) { // 记录Grid起始行
						startRowIndex = excelRow.getRowIndex();
						// 记录是否有扩展列
						isColumnExpand = this.hasColumnExpand(excelRow);
						inGrid = true;
					}
					break;
				}
				case 1: { // 结束前一个Grid
					// A type-1 row outside a grid changes nothing.
					if (inGrid) {
						this.addGridInfo(tableKey, startRowIndex, endRowIndex, hasGroup, isColumnExpand, groupFieldList, groupLevelMap);
						inGrid = false;
						tableKey = null;
						startRowIndex = -1;
						endRowIndex = -1;
						isColumnExpand = false;
						hasGroup = false;
					}
					break;
				}
			}
			
			// Once a group row is seen, the end stays at the row just before it, so later rows are
			// not counted into the grid's range until the grid closes.
			if (!hasGroup) {
				endRowIndex = excelRow.getRowIndex(); //设置当前Grid结束行
			}
		}
		
		// 将MetaExcelColumn列表保存到ExcelSheet中
		MetaExcelColumns columns = metaSheet.getColumns();
		if (columns != null) {
			for (Iterator<MetaExcelColumn> iterColumns = columns.iterator(); iterColumns.hasNext();) {
				MetaExcelColumn column = iterColumns.next();
				this.metaExcelColumns.add(column);
			}
		}
		
		// 添加最后一个Grid
		if (inGrid) {
			this.addGridInfo(tableKey, startRowIndex, endRowIndex, hasGroup, isColumnExpand, groupFieldList, groupLevelMap);
		}
	}

	private void addGridInfo(String tableKey, int beginRowIndex, int endRowIndex, boolean hasGroup, 
			boolean isColumnExpand, ArrayList<String> groupFieldList, TreeMap<Integer, GroupInfo> groupLevelMap) {
		ExcelGridInfo gridInfo = new ExcelGridInfo(tableKey, beginRowIndex, endRowIndex);
		gridInfo.setColumnExpand(isColumnExpand);
		gridInfo.setHasGroup(hasGroup);
		// Grids without groups get no group list or map.
		if (hasGroup) {
			gridInfo.setGroupFieldList(groupFieldList);
			gridInfo.setGroupLevelMap(groupLevelMap);
		}
		this.gridInfoList.add(gridInfo);
	}
	
	private boolean hasColumnExpand(ExcelRow excelRow) {
		boolean hasColumnExpand = false;
		for (Iterator<ExcelCell> iterCell = excelRow.iterator(); iterCell.hasNext();) {
			ExcelCell excelCell = iterCell.next();
			if (excelCell.isColumnExpand()) {
				hasColumnExpand = true;
				break;
			}
		}
		return hasColumnExpand;
	}
	
	private void recordGroupInfo(ExcelRow excelRow, ArrayList<String> groupFieldList, TreeMap<Integer, GroupInfo> groupLevelMap) {
		groupFieldList.add(excelRow.getGroupDefination());

		GroupInfo gInfo = new GroupInfo(excelRow.getGroupLevel());
		gInfo.setDefinition(excelRow.getGroupDefination());
		gInfo.setGroupHeadRowCount(excelRow.getGroupHeadRowCount());
		gInfo.setGroupPosition(excelRow.getGroupPosition());
		gInfo.setGroupTailRowCount(excelRow.getGroupTailRowCount());
		gInfo.setExcelRow(excelRow);
		// A second group row with the same level replaces the earlier GroupInfo here, though both
		// definitions stay in the field list. The TreeMap keeps the levels in ascending order.
		groupLevelMap.put(Integer.valueOf(excelRow.getGroupLevel()), gInfo);
	}
	
	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public ExcelRow getRow(int index) {
		return this.excelRows.get(index);
	}
	
	public ExcelRow getRowByIndexInExcel(int indexInExcel) {
		return this.excelRowMap.get(Integer.valueOf(indexInExcel));
	}
	
	/**
	 * rowIndex here is the row's zero-based list position, not its Excel row index.
	 */
	public ExcelCell getCell(int rowIndex, int index) {
		return this.getRow(rowIndex).getCell(index);
	}

	/**
	 * 获取本Sheet页的行数量
	 * @return
	 */
	public int getRowCount() {
		return excelRows.size();
	}
	
	public HashMap<Integer, Integer> getColumnWidths() {
		return this.columnWidths;
	}

	public void calcExpand(IEval parser, Document document, MetaDataObject metaDoc) throws Throwable {
		for (ExcelGridInfo gridInfo : this.gridInfoList) {
			// 判断是否需要扩展列
			if (gridInfo.isColumnExpand()) {
				// Each expand grid gets its own ExcelColumnExpandProcess over its begin and end
				// rows, in the order the grids were found.
				new ExcelColumnExpandProcess(parser, gridInfo.getBeginRowIndex(), gridInfo.getEndRowIndex()).process(this, document);
			}
		}
	}
	
	public ArrayList<ExcelGridInfo> getGridInfoList() {
		return this.gridInfoList;
	}
	
	public Iterator<MetaExcelColumn> columnIterator() {
		return this.metaExcelColumns.iterator();
	}
	
	public Iterator<ExcelRow> iterator() {
		return this.excelRows.iterator();
	}
}
