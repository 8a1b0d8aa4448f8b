/*
 * Produces exactly one import document with an empty key, holding one table per import table of
 * the template. Detail tables read the block of rows below their start row up to the first empty
 * row, using the expanding table type when the template table has an expand field; other tables
 * read just their start row.
 */
package com.vellelia.yes.excel.cmd.stamp.input.strategy;

import com.vellelia.yes.excel.cmd.stamp.base.ExcelProcessContext;
import com.vellelia.yes.excel.cmd.stamp.input.doc.in.IInDocument;
import com.vellelia.yes.excel.cmd.stamp.input.doc.in.IInTable;
import com.vellelia.yes.excel.cmd.stamp.input.doc.in.InDocument;
import com.vellelia.yes.excel.cmd.stamp.input.doc.in.InTable4Expand;
import com.vellelia.yes.excel.cmd.stamp.input.doc.in.InTable4Normal;
import com.vellelia.yes.excel.cmd.stamp.input.reader.IInputReaderBag;
import com.vellelia.yes.excel.template.ExcelTemplate;
import com.vellelia.yes.excel.template.ExcelTemplateTable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SingleInputStrategy implements IInputStrategy {
    private ExcelTemplate excelTemplate = null;
    private IInputReaderBag workbookReader = null;
    private List<IInDocument<IInTable>> listInDocument = null;
    private ExcelProcessContext excelProcessContext = null;

    public SingleInputStrategy(ExcelTemplate excelTemplate, IInputReaderBag workbookReader, ExcelProcessContext excelProcessContext) {
        this.excelTemplate = excelTemplate;
        this.workbookReader = workbookReader;
        this.listInDocument = new ArrayList<IInDocument<IInTable>>();
        this.excelProcessContext = excelProcessContext;
        this.init();
    }

    private void init() {
        listInDocument.add(this.getInDocument());
    }

    private InDocument<IInTable> getInDocument() {
        InDocument<IInTable> document = new InDocument<IInTable>("", this.workbookReader);

        ExcelTemplate template = this.excelTemplate;
        for (ExcelTemplateTable detailTable : template.getTemplateTables4StampImport()) {

            IInTable table;
            int dtlIndex = detailTable.getStartDtlRowIndex();
            if (detailTable.isDtlTable()) {
                // endRow stops at the first empty row below the detail start, or at the last row
                // number plus one when none is empty; a start index of 3 with rows 4 to 6 filled
                // and row 7 empty passes 4 and 7 to the table.
                int endRow = dtlIndex + 1;
                while ((endRow <= workbookReader.getLastRowNum(detailTable.getSheetName()))
                        && !workbookReader.isEmptySheetRow(detailTable.getSheetName(), endRow)) {
                    endRow++;
                }

                if (detailTable.hasExpandField()) {
                    table = new InTable4Expand(detailTable, dtlIndex + 1, endRow, workbookReader);
                } else {
                    table = new InTable4Normal(detailTable, dtlIndex + 1, endRow, workbookReader);
                }
            } else {
                // A non-detail table reads only the start row itself, not the row below it.
                table = new InTable4Normal(detailTable, dtlIndex, dtlIndex, workbookReader);
            }
            document.addTable(table);
        }

        return document;
    }

    @Override
    public Iterator<IInDocument<IInTable>> iterator() {
        return new InDocumentListIterator(this.listInDocument);
    }
}
