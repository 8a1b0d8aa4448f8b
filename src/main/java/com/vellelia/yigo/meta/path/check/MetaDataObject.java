/*
 * Describes a data object as a check target, identified by its data object key.
 */
package com.vellelia.yigo.meta.path.check;

import com.vellelia.yigo.meta.base.AbstractMetaObject;

public class MetaDataObject extends MetaCheckTarget{
	public static final String TAG = "DataObject";
	
	private String dataObjectKey = "";
		
	public String getDataObjectKey() {
		return dataObjectKey;
	}

	public void setDataObjectKey(String dataObjectKey) {
		this.dataObjectKey = dataObjectKey;
	}

	//获得键值
	public String getKey() {
		// Puts the tag and a #*# separator before the key, e.g. key "Order" gives
		// "DataObject#*#Order", and an unset key gives "DataObject#*#".
		return "DataObject#*#" + dataObjectKey;
	}
	
	//标志名
	public String getTagName() {
		return TAG;
	}
	
	//克隆
	public AbstractMetaObject clone(){
		// Copies the key, the one field this class declares.
		MetaDataObject newMetaObject  = new MetaDataObject ();
		newMetaObject.dataObjectKey = dataObjectKey;
		return newMetaObject;
	}
	
	public AbstractMetaObject newInstance(){
		return new MetaDataObject();	
	}
}
