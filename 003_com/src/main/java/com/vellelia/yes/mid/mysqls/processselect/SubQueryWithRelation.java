/*
 * Rebuilds the SQL text of a subquery's select, merging extra relation conditions into join ON or
 * WHERE clauses, and gathers the bound values for the new placeholders. Callers register relation
 * expressions, then call getSql. getSql first routes each condition to an inner join, a nested
 * IN-subselect's WHERE, or the outer WHERE. It then deparses with overridden hooks that AND those
 * additions in, renumbering placeholders from 1 in output order.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBPreparedStatement;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.sql.FindJdbcParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;
import net.dallatro.jsqlparser.util.deparser.SelectDeParser;

public class SubQueryWithRelation {

	final SubQuery subQuery;
	/**
	 * Created on first add; null means no extra conditions, and getSql then emits the select's
	 * original clauses.
	 */
	List<Expression> relationExps = null;
	List<Column> columns = null;
	/**
	 * Counts bound parameters within one getSql call; it is reset at the start of each call.
	 */
	int parameterCount = 0;
	/**
	 * Both maps are rebuilt by preProcessRelationExpression on each getSql call; a null map makes
	 * the deparser hooks return the original clause unchanged.
	 */
	private Map<Join, Expression> addJoinRelationExps;
	private Map<PlainSelect, Expression> addPlainSelectRelationExps;

	public SubQueryWithRelation(SubQuery subQuery) {
		this.subQuery = subQuery;
	}

	public void addRelationExp(Expression relationExp) {
		if (this.relationExps == null) {
			this.relationExps = new ArrayList<Expression>();
		}
		this.relationExps.add(relationExp);
	}

	public void addColumn(Column comlumn) {
		if (this.columns == null) {
			this.columns = new ArrayList<Column>();
		}
		this.columns.add(comlumn);
	}

	public String getSql(final MultiDBPreparedStatement preparedStatement, final List<Parameters> allSubParamters, SubQuery subSelect, final List<Object> values,
			final List<Integer> jdbcTypes) {
		// Recomputed from scratch on every call.
		parameterCount = 0;
		preProcessRelationExpression();
		List<JdbcParameter> curJdbcParameters = FindJdbcParameter.getAllJdbcParameters(subSelect.getPlainSelect());
		// Only the first parameter set of the statement is read; an empty Parameters(0) stands in
		// when the statement has none.
		final Parameters allParameters = preparedStatement.getParametersList().size() > 0 ? preparedStatement.getParametersList().get(0) : new Parameters(0);

		// Sized for the placeholders found in subSelect plus the caller's fixed-index values, and
		// added to allSubParamters only when that total is above zero.
		final Parameters subParamters = new Parameters(curJdbcParameters.size() + values.size());
		if ((curJdbcParameters.size() + values.size()) > 0) {
			allSubParamters.add(subParamters);
		}
		// The text is deparsed from this object's subQuery, while the placeholder count above came
		// from the subSelect argument.
		PlainSelect plainSelect = subQuery.plainSelect;
		StringBuffer buffer = new StringBuffer(1024);
		// The overrides AND the prepared relation conditions into each join's ON clause and each
		// select's WHERE as they are written out.
		SelectDeParser selectDeParser = new SelectDeParser() {

			protected Expression getJoinOnExpression(Join join) {
				if (addJoinRelationExps == null) {
					return join.getOnExpression();
				}
				return ParsedSqlUtil.newAndExpression(join.getOnExpression(), addJoinRelationExps.get(join));
			}

			protected Expression getPlainSelectWhere(PlainSelect plainSelect) {
				if (addPlainSelectRelationExps == null) {
					return plainSelect.getWhere();
				}
				return ParsedSqlUtil.newAndExpression(plainSelect.getWhere(), addPlainSelectRelationExps.get(plainSelect));
			}

		};
		selectDeParser.setBuffer(buffer);
		ExpressionDeParser expressionDeParser = new ExpressionDeParser(selectDeParser, buffer) {

			public void visit(JdbcParameter jdbcParameter) {
				Integer indexInSql = jdbcParameter.getIndexInSql();
				if (indexInSql.intValue() >= 0) {
					// indexInSql is zero-based while Parameters is one-based, so a placeholder at
					// original position 2 reads slot 3 and is stored at the next output position.
					subParamters.setArg(++parameterCount, allParameters.getType(indexInSql.intValue() + 1), allParameters.getValue(indexInSql.intValue() + 1));
				} else if (jdbcParameter.isUseFixedIndex()) {
					Integer index = jdbcParameter.getIndex();
					// Fixed indexes read the caller's values and jdbcTypes lists directly,
					// zero-based.
					subParamters.setArg(++parameterCount, jdbcTypes.get(index), values.get(index));
				}
				// A "?" is written for every placeholder, even when neither branch stores a value
				// for it.
				buffer.append("?");
			}
		};
		// Routes expression visits, including JdbcParameter, through the override above.
		selectDeParser.setExpressionVisitor(expressionDeParser);
		plainSelect.accept(selectDeParser);
		return buffer.toString();
	}

	private void preProcessRelationExpression() {
		addJoinRelationExps = null;
		addPlainSelectRelationExps = null;
		if (this.relationExps == null) {
			return;
		}

		for (Expression exp : this.relationExps) {
			// A condition that cannot be placed on a join or nested subselect is ANDed into the
			// outer WHERE, together with any earlier fallbacks.
			if (!addJoinOnOrWhereExpressionByTableName(exp)) {
				if (addPlainSelectRelationExps == null) {
					addPlainSelectRelationExps = new HashMap<PlainSelect, Expression>();
				}
				PlainSelect plainSelect = this.subQuery.plainSelect;
				addPlainSelectRelationExps.put(plainSelect, ParsedSqlUtil.newAndExpression(addPlainSelectRelationExps.get(plainSelect), exp));
			}

		}
	}

	/**
	 * Only IN, = and <> conditions whose left side is a Column are placed; anything else returns
	 * false and falls back to the outer WHERE.
	 */
	private boolean addJoinOnOrWhereExpressionByTableName(Expression expression) {
		Expression column = null;
		if (expression instanceof InExpression) {
			column = ((InExpression) expression).getLeftExpression();
		} else if (expression instanceof EqualsTo) {
			column = ((EqualsTo) expression).getLeftExpression();
		} else if (expression instanceof NotEqualsTo) {
			column = ((NotEqualsTo) expression).getLeftExpression();
		}

		if ((column == null) || !(column instanceof Column)) {
			return false;
		}

		int tableIndex = subQuery.getTableIndex(column);
		// An index below 1 does not map to a join, so the condition falls back to the outer WHERE.
		if (tableIndex < 1) {
			return false;
		}

		PlainSelect plainSelect = subQuery.plainSelect;
		List<Object> joins = plainSelect.getJoins();
		// 如果索引越界，取出Where的in表达式中的SubSelect
		// 然后加在subSelect里面的where语句中
		if (joins == null || joins.size() < tableIndex) {
			SubSelect subSelect = ParsedSqlUtil.getSubSelectInExpression(plainSelect.getWhere(), (Column) column);
			PlainSelect subPlainSelect = (PlainSelect) subSelect.getSelectBody();
			if (addPlainSelectRelationExps == null) {
				addPlainSelectRelationExps = new HashMap<PlainSelect, Expression>();
			}
			addPlainSelectRelationExps.put(subPlainSelect, ParsedSqlUtil.newAndExpression(addPlainSelectRelationExps.get(subPlainSelect), expression));
			return true;
		}

		// Joins are zero-based, so tableIndex 2 selects the second join.
		Join join = (Join) plainSelect.getJoins().get(tableIndex - 1);
		// Only inner joins take the condition in their ON clause; for other joins false is
		// returned and it goes to the WHERE, because a condition in an outer join's ON does not
		// filter the outer rows.
		if (join.isInner()) {
			if (addJoinRelationExps == null) {
				addJoinRelationExps = new HashMap<Join, Expression>();
			}
			addJoinRelationExps.put(join, ParsedSqlUtil.newAndExpression(addJoinRelationExps.get(join), expression));
			return true;
		}

		return false;
	}

}
