/*
 * Writes the tables of a form's data object into a streaming Excel workbook, with one sheet per
 * table named by its caption. exportTitleData must run first: it writes the title row and seeds
 * sheetRowIndex, the shared map from sheet name to the next free row. exportSingleData then loads
 * one record by OID and appends its rows to every sheet, advancing those counters. Sheets for
 * tables other than the main one get an extra first column that repeats the main record's
 * relational key value. getWorkbook hands back the finished workbook.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.excel.datatransfer.DataTransferUtil;
import com.vellelia.yes.excel.template.util.ExcelUtil;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class BatchExportTools {
	private Workbook wb = null;
	private MetaForm exportMetaForm = null;
	private MetaDataObject exportMetaDataObject = null;
	private ExportExcelParas paras = null;
	/**
	 * Next row to write on each sheet, keyed by sheet name; it is set by doExportTitleData and
	 * advanced by doExportSingleData.
	 */
	private HashMap<String, Integer> sheetRowIndex = new HashMap<String, Integer>();
	private ExcelStyleFactory styleFactory = null;

	public BatchExportTools(MetaForm metaForm, ExportExcelParas paras) {
		this.paras = paras;
		this.exportMetaForm = metaForm;
		this.exportMetaDataObject = this.exportMetaForm.getDataSource().getDataObject();

		// The streaming workbook keeps a window of 1000 rows in memory.
		wb = new SXSSFWorkbook(1000);
		styleFactory = new ExcelStyleFactory(wb);
	}

	/**
	 * Exports one record: the main table's value of the relational key becomes the link value
	 * written in column 0 of every other table's sheet.
	 */
	public void exportSingleData(DefaultContext context, long filterOid) throws Throwable {
		MetaTable mainTable = this.exportMetaDataObject.getMainTable();
		FilterMap filter = new FilterMap();
		filter.setOID(filterOid);

		Document filterdoc = null;
		LoadMultiPageDocument loader = new LoadMultiPageDocument(context, filter, null);
		filterdoc = loader.reloadDocument(this.exportMetaForm);

		try {
			DataTable mainDt = filterdoc.get(mainTable.getKey());
			Object key = mainDt.getObject(paras.getRelationalKey());
			String strIndexValue = key.toString();
			for (Iterator<MetaTable> it = this.exportMetaDataObject.getTableCollection().iterator(); it.hasNext();) {
				MetaTable subTable = it.next();

				String strsheetname = subTable.getCaption();
				Sheet sheet = ExcelUtil.getSheet(wb, strsheetname);

				// Sheets are looked up by caption, so repeated calls for different records append
				// to the same sheets.
				doExportSingleData(context, sheet, subTable, mainTable == subTable, filterdoc, strIndexValue);
			}
		} catch (Throwable e) {
			// The document is closed on both the failure path and the normal path below.
			if (filterdoc != null) {
				filterdoc.close();
			}
			throw e;
		}

		if (filterdoc != null) {
			filterdoc.close();
		}
	}

	/**
	 * The starting row comes from sheetRowIndex, so this needs exportTitleData to have run for the
	 * sheet first. Example: a detail sheet whose title row left the index at 1 gets rows 1 to 3
	 * for a three-row record, and the index is stored as 4.
	 */
	private void doExportSingleData(DefaultContext context, Sheet sheet, MetaTable metaTable, boolean bMain, Document doc, String indexKey) throws Throwable {
		String tableKey = metaTable.getKey();
		ArrayList<String> tableColumns = this.paras.getColumnListByTableKey(tableKey);
		if (tableColumns == null) {
			tableColumns = new ArrayList<String>();
		}
		HashMap<String, ExportComponentInfo> cinfoMap = this.paras.getComponentInfoByTableKey(tableKey);
		// Starting row for this record: the next free row left by the title row or by the previous
		// record.
		int index = this.sheetRowIndex.get(sheet.getSheetName()).intValue();
		DataTable dt = doc.get(tableKey);
		dt.beforeFirst();
		// Each row of the table becomes one sheet row, laid out in the same column order as the
		// title row.
		while (dt.next(true)) {
			int column = 0;
			if (!bMain) {
				ExcelUtil.setCellValue(sheet, index, column, indexKey);
				column++;
			}
			for (Iterator<String> it = tableColumns.iterator(); it.hasNext();) {
				String columnKey = it.next();
				MetaComponent meta = this.exportMetaForm.componentByKey(columnKey);
				ExportComponentInfo cinfo = cinfoMap.get(columnKey);
				// Columns without export info get no value but still take up a cell, so data cells
				// stay aligned with the title row, which does write a caption for them.
				if (cinfo != null) {
					Object value = DataTransferUtil.convertFieldValue(context.getVE(), exportMetaForm,
							cinfo.getControlType(), cinfo.getProperties(), dt, columnKey);

					// Cell style comes from the column's own component, whereas the title row is
					// styled from the component's buddy.
					ExcelUtil.setCellValue(sheet, index, column, value);
					if (meta != null) {
						Cell cell = ExcelUtil.getCell(sheet, index, column);
						cell.setCellStyle(styleFactory.getCellStyle(meta));
					}
				}
				column++;
			}
			index++;
		}
		this.sheetRowIndex.put(sheet.getSheetName(), Integer.valueOf(index));
	}

	public void exportTitleData() {
		MetaTable mainTable = this.exportMetaDataObject.getMainTable();
		for (Iterator<MetaTable> it = this.exportMetaDataObject.getTableCollection().iterator(); it.hasNext();) {
			MetaTable subTable = it.next();

			String strsheetname = subTable.getCaption();
			Sheet sheet = ExcelUtil.getSheet(this.wb, strsheetname);

			doExportTitleData(sheet, subTable, mainTable == subTable);
		}
	}

	/**
	 * Row 0 holds the captions. With no configured column list nothing is written and data starts
	 * at row 0. Otherwise data starts at row 1.
	 */
	private void doExportTitleData(Sheet sheet, MetaTable metaTable, boolean bMain) {
		String tableKey = metaTable.getKey();
		ArrayList<String> tableColumns = this.paras.getColumnListByTableKey(tableKey);
		HashMap<String, ExportComponentInfo> cinfo_arrays = this.paras.getComponentInfoByTableKey(tableKey);
		int column = 0;
		if (tableColumns == null) {
			this.sheetRowIndex.put(sheet.getSheetName(), Integer.valueOf(0));
			return;
		}
		if (!bMain) {
			// This caption sits over the link column that doExportSingleData fills with the main
			// record's key.
			ExcelUtil.setCellValue(sheet, 0, 0, this.paras.getRelationalCaption());
			column++;
		}
		for (Iterator<String> it = tableColumns.iterator(); it.hasNext();) {
			String columnKey = it.next();
			MetaComponent meta = null;
			MetaComponent meta2 = null;
			MetaColumn mc;
			if ((meta = this.exportMetaForm.componentByKey(columnKey)) != null) {
				meta2 = this.exportMetaForm.componentByKey(meta.getBuddyKey());
			}
			ExportComponentInfo cinfo = cinfo_arrays.get(columnKey);
			// The export caption is used when there is one; otherwise the caption comes from the
			// table's column metadata.
			if (cinfo == null) {
				mc = metaTable.get(columnKey);
				ExcelUtil.setCellValue(sheet, 0, column, mc.getCaption());
			} else {
				ExcelUtil.setCellValue(sheet, 0, column, cinfo.getCaption());
			}
			if (meta2 != null) {
				Cell cell = ExcelUtil.getCell(sheet, 0, column);
				cell.setCellStyle(styleFactory.getCellStyle(meta2));
			}
			column++;
		}
		this.sheetRowIndex.put(sheet.getSheetName(), Integer.valueOf(1));
	}

	public Workbook getWorkbook() {
		return wb;
	}
}
