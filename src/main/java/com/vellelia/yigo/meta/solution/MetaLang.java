/*
 * Holds one language entry of the language configuration: its key, description, suffix, base
 * language, width factor and translation switch. It is a leaf meta object. It creates no children
 * and lists none, and it answers true to needPreLoad. clone copies every field into a new
 * instance.
 */
package com.vellelia.yigo.meta.solution;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A language the solution is translated into (element Lang of the LangConfig).
 */
public class MetaLang extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Lang";

	/**
	 * Read and written through getKey and setKey. Like every string field here, it starts as an
	 * empty string rather than null.
	 */
	private String key = "";
	private String description = "";
	private String suffix = "";
	private String baseLang = "";
	/**
	 * Defaults to 1.0, the factor that leaves a width unchanged.
	 */
	private double widthMultiple = 1.0;
	/**
	 * Translation is off unless the configuration turns it on.
	 */
	private boolean enableTranslate = false;

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
	}

	public String getDescription() {
		return this.description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getSuffix() {
		return this.suffix;
	}

	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public String getBaseLang() {
		return this.baseLang;
	}

	public void setBaseLang(String baseLang) {
		this.baseLang = baseLang;
	}

	/** Factor for widths of texts in this language. */
	public double getWidthMultiple() {
		return this.widthMultiple;
	}

	public void setWidthMultiple(double widthMultiple) {
		this.widthMultiple = widthMultiple;
	}

	public boolean isEnableTranslate() {
		return this.enableTranslate;
	}

	public void setEnableTranslate(boolean enableTranslate) {
		this.enableTranslate = enableTranslate;
	}

	@Override
	public boolean needPreLoad() {
		// Answers true for every instance.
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
		// Lang has no child elements, so every tag under it gives null and nothing is stored.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Every field is a string, a double or a boolean, so copying them one by one gives a clone
		// that shares no mutable state with this object.
		MetaLang newObject = new MetaLang();
		newObject.key = this.key;
		newObject.description = this.description;
		newObject.suffix = this.suffix;
		newObject.baseLang = this.baseLang;
		newObject.widthMultiple = this.widthMultiple;
		newObject.enableTranslate = this.enableTranslate;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaLang();
	}
}
