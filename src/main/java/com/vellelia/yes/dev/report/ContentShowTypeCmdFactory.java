/*
 * Wraps a cell range and a show-type string into a GridSetContentShowType command for the report
 * canvas. The value must be a String, or the cast throws.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.cmd.GridSetContentShowType;

final class ContentShowTypeCmdFactory implements AlignCmdFactory {

	private ContentShowTypeListener owner;

	ContentShowTypeCmdFactory(ContentShowTypeListener owner) {
		this.owner = owner;
	}

	@Override
	public final ICmd createCmd(Object value, DesignReportCanvas canvas, int startRow, int startCol, int endRow, int endCol, int type) {
		return new GridSetContentShowType(canvas, startRow, startCol, endRow, endCol, type, (String) value);
	}
}
