/*
 * Keeps the dictionary definitions named by the rights settings, one for each DictDefinition child
 * element read. contains scans the items by item key, and toMerge relies on it to add only the
 * keys not yet present. Both scans walk the whole collection, so their cost grows with its size.
 */
package com.vellelia.yigo.meta.rights;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IElementMerge;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The dictionaries named by the rights definition (element DictRightsCollection).
 */
public class MetaDictRightsCollection extends GenericNoKeyCollection<MetaDictDefinition>
		implements IElementMerge<MetaDictRightsCollection> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "DictRightsCollection";

	/** True when the collection names that key. */
	public boolean contains(String key) {
		for (MetaDictDefinition item : this) {
			// The key must not be null, since equals is called on it; items are compared by their
			// item key.
			if (key.equals(item.getItemKey())) {
				return true;
			}
		}
		return false;
	}

	/** Adds the other collection's items whose key this one does not name yet; null changes nothing. */
	@Override
	public MetaDictRightsCollection toMerge(MetaDictRightsCollection other) {
		if (other != null) {
			for (MetaDictDefinition item : other) {
				// contains also sees items added earlier in this loop, so a key repeated inside
				// other is added once: this {A} merged with other {A, B, B} gives {A, B}.
				if (!contains(item.getItemKey())) {
					add(item);
				}
			}
		}
		return this;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		// Only a matching tag creates and adds an item; any other tag returns null and leaves the
		// collection unchanged.
		MetaDictDefinition item = null;
		if (MetaDictDefinition.TAG_NAME.equals(tagName)) {
			item = new MetaDictDefinition();
			// The new item is added while still empty and returned for the caller to fill.
			add(item);
		}
		return item;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDictRightsCollection();
	}
}
