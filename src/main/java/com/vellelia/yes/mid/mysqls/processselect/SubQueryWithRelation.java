/*
 * Renders a subquery to SQL text after folding in extra relation expressions and builds the
 * parameter list for the placeholders it writes. getSql first calls applyRelations, which routes
 * each relation through attachRelation. A relation goes to an inner join, to a nested subselect
 * found in the WHERE, or otherwise to the subquery's top-level select. A custom SelectDeParser
 * then joins those relations into the join and select conditions with newAndExpression. Its
 * expression visitor binds one argument per rendered placeholder, either from the statement's
 * first parameter list or from the caller's values and types lists.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import com.vellelia.yes.mid.connection.dbmanager.mysqls.MultiDBPreparedStatement;
import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.mid.mysqls.sql.FindJdbcParameter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;
import net.dallatro.jsqlparser.util.deparser.SelectDeParser;

public class SubQueryWithRelation {
	final SubQuery subQuery;
	List<Expression> relationExps = null;
	List<Column> columns = null;
	/**
	 * Next free 1-based slot in the Parameters that getSql builds; it is reset on each call and
	 * advanced once per bound placeholder.
	 */
	int paramIndex = 0;
	/**
	 * Both maps are rebuilt from relationExps on every getSql call; a null map means no extra
	 * relation for any key.
	 */
	private Map<Join, Expression> joinRelations;
	private Map<PlainSelect, Expression> selectRelations;

	public SubQueryWithRelation(final SubQuery subQuery) {
		this.subQuery = subQuery;
	}

	public void addRelationExp(final Expression exp) {
		if (relationExps == null) {
			relationExps = new ArrayList<>();
		}
		relationExps.add(exp);
	}

	public void addColumn(final Column column) {
		if (columns == null) {
			columns = new ArrayList<>();
		}
		columns.add(column);
	}

	public String getSql(final MultiDBPreparedStatement multiStatement, final List<Parameters> multiParameters,
			final SubQuery subQuery, final List<Object> values, final List<Integer> types) {
		// The counter is reset so slots restart at 1 for this render.
		paramIndex = 0;
		applyRelations();
		// The placeholder count comes from the subQuery argument, while the SQL is rendered from
		// this.subQuery's select.
		List<JdbcParameter> jdbcParameters = FindJdbcParameter.getAllJdbcParameters(subQuery.getPlainSelect());
		// Only the statement's first Parameters list is read; a statement with none falls back to
		// an empty list.
		Parameters inParameters = multiStatement.getParametersList().size() > 0 ? multiStatement.getParametersList().get(0) : new Parameters(0);
		Parameters newParameters = new Parameters(jdbcParameters.size() + values.size());
		// Added to multiParameters only when something may be bound, so a query with no
		// placeholders and no values adds no entry.
		if (jdbcParameters.size() + values.size() > 0) {
			multiParameters.add(newParameters);
		}

		PlainSelect plainSelect = this.subQuery.plainSelect;
		StringBuffer buffer = new StringBuffer(1024);
		SelectDeParser selectDeParser = new SelectDeParser() {
			@Override
			protected Expression a(Join join) {
				if (joinRelations == null) {
					return join.getOnExpression();
				}
				return ParseHelper.getParsedSqlUtil().newAndExpression(join.getOnExpression(), joinRelations.get(join));
			}

			@Override
			protected Expression a(final PlainSelect plainSelect) {
				if (selectRelations == null) {
					return plainSelect.getWhere();
				}
				return ParseHelper.getParsedSqlUtil().newAndExpression(plainSelect.getWhere(),
						selectRelations.get(plainSelect));
			}
		};
		selectDeParser.setBuffer(buffer);
		selectDeParser.setExpressionVisitor(new ExpressionDeParser(selectDeParser, buffer) {
			@Override
			public void visit(JdbcParameter jdbcParameter) {
				Integer index = jdbcParameter.getIndexInSql();
				// The parsed index is 0-based and Parameters is 1-based: index 2 copies argument 3
				// of inParameters into the next free slot.
				if (index.intValue() >= 0) {
					newParameters.setArg(++paramIndex, inParameters.getType(index.intValue() + 1),
							inParameters.getValue(index.intValue() + 1));
				} else {
					// A placeholder with no SQL index is bound from values and types at its fixed
					// index; any other placeholder gets no argument.
					if (jdbcParameter.isUseFixedIndex()) {
						index = jdbcParameter.getIndex();
						newParameters.setArg(++paramIndex, types.get(index), values.get(index));
					}
				}
				f.append("?");
			}
		});
		plainSelect.accept(selectDeParser);
		return buffer.toString();
	}

	private void applyRelations() {
		// Clearing first lets repeated getSql calls rebuild the maps from relationExps instead of
		// joining the same relation in a second time.
		joinRelations = null;
		selectRelations = null;
		if (relationExps == null) {
			return;
		}
		Expression exp;
		for (Iterator<Expression> iterator = relationExps.iterator(); iterator.hasNext();) {
			exp = iterator.next();
			// Any relation attachRelation does not place is joined onto the subquery's top-level
			// select, combined with any earlier ones.
			if (!attachRelation(exp)) {
				if (selectRelations == null) {
					selectRelations = new HashMap<>();
				}
				PlainSelect plainSelect = this.subQuery.plainSelect;
				selectRelations.put(plainSelect, ParseHelper.getParsedSqlUtil()
						.newAndExpression(selectRelations.get(plainSelect), exp));
			}
		}

	}

	private boolean attachRelation(final Expression exp) {
		Expression leftExp = null;
		if (exp instanceof InExpression) {
			leftExp = ((InExpression) exp).getLeftExpression();
		} else if (exp instanceof EqualsTo) {
			leftExp = ((EqualsTo) exp).getLeftExpression();
		} else if (exp instanceof NotEqualsTo) {
			leftExp = ((NotEqualsTo) exp).getLeftExpression();
		}
		// Only IN, = and <> with a plain column on the left are routed to a join or a nested
		// select.
		if (leftExp != null && leftExp instanceof Column) {
			int tableIndex = this.subQuery.getTableIndex(leftExp);
			// A table index below 1 is not routed here; the caller attaches the relation to the
			// top-level select.
			if (tableIndex < 1) {
				return false;
			}
			PlainSelect plainSelect = this.subQuery.plainSelect;
			// When no join sits at that index, the relation goes to the subselect that
			// getSubSelectInExpression finds in the WHERE for this column.
			if (plainSelect.getJoins() == null || plainSelect.getJoins().size() < tableIndex) {
				SelectBody selectBody = ParseHelper.getParsedSqlUtil()
						.getSubSelectInExpression(plainSelect.getWhere(), (Column) leftExp).getSelectBody();
				PlainSelect plainSelect2 = (PlainSelect) selectBody;
				if (selectRelations == null) {
					selectRelations = new HashMap<>();
				}
				selectRelations.put(plainSelect2, ParseHelper.getParsedSqlUtil()
						.newAndExpression(selectRelations.get(plainSelect2), exp));
				return true;
			}
			// Index 1 maps to the first join; only inner joins take the relation, and other joins
			// return false so it lands on the top-level select.
			Join join = plainSelect.getJoins().get(tableIndex - 1);
			if (join.isInner()) {
				if (joinRelations == null) {
					joinRelations = new HashMap<>();
				}
				Expression newExp = ParseHelper.getParsedSqlUtil().newAndExpression(joinRelations.get(join), exp);
				joinRelations.put(join, newExp);
				return true;
			}
		}
		return false;
	}
}
