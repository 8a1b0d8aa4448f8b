/*
 * Exports a form's data tables to an Excel workbook, one sheet per table, and returns it either as
 * a file written to the export path or as in-memory file data. exportData picks the tables,
 * reloads the document for paginated forms when needed, and hands each table to exportTable.
 * exportTable dispatches first by table mode and then by the type of the bound control to the
 * head-table, list-view, grid or edit-view writer. The list-view, edit-view and grid writers put
 * captions in row 0 and one record per row from row 1 down, while the head-table writer puts
 * captions in row 0 and the first record's values in row 1. Every value passes through
 * DataTransferUtil.convertFieldValue, and type 206 values are split on spaces into several
 * columns.
 */
package com.vellelia.yes.excel.cmd.normal;

import com.vellelia.yes.excel.datatransfer.DataTransferUtil;
import com.vellelia.yes.excel.template.util.ExcelUtil;
import com.vellelia.yes.excel.utils.DictColumnUtil;
import com.vellelia.yes.excel.utils.DictExpandColumnInfo;
import com.vellelia.yes.excel.utils.ExcelFileUtil;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.excel.IExportService;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditView;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridRow;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.util.DocumentUtil;
import com.vellelia.yigo.struct.condition.ConditionParas;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;
import com.vellelia.yigo.struct.document.FilterMap;
import com.vellelia.yigo.util.ExcelUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

/**
 * Holds no fields; each call builds its own workbook and sheets.
 */
public class DefaultExportExcelService implements IExportService {

	/**
	 * Returns null when no table matches. isDefaultValue stops the paginated reload, and
	 * bReturnByteData picks file data over a written file.
	 */
	@Override
    public FileData exportData(DefaultContext context, Document originDocument, FilterMap filterMap, ConditionParas condParas, String tableKeys, String fieldKeys, boolean isDefaultValue, String fileName, boolean bReturnByteData) throws Throwable {
        IMetaFactory metaFactory = context.getVE().getMetaFactory();
        MetaForm metaForm = metaFactory.getMetaForm(context.getFormKey());
        MetaDataObject dataObject = metaForm.getDataSource().getDataObject();
        // Null or empty tableKeys selects every table of the form's data object, in collection
        // order.
        boolean isAllTables = tableKeys == null || tableKeys.isEmpty();
        List<MetaTable> metaTableLst = new ArrayList<MetaTable>();
        if (isAllTables) {
            for (MetaTable mt : dataObject.getTableCollection()) {
                metaTableLst.add(mt);
            }
        } else {
            // Keys are split on commas without trimming, so "A, B" looks up " B"; keys with no
            // table are skipped, and a key listed twice gives its table twice.
            String[] tableKeyArr = tableKeys.split(",");
            for (String tableKey : tableKeyArr) {
                MetaTable metaTable = dataObject.getTable(tableKey);
                if (metaTable != null) {
                    metaTableLst.add(metaTable);
                }
            }
        }
        // Returns null rather than an empty workbook, e.g. tableKeys "X" when the data object has
        // no table X.
        if (metaTableLst.size() == 0) {
            return null;
        }
        FileData returnData = null;
        boolean isPagination = DocumentUtil.isPaginationForm(metaForm, metaTableLst.iterator());
        Document document = originDocument;
        try {
            boolean needRelease = false;
            // For a paginated form, unless default values are asked for, the document is reloaded
            // through LoadMultiPageDocument with the given filter and conditions; needRelease then
            // reaches the grid writer as its pagination flag.
            if (isPagination && !isDefaultValue) {
                LoadMultiPageDocument loadMultiPageDocument = new LoadMultiPageDocument(context, filterMap, condParas);
                document = loadMultiPageDocument.reloadDocument(metaForm);
                needRelease = true;
            }
            // SXSSFWorkbook keeps a window of 1000 rows per sheet in memory and flushes older rows
            // to temporary storage, so rows far behind the current one cannot be reopened.
            SXSSFWorkbook workbook = new SXSSFWorkbook(1000);
            for (MetaTable metaTable : metaTableLst) {
                // An empty caption falls back to the table key as the sheet name.
                String sheetName = metaTable.getCaption().isEmpty() ? metaTable.getKey() : metaTable.getCaption();
                Sheet sheet = ExcelUtil.getSheet(workbook, sheetName);
                DataTable dataTable = document.get(metaTable.getKey());
                // The table from the passed-in document is kept apart from the exported one,
                // because the grid writer counts dictionary columns on it.
                DataTable dataTable2 = originDocument.get(metaTable.getKey());
                this.exportTable(context, sheet, metaForm, metaTable, dataTable, needRelease, dataTable2);
            }
            String filePath = ExcelUtils.getExportFilePath(metaFactory, metaForm.getKey());
            // The context receives the document that was exported, whether reloaded or not.
            context.setDocument(document);
            // false writes the workbook to filePath and returns that result; true converts it to
            // file data named from fileName and records the same path on it.
            if (!bReturnByteData) {
                return ExcelFileUtil.writeExcel(workbook, filePath);
            } else {
                returnData = ExcelFileUtil.convertWorkbookToFileData(metaForm.getKey(), fileName, workbook);
                returnData.setPath(filePath);
                return returnData;
            }
        } finally {
            // Runs only when the document was reloaded here; the original passed in is left open.
            if (isPagination && document != originDocument) {
                document.close();
            }
        }
    }

