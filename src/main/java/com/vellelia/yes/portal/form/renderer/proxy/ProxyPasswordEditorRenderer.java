/*
 * Renders a password editor the same way as the number editor. A FreeMarker template chosen by tag
 * name receives the outer attributes and style plus the input's value attribute and inline style.
 * The two differ in that any non-null current value counts here, and no border is added to the
 * input style.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.PasswordEditor;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;
import com.vellelia.yigo.meta.form.component.control.MetaPasswordEditor;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.utility.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class ProxyPasswordEditorRenderer extends ProxyElementHtmlRenderer {

	/**
	 * Returns null after printing the stack trace if the template cannot be built or processed.
	 */
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		PasswordEditor passwordeditModel = (PasswordEditor) model;
		String passwordeditor = ProxyHtmlRendererUtils.rendererFiles.get(passwordeditModel.getTagName());

		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("attributes", getAttributes(passwordeditModel));
		data.put("style", getElementStyle(passwordeditModel));
		data.put("inputAttributes", getInputAttributes(passwordeditModel));
		data.put("inputStyle", getTextStyle(passwordeditModel));

		Configuration cfg = new Configuration();
		String html = null;
		try {
			Template template = new Template(null, passwordeditor, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			// The writer and the toString call both use the platform default charset, so the
			// rendered text is decoded as it was encoded.
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	/**
	 * Later checks overwrite earlier ones. A non-null current value wins over the meta formula
	 * default, which wins over the component default. An empty current value therefore writes
	 * value = '' even when a default "abc" exists. Each text is XHTML-escaped for the
	 * single-quoted attribute.
	 */
	public String getInputAttributes(PasswordEditor passwordeditModel) {
		String value = "";
		if (passwordeditModel.getDefaultValue() != null && !passwordeditModel.getDefaultValue().isEmpty()) {
			value = "value = '" + StringUtil.XHTMLEnc(passwordeditModel.getDefaultValue()) + "' ";
		}
		MetaPasswordEditor metaPasswordEditor = (MetaPasswordEditor) passwordeditModel.getMetaObject();
		if (metaPasswordEditor.getDefaultFormulaValue() != null && !metaPasswordEditor.getDefaultFormulaValue().isEmpty()) {
			value = "value = '" + StringUtil.XHTMLEnc(metaPasswordEditor.getDefaultFormulaValue()) + "' ";
		}
		if (null != passwordeditModel.getValue()) {
			value = "value = '" + StringUtil.XHTMLEnc(String.valueOf(passwordeditModel.getValue())) + "' ";
		}
		return value;
	}

	/**
	 * An unset width or height becomes 100%, followed by the box style. Unlike the number editor,
	 * no border declaration is appended here.
	 */
	public String getTextStyle(PasswordEditor passwordeditModel) {
		StringBuilder inputStyle = new StringBuilder();
		if (passwordeditModel.getWidth() != null) {
			inputStyle.append("width: " + passwordeditModel.getWidth().toString() + "; ");
		} else {
			inputStyle.append("width: 100%; ");
		}

		if (passwordeditModel.getHeight() != null) {
			inputStyle.append("height: " + passwordeditModel.getHeight().toString() + "; ");
		} else {
			inputStyle.append("height: 100%; ");
		}

		// 获取textBox的boxStyle
		inputStyle.append(getBoxStyle(passwordeditModel));

		return inputStyle.toString();
	}

}
