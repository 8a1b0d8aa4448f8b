/*
 * Groups pages by their secondary page index, with groups ordered by where each index first
 * appears.
 */
package com.vellelia.yes.report.print.paper.group;

import com.vellelia.yes.report.output.OutputPage;

public class PrimaryFirstPrintOrderGroup extends AbstractPrintOrderGroup {

    @Override
    protected Object getGroupKey(OutputPage page) {
        return page.getSecondaryPageIndex();
    }

}
