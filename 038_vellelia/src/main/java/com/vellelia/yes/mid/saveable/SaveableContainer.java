/*
 * Keeps saveable entries in insertion order and finds them by a linear scan on type and ID. Each
 * type and ID pair is added only once, and a second, different object under an existing pair is
 * rejected.
 */
package com.vellelia.yes.mid.saveable;

import com.vellelia.yigo.mid.base.MidCoreException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public class SaveableContainer {
	
	private LinkedList<ISaveable> saveableList = null;
	
	public SaveableContainer(){
		this.saveableList = new LinkedList<ISaveable>();
	}
	
	public ISaveable getISaveableObject(int type, Long ID){
		Iterator<ISaveable> it = saveableList.iterator();
		ISaveable tmpData = null;
		while(it.hasNext()){
			tmpData = it.next();
			if(tmpData.getType()==type && tmpData.getID()==ID)
				return tmpData;
		}
		return null;
	}
	
	public ArrayList<ISaveable> getISaveableObjectList(int type){
		ArrayList<ISaveable> list = new ArrayList<ISaveable>();
		for(ISaveable is:saveableList){
			if(is.getType()==type)
				list.add(is);
		}
		return list;
	}
	
	public void addSaveableData(ISaveable data) throws Throwable{
		ISaveable sameData = this.getISaveableObject(data.getType(), data.getID());
		if(sameData!=null){
			// Objects are compared by reference. Re-adding the very same object does nothing,
			// while a distinct one raises MidCoreException code 2.
			if(sameData.getObject()!=data.getObject()){
				throw new MidCoreException(2, MidCoreException.formatMessage(null, 2));
			}
		}else saveableList.add(data);
	}
}
