/*
 * Decides whether a parsed DELETE can use the cache. The statement must name one table, and its
 * WHERE must be a single OID or SOID equality or an OID IN list of JDBC parameters. The table must
 * also have full metadata and pass IgnoreSqlCacheSetting.isSupportCacheTables. While matching the
 * WHERE, it records the OID or SOID parameter positions on inherited state, so those positions
 * exist only after isSupportCache has run the match; the verdict is computed once.
 */
package com.vellelia.yes.mid.dbcache.parsedsql;

import com.vellelia.yes.erp.dev.MetaTableCache;
import com.vellelia.yes.mid.dbcache.config.IgnoreSqlCacheSetting;
import com.vellelia.yes.mid.dbcache.config.TablePrimarySetting;

import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.conditional.OrExpression;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.delete.Delete;
import net.dallatro.jsqlparser.util.deparser.DeleteDeParser;

public class ParsedDelete extends ParsedSql {
	final Delete delete;

	public ParsedDelete(String sql, Delete delete) {
		super(sql);
		this.delete = delete;
	}

	/**
	 * delete只支持 OID 或 SOID 等于条件删除，以及 OID 的 in 条件；where中含有and或or的不支持缓存。
	 */
	private Boolean cachedSupport = null;

	@Override
	public boolean isSupportCache() throws Throwable {
		// Double-checked locking: the unsynchronized test skips the lock once a verdict exists,
		// and the second test inside the lock stops two threads from both running the match.
		if (cachedSupport == null) {
			synchronized (this) {
				if (cachedSupport == null) {
					// Must come first because hasOidOrSoidWhere reads only getTableNames().get(0).
					if (this.getTableNames().size() != 1) {
						cachedSupport = false;
						return cachedSupport;
					}

					if (!hasOidOrSoidWhere()) {
						cachedSupport = false;
						return cachedSupport;
					}

					cachedSupport = MetaTableCache.getFullMetaTable(getCacheTableName()) != null
							&& IgnoreSqlCacheSetting.isSupportCacheTables(getTableNames());
				}
			}
		}
		return cachedSupport;
	}

	private boolean hasOidOrSoidWhere() {
		final String table = this.getTableNames().get(0);
		final String oidIndex = TablePrimarySetting.getOIDField(table);
		final String soidIndex = TablePrimarySetting.getSOIDField(table);
		final String groupSoidIndex = TablePrimarySetting.hasGroupSOIDUniqueIndex(table)
				? TablePrimarySetting.getGroupSOIDUniqueIndexSecondField(table)
				: null; // delete oid soid where 条件解析
		// A true match is not enough: an OID index must have been recorded or soidIndex be
		// non-negative, and isOnlyOidOrSoid, which an AND or OR reached by the match clears, must
		// still hold.
		return matchOidOrSoidWhere(this.getWhereClause(), oidIndex, soidIndex, groupSoidIndex) && (hasOIDWhere() || this.soidIndex >= 0) && isOnlyOidOrSoid;
	}

	private boolean matchOidOrSoidWhere(Expression whereClause, String oidIndex, String soidIndex, String groupSoidIndex) {
		if (whereClause instanceof Parenthesis) {
			return matchOidOrSoidWhere(((Parenthesis) whereClause).getExpression(), oidIndex, soidIndex, groupSoidIndex);
		} else if (whereClause instanceof EqualsTo) { // delete只匹配第一段唯一索引的等于
			EqualsTo eq = (EqualsTo) whereClause;
			if (eq.isNot())
				return false; // 不能是not

			if (!(eq.getLeftExpression() instanceof Column)) {
				return false;
			}
			String colName = ((Column) eq.getLeftExpression()).getColumnName();
			if (oidIndex.equalsIgnoreCase(colName)) {
				Expression rightExpression = eq.getRightExpression();
				if (rightExpression instanceof JdbcParameter) {
					JdbcParameter p = (JdbcParameter)rightExpression;
					int idx = p.getIndexInSql();
					// Positions not yet assigned (-1) are taken from the parameter's place in
					// getJdbcParameters() and written back so later matches reuse them; for DELETE
					// FROM T WHERE OID = ? the index is 0.
					if( idx == -1) {
						idx = this.getJdbcParameters().indexOf(p);
						p.setIndexInSql(idx);
					}
					return this.setOIDIndex(idx);
				} else {
					return false;
				}
			} else if (colName.equalsIgnoreCase(soidIndex)) {
				Expression rightExpression = eq.getRightExpression();
				if (rightExpression instanceof JdbcParameter) {// in (select oid from xx where x)等都不支持
					JdbcParameter p = (JdbcParameter)rightExpression;
					this.soidIndex = p.getIndexInSql();
					if( this.soidIndex == -1) {
						this.soidIndex = this.getJdbcParameters().indexOf(p);
						p.setIndexInSql(this.soidIndex);
					}
				}
				// True even when the right side is not a parameter; hasOidOrSoidWhere then relies
				// on soidIndex being non-negative.
				return true;
			}
		} else if (whereClause instanceof InExpression) {
			InExpression inExpr = (InExpression) whereClause;
			if (inExpr.isNot())
				return false; // 不能是not
			String colName = ((Column) inExpr.getLeftExpression()).getColumnName();
			if (oidIndex.equalsIgnoreCase(colName)) {
				if (!(inExpr.getItemsList() instanceof ExpressionList))
					return false;

				List expressions = ((ExpressionList) inExpr.getItemsList()).getExpressions();
				int expCount = expressions.size();
				int[] intArray = new int[expCount];

				// Every list item must be a JDBC parameter: OID IN (?, ?) with parameters at
				// positions 1 and 2 yields {1, 2}, while a literal in the list rejects the whole
				// clause.
				for (int i = 0; i < expCount; i++) {
					Object o = expressions.get(i);
					if (o instanceof JdbcParameter) {
						int idx = ((JdbcParameter)o).getIndexInSql();
						if( idx == -1) {// TODO 这种方法无法相同的参数
							idx = this.getJdbcParameters().indexOf(o);
							((JdbcParameter)o).setIndexInSql(idx);
						}
						intArray[i] = idx;
					} else {
						return false;
					}
				}

				return this.setOIDIndex(intArray);
			}

			return false;
		} else if (whereClause instanceof AndExpression || whereClause instanceof OrExpression) {
			// Only marks the statement as mixed; the method still returns false below.
			isOnlyOidOrSoid = false;
		}

		return false;
	}

	@Override
	protected List<String> findTableNames() {
		final List<String> rslt = new ArrayList<>();
		StringBuffer buffer = new StringBuffer(512);
		DeParser deParser = this.getSelectDeParser(rslt, buffer);
		DeleteDeParser deliteDeParser = new DeleteDeParser(deParser.getExpressionDeParser(), buffer);
		deliteDeParser.deParse(this.delete);
		// The target table is appended after the deparse pass, so it is the last entry.
		rslt.add(delete.getTable().getName());
		return rslt;
	}

	@Override
	public Statement getStatement() {
		return delete;
	}

	@Override
	public Expression getWhereClause() {
		return delete.getWhere();
	}

}
