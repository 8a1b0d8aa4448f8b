package com.vellelia.yigo.meta.dataobject;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The levels of a multi-level dictionary (element Relation): one layer per level, top first, each
 * naming the dictionary of its level.
 */
public class MetaRelation extends GenericNoKeyCollection<MetaLayer> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Relation";

	private String caption = "";
	private String description = "";

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/** The level of the dictionary itemKey, counted from 0; -1 when it is not one of the levels. */
	public int indexOf(String itemKey) {
		// This is a linear search. If a key repeats, the first layer with it wins. A null itemKey
		// throws NullPointerException.
		for (int i = 0; i < size(); i++) {
			if (itemKey.equals(get(i).getItemKey())) {
				return i;
			}
		}
		return -1;
	}

	/** True when itemKey is the dictionary of the last (lowest) level; false for other or unknown keys. */
	public boolean isLastLayer(String itemKey) {
		int index = indexOf(itemKey);
		// With 3 layers, only index 2 is last. In an empty relation, size() - 1 is -1 like the
		// result for an unknown key, which is why index >= 0 is checked.
		return index >= 0 && index == size() - 1;
	}

	public MetaLayer getMetaLayer(String itemKey) {
		int index = indexOf(itemKey);
		return index < 0 ? null : get(index);
	}

	/** The layer below that of itemKey; null at the last level or for an unknown key. */
	public MetaLayer getNextMetaLayer(String itemKey) {
		int index = indexOf(itemKey);
		// With 3 layers, a key at index 0 gives layer 1, and a key at index 2 gives null.
		return (index < 0 || index + 1 >= size()) ? null : get(index + 1);
	}

	/** The layer above that of itemKey; null at the first level or for an unknown key. */
	public MetaLayer getPreviousMetaLayer(String itemKey) {
		int index = indexOf(itemKey);
		// A key at index 0 and an unknown key (-1) both give null.
		return index <= 0 ? null : get(index - 1);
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
		// Layers are appended in file order, so the first Layer read is level 0.
		MetaLayer layer = null;
		if (MetaLayer.TAG_NAME.equals(tagName)) {
			layer = new MetaLayer();
			add(layer);
		}
		return layer;
	}

	@Override
	public AbstractMetaObject clone() {
		// The collection part comes from super.clone, cast to this class. caption and description
		// are copied here.
		MetaRelation newObject = (MetaRelation) super.clone();
		newObject.caption = this.caption;
		newObject.description = this.description;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRelation();
	}
}
