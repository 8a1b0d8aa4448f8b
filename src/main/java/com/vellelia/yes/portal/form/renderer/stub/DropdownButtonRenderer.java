/*
 * Builds the attribute text for a dropdown button. It adds the xtype, the key when it is
 * non-empty, and the dropdown items when there is at least one.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.dropdown.DropdownButton;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyDropdownButtonRenderer;

public class DropdownButtonRenderer extends ProxyDropdownButtonRenderer
{
	@Override
	public String getAttributes(BaseComponent model)
	{
		DropdownButton dropdownButton = (DropdownButton) model;
		StringBuilder attributes = new StringBuilder();
		attributes.append(super.getAttributes(dropdownButton));
		attributes.append("xtype = 'dropdownbutton' ");

		if (!"".equals(dropdownButton.getKey()))
			attributes.append("data-key = '" + dropdownButton.getKey() + "' ");

		// getDropdownItems is called twice, once for the size check and once for the value. The
		// items are written through their string form.
		if (getDropdownItems(dropdownButton).size() > 0)
			attributes.append("data-items = '" + getDropdownItems(dropdownButton) + "' ");
		
		return attributes.toString();
	}
}
