/*
 * Holds a process-wide AWT-to-PDF width deviation and decides whether a cell or embedded text is
 * output during a transform. Both isNeedOutput overloads apply the same rule to their item's
 * fill-empty flag.
 */
package com.vellelia.yes.report.util;

import com.vellelia.yes.report.output.OutputCell;
import com.vellelia.yes.report.output.OutputEmbedText;
import com.vellelia.yes.report.print.transform.ITransformContext;

public class ReportUtil {
    /**
     * Width deviation between AWT and PDF text, from the server setting DeviationWidthAwt2pdf.
     */
    private static int deviationWidthAwt2pdf = 0;

    /**
     * A null setting resets the shared value to 0. The field is static, so the value applies to
     * every caller in the process.
     */
    public static void setDeviationWidthAwt2pdf(Integer value) {
        deviationWidthAwt2pdf = value == null ? 0 : value;
    }

    public static int getDeviationWidthAwt2pdf() {
        return deviationWidthAwt2pdf;
    }

	/**
	 * Returns false only when the context is in only-fill-empty mode and the cell is not marked
	 * fill-empty. Every other combination returns true.
	 */
	public static boolean isNeedOutput(ITransformContext context, OutputCell cell) {
        if (context.isOnlyFillEmptyContent()) {
            if (!cell.isFillEmptyContent()) {
                return false;
            } else {
                if (!context.isOnlyFillEmptyContent()) {
                    return false;
                }
            }
        }
        return true;
    }

    public static boolean isNeedOutput(ITransformContext context, OutputEmbedText text) {
        if (context.isOnlyFillEmptyContent()) {
            if (!text.isFillEmptyContent()) {
                return false;
            } else {
                if (!context.isOnlyFillEmptyContent()) {
                    return false;
                }
            }
        }
        return true;
    }
}
