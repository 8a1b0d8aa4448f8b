/*
 * Describes one column of a report data table as four plain strings that all start empty: key,
 * caption, description and database field key. It creates no child objects for any tag, reports
 * none, and asks to be preloaded. clone copies the four strings into a new object, and since
 * strings are immutable the copy shares nothing that can change.
 */
package com.vellelia.yigo.meta.report;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A field of a report data table (element Field), keyed by key: its database field and caption.
 */
public class MetaReportDataField extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Field";

	private String key = "";
	private String caption = "";
	private String description = "";
	/**
	 * Kept apart from key, so the name the report uses for the field and the database field key
	 * can be set independently of each other.
	 */
	private String DBFieldKey = "";

	/**
	 * Reads the key field, so it returns "" until setKey is called; setKey overrides the parent's
	 * setter so the key can be written as well as read.
	 */
	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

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

	public String getDBFieldKey() {
		return this.DBFieldKey;
	}

	public void setDBFieldKey(String DBFieldKey) {
		this.DBFieldKey = DBFieldKey;
	}

	@Override
	public boolean needPreLoad() {
		return true;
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
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaReportDataField newObject = new MetaReportDataField();
		newObject.key = this.key;
		newObject.caption = this.caption;
		newObject.description = this.description;
		newObject.DBFieldKey = this.DBFieldKey;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaReportDataField();
	}
}
