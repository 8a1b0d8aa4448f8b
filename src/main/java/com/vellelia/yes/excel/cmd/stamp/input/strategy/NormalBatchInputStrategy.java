/*
 * Splits one sheet into import documents by grouping consecutive rows that share a key, read from
 * the first field of the first import table. Each closed group becomes a document whose import
 * tables all cover the group's row range; the whole split runs in the constructor, and iterator
 * just walks the resulting list.
 */
package com.vellelia.yes.excel.cmd.stamp.input.strategy;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.excel.cmd.stamp.base.ExcelProcessContext;
import com.vellelia.yes.excel.cmd.stamp.input.doc.in.IInDocument;
import com.vellelia.yes.excel.cmd.stamp.input.doc.in.IInTable;
import com.vellelia.yes.excel.cmd.stamp.input.doc.in.InDocument;
import com.vellelia.yes.excel.cmd.stamp.input.doc.in.InTable4Normal;
import com.vellelia.yes.excel.cmd.stamp.input.reader.IInputReaderBag;
import com.vellelia.yes.excel.template.ExcelTemplate;
import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yes.excel.template.ExcelTemplateTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NormalBatchInputStrategy implements IInputStrategy {
    private ExcelTemplate excelTemplate = null;
    private List<IInDocument<IInTable>> listInDocument = null;
    private IInputReaderBag workbookReader = null;
    private ExcelProcessContext excelProcessContext = null;

    public NormalBatchInputStrategy(ExcelTemplate excelTemplate, IInputReaderBag workbookReader, ExcelProcessContext excelProcessContext) {
        this.excelTemplate = excelTemplate;
        this.workbookReader = workbookReader;
        this.excelProcessContext = excelProcessContext;
        listInDocument = new ArrayList<IInDocument<IInTable>>();
        this.init();
    }

    private void init() {
        ExcelTemplateField field = null;
        ExcelTemplateTable dtl = null;
        for (ExcelTemplateTable detailTable : excelTemplate.getTemplateTables4StampImport()) {
            if (field != null) {
                // only the first table's first field is used as the document key
                continue;
            }
            dtl = detailTable;
            field = detailTable.getTemplateField(0);
        }

        int bookmark = 0;
        int startRow = dtl.getStartDtlRowIndex() + 1;
        String sheetName = dtl.getSheetName();

        Object preKey = null;
        // One past the last row number, giving the loop an extra pass after the final data row in
        // which a still open group can be closed.
        int endRow = workbookReader.getLastRowNum(sheetName) + 1;
        for (int row = startRow; row <= endRow; row++) {
            Object key;
            // skip while both the current and the previous key are blank
            if (StringUtil.isBlankOrNull(key = workbookReader.getValue(sheetName, row, field.getColIndex(), excelProcessContext))) {
                if (StringUtil.isBlankOrNull(preKey)) {
                    continue;
                }
            }
            // first key found
            if (!StringUtil.isBlankOrNull(key) && preKey == null) {
                bookmark = row;
                preKey = key;
            } else if (workbookReader.isEmptySheetRow(sheetName, row)) { // totally empty row
                InDocument<IInTable> document = new InDocument<IInTable>(preKey, workbookReader);
                collectInTables(document, bookmark, row - 1);
                listInDocument.add(document);

                bookmark = row;
                preKey = key;
            } else if (StringUtil.isBlankOrNull(key) || key.equals(preKey)) {
            } else {
                // Trace from row 5 with keys A, A, blank in a non-empty row, B, then an empty row
                // 9: row 8 closes document A over rows 5 to 7, and row 9 closes document B over
                // row 8 only.
                InDocument<IInTable> document = new InDocument<IInTable>(preKey, workbookReader);
                collectInTables(document, bookmark, row - 1);
                listInDocument.add(document);

                bookmark = row;
                preKey = key;
            }

        }

    }

    private void collectInTables(InDocument<IInTable> document, int startRow, int endRow) {
        for (ExcelTemplateTable detailTable : excelTemplate.getTemplateTables4StampImport()) {
            // Every import table gets the same row range, measured on the key table's sheet,
            // whatever sheet the table itself reads.
            IInTable table = new InTable4Normal(detailTable, startRow, endRow, workbookReader);
            document.addTable(table);
        }
    }

    @Override
    public Iterator<IInDocument<IInTable>> iterator() {
        return new InDocumentListIterator(this.listInDocument);
    }
}
