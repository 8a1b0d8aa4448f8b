/*
 * Describes one operation as plain strings plus an optional script child. It is read as an
 * Operation element whose only recognised child is Action, which becomes a MetaBaseScript, and
 * other children are ignored. clone copies every string and clones the script.
 * MetaBPMOperationExternalLink builds on it by calling super in each override.
 */
package com.vellelia.yigo.meta.bpm.process.attribute;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

/**
 * Operation offered on a work item: caption, icon and style, the enable and visible formulas and
 * the action it runs. customKey is set from the node key for state actions.
 */
public class MetaBPMOperation extends KeyPairMetaObject {

	public static final String TAG_NAME = "Operation";

	private String key = "";

	private String caption = "";

	private String i18nCaption = "";

	private String customKey = "";

	private String icon = "";

	private String cssClass = "";

	/**
	 * Kept as raw formula text, as is visible; nothing in this class evaluates them.
	 */
	private String enable = "";

	private String visible = "";

	private String templateKey = "";

	/**
	 * Null until an Action child is read or setAction is called.
	 */
	private MetaBaseScript action = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaBPMOperation();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getI18nCaption() {
		return i18nCaption;
	}

	public void setI18nCaption(String i18nCaption) {
		this.i18nCaption = i18nCaption;
	}

	public String getCustomKey() {
		return customKey;
	}

	public void setCustomKey(String customKey) {
		this.customKey = customKey;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getCssClass() {
		return cssClass;
	}

	public void setCssClass(String cssClass) {
		this.cssClass = cssClass;
	}

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public String getVisible() {
		return visible;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public String getTemplateKey() {
		return templateKey;
	}

	public void setTemplateKey(String templateKey) {
		this.templateKey = templateKey;
	}

	public MetaBaseScript getAction() {
		return action;
	}

	public void setAction(MetaBaseScript action) {
		this.action = action;
	}

	/**
	 * Read before it is stored, so that its keyed collection finds its key.
	 */
	@Override
	public boolean needPreLoad() {
		return true;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// Adds the action even when it is null; MetaBPMOperationExternalLink appends its own child
		// after this one.
		list.add(action);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// Matched ignoring case against the literal Action, and the script is built with that same
		// tag name.
		if (tagName.equalsIgnoreCase("Action")) {
			// A new script replaces any earlier one, so a second Action child wins.
			action = new MetaBaseScript("Action");
			return action;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// newInstance is overridden by MetaBPMOperationExternalLink, so when that subclass calls
		// super.clone the object made here is already of the subclass and its cast holds.
		MetaBPMOperation newObject = (MetaBPMOperation) newInstance();
		newObject.key = key;
		newObject.caption = caption;
		newObject.i18nCaption = i18nCaption;
		newObject.customKey = customKey;
		newObject.icon = icon;
		newObject.cssClass = cssClass;
		newObject.enable = enable;
		newObject.visible = visible;
		newObject.templateKey = templateKey;
		// Cloned, not shared, so editing the copy's script leaves this one unchanged; null stays
		// null.
		newObject.action = action == null ? null : (MetaBaseScript) action.clone();
		return newObject;
	}
}
