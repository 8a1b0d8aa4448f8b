/*
 * Contract for one sheet of print paper: its size and orientation, the output pages placed on it,
 * and whether another page still fits.
 */
package com.vellelia.yes.report.print.paper;

import com.vellelia.yes.report.output.OutputPage;
import com.vellelia.yes.report.output.OutputPageSet;

public interface IPrintPaper {
    public int getWidth();
    public int getHeight();
    public int getOrientation();
    public void add(OutputPage page);
    public boolean isEmpty();
    public OutputPageSet getPageSet();
    public boolean hasEnoughSpace4LayoutPage(OutputPage page);
}
