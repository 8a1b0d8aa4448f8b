/*
 * Picks the insert strategy from the manager's runtime class: a MySQL manager gets the multi-row
 * statement writer, and any other manager gets the batched prepared-statement writer.
 */
package com.vellelia.yes.archive.action.insert;

import com.vellelia.yes.mid.connection.dbmanager.MySqlDBManager;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.List;

public class InsertFactory {
	
	public static IInsert getInsert(IDBManager dbManager,String tableKey,String prefix,List<String> colkeys) throws Throwable{
		if(dbManager instanceof MySqlDBManager){
			return new MysqlInsert(dbManager,tableKey,prefix,colkeys);
		}
		return new GeneralInsert(dbManager,tableKey,prefix,colkeys);
	}

}
