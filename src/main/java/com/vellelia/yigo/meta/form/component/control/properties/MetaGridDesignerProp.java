/*
 * Describes one custom cell property of a grid designer by key, caption, data type, dictionary
 * item key and editor type. It is read from its own element, has no children and is copied field
 * by field in clone.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A custom cell property a grid designer offers: its key, caption, data type (DataType) and editor
 * (EditorType; "Dict" edits it with the dictionary ItemKey).
 */
public class MetaGridDesignerProp extends AbstractMetaObject {
	public static final String TAG_NAME = "GridDesignerProp";
	private String key = "";
	private String caption = "";
	/**
	 * The data type starts at 1002 and every other field at an empty string when an element sets
	 * nothing.
	 */
	private int dataType = 1002;
	private String itemKey = "";
	private String editorType = "";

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

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getItemKey() {
		return itemKey;
	}

	public void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	public String getEditorType() {
		return editorType;
	}

	public void setEditorType(String editorType) {
		this.editorType = editorType;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		// Returns its own tag name, GridDesignerProp, whereas the properties holders in this
		// package return null.
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// No child tag is recognised; every tag gives null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Every field is a string or an int, so the copy shares nothing changeable with this
		// object.
		MetaGridDesignerProp newObject = new MetaGridDesignerProp();
		newObject.setKey(key);
		newObject.setCaption(caption);
		newObject.setDataType(dataType);
		newObject.setItemKey(itemKey);
		newObject.setEditorType(editorType);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaGridDesignerProp();
	}
}
