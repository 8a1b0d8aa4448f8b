/*
 * Names one form by key in the rights settings, read from a FormDefinition element with no
 * children; clone copies the key into a new object.
 */
package com.vellelia.yigo.meta.rights;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A form named in the rights definition (element FormDefinition).
 */
public class MetaFormDefinition extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "FormDefinition";

	/**
	 * Empty by default; FormRightsCollection compares its items by this key in contains and
	 * toMerge.
	 */
	private String formKey = "";

	public String getFormKey() {
		return this.formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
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
		// FormDefinition has no child elements, so every tag yields null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// New definition carrying the same form key.
		MetaFormDefinition newObject = new MetaFormDefinition();
		newObject.formKey = this.formKey;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaFormDefinition();
	}
}
