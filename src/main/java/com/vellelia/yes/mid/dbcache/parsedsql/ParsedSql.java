/*
 * Base for a parsed SQL statement that lazily derives and caches the table names, JDBC parameters
 * and WHERE clause of its statement. It holds the key-parameter positions (OID, SOID, POID) that
 * subclasses record while analysing the WHERE clause. Table names come from a deparser whose
 * visitor also adds the migration tables tied to a table, looked up in a process-wide map built
 * once from the global metadata factory. Text, hash and equality all come from the raw SQL string.
 */
package com.vellelia.yes.mid.dbcache.parsedsql;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.mysqls.sql.FindJdbcParameter;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;

import java.util.Iterator;
import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.delete.Delete;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.update.Update;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;
import net.dallatro.jsqlparser.util.deparser.SelectDeParser;

import org.apache.commons.lang3.StringUtils;

public abstract class ParsedSql {

	/**
	 * Raw SQL text; toString, hashCode and equals use it.
	 */
	final String sql;
	/**
	 * Filled on the first getTableNames call by the subclass's findTableNames.
	 */
	private List<String> tableNames;

	/**
	 * Case-insensitive map from table name to data object; volatile so the double-checked build in
	 * getKeysTableFocusChangeDataObject publishes a complete map.
	 */
	protected static volatile HashMapIgnoreCase<MetaDataObject> allKeysTableFocusChangeDataObjects = null;

	public ParsedSql(String sql) {
		this.sql = sql;
	}

	public abstract boolean isSupportCache() throws Throwable;

	public abstract Statement getStatement();

	/**
	 * 获取使用到的表名
	 */
	public List<String> getTableNames() {
		if (this.tableNames == null) {
			this.tableNames = findTableNames();
		}
		return this.tableNames;
	}

	/**
	 * Returns the data object tied to a table name, or null if none, building the shared map on
	 * first use from the global metadata factory's data object profiles.
	 */
	protected static MetaDataObject getKeysTableFocusChangeDataObject(String tableName) throws Throwable {
		// TODO:不在元数据变更后刷新存在隐患
		if (allKeysTableFocusChangeDataObjects == null) {
			// The lock is on the ParsedSelect class; the map is filled in a local and assigned
			// only when complete, so readers never see a partial map.
			synchronized (ParsedSelect.class) {
				if (allKeysTableFocusChangeDataObjects == null) {
					HashMapIgnoreCase<MetaDataObject> temp = new HashMapIgnoreCase<>();
					IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
					for (Iterator iterator = metaFactory.getDataObjectList().iterator(); iterator.hasNext();) {
						MetaDataObjectProfile profile = (MetaDataObjectProfile) iterator.next();
						// Kept are only profiles whose primary and secondary type codes match
						// these values and whose data object has the matching migration update
						// strategy code, keyed by the main table's bound database table name.
						if (profile.getPrimaryType() == 0 && profile.getSecondaryType() == 6) {
							MetaDataObject keyDataObj = (metaFactory.getDataObject(profile.getKey()));
							if (keyDataObj.getMigrationUpdateStrategy() == 5) {
								temp.put(keyDataObj.getMainTable().getBindingDBTableName(), keyDataObj);
							}
						}
					}
					allKeysTableFocusChangeDataObjects = temp;
				}
			}
		}
		return allKeysTableFocusChangeDataObjects.get(tableName);
	}

	protected static DeParser getSelectDeParser(List<String> tableNames, StringBuffer buffer) {
		// Overrides table visits to collect names; for a table with a matching data object it also
		// adds that object's incremental, keys and new migration tables and, if present, its
		// last-point table, which makes the name list longer than one.
		SelectDeParser tableNameFinder = new SelectDeParser() {
			@Override
			public void visit(Table table) {// 获取select的表名
				String tableName = table.getName();
				tableNames.add(tableName);
				try {
					MetaDataObject keyDataObj = getKeysTableFocusChangeDataObject(tableName);
					if (keyDataObj != null) {
						tableNames.add(keyDataObj.getErpMigrationIncrTable().getBindingDBTableName());
						tableNames.add(keyDataObj.getErpMigrationKeysTable().getBindingDBTableName());
						tableNames.add(keyDataObj.getErpMigrationNewTable().getBindingDBTableName());

						MetaTable lastPointTable = keyDataObj.getMigrationLastPointTable();
						if (lastPointTable != null) {
							tableNames.add(lastPointTable.getBindingDBTableName());
						}
					}
				} catch (Throwable ignored) {
					// 获取元数据失败时忽略
				}
				// Calling the parent keeps the normal deparsing of the table into the buffer.
				super.visit(table);
			}
		};
		// The expression and select deparsers reference each other and share one buffer, so
		// subqueries inside expressions also pass through the collecting visitor.
		ExpressionDeParser expressionDeParser = new ExpressionDeParser(tableNameFinder, buffer);
		tableNameFinder.setExpressionVisitor(expressionDeParser);
		tableNameFinder.setBuffer(buffer);
		DeParser deParser = new DeParser(expressionDeParser, tableNameFinder);
		return deParser;
	}

