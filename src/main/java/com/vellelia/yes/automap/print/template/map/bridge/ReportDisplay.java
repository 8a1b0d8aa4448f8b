package com.vellelia.yes.automap.print.template.map.bridge;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * How a cell is shown; the generated templates set only its format.
 */
public class ReportDisplay extends AbstractReportNode {
	private final ReportFormat format = new ReportFormat();

	public ReportDisplay() {
		super("", "");
	}

	public ReportFormat getFormat() {
		return format;
	}

	@Override
	public Element toElement(Document doc) {
		Element element = doc.createElement("Display");
		element.appendChild(format.toElement(doc));
		return element;
	}
}
