/*
 * Turns a select statement split into subqueries (SubQuerys) into an ordered plan of OneQuery
 * steps joined by relations. addDictGroupRelationBetweenSubQuery can add extra equality relations
 * between dictionary-group columns. preProcessSubQuery stores an execution order through
 * sortSubQuery, points each relation's right side at the earlier subquery and adds the relation
 * columns to the select lists. getQueryPlan reads that stored order, so it should run after
 * preProcessSubQuery; it builds the OneQuery list and the set of subqueries hidden from the
 * result. onlyOneQuery and isShowInResult then read that shared state.
 */
package com.vellelia.yes.mid.mysqls.execute;

import com.vellelia.yes.mid.mysqls.group.DictGroupField;
import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.GroupField;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProp;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.mysqls.processselect.ParsedSqlUtil;
import com.vellelia.yes.mid.mysqls.processselect.RelationBetweenSubQuery;
import com.vellelia.yes.mid.mysqls.processselect.SubQuery;
import com.vellelia.yes.mid.mysqls.processselect.SubQuerys;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.LongValue;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;

public class QueryPlan {
	final SubQuerys subQuerys;
	/**
	 * One OneQuery per subquery, in stored query order; only getQueryPlan fills it.
	 */
	List<OneQuery> queries = new ArrayList<OneQuery>();
	/**
	 * Right-hand subqueries of non-equal relations; stays null until the first add, so every
	 * reader checks for null.
	 */
	Set<SubQuery> notShowInResult = null;
	/**
	 * Subqueries registered through addHasInOtherQuery; like notShowInResult, created lazily.
	 */
	Set<SubQuery> hasInOther = null;

	public QueryPlan(SubQuerys subQuerys) {
		super();
		this.subQuerys = subQuerys;
	}

	public SubQuerys getQuerys() {
		return subQuerys;
	}

	public List<OneQuery> getQueryList() {
		return queries;
	}

