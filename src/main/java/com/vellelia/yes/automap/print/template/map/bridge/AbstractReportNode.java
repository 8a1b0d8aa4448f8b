package com.vellelia.yes.automap.print.template.map.bridge;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * A node of a print template being generated from a form: it writes itself as the element of the
 * report file format that MetaReportLoad reads.
 */
public abstract class AbstractReportNode {
	protected String key;
	protected String caption;

	protected AbstractReportNode(String key, String caption) {
		// A null key or caption becomes empty, so attr leaves it out when writing. The setters
		// take null as is.
		this.key = key == null ? "" : key;
		this.caption = caption == null ? "" : caption;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public abstract Element toElement(Document doc);

	/**
	 * Sets the attribute unless the value is empty, so the reader's default applies.
	 */
	protected static void attr(Element element, String name, String value) {
		if (value != null && !value.isEmpty()) {
			element.setAttribute(name, value);
		}
	}
}
