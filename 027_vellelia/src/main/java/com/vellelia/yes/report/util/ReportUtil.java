package com.vellelia.yes.report.util;

import com.vellelia.yes.report.output.OutputCell;
import com.vellelia.yes.report.output.OutputEmbedText;
import com.vellelia.yes.report.print.transform.ITransformContext;

public class ReportUtil {
	/**
	 * Returns false only when the context fills empty content alone and the cell is not marked to
	 * fill empty content. In every other case it returns true.
	 */
	public static boolean isNeedOutput(ITransformContext context, OutputCell cell) {
        if (context.isOnlyFillEmptyContent()) {
            if (!cell.isFillEmptyContent()) {
                return false;
            } else {
                // This inner check never fires, because the outer condition already holds here.
                if (!context.isOnlyFillEmptyContent()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * This follows the same rule as the cell overload, applied to embedded text.
     */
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
