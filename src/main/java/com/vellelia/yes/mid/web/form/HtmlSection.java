/*
 * Leaf form model node carrying an HTML content string, empty by default, and its MetaHtmlSection.
 * It has no children, and its name in parent falls back to "htmlsection".
 */
package com.vellelia.yes.mid.web.form;

import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yigo.meta.form.MetaHtmlSection;

import java.util.LinkedList;

public class HtmlSection extends AbstractModelObject {
	public final static String TAGNAME = "HtmlSection";

	private String content = "";

	private MetaHtmlSection metaHtmlSection = null;

	public void setMetaHtmlSection(MetaHtmlSection metaHtmlSection) {
		this.metaHtmlSection = metaHtmlSection;
	}

	public MetaHtmlSection getMetaHtmlSection() {
		return this.metaHtmlSection;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContent() {
		return this.content;
	}

	public String getTagName() {
		return TAGNAME;
	}

	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	public void setNameInParent(String nameInParent) {
		this.nameInParent = nameInParent;
	}

	public String getNameInParent() {
		if (this.nameInParent != null && !this.nameInParent.isEmpty()) {
			return this.nameInParent;
		}
		return getTagName().toLowerCase();
	}

	private String nameInParent;
}
