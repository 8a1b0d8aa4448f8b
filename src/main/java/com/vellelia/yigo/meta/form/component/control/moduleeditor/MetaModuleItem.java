/*
 * Metadata for one keyed module item carrying a caption, an image, a group value and a group
 * caption, all strings starting empty. It is a leaf with no children, and getTagName returns null
 * rather than a tag string. clone copies the key and the four strings into a new instance.
 */
package com.vellelia.yigo.meta.form.component.control.moduleeditor;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaModuleItem extends KeyPairMetaObject {
	private String caption = "";
	private String image = "";
	/**
	 * groupValue and groupCaption are separate strings; nothing in this class ties one to the
	 * other or checks them.
	 */
	private String groupValue = "";
	private String groupCaption = "";
	/**
	 * Held here and exposed through the overridden getKey and setKey.
	 */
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

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getGroupValue() {
		return groupValue;
	}

	public void setGroupValue(String groupValue) {
		this.groupValue = groupValue;
	}

	public String getGroupCaption() {
		return groupCaption;
	}

	public void setGroupCaption(String groupCaption) {
		this.groupCaption = groupCaption;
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
		// A new instance is filled field by field, so a field added later must also be set here,
		// or the copy keeps its default.
		MetaModuleItem newObject = new MetaModuleItem();
		newObject.setKey(key);
		newObject.setCaption(caption);
		newObject.setImage(image);
		newObject.setGroupValue(groupValue);
		newObject.setGroupCaption(groupCaption);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaModuleItem();
	}
}
