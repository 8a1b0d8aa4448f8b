/*
 * Parsed UPDATE that decides once whether it may go through the database cache. That needs one
 * table, a where clause that is a single equality on the OID field bound to one parameter value, a
 * known full meta table and a table allowed by IgnoreSqlCacheSetting.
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
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.Statement;
import net.dallatro.jsqlparser.statement.update.Update;
import net.dallatro.jsqlparser.util.deparser.UpdateDeParser;

public class ParsedUpdate extends ParsedSql {

	final Update updateStatement;
	private Boolean supportCache;

	public ParsedUpdate(String sqlText, Update updateStatement) {
		super(sqlText);
		this.updateStatement = updateStatement;
	}

	@Override
	public boolean isSupportCache() throws Throwable {
		// Computed once under a lock on this instance. The table count is checked first, so get(0)
		// in checkPrimaryWhere is the update's own table.
		if (supportCache == null) {
			synchronized (this) {
				if (supportCache == null) {
					if (getTableNames().size() != 1) {
						supportCache = false;
					} else if (!checkPrimaryWhere()) {
						supportCache = false;
					} else if (MetaTableCache.getFullMetaTable(getCacheTableName()) == null) {
						supportCache = false;
					} else
						supportCache = IgnoreSqlCacheSetting.isSupportCacheTables(getTableNames());
				}
			}
		}
		return supportCache;
	}

	private boolean checkPrimaryWhere() {
		String tableName = getTableNames().get(0);
		String primaryField = TablePrimarySetting.getOIDField(tableName);
		String soidField = TablePrimarySetting.getSOIDField(tableName);
		String secondField = TablePrimarySetting.hasGroupSOIDUniqueIndex(tableName)
				? TablePrimarySetting.getGroupSOIDUniqueIndexSecondField(tableName)
				: null;
		// oidIndex and isOnlyOidOrSoid are inherited state filled by the match. A literal OID
		// matches but sets no oidIndex, and an array value is rejected.
		return matchPrimaryCondition(getWhereClause(), primaryField, soidField, secondField) && oidIndex != null
				&& oidIndex.getValueArray() == null && isOnlyOidOrSoid;
	}

	private boolean matchPrimaryCondition(Expression expression, String priField, String soidField,
			String secondField) {
		// "where (OID = ?)" matches like "where OID = ?"; a top-level AND or OR clears
		// isOnlyOidOrSoid and fails.
		if (expression instanceof Parenthesis) {
			return matchPrimaryCondition(((Parenthesis) expression).getExpression(), priField, soidField, secondField);
		} else if (expression instanceof EqualsTo) {
			EqualsTo equal = (EqualsTo) expression;
			if (equal.isNot()) {
				return false;
			}
			if (!(equal.getLeftExpression() instanceof Column)) {
				return false;
			}
			if (priField.equalsIgnoreCase(((Column) equal.getLeftExpression()).getColumnName())) {
				Expression oidExp = equal.getRightExpression();
				if (oidExp instanceof JdbcParameter) {
					JdbcParameter jdbcpara = (JdbcParameter) oidExp;

					// A value of -1 means the position is unknown; it is then taken from
					// getJdbcParameters() once and stored on the parameter.
					int oidParameterIndex = jdbcpara.getIndexInSql();
					if (oidParameterIndex == -1) {
						oidParameterIndex = getJdbcParameters().indexOf(jdbcpara);
						jdbcpara.setIndexInSql(oidParameterIndex);
					}
					setOIDIndex(oidParameterIndex);
				}

				return true;
			} else
				return false;
		} else if (expression instanceof AndExpression) {
			isOnlyOidOrSoid = false;
		} else if (expression instanceof OrExpression) {
			isOnlyOidOrSoid = false;
		}
		return false;
	}

	@Override
	protected List<String> findTableNames() {
		// The target table is added after whatever the deparse pass collects, so any extra table
		// makes the size above 1.
		List<String> tables = new ArrayList<String>();
		StringBuffer buffer = new StringBuffer(512);
		DeParser deparser = this.getSelectDeParser(tables, buffer);
		new UpdateDeParser(deparser.getExpressionDeParser(), buffer).deParse(updateStatement);
		tables.add(updateStatement.getTable().getName());
		return tables;
	}

	@Override
	public Statement getStatement() {
		return updateStatement;
	}

	@Override
	public Expression getWhereClause() {
		return updateStatement.getWhere();
	}
}
