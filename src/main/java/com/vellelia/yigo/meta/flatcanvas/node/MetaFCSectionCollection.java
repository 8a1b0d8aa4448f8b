/*
 * Keeps a board's or section's sections in one list. loadChild turns each Section child element
 * into a new section and appends it. saveChild writes the sections back in list order. getSection
 * finds a section by key, ignoring case.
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
 * The sections of a board or of an enclosing section, in order.
 */
public class MetaFCSectionCollection extends AbstractMetaFCObject {

	public static final String TAG_NAME = "SectionCollection";

	/**
	 * Insertion order is both the load order and the save order, and nothing here rejects a
	 * duplicate.
	 */
	private List<MetaFCSection> items = new ArrayList<MetaFCSection>();

	public void addItem(MetaFCSection item) {
		items.add(item);
	}

	public void remove(MetaFCSection item) {
		items.remove(item);
	}

	public MetaFCSection get(int index) {
		return items.get(index);
	}

	public Collection<MetaFCSection> values() {
		// Returns the live list, so changes made through it change this collection.
		return items;
	}

	/**
	 * The first section of the key (case ignored); null when there is none.
	 */
	public MetaFCSection getSection(String key) {
		for (MetaFCSection section : items) {
			// A null key matches nothing and gives null, and a section whose own key is null never
			// matches.
			if (key != null && key.equalsIgnoreCase(section.getKey())) {
				return section;
			}
		}
		return null;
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
		for (Element child : childElements(elem, MetaFCSection.TAG_NAME)) {
			MetaFCSection item = new MetaFCSection();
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
		for (MetaFCSection item : items) {
			item.saveTo(saveHandler, node);
		}
		return !items.isEmpty();
	}
}