	/**
	 * Table mode 0 goes to the head-table writer and mode 1 to the detail writers; any other mode
	 * writes nothing to the sheet.
	 */
	private void exportTable(DefaultContext context, Sheet sheet, MetaForm metaForm, MetaTable metaTable, DataTable dataTable, boolean isPaginationTable, DataTable dataTable2) throws Throwable {
        switch (metaTable.getTableMode()) {
            case 0: {
                this.exportHeadTable(context, sheet, metaForm, metaTable, dataTable);
                break;
            }
            case 1: {
                this.exportDetailTable(context, sheet, metaForm, metaTable, dataTable, isPaginationTable, dataTable2);
                break;
            }
        }
    }

	/**
	 * The table's bound component picks the writer; no component, or a control type other than
	 * 216, 217 or 305, leaves the sheet empty. The pagination flag reaches only the list-view and
	 * grid writers.
	 */
	private void exportDetailTable(DefaultContext context, Sheet sheet, MetaForm metaForm, MetaTable metaTable, DataTable dataTable, boolean isPaginationTable, DataTable dataTable2) throws Throwable {
        MetaComponent metaComponent = metaForm.findComponentByTable(metaTable.getKey());
        if (metaComponent == null) {
            return;
        }
        switch (metaComponent.getControlType()) {
            case 216: {
                this.exportListViewTable(context, sheet, metaForm, (MetaListView)metaComponent, metaTable, dataTable, isPaginationTable, dataTable2);
                break;
            }
            case 217: {
                this.exportGridTable(context, sheet, metaForm, (MetaGrid)metaComponent, metaTable, dataTable, isPaginationTable, dataTable2);
                break;
            }
            case 305: {
                this.exportEditViewTable(context, sheet, metaForm, (MetaEditView)metaComponent, metaTable, dataTable, dataTable2);
                break;
            }
        }
    }

	private void exportListViewTable(DefaultContext context, Sheet sheet, MetaForm metaForm, MetaListView metaListView, MetaTable metaTable, DataTable dataTable, boolean isPaginationTable, DataTable dataTable2) throws Throwable {
        // Keyed by data column key, so two list-view columns bound to one data column keep only
        // the later one.
        HashMap<String, MetaListViewColumn> colMap = new HashMap<String, MetaListViewColumn>();
        MetaListViewColumn metaLVColumn = null;
        for (MetaListViewColumn column : metaListView.getColumnCollection()) {
            colMap.put(column.getDataColumnKey(), column);
        }
        int cellCnt = 0;
        Row headerRow = ExcelUtil.getRow(sheet, 0);
        // Column order follows the metadata table, not the list view, and unmatched columns take
        // no cell: with table columns A, B, C and list-view columns for A and C, A goes to column
        // 0 and C to column 1.
        for (MetaColumn metaColumn : metaTable) {
            metaLVColumn = colMap.get(metaColumn.getKey());
            if (metaLVColumn == null) continue;
            Cell cell = ExcelUtil.getCell(headerRow, cellCnt);
            ExcelUtil.setCellValue(cell, metaLVColumn.getCaption());
            ++cellCnt;
        }
        int rowCnt = 1;
        dataTable.beforeFirst();
        // Each record becomes one sheet row below the header; cellCnt restarts at 0 so data cells
        // line up with the header cells written above.
        while (dataTable.next(true)) {
            cellCnt = 0;
            Row row = ExcelUtil.getRow(sheet, rowCnt);
            for (MetaColumn metaColumn : metaTable) {
                String columnKey = metaColumn.getKey();
                metaLVColumn = colMap.get(columnKey);
                if (metaLVColumn == null) continue;
                Object value = DataTransferUtil.convertFieldValue(context.getVE(), metaForm, metaLVColumn.getColumnType(), metaLVColumn.getProperties(), dataTable, columnKey);
                Cell cell = ExcelUtil.getCell(row, cellCnt);
                ExcelUtil.setCellValue(cell, value);
                ++cellCnt;
            }
            ++rowCnt;
        }
    }

