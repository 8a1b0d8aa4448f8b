/*
 * Represents the canvas board: width and height attributes plus the sections it loads from and
 * saves to a SectionCollection element. Sections can be looked up by key, listed, added or removed
 * through that collection. Only the two size keys are exposed as property items.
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
	
	public void setWidth(int width) {
		// Width is stored in its string form rather than as an int, so getWidth converts it back
		// through TypeConvertor.
		this.set("width", TypeConvertor.toString(Integer.valueOf(width)));
	}

	public void setHeight(int height) {
		this.set("height", TypeConvertor.toString(Integer.valueOf(height)));
	}

	public Integer getWidth() {
		return TypeConvertor.toInteger(get("width"));
	}

	public Integer getHeight() {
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
		Element child;
		// getElementsByTagName searches every descendant in document order, not only direct
		// children, and matches the exact name. The first hit is used. When there is no match,
		// item(0) yields null, and that null is passed to loadFromElement as it is.
		child = (Element) elem.getElementsByTagName("SectionCollection").item(0);
		this.sectionCollection.loadFromElement(child);
	}

	@Override
	protected boolean isCollection() {
		return false;
	}

	@Override
	protected boolean saveChild(IContentHandler saveHandler, INode node) {
		// The section collection does all the writing, and its result is returned.
		return this.sectionCollection.saveTo(saveHandler, node);
	}
}
