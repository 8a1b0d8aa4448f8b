/*
 * A "Node" mapping node that names a data object by key and holds an integer data type. These
 * default to an empty key and -1.
 */
package com.vellelia.yigo.meta.mapping;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaNormalNode extends MetaNode {
	public static final String TAG_NAME = "Node";
	private String dataObjectKey;
	private int dataType;

	public MetaNormalNode() {
		this.dataObjectKey = "";
		this.dataType = -1;
	}

	public String getDataObjectKey() {
		return this.dataObjectKey;
	}

	public void setDataObjectKey(String dk) {
		this.dataObjectKey = dk;
	}

	public int getDataType() {
		return this.dataType;
	}

	public void setDataType(int dt) {
		this.dataType = dt;
	}

	public String getTagName() {
		return "Node";
	}

	public AbstractMetaObject newInstance() {
		return new MetaNormalNode();
	}

	/**
	 * Both extra fields are set explicitly on the copy from super.clone. The key string reference
	 * is then shared by both nodes.
	 */
	public AbstractMetaObject clone() {
		MetaNormalNode newObj = (MetaNormalNode) super.clone();
		newObj.dataObjectKey = this.dataObjectKey;
		newObj.dataType = this.dataType;
		return newObj;
	}
}
