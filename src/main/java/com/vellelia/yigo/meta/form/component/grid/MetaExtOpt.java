/*
 * Script meta object for the "ExtOpt" tag. It holds six text settings: enable and visible, each
 * with a dependency string, plus a caption and an icon, all defaulting to "". It has no children,
 * so it lists nothing and returns null for every child tag. clone copies the six strings onto the
 * result of super.clone.
 */
package com.vellelia.yigo.meta.form.component.grid;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import java.util.LinkedList;

public class MetaExtOpt extends MetaBaseScript {
	public static final String TAG_NAME = "ExtOpt";
	/**
	 * Enable and visible are kept as raw text; this class does not parse them.
	 */
	private String enable = "";
	private String enableDependency = "";
	private String visible = "";
	private String visibleDependency = "";
	private String caption = "";
	private String icon = "";

	public MetaExtOpt() {
		super(TAG_NAME);
	}

	public String getEnable() {
		return enable;
	}

	public void setEnable(String enable) {
		this.enable = enable;
	}

	public String getEnableDependency() {
		return enableDependency;
	}

	public void setEnableDependency(String enableDependency) {
		this.enableDependency = enableDependency;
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

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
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
		// Tags nested inside ExtOpt produce no objects.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// super.clone supplies the base part of the copy, and the six strings are then set on it.
		MetaExtOpt newObject = (MetaExtOpt) super.clone();
		newObject.setEnable(enable);
		newObject.setEnableDependency(enableDependency);
		newObject.setVisible(visible);
		newObject.setVisibleDependency(visibleDependency);
		newObject.setCaption(caption);
		newObject.setIcon(icon);
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaExtOpt();
	}
}
