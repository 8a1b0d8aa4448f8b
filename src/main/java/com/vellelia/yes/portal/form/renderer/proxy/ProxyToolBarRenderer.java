/*
 * Renders a toolbar by passing its attributes, its element style and a JSON array of its buttons
 * to the template. render stores the model in the tbModel field first, and getItems reads the
 * buttons from that field. getItems is therefore only meaningful after render has set the model on
 * the same instance.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.bar.ToolBar;
import com.vellelia.yes.mid.web.form.component.bar.ToolBarButton;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;

public class ProxyToolBarRenderer extends ProxyElementHtmlRenderer {

	/**
	 * Set only by render; until then it is null and getItems would throw NullPointerException.
	 */
	private ToolBar tbModel = null;
	
	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		tbModel = (ToolBar) model;
		String listView = ProxyHtmlRendererUtils.rendererFiles.get(tbModel.getTagName());
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("attributes", getAttributes(tbModel));
		data.put("style", getElementStyle(tbModel));
		// Must run after the field assignment above, because getItems reads tbModel rather than
		// taking a parameter.
		data.put("items", getItems());
		Configuration cfg = new Configuration();
		String html = null;
		try
		{
			Template template = new Template(null, listView, cfg);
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

	protected JSONArray getItems() {
		JSONArray items = new JSONArray();
		// Items appear in the iteration order of the item map, each button serialised by its own
		// toJson.
		Iterator<Map.Entry<String, ToolBarButton>> it = tbModel.getItemMap().entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, ToolBarButton> entry = it.next();
			items.put(entry.getValue().toJson());
		}
		return items;
	}
}
