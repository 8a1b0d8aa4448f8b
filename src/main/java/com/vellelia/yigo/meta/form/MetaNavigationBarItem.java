/*
 * Describes one bar item: a key, a caption and an Integer location code, plus at most one root
 * component built from the item's child tag. createChildMetaObject builds that root through
 * MetaComponentFactory for any tag that MetaBlock.isComponentTag accepts. getChildMetaObjects
 * reports the root only when it is set, and clone deep-clones it.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.MetaComponentFactory;

import java.util.LinkedList;

public class MetaNavigationBarItem extends AbstractMetaObject {
	public static final String TAG_NAME = "BarItem";
	private MetaComponent root = null;
	private String key = "";
	private String caption = "";
	private Integer location = 0;

	public MetaComponent getRoot() {
		return root;
	}

	public void setRoot(MetaComponent root) {
		this.root = root;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public Integer getLocation() {
		return location;
	}

	public void setLocation(Integer location) {
		this.location = location;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		if (root != null) {
			list.add(root);
		}
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Only a component tag builds a root, and a later component tag replaces the earlier root.
		// Any other tag gives null.
		if (MetaBlock.isComponentTag(tagName)) {
			root = MetaComponentFactory.getInstance().newComponent(tagName);
			// The new component is pre-processed on the same env, doc and node before it is
			// returned, so the caller receives it with that step already done.
			root.preProcessMetaObject(env, doc, node, flag, runType);
			return root;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaNavigationBarItem newObject = new MetaNavigationBarItem();
		newObject.setRoot(root == null ? null : (MetaComponent) root.clone());
		newObject.setKey(key);
		newObject.setCaption(caption);
		newObject.setLocation(location);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNavigationBarItem();
	}
}
