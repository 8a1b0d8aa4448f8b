/*
 * Rewrites single-table SELECTs whose whole WHERE is a multi-column IN between two forms. In one
 * form the IN holds several identical placeholder tuples bound by one flat parameter list. In the
 * other it holds a single placeholder tuple that is run once for each parameter group. The two
 * predicates at the end tell which form a statement has. Each converter returns the rewritten
 * Select and passes the regrouped parameters back through a RefParameter. Rewrites go through
 * copySelectShell, so the caller's tuple list is not changed. All Parameters positions are
 * 1-based.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;
import com.vellelia.yes.util.RefParameter;

import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.expression.operators.relational.MultiInExpression;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SelectBody;

public class SelectMulitInConvert {
	/**
	 * 将多字段多组JDBC参数（即？）一组SQL参数In条件查询语句转换成多字段一组JDBC参数（即？）多组SQL参数in条件查询语句
	 */
	public static Select convertFromMultiJdbcParasToMultiSqlParas(final Select select, final Parameters jdbcParas,
			final RefParameter<List<Parameters>> multiSqlParas) {
		// Works on a copy so the caller's select keeps all its tuples; only the copy is cut down
		// to one tuple below.
		Select selectNew = copySelectShell(select);
		MultiInExpression multiIn = (MultiInExpression) ((PlainSelect) selectNew.getSelectBody()).getWhere();
		List<Expression> aSqlParas = multiIn.getValuesList().get(0);
		// Only placeholders are counted, so a tuple like (?, 5) gives columnCount 1 and each
		// parameter group gets one argument.
		int columnCount = 0;
		for (Expression expression : aSqlParas) {
			if (expression instanceof JdbcParameter) {
				++columnCount;
			}
		}

		int size = jdbcParas.size();
		// The flat list must split evenly into groups of columnCount; 6 parameters with
		// columnCount 2 give 3 groups, and 5 would throw.
		if (size % columnCount != 0) {
			throw new RuntimeException(
					("多字段多组JDBC参数（即？）一组SQL参数In条件查询语句转换成多字段一组JDBC参数（即？）多组SQL参数in条件查询语句转换错误，"
							+ "参数数量不对，请联系开发人员，谢谢。"));
		}
		List<Parameters> sqlParasList = new ArrayList<>(size / columnCount);
		for (int i = 0, t = size / columnCount; i < t; ++i) {
			Parameters sqlParas = new Parameters(columnCount);
			for (int j = 1; j <= columnCount; ++j) {
				// With columnCount 2, group i=1 reads flat positions 3 and 4 into its own
				// positions 1 and 2.
				int k = i * columnCount + j;
				sqlParas.setArg(j, jdbcParas.getType(k), jdbcParas.getValue(k));
			}
			sqlParasList.add(sqlParas);
		}
		multiSqlParas.setValue(sqlParasList);
		// The first tuple's expression list becomes the only tuple, so the returned select is run
		// once per group in multiSqlParas.
		List<List<Expression>> valuesList = new ArrayList<>(1);
		valuesList.add(aSqlParas);
		multiIn.setValuesList(valuesList);
		return selectNew;
	}

	/**
	 * 将多字段一组JDBC参数（即？）多组SQL参数in条件查询语句转换成多字段多组JDBC参数（即？）一组SQL参数In条件查询语句
	 */
	public static Select convertFromMultiSqlParasToMultiJdbcParas(final Select select,
			final List<Parameters> multiSqlParas, final RefParameter<Parameters> jdbcParas) {
		MultiInExpression multiIn = (MultiInExpression) ((PlainSelect) select.getSelectBody()).getWhere();
		List<Expression> aSqlParas = multiIn.getValuesList().get(0);
		int columnCount = 0;
		for (Expression expression : aSqlParas) {
			if (expression instanceof JdbcParameter) {
				++columnCount;
			}
		}

		int size = multiSqlParas.size();
		if (size == 0) {
			throw new RuntimeException(
					("将多字段一组JDBC参数（即？）多组SQL参数in条件查询语句转换成多字段多组JDBC参数（即？）一组SQL参数In条件查询语句转换出错，"
							+ "没有参数，请联系开发人员，谢谢。"));
		}
		// The first group must have exactly one value per placeholder in the tuple.
		if (multiSqlParas.get(0).size() != columnCount) {
			throw new RuntimeException(
					("多字段多组JDBC参数（即？）一组SQL参数In条件查询语句转换成多字段一组JDBC参数（即？）多组SQL参数in条件查询语句转换错误，"
							+ "参数个数不对，请联系开发人员，谢谢。"));
		}
		// A single group needs no rewrite: the original select and that group's Parameters are
		// handed back as they are.
		if (size == 1) {
			jdbcParas.setValue(multiSqlParas.get(0));
			return select;
		}

		Select selectNew = copySelectShell(select);
		MultiInExpression multiInNew = (MultiInExpression) ((PlainSelect) selectNew.getSelectBody()).getWhere();
		List<List<Expression>> valuesList = multiInNew.getValuesList();
		// The copy's list already holds the original tuple, so appending size-1 more gives size
		// tuples in all.
		for (int i = 1; i < size; ++i) {
			valuesList.add(copyWithFreshParams(aSqlParas));
		}

		Parameters sqlParas = new Parameters(size * columnCount);
		for (int i = 0; i < size; ++i) {
			Parameters oneSqlParas = multiSqlParas.get(i);
			for (int j = 1; j <= columnCount; ++j) {
				// Flattens in group order: with columnCount 2 and three groups, group i=2, column
				// j=1 lands at position 5.
				sqlParas.setArg(i * columnCount + j, oneSqlParas.getType(j), oneSqlParas.getValue(j));
			}
		}
		jdbcParas.setValue(sqlParas);
		return selectNew;
	}

	/**
	 * Builds a new Select that shares select items, FROM item and column list with the old one but
	 * owns a fresh values list, so adding or replacing tuples leaves the source untouched. FROM,
	 * WHERE, DISTINCT, GROUP BY, HAVING, ORDER BY and LIMIT are carried over.
	 */
	private static Select copySelectShell(final Select selectOld) {
		Select selectNew = new Select();
		PlainSelect plainNew = new PlainSelect();
		selectNew.setSelectBody(plainNew);
		PlainSelect plainOld = (PlainSelect) selectOld.getSelectBody();
		plainNew.setSelectItems(plainOld.getSelectItems());
		plainNew.setFromItem(plainOld.getFromItem());
		plainNew.setDistinct(plainOld.getDistinct());
		plainNew.setGroupByColumnReferences(plainOld.getGroupByColumnReferences());
		plainNew.setHaving(plainOld.getHaving());
		plainNew.setOrderByElements(plainOld.getOrderByElements());
		plainNew.setLimit(plainOld.getLimit());
		MultiInExpression multiInNew = new MultiInExpression();
		// The copy gets a new MultiInExpression in place of the old WHERE, so setValuesList on the
		// copy leaves the source's IN untouched.
		plainNew.setWhere(multiInNew);
		MultiInExpression multiInOld = (MultiInExpression) plainOld.getWhere();
		multiInNew.setColumnList(multiInOld.getColumnList());
		List<List<Expression>> valuesListOld = multiInOld.getValuesList();
		List<List<Expression>> valuesListNew = new ArrayList<>(valuesListOld.size());
		// Only the outer list is new; the tuple lists inside are the source's own objects, so
		// tuples should be added or replaced, not edited in place.
		valuesListNew.addAll(valuesListOld);
		multiInNew.setValuesList(valuesListNew);
		return selectNew;
	}

	/**
	 * Builds a tuple with a new JdbcParameter at each placeholder position and shares the other
	 * expressions, so no placeholder object appears in two tuples.
	 */
	private static List<Expression> copyWithFreshParams(final List<Expression> aSqlParas) {
		int size = aSqlParas.size();
		List<Expression> result = new ArrayList<>(size);
		for (int i = 0; i < size; ++i) {
			Expression exp = aSqlParas.get(i);
			if (exp instanceof JdbcParameter) {
				result.add(new JdbcParameter());
			} else {
				result.add(exp);
			}
		}
		return result;
	}

	/**
	 * True for a join-free PlainSelect whose whole WHERE is a multi-column IN with at least two
	 * tuples that match the first tuple's text position by position; (?, ?), (?, ?) passes, but
	 * (?, 1), (?, 2) does not.
	 */
	public static boolean isMultiJdbcParasMultiIn(final Select select) {
		SelectBody selectBody = select.getSelectBody();
		if (!(selectBody instanceof PlainSelect)) {
			return false;
		}
		PlainSelect plainSelect = (PlainSelect) selectBody;
		if (plainSelect.getJoins() != null) {
			return false;
		}
		Expression expressionWhere = plainSelect.getWhere();
		if (expressionWhere == null || !(expressionWhere instanceof MultiInExpression)) {
			return false;
		}
		MultiInExpression multiIn = (MultiInExpression) expressionWhere;
		if (multiIn.getValuesList().size() <= 1) {
			return false;
		}
		List<List<Expression>> valuesList = multiIn.getValuesList();
		int size = valuesList.size();
		if (size <= 1) {
			return false;
		}
		List<Expression> aSqlParas = valuesList.get(0);
		int columnCount = aSqlParas.size();
		String[] sqls = new String[columnCount];
		for (int i = 0; i < columnCount; ++i) {
			sqls[i] = aSqlParas.get(i).toString();
		}
		for (int i = 1; i < size; ++i) {
			aSqlParas = valuesList.get(i);
			for (int j = 0; j < columnCount; ++j) {
				if (!sqls[j].equals(aSqlParas.get(j).toString())) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * True for the same join-free shape with a multi-IN WHERE when the IN has at most one tuple,
	 * which is the form the sql-to-jdbc converter reads.
	 */
	public static boolean isMultiSqlParasMultiIn(final Select select) {
		SelectBody selectBody = select.getSelectBody();
		if (!(selectBody instanceof PlainSelect)) {
			return false;
		}
		PlainSelect plainSelect = (PlainSelect) selectBody;
		if (plainSelect.getJoins() != null) {
			return false;
		}
		Expression expressionWhere = plainSelect.getWhere();
		if (expressionWhere == null || !(expressionWhere instanceof MultiInExpression)) {
			return false;
		}
		MultiInExpression multiIn = (MultiInExpression) expressionWhere;
		if (multiIn.getValuesList().size() > 1) {
			return false;
		}
		return true;
	}
}