	/**
	 * Same layout as the list-view writer, using edit-view columns' captions, types and
	 * properties.
	 */
	private void exportEditViewTable(DefaultContext context, Sheet sheet, MetaForm metaForm, MetaEditView metaEditView, MetaTable metaTable, DataTable dataTable, DataTable ds) throws Throwable {
        HashMap<String, MetaEditViewColumn> colMap = new HashMap<String, MetaEditViewColumn>();
        MetaEditViewColumn editViewColumn = null;
        for (MetaEditViewColumn column : metaEditView.getColumnCollection()) {
            colMap.put(column.getDataColumnKey(), column);
        }
        int cellCnt = 0;
        Row headerRow = ExcelUtil.getRow(sheet, 0);
        for (MetaColumn metaColumn : metaTable) {
            editViewColumn = colMap.get(metaColumn.getKey());
            if (editViewColumn == null) continue;
            Cell cell = ExcelUtil.getCell(headerRow, cellCnt);
            ExcelUtil.setCellValue(cell, editViewColumn.getCaption());
            ++cellCnt;
        }
        int rowCnt = 1;
        dataTable.beforeFirst();
        while (dataTable.next(true)) {
            cellCnt = 0;
            Row row = ExcelUtil.getRow(sheet, rowCnt);
            for (MetaColumn metaColumn : metaTable) {
                String columnKey = metaColumn.getKey();
                editViewColumn = colMap.get(columnKey);
                if (editViewColumn == null) continue;
                Object value = DataTransferUtil.convertFieldValue(context.getVE(), metaForm, editViewColumn.getColumnType(), editViewColumn.getProperties(), dataTable, columnKey);
                Cell cell = ExcelUtil.getCell(row, cellCnt);
                ExcelUtil.setCellValue(cell, value);
                ++cellCnt;
            }
            ++rowCnt;
        }
    }

