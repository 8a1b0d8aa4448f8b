/*
 * Renders a tree view by passing its attributes, its element style and an item list to the
 * template found under its tag name. getTreeViewItems supplies that list. Errors are printed and
 * null is returned.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;
import com.vellelia.yes.mid.web.form.component.control.treeview.TreeView;
import com.vellelia.yes.portal.form.renderer.base.IHtmlRenderer;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProxyTreeViewRenderer extends ProxyElementHtmlRenderer {

	@Override
	public String render(IHtmlRenderer htmlRenderer, BaseComponent model) {
		TreeView tvModel = (TreeView) model;
		String listView = ProxyHtmlRendererUtils.rendererFiles.get(tvModel.getTagName());
		HashMap<String, Object> data = new HashMap<String, Object>();
		data.put("attributes", getAttributes(tvModel));
		data.put("style", getElementStyle(tvModel));
		// The item list comes from getTreeViewItems; which returns a new empty list on every call.
		data.put("items", getTreeViewItems(htmlRenderer, tvModel));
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
	
	public List<Object> getTreeViewItems(IHtmlRenderer htmlRenderer, TreeView tvModel) {
		// Neither htmlRenderer nor tvModel is read here, so the result does not depend on the
		// tree's nodes.
		List<Object> items = new ArrayList<Object>();
		return items;
	}
}
