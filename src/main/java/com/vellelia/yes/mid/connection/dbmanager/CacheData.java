/*
 * Queues BatchPsPara statements in insertion order, skipping null, and later runs each through the
 * given IDBManager's executeUpdate; an exception ends the loop, leaving later entries unrun.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.ArrayList;

public class CacheData {
	
	private ArrayList<BatchPsPara> list = new ArrayList<BatchPsPara>();
	
	public BatchPsPara addNewSql(String sql) {
		BatchPsPara bpp = new BatchPsPara(sql);
		list.add(bpp);
		return bpp;
	}
	
	public void addBatchPsPara(BatchPsPara bpp){
		if(bpp != null){
			list.add(bpp);
		}
	}
	
	public void executeUpdate(IDBManager dbm) throws Throwable {
		for(BatchPsPara pp : list){
			dbm.executeUpdate(pp);
		}
	}

}