	/**
	 * Two passes over the grid's type 2 rows, keeping only cells bound to this table: the first
	 * builds the header and records the column span of each type 206 cell, the second writes data
	 * using those spans.
	 */
	private void exportGridTable(DefaultContext context, Sheet sheet, MetaForm metaForm, MetaGrid metaGrid, MetaTable metaTable, DataTable dataTable, boolean isPaginationTable, DataTable dataTable2) throws Throwable {
        int cellCnt = 0;
        List<DictExpandColumnInfo> expandColumnInfoList = new ArrayList<DictExpandColumnInfo>();
        Row headerRow = ExcelUtil.getRow(sheet, 0);
        for (MetaGridRow gridRow : metaGrid.getRowCollection()) {
            MetaGridCell gridCell;
            if (gridRow.getRowType() != 2) continue;
            for (Object gridCell2 : gridRow) {
                gridCell = (MetaGridCell)gridCell2;
                if (!metaTable.getKey().equals(gridCell.getTableKey())) continue;
                if (gridCell.getCellType() == 206) {
                    // The column count comes from dataTable2, the table of the document passed in,
                    // not from the exported one.
                    int columnLen = DictColumnUtil.getDictColumnNumber(context.getVE(), gridCell.getProperties(), dataTable2, gridCell.getColumnKey());//字典的列数
                    DictExpandColumnInfo expandColumnInfo = new DictExpandColumnInfo();
                    expandColumnInfo.setDictTitle(gridCell.getKey());
                    // Example: cellCnt 3 and columnLen 2 give start 3, end 4, span 2; the header
                    // then gets the caption with suffix 代码 at column 3 and with suffix 名称 at
                    // column 4, and cellCnt becomes 5.
                    expandColumnInfo.setStartColumn(cellCnt);
                    expandColumnInfo.setEndColumn(cellCnt + columnLen - 1);
                    expandColumnInfo.setColumnSpan(columnLen);
                    expandColumnInfoList.add(expandColumnInfo);
                    if (columnLen > 1) {
                        Cell cell = ExcelUtil.getCell(headerRow, cellCnt);
                        ExcelUtil.setCellValue(cell, String.valueOf(gridCell.getCaption()) + "代码");
                        ++cellCnt;
                        cell = ExcelUtil.getCell(headerRow, cellCnt);
                        ExcelUtil.setCellValue(cell, String.valueOf(gridCell.getCaption()) + "名称");
                        ++cellCnt;
                        continue;
                    }
                    // With columnLen of 1 or less the cell keeps one header column holding its
                    // caption alone.
                    Cell cell = ExcelUtil.getCell(headerRow, cellCnt);
                    ExcelUtil.setCellValue(cell, gridCell.getCaption());
                    ++cellCnt;
                    continue;
                }
                Cell cell = ExcelUtil.getCell(headerRow, cellCnt);
                ExcelUtil.setCellValue(cell, gridCell.getCaption());
                ++cellCnt;
            }
        }
        int rowCnt = 1;
        Iterator<MetaGridRow> iterator = metaGrid.getRowCollection().iterator();
        // The cursor is reset once before the row loop and not again between grid rows, so a later
        // type 2 row continues from wherever the cursor stopped.
        dataTable.beforeFirst();
        while (iterator.hasNext()) {
            MetaGridCell gridCell;
            MetaGridRow gridRow = iterator.next();
            if (gridRow.getRowType() != 2) continue;
            // Each record becomes one sheet row starting at row 1; cellCnt restarts at 0 to follow
            // the header layout.
            while (dataTable.next(true)) {
                cellCnt = 0;
                Row row = ExcelUtil.getRow(sheet, rowCnt);
                for (Object gridCell2 : gridRow) {
                    gridCell = (MetaGridCell)gridCell2;
                    if (!metaTable.getKey().equals(gridCell.getTableKey())) continue;
                    if (gridCell.getCellType() == 206) {
                        // Split the dictionary value into the columns reserved for it in the header
                        for (int ecCnt = 0; ecCnt < expandColumnInfoList.size(); ++ecCnt) {
                            // Entries match by cell key ignoring case, and each match advances
                            // cellCnt by its span.
                            DictExpandColumnInfo expandColumnInfo = expandColumnInfoList.get(ecCnt);
                            if (expandColumnInfo == null) continue;
                            String dictTitle = expandColumnInfo.getDictTitle();
                            if (!gridCell.getKey().equalsIgnoreCase(dictTitle)) continue;
                            Object dictValue = DataTransferUtil.convertFieldValue(context.getVE(), metaForm, gridCell.getCellType(), gridCell.getProperties(), dataTable, gridCell.getColumnKey());
                            // A non-string value fills none of the span, yet cellCnt still jumps
                            // past it so the cells after it stay under their own headers.
                            if (dictValue instanceof String) {
                                String dictStrValue = (String)dictValue;
                                String[] values = dictStrValue.split(" ");
                                int columnSpan = expandColumnInfo.getColumnSpan();
                                for (int j = 0; j < columnSpan; ++j) {
                                    Cell cell = ExcelUtil.getCell(row, cellCnt);
                                    // Example with span 2: "A01 Apple" splits into A01 and Apple,
                                    // one per cell; "Apple" alone has fewer parts than the span,
                                    // so both cells are blank; "A B C" writes only A and B.
                                    if (values.length < columnSpan) {
                                        ExcelUtil.setCellValue(cell, "");
                                    } else {
                                        ExcelUtil.setCellValue(cell, values[j]);
                                    }
                                    ++cellCnt;
                                }
                            } else {
                                cellCnt += expandColumnInfo.getColumnSpan();
                            }
                        }
                        continue;
                    }
                    Object value = DataTransferUtil.convertFieldValue(context.getVE(), metaForm, gridCell.getCellType(), gridCell.getProperties(), dataTable, gridCell.getColumnKey());
                    // Only in the pagination case, a null value in a column whose key ends with
                    // _NODB is rebuilt: the cell's default value string wins, else its default
                    // formula is evaluated, and the result is converted again through the overload
                    // that takes a value.
                    if (value == null && isPaginationTable && gridCell.getColumnKey().endsWith("_NODB")) {
                        String defaultValue = gridCell.getDefaultValue();
                        String defaultFormulaValue = gridCell.getDefaultFormulaValue();
                        // If both the default value and the formula are empty, value stays null
                        // and that null is still passed to the conversion.
                        if (defaultValue.length() > 0) {
                            value = defaultValue;
                        } else if (defaultFormulaValue.length() > 0) {
                            value = context.getMidParser().eval(0, defaultFormulaValue);
                        }
                        value = DataTransferUtil.convertFieldValue(context.getVE(), metaForm, gridCell.getCellType(), gridCell.getProperties(), dataTable, gridCell.getColumnKey(), value);
                    }
                    Cell cell = ExcelUtil.getCell(row, cellCnt);
                    ExcelUtil.setCellValue(cell, value);
                    ++cellCnt;
                }
                ++rowCnt;
            }
        }
    }

