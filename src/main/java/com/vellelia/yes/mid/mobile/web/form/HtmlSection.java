/*
 * A leaf form element that holds an HTML section's metadata and a content string, which starts
 * empty rather than null. It reports no children, and a blank name in its parent defaults to
 * "htmlsection", its tag name in lower case.
 */
package com.vellelia.yes.mid.mobile.web.form;

import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yigo.meta.form.MetaHtmlSection;

import java.util.LinkedList;

public class HtmlSection extends AbstractModelObject {

	public static final String TAGNAME = "HtmlSection";

	private String content = "";
	private MetaHtmlSection metaHtmlSection = null;
	//属性
	private String nameInParent;
	
	public void setMetaHtmlSection(MetaHtmlSection metaHtmlSection) {
		this.metaHtmlSection = metaHtmlSection;
	}


	public MetaHtmlSection getMetaHtmlSection() {
		return metaHtmlSection;
	}
   public void setContent(String content){
	   this.content = content;
   }
	public String getContent(){
		return this.content;
	}

	@Override
	public String getTagName() {
		return TAGNAME;
	}


	@Override
	public void getChildMetaObjects(LinkedList<Object> item) {
	}

	@Override
	public void setNameInParent(String nameInParent) {
		this.nameInParent = nameInParent;
	}

	@Override
	public String getNameInParent() {
		// Both null and an empty string fall back to the default, so setting "" cannot make the
		// name blank.
		if (nameInParent == null|| nameInParent.isEmpty() ) {
			return getTagName().toLowerCase();
		}
		return nameInParent;
	}

}
