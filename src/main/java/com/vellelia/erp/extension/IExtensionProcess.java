/*
 * Copies what an ExtensionExport collected onto the live document and context: dirty tables
 * replace the document's tables, UI commands are appended, and parameters are set on the context.
 * Each of the three parts is applied only when its flag is true and the export actually holds it.
 */
package com.vellelia.erp.extension;

import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.UICommand;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Para;
import com.vellelia.yigo.struct.usrpara.Paras;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public interface IExtensionProcess {
    default void process(RichDocumentContext ctx, ExtensionExport ext, boolean applyDirtyTables, boolean applyUICommands, boolean applyParas)
            throws Throwable {
        RichDocument doc = ctx.getRichDocument();
        Map<String, DataTable> dirtyTables = ext.getDirtyTables();

        if (applyDirtyTables && dirtyTables != null) {
            for (String key : dirtyTables.keySet()) {
                // Each entry replaces the document's table under that key.
                doc.setDataTable(key, dirtyTables.get(key));
            }
        }

        List<UICommand> uiCommands = ext.getUiCommands();

        if (applyUICommands && uiCommands != null) {
            for (UICommand uiCommand : uiCommands) {
                // Forwarded in the order they were appended to the export.
                doc.appendUICommand(uiCommand);
            }
        }

        Paras paras = ext.getParas();

        if (applyParas && paras != null) {
            Object lastValue = null;
            for (Iterator<?> it = paras.iterator(); it.hasNext();) {
                // The key is taken from the Para object, not from the map entry.
                Map.Entry<?, ?> entry = (Map.Entry<?, ?>) it.next();
                Para para = (Para) entry.getValue();
                ctx.setPara(para.getKey(), para.getValue());
            }
        }
    }
}
