/*
 * Describes one item of an edit view with a key, a caption, an image and an image scale type. It
 * is a leaf metadata object: it reads no child tags, reports no children and returns null from
 * getTagName.
 */
package com.vellelia.yigo.meta.form.component.control.editview;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaEditViewItem extends AbstractMetaObject {
	private String key = "";
	private String caption = "";
	private String image = "";
	/**
	 * Stored as a raw int, 0 by default; no range is checked here.
	 */
	private int imageScaleType = 0;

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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getImageScaleType() {
		return imageScaleType;
	}

	public void setImageScaleType(int imageScaleType) {
		this.imageScaleType = imageScaleType;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Builds a fresh item and copies the four fields instead of calling super.clone, so only
		// these four fields reach the copy.
		MetaEditViewItem newObject = new MetaEditViewItem();
		newObject.setKey(key);
		newObject.setCaption(caption);
		newObject.setImage(image);
		newObject.setImageScaleType(imageScaleType);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEditViewItem();
	}
}
