/*
 * Breaks one parsed SELECT into groups of sub-queries, one group per data object, and returns them
 * as a SubQuerys result, a Unions result or null. The public entry sends unions to
 * getUnionsResult, which pushes the outer WHERE into each branch and splits every branch. A plain
 * select is split in one fixed sequence. First every FROM and join item is placed into a group
 * keyed by table name. Tables joined on OID, SOID, POID or SrcLangOID columns share their
 * partner's group. Then the WHERE, GROUP BY, ORDER BY and ON expressions, the select items,
 * DISTINCT, LIMIT and in-table joins are spread over those groups.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import com.vellelia.yes.mid.mysqls.execute.QueryPlan;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.dallatro.jsqlparser.expression.BinaryExpression;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Parenthesis;
import net.dallatro.jsqlparser.expression.operators.conditional.AndExpression;
import net.dallatro.jsqlparser.expression.operators.relational.EqualsTo;
import net.dallatro.jsqlparser.expression.operators.relational.InExpression;
import net.dallatro.jsqlparser.expression.operators.relational.NotEqualsTo;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.AllColumns;
import net.dallatro.jsqlparser.statement.select.AllTableColumns;
import net.dallatro.jsqlparser.statement.select.Distinct;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.Limit;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;
import net.dallatro.jsqlparser.statement.select.SelectItem;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

public class SplitSelectIntoGroup {
	/**
	 * A Union body goes straight to union handling. So does a plain select whose only item is *
	 * and whose FROM is a sub-select over a union. In that case the outer WHERE is pushed into
	 * each branch. Anything else is split as a plain select, and a null result means no split was
	 * needed.
	 */
	public static IComplexSQL splitSelectIntoGroup(SelectSqlInfo selectSqlInfo){
		SelectBody selectBody = selectSqlInfo.getSelect().getSelectBody();
		if (selectBody instanceof Union) {
			Union selectBodey = (Union) selectBody;

			return getUnionsResult(selectSqlInfo, selectBodey);
		} else {
			// Any body that is not a Union is taken to be a PlainSelect; another body type would
			// fail this cast.
			PlainSelect plainSelect = (PlainSelect) selectBody;
			if (plainSelect.getSelectItems().size() == 1) {
				if (plainSelect.getSelectItems().get(0) instanceof AllColumns) {
					FromItem fromItem = plainSelect.getFromItem();
					if (fromItem instanceof SubSelect) {
						if (((SubSelect) fromItem).getSelectBody() instanceof Union) {
							Union selectBodey = (Union) ((SubSelect) fromItem).getSelectBody();
							return getUnionsResult(selectSqlInfo, selectBodey);
						}
					}
				}
			}
			
			// Relations between groups are added first and the groups are preprocessed second;
			// neither step runs when the split returned null.
			SubQuerys subQuerys = splitSelectIntoGroup(selectSqlInfo, plainSelect);
			if (subQuerys != null) {
				QueryPlan.addDictGroupRelationBetweenSubQuery(subQuerys);

				QueryPlan.preProcessSubQuery(subQuerys);
			}
			return subQuerys;
		}
	}

	/**
	 * The outer WHERE is read only when the statement's top body is a plain select, as in SELECT *
	 * FROM (a UNION b) WHERE x. For a top-level union, whereExp stays null. Each branch is split
	 * with the union flag set, and its result is added to the Unions in branch order.
	 */
	public static Unions getUnionsResult(SelectSqlInfo selectSqlInfo, Union selectBodey) {
		//Convert to "and"
		SelectBody plainSelect = selectSqlInfo.getSelect().getSelectBody();
		Expression  whereExp = null;
		if (!(plainSelect instanceof Union)) {
			whereExp = ((PlainSelect)plainSelect).getWhere();
		}
		
		Unions result = new Unions();
		
		List<?> plainSelects = selectBodey.getPlainSelects();
		int len = plainSelects.size();
		for (int i = 0; i < len; i++) {
			PlainSelect subPlainSelect = (PlainSelect) plainSelects.get(i);

			// The outer filter is appended to the branch before it is split, so the split of that
			// branch distributes it with the branch's own conditions.
			ParsedSqlUtil.addWhereExpression(subPlainSelect, whereExp);
			SubQuerys subSelects = splitSelectIntoGroup(selectSqlInfo, subPlainSelect, true);

			if (subSelects != null) {
				QueryPlan.addDictGroupRelationBetweenSubQuery(subSelects);

				QueryPlan.preProcessSubQuery(subSelects);
			}
			
			result.addSubSelects(subSelects);
		}
		
		return result;
	}
	
	/**
	 * Non-union form: a split that ends in a single group returns null.
	 */
	private static SubQuerys splitSelectIntoGroup(SelectSqlInfo selectSqlInfo, PlainSelect plainSelect) {
		return splitSelectIntoGroup(selectSqlInfo, plainSelect, false);
	}

	// select column expressions to subQueries;
	private static SubQuerys splitSelectIntoGroup(SelectSqlInfo parentSelectSqlInfo, PlainSelect plainSelect,
			boolean bIsUnion) { // 增加标志，是union 也要对它的主select 进行拆分。

		// For a union branch, the rewrites run on the SubQuerys' own SelectSqlInfo instead of the
		// shared parent, so each branch is rewritten on its own.
		SubQuerys result = new SubQuerys(parentSelectSqlInfo, plainSelect);
		SelectSqlInfo selectSqlInfo = bIsUnion ? result.getSelectSqlInfo() : parentSelectSqlInfo;
		// Both rewrites run on the statement before any FROM item is grouped.
		RegularSelectSQL.instance.regularSelectSQL(selectSqlInfo.getSelect());
		
		ExpressionConstantValueEqual.ReplanceConstantValue(selectSqlInfo.getSelect());

		FromItem fromItem = plainSelect.getFromItem();
		// The FROM item is registered first, with no ON expression and no join, so it owns a group
		// before any join can be merged into it; each join then also passes its ON expression.
		processFromItem(result, fromItem, plainSelect, null, plainSelect.getWhere(), null);
		List<?> joins = plainSelect.getJoins();
		if (joins != null) {
			for (Object joinTmp : joins) {
				Join join = (Join) joinTmp;
				FromItem joinFromItem = join.getRightItem();
				processFromItem(result, joinFromItem, plainSelect, join.getOnExpression(), plainSelect.getWhere(),
						join);
			}
		}
		// One group after placing the tables means the whole query touches one data object, so a
		// non-union select stops here. A union branch continues because it must still get its own
		// SubQuerys.
		if (result.datas.size() == 1 ) {
			if(!bIsUnion)
			return null;
		}

		// The WHERE is distributed with no join and the flag true; ON expressions follow later
		// with the flag false.
		result.processExpression(plainSelect.getWhere(), null, true);
		result.processGroupByExpression(plainSelect.getGroupByColumnReferences());
		result.processOrderByExpression(plainSelect.getOrderByElements());

		if (joins != null) {
			for (Object joinTmp : joins) {
				Join join = (Join) joinTmp;
				result.processExpression(join.getOnExpression(), join, false);
			}
			result.processJoinWithoutOnExpression();
		}

		// Merging groups linked by relations can leave a single group, so the single-group check
		// is repeated.
		result.mergeSubSelectSameDataObjectByRelation();

		if (result.datas.size() == 1 ) {
			if(!bIsUnion)
			return null;
		}

		// Select items are placed only after the groups are final; DISTINCT then goes to every
		// group and LIMIT only to the main group.
		processSelectItems(result, plainSelect.getSelectItems());

		processDistinct(result, plainSelect.getDistinct());

		processLimit(result, plainSelect.getLimit());

		result.processGroupbyExt();
		// In-tables always come from the parent SelectSqlInfo, even for a union branch.
		processInTables(result, parentSelectSqlInfo.getAllInTable());
		// A union branch's result is stored on that branch's own SelectSqlInfo.
		if(bIsUnion)
			selectSqlInfo.setComplexSQL(result);
	
		return result;
	}

	/**
	 * The limit goes only to the first group flagged as main; if no group is main, the limit is
	 * placed nowhere.
	 */
	private static void processLimit(SubQuerys result, Limit limit) {
		if (limit != null) {
			for (SubQuery subQuery : result.getSubQuerys()) {
				if (subQuery.isMainSelect()) {
					subQuery.getPlainSelect().setLimit(limit);
					return;
				}
			}
		}
	}

	/**
	 * The outer Distinct, null included, is set on every group and overwrites what processFromItem
	 * set on the main group.
	 */
	private static void processDistinct(SubQuerys result, Distinct distinct) {
		for (SubQuery subSelect : result.datas) {
			subSelect.getPlainSelect().setDistinct(distinct);
		}
	}

	/**
	 * The group key is a sub-select's alias or a table's main table name; only a sub-select can
	 * carry the in-select flag.
	 */
	private static void processFromItem(SubQuerys subSelects, FromItem fromItem, PlainSelect plainSelect,
			Expression joinOnExpression, Expression whereExpression, Join join) {
		// find the subQuery with the plainSelect's fromItem tableName or alias.
		String tableName = "";
		boolean isInSelect = false;
		if (fromItem instanceof SubSelect) {
			tableName = fromItem.getAlias();
			isInSelect = ((SubSelect) fromItem).isInSelect();
		} else if (fromItem instanceof Table) {
			tableName = ParsedSqlUtil.getMainTableName(fromItem);
		}

		String findTableName = tableName;
		// if the fromItem is the same dataobject join table, then find the subQuery
		// by the two table names.
		Table firstJoinTable = null;
		// For a table, the ON expression is searched first for a same-data-object join to another
		// table. That match is dropped if checkJoinTableDiffDeforeCurrJoin rejects it, and then
		// the WHERE is searched instead.
		if (fromItem instanceof Table) {
			if (joinOnExpression != null) {
				firstJoinTable = getJoinTableSameDataObject((Table) fromItem, joinOnExpression);
				if (firstJoinTable != null) {
					boolean checkRst = checkJoinTableDiffDeforeCurrJoin(plainSelect, firstJoinTable, (Table) fromItem,
							joinOnExpression);
					if (!checkRst) {
						firstJoinTable = null;
					}
				}
			}
			if (firstJoinTable == null && whereExpression != null) {
				firstJoinTable = getJoinTableSameDataObject((Table) fromItem, whereExpression);
			}
		}
		// Example: JOIN b ON b.SOID = a.OID yields a's Table from the column. Its name may be an
		// alias, so it is resolved to the real name, b is related to that table, and b joins that
		// table's group.
		if (firstJoinTable != null) {
			// get the first join table's real table name ,if it is alias.
			String firstJoinTableName = getRealTableName(firstJoinTable.getName(), plainSelect);
			subSelects.addTableRelation(tableName, firstJoinTableName);
			findTableName = firstJoinTableName;
		}

		// When several items share a key they share a group, and the last item's in-select flag
		// wins.
		SubQuery subQuery = subSelects.getSubSelectEnsure(findTableName);
		subQuery.setInSelect(isInSelect);
		// 用主子对象的名称是否相同判断是否是主对象。
		String mainTableName = subSelects.getParentSelectSqlInfo().getSelectMainTable();
		if (subSelects.getParentSelectSqlInfo().getSelect().getSelectBody() instanceof Union) {
			if (plainSelect.getFromItem() instanceof Table) {
				mainTableName = ((Table) plainSelect.getFromItem()).getName();
			} else {
				mainTableName = tableName;
			}
		}
		// Only the first matching item becomes main; later matches are skipped by hasMainSubQuery.
		if (tableName.equalsIgnoreCase(mainTableName) && !subSelects.hasMainSubQuery()) {
			subQuery.setMainSelect(true);
			//if Distinct is main select, add it to Sub query plain select 
			if (plainSelect.getDistinct() != null) {
				if (subQuery.getPlainSelect() != null) {
					subQuery.getPlainSelect().setDistinct(plainSelect.getDistinct());
				}
			}
		}
		subQuery.addFromItem(fromItem, join);
	}


	/**
	 * This returns false only for an = or <> between two columns, where neither column is named
	 * OID, SOID, POID or SrcLangOID. The equality must link the current or first-join table to a
	 * table joined after the first-join table. AND sides are checked left then right and stop at
	 * the first false. Every other node passes.
	 */
	private static boolean checkJoinTableDiffDeforeCurrJoin(PlainSelect plainSelect, Table firstJoinTable, Table table,
			Expression expression) {
		if (expression == null) {
			return true;
		}

		if (expression instanceof AndExpression) {
			Boolean result = checkJoinTableDiffDeforeCurrJoin(plainSelect, firstJoinTable, table,
					((BinaryExpression) expression).getLeftExpression());
			if (result) {
				result = checkJoinTableDiffDeforeCurrJoin(plainSelect, firstJoinTable, table,
						((BinaryExpression) expression).getRightExpression());
			}
			return result;
		} else if (expression instanceof EqualsTo || expression instanceof NotEqualsTo) {
			Expression leftExpression = ((BinaryExpression) expression).getLeftExpression();
			Expression rightExpression = ((BinaryExpression) expression).getRightExpression();

			if (leftExpression instanceof Column && rightExpression instanceof Column) {
				String leftColumName = ((Column) leftExpression).getColumnName();
				if (isJoinFieldSameDataObject(leftColumName)) {
					return true;
				}
				String rightColumnName = ((Column) rightExpression).getColumnName();
				if (isJoinFieldSameDataObject(rightColumnName)) {
					return true;
				}
				String leftName = ((Column) leftExpression).getTable().getName();
				String rightName = ((Column) rightExpression).getTable().getName();

				// mergeIndex is the one-based position of the last join whose table matches the
				// first-join table by name or alias; it stays 0 when that table is the FROM table.
				int mergeIndex = 0;
				// find out the merge to first join table
				List joins = plainSelect.getJoins();
				for (Object join : joins) {
					Join currJoin = (Join) join;
					FromItem rightItem = currJoin.getRightItem();
					if (rightItem instanceof Table) {
						Table joinTable = (Table) rightItem;
						if (joinTable.getName().equalsIgnoreCase(firstJoinTable.getName())
								|| (joinTable.getAlias() != null
										&& joinTable.getAlias().equalsIgnoreCase(firstJoinTable.getAlias()))) {
							mergeIndex = joins.indexOf(join) + 1;
						}
					}
				}
				// find out the maxIndex table relate to current join table;
				int currIndex = 0;
				// Example: FROM a JOIN b ... JOIN c ON c.OID = b.SOID AND c.x = d.y, with d as
				// join three. Here mergeIndex is 1 for b and currIndex is 3 for d, so 3 > 1
				// returns false and c stays out of b's group.
				if (leftName.equalsIgnoreCase(firstJoinTable.getName())
						|| leftName.equalsIgnoreCase(firstJoinTable.getAlias())
						|| leftName.equalsIgnoreCase(table.getName()) || leftName.equalsIgnoreCase(table.getAlias())) {
					if (rightName.equalsIgnoreCase(firstJoinTable.getName())
							|| rightName.equalsIgnoreCase(firstJoinTable.getAlias())
							|| rightName.equalsIgnoreCase(table.getName())
							|| rightName.equalsIgnoreCase(table.getAlias())) {
						return true;
					} else {
						for (Object join : joins) {
							Join currJoin = (Join) join;
							FromItem rightItem = currJoin.getRightItem();
							if (rightItem instanceof Table) {
								if (rightName.equalsIgnoreCase(((Table) rightItem).getName())
										|| rightName.equalsIgnoreCase(rightItem.getAlias())) {
									currIndex = joins.indexOf(join) + 1;
								}
							}
						}
					}
				} else {
					for (Object join : joins) {
						Join currJoin = (Join) join;
						FromItem rightItem = currJoin.getRightItem();
						if (rightItem instanceof Table) {
							if (leftName.equalsIgnoreCase(((Table) rightItem).getName())
									|| leftName.equalsIgnoreCase(rightItem.getAlias())) {
								currIndex = joins.indexOf(join) + 1;
							}
						}
					}
				}
				if (currIndex > mergeIndex) {
					return false;
				} else {
					return true;
				}
			}
		}
		return true;
	}

	// get the real table name if it is an alias.
	private static String getRealTableName(String tableName, PlainSelect plainSelect) {
		FromItem fromItem = plainSelect.getFromItem();
		String aliasName = fromItem.getAlias();
		if (fromItem instanceof Table) {
			Table table = (Table) plainSelect.getFromItem();
			if ((aliasName != null && aliasName.equalsIgnoreCase(tableName))
					|| table.getName().equalsIgnoreCase(tableName)) {
				return table.getName();
			} else {
				if (plainSelect.getJoins() != null) {
					Iterator<?> it = plainSelect.getJoins().iterator();
					while (it.hasNext()) {
						Join join = (Join) it.next();
						FromItem rightItem = join.getRightItem();
						if (rightItem instanceof Table) {
							table = (Table) rightItem;
							if (table.getName().equalsIgnoreCase(tableName) || (table.getAlias() != null
									&& table.getAlias().equalsIgnoreCase(tableName))) {
								return table.getName();
							}
						} else if (rightItem instanceof SubSelect) {
							if (rightItem.getAlias().equalsIgnoreCase(tableName)) {
								throw new RuntimeException("分库解析错误，数据库表" + tableName + "对应子查询。" + plainSelect);
							}
						}
					}
					return tableName;
				}
			}
		} else {
			if (aliasName != null && aliasName.equalsIgnoreCase(tableName)) {
				return aliasName;
			}
		}
		return tableName;
	}

	/**
	 * Searches depth-first through parentheses and ANDs, left side before right. It returns the
	 * other side's Table for the first = or <> between two same-data-object columns where one
	 * qualifier matches this table's name or alias. Example: for table b, b.SOID = a.OID returns
	 * a.
	 */
	private static Table getJoinTableSameDataObject(Table table, Expression expression) {
		if (expression == null)
			return null;

		if (expression instanceof Parenthesis) {
			return getJoinTableSameDataObject(table, ((Parenthesis) expression).getExpression());
		}

		if (expression instanceof AndExpression) {
			Table result = getJoinTableSameDataObject(table, ((BinaryExpression) expression).getLeftExpression());
			if (result == null) {
				result = getJoinTableSameDataObject(table, ((BinaryExpression) expression).getRightExpression());
			}
			return result;
		} else if (expression instanceof EqualsTo || expression instanceof NotEqualsTo) {
			Expression leftExpression = ((BinaryExpression) expression).getLeftExpression();
			Expression rightExpression = ((BinaryExpression) expression).getRightExpression();

			if (leftExpression instanceof Column && rightExpression instanceof Column) {
				String leftColumName = ((Column) leftExpression).getColumnName();
				if (!isJoinFieldSameDataObject(leftColumName)) {
					return null;
				}
				String rightColumnName = ((Column) rightExpression).getColumnName();
				if (!isJoinFieldSameDataObject(rightColumnName)) {
					return null;
				}
				Table leftTable = ((Column) leftExpression).getTable();
				Table rightTable = ((Column) rightExpression).getTable();
				if (leftTable.getName().equalsIgnoreCase(table.getName())
						|| leftTable.getName().equalsIgnoreCase(table.getAlias())) {
					return rightTable;
				}
				if (rightTable.getName().equalsIgnoreCase(table.getName())
						|| rightTable.getName().equalsIgnoreCase(table.getAlias())) {
					return leftTable;
				}
			}
		}
		return null;
	}

	/**
	 * The match is case-insensitive against exactly four column names.
	 */
	public static boolean isJoinFieldSameDataObject(String columnName) {
		if (columnName.equalsIgnoreCase("OID") || columnName.equalsIgnoreCase("SOID")
				|| columnName.equalsIgnoreCase("POID") || columnName.equalsIgnoreCase("SrcLangOID")) {
			return true;
		}
		return false;
	}

	/**
	 * Items that addSelectItem refuses are collected and passed to addCalcItem only after every
	 * other item has been placed. The result of adding a star item is ignored.
	 */
	private static void processSelectItems(SubQuerys subSelects, List<?> selectItems) {
		List<SelectExpressionItem> calcItems = null;
		for (Object tmp : selectItems) {
			if (tmp instanceof SelectExpressionItem) {
				SelectExpressionItem selectExpressionItem = (SelectExpressionItem) tmp;
				if (!subSelects.addSelectItem(selectExpressionItem)) {
					if (calcItems == null) {
						calcItems = new ArrayList<SelectExpressionItem>();
					}
					calcItems.add(selectExpressionItem);
				}
			} else if (tmp instanceof AllTableColumns || tmp instanceof AllColumns) {
				subSelects.addSelectItem((SelectItem) tmp);
			}
		}

		if (calcItems != null) {
			for (SelectExpressionItem calcItem : calcItems) {
				subSelects.addCalcItem(calcItem);
			}
		}

		// The in-select flag of every non-main group is recomputed here, overriding what
		// processFromItem set. Only a group with no select items and a single crossing join is
		// marked in-select.
		for (SubQuery subSelect : subSelects.getSubQuerys()) {
			if (subSelect.isMainSelect()) {
				continue;//主select不做内联从查询处理
			}
			if (subSelect.getPlainSelect().getSelectItems() == null) {
				if (isSingleJoin(subSelects.getRelations(), subSelect)) {
					//没有select item的SubQuery表示可以内联成子查询
					subSelect.setInSelect(true);
				}else{
					subSelect.setInSelect(false);
				}
			} else {
				subSelect.setInSelect(false);
			}
		}
	}

	/**
	 * Counts relations where one side is in this group's tables and the other side is outside
	 * them. The result is false once both inner and non-inner crossings exist, or once more than
	 * one non-inner crossing exists. With at most one relation it is true. Example: two inner
	 * crossings give true; one left and one inner give false.
	 */
	private static boolean isSingleJoin(List<RelationBetweenSubQuery> relations, SubQuery subSelect) {
		int innerJoinCount = 0;
		int notInnerJoinCount = 0;
		if (relations != null) {
			if (relations.size() > 1) {
				HashSet<String> tables = new HashSet<String>();
				for (net.dallatro.jsqlparser.schema.Table table : subSelect.tables) {
					tables.add(table.getAliasName());
				}
				for (RelationBetweenSubQuery relation : relations) {
					String leftAliasName = relation.getLeftColumn().getTable().getAliasName();
					String rightAliasName = relation.getRightColumn().getTable().getAliasName();
					for (net.dallatro.jsqlparser.schema.Table table : subSelect.tables) {
						if ((leftAliasName.equalsIgnoreCase(table.getAliasName())
								&& (!tables.contains(rightAliasName)))
								|| (rightAliasName.equalsIgnoreCase(table.getAliasName())
										&& !tables.contains(leftAliasName))) {
							if (relation.isInner()) {
								innerJoinCount++;
							} else {
								notInnerJoinCount++;
							}
						}
						if ((notInnerJoinCount > 0 && innerJoinCount > 0) || notInnerJoinCount > 1) {
							return false;
						}
					}
				}
			}
		}

		return true;

	}
	
	// turns joins on in-tables into IN sub-selects on the joined column
	private static void processInTables(SubQuerys subSelects, List<Table> allInTables){
		for (SubQuery subQuery : subSelects.datas) {
			Map<Table, InExpression> plainSelectIns = new HashMap<Table, InExpression>();
			for (Table table : allInTables) {
				List<Table> tables = subQuery.tables;
				if(tables.size() == 1 && tables.get(0) == table){
					subQuery.plainSelect.setDistinct(new Distinct());
					continue;
				}
				else if(tables.size() > 1 && tables.contains(table)){
					for (Object joinTmp : subQuery.plainSelect.getJoins()) {
						Join join = (Join)joinTmp;
						if(table.equals(join.getRightItem())){
							Expression onExpression = join.getOnExpression();
							Expression firstEqualsToTmp = onExpression;
							if(onExpression instanceof AndExpression){
								firstEqualsToTmp = ParsedSqlUtil.getFirstExpressionFromAnds((AndExpression)onExpression);
							}
							// A <> first conjunct, a non-column left side, or two same-data-object
							// columns leaves the join as it is.
							if (firstEqualsToTmp instanceof NotEqualsTo) {
								break;
							}
							if(firstEqualsToTmp instanceof EqualsTo && ((EqualsTo) firstEqualsToTmp).getRightExpression() instanceof Column){
								EqualsTo firstEqualsTo = (EqualsTo)firstEqualsToTmp;
								if(!(firstEqualsTo.getLeftExpression() instanceof Column)){
									break;
								}
								Column leftColumn = (Column)firstEqualsTo.getLeftExpression();
								Column rightColumn = (Column)firstEqualsTo.getRightExpression();
								if(isJoinFieldSameDataObject(leftColumn.getColumnName()) && isJoinFieldSameDataObject(rightColumn.getColumnName())){
									break;
								}
							
								// Example: JOIN t ON a.code = t.code AND t.flag = 1 becomes a.code
								// IN (SELECT t.code FROM t WHERE t.flag = 1). The group's WHERE
								// conditions that the helper removes for t are added to that inner
								// WHERE.
								PlainSelect plainSelectIn = new PlainSelect();
								ParsedSqlUtil.addSelectItem(plainSelectIn, new SelectExpressionItem(firstEqualsTo.getRightExpression()));
								plainSelectIn.setFromItem(table);
								if(onExpression instanceof AndExpression){
									plainSelectIn.setWhere(ParsedSqlUtil.removeFirstExpressionFromAnds((AndExpression)onExpression));
								}
								Expression whereExpressionEx = ParsedSqlUtil.removeAndReturnWhereOfTable(subQuery.plainSelect, table);
								ParsedSqlUtil.addWhereExpression(plainSelectIn, whereExpressionEx);
								
								SubSelect subSelectIn = new SubSelect();
								subSelectIn.setSelectBody(plainSelectIn);
								InExpression in = new InExpression(firstEqualsTo.getLeftExpression(), subSelectIn);
								plainSelectIns.put(((Column)firstEqualsTo.getLeftExpression()).getTable(),in);
								// The break right after removing the join stops iteration over the
								// list it just changed.
								subQuery.plainSelect.getJoins().remove(join);
								break;
							}else{
								throw new RuntimeException("分库SQL解析出错，"+ onExpression + "不符合join转in的要求。");
							}
							
						}
					}
				}
			}
			
			// Each pass adds every pending IN to the plain select found for its table, and entries
			// with no match wait for the next pass. Needing more passes than the group has tables
			// throws.
			int checkEndlessLoop = 0;
			while (plainSelectIns.size() > 0) {
				Map<Table, InExpression> nextLoop = new HashMap<Table, InExpression>();
				for(Map.Entry<Table, InExpression> entry: plainSelectIns.entrySet()){
					PlainSelect plainSelect = ParsedSqlUtil.getPlainSelectByTable(subQuery.plainSelect, entry.getKey());
					if(plainSelect != null){
						ParsedSqlUtil.addWhereExpression(plainSelect, entry.getValue());
					}
					else
					{
						nextLoop.put(entry.getKey(), entry.getValue());
					}
				}
				plainSelectIns = nextLoop;
				checkEndlessLoop++;
				if(checkEndlessLoop > subQuery.tables.size()){
					throw new AssertionError("分库SQL解析死循环。");
				}
			}
		}
		
	}

}
