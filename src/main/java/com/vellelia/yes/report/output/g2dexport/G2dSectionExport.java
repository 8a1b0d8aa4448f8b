/*
 * Section step of the Java2D export: trans ignores its arguments and draws nothing.
 */
package com.vellelia.yes.report.output.g2dexport;

import com.vellelia.yes.report.output.OutputSection;
import com.vellelia.yes.report.output.transform.ISectionExport;
import com.vellelia.yes.report.output.transform.ITransformContext;

public class G2dSectionExport implements ISectionExport {

	@Override
	public void trans(ITransformContext context, OutputSection section, int left, int top) {
	}
}
