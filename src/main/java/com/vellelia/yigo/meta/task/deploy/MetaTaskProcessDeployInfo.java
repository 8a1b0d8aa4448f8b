/*
 * Record that a process key is deployed at a given version, with an init date kept as text. A leaf
 * with no children.
 */
package com.vellelia.yigo.meta.task.deploy;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The deployed version of a task process (key).
 */
public class MetaTaskProcessDeployInfo extends KeyPairMetaObject {

	public static final String TAG_NAME = "DeployInfo";

	private String key = "";

	/**
	 * Defaults to 1, the same default the scan gives a process file with an empty Version.
	 */
	private int version = 1;

	private String initDate = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaTaskProcessDeployInfo();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public String getInitDate() {
		return initDate;
	}

	public void setInitDate(String initDate) {
		this.initDate = initDate;
	}

	/**
	 * A leaf: nothing to list, and createChildMetaObject returns null for every tag.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// Copies key, version and initDate onto a fresh instance. All three are immutable values.
		MetaTaskProcessDeployInfo newObject = (MetaTaskProcessDeployInfo) newInstance();
		newObject.key = key;
		newObject.version = version;
		newObject.initDate = initDate;
		return newObject;
	}

	@Override
	public boolean needPreLoad() {
		return true;
	}
}
