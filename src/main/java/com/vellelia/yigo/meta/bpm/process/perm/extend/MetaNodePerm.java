/*
 * Pairs a node key with a MetaPerm, so that the node's permission can be supplied from a
 * configuration outside the process definition. The permission stays null until its tag is read or
 * it is set. clone copies the key and clones the permission when it is present.
 */
package com.vellelia.yigo.meta.bpm.process.perm.extend;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.bpm.process.perm.MetaPerm;

import java.util.LinkedList;

/**
 * The permission of one node (key) given from outside the process definition.
 */
public class MetaNodePerm extends KeyPairMetaObject {

	public static final String TAG_NAME = "NodePerm";

	private String key = "";

	private MetaPerm perm = null;

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaNodePerm();
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public MetaPerm getPerm() {
		return perm;
	}

	public void setPerm(MetaPerm perm) {
		this.perm = perm;
	}

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
		// The permission is added even when it is null.
		list.add(perm);
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc, Object node, String tagName,
			Object flag, int runType) throws MetaException {
		// The Perm tag, matched ignoring case, replaces any permission read before it; any other
		// tag gives null.
		if (tagName.equalsIgnoreCase(MetaPerm.TAG_NAME)) {
			perm = new MetaPerm();
			return perm;
		}
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaNodePerm newObject = (MetaNodePerm) newInstance();
		newObject.key = key;
		newObject.perm = perm == null ? null : (MetaPerm) perm.clone();
		return newObject;
	}

	/**
	 * Always true, like the other KeyPairMetaObject types here, so the element is loaded in
	 * advance and its key is known before it is stored.
	 */
	@Override
	public boolean needPreLoad() {
		return true;
	}
}
