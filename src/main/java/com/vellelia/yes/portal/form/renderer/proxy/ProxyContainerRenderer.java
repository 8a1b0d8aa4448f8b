/*
 * Dispatches a container to a concrete renderer by its tag name. TabContainer goes to a new
 * ProxyTabPanelRenderer and TabExContainer goes to a new ProxyTabExContainerRenderer, each given
 * the same IHtmlRenderer and model. StackContainer and any other tag produce an empty string.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.Container;
import com.vellelia.yes.portal.form.renderer.base.IElementHtmlRenderer;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

public class ProxyContainerRenderer implements IElementHtmlRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		Container containerModel = (Container) model;
		String html = "";
		// Tag names are matched exactly and case-sensitively, and a new delegate renderer is
		// created on each call.
		if (containerModel.getTagName().equals("TabContainer")) {
			ProxyTabPanelRenderer tabContainer = new ProxyTabPanelRenderer();
			html = tabContainer.render(htmlRenderer, model);
		} else if (containerModel.getTagName().equals("StackContainer")) {
			// StackContainer 不渲染, 返回空字符串
		} else if (containerModel.getTagName().equals("TabExContainer")) {
			ProxyTabExContainerRenderer txContainer = new ProxyTabExContainerRenderer();
			html = txContainer.render(htmlRenderer, model);
		}
		return html;
	}

}
