/*
 * Renders one component to HTML, given the owning renderer for callbacks.
 */
package com.vellelia.yes.portal.form.renderer.base;

import com.vellelia.yes.mid.web.form.component.BaseComponent;

public interface IElementHtmlRenderer {

	public String render(IHtmlRenderer r, BaseComponent component);
}
