/*
 * Builds one import document per distinct value in the template's linking column, then attaches
 * rows from every import table whose own linking column holds that value. All work happens in the
 * constructor: init collects the keys from the header sheet in first-seen order, and
 * createInTables, which needs that complete key set, assigns detail rows; iterator then only walks
 * the prepared documents. Rows whose key never appeared in the header sheet are ignored.
 */
package com.vellelia.yes.excel.cmd.stamp.input.strategy;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.cmd.stamp.base.ExcelProcessContext;
import com.vellelia.yes.excel.cmd.stamp.input.doc.in.IInDocument;
import com.vellelia.yes.excel.cmd.stamp.input.doc.in.IInTable;
import com.vellelia.yes.excel.cmd.stamp.input.doc.in.InDocument;
import com.vellelia.yes.excel.cmd.stamp.input.doc.in.InTable4MultiBatch;
import com.vellelia.yes.excel.cmd.stamp.input.reader.IInputReader;
import com.vellelia.yes.excel.cmd.stamp.input.reader.IInputReaderBag;
import com.vellelia.yes.excel.template.ExcelTemplate;
import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yes.excel.template.ExcelTemplateTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class MultiBatchInputStrategy implements IInputStrategy {
    private ExcelTemplate excelTemplate = null;
    private IInputReaderBag workbookReader = null;
    private ExcelProcessContext excelProcessContext = null;
    /**
     * Keyed by the linking cell value; insertion order fixes the order in which documents are
     * returned.
     */
    private LinkedHashMap<Object, IInDocument<IInTable>> mapInDoc = null;
    private Collection<IInDocument<IInTable>> docCollection = null;

    public MultiBatchInputStrategy(ExcelTemplate excelTemplate, IInputReaderBag workbookReader, ExcelProcessContext excelProcessContext) {
        this.excelTemplate = excelTemplate;
        this.workbookReader = workbookReader;
        this.excelProcessContext = excelProcessContext;
        mapInDoc = new LinkedHashMap<Object, IInDocument<IInTable>>();
        init();
    }

    private void init() {
        ExcelTemplateField field = this.excelTemplate.getDetailLinkedField();
        // Key values start on the row below the linking field itself; a field on row 2 means rows
        // 3 through the last row, inclusive, are scanned.
        int startRow = field.getRowIndex() + 1;
        int col = field.getColIndex();

        String sheetName = field.getSheetName();
        int endRow = workbookReader.getLastRowNum(sheetName);
        List<Object> docKeys = new ArrayList<Object>();
        for (int row = startRow; row <= endRow; row++) {
            Object key;
            if (!StringUtil.isBlankOrNull(key = workbookReader.getValue(sheetName, row, col, excelProcessContext)) &&
                    !docKeys.contains(key)) {
                // A key seen again gets a fresh, still empty document that replaces the earlier
                // one while keeping its first-seen position in the map.
                mapInDoc.put(key, new InDocument<IInTable>(key, this.workbookReader));
            }
        }

        this.createInTables();

        this.docCollection = this.mapInDoc.values();
    }

    private void createInTables() {
        for (ExcelTemplateTable detailTable : excelTemplate.getTemplateTables4StampImport()) {
            String sheetName = detailTable.getSheetName();
            int endRow = workbookReader.getLastRowNum(sheetName);
            int startRow = detailTable.getStartDtlRowIndex() + 1;
            IInputReader sheetReader = workbookReader.getSheetReader(sheetName);
            ExcelTemplateField field = detailTable.getDetailLinkedField();

            for (int row = startRow; row <= endRow; row++) {
                Object key;
                // Keys are matched with equals, so the detail cell must yield a value equal to the
                // header's, such as the same string.
                if (!StringUtil.isBlankOrNull(key = sheetReader.getValue(row, field.getColIndex(), excelProcessContext)) &&
                        mapInDoc.containsKey(key)) {
                    IInDocument<IInTable> doc = mapInDoc.get(key);
                    InTable4MultiBatch table = (InTable4MultiBatch) doc.getTable(detailTable.getTableKey());

                    if (table == null) {
                        table = new InTable4MultiBatch(detailTable, workbookReader);
                        doc.addTable(table);
                    }

                    // Rows are recorded in rising order and need not be contiguous: key A on rows
                    // 5 and 7 with B on row 6 gives A rows 5 and 7 and B row 6.
                    table.addRowNum(row);
                }
            }
        }
    }

    @Override
    public Iterator<IInDocument<IInTable>> iterator() {
        return new InDocumentListIterator(this.docCollection);
    }
}
