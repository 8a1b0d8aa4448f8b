/*
 * Records one deployed version of a process: key, version and init date, with no child elements.
 * clone copies the three fields. appendString writes them as a single self-closing XML element.
 */
package com.vellelia.yigo.meta.bpm.total;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * The deployed version of a process (key).
 */
public class MetaProcessDeployInfo extends KeyPairMetaObject {

	public static final String TAG_NAME = "DeployInfo";

	private String key = "";

	/**
	 * Starts at 1; being an Integer, it can also be set to null.
	 */
	private Integer version = 1;

	private String initDate = "";

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaProcessDeployInfo();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Integer getVersion() {
		return version;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}

	public String getInitDate() {
		return initDate;
	}

	public void setInitDate(String initDate) {
		this.initDate = initDate;
	}

	/**
	 * Read before it is stored, so that its keyed collection finds its key.
	 */
	@Override
	public boolean needPreLoad() {
		return true;
	}

	/**
	 * It has no children, so nothing is added.
	 */
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// Every tag gives null, so any child tag is ignored.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// All three fields are immutable values, so a field-by-field copy is complete.
		MetaProcessDeployInfo newObject = (MetaProcessDeployInfo) newInstance();
		newObject.key = key;
		newObject.version = version;
		newObject.initDate = initDate;
		return newObject;
	}

	/**
	 * Appends this entry as one XML element line.
	 */
	public void appendString(StringBuilder sb) {
		// For example, key Order, version 2 and an empty init date give <DeployInfo Key="Order"
		// Version="2" InitDate=""/> followed by a newline. The values are appended as they are.
		sb.append("<").append(TAG_NAME).append(" Key=\"").append(key).append("\" Version=\"").append(version)
				.append("\" InitDate=\"").append(initDate).append("\"/>\n");
	}
}
