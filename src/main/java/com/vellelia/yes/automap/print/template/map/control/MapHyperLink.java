/*
 * Prints a hyperlink field's value as plain text; no property of the control affects the cell.
 */
package com.vellelia.yes.automap.print.template.map.control;

import com.vellelia.yes.automap.print.template.map.bridge.AbstractReportNode;
import com.vellelia.yes.automap.print.template.map.bridge.ReportCell;
import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Prints the control's value as text.
 */
public class MapHyperLink extends AbstractMapComponent {

	public MapHyperLink(AbstractMetaObject meta) {
		super(meta);
	}

	/**
	 * Changes only the format; the cell keeps the source and field its panel gave it.
	 */
	@Override
	public void initNodeProperties(AbstractReportNode node) {
		((ReportCell) node).getDisplay().getFormat().setDataType("Text");
	}
}