	protected abstract List<String> findTableNames();

	/**
	 * Computed once; while getStatement returns null the list stays null and the lookup is tried
	 * again on the next call.
	 */
	public List<JdbcParameter> getJdbcParameters() {
		if (this.jdbcParameters == null) {
			Statement statement = getStatement();
			if (statement != null) {
				this.jdbcParameters = FindJdbcParameter.getAllJdbcParameters(statement);
			}
		}
		return this.jdbcParameters;
	}

	private List<JdbcParameter> jdbcParameters;
	/**
	 * -1 marks a count not yet computed.
	 */
	private int jdbcParameterCount = -1;

	/**
	 * Uses the size of the parsed parameter list, or, when that list is null, counts every
	 * question mark in the raw text; example: text ending in OID=? gives 1.
	 */
	public int getJDBCParameterCount() {
		if (jdbcParameterCount == -1) {
			List<JdbcParameter> array = getJdbcParameters();
			if (array == null) {
				this.jdbcParameterCount = StringUtils.countMatches(sql, "?");
			} else {
				this.jdbcParameterCount = array.size();
			}
		}
		return this.jdbcParameterCount;
	}

	/**
	 * The first collected name, which for a cacheable select is its only table.
	 */
	public String getCacheTableName() {
		return getTableNames().get(0);
	}

	/**
	 * Null when no OID parameter was recorded; otherwise one position, or an array of positions
	 * from an IN list.
	 */
	protected IntOrIntArray oidIndex = null;
	/**
	 * -1 means no position recorded; poidIndex uses the same convention.
	 */
	protected int soidIndex = -1;
	protected int poidIndex = -1;
	/**
	 * Starts true and is cleared by ParsedSelect when its WHERE clause contains AND or OR.
	 */
	protected boolean isOnlyOidOrSoid = true;

	public boolean hasOIDWhere() {
		return this.oidIndex != null;
	}

	public IntOrIntArray getOIDIndex() {
		return oidIndex;
	}

	/**
	 * Only the first OID assignment succeeds; later ones return false and keep the stored value,
	 * and matchesKeyWhere turns that into a rejected WHERE clause.
	 */
	public boolean setOIDIndex(int oidIndex) {
		if (this.oidIndex != null) {
			return false;
		} else {
			this.oidIndex = new IntOrIntArray(oidIndex);
			return true;
		}
	}

	public boolean setOIDIndex(int[] oidIndexArray) {
		if (this.oidIndex != null) {
			return false;
		} else {
			this.oidIndex = new IntOrIntArray(oidIndexArray);
			return true;
		}
	}

	public boolean hasSOIDWhere() {
		return this.soidIndex >= 0;
	}

	public int getSOIDIndex() {
		return soidIndex;
	}

	/**
	 * Same first-wins rule as setOIDIndex, based on the -1 default.
	 */
	public boolean setSOIDIndex(int soidIndex) {
		if (this.soidIndex >= 0) {
			return false;
		} else {
			this.soidIndex = soidIndex;
			return true;
		}
	}

	public int getPOIDIndex() {
		return poidIndex;
	}

	/**
	 * Unlike the OID and SOID setters, this overwrites any earlier value.
	 */
	public void setPOIDIndex(int poidIndex) {
		this.poidIndex = poidIndex;
	}

	public boolean hasPOIDWhere() {
		return this.getPOIDIndex() >= 0;
	}

	public boolean isOnlyOIDOrSOID() {
		return this.isOnlyOidOrSoid;
	}

	/**
	 * True when the recorded OID index carries a value array, as an IN list produces, and no AND
	 * or OR was met.
	 */
	public boolean isOnlyOidIn() {
		return this.hasOIDWhere() && this.oidIndex.getValueArray() != null && this.isOnlyOidOrSoid;
	}

	public Expression getWhereClause() {
		Statement statement = getStatement();
		if (statement instanceof Select) {
			// Only a PlainSelect body has a single where clause; other bodies such as a union return null.
			Object selectBody = ((Select) statement).getSelectBody();
			return selectBody instanceof PlainSelect ? ((PlainSelect) selectBody).getWhere() : null;
		} else if (statement instanceof Update) {
			return ((Update) statement).getWhere();
		} else if (statement instanceof Delete) {
			return ((Delete) statement).getWhere();
		}
		return null;
	}

	public String toString() {
		return this.sql;
	}

	public int hashCode() {
		return this.sql.hashCode();
	}

	/**
	 * Equal only to a ParsedSelect with identical, case-sensitive SQL text, consistent with
	 * hashCode.
	 */
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof ParsedSelect) {
			return this.sql.equals(((ParsedSelect) obj).sql);
		} else {
			return false;
		}
	}
}
