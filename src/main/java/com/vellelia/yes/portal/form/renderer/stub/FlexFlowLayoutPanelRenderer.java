/*
 * Builds the attribute text for a flex flow layout panel. It appends the inherited attributes, the
 * 'flexflowlayoutpanel' xtype, and data-key when the key is not the empty string.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.FlexFlowLayoutPanel;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyFlexFlowLayoutPanelRenderer;

public class FlexFlowLayoutPanelRenderer extends ProxyFlexFlowLayoutPanelRenderer
{
	public FlexFlowLayoutPanelRenderer()
	{
	}

	public String getAttributes(BaseComponent model)
	{
		// The cast assumes only FlexFlowLayoutPanel models reach this renderer, and any other
		// model type throws ClassCastException.
		FlexFlowLayoutPanel flpModel = (FlexFlowLayoutPanel) model;
		StringBuilder attributes = new StringBuilder();
		attributes.append(super.getAttributes(flpModel));

		// xtype serves as the component tag
		attributes.append("xtype = 'flexflowlayoutpanel' ");

		if (!"".equals(flpModel.getKey()))
			attributes.append("data-key = '" + flpModel.getKey() + "' ");
		return attributes.toString();
	}

}