	/**
	 * Writes the first record across the sheet: captions in row 0 and values in row 1, one column
	 * per exported field. An empty table leaves the sheet blank.
	 */
	private void exportHeadTable(DefaultContext context, Sheet sheet, MetaForm metaForm, MetaTable metaTable, DataTable dataTable) throws Throwable {
        HashMap<String, MetaComponent> metaComponentMap = new HashMap<String, MetaComponent>();
        List<MetaComponent> components = (List<MetaComponent>) (List) metaForm.getAllComponents();
        for (MetaComponent comp : components) {
            // Keeps components bound to this table unless their visible setting is exactly
            // "false"; a later component with the same column key replaces an earlier one.
            if (!metaTable.getKey().equals(comp.getTableKey()) || comp.getVisible().equals("false")) continue;
            metaComponentMap.put(comp.getColumnKey(), comp);
        }
        MetaComponent metaComp = null;
        if (dataTable.first()) {
            Row row = ExcelUtil.getRow(sheet, 0);
            Row headRow = ExcelUtil.getRow(sheet, 1);
            int cellCnt = 0;
            for (MetaColumn metaColumn : metaTable) {
                String columnKey = metaColumn.getKey();
                metaComp = metaComponentMap.get(columnKey);
                // Only columns whose component has control type 206 are written; every other
                // column is skipped.
                if (metaComp == null || metaComp.getControlType() != 206) continue;
                Object value = DataTransferUtil.convertFieldValue(context.getVE(), metaForm, metaComp.getControlType(), metaComp.getProperties(), dataTable, columnKey);
                // Example: "A01 Apple" splits into two parts, giving the caption with suffix 代码
                // over A01 and with suffix 名称 over Apple, using two columns; parts past the second
                // are dropped.
                if (value instanceof String) {
                    String[] values = ((String)value).split(" ");
                    if (values.length > 1) {
                        Cell cell = ExcelUtil.getCell(row, cellCnt);
                        ExcelUtil.setCellValue(cell, String.valueOf(metaColumn.getCaption()) + "代码");
                        cell = ExcelUtil.getCell(headRow, cellCnt);
                        ExcelUtil.setCellValue(cell, values[0]);
                        ++cellCnt;
                        cell = ExcelUtil.getCell(row, cellCnt);
                        ExcelUtil.setCellValue(cell, String.valueOf(metaColumn.getCaption()) + "名称");
                        cell = ExcelUtil.getCell(headRow, cellCnt);
                        ExcelUtil.setCellValue(cell, values[1]);
                        ++cellCnt;
                        continue;
                    }
                    // A single-part string keeps one column: the plain caption above the value,
                    // converted a second time.
                    Cell cell = ExcelUtil.getCell(row, cellCnt);
                    ExcelUtil.setCellValue(cell, metaColumn.getCaption());
                    value = DataTransferUtil.convertFieldValue(context.getVE(), metaForm, metaComp.getControlType(), metaComp.getProperties(), dataTable, columnKey);
                    cell = ExcelUtil.getCell(headRow, cellCnt);
                    ExcelUtil.setCellValue(cell, value);
                    ++cellCnt;
                    continue;
                }
                // A non-string value also takes one column, with the plain caption above it.
                Cell cell = ExcelUtil.getCell(row, cellCnt);
                ExcelUtil.setCellValue(cell, metaColumn.getCaption());
                value = DataTransferUtil.convertFieldValue(context.getVE(), metaForm, metaComp.getControlType(), metaComp.getProperties(), dataTable, columnKey);
                cell = ExcelUtil.getCell(headRow, cellCnt);
                ExcelUtil.setCellValue(cell, value);
                ++cellCnt;
            }
        }
    }
}
