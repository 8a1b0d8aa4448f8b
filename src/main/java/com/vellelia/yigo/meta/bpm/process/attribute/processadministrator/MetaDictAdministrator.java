/*
 * Holds the dictionary key, item ID and code that name an administrator's dictionary item, with no
 * child objects. clone uses Administrator's clone to get a blank instance of this class and then
 * copies the three strings, so the copy matches this object field for field.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.processadministrator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Administrators taken from a dictionary item.
 */
public class MetaDictAdministrator extends Administrator {

	public static final String TAG_NAME = "DictAdministrator";

	private String dictionaryKey = "";

	private String itemID = "";

	private String code = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDictAdministrator();
	}

	public String getDictionaryKey() {
		return dictionaryKey;
	}

	public void setDictionaryKey(String dictionaryKey) {
		this.dictionaryKey = dictionaryKey;
	}

	public String getItemID() {
		return itemID;
	}

	public void setItemID(String itemID) {
		this.itemID = itemID;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaDictAdministrator newObject = (MetaDictAdministrator) super.clone();
		newObject.dictionaryKey = dictionaryKey;
		newObject.itemID = itemID;
		newObject.code = code;
		return newObject;
	}
}
