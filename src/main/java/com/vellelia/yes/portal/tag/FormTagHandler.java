/*
 * A JSP tag that always includes its body and lets the rest of the page run; its end step only
 * fetches the page writer, turning any failure into a JspTagException.
 */
package com.vellelia.yes.portal.tag;

import javax.servlet.jsp.JspTagException;
import javax.servlet.jsp.tagext.TagSupport;

public class FormTagHandler extends TagSupport {

	private static final long serialVersionUID = 1L;

	@Override
	public int doStartTag() {
		return EVAL_BODY_INCLUDE;
	}

	@Override
	public int doEndTag() throws JspTagException {
		try {
			pageContext.getOut();
		} catch (Exception e) {
			throw new JspTagException();
		}
		return EVAL_PAGE;
	}
}
