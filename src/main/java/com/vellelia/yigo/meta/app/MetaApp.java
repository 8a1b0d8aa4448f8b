/*
 * Holds one App element of a solution as a list of the projects it references, plus its own key
 * and caption. While the file is read, createChildMetaObject creates and appends a MetaRefProject
 * for each RefProject child. getRefProject later finds one of them by key by walking that list.
 */
package com.vellelia.yigo.meta.app;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * An app of a solution (element App): the projects it is made of.
 */
public class MetaApp extends GenericNoKeyCollection<MetaRefProject> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "App";

	private String key = "";
	private String caption = "";

	public String getKey() {
		return this.key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return this.caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	/** The project of that key; null when the app has no such project. */
	public MetaRefProject getRefProject(String key) {
		// Walks the projects in list order and returns the first whose key matches, so of two
		// projects with the same key only the earlier is found. key must not be null, because
		// equals is called on it.
		for (MetaRefProject project : this) {
			if (key.equals(project.getKey())) {
				return project;
			}
		}
		return null;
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
		MetaRefProject item = null;
		// Any other tag yields null and adds nothing, while each RefProject tag appends a new
		// project even when its key is already present.
		if (MetaRefProject.TAG_NAME.equals(tagName)) {
			item = new MetaRefProject();
			add(item);
		}
		return item;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaApp newObject = (MetaApp) super.clone();
		newObject.key = this.key;
		newObject.caption = this.caption;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaApp();
	}
}
