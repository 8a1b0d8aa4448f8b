/*
 * Holds one RefProject element as a list of its RefFile entries, plus its own key and caption.
 * While the file is read, createChildMetaObject appends a MetaRefFile for each RefFile child.
 * getRefFileByPath later finds one by exact path, and MetaApp.getRefProject finds this project by
 * its key.
 */
package com.vellelia.yigo.meta.app;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A project an app is made of (element RefProject): its key and the files of it the app uses.
 */
public class MetaRefProject extends GenericNoKeyCollection<MetaRefFile> {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "RefProject";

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

	/** The file of that path; null when the project lists no such file. */
	public MetaRefFile getRefFileByPath(String path) {
		// Walks the files in list order and returns the first exact, case-sensitive match, so of
		// two files with the same path only the earlier is found. path must not be null, because
		// equals is called on it.
		for (MetaRefFile file : this) {
			if (path.equals(file.getPath())) {
				return file;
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
		MetaRefFile item = null;
		if (MetaRefFile.TAG_NAME.equals(tagName)) {
			item = new MetaRefFile();
			add(item);
		}
		return item;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaRefProject newObject = (MetaRefProject) super.clone();
		newObject.key = this.key;
		newObject.caption = this.caption;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRefProject();
	}
}
