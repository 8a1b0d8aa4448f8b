/*
 * Keeps a graph's texts in insertion order. On load each Text child element becomes a new text; on
 * save they are written back in the same order.
 */
package com.vellelia.yigo.meta.flatcanvas.node;

import com.vellelia.yigo.meta.flatcanvas.convertor.IContentHandler;
import com.vellelia.yigo.meta.flatcanvas.convertor.INode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.w3c.dom.Element;

/**
 * The texts of a graph, in order.
 */
public class MetaFCTextCollection extends AbstractMetaFCObject {

	public static final String TAG_NAME = "TextCollection";

	/**
	 * Nothing rejects a duplicate entry.
	 */
	private List<MetaFCText> items = new ArrayList<MetaFCText>();

	public void addItem(MetaFCText item) {
		items.add(item);
	}

	public void remove(MetaFCText item) {
		items.remove(item);
	}

	public MetaFCText get(int index) {
		return items.get(index);
	}

	public Collection<MetaFCText> values() {
		// Returns the live list, so changes made through it change this collection.
		return items;
	}

	@Override
	public List<String> getPropItemKeys() {
		return Collections.emptyList();
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	protected void loadChild(Element elem) {
		for (Element child : childElements(elem, MetaFCText.TAG_NAME)) {
			MetaFCText item = new MetaFCText();
			item.loadFromElement(child);
			items.add(item);
		}
	}

	@Override
	protected boolean isCollection() {
		return true;
	}

	@Override
	protected boolean saveChild(IContentHandler saveHandler, INode node) {
		for (MetaFCText item : items) {
			item.saveTo(saveHandler, node);
		}
		// Returns true only when at least one text was written, so an empty collection gives
		// false.
		return !items.isEmpty();
	}
}
