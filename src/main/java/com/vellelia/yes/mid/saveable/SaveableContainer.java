/*
 * Collects saveable objects in insertion order, each identified by its type and ID. Every lookup
 * scans the whole list linearly, and type lists come back as new ArrayLists.
 */
package com.vellelia.yes.mid.saveable;

import com.vellelia.yigo.mid.base.MidCoreException;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 保存回来的数据容器
 */
public class SaveableContainer {
	
	private LinkedList<ISaveable> saveableList = null;
	
	public SaveableContainer(){
		saveableList = new LinkedList<ISaveable>();
		
	}
	
	public ISaveable getISaveableObject(int type, Long objectId){
		for (ISaveable item : saveableList) {
			// The ID is compared by its long value, so separately boxed Longs with equal values
			// still match.
			if (item.getType() == type && item.getID() == objectId.longValue()){
				return item;
			}
		}
		return null;
	}
	
	public ArrayList<ISaveable> getISaveableObjectList(int type){
		ArrayList<ISaveable> result = new ArrayList<ISaveable>();
		for (ISaveable item : saveableList) {
			if (item.getType() == type){
				result.add(item);
			}
		}
		return result;
	}

	
	/**
	 * 加入保存数据
	 * @param obj
	 * @throws Throwable 
	 */
	public void addSaveableData(ISaveable obj) throws Throwable{
		
		// An entry with the same type and ID is accepted again only if it wraps the identical
		// object by reference. A different object under that type and ID raises
		// MULTI_INSTANCE_4_SAVE, so one type and ID never holds two objects.
		ISaveable findData = this.getISaveableObject(obj.getType(), obj.getID());
		if (findData != null){
			if (findData.getObject() == obj.getObject()) {
				return;
			} else {
				throw new MidCoreException(MidCoreException.MULTI_INSTANCE_4_SAVE ,MidCoreException.formatMessage(null, MidCoreException.MULTI_INSTANCE_4_SAVE));
			}
		} else {
			this.saveableList.add(obj);
		}
	}
}
