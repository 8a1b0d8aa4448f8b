/*
 * Holds the metadata of a split panel: an orientation and split sizes, and turns its children into
 * a MetaSplitLayout. Sizes can sit in two fields. splitSize is filled when a SplitSizeCollection
 * child tag is parsed, and splitSizeCollection is set through setSplitSizeCollection. newLayout
 * reads splitSizeCollection when it is non-null and falls back to splitSize otherwise. Both
 * collections are listed around the panel's own children in getChildMetaObjects and are cloned
 * when present.
 */
package com.vellelia.yigo.meta.form.component.panel;

import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.view.layout.MetaLayoutSplitItem;
import com.vellelia.yigo.meta.form.component.view.layout.MetaSplitLayout;

import java.util.LinkedList;

public class MetaSplitPanel extends MetaPanel {
	public static final String TAG_NAME = "SplitPanel";
	private MetaSplitSizeCollection splitSize = null;
	private int orientation = 0;
	private MetaSplitSizeCollection splitSizeCollection = null;

	public int getOrientation() {
		return orientation;
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}

	public MetaSplitSizeCollection getSplitSizeCollection() {
		return splitSizeCollection;
	}

	public void setSplitSizeCollection(MetaSplitSizeCollection splitSizeCollection) {
		this.splitSizeCollection = splitSizeCollection;
	}

	/**
	 * One split entry per child, in child order; the size comes from the split size at the same
	 * position, or stays unset when there is none.
	 */
	@Override
	public MetaSplitLayout newLayout() {
		MetaSplitLayout layout = new MetaSplitLayout();
		layout.setKey(key);
		layout.setOrientation(orientation);
		// Example: with splitSizeCollection null and splitSize holding two sizes, the sizes from
		// splitSize are used.
		MetaSplitSizeCollection sizes = splitSizeCollection != null ? splitSizeCollection : splitSize;
		for (int i = 0, count = componentArray.size(); i < count; i++) {
			MetaLayoutSplitItem item = new MetaLayoutSplitItem();
			item.setKey(componentArray.get(i).getKey());
			// Sizes pair with children by position. Example: three children and two split sizes
			// give items 0 and 1 the sizes at positions 0 and 1, while item 2 keeps no size; with
			// no sizes at all, every item is unsized.
			if (sizes != null && i < sizes.size()) {
				item.setSize(sizes.get(i).getSize());
			}
			layout.add(item);
		}
		return layout;
	}

	public MetaSplitSizeCollection getSplitSize() {
		return splitSize;
	}

	public void setSplitSize(MetaSplitSizeCollection splitSize) {
		this.splitSize = splitSize;
	}

	@Override
	public int getControlType() {
		return ControlType.SPLITPANEL;
	}

	@Override
	public AbstractMetaObject getProperties() {
		return null;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Order in the list: splitSize first, then the entries MetaPanel adds, then
		// splitSizeCollection.
		addAll2(list, splitSize);
		super.getChildMetaObjects(list);
		addAll2(list, splitSizeCollection);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("SplitSizeCollection".equals(tagName)) {
			// A SplitSizeCollection tag replaces any earlier splitSize with a new collection and
			// returns it as the object for that tag.
			splitSize = new MetaSplitSizeCollection();
			return splitSize;
		}
		if ("SplitSizeCollection".equals(tagName)) {
			splitSizeCollection = new MetaSplitSizeCollection();
			return splitSizeCollection;
		}
		// Any other tag is handled by MetaPanel.
		return super.createChildMetaObject(env, doc, node, tagName, flag, runType);
	}

	@Override
	public AbstractMetaObject clone() {
		MetaSplitPanel newObject = (MetaSplitPanel) super.clone();
		newObject.setOrientation(orientation);
		// Each collection is cloned when non-null, so the copy does not share split sizes with the
		// original.
		newObject.setSplitSizeCollection(splitSizeCollection == null ? null : (MetaSplitSizeCollection) splitSizeCollection.clone());
		newObject.setSplitSize(splitSize == null ? null : (MetaSplitSizeCollection) splitSize.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaSplitPanel();
	}
}
