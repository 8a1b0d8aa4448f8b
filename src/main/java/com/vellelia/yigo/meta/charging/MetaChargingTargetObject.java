/*
 * Models a charging target: an object key, a table key and a write policy, plus an ordered,
 * unkeyed list of target field mappings. While loading, each child tag exactly equal to
 * "TargetField" creates a MetaChargingTargetField, appends it to the list and returns it to the
 * caller. Any other tag gives null. The policy is an int code, UpdateFirst by default, and
 * parsePolicy and toPolicyString convert it to and from its tag text.
 */
package com.vellelia.yigo.meta.charging;

import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.base.IMetaEnv;
import com.vellelia.yigo.meta.base.MetaException;

import java.util.LinkedList;

public class MetaChargingTargetObject extends GenericNoKeyCollection<MetaChargingTargetField> {
	
	public static final int ONLY_INSERT = 0;
	public static final String STR_ONLY_INSERT = "OnlyInsert";
	
	public static final int UPDATE_FIRST = 1;
	public static final String STR_UPDATE_FIRST = "UpdateFirst";
	
	public static final int GROUP_ONLY_INSERT = 2;
	public static final String STR_GROUP_ONLY_INSERT = "GroupOnlyInsert";
	
	private String objectKey = "";
	private String tableKey = "";
	/**
	 * Defaults to UPDATE_FIRST (1) when setPolicy is never called.
	 */
	private int policy = MetaChargingTargetObject.UPDATE_FIRST;
	
	public static final String TAG_NAME = "TargetObject";
	

	@Override
	public void getChildMetaObjects(LinkedList<Object> list) {
	}
	
	@Override
	public String getTagName() {
		return TAG_NAME;
	}
	
	public void setObjectKey(String objectKey){
		this.objectKey = objectKey;
	}
	
	public String getObjectKey(){
		return this.objectKey;
	}
	
	public void setTableKey(String tableKey){
		this.tableKey = tableKey;
	}
	
	public String getTableKey(){
		return this.tableKey;
	}
	
	public void setPolicy(int policy){
		this.policy = policy;
	}
	
	public int getPolicy(){
		return this.policy;
	}

	@Override
	public AbstractMetaObject createChildMetaObject(IMetaEnv env, Object doc,
			Object node, String tagName, Object loadType, int part)
			throws MetaException {
		AbstractMetaObject resultMetaObject = null;
		// The match is exact and case-sensitive. The field is added before it is returned, and no
		// preProcessMetaObject call is made on it here, unlike in the keyed collections in this
		// package.
		if (MetaChargingTargetField.TAG_NAME.equals(tagName)) {
			MetaChargingTargetField outputSQLParam = new MetaChargingTargetField();
			this.add(outputSQLParam);
			resultMetaObject = outputSQLParam;
		}
		return resultMetaObject;
	}
	
	@Override
	public AbstractMetaObject clone() {
		MetaChargingTargetObject newObject = (MetaChargingTargetObject) this.newInstance();
		newObject.setObjectKey(this.objectKey);
		newObject.setTableKey(this.tableKey);
		newObject.setPolicy(this.policy);
		return newObject;
	}
	
	@Override
	public AbstractMetaObject newInstance() {
		return new MetaChargingTargetObject();
	}
	
	/**
	 * Ignores case, so "onlyinsert" gives 0, "UpdateFirst" gives 1 and "GROUPONLYINSERT" gives 2.
	 * Null or unknown text gives -1 rather than the default policy.
	 */
	public static int parsePolicy(String policy){
		int ret = -1;
		if(MetaChargingTargetObject.STR_ONLY_INSERT.equalsIgnoreCase(policy)){
			ret = MetaChargingTargetObject.ONLY_INSERT;
		}else if(MetaChargingTargetObject.STR_UPDATE_FIRST.equalsIgnoreCase(policy)){
			ret = MetaChargingTargetObject.UPDATE_FIRST;
		}else if(MetaChargingTargetObject.STR_GROUP_ONLY_INSERT.equalsIgnoreCase(policy)){
			ret = MetaChargingTargetObject.GROUP_ONLY_INSERT;
		}
		return ret;
	}
	
	/**
	 * Maps 0, 1 and 2 to their tag strings; any other code, such as -1 from a failed parse,
	 * becomes the empty string.
	 */
	public static String toPolicyString(int policy) {
		String ret = "";
		switch (policy) {
			case  MetaChargingTargetObject.ONLY_INSERT: {
				ret = MetaChargingTargetObject.STR_ONLY_INSERT;
				break;
			}
			case  MetaChargingTargetObject.UPDATE_FIRST: {
				ret = MetaChargingTargetObject.STR_UPDATE_FIRST;
				break;
			}
			case  MetaChargingTargetObject.GROUP_ONLY_INSERT: {
				ret = MetaChargingTargetObject.STR_GROUP_ONLY_INSERT;
				break;
			}
		}
		return ret;
	}
}
