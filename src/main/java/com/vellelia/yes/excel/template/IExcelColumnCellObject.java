/*
 * Declares what an object taking part in column expansion offers: a type code, cloning, walking
 * its cells against a ColumnExpandItem, collecting a row's leaf cells, and handling merges on a
 * sheet.
 */
package com.vellelia.yes.excel.template;

import java.util.LinkedList;

public interface IExcelColumnCellObject {

	final int	ExpandCellList		=	0;

	final int	Group				=	1;

	int getObjectType();

	IExcelColumnCellObject clone();

	void traversalCell(ColumnExpandItem expandItem, IExcelCellProcess excelCellProcess);

	void getLeafCells(LinkedList<ExcelCell> cells, int rowIndex);

	/**
	 * 处理合并
	 * 
	 * @param sheet ExcelSheet
	 */
	void processMerge(ExcelSheet sheet);

	void setCell(ExcelCell cell);
}
