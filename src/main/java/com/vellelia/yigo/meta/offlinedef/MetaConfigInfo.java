package com.vellelia.yigo.meta.offlinedef;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * One entry of the offline configuration (element ConfigInfo): what kind of metadata it names
 * (Type: Form, DataObject, CommonDef or Resource), the key of one form or data object, the project
 * whose forms / data objects / common definitions it takes, or the path of a resource under the
 * solution's Resource folder.
 */
public class MetaConfigInfo extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "ConfigInfo";

	public static final String TYPE_FORM = "Form";
	public static final String TYPE_DATAOBJECT = "DataObject";
	public static final String TYPE_COMMONDEF = "CommonDef";
	public static final String TYPE_RESOURCE = "Resource";

	/**
	 * All four fields start empty rather than null. They become null only if a setter is given
	 * null.
	 */
	private String type = "";
	private String key = "";
	private String project = "";
	private String path = "";

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getProject() {
		return project;
	}

	public void setProject(String project) {
		this.project = project;
	}

	public String getPath() {
		return path;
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

	/**
	 * This element has no children, so every tag yields null.
	 */
	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName, Object flag,
			int runType) throws MetaException {
		return null;
	}

	/**
	 * Every field is a string, so a field-by-field copy gives an independent object.
	 */
	@Override
	public AbstractMetaObject clone() {
		MetaConfigInfo newObject = new MetaConfigInfo();
		newObject.type = type;
		newObject.key = key;
		newObject.project = project;
		newObject.path = path;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaConfigInfo();
	}
}
