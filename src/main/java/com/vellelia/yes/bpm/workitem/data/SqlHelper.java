/*
 * Adds an OID condition to work item and instance queries when the database manager reports type 6
 * and the OID is not null. The where-clause methods rewrite the first instanceID or workItemID
 * placeholder to also test OID, and the argument methods append the ID and then the OID under the
 * same test, so placeholders and arguments stay in step.
 */
package com.vellelia.yes.bpm.workitem.data;

import com.vellelia.yes.bpm.engine.data.OIDRef;
import com.vellelia.yes.mid.connection.dbmanager.PSArgs;
import com.vellelia.yigo.mid.connection.IDBManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SqlHelper {

	/**
	 * Allows only literal spaces around the equals sign and matches case-sensitively.
	 */
	public final static Pattern BPM = Pattern.compile("instanceID[ ]*=[ ]*[?]");

	public final static Pattern WORWITRM = Pattern.compile("workItemID[ ]*=[ ]*[?]");
	
	/**
	 * Example: where instanceID =? order by x becomes where instanceID=? and OID=? order by x; a
	 * query with no match throws RuntimeException.
	 */
	public static String dealBPMWhereSql(IDBManager dbManager,OIDRef OID,String sql){
		if(dbManager.getDBType() == 6&&!OID.isNull()){
			Matcher m = BPM.matcher(sql);
			sql = m.replaceFirst("instanceID=? and OID=?");
			if(!sql.contains("instanceID=? and OID=?"))throw new RuntimeException();
		}
		
		return sql;
	}
	
	public static String dealWorkItemWhereSql(IDBManager dbManager,OIDRef OID,String sql){
		if(dbManager.getDBType() == 6&&!OID.isNull()){
			Matcher m = WORWITRM.matcher(sql);
			sql = m.replaceFirst("workItemID=? and OID=?");
			if(!sql.contains("workItemID=? and OID=?"))throw new RuntimeException();
		}
		
		return sql;
	}
	
	public static void dealWorkItem2ConditionArgs(IDBManager dbManager,Long workitemID,OIDRef OID,PSArgs args){
		args.addLongArg(workitemID);
		if(dbManager.getDBType() == 6&&!OID.isNull()){
			args.addLongArg(OID.get());
		}
	}
	
	public static void dealInstanceID2ConditionArge(IDBManager dbManager,Long instanceID,OIDRef OID,PSArgs args){
		args.addLongArg(instanceID);
		if(dbManager.getDBType() == 6&&!OID.isNull()){
			args.addLongArg(OID.get());
		}
	}
	public static void main(String[] args) {
		Pattern p = Pattern.compile("instanceID[ ]*=[ ]*[?]"); 
		Matcher m = p.matcher("select * from  BPM_Transaction where instanceID =? order by transactionID desc"); 
		
		 m.find();
		
}
}
