/*
 * Holds the four values of a Cluster element as a leaf meta object with no children: an integer
 * type code, an implementation string and two item keys. The setters fill the fields, clone copies
 * each field into a fresh instance, and newInstance returns an empty one.
 */
package com.vellelia.yigo.meta.setting;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

/**
 * How data is split by cluster (element Cluster of setting.xml): a ClusterType code, the class, and the dictionaries of clusters and their administrators.
 */
public class MetaCluster extends AbstractMetaObject {
	private static final long serialVersionUID = 1L;

	public static final String TAG_NAME = "Cluster";

	/**
	 * Starts at 0, and the three strings below start empty, so a fresh instance holds no nulls
	 * until a setter is passed one.
	 */
	private int type = 0;
	private String impl = "";
	private String refItemKey = "";
	private String adminItemKey = "";

	/** A ClusterType code. */
	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getImpl() {
		return this.impl;
	}

	public void setImpl(String impl) {
		this.impl = impl;
	}

	public String getRefItemKey() {
		return this.refItemKey;
	}

	public void setRefItemKey(String refItemKey) {
		this.refItemKey = refItemKey;
	}

	public String getAdminItemKey() {
		return this.adminItemKey;
	}

	public void setAdminItemKey(String adminItemKey) {
		this.adminItemKey = adminItemKey;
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
		// Cluster has no child elements, so every tag name yields null.
		return null;
	}

	@Override
	public AbstractMetaObject clone() {
		MetaCluster newObject = new MetaCluster();
		// Strings are immutable, so copying the references is enough for the copy to be
		// independent in all four fields.
		newObject.type = this.type;
		newObject.impl = this.impl;
		newObject.refItemKey = this.refItemKey;
		newObject.adminItemKey = this.adminItemKey;
		return newObject;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaCluster();
	}
}
