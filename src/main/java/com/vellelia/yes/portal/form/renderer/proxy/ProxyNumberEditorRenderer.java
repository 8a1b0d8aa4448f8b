/*
 * Builds the HTML for a number editor by filling a FreeMarker template, looked up in
 * ProxyHtmlRendererUtils.rendererFiles by the component's tag name. The template receives four
 * strings. The outer element's attributes and style come from the inherited helpers. The inner
 * input's value attribute and its inline style are built here.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.NumberEditor;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.form.component.control.MetaNumberEditor;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.utility.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class ProxyNumberEditorRenderer extends ProxyElementHtmlRenderer {

	/**
	 * Any exception while building or processing the template is caught and its stack trace
	 * printed, and the method then returns null instead of HTML.
	 */
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		NumberEditor numModel = (NumberEditor) model;
		String numbereditor = ProxyHtmlRendererUtils.rendererFiles.get(numModel.getTagName());

		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("attributes", getAttributes(numModel));
		data.put("style", getElementStyle(numModel));
		data.put("inputAttributes", getInputAttributes(numModel));
		data.put("inputStyle", getTextStyle(numModel));

		Configuration cfg = new Configuration();
		String html = null;
		try {
			Template template = new Template(null, numbereditor, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// The writer encodes with the platform default charset, and toString decodes with the
			// same default, so the text comes back unchanged.
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	public String getInputAttributes(NumberEditor numModel) {
		// Each later check overwrites the earlier result, which gives this precedence: a non-zero
		// current value, then the meta formula default, then the component default, then an empty
		// string. For example, default "5" with formula "=A+1" and value 0 yields value = '=A+1'.
		// XHTMLEnc escapes quotes so the text cannot close the single-quoted attribute.
		String value = "";
		if (numModel.getDefaultValue() != null && !numModel.getDefaultValue().isEmpty()) {
			value = "value = '" + StringUtil.XHTMLEnc(numModel.getDefaultValue()) + "' ";
		}
		MetaNumberEditor metaNum = (MetaNumberEditor) numModel.getMetaObject();
		if (metaNum.getDefaultFormulaValue() != null && !metaNum.getDefaultFormulaValue().isEmpty()) {
			value = "value = '" + StringUtil.XHTMLEnc(metaNum.getDefaultFormulaValue()) + "' ";
		}
		// Only a non-zero current value replaces the defaults. A current value
		// of 0 keeps the default text.
		if (TypeConvertor.toBigDecimal(numModel.getValue()).signum() != 0) {
			value = "value = '" + StringUtil.XHTMLEnc(String.valueOf(numModel.getValue())) + "' ";
		}
		return value;
	}

	/**
	 * An unset width or height falls back to 100% so the input fills its wrapper. The box style
	 * and a thin border are appended after it. Where a property repeats, the later declaration
	 * wins in the browser.
	 */
	public String getTextStyle(NumberEditor numModel) {
		StringBuffer inputStyle = new StringBuffer();
		if (numModel.getWidth() != null) {
			inputStyle.append("width: " + numModel.getWidth().toString() + "; ");
		} else {
			inputStyle.append("width: 100%; ");
		}

		if (numModel.getHeight() != null) {
			inputStyle.append("height: " + numModel.getHeight().toString() + "; ");
		} else {
			inputStyle.append("height: 100%; ");
		}

		// 获取textBox的boxStyle
		inputStyle.append(getBoxStyle(numModel));

		// 添加边框
		inputStyle.append("border-width: thin; ");

		return inputStyle.toString();
	}

}
