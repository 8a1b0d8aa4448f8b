/*
 * Metadata for one entry of a progress indicator, tagged ProgressItem, holding a key, caption,
 * title, message and date-time, all strings starting empty. It extends AbstractMetaObject
 * directly, so getKey and setKey are its own methods and carry no @Override. It is a leaf, and
 * clone copies the five strings into a new instance.
 */
package com.vellelia.yigo.meta.form.component.control.progressindicator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaProgressItem extends AbstractMetaObject {
	public static final String TAG_NAME = "ProgressItem";
	private String key = "";
	private String caption = "";
	private String title = "";
	private String message = "";
	/**
	 * Stored as plain text; the class neither parses it nor checks its format.
	 */
	private String dateTime = "";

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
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

	@Override
	public AbstractMetaObject clone() {
		// Each field goes through its setter into a new object, so a new field needs a line here
		// as well.
		MetaProgressItem newObject = new MetaProgressItem();
		newObject.setKey(key);
		newObject.setCaption(caption);
		newObject.setTitle(title);
		newObject.setMessage(message);
		newObject.setDateTime(dateTime);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaProgressItem();
	}
}
