/*
 * Renders a tab container by delegating to a fresh ProxyTabExPanelRenderer, so its output is
 * exactly what that renderer produces.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.portal.form.renderer.base.IElementHtmlRenderer;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

public class ProxyTabExContainerRenderer extends ProxyTabExPanelRenderer implements IElementHtmlRenderer{

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		return new ProxyTabExPanelRenderer().render(htmlRenderer, model);
	}

}
