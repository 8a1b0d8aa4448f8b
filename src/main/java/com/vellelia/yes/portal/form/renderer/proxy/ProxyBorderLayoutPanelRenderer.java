/*
 * Renders a border-layout panel to HTML by filling a FreeMarker template with the panel's
 * attributes, its style and a map of child slots; the template is looked up by the panel's tag
 * name. getPanelItems renders each child through the shared IHtmlRenderer and files it under top,
 * bottom, left, right or center according to its area number. The template therefore receives at
 * most one child per slot. Children with no width or height are given a default size on the model
 * itself before they are rendered.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.BorderLayoutPanel;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;
import com.vellelia.yigo.common.def.DefSize;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

public class ProxyBorderLayoutPanelRenderer extends ProxyPanelRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		BorderLayoutPanel blModel = (BorderLayoutPanel) model;
		// The looked-up string is passed to the Template constructor as template source text, not
		// as a file name.
		String flowlayoutpanel = ProxyHtmlRendererUtils.rendererFiles.get(blModel.getTagName());
		HashMap<String, Object> data = new HashMap<>();
		data.put("attributes", this.getAttributes(blModel));
		data.put("style", this.getElementStyle(blModel));
		data.put("items", this.getPanelItems(htmlRenderer, blModel));

		Configuration cfg = new Configuration();
		String html = null;
		// Any failure while parsing or processing is printed and swallowed, so render returns null
		// in that case.
		try {
			Template template = new Template(null, flowlayoutpanel, cfg);
			ByteArrayOutputStream output = new ByteArrayOutputStream();
			template.process(data, new OutputStreamWriter(output));
			html = output.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return html;
	}

	public HashMap<String, Object> getPanelItems(IHtmlRenderer htmlRenderer, BorderLayoutPanel blModel) {
		HashMap<String, Object> items = new HashMap<>();

		for (int i = 0; i < blModel.getChildCount(); i++) {
			BaseComponent bcModel = blModel.getChild(i);
			// 宽度或高度为空时使用默认尺寸
			if (bcModel.getHeight() == null) {
				// The default is written into the child model, so it persists after this call and
				// is already set when the child is rendered below.
				bcModel.setHeight(new DefSize(1, 100));
			}
			if (bcModel.getWidth() == null) {
				bcModel.setWidth(new DefSize(1, 100));
			}

			HashMap<String, Object> item = new HashMap<>();
			StringBuilder style = new StringBuilder();
			int area = bcModel.getArea();
			// The style string here is always empty because nothing is appended to the builder.
			item.put("style", style.toString());
			item.put("area", area);
			// Each child is rendered before its area is checked, so a child whose area is outside
			// 0 to 4 is still rendered but its HTML is discarded.
			item.put("content", htmlRenderer.render(bcModel));
			// 区域: 0 上, 1 下, 2 左, 3 右, 4 中
			if (area == 0) {
				// A later child with the same area replaces an earlier one in the map.
				items.put("top", item);
			} else if (area == 1) {
				items.put("bottom", item);
			} else if (area == 2) {
				items.put("left", item);
			} else if (area == 3) {
				items.put("right", item);
			} else if (area == 4) {
				items.put("center", item);
			}
		}

		return items;
	}
}
