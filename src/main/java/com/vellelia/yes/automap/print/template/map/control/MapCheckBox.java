/*
 * Renders a check box in a report cell as a two-entry list, mapping stored values 1 and 0 to the
 * caption with yes and no suffixes.
 */
package com.vellelia.yes.automap.print.template.map.control;

import com.vellelia.yes.automap.print.template.map.bridge.AbstractReportNode;
import com.vellelia.yes.automap.print.template.map.bridge.ReportCell;
import com.vellelia.yes.automap.print.template.map.bridge.ReportFormat;
import com.vellelia.yes.automap.print.template.map.bridge.ReportListItem;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.MetaCheckBox;

public class MapCheckBox extends AbstractMapComponent {

	public MapCheckBox(AbstractMetaObject meta) {
		super(meta);
	}

	@Override
	public void initNodeProperties(AbstractReportNode reportNode) {
		// The cast assumes the node is a ReportCell; any other node type throws
		// ClassCastException.
		ReportCell cell = (ReportCell) reportNode;
		ReportFormat format = cell.getDisplay().getFormat();
		String caption = "";
		// A typed check-box definition supplies the caption directly; any other definition falls
		// back to its raw "Caption" attribute.
		if (this.meta instanceof MetaCheckBox) {
			caption = ((MetaCheckBox) this.meta).getCaption();
		} else {
			caption = this.meta.getAttribute("Caption");
		}
		// Example: caption "Paid" shows "Paid (是) " for value "1" and "Paid (否) " for "0".
		format.addItem(new ReportListItem(caption + " (是) ", "1"));
		format.addItem(new ReportListItem(caption + " (否) ", "0"));
		format.setDataType("List");
	}
}
