/*
 * Renders a date picker to HTML through the FreeMarker template registered under its tag name. It
 * passes the outer style and attributes plus an inner input style and a value attribute.
 * getInputAttributes lets the current value override the metadata default formula, which in turn
 * overrides the static default. Unlike the default strings, the current value is written as the
 * Date's milliseconds since the epoch rather than as escaped text. getTextStyle sizes the input to
 * the model's width and height, or to 100% when either is missing. Template errors are printed and
 * make render return null.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.DatePicker;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;
import com.vellelia.yigo.meta.form.component.control.MetaDatePicker;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.utility.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;
import java.util.HashMap;

public class ProxyDatePickerRenderer extends ProxyElementHtmlRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		DatePicker dpModel = (DatePicker) model;
		String datapicker = ProxyHtmlRendererUtils.rendererFiles.get(dpModel.getTagName());
		HashMap<String, Object> data = new HashMap<>();
		data.put("style", this.getElementStyle(dpModel));
		data.put("attributes", this.getAttributes(dpModel));
		data.put("inputStyle", this.getTextStyle(dpModel));
		data.put("inputAttributes", this.getInputAttributes(dpModel));

		Configuration cfg = new Configuration();
		String html = null;
		try {
			Template template = new Template(null, datapicker, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return html;
	}

	public String getInputAttributes(DatePicker dpModel) {
		String value = "";
		if (dpModel.getDefaultValue() != null && !dpModel.getDefaultValue().isEmpty()) {
			value = "value = '" + StringUtil.XHTMLEnc(dpModel.getDefaultValue()) + "' ";
		}
		// The metadata object is cast through Object, so a component whose metadata is not a
		// MetaDatePicker fails here.
		MetaDatePicker metaDatePicker = (MetaDatePicker) (Object) dpModel.getMetaObject();
		if (metaDatePicker.getDefaultFormulaValue() != null && !metaDatePicker.getDefaultFormulaValue().isEmpty()) {
			value = "value = '" + StringUtil.XHTMLEnc(metaDatePicker.getDefaultFormulaValue()) + "' ";
		}
		if (dpModel.getValue() != null) {
			// The value must be a java.util.Date. Its getTime gives epoch milliseconds, so a value
			// one second after the epoch becomes value = '1000'.
			value = "value = '" + ((Date) dpModel.getValue()).getTime() + "' ";
		}
		return value;
	}

	/**
	 * Example: width W with no height yields "width: W; height: 100%; " followed by the box and
	 * font styles.
	 */
	public String getTextStyle(DatePicker dpModel) {
		StringBuffer inputStyle = new StringBuffer();
		if (dpModel.getWidth() != null) {
			inputStyle.append("width: " + dpModel.getWidth().toString() + "; ");
		} else {
			inputStyle.append("width: 100%; ");
		}
		if (dpModel.getHeight() != null) {
			inputStyle.append("height: " + dpModel.getHeight().toString() + "; ");
		} else {
			inputStyle.append("height: 100%; ");
		}
		inputStyle.append(this.getBoxStyle(dpModel));
		inputStyle.append(this.getFontStyle(dpModel));
		return inputStyle.toString();
	}

}
