/*
 * Renders a Dict component to HTML by filling the FreeMarker template stored under its tag name
 * with two style strings. The outer element style comes from the base renderer, and the input
 * style is built here from the size, box and font settings.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.Dict;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

/**
 * 代理组件
 * 字典
 */
public class ProxyDictRenderer extends ProxyElementHtmlRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		Dict dictModel = (Dict) model;
		// The looked-up string is parsed directly as FreeMarker template source.
		String dict = ProxyHtmlRendererUtils.rendererFiles.get(dictModel.getTagName());
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("style", getElementStyle(dictModel));
		data.put("inputStyle", getTextStyle(dictModel));
		Configuration cfg = new Configuration();
		String html = null;
		try {
			Template template = new Template(null, dict, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		} catch (Exception e) {
			// If parsing or processing fails, the stack trace is printed and html stays null, so
			// the caller gets null.
			e.printStackTrace();
		}
		return html;
	}

	public String getTextStyle(Dict dictModel) {
		StringBuffer inputStyle = new StringBuffer();
		// Unlike getElementStyle, a missing width or height falls back to 100% here.
		if (dictModel.getWidth() != null) {
			inputStyle.append("width: " + dictModel.getWidth().toString() + "; ");
		} else {
			inputStyle.append("width: 100%; ");
		}
		if (dictModel.getHeight() != null) {
			inputStyle.append("height: " + dictModel.getHeight().toString() + "; ");
		} else {
			inputStyle.append("height: 100%; ");
		}
		inputStyle.append(getBoxStyle(dictModel));
		inputStyle.append(getFontStyle(dictModel));
		return inputStyle.toString();
	}
}
