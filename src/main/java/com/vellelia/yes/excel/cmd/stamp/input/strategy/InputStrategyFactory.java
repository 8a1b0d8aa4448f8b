/*
 * Picks how a workbook is split into import documents from the template type: one document,
 * documents by consecutive key groups, or documents keyed by a linking column across sheets.
 */
package com.vellelia.yes.excel.cmd.stamp.input.strategy;

import com.vellelia.yes.excel.cmd.stamp.base.ExcelProcessContext;
import com.vellelia.yes.excel.cmd.stamp.input.reader.IInputReaderBag;
import com.vellelia.yes.excel.template.ExcelTemplate;

public class InputStrategyFactory {
    public static IInputStrategy create(ExcelTemplate template, IInputReaderBag bag,
                                        ExcelProcessContext context) throws Throwable {
        switch (template.getType()) {
            case Single:
                return new SingleInputStrategy(template, bag, context);
            case Batch:
                return new NormalBatchInputStrategy(template, bag, context);
            case MultiBatch:
                return new MultiBatchInputStrategy(template, bag, context);
            // Any other template type falls back to a single document.
            default:
                return new SingleInputStrategy(template, bag, context);
        }
    }
}
