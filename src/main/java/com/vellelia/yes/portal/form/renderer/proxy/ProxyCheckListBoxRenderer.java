/*
 * Renders a check list box to HTML through the FreeMarker template registered under its tag name.
 * render gathers the outer attributes, an input value attribute, a pair of inner and outer styles,
 * the control key and the list of option maps, then processes the template. Errors are printed and
 * make render return null. getInputAttributes chooses the value to show by letting later sources
 * override earlier ones: the static default, then the metadata default formula, then the current
 * value. Option maps copy the key, value and caption from each ComboBoxItem in list order.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.CheckListBox;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;
import com.vellelia.yigo.meta.form.component.control.MetaCheckListBox;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.utility.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProxyCheckListBoxRenderer extends ProxyElementHtmlRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		CheckListBox clbModel = (CheckListBox) model;
		String checklistbox = ProxyHtmlRendererUtils.rendererFiles.get(clbModel.getTagName());
		HashMap<String, Object> data = new HashMap<>();
		data.put("attributes", this.getAttributes(clbModel));
		data.put("inputAttributes", this.getInputAttributes(clbModel));
		data.put("style", this.getCheckListStyle(clbModel));
		data.put("key", clbModel.getKey());
		data.put("items", this.getCheckListBoxItems(clbModel));
		Configuration cfg = new Configuration();
		String html = null;
		try {
			Template template = new Template(null, checklistbox, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return html;
	}

	/**
	 * Returns either an empty string or a fragment of the form value = '...' with a trailing
	 * space, ready to splice into a tag.
	 */
	public String getInputAttributes(CheckListBox clbModel) {
		String value = "";
		if (clbModel.getDefaultValue() != null && !clbModel.getDefaultValue().isEmpty()) {
			// Values are XHTML-escaped before being placed between single quotes, so quote and
			// markup characters in the data are written as entities.
			value = "value = '" + StringUtil.XHTMLEnc(clbModel.getDefaultValue()) + "' ";
		}
		// The metadata object is cast through Object, so a component whose metadata is not a
		// MetaCheckListBox fails here.
		MetaCheckListBox metaCheckListBox = (MetaCheckListBox) (Object) clbModel.getMetaObject();
		if (metaCheckListBox.getDefaultFormulaValue() != null && !metaCheckListBox.getDefaultFormulaValue().isEmpty()) {
			value = "value = '" + StringUtil.XHTMLEnc(metaCheckListBox.getDefaultFormulaValue()) + "' ";
		}
		// Precedence example: default "A", formula "B" and current value 3 give value = '3'; with
		// no current value the result would be value = 'B'.
		if (clbModel.getValue() != null) {
			value = "value = '" + StringUtil.XHTMLEnc(String.valueOf(clbModel.getValue())) + "' ";
		}
		return value;
	}

	/**
	 * inStyle sizes the inner control with its width, height and box style, while outStyle is the
	 * inherited element style for the wrapper.
	 */
	public HashMap<String, String> getCheckListStyle(CheckListBox clbModel) {
		HashMap<String, String> style = new HashMap<>();
		StringBuilder inStyle = new StringBuilder();
		if (clbModel.getWidth() != null) {
			inStyle.append("width: " + clbModel.getWidth().toString() + "; ");
		}
		if (clbModel.getHeight() != null) {
			inStyle.append("height: " + clbModel.getHeight().toString() + "; ");
		}
		inStyle.append(this.getBoxStyle(clbModel));

		style.put("inStyle", inStyle.toString());
		style.put("outStyle", this.getElementStyle(clbModel));
		return style;
	}

	public ArrayList<Object> getCheckListBoxItems(CheckListBox clbModel) {
		List<ComboBoxItem> initItems = clbModel.getItems();
		ArrayList<Object> items = new ArrayList<>();
		// Returns an empty list when the model has no items.
		for(int i = 0; i < initItems.size(); i++) {
			HashMap<String, Object> map = new HashMap<>();
			ComboBoxItem initItem = initItems.get(i);
			map.put("key", initItem.getKey());
			map.put("value", initItem.getValue());
			map.put("caption", initItem.getCaption());
			items.add(map);
		}
		return items;
	}

}
