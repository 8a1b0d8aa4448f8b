/*
 * Gives every page the same key, so the whole range becomes one group.
 */
package com.vellelia.yes.report.print.paper.group;

import com.vellelia.yes.report.output.OutputPage;

public class NormalPrintOrderGroup extends AbstractPrintOrderGroup {

    @Override
    protected Object getGroupKey(OutputPage page) {
        return -1;
    }

}
