/*
 * Holds the dictionary key together with an item ID and a code that pick out a participator's
 * dictionary item. It has no child objects. clone starts from Participator's clone, which is a
 * fresh instance from newInstance, and then copies the three strings, so the copy matches this
 * object field for field.
 */
package com.vellelia.yigo.meta.bpm.process.attribute.participator;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

/**
 * Participators taken from a dictionary item, named by its ID or by its code.
 */
public class MetaDictionary extends Participator {

	public static final String TAG_NAME = "Dictionary";

	private String dictionaryKey = "";

	private String itemID = "";

	private String code = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDictionary();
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
		MetaDictionary newObject = (MetaDictionary) super.clone();
		newObject.dictionaryKey = dictionaryKey;
		newObject.itemID = itemID;
		newObject.code = code;
		return newObject;
	}
}
