/*
 * Gathers the SecretKey entries of an Encrypt element, together with an impl string that names the
 * implementing class. During loading, each SecretKey child is created, added to this collection
 * and returned so that it can be filled; any other tag is ignored. clone starts from the
 * collection's inherited clone and then copies impl.
 */
package com.vellelia.yigo.meta.mobiledef.encrypt;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * How the mobile client encrypts its traffic (element Encrypt): the implementing class and its secret keys.
 */
public class MetaEncryptSetting extends GenericNoKeyCollection<MetaEncryptPara> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Encrypt";

	private String impl = "";

	public String getImpl() {
		return this.impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
	}

	@Override
	public AbstractMetaObject clone() {
		// The cast assumes that the inherited clone returns this class. impl is set afterwards
		// because the base collection does not know about it.
		MetaEncryptSetting newObject = (MetaEncryptSetting) super.clone();
		newObject.impl = this.impl;
		return newObject;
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
		if (MetaEncryptPara.TAG_NAME.equals(tagName)) {
			MetaEncryptPara item = new MetaEncryptPara();
			// Each SecretKey becomes a new entry, appended in the order the elements arrive; the
			// same object is returned so its content lands in the entry already held.
			add(item);
			return item;
		}
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaEncryptSetting();
	}
}
