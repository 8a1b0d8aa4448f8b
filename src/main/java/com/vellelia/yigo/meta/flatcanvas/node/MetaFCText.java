/*
 * Models a graph's text as named attributes read and written through the base class's get and set,
 * and loads and saves it as a leaf Text element with no children.
 */
package com.vellelia.yigo.meta.flatcanvas.node;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.flatcanvas.convertor.IContentHandler;
import com.vellelia.yigo.meta.flatcanvas.convertor.INode;

import java.util.Arrays;
import java.util.List;

import org.w3c.dom.Element;

/**
 * A text drawn on a graph: its place, its text (a formula when it starts with "="), colour and
 * font.
 */
public class MetaFCText extends AbstractMetaFCNode {

	public static final String TAG_NAME = "Text";

	/**
	 * These are the keys getPropItemKeys reports, in this order; key, x and y are handled by the
	 * base class.
	 */
	private static final List<String> ATTRS_TEXT = Arrays.asList("key", "x", "y", "text", "fill", "font-name",
			"font-size", "font-style", "font-weight");

	public MetaFCText() {
	}

	/**
	 * Sets only the place; the text and style attributes stay unset.
	 */
	public MetaFCText(int x, int y) {
		setX(x);
		setY(y);
	}

	public String getText() {
		return get("text");
	}

	public void setText(String text) {
		set("text", text);
	}

	public String getFill() {
		return TypeConvertor.toString(get("fill"));
	}

	public String getFontName() {
		return TypeConvertor.toString(get("font-name"));
	}

	/**
	 * 12 when no size is set.
	 */
	public double getFontSize() {
		String size = TypeConvertor.toString(get("font-size"));
		// A blank or missing size gives the default of 12, and other text is converted, so "14.5"
		// gives 14.5.
		return StringUtil.isBlankOrNull(size) ? 12 : TypeConvertor.toDouble(size);
	}

	public String getFontStyle() {
		return TypeConvertor.toString(get("font-style"));
	}

	public String getFontWeight() {
		return TypeConvertor.toString(get("font-weight"));
	}

	@Override
	public List<String> getPropItemKeys() {
		return ATTRS_TEXT;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected void loadChild(Element elem) {
	}

	@Override
	protected boolean isCollection() {
		return false;
	}

	@Override
	protected boolean saveChild(IContentHandler saveHandler, INode node) {
		// Writes no children and reports false, since a text is a leaf.
		return false;
	}
}
