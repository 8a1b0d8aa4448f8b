/*
 * Builds the attribute text for a hyperlink. It adds the 'hyperlink' xtype to the inherited
 * attributes, plus the key and buddy key when each is non-empty.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.HyperLink;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyHyperLinkRenderer;

public class HyperLinkRenderer extends ProxyHyperLinkRenderer
{
	@Override
	public String getAttributes(BaseComponent model)
	{
		HyperLink hlModel = (HyperLink) model;
		StringBuilder attributes = new StringBuilder();
		attributes.append(super.getAttributes(hlModel));
		attributes.append("xtype = 'hyperlink' ");

		// The key check uses "".equals, while the buddy-key check calls isEmpty() on the returned
		// string directly.
		if (!"".equals(hlModel.getKey()))
			attributes.append("data-key = '" + hlModel.getKey() + "' ");
		if (!hlModel.getBuddyKey().isEmpty())
			attributes.append("data-buddy-key = '" + hlModel.getBuddyKey() + "' ");

		return attributes.toString();
	}
}
