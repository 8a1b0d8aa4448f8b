/*
 * Builds the attribute text for an image control backed by a Picture model. It adds the 'image'
 * xtype and, when the key is not the empty string, a data-key attribute.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.Picture;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyImageRenderer;

public class ImageRenderer extends ProxyImageRenderer
{

	public ImageRenderer()
	{

	}

	@Override
	public String getAttributes(BaseComponent model)
	{
		// The cast ties this renderer to Picture models. A model of any other type throws
		// ClassCastException.
		Picture pictureModel = (Picture) model;
		StringBuilder attributes = new StringBuilder();
		attributes.append(super.getAttributes(pictureModel));
		attributes.append("xtype = 'image' ");

		if (!"".equals(pictureModel.getKey()))
			attributes.append("data-key = '" + pictureModel.getKey() + "' ");

		return attributes.toString();
	}
}
