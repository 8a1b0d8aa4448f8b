/*
 * Renders a text area from its FreeMarker template, filled with three values: an attribute string,
 * the outer element style and a separate style for the inner input. getAttributes builds on the
 * base attributes by adding name, value and readonly. getTextStyle sets width and height, falling
 * back to 100%, then adds the base box and font styles. A template error is printed and null is
 * returned.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.TextArea;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.utility.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class ProxyTextAreaRenderer extends ProxyElementHtmlRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		TextArea txtModel = (TextArea)model;
		String textedit = ProxyHtmlRendererUtils.rendererFiles.get(txtModel.getTagName());
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("attributes", getAttributes(txtModel));
		data.put("style", getElementStyle(txtModel));
		data.put("inputStyle", getTextStyle(txtModel));
		Configuration cfg = new Configuration();
		String html = null;
		try
		{
			Template template = new Template(null, textedit, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		return html;
	}

	@Override
	public String getAttributes(BaseComponent model) {
		TextArea txtModel = (TextArea)model;
		StringBuilder attributes = new StringBuilder();
		// Base attributes come first, and the text-area specific ones are appended after them,
		// each ending in a space.
		attributes.append(super.getAttributes(txtModel));
		
		// The caption doubles as the name attribute. Both it and the default value pass through
		// XHTMLEnc, which escapes quotes, so the text cannot end the single-quoted attribute
		// early.
		if (!txtModel.getCaption().isEmpty()) attributes.append("name = '" + StringUtil.XHTMLEnc(String.valueOf(txtModel.getCaption())) + "' "); 
		if (txtModel.getDefaultValue() != null) attributes.append("value = '" + StringUtil.XHTMLEnc(String.valueOf(txtModel.getDefaultValue())) + "' "); 
		// A disabled model is emitted as readonly.
		if (!txtModel.isEnable()) attributes.append("readonly = 'readonly' "); 
		return attributes.toString();
	}
	
	public String getTextStyle(TextArea txtModel) {
		StringBuffer inputStyle = new StringBuffer();
		// A missing width or height falls back to 100%, so the input fills its outer element.
		if (txtModel.getWidth() != null) {
			inputStyle.append("width: " + txtModel.getWidth().toString() + "; ");
		} else {
			inputStyle.append("width: 100%; ");
		}
		
		if (txtModel.getHeight() != null) {
			inputStyle.append("height: " + txtModel.getHeight().toString() + "; ");
		} else {
			inputStyle.append("height: 100%; ");
		}
		inputStyle.append(getBoxStyle(txtModel));
		inputStyle.append(getFontStyle(txtModel));
		return inputStyle.toString();
	}
}
