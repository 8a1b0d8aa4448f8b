/*
 * Describes one archive role, identified by its key, with a caption, a prefix, a role type and two
 * child collections built while parsing. createChildMetaObject recognizes the tags
 * ObjectCollection and FieldCollection in any letter case. It stores the new child in the matching
 * field, then preprocesses it and returns it. Other tags return null.
 */
package com.vellelia.yigo.meta.archive;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.KeyPairMetaObject;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaArchiveRole extends KeyPairMetaObject {

	public static final String TAG_NAME = "ArchiveRole";

	/**
	 * Both child collections stay null until the parser meets their tag. A later element with the
	 * same tag replaces the earlier one, because each match assigns a fresh object.
	 */
	private MetaArchiveObjectCollection objectCollection = null;
	private MetaFieldCollection fieldCollection = null;
	private String key = "", caption = "", prefix = "";
	private int roleType = 0;

	@Override
	public void getChildMetaObjects(LinkedList<Object> metaObjectList) {
	}

	@Override
	public String getTagName() {
		return TAG_NAME;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv context, Object parserContext, Object elementContext, String tagName, Object obj, int runType) throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		if (tagName.equalsIgnoreCase("ObjectCollection")) {
			resultMetaObject = new MetaArchiveObjectCollection();
			this.objectCollection = (MetaArchiveObjectCollection) resultMetaObject;
		} else if (tagName.equalsIgnoreCase("FieldCollection")) {
			resultMetaObject = new MetaFieldCollection();
			this.fieldCollection = (MetaFieldCollection) resultMetaObject;
		} else {
			return null;
		}
		// This call runs only after a recognized tag has set resultMetaObject. The else branch
		// returns early, so the call never sees null.
		resultMetaObject.preProcessMetaObject(context, parserContext, elementContext, obj, runType);
		return resultMetaObject;
	}

	@Override
	public AbstractMetaObject clone() {
		return null;
	}

	@Override
	public AbstractMetaObject newInstance() {
		return new MetaArchiveRole();
	}

	public void setKey(String key) {
		this.key = key;
	}

	@Override
	public String getKey() {
		return this.key;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getCaption() {
		return this.caption;
	}

	public MetaArchiveObjectCollection getObjectCollection() {
		return this.objectCollection;
	}

	public MetaFieldCollection getFieldCollection() {
		return this.fieldCollection;
	}

	public void setRoleType(int roleType) {
		this.roleType = roleType;
	}

	public int getRoleType() {
		return this.roleType;
	}

	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	public String getPrefix() {
		return "";
	}

}
