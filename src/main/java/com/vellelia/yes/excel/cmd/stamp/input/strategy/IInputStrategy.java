/*
 * Supplies the import documents built from a workbook, one per iteration step.
 */
package com.vellelia.yes.excel.cmd.stamp.input.strategy;

import com.vellelia.yes.excel.cmd.stamp.input.doc.in.IInDocument;
import com.vellelia.yes.excel.cmd.stamp.input.doc.in.IInTable;

import java.util.Iterator;

public interface IInputStrategy {
    Iterator<IInDocument<IInTable>> iterator();
}
