/*
 * Section step of the Graphics2D export; its trans method has an empty body, so a section by
 * itself puts nothing on the surface.
 */
package com.vellelia.yes.report.print.g2dexport;

import com.vellelia.yes.report.output.OutputSection;
import com.vellelia.yes.report.print.transform.ISectionExport;
import com.vellelia.yes.report.print.transform.ITransformContext;

public class G2dSectionExport implements ISectionExport {

	public G2dSectionExport() {
		
	}

	@Override
	public void trans(ITransformContext transContext, OutputSection outputSection, int pageHeight, int baseLineY) {
		
	}

}
