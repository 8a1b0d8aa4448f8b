/*
 * Renders a split panel whose template receives the orientation, the panel style and attributes,
 * and one item per child. Each item pairs the child's HTML, rendered recursively through the
 * shared IHtmlRenderer, with its size from the panel's childrenSizes JSON array.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.SplitPanel;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class ProxySplitPanelRenderer extends ProxyPanelRenderer {

	/**
	 * The items are built after the attributes and style, so nested child HTML is produced during
	 * this call. Returns null after printing the stack trace on template failure.
	 */
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		SplitPanel spmodel = (SplitPanel) model;
		String splitpanel = ProxyHtmlRendererUtils.rendererFiles.get(spmodel.getTagName());

		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("attributes", getAttributes(spmodel));
		data.put("orientation", spmodel.getOrientation());
		data.put("style", getElementStyle(spmodel));
		data.put("items", getPanelItems(htmlRenderer, spmodel));

		Configuration cfg = new Configuration();
		String html = null;
		try {
			Template template = new Template(null, splitpanel, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return html;
	}

	/**
	 * Adds the orientation text from getOperationStr and the whole childrenSizes array to the
	 * panel attributes. The array is concatenated as its JSON text, which uses double quotes, so
	 * it fits inside the single-quoted attribute.
	 */
	public String getAttributes(BaseComponent model) {
		SplitPanel spmodel = (SplitPanel) model;
		StringBuffer attributes = new StringBuffer();
		attributes.append(super.getAttributes(spmodel));
		attributes.append("data-orientation = '" + spmodel.getOperationStr() + "' ");
		attributes.append("data-splitSizes = '"+ spmodel.getChildrenSizes() +"' ");
		return attributes.toString();
	}

	/**
	 * Child i takes the "size" of entry i in childrenSizes. The array must hold at least
	 * getChildCount JSON objects, each with a size key, or org.json throws a JSONException. For
	 * example, two children and [{"size":"30%"},{"size":"70%"}] give sizes 30% and 70%.
	 */
	public List<Object> getPanelItems(IHtmlRenderer htmlRenderer, SplitPanel spmodel) {
		List<Object> items = new ArrayList<Object>();
		BaseComponent bcModel = null;
		HashMap<String, Object> item = null;
		JSONArray childrenSizes = null;
		Object size = null;
		for (int i = 0; i < spmodel.getChildCount(); i++) {
			bcModel = spmodel.getChild(i);
			item = new HashMap<String, Object>();
			childrenSizes = spmodel.getChildrenSizes();
			size = childrenSizes.getJSONObject(i).get("size");
			item.put("size", size);
			item.put("content", htmlRenderer.render(bcModel));
			items.add(item);
		}

		return items;
	}
}
