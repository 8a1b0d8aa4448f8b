/*
 * Holds the per-row state that the template functions read while an export is written. It is built
 * on top of the export's DefaultContext. The writer stores the template row, the table map, the
 * current data, expand or detail rows and the expand column index through the setters. The
 * functions then read them back through the getters. Each getter returns the reference last
 * stored, not a copy, so changing a returned map or list changes what later evaluations see.
 */
package com.vellelia.yes.excel.parser;

import com.vellelia.yes.excel.document.ExcelDataTable;
import com.vellelia.yes.excel.document.ExcelDetailDataRow;
import com.vellelia.yes.excel.document.ExcelExpandDataRow;
import com.vellelia.yes.excel.document.IExcelDataRow;
import com.vellelia.yes.excel.template.ExcelRow;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The evaluation context of the Excel template functions (SumPortrait, SumGroup ...): the context
 * of the export, plus the template row being written, the rows of each table as the export lays
 * them out, and the data row, expand row or group rows at hand.
 */
public class ExcelContext extends DefaultContext {
	private ExcelRow excelRow = null;
	/**
	 * Starts empty, not null, so it can be read before any setter call; the setter replaces the
	 * whole map rather than merging into it.
	 */
	private HashMap<String, ExcelDataTable> excelDataTableMap = new HashMap<String, ExcelDataTable>();
	/**
	 * This field and the three below stay null until the writer sets them, and a function reading
	 * them earlier gets null.
	 */
	private DataTable dataTable = null;
	private MetaTable metaTable = null;
	private ExcelDetailDataRow excelDetailDataRow = null;
	private ExcelExpandDataRow excelExpandDataRow = null;
	/**
	 * Starts empty; setDetailRows stores the caller's list itself, so the caller and the context
	 * then share one list.
	 */
	private ArrayList<IExcelDataRow> detailRows = new ArrayList<IExcelDataRow>();
	// 当前单元格所在的第几个扩展列
	private int expandCount = 0;

	/**
	 * Nothing else is set here, so all the extra fields keep their defaults; any exception from
	 * the DefaultContext constructor passes straight out.
	 */
	public ExcelContext(DefaultContext context) throws Throwable {
		super(context);
	}

	public void setExcelRow(ExcelRow excelRow) {
		this.excelRow = excelRow;
	}

	public ExcelRow getExcelRow() {
		return this.excelRow;
	}

	public void setExcelDataTableMap(HashMap<String, ExcelDataTable> excelDataTableMap) {
		this.excelDataTableMap = excelDataTableMap;
	}

	public HashMap<String, ExcelDataTable> getExcelDataTableMap() {
		return this.excelDataTableMap;
	}

	public void setDataTable(DataTable dataTable) {
		this.dataTable = dataTable;
	}

	public DataTable getDataTable() {
		return this.dataTable;
	}

	public void setMetaTable(MetaTable metaTable) {
		this.metaTable = metaTable;
	}

	public MetaTable getMetaTable() {
		return this.metaTable;
	}

	public void setExcelDetailDataRow(ExcelDetailDataRow excelDetailDataRow) {
		this.excelDetailDataRow = excelDetailDataRow;
	}

	public ExcelDetailDataRow getExcelDetailDataRow() {
		return this.excelDetailDataRow;
	}

	public void setExcelExpandDataRow(ExcelExpandDataRow excelExpandDataRow) {
		this.excelExpandDataRow = excelExpandDataRow;
	}

	public ExcelExpandDataRow getExcelExpandDataRow() {
		return this.excelExpandDataRow;
	}

	public void setDetailRows(ArrayList<IExcelDataRow> detailRows) {
		this.detailRows = detailRows;
	}

	public ArrayList<IExcelDataRow> getDetailRows() {
		return this.detailRows;
	}

	public void setExpandCount(int expandCount) {
		this.expandCount = expandCount;
	}

	public int getExpandCount() {
		return this.expandCount;
	}
}
