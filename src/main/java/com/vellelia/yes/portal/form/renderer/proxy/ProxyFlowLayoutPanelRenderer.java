/*
 * Renders a FlowLayoutPanel by rendering each child through the passed IHtmlRenderer and joining
 * the results into one HTML string. The panel's FreeMarker template is filled with that content
 * and the shared attribute and style strings. Each child's width is overwritten before it is
 * rendered.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.panel.FlowLayoutPanel;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;
import com.vellelia.yigo.common.def.DefSize;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

/**
 * 代理组件
 * 流式面板
 */
public class ProxyFlowLayoutPanelRenderer extends ProxyPanelRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		FlowLayoutPanel flpModel = (FlowLayoutPanel) model;
		String flowlayoutpanel = ProxyHtmlRendererUtils.rendererFiles.get(flpModel.getTagName());
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("attributes", getAttributes(flpModel));
		data.put("style", getElementStyle(flpModel));
		data.put("content", getContentHtml(htmlRenderer, flpModel));
		Configuration cfg = new Configuration();
		String html = null;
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

	public String getContentHtml(IHtmlRenderer htmlRenderer, FlowLayoutPanel flpModel) {
		StringBuilder content = new StringBuilder();
		for (int i = 0; i < flpModel.getChildCount(); i++) {
			BaseComponent bcModel = flpModel.getChild(i);
			// The child takes the panel's width when the panel has one, otherwise DefSize(1, 100).
			// The child's own width is discarded, and the model stays changed after rendering.
			if (flpModel.getWidth() != null) {
				bcModel.setWidth(flpModel.getWidth());
			} else {
				bcModel.setWidth(new DefSize(1, 100));
			}
			// Children are appended in index order with no separator.
			content.append(htmlRenderer.render(bcModel));
		}
		return content.toString();
	}
}
