/*
 * Extends the inherited element style and attribute builders with panel-specific parts. The split
 * panel and tab panel renderers below reach these through super and add their own attributes on
 * top.
 */
package com.vellelia.yes.portal.form.renderer.proxy;

import com.vellelia.yes.mid.web.form.component.BaseComponent;

import freemarker.template.utility.StringUtil;

public class ProxyPanelRenderer extends ProxyElementHtmlRenderer {

	/**
	 * The output is the inherited style, then the box style, then 100% only for a dimension the
	 * model leaves null, so a panel without a size stretches to its parent.
	 */
	public String getElementStyle(BaseComponent model) {
		StringBuilder style = new StringBuilder();
		style.append(super.getElementStyle(model));
		style.append(getBoxStyle(model));
		if (model.getWidth() == null) {
			style.append("width: 100%; ");
		}
		if (model.getHeight() == null) {
			style.append("height: 100%; ");
		}
		return style.toString();
	}

	public String getAttributes(BaseComponent model) {
		StringBuilder attributes = new StringBuilder();
		attributes.append(super.getAttributes(model));
		// The tag name is lowercased for xtype. String.valueOf turns a null key into the text
		// "null" before escaping.
		attributes.append("xtype = '" + model.getTagName().toLowerCase() + "' ");
		attributes.append("data-key = '" + StringUtil.XHTMLEnc(String.valueOf(model.getKey())) + "' ");
		return attributes.toString();
	}
	
	/**
	 * 获取container的boxStyle
	 * 
	 * @return {String}
	 */
	public String getBoxStyle(BaseComponent model) {
		StringBuilder boxStyle = new StringBuilder();
		boxStyle.append(super.getBoxStyle(model));
		// A bordered panel gets a fixed 1px light grey border after the inherited box style.
		if(model.isHasBorder()){
			boxStyle.append("border: 1px solid #dadada; ");
		}
		return boxStyle.toString();
	}
}
