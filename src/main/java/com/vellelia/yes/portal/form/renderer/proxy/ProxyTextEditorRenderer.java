/*
 * Renders a single-line text editor from its template. The outer attributes and style, the inner
 * input's value attribute and style, and a CSS class for the case mode are each computed and
 * handed to the template under their own keys. getInputAttributes picks one value from three
 * sources in increasing priority. getTextStyle mirrors the text-area sizing with 100% fallbacks.
 * Errors are printed and null is returned.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.TextEditor;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;
import com.vellelia.yigo.meta.form.component.control.MetaTextEditor;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.utility.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class ProxyTextEditorRenderer extends ProxyElementHtmlRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		TextEditor txtModel = (TextEditor)model;
		String textedit = ProxyHtmlRendererUtils.rendererFiles.get(txtModel.getTagName());
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("attributes", getAttributes(txtModel));
		data.put("style", getElementStyle(txtModel));
		data.put("inputAttributes", getInputAttributes(txtModel));
		data.put("inputStyle", getTextStyle(txtModel));
		
		// case type 1 = lowercase, 2 = uppercase
		String textEditorClass = "";
		// The class text starts with a space so the template can append it after its own class
		// names; any other case type leaves it empty.
		if(txtModel.getCaseType() == 1){
			textEditorClass += " ui-lowercase";
		}
		else if(txtModel.getCaseType() == 2) {
			textEditorClass += " ui-uppercase";
		}
		data.put("textEditorClass", textEditorClass);
		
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
	
	/**
	 * Later sources overwrite earlier ones: default value, then the formula default from the meta
	 * object, then the current value. For example, default "a", formula "b" and value null give
	 * "value = 'b' ".
	 */
	public String getInputAttributes(TextEditor txtModel) {
		String value = "";
		if (txtModel.getDefaultValue() != null && !txtModel.getDefaultValue().isEmpty()) {
			value = "value = '" + StringUtil.XHTMLEnc(String.valueOf(txtModel.getDefaultValue())) + "' ";
		}
		// The meta object must be a MetaTextEditor, otherwise the cast throws ClassCastException.
		MetaTextEditor metaTexteditor = (MetaTextEditor)txtModel.getMetaObject();
		if (metaTexteditor.getDefaultFormulaValue() != null && !metaTexteditor.getDefaultFormulaValue().isEmpty()) {
			value = "value = '" + StringUtil.XHTMLEnc(String.valueOf(metaTexteditor.getDefaultFormulaValue())) + "' ";
		}
		// Unlike the two defaults, the current value wins even when it is an empty string.
		if (txtModel.getValue() != null) value = "value = '" + StringUtil.XHTMLEnc(String.valueOf(txtModel.getValue())) + "' ";
		return value;
	}
	
	public String getTextStyle(TextEditor txtModel) {
		StringBuffer inputStyle = new StringBuffer();
		// A missing width or height falls back to 100%, and box and font styles are appended after
		// the size.
		if (txtModel.getWidth() != null) {
			inputStyle.append("width: " + txtModel.getWidth().toString() + "; ");
		} else {
			inputStyle.append("width: 100%; ");
		}
		
		if (txtModel.getHeight() != null) {
			inputStyle.append("height: " + txtModel.getHeight().toString() + "; ");
		}else {
			inputStyle.append("height: 100%; ");
		}

		inputStyle.append(getBoxStyle(txtModel));
		inputStyle.append(getFontStyle(txtModel));
		return inputStyle.toString();
	}
}
