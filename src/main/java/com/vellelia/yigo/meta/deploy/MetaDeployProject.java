/*
 * Holds one project a deployment includes, identified only by its key string. It takes no
 * children, and clone copies the key into a new instance.
 */
package com.vellelia.yigo.meta.deploy;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * A project a deployment includes (element Project).
 */
public class MetaDeployProject extends KeyPairMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Project";

	/**
	 * Starts as "" until the loader or setKey fills it.
	 */
	private String key = "";

	@Override
	public String getKey() {
		return this.key;
	}

	@Override
	public void setKey(String key) {
		this.key = key;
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
		// No child tag is recognised; every child yields null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		// The key is the only state this method copies.
		MetaDeployProject newObject = new MetaDeployProject();
		newObject.key = this.key;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaDeployProject();
	}
}
