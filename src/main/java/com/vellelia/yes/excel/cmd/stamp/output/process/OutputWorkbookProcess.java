/*
 * Exports one workbook from a template: one sheet process is built per template sheet when the
 * object is constructed, and export then runs them in template order. Each call to export reads
 * one detail-linked value from the document and passes it to every sheet, together with the
 * template's reset-cell-index flag. The strategy's workbook hooks wrap the whole run, and its
 * sheet hooks wrap each sheet.
 */
package com.vellelia.yes.excel.cmd.stamp.output.process;

import com.vellelia.yes.excel.cmd.stamp.output.strategy.IOutputStrategy;
import com.vellelia.yes.excel.template.ExcelTemplate;
import com.vellelia.yes.excel.template.ExcelTemplateField;
import com.vellelia.yes.excel.template.ExcelTemplateSheet;
import com.vellelia.yes.excel.transformer.ExcelTransformerFactory;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.document.Document;

import java.util.Collection;
import java.util.LinkedHashMap;

/*每个xls*/
public class OutputWorkbookProcess {

    private ExcelTemplate excelTemplate = null;
    /**
     * Keyed by sheet name, and insertion order keeps sheets in template order; a duplicate name
     * replaces the earlier process, so that sheet is exported once.
     */
    private LinkedHashMap<String, OutputSheetProcess> mapSheetProcess = null;

    public OutputWorkbookProcess(ExcelTemplate excelTemplate) {
        this.excelTemplate = excelTemplate;
        this.init();
    }

    private void init() {
        this.mapSheetProcess = new LinkedHashMap<>();
        for (ExcelTemplateSheet sheet : (Collection<ExcelTemplateSheet>) (Collection) this.excelTemplate.getTemplateSheets()) {
            OutputSheetProcess process = new OutputSheetProcess(sheet);
            mapSheetProcess.put(sheet.getSheetName(), process);
        }
    }

    public void export(Document doc, ExcelTransformerFactory factory, DefaultContext defaultContext, IOutputStrategy strategy) throws Throwable {
        // Computed once before any hook, so every sheet gets the same value.
        Object value = this.getDetailLinkedValue(doc);
        strategy.preOutputExcel(excelTemplate);
        for (OutputSheetProcess process : this.mapSheetProcess.values()) {
            strategy.preOutputSheet(process);
            process.doProcess(doc, value, factory, defaultContext, strategy, excelTemplate.isNeedResetCellIndex());
            strategy.postOutputSheet(process);
        }
        strategy.postOutputExcel(excelTemplate);
    }

    private Object getDetailLinkedValue(Document doc) {
        Object value = null;
        ExcelTemplateField fld = null;
        // Value stays null when the template has no linked field or the document lacks its table.
        if ((fld = this.excelTemplate.getDetailLinkedField()) != null) {
            DataTable dt = doc.get(fld.getTableKey());
            if (dt != null) {
                // Moves to the first row, so only that row's value is read.
                dt.first();
                value = dt.getObject(fld.getDefine());
            }
        }
        return value;
    }
}
