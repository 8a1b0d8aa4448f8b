/*
 * Top-level board of a flat canvas, with width and height kept as string attributes and sections
 * held in a MetaFCSectionCollection. loadChild fills that collection from the board's XML element,
 * and saveChild writes it through the save handler. getPropItemKeys lists the two attribute keys,
 * and getTagName gives the element name "Board".
 */
package com.vellelia.yigo.meta.flatcanvas.node;

import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.flatcanvas.convertor.IContentHandler;
import com.vellelia.yigo.meta.flatcanvas.convertor.INode;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.w3c.dom.Element;

public class MetaFCBoard extends AbstractMetaFCObject {
	public static final String TAG_NAME = "Board";
	public static final List<String> ATTRS_BOARD = Arrays.asList("width", "height");

	private MetaFCSectionCollection sectionCollection = new MetaFCSectionCollection();

	public MetaFCBoard() {

	}

	/**
	 * The int is turned into a string by TypeConvertor before storing, and getWidth parses it
	 * back, so a width is always stored in string form.
	 */
	public void setWidth(int width) {
		set("width", TypeConvertor.toString(width));
	}

	public void setHeight(int height) {
		set("height", TypeConvertor.toString(height));
	}

	public int getWidth() {
		return TypeConvertor.toInteger(get("width"));
	}

	public int getHeight() {
		return TypeConvertor.toInteger(get("height"));
	}

	public MetaFCSection getSection(String key) {
		return this.sectionCollection.getSection(key);
	}

	public Collection<MetaFCSection> sections() {
		return this.sectionCollection.values();
	}

	public void addSection(MetaFCSection section) {
		this.sectionCollection.addItem(section);
	}

	public void removeSection(MetaFCSection section) {
		this.sectionCollection.remove(section);
	}

	@Override
	public List<String> getPropItemKeys() {
		return ATTRS_BOARD;
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected void loadChild(Element elem) {
		// getElementsByTagName searches all descendants, not only direct children, and item(0)
		// takes the first SectionCollection in document order.
		Element child = (Element) elem.getElementsByTagName("SectionCollection").item(0);
		this.sectionCollection.loadFromElement(child);
	}

	@Override
	protected boolean isCollection() {
		return false;
	}

	@Override
	protected boolean saveChild(IContentHandler saveHandler, INode node) {
		return this.sectionCollection.saveTo(saveHandler, node);
	}

}
