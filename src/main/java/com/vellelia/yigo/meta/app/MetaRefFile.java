/*
 * Holds one RefFile element: the path of a file that a referenced project contributes to an app.
 * It is a leaf that creates no children, and clone copies only the path.
 */
package com.vellelia.yigo.meta.app;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A file of a project an app uses (element RefFile).
 */
public class MetaRefFile extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "RefFile";

	/**
	 * Starts as an empty string. MetaRefProject.getRefFileByPath compares lookup paths against it.
	 */
	private String path = "";

	public String getPath() {
		return this.path;
	}

	public void setPath(String path) {
		this.path = path;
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
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaRefFile newObject = new MetaRefFile();
		newObject.path = this.path;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaRefFile();
	}
}
