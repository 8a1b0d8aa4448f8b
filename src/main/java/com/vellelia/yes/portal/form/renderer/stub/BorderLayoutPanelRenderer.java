/*
 * Builds the attribute text for a border layout panel. It appends the inherited attributes first,
 * then an xtype tag, then the panel key when there is one.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.BorderLayoutPanel;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyBorderLayoutPanelRenderer;

public class BorderLayoutPanelRenderer extends ProxyBorderLayoutPanelRenderer{
    public BorderLayoutPanelRenderer()
    {
    }
    
    public String getAttributes(BaseComponent model){
    	// The cast assumes the caller only passes BorderLayoutPanel models here, and a different
    	// model type throws ClassCastException. Each attribute is written as name = 'value'
    	// followed by a space, so later appends stay separated.
    	BorderLayoutPanel blModel = (BorderLayoutPanel) model;
    	StringBuilder attributes = new StringBuilder();
    	attributes.append(super.getAttributes(blModel));
    	
    	//xtype serves as the component tag
    	attributes.append("xtype = 'borderlayoutpanel' ");
    	
    	// The data-key attribute is written only when the key is not the empty string.
    	if(!"".equals(blModel.getKey()))
    		attributes.append("data-key = '" + blModel.getKey() + "' ");

        return attributes.toString();
    }
}
