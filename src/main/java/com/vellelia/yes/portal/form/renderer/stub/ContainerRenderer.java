/*
 * Renders a container as an empty string. The container contributes no markup of its own here,
 * whatever its tag name.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.Container;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyContainerRenderer;

public class ContainerRenderer extends ProxyContainerRenderer
{
	
	/**
	 * This method overrides render rather than getAttributes, so no inherited attribute text is
	 * produced for containers.
	 */
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		Container containerModel = (Container) model;
		// containers produce no markup of their own here
		String html = "";
		
		if (containerModel.getTagName().equals("TabContainer") || 
				containerModel.getTagName().equals("StackContainer") || 
				containerModel.getTagName().equals("TabExContainer"))
		{
		}

		return html;
	}
}
