/*
 * Supplies a GeneralDBManager subclass whose overrides produce no database-specific text: every
 * SQL getter, escaping method, condition formatter and paging builder here returns null. The
 * constructor only hands the profile and connection to the superclass, so any working behavior of
 * this manager comes from GeneralDBManager.
 */
package com.vellelia.yes.mid.connection.dbmanager;

import com.vellelia.yes.mid.connection.ConnectionProfile;
import com.vellelia.yes.tools.preparesql.PrepareSQL;
import com.vellelia.yigo.meta.schema.MetaSchemaColumn;

import java.sql.Connection;

public class DefaultDBManager extends GeneralDBManager{

	public DefaultDBManager(ConnectionProfile cp, Connection connection) {
		super(cp, connection);
	}

	@Override
	public String getColumnCheckSql() {
		return null;
	}

	@Override
	public String getTableExistCheckSql() {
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
	public String keyWordEscape(String key) {
		return null;
	}

	@Override
	public StringBuilder appendKeyWordEscape(StringBuilder sb, String key) {
		return null;
	}

	@Override
	public int getDBType() {
		// -1 matches no case of the dbType switch in DBManagerFactory, so that factory never
		// builds this manager.
		return -1;
	}

	@Override
	public String getConditionValue(int metaType, String sqlValue) {
		return null;
	}

	@Override
	public String getLikeConditionValue(String expression, int metaType, String sqlValue) {
		return null;
	}

	@Override
	public PrepareSQL getLimitString(String sql, String sort, boolean newly, int start, int end) {
		return null;
	}

	@Override
	public String searchIndex(String table) throws Throwable {
		// Reports no index for any table and returns null without touching the connection.
		String indexName = null;
		return indexName;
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
	public String getColumnStructSql() {
		return null;
	}

	@Override
	public String getIndexStructSql() {
		return null;
	}

	@Override
	public String getViewExistCheckSql() {
		return null;
	}

	@Override
	public String getViewStructSql() {
		return null;
	}

}
