/*
 * Builds the attribute text for a button. On top of the inherited attributes it adds the xtype,
 * keys, icon and a text-visibility flag. It also adds the click formula, escaped so that it fits
 * inside a single-quoted attribute value. Most attributes are optional and appear only when their
 * value differs from the empty or default case.
 */
package com.vellelia.yes.portal.form.renderer.stub;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.Button;
import com.vellelia.yes.portal.form.renderer.proxy.ProxyButtonRenderer;
import com.vellelia.yigo.meta.form.component.control.MetaButton;

public class ButtonRenderer extends ProxyButtonRenderer
{

	@Override
	public String getAttributes(BaseComponent model)
	{
		Button buttonModel = (Button) model;
		StringBuilder attributes = new StringBuilder();
		attributes.append(super.getAttributes(buttonModel));
		attributes.append("xtype = 'button' ");
		
		// The key, buddy key and icon are called with isEmpty() directly, so each getter is
		// expected to return a non-null string.
		if (!buttonModel.getKey().isEmpty())
			attributes.append("data-key = '" + buttonModel.getKey() + "' ");
		if (!buttonModel.getBuddyKey().isEmpty())
			attributes.append("data-buddy-key = '" + buttonModel.getBuddyKey() + "' ");
		if (!buttonModel.getIcon().isEmpty())
			attributes.append("data-icon = '" + buttonModel.getIcon() + "' ");
		// The flag is written only when text is hidden, so its value is always 'false'. When the
		// attribute is absent, the text is shown.
		if (!buttonModel.isShowText())
			attributes.append("data-show-text = '" + buttonModel.isShowText() + "' ");
		
		// pass down the click formula of the button, if any
		MetaButton metaBtn = (MetaButton) buttonModel.getMetaObject();	
		// The formula text is trimmed, then & is replaced before ' so that the & inside the new
		// &#39; entities is not escaped again. For example, a & 'b' becomes a &amp; &#39;b&#39;.
		if(metaBtn.getOnClick() != null)
			attributes.append("data-click-content = '" + metaBtn.getOnClick().getContent().trim().replace("&", "&amp;").replace("'", "&#39;") + "' ");		
		
		return attributes.toString();
	}
}
