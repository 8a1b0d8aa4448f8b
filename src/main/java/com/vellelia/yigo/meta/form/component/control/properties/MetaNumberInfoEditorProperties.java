/*
 * Holds the settings of a number info editor: an editor format, IME options, a keyboard flag and
 * an optional focus script. createChildMetaObject builds the script for the tag OnFocus,
 * getChildMetaObjects hands it to addAll2, and clone copies it deeply. merge fills each value that
 * is still at its default, and a null script, from another set of properties.
 */
package com.vellelia.yigo.meta.form.component.control.properties;

import com.vellelia.yigo.meta.form.IPropertyMerger;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.Objects;
import java.util.LinkedList;

public class MetaNumberInfoEditorProperties extends AbstractMetaObject implements IPropertyMerger<MetaNumberInfoEditorProperties> {
	private String editorFormat = "";
	/**
	 * Here 0 is the default, and so the value that merge treats as unset; the number editor
	 * instead starts from EditorImeOptions.parse.
	 */
	private int imeOptions = 0;
	/**
	 * A plain boolean, so it can never be null, unlike the number editor's boxed flag.
	 */
	private boolean disableKeyboard = false;
	private MetaBaseScript onFocus = null;

	public String getEditorFormat() {
		return editorFormat;
	}

	public void setEditorFormat(String editorFormat) {
		this.editorFormat = editorFormat;
	}

	public int getImeOptions() {
		return imeOptions;
	}

	public void setImeOptions(int imeOptions) {
		this.imeOptions = imeOptions;
	}

	public boolean isDisableKeyboard() {
		return disableKeyboard;
	}

	public void setDisableKeyboard(boolean disableKeyboard) {
		this.disableKeyboard = disableKeyboard;
	}

	public MetaBaseScript getOnFocus() {
		return onFocus;
	}

	public void setOnFocus(MetaBaseScript onFocus) {
		this.onFocus = onFocus;
	}

	/**
	 * Takes from the given properties each value this one still holds at its default.
	 */
	@Override
	public void merge(MetaNumberInfoEditorProperties properties) {
		// Example: imeOptions 0 here and 3 in the other gives 3, while a 5 here stays 5.
		MetaNumberInfoEditorProperties defaults = new MetaNumberInfoEditorProperties();
		if (Objects.equals(editorFormat, defaults.editorFormat)) {
			editorFormat = properties.editorFormat;
		}
		if (Objects.equals(imeOptions, defaults.imeOptions)) {
			imeOptions = properties.imeOptions;
		}
		if (Objects.equals(disableKeyboard, defaults.disableKeyboard)) {
			disableKeyboard = properties.disableKeyboard;
		}
		if (onFocus == null) {
			// The other's script is shared, not cloned.
			onFocus = properties.onFocus;
		}
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		addAll2(list, onFocus);
	}

	@Override
	public String getTagName() {
		return null;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		if ("OnFocus".equals(tagName)) {
			// A repeated OnFocus tag replaces the earlier script.
			onFocus = new MetaBaseScript(tagName);
			return onFocus;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaNumberInfoEditorProperties newObject = new MetaNumberInfoEditorProperties();
		newObject.setEditorFormat(editorFormat);
		newObject.setImeOptions(imeOptions);
		newObject.setDisableKeyboard(disableKeyboard);
		newObject.setOnFocus(onFocus == null ? null : (MetaBaseScript) onFocus.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNumberInfoEditorProperties();
	}
}
