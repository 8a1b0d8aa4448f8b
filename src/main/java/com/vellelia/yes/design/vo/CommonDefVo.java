package com.vellelia.yes.design.vo;

/**
 * A CommonDef change sent by the web designer: the edited document (its JSON) and the diffs (a
 * JSON array) to apply to CommonDef.xml.
 */
public class CommonDefVo {

	private String document;

	/**
	 * A JSON array kept as raw text. It is not parsed here.
	 */
	private String diff;

	public String getDocument() {
		return document;
	}

	public void setDocument(String document) {
		this.document = document;
	}

	public String getDiff() {
		return diff;
	}

	public void setDiff(String diff) {
		this.diff = diff;
	}
}
