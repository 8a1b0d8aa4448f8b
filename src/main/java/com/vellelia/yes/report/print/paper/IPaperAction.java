/*
 * Callback that PrintPaperWorker.doPaperAction runs once on each paper, in list order.
 */
package com.vellelia.yes.report.print.paper;

public interface IPaperAction {
    public void doAction(IPrintPaper paper);
}
