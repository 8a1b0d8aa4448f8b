/*
 * Callback that translates one whole section, given the left and top margins.
 */
package com.vellelia.yes.report.print.transform;

import com.vellelia.yes.report.output.OutputSection;

public interface ISectionExport {
	
	void trans(ITransformContext ctx, OutputSection section, int leftMargin, int topMargin);
}
