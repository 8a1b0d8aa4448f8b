/*
 * One row layout: a key, a caption and a panel, kept as a key pair object that stores its key in
 * its own field. It reads no child tags and reports no children, so the panel can be set only
 * through setLayout. clone copies the key and caption and passes the panel through the panel's own
 * clone.
 */
package com.vellelia.yigo.meta.form.component.control.listlayoutview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.panel.MetaPanel;

import java.util.LinkedList;

public class MetaRowLayout extends KeyPairMetaObject {
	public static final String TAG_NAME = "RowLayout";
	private String caption = "";
	/**
	 * Null until setLayout is called; no child tag creates it.
	 */
	private MetaPanel layout = null;

	private String key = "";

	@Override
	public String getKey() {
		return key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	/**
	 * The key is read before the item joins its keyed collection.
	 */
	@Override
	public boolean needPreLoad() {
		return true;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public MetaPanel getLayout() {
		return layout;
	}

	public void setLayout(MetaPanel layout) {
		this.layout = layout;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	/**
	 * Builds a new object instead of using an inherited copy; a null panel stays null.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaRowLayout newObject = new MetaRowLayout();
		newObject.setKey(key);
		newObject.setCaption(caption);
		newObject.setLayout(layout == null ? null : (MetaPanel) layout.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRowLayout();
	}
}
