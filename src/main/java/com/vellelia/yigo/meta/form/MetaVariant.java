/*
 * Holds one string, depended, empty by default, as a leaf meta object with the tag Variant. It
 * lists and creates no children, and clone copies the string into a new instance.
 */
package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaVariant extends AbstractMetaObject {
	public static final String TAG_NAME = "Variant";
	private String depended = "";

	public String getDepended() {
		return depended;
	}

	public void setDepended(String depended) {
		this.depended = depended;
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
		// Only depended is carried over; the copy is a fresh MetaVariant.
		MetaVariant newObject = new MetaVariant();
		newObject.setDepended(depended);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaVariant();
	}
}
