/*
 * Gives a fallback manager reporting DB type -1. Every operation it overrides returns null, so
 * callers get no SQL, escape, condition or paging result from it.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yes.mid.connection.ConnectionProfile;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;

import java.sql.Connection;

public class DefaultDBManager extends GeneralDBManager {

	/**
	 * Profile and connection go to the superclass; nothing is stored here.
	 */
	public DefaultDBManager(ConnectionProfile profile, Connection con) {
		super(profile, con);
	}

	@Override
	public int getDBType() {
		return -1;
	}
	
	@Override
	public String searchIndex(String indexname) throws Throwable {
		return null;
	}
	
	@Override
	public String getTableExistCheckSql() {
		return null;
	}

	@Override
	public String getColumnCheckSql() {
		return null;
	}

	@Override
	public String getViewExistCheckSql() {
		return null;
	}
	
	@Override
	public String getIndexCheckSql() {
		return null;
	}
	
	@Override
	public String getColumnDef(MetaSchemaColumn column) throws Throwable {
		return null;
	}

	@Override
	public String keyWordEscape(String DBtype) {
		return null;
	}

	@Override
	public StringBuilder appendKeyWordEscape(StringBuilder stringBuilder, String arg) {
		return null;
	}



	@Override
	public String getConditionValue(int dataType, String value) {
		return null;
	}
	
	@Override
	public String getLikeConditionValue(String fieldName, int dataType, String value) { 
		return null;
	}

	@Override
	public PrepareSQL getLimitString(String selectSql, String fromto, boolean hasOffset, int start, int limit) {
		return null;
	}

	@Override
	public String getIndexSearchSql() {
		return null;
	}

	@Override
	public String getTableStructSql() {
		return null;
	}

	@Override
	public String getViewStructSql() {
		return null;
	}

	@Override
	public String getColumnStructSql() {
		return null;
	}

	@Override
	public String getIndexStructSql() {
		return null;
	}

}
