/*
 * Turns a component model into an HTML string.
 */
package com.vellelia.yes.portal.form.renderer.base;

import com.vellelia.yes.mid.web.form.component.BaseComponent;

public interface IHtmlRenderer {
	
	public String render(BaseComponent model);

}
