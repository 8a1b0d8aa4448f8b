/*
 * Callback for a whole section placed at a vertical position with a height.
 */
package com.vellelia.yes.report.output.transform;

import com.vellelia.yes.report.output.OutputSection;

public interface ISectionExport {
	void trans(ITransformContext context, OutputSection section, int yPos, int height); 
}
