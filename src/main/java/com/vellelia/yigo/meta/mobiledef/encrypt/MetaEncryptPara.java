/*
 * Holds the text of one SecretKey element as a plain string that defaults to empty. It reads no
 * children, and clone copies the single content field into a new instance.
 */
package com.vellelia.yigo.meta.mobiledef.encrypt;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A secret key of the mobile encryption setting (element SecretKey, its text).
 */
public class MetaEncryptPara extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "SecretKey";

	/**
	 * Starts as an empty string rather than null, so getContent returns empty until a value is
	 * set; setContent stores whatever it is given, null included.
	 */
	private String content = "";

	public String getContent() {
		return this.content;
	}

	public void setContent(String content) {
		this.content = content;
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

	/**
	 * The copy shares the String reference, and because strings are immutable the two objects
	 * still cannot affect each other.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaEncryptPara newObject = new MetaEncryptPara();
		newObject.content = this.content;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEncryptPara();
	}
}
