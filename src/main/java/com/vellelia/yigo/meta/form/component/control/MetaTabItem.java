/*
 * Describes one tab of a tab group in form metadata: its key, text, icons, form key, click
 * animation, visibility string and dependency, plus two child objects, an Action script and a
 * Format. createChildMetaObject builds those two children from their tags, and getChildMetaObjects
 * reports them. clone builds a fresh item, copying the strings and cloning each child that is
 * present.
 */
package com.vellelia.yigo.meta.form.component.control;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.MetaFormat;

import java.util.LinkedList;

public class MetaTabItem extends AbstractMetaObject {
	public static final String TAG_NAME = "TabItem";
	/**
	 * The string fields default to empty strings, while action and format default to null.
	 */
	private String key = "";
	private String text = "";
	private String icon = "";
	private String formKey = "";
	private MetaBaseScript action = null;
	private String selectedIcon = "";
	private String clickAnim = "";
	private String visible = "";
	private String visibleDependency = "";
	private MetaFormat format = null;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getFormKey() {
		return formKey;
	}

	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	public MetaBaseScript getAction() {
		return action;
	}

	public void setAction(MetaBaseScript action) {
		this.action = action;
	}

	public String getSelectedIcon() {
		return selectedIcon;
	}

	public void setSelectedIcon(String selectedIcon) {
		this.selectedIcon = selectedIcon;
	}

	public String getClickAnim() {
		return clickAnim;
	}

	public void setClickAnim(String clickAnim) {
		this.clickAnim = clickAnim;
	}

	public String getVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public String getVisibleDependency() {
		return visibleDependency;
	}

	public void setVisibleDependency(String visibleDependency) {
		this.visibleDependency = visibleDependency;
	}

	public MetaFormat getFormat() {
		return format;
	}

	public void setFormat(MetaFormat format) {
		this.format = format;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// There is no super call, so action and format are the only children reported, with action
		// first.
		addAll2(list, action, format);
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag, int runType) throws MetaException {
		// Tags must match exactly, and a repeated tag replaces the earlier child.
		if ("Action".equals(tagName)) {
			// The script takes its tag name, here Action.
			action = new MetaBaseScript(tagName);
			return action;
		}
		if ("Format".equals(tagName)) {
			format = new MetaFormat();
			return format;
		}
		// Any other tag yields null, so no child object is made for it, and there is no fallback
		// to a superclass.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Built with new rather than super.clone, so only the fields set below reach the copy.
		MetaTabItem newObject = new MetaTabItem();
		newObject.setKey(key);
		newObject.setText(text);
		newObject.setIcon(icon);
		newObject.setFormKey(formKey);
		// Action and format are cloned only when present, so the copy never shares them with this
		// item.
		newObject.setAction(action == null ? null : (MetaBaseScript) action.clone());
		newObject.setSelectedIcon(selectedIcon);
		newObject.setClickAnim(clickAnim);
		newObject.setVisible(visible);
		newObject.setVisibleDependency(visibleDependency);
		newObject.setFormat(format == null ? null : (MetaFormat) format.clone());
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTabItem();
	}
}
