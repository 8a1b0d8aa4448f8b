/*
 * Builds the attribute text for a fluid table layout panel. It appends the inherited attributes,
 * the 'fluidtablelayoutpanel' xtype, and data-key when the key is not the empty string.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.FluidTableLayoutPanel;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyFluidTableLayoutPanelRenderer;

public class FluidTableLayoutPanelRenderer extends ProxyFluidTableLayoutPanelRenderer
{
	public FluidTableLayoutPanelRenderer()
	{
		
	}

	public String getAttributes(BaseComponent model)
	{
		// The model must be a FluidTableLayoutPanel. The cast throws for any other component type.
		FluidTableLayoutPanel ftlpModel = (FluidTableLayoutPanel) model;
		StringBuilder attributes = new StringBuilder();
		attributes.append(super.getAttributes(ftlpModel));

		// xtype serves as the component tag
		attributes.append("xtype = 'fluidtablelayoutpanel' ");

		if (!"".equals(ftlpModel.getKey()))
			attributes.append("data-key = '" + ftlpModel.getKey() + "' ");
		return attributes.toString();
	}
}
