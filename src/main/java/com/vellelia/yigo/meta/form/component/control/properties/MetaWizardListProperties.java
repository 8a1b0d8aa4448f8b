/*
 * Holds the edit type and prompt text of a wizard list. The edit type starts as whatever the
 * select-edit parser gives for a null name, and the prompt starts null rather than empty. Copying
 * carries both values to a new instance, and no child tags are accepted.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.common.def.SelectEditType;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaWizardListProperties extends AbstractMetaObject {
	/**
	 * The parser runs each time an instance is built, including in clone and newInstance; clone
	 * then overwrites the result with this object's value.
	 */
	private int editType = SelectEditType.parse(null);
	private String promptText = null;

	public int getEditType() {
		return editType;
	}

	public void setEditType(int editType) {
		this.editType = editType;
	}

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
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaWizardListProperties newObject = new MetaWizardListProperties();
		newObject.setEditType(editType);
		newObject.setPromptText(promptText);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaWizardListProperties();
	}
}
