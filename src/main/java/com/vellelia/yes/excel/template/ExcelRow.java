/*
 * Holds one template row built from a MetaExcelRow, with its layout and grouping attributes and
 * its cells. The cells are kept twice, as a list in column order and as a map from Excel column
 * index to cell. The constructor wraps every meta cell and then calls resetExportCells, which
 * drops cells the parser marks as ignored and may renumber the rest. replace swaps a range of
 * cells for new ones. Both methods rebuild the map, so the list and the map stay consistent, and
 * callers can read cells through either view.
 */
package com.vellelia.yes.excel.template;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelCell;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelRow;
import com.vellelia.yigo.parser.IEval;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

public class ExcelRow {

	private int					height			=	0;			// 行高

	private int					type			=	-1;			// 行类型

	private int					rowIndex		=	-1;			// 行号

	private String				groupDefination	=	"";			// 分组定义

	private int					groupLevel		=	0;
	
	private String				groupPosition	=	"";

	private int					groupHeadRowCount	=	0;
	
	private int					groupTailRowCount =	0;
	
	private String				tableKey		=	"";
	
	/**
	 * Excel行中的Cell, 按Cell索引顺序存放
	 */
	private ArrayList<ExcelCell>				excelCells		=	null;

	/**
	 * Excel行中的Cell, key: 单元格索引, value: 单元格
	 */
	private LinkedHashMap<Integer, ExcelCell>	excelCellMap	=	null;
	
	/**
	 * Evaluates each cell's ignore-export expression; when it is null, no cell is ever dropped.
	 */
	private IEval						parser			=	null;

	/**
	 * 读取excel数据行的模板
	 * @param excelRow
	 */
	public ExcelRow(MetaExcelRow excelRow, IEval parser, boolean needResetCellIndex) {

		// 行信息
		this.rowIndex = excelRow.getRowIndex();
		this.type = excelRow.getType();

		this.height = excelRow.getHeight();

		this.tableKey = excelRow.getTableKey();

		this.groupLevel = excelRow.getGroupLevel();
		this.groupPosition = excelRow.getGroupPosition();

		this.groupHeadRowCount = excelRow.getGroupHeadRowCount();
		this.groupTailRowCount = excelRow.getGroupTailRowCount();

		this.groupDefination = excelRow.getGroupDefination();
		
		this.parser = parser;
		
		// 单元格信息
		this.excelCells = new ArrayList<ExcelCell>();
		this.excelCellMap = new LinkedHashMap<Integer, ExcelCell>();

		// 加载单元格信息
		for (Iterator i$ = excelRow.iterator(); i$.hasNext();) {
			MetaExcelCell excelCell = (MetaExcelCell) i$.next();
			// Cells enter with their template index. The map keeps only the last cell for a
			// repeated index, while the list keeps both until resetExportCells rebuilds the list
			// from the map.
			this.addCell(new ExcelCell(excelCell, this.rowIndex));
		}

		// 根据行类型重新计算excel中单元格索引
		this.resetExportCells(needResetCellIndex);
	}

	public int getHeight() {
		return this.height;
	}

	public int getType() {
		return this.type;
	}

	public int getRowIndex() {
		return this.rowIndex;
	}
	
	public String getTableKey() {
		return this.tableKey;
	}
	
	public void setHeight(int height) {
		this.height = height;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}
	
	public void setTableKey(String tableKey) {
		this.tableKey = tableKey;
	}
	
	public void setGroupLevel(int groupLevel) {
		this.groupLevel = groupLevel;
	}

	public int getGroupLevel() {
		return this.groupLevel;
	}

	public void setGroupPosition(String groupPosition) {
		this.groupPosition = groupPosition;
	}

	public String getGroupPosition() {
		return this.groupPosition;
	}

	public void setGroupHeadRowCount(int groupHeadRowCount) {
		this.groupHeadRowCount = groupHeadRowCount;
	}

	public int getGroupHeadRowCount() {
		return this.groupHeadRowCount;
	}
	
	public void setGroupTailRowCount(int groupTailRowCount) {
		this.groupTailRowCount = groupTailRowCount;
	}
	
	public int getGroupTailRowCount() {
		return this.groupTailRowCount;
	}
	
	public void setGroupDefination(String groupDefination) {
		this.groupDefination = groupDefination;
	}

	public String getGroupDefination() {
		return this.groupDefination;
	}
	
