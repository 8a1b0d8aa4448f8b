/*
 * Reads font settings (name, size, style and weight) from a node's attributes. It loads and saves
 * no child elements and exposes only the four font keys as property items.
 */
package com.vellelia.yigo.meta.flatcanvas.node;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.flatcanvas.convertor.IContentHandler;
import com.vellelia.yigo.meta.flatcanvas.convertor.INode;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

public class MetaFCFont extends AbstractMetaFCNode {
	public static final String TAG_NAME = "Font";
	private static final List<String> ATTRS_FONT = Arrays.asList("font-name", "font-size", "font-style", "font-weight");

	public String getName() {
		return get("font-name");
	}

	public Integer getSize() {
		// When StringUtil.isBlankOrNull accepts the stored size, -1 is returned and no conversion
		// is attempted. Otherwise a stored "12" becomes 12.
		return StringUtil.isBlankOrNull(get("font-size")) ? -1 : TypeConvertor.toInteger(get("font-size")).intValue();
	}

	public String getStyle() {
		return get("font-style");
	}
	
	public Integer getWeight() {
		return TypeConvertor.toInteger(get("font-weight"));
	}
	
	@Override
	protected void loadChild(Element elem) {
	}

	@Override
	public List<String> getPropItemKeys() {
		return ATTRS_FONT;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected boolean isCollection() {
		return false;
	}

	@Override
	protected boolean saveChild(IContentHandler saveHandler, INode node) {
		// A font has nothing nested to write, so this reports false.
		return false;
	}
}
