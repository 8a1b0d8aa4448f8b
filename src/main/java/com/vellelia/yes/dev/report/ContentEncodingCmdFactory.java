/*
 * Wraps a cell range and an encoding string into a GridSetContentEncodingType command for the
 * report canvas. The value must be a String, or the cast throws.
 */
package com.vellelia.yes.dev.report;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.report.body.DesignReportCanvas;
import com.vellelia.yes.dev.report.cmd.GridSetContentEncodingType;

final class ContentEncodingCmdFactory implements AlignCmdFactory {

	private ContentEncodingListener owner;

	ContentEncodingCmdFactory(ContentEncodingListener owner) {
		this.owner = owner;
	}

	@Override
	public final ICmd createCmd(Object value, DesignReportCanvas canvas, int startRow, int startCol, int endRow, int endCol, int type) {
		return new GridSetContentEncodingType(canvas, startRow, startCol, endRow, endCol, type, (String) value);
	}
}