	public boolean hasExpandColumn() {
		for(ExcelCell cell : this.excelCells) {
			if (cell.isColumnExpand()) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 获取Excel行中单元格数量
	 * 
	 * @return 单元格数量
	 */
	public int getCellCount() {
		return this.excelCells.size();
	}

	/**
	 * 按单元格在Excel中索引顺序获取单元格
	 * 
	 * @param index
	 * @return
	 */
	public ExcelCell getCell(int index) {
		// index is a zero-based list position, not the Excel column index; a value out of range
		// throws from ArrayList.get.
		return this.excelCells.get(index);
	}

	/**
	 * 按单元格索引获取单元格
	 * 
	 * @param indexInExcel
	 * @return
	 */
	public ExcelCell getCellByIndexInExcel(int indexInExcel) {
		// Returns null when no cell occupies that column, for example a column covered by an
		// earlier cell's merged span after renumbering.
		return this.excelCellMap.get(Integer.valueOf(indexInExcel));
	}

	/**
	 * 替换指定范围的单元格
	 * 
	 * @param startIndex
	 * @param oldCellCount
	 * @param newCells
	 * @param newCellCount
	 */
	public void replace(int startIndex, int oldCellCount, LinkedList<ExcelCell> newCells, int newCellCount) {
		// 找出新的插入位置
		ArrayList<ExcelCell> delCells = new ArrayList<ExcelCell>();
		// New cells go in at the list position of the cell now at startIndex, so startIndex must
		// name an existing cell whenever a needed new cell is inserted; otherwise pos is -1 and
		// add throws.
		int pos = this.excelCells.indexOf(this.getCellByIndexInExcel(startIndex));
		int lastCellIndex = -1;

		// 删除原有单元格
		for (int i = 0; i < oldCellCount; i++) {
			ExcelCell oldCell = this.getCellByIndexInExcel(startIndex + i);
			if (oldCell != null) {
				delCells.add(oldCell);
				// lastCellIndex ends as the highest old index that really had a cell; it stays -1
				// if none did, and then every remaining cell shifts.
				lastCellIndex = startIndex + i;
			}
		}
		for (ExcelCell cell : delCells) {
			this.excelCells.remove(cell);
		}
		
		// 修改后续所有单元格的索引
		int offset = newCellCount - oldCellCount;
		for (ExcelCell cell : this.excelCells) {
			int idxInExcel = cell.getCellIndex();
			if (idxInExcel > lastCellIndex) {
				cell.setCellIndex(idxInExcel + offset);
			}
		}
		
		// 添加新的单元格
		for (ExcelCell cell : newCells) {
			// A null entry, or one whose need flag is false, is skipped but still uses up its
			// index, so its column stays empty.
			if (cell != null && cell.need) {
				cell.setCellIndex(startIndex);
				this.excelCells.add(pos, cell);
				pos++;
			}
			startIndex ++;
		}
		
		// 重建单元格索引
		this.excelCellMap.clear();
		for (ExcelCell cell : this.excelCells) {
			this.excelCellMap.put(Integer.valueOf(cell.getCellIndex()), cell);
		}
	}

	/**
	 * 获取单元格Iterator, 按单元格在Excel中索引顺序返回
	 * 
	 * @return
	 */
	public Iterator<ExcelCell> iterator() {
		return this.excelCells.iterator();
	}

	/**
	 * 添加单元格
	 * 
	 * @param excelCell
	 */
	private void addCell(ExcelCell excelCell) {
		this.excelCells.add(excelCell);
		this.excelCellMap.put(Integer.valueOf(excelCell.getCellIndex()), excelCell);
	}

	/**
	 * 根据行类型重新计算单元格in Excel的索引
	 */
	public void resetExportCells(boolean needResetCellIndex) {
		boolean isCalcCellIndex = true;

		// 根据不同的行类型判断是否需要重排列索引
		if (this.type == -1 || this.type == 1 || this.type == 5) {
			isCalcCellIndex = false;
		}
		
		// 记录当前索引
		int cellIndex = 1;
		if (this.excelCells.size() > 0) {
			cellIndex = this.excelCells.get(0).getCellIndex();
		}
		
		// 重排Cell索引
		this.excelCellMap.clear();
		for (ExcelCell cell : this.excelCells) {
			int curCellIndex = (isCalcCellIndex && needResetCellIndex) ? cellIndex : cell.getCellIndex();
			// An ignored cell gets no map entry and does not advance cellIndex, so with
			// renumbering the cells after it close the gap.
			if (!this.isIgnoreExportCell(cell)) {
				cell.setCellIndex(curCellIndex);
				this.excelCellMap.put(Integer.valueOf(curCellIndex), cell);
				// Example: a first cell at 2 that spans 3 columns sends the next kept cell to 5.
				cellIndex += cell.getMergedColumnSpan(); // 累进单元格索引
			}
		}
		
		// Rebuilding the list from the map removes ignored cells. When two cells end on the same
		// index, only the later one is kept, at the earlier one's position.
		this.excelCells.clear();
		for (Map.Entry<Integer, ExcelCell> entry : this.excelCellMap.entrySet()) {
			this.excelCells.add(entry.getValue());
		}
	}
	
	private boolean isIgnoreExportCell(ExcelCell cell) {
		boolean ret = false;
		if (this.parser == null) {
			return ret;
		}
		try {
			// A blank or null expression keeps the cell; otherwise the parser's result is
			// converted to boolean.
			ret = StringUtil.isBlankOrNull(cell.getIgnoreExport())
						? false
						: TypeConvertor.toBoolean(parser.eval(0, cell.getIgnoreExport())).booleanValue();
		}
		catch (Throwable e) {
			// Any failure in evaluation or conversion is printed, and the cell is treated as not
			// ignored.
			e.printStackTrace();
		}
		return ret;
	}
}
