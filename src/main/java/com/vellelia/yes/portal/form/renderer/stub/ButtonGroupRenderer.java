/*
 * Builds the attribute text for a button group. It takes the inherited attributes, adds the
 * 'buttongroup' xtype, and adds data-key only when the key is not empty.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.buttongroup.ButtonGroup;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyButtonGroupRenderer;

public class ButtonGroupRenderer extends ProxyButtonGroupRenderer{
    public ButtonGroupRenderer()
    {
    }
    
    public String getAttributes(BaseComponent model){
    	// This cast relies on the renderer lookup sending only ButtonGroup models here. Every
    	// fragment ends with a space, so the next attribute appended stays separated from it.
    	ButtonGroup bgModel = (ButtonGroup) model;
    	StringBuilder attributes = new StringBuilder();
    	attributes.append(super.getAttributes(bgModel));
    	
    	//xtype serves as the component tag
    	attributes.append("xtype = 'buttongroup' ");
    	
    	if(!"".equals(bgModel.getKey()))
    		attributes.append("data-key = '" + bgModel.getKey() + "' ");

        return attributes.toString();
    }
}
