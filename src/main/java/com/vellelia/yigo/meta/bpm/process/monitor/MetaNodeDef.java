/*
 * Records which nodes of a process are named for monitoring: a process key plus one string of node
 * keys, read under the NodeDef tag. It has no child elements, so createChildMetaObject returns
 * null for every tag and getChildMetaObjects adds nothing. clone makes a new instance through
 * newInstance and copies both strings onto it.
 */
package com.vellelia.yigo.meta.bpm.process.monitor;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaNodeDef extends KeyPairMetaObject {
	public static final String TAG_NAME = "NodeDef";
	
	private String processKey = "";
	private String nodeKeys = "";
	
	/**
	 * getKey and setKey read and write processKey, so the process key is this object's key.
	 */
	public String getKey() {
		return processKey;
	}

	public void setKey(String key) {
		this.processKey = key;
	}
	
	public void setNodeKeys(String nodeKeys) {
		this.nodeKeys = nodeKeys;
	}
	
	public String getNodeKeys() {
		return this.nodeKeys;
	}
	
	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {

	}

	@Override
	public String getTagName() {
    	return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object initVal, int options) throws MetaException {

		return null;
	}
	
    public AbstractMetaObject clone() {
		MetaNodeDef newNodeDef = (MetaNodeDef)this.newInstance();
		newNodeDef.setKey(this.processKey);
		newNodeDef.setNodeKeys(this.nodeKeys);
		
    	return newNodeDef;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNodeDef();
	}

}
