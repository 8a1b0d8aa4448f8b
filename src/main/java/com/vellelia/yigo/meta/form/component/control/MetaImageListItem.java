/*
 * Holds one image list entry as a value string and an image string, both starting empty. It is a
 * leaf object with no children, and clone builds a fresh instance carrying the two strings.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaImageListItem extends AbstractMetaObject {
	public static final String TAG_NAME = "ImageItem";
	private String value = "";
	private String image = "";

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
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
		// No child tag is recognised, so anything nested in an image item yields no object.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// A new instance is filled field by field instead of calling super.clone, so only value
		// and image reach the copy.
		MetaImageListItem newObject = new MetaImageListItem();
		newObject.setValue(value);
		newObject.setImage(image);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaImageListItem();
	}
}
