package com.vellelia.yigo.meta.form.component.theme;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericKeyCollectionWithKey;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The styles of a theme that share one ID (a component key or a component class), keyed by SubID:
 * the style under "" is the one for the component itself, the others for its parts. Built by
 * MetaTheme from its Style elements; it is no element of its own.
 */
public class MetaIDTheme extends GenericKeyCollectionWithKey<MetaStyle> {
	/**
	 * The ID every style in this group shares. It stays empty only for instances made by
	 * newInstance; MetaTheme always builds the group with the ID-taking constructor.
	 */
	private String id = "";

	public MetaIDTheme() {
	}

	public MetaIDTheme(String id) {
		this.id = id;
	}

	@Override
	public String getKey() {
		return this.id;
	}

	@Override
	public void setKey(String key) {
		this.id = key;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		// No tag: the group is never written or read as an element of its own, and its styles are
		// saved through MetaTheme.
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaIDTheme newObject = (MetaIDTheme) super.clone();
		// The key is set on the copy explicitly so the copy stays grouped under the same ID.
		newObject.setKey(this.id);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaIDTheme();
	}
}
