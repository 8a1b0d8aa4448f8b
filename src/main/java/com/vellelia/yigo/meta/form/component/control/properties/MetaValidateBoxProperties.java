/*
 * Holds only the prompt text of a validating input box, empty by default. It has no child objects,
 * and copying carries the prompt to a fresh instance.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaValidateBoxProperties extends AbstractMetaObject {
	private String promptText = "";

	public String getPromptText() {
		return promptText;
	}

	public void setPromptText(String promptText) {
		this.promptText = promptText;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// No tag is recognised as a child, so each one yields null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaValidateBoxProperties newObject = new MetaValidateBoxProperties();
		newObject.setPromptText(promptText);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaValidateBoxProperties();
	}
}
