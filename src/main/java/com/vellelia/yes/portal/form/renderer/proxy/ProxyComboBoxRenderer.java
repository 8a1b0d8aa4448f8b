/*
 * Renders a combo box to HTML through the FreeMarker template registered under its tag name.
 * render collects the key, a pair of inner and outer styles, the option list, the outer attributes
 * and a value attribute, then processes the template. Errors are printed and make render return
 * null. getInputAttributes resolves the shown value with later sources winning: the static
 * default, then the metadata default formula, then the current value, each escaped for XHTML.
 * Option maps carry only the value and caption, unlike the check list box, which also passes a
 * key.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.ComboBox;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;
import com.vellelia.yigo.meta.form.component.control.MetaComboBox;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.utility.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProxyComboBoxRenderer extends ProxyElementHtmlRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		ComboBox cbModel = (ComboBox) model;
		String combobox = ProxyHtmlRendererUtils.rendererFiles.get(cbModel.getTagName());
		HashMap<String, Object> data = new HashMap<>();
		data.put("key", cbModel.getKey());
		data.put("style", this.getComboBoxStyle(cbModel));
		data.put("items", this.getComboboxList(cbModel));
		data.put("attributes", this.getAttributes(cbModel));
		data.put("inputAttributes", this.getInputAttributes(cbModel));

		Configuration cfg = new Configuration();
		String html = null;
		try {
			Template template = new Template(null, combobox, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return html;
	}

	/**
	 * An empty default or formula string is skipped just like null, but any non-null current value
	 * wins, even one whose string form is empty.
	 */
	public String getInputAttributes(ComboBox cbModel) {
		String value = "";
		if (cbModel.getDefaultValue() != null && !cbModel.getDefaultValue().isEmpty()) {
			value = "value = '" + StringUtil.XHTMLEnc(cbModel.getDefaultValue()) + "' ";
		}
		// The metadata object is cast through Object, so a component whose metadata is not a
		// MetaComboBox fails here.
		MetaComboBox metaCombobox = (MetaComboBox) (Object) cbModel.getMetaObject();
		if (metaCombobox.getDefaultFormulaValue() != null && !metaCombobox.getDefaultFormulaValue().isEmpty()) {
			value = "value = '" + StringUtil.XHTMLEnc(metaCombobox.getDefaultFormulaValue()) + "' ";
		}
		if (cbModel.getValue() != null) {
			// Example: default "X" with no formula or current value gives value = 'X'; a current
			// value of 5 overrides it to give value = '5'.
			value = "value = '" + StringUtil.XHTMLEnc(String.valueOf(cbModel.getValue())) + "' ";
		}
		return value;
	}

	/**
	 * inStyle carries the control's own width, height and box style, while outStyle is the
	 * inherited element style for the surrounding element.
	 */
	public HashMap<String, String> getComboBoxStyle(ComboBox cbModel) {
		HashMap<String, String> style = new HashMap<>();
		StringBuilder inStyle = new StringBuilder();
		if (cbModel.getWidth() != null) {
			inStyle.append("width: " + cbModel.getWidth().toString() + "; ");
		}
		if (cbModel.getHeight() != null) {
			inStyle.append("height: " + cbModel.getHeight().toString() + "; ");
		}
		inStyle.append(this.getBoxStyle(cbModel));

		style.put("inStyle", inStyle.toString());
		style.put("outStyle", this.getElementStyle(cbModel));
		return style;
	}

	public ArrayList<Object> getComboboxList(ComboBox cbModel) {
		List<ComboBoxItem> initItems = cbModel.getItems();
		ArrayList<Object> items = new ArrayList<>();
		HashMap<String, Object> map = null;
		ComboBoxItem initItem = null;
		// A fresh map is created for each item, so entries in the result share no state even
		// though the variables are declared outside the loop.
		for (int i = 0; i < initItems.size(); i++) {
			map = new HashMap<>();
			initItem = initItems.get(i);
			map.put("value", initItem.getValue());
			map.put("caption", initItem.getCaption());
			items.add(map);
		}
		return items;
	}

}