	/**
	 * Counts subqueries from getSubQuerys() that are in neither set and is true only for exactly
	 * one; e.g. three subqueries with one hidden and one in hasInOther gives 1 and true, while
	 * zero remaining gives false.
	 */
	public boolean onlyOneQuery() {
		int result = 0;
		for (SubQuery subQuery : subQuerys.getSubQuerys()) {
			if (notShowInResult != null && notShowInResult.contains(subQuery)) {
				continue;
			}
			if (hasInOther != null && hasInOther.contains(subQuery)) {
				continue;
			}
			result++;
		}
		if (result == 1) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the first subquery flagged as main in getSubQuerys() order, or null when none is
	 * flagged.
	 */
	public SubQuery getMainQuery() {
		for (SubQuery subQuery : subQuerys.getSubQuerys()) {
			if (subQuery.isMainSelect()) {
				return subQuery;
			}
		}
		return null;
	}

	public void addHasInOtherQuery(SubQuery subSelect) {
		if (hasInOther == null) {
			hasInOther = new HashSet<SubQuery>();
		}
		if (!hasInOther.contains(subSelect)) {
			hasInOther.add(subSelect);
		}
	}

	public void addNotShowInResultQuery(SubQuery subSelect) {
		if (this.notShowInResult == null) {
			this.notShowInResult = new HashSet<SubQuery>();
		}
		if (!this.notShowInResult.contains(subSelect)) {
			this.notShowInResult.add(subSelect);
		}
	}

	/*
	 * 为子查询间多加一个字典组之间的关联关系，用来处理字典组表的查询。 这种关联关系字典组中间表加了关联条件之后，
	 * 在复杂查询中就不需要那么重读的数据，减少了返回记录的条数
	 */
	public static SubQuerys addDictGroupRelationBetweenSubQuery(SubQuerys subQuerys) {
		// Changes subQuerys in place and returns the same object; with null relations it returns
		// it unchanged.
		List<RelationBetweenSubQuery> relations = subQuerys.getRelations();
		if (relations != null) {
			List<RelationBetweenSubQuery> addRelations = null;
			for (RelationBetweenSubQuery rela : relations) {
				String leftName = rela.getLeftColumn().getColumnName();
				String rightName = rela.getRightColumn().getColumnName();
				boolean b1 = leftName.equalsIgnoreCase("OID") || leftName.equalsIgnoreCase("SOID");
				boolean b2 = rightName.equalsIgnoreCase("OID") || rightName.equalsIgnoreCase("SOID");
				// Only a relation with exactly one OID/SOID side goes on; e.g. OID = DEPT_ID
				// continues, while OID = SOID or A = B are skipped.
				if ((b1 && b2) || (!b1 && !b2)) {
					continue;
				}
				SubQuery leftSubQuery = rela.getLeftSubQuery();
				// Both sides must resolve to a single table name, or the relation is skipped.
				String leftTableName = leftSubQuery.getOnlyTableName();
				if (leftTableName == null) {
					continue;
				}
				SubQuery rightSubQuery = rela.getRightSubQuery();
				String rightTableName = rightSubQuery.getOnlyTableName();
				if (rightTableName == null) {
					continue;
				}
				// Both tables need a group property with a fixed type, and both must map to the
				// very same Group instance (compared by reference below).
				TableGroupProp leftGroupProp = TableGroupProps.getInstance().getTableGroupProp(leftTableName);
				TableGroupProp rightGroupProp = TableGroupProps.getInstance().getTableGroupProp(rightTableName);
				if (leftGroupProp == null || leftGroupProp.getFixedType() == null) {
					continue;
				}
				if (rightGroupProp == null || rightGroupProp.getFixedType() == null) {
					continue;
				}
				Group leftGroup = leftGroupProp.getGroup();
				Group rightGroup = rightGroupProp.getGroup();
				if (leftGroup != rightGroup) {
					continue;
				}
				List<GroupField> groupFields = leftGroup.getGroupFields();
				int sz_groupFields = groupFields.size();
				// Group fields and each table's group column names are matched by position: for
				// field i that is a DictGroupField, column i of each table is paired into a new
				// equality relation.
				for (int i = 0; i < sz_groupFields; i++) {
					GroupField field = groupFields.get(i);
					if (field instanceof DictGroupField) {
						String leftGroupColumn = leftGroup.getGroupTable(leftTableName).getGroupColumnNames()[i];
						String rightGroupColumn = rightGroup.getGroupTable(rightTableName).getGroupColumnNames()[i];
						if (leftGroupColumn == null || rightGroupColumn == null) {
							continue;
						}
						if (addRelations == null) {
							addRelations = new ArrayList<RelationBetweenSubQuery>();
						}
						RelationBetweenSubQuery tmp = new RelationBetweenSubQuery();
						tmp.setEqual(true);
						tmp.setLeftSubQuery(leftSubQuery);

						// Casts the FROM item to Table and uses its alias, so the new columns name
						// the table the same way the subquery's FROM clause does.
						String aliasLeftTableName = ((Table) leftSubQuery.getPlainSelect().getFromItem())
								.getAliasName();
						tmp.setLeftColumn(new Column(new Table(null, aliasLeftTableName), leftGroupColumn));

						tmp.setRightSubQuery(rightSubQuery);
						String aliasRightTableName = ((Table) rightSubQuery.getPlainSelect().getFromItem())
								.getAliasName();
						tmp.setRightColumn(new Column(new Table(null, aliasRightTableName), rightGroupColumn));

						addRelations.add(tmp);
					}
				}
			}

			// New relations are appended only after the for-each over relations has finished,
			// because changing a list while iterating it breaks the iteration.
			if (addRelations != null) {
				relations.addAll(addRelations);
			}
			return subQuerys;
		}
		return subQuerys;
	}

	public static SubQuerys preProcessSubQuery(SubQuerys subQuerys) {
		sortSubQuery(subQuerys);
		List<SubQuery> subSelectList = subQuerys.getQueryOrder();
		// 将关联的字段加入到查询的返回列中去
		List<RelationBetweenSubQuery> relations = subQuerys.getRelations();
		if (relations != null) {
			for (RelationBetweenSubQuery rela : relations) {
				// Makes the right side the subquery that comes first in the order; e.g. left at
				// index 0 and right at 2 are exchanged so the right side is index 0.
				int leftIndex = subSelectList.indexOf(rela.getLeftSubQuery());
				int rightIndex = subSelectList.indexOf(rela.getRightSubQuery());
				if (rightIndex > leftIndex) {
					rela = rela.exchangeLeftRight();
				}
				SubQuery rightSubQuery = rela.getRightSubQuery();
				SubQuery leftSubQuery = rela.getLeftSubQuery();
				// 所有的右侧查询都可以在右侧从句中进行关联
				SelectExpressionItem rightSelectItem = rightSubQuery.addColumn(rela.getRightColumn(), true);
				rela.setRightSelectItem(rightSelectItem);
				if ((!leftSubQuery.isMainSelect() && !leftSubQuery.isInSelect()) || !rightSubQuery.isInSelect()) {
					// 如果左侧查询不是主查询且不在In条件中，或者右侧查询不在In条件中，则左侧查询加入关联字段
					// 如果左侧查询在In条件中，这个左侧查询的关联字段肯定被作为右侧查询的查询字段被返回了
					SelectExpressionItem leftSelectItem = leftSubQuery.addColumn(rela.getLeftColumn(), true);
					rela.setLeftSelectItem(leftSelectItem);
				}
			}
		}
		return subQuerys;
	}

	/**
	 * Builds the order in tiers, each keeping the original relative order: single-group IN
	 * subqueries, other IN subqueries, those with OID/SOID conditions, those with reference
	 * conditions, then those reached through relations, then the rest.
	 */
	private static void sortSubQuery(SubQuerys subQuerys) {
		List<SubQuery> subSelectList = subQuerys.getSubQuerys();
		int size = subSelectList.size();
		List<SubQuery> queryList = new ArrayList<SubQuery>(size);
		queryList.addAll(subSelectList);
		List<SubQuery> result = new ArrayList<SubQuery>(size);

		// 进行排序，首先将单个数据组查询放在查询列表中
		Iterator<SubQuery> iter = queryList.iterator();
		while (iter.hasNext()) {
			SubQuery subSelect = iter.next();
			if (subSelect.isInSelect() && subSelect.isSingleGroup()) {
				iter.remove();
				result.add(subSelect);
			}
		}

		// 然后将In语句查询放在查询列表中
		iter = queryList.iterator();
		while (iter.hasNext()) {
			SubQuery subSelect = iter.next();
			if (subSelect.isInSelect()) {
				iter.remove();
				result.add(subSelect);
			}
		}

		// 将没有加入到结果集中的表按照条件和关联关系进行排序
		if (queryList.size() > 0) {
			// Holds the subqueries that relation reaching can start from: those placed by the
			// OID/SOID and reference tiers, plus those reached later. IN subqueries are never
			// added here.
			List<SubQuery> hasWhere = new ArrayList<SubQuery>(size);
			iter = queryList.iterator();
			while (iter.hasNext()) {
				SubQuery subSelect = iter.next();
				Expression where = subSelect.getPlainSelect().getWhere();
				// 首先先将包含了明确的OID和SOID条件的查询加入到结果集中
				if (ParsedSqlUtil.hasOIDOrSOIDInWhereExpression(where)) {
					iter.remove();
					result.add(subSelect);
					hasWhere.add(subSelect);
				}
			}

			iter = queryList.iterator();
			while (iter.hasNext()) {
				SubQuery subSelect = iter.next();
				Expression where = subSelect.getPlainSelect().getWhere();
				// 然后再将包含了跟其他表关联条件的查询加入到结果集中
				if (ParsedSqlUtil.hasRefOIDInWhereExpression(where)) {
					iter.remove();
					result.add(subSelect);
					hasWhere.add(subSelect);
				}
			}

			// 反复按关联关系加入查询，直到没有新的查询可以加入
			boolean goLoop = true;
			if (queryList.size() > 0) {
				List<RelationBetweenSubQuery> rels = subQuerys.getRelations();
				if (rels != null) {
					// Repeats full passes over the relations while a pass added something; each
					// addition removes from queryList, so the loop ends. E.g. A has OID, relations
					// (B,C) then (C,A): pass one adds C, pass two adds B.
					while (goLoop && queryList.size() > 0) {
						goLoop = false;
						for (RelationBetweenSubQuery rela : rels) {
							SubQuery rightSubQuery = rela.getRightSubQuery();
							SubQuery leftSubQuery = rela.getLeftSubQuery();
							if (queryList.contains(leftSubQuery) && hasWhere.contains(rightSubQuery)) {
								queryList.remove(leftSubQuery);
								result.add(leftSubQuery);
								hasWhere.add(leftSubQuery);
								goLoop = true;
							} else if (queryList.contains(rightSubQuery) && hasWhere.contains(leftSubQuery)) {
								queryList.remove(rightSubQuery);
								result.add(rightSubQuery);
								hasWhere.add(rightSubQuery);
								goLoop = true;
							}
						}
					}
				}
			}
			// Subqueries not reached by any relation go last, in their original order.
			if (queryList.size() > 0) {
				result.addAll(queryList);
			}
		}
		subQuerys.setQueryOrder(result);
	}

	/**
	 * Each OneQuery gets only the relations whose left subquery is that same object (identity
	 * compare).
	 */
	public static QueryPlan getQueryPlan(SubQuerys subQuerys) {
		QueryPlan result = new QueryPlan(subQuerys);
		List<SubQuery> subSelectList = subQuerys.getQueryOrder();
		for (SubQuery subSelect : subSelectList) {
			OneQuery query = new OneQuery();
			query.subQuery = subSelect;
			result.queries.add(query);
			List<RelationBetweenSubQuery> relations = subQuerys.getRelations();
			if (relations == null || relations.size() == 0) {
				continue;
			}
			for (RelationBetweenSubQuery rela : relations) {
				RelationBetweenSubQuery relationAdd = null;
				if (rela.getLeftSubQuery() == subSelect) {
					relationAdd = rela;
				}
				if (relationAdd != null) {
					query.addRelation(relationAdd);
					// 如果是非等关系，则右侧的查询的结果不放在结果中返回
					// 如果是等于关系，则是跟右侧的查询的结果进行交集运算
					if (!relationAdd.isEqual()) {
						// 将右侧的查询结果放到不需要返回的列表中
						result.addNotShowInResultQuery(relationAdd.getRightSubQuery());
					}
				}
			}
		}

		// 为关联的查询增加本表中关联字段的查询
		for (OneQuery subSelect : result.queries) {
			SubQuery subQuery = subSelect.subQuery;
			if (subSelect.relations == null) {
				continue;
			}
			for (RelationBetweenSubQuery rb : subSelect.relations) {
				SubQuery rightQuery = rb.getRightSubQuery();
				if (!rightQuery.isInSelect()) {
					// 在多个表有关联查询的情况下，如果右侧的语句不包含在In语句中，则需要增加本表中关联字段的查询
					subQuery.addColumn(rb.getLeftColumn(), false);
				}
			}
		}

		// A select list left empty becomes SELECT 0, since SQL needs at least one select item; a
		// null list is first replaced by an empty one.
		for (OneQuery subSelect : result.queries) {
			PlainSelect select = subSelect.subQuery.getPlainSelect();
			List<Object> selectItems = select.getSelectItems();
			if (selectItems == null) {
				selectItems = new ArrayList<Object>();
				select.setSelectItems(selectItems);
			}
			if (selectItems.size() == 0) {
				// 如果查询语句最后无查询列，则补充查询列为0
				SelectExpressionItem zeroItem = new SelectExpressionItem();
				zeroItem.setExpression(new LongValue("0"));
				selectItems.add(zeroItem);
			}
		}

		return result;
	}

	/**
	 * With no hidden set, or an empty one, every query is shown.
	 */
	public boolean isShowInResult(SubQuery query) {
		if (this.notShowInResult == null || this.notShowInResult.size() == 0) {
			return true;
		}
		return !this.notShowInResult.contains(query);
	}

	/**
	 * Looks for a subquery that has both the table and the column name and returns its position in
	 * getSubQuerys(), checking only as many positions as there are planned queries; returns -1
	 * when none matches.
	 */
	public int getQueryIndexByTableName(String expTableName, String expColumnName) {
		int sz = this.queries.size();
		for (int i = 0; i < sz; i++) {
			SubQuery subSelect = this.subQuerys.getSubQuerys().get(i);
			if (subSelect.hasTableName(expTableName) && subSelect.hasColumnName(expColumnName)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Same scan as above but matches on table alias only; -1 when no alias matches.
	 */
	public int getQueryIndexByAliasName(String aliasTableName) {
		int sz = this.queries.size();
		for (int i = 0; i < sz; i++) {
			SubQuery subSelect = this.subQuerys.getSubQuerys().get(i);
			if (subSelect.hasAliasName(aliasTableName)) {
				return i;
			}
		}
		return -1;
	}
}
