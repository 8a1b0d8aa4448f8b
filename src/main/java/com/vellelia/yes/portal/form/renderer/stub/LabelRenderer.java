/*
 * Builds the attribute text for a label. It adds the 'label' xtype to the inherited attributes,
 * plus data-key and data-buddy-key when the respective key is non-empty.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.Label;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyLabelRenderer;

public class LabelRenderer extends ProxyLabelRenderer
{
	@Override
	public String getAttributes(BaseComponent model)
	{
		// Both key checks call isEmpty() directly, so the getters must return non-null strings for
		// this method to finish.
		Label labelmodel = (Label) model;
		StringBuilder attributes = new StringBuilder();
		attributes.append(super.getAttributes(labelmodel));
		attributes.append("xtype = 'label' ");
		
		if(!labelmodel.getKey().isEmpty())
			attributes.append("data-key = '" + labelmodel.getKey() + "' ");
		if (!labelmodel.getBuddyKey().isEmpty())
			attributes.append("data-buddy-key = '" + labelmodel.getBuddyKey() + "' ");
		
		return attributes.toString();
	}
}
