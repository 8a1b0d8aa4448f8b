/*
 * Represents one SQL statement, keyed by its raw text, and lazily derives facts about it: the
 * table names it touches (computed by the subclass's findTableNames), its JDBC parameters and how
 * many there are, and its where clause. The positions of the oid, soid and poid parameters are
 * recorded from outside through setters; the oid and soid setters accept only one successful
 * write. A static, lazily built, case-insensitive map from main DB table names to data objects
 * lets the shared select deparser add each visited table's migration table names to the collected
 * list. toString and hashCode use the SQL text alone, and equals compares only that text.
 */
package com.vellelia.yes.mid.dbcache.parsedsql;

import com.vellelia.yes.common.struct.HashMapIgnoreCase;
import com.vellelia.yes.mid.mysqls.sql.FindJdbcParameter;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.factory.MetaFactory;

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
	 * Raw SQL text, used by toString, hashCode and equals, and as the fallback source when
	 * counting parameters.
	 */
	final String sql;

	public ParsedSql(String sql) {
		super();
		this.sql = sql;
	}

	/**
	 * 是否支持缓存。
	 * 
	 * @return
	 * @throws Throwable
	 */
	public abstract boolean isSupportCache() throws Throwable;

	/**
	 * Holds the result of findTableNames() after the first getTableNames() call.
	 */
	private List<String> tableNames;

	/**
	 * ParsedSql对应的表信息（表名和对应迁移表名）
	 * 
	 * @return
	 */
	public List<String> getTableNames() {
		// A null from findTableNames() is not remembered, so the next call computes it again.
		if (tableNames == null) {
			tableNames = findTableNames();
		}
		return tableNames;
	}

	/**
	 * 存放所有可能有增量更新的D锁追焦DataObject，以主表的数据库表名为键。
	 */
	protected static HashMapIgnoreCase<MetaDataObject> allKeysTableFocusChangeDataObjects;

	/**
	 * 返回主表为dbTableName且存在Keys追焦表迁移的实体；首次调用时一次性收集所有这样的实体放到
	 * allKeysTableFocusChangeDataObjects里面。
	 * 
	 * @param dbTableName
	 *            主表的数据库表名
	 * @return 如果有则返回实体，如果没有则返回null
	 * @throws Throwable
	 */
	protected static MetaDataObject getKeysTableFocusChangeDataObject(String dbTableName) throws Throwable {
		// The map is filled into a local variable and assigned to the field only after the loop
		// ends, so a completed check here skips the whole scan.
		if (allKeysTableFocusChangeDataObjects == null) {
			// The lock is ParsedSelect's class object, and every caller of this static method
			// shares it.
			synchronized (ParsedSelect.class) {// 提高性能用
				if (allKeysTableFocusChangeDataObjects == null) {
					HashMapIgnoreCase<MetaDataObject> dataObjects = new HashMapIgnoreCase<MetaDataObject>();

					IMetaFactory metaFactory = MetaFactory.getGlobalInstance();
					for (MetaDataObjectProfile metaDataObjectProfile : metaFactory.getDataObjectList()) {
						// Only profiles with primary type 0 and secondary type 6 have their data
						// object loaded; all other profiles are skipped.
						if ((metaDataObjectProfile.getPrimaryType() == 0)
								&& (metaDataObjectProfile
										.getSecondaryType() == 6)) {// 有可能是单据
							MetaDataObject metaDataObject = metaFactory.getDataObject(metaDataObjectProfile.getKey());
							// Of those, only data objects whose migration update strategy is 5 are
							// kept. They are keyed by the bound DB table name of their main table,
							// and a later object with the same table name replaces an earlier one.
							if (metaDataObject.getMigrationUpdateStrategy() == 5) {
								// 如果存在Keys表。
								MetaTable metaTable = metaDataObject.getMainTable();
								dataObjects.put(metaTable.getBindingDBTableName(), metaDataObject);
							}
						}
					}
					allKeysTableFocusChangeDataObjects = dataObjects;
				}
			}
		}
		// The lookup ignores case, so "T_A" and "t_a" find the same entry; it returns null when
		// there is no entry.
		return allKeysTableFocusChangeDataObjects.get(dbTableName);
	}

	protected static DeParser getSelectDeParser(final List<String> tableNameList, StringBuffer buffer) {
		SelectDeParser selectDeParser = new SelectDeParser() {// 收集select里出现的表名及其对应的迁移表名。
			@Override
			public void visit(Table table) {
				String tableName = table.getName();
				// The original name is added before the lookup, so it comes ahead of its migration
				// tables and stays in the list even if the lookup throws. For example, visiting a
				// table T that has an entry adds T and then three or four more names.
				tableNameList.add(tableName);// 原表名

				try {
					// 针对form表focus touch change
					MetaDataObject dataObject = getKeysTableFocusChangeDataObject(tableName);
					if (dataObject != null) {
						tableNameList.add(dataObject.getErpMigrationIncrTable().getBindingDBTableName());
						tableNameList.add(dataObject.getErpMigrationKeysTable().getBindingDBTableName());
						tableNameList.add(dataObject.getErpMigrationNewTable().getBindingDBTableName());

						MetaTable lpTable = dataObject.getMigrationLastPointTable();// 迁移明细表表级+字段级时，有该表
						if (lpTable!=null) {
							tableNameList.add(lpTable.getBindingDBTableName());
						}
					}
				} catch (Throwable t) {

				}

				// The table is still passed to the base visitor after its names are collected, so
				// it is written to the buffer as usual.
				super.visit(table);
			}
		};

		ExpressionDeParser expressionDeParser = new ExpressionDeParser(selectDeParser, buffer);
		// Without this step, subqueries inside expressions would not reach the overridden
		// visit(Table), and their tables would be missing from the list.
		selectDeParser.setExpressionVisitor(expressionDeParser);// 表达式里也可能有子查询。

		selectDeParser.setBuffer(buffer);

		return new DeParser(expressionDeParser, selectDeParser);
	}

	/**
	 * ParsedSql对应的表信息（表名和对应迁移表名）
	 * 
	 * @return
	 */
	protected abstract List<String> findTableNames();

	/**
	 * ParsedSql所Parse后产生的jsql语句
	 * 
	 * @return
	 */
	public abstract Statement getStatement();

	/**
	 * Stays null while getStatement() returns null, so each call tries again.
	 */
	private List<JdbcParameter> jdbcParameters;

	/**
	 * 返回语句中的所有JDBC参数，没有语句时返回null。
	 * 
	 * @return
	 */
	public List<JdbcParameter> getJdbcParameters() {
		if (jdbcParameters == null) {
			Statement statement = getStatement();
			if (statement != null) {
				jdbcParameters = FindJdbcParameter.getAllJdbcParameters(statement);
			}
		}

		return jdbcParameters;
	}

	/**
	 * -1 means "not computed yet"; any count of 0 or more is kept.
	 */
	private int jdbcParameterCount = -1;

	public int getJDBCParameterCount() {
		if (jdbcParameterCount == -1) {
			// parameters不可用时，只简单的从sql语句中获取？的个数。
			List<JdbcParameter> jdbcParameters = getJdbcParameters();
			// The fallback counts every '?' in the raw text, quoted ones included. For example,
			// "select * from t where a=? and b='?'" yields 2.
			jdbcParameterCount = jdbcParameters == null ? StringUtils.countMatches(sql, "?") : jdbcParameters.size();
		}
		return jdbcParameterCount;
	}

	public String getCacheTableName() {
		// Returns the first table name collected; List.get throws if the list is empty.
		return getTableNames().get(0);
	}

	/**
	 * Null means no oid condition has been recorded; the value can be written only once.
	 */
	protected IntOrIntArray oidIndex = null;
	protected int soidIndex = -1;
	protected int poidIndex = -1;

	protected boolean isOnlyOidOrSoid = true;// 用来区别oid或soid是条件，还是只是字段。

	/**
	 * 是否存在oid的WHERE（自定义参数）
	 */
	public boolean hasOIDWhere() {
		if (this.oidIndex != null) {
			return true;
		}
		return false;
	}

	public IntOrIntArray getOIDIndex() {
		return this.oidIndex;
	}

	public boolean setOIDIndex(int oidIndex) { // 返回操作失败表示已经设置过了，不可改写。
		// Any earlier value blocks the write, and the call returns false.
		if (this.oidIndex != null)
			return false;

		this.oidIndex = new IntOrIntArray(oidIndex);
		return true;
	}

	public boolean setOIDIndex(int[] oidIndex) { // 返回操作失败表示已经设置过了，不可改写。
		if (this.oidIndex != null)
			return false;

		this.oidIndex = new IntOrIntArray(oidIndex);
		return true;
	}

	/**
	 * 是否存在soid的WHERE（自定义参数）
	 */
	public boolean hasSOIDWhere() {
		if (this.soidIndex >= 0) {
			return true;
		}
		return false;
	}

	public int getSOIDIndex() {
		return this.soidIndex;
	}

	/**
	 * parsedSql设置soidIndex。
	 * 
	 * @param soidIndex
	 * @return 如果设置成功，返回true；如果已设置，不可设置，返回false
	 */
	public boolean setSOIDIndex(int soidIndex) { // 返回操作失败表示已经设置过了，不可改写。
		// Only a value of 0 or more blocks later writes. Calling setSOIDIndex(-2) returns true,
		// but hasSOIDWhere() stays false and the index can still be set later.
		if (this.soidIndex >= 0)
			return false;

		this.soidIndex = soidIndex;
		return true;
	}

	public int getPOIDIndex() {
		return this.poidIndex;
	}

	public void setPOIDIndex(int poidIndex) {
		// Unlike the oid and soid setters, this one overwrites any earlier value.
		this.poidIndex = poidIndex;
	}

	/**
	 * 是否存在poid的WHERE（自定义参数）
	 */
	public boolean hasPOIDWhere() {
		if (getPOIDIndex() >= 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 自己新定义了这个参数，主要是用来区别oid或soid是条件，还是只是字段。
	 * 
	 * @return
	 */
	public boolean isOnlyOIDOrSOID() {
		return this.isOnlyOidOrSoid;
	}

	/**
	 * 如果单纯只有oid，没有soid，则只有oid去单个比较。 如果既有oid、又在paramsValue[oidIndex, soidIndex]都非空的情况下，此时null=null，但作为缓存key，oid可配缓存，soid不可以配缓存。
	 * 
	 * @return
	 */
	public boolean isOnlyOidIn() {
		// Returns true only when an oid index exists, its array value is non-null and
		// isOnlyOidOrSoid is still true.
		if (this.hasOIDWhere() && this.oidIndex.getValueArray() != null && this.isOnlyOidOrSoid) { // getValueArray返回为空时，表示一直在循环添加中；
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 一般只用select/update/delete。
	 * 
	 * @return
	 */
	public Expression getWhereClause() {
		Statement statement = getStatement();
		// Select, update and delete statements yield their where clause; any other statement
		// yields null.
		if (statement instanceof Select) {
			// Only a PlainSelect body has a single where clause; other bodies such as a Union return null.
			Object selectBody = ((Select) statement).getSelectBody();
			return selectBody instanceof PlainSelect ? ((PlainSelect) selectBody).getWhere() : null;
		} else if (statement instanceof Update) {
			return ((Update) statement).getWhere();
		} else if (statement instanceof Delete) {
			return ((Delete) statement).getWhere();
		} else {
			return null;
		}
	}

	@Override
	public String toString() {
		return sql;
	}

	@Override
	public int hashCode() {
		return this.sql.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		// Matches only when obj is a ParsedSelect with the same SQL text.
		if (obj != null && (obj instanceof ParsedSelect)) {
			return this.sql.equals(((ParsedSelect) obj).sql);
		}
		return false;
	}
}
