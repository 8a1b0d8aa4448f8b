/*
 * Builds the execution plan for a SQL statement that has been split into sub-queries. The static
 * steps run in a fixed order. addDictGroupRelationBetweenSubQuery adds equality relations on
 * shared dictionary group columns. preProcessSubQuery orders the sub-queries through
 * orderSubQuerys and addSubQueryChain, then adds relation columns to their select lists.
 * getQueryPlan reads the stored order and wraps each sub-query in a OneQuery with the relations
 * whose left side it is. Two lazily created sets on the plan hold sub-queries left out of result
 * counting or display.
 */
package com.vellelia.yes.mid.mysqls.execute;

import com.vellelia.yes.mid.mysqls.group.DictGroupField;
import com.vellelia.yes.mid.mysqls.group.Group;
import com.vellelia.yes.mid.mysqls.group.GroupField;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProp;
import com.vellelia.yes.mid.mysqls.group.meta.TableGroupProps;
import com.vellelia.yes.mid.mysqls.processselect.RelationBetweenSubQuery;
import com.vellelia.yes.mid.mysqls.processselect.SubQuery;
import com.vellelia.yes.mid.mysqls.processselect.SubQuerys;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.LongValue;
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;

/**
 * 
 * SQL执行计划
 * 
 *
 */
public class QueryPlan {
	/**
	 * The sub-query set this plan was built from; the static steps mutate it in place before the
	 * plan exists.
	 */
	final SubQuerys querys;
	/**
	 * Filled by getQueryPlan with one entry per sub-query, in the order stored by orderSubQuerys.
	 */
	List<OneQuery> queryList = new ArrayList<OneQuery>();
	/**
	 * Null until the first add; every reader treats null the same as an empty set.
	 */
	Set<SubQuery> notShowInResult = null;// 在执行计划()中不显示其结果集的子查询
	Set<SubQuery> hasInOtherQuery = null;// 在主查询中有in 其他查询或用在其他查询中
	
	public QueryPlan(final SubQuerys querys) {
		this.querys = querys;
	}
	
	public SubQuerys getQuerys() {
		return this.querys;
	}
	
	/**
	 * @return the queryList
	 */
	public List<OneQuery> getQueryList() {
		return queryList;
	}


	/**
	 * 是否只有一个子查询。
	 */
	public boolean onlyOneQuery() {
		// Counts sub-queries in neither set. With three sub-queries, one hidden and one used
		// inside another, cnt is 1, so the result is true.
		int cnt = 0;
		for (SubQuery subQuery : querys.getSubQuerys()) {
			if (this.notShowInResult != null && this.notShowInResult.contains(subQuery))
				continue;
			if (this.hasInOtherQuery != null && this.hasInOtherQuery.contains(subQuery))
				continue;

			cnt++;
		}
		return cnt == 1;
	}


	/**
	 * 获取主sql
	 */
	public SubQuery getMainQuery() {
		// Returns the first sub-query flagged as main select, or null when none is flagged.
		for (SubQuery q : querys.getSubQuerys()) {
			if (q.isMainSelect()){
				return q;
			}
		}
		return null;
	}

	/**
	 * 因为子查询用在其他查询中，所以不显示
	 * 
	 * @param query
	 */
	public void addHasInOtherQuery(SubQuery query) {
		// The set is created on first use, so it stays null for plans that never call this.
		if (this.hasInOtherQuery == null)
			this.hasInOtherQuery = new HashSet<SubQuery>();

		if (!hasInOtherQuery.contains(query)){
			this.hasInOtherQuery.add(query);
		}
	}

	public void addNotShowInResultQuery(SubQuery query) {
		if (this.notShowInResult == null)
			this.notShowInResult = new HashSet<SubQuery>();
		if (!this.notShowInResult.contains(query)){
			this.notShowInResult.add(query);
		}
	}

	/**
	 * 对于字典的最近分组表字段, 在两个子查询中增加Query关联
	 */
	public static SubQuerys addDictGroupRelationBetweenSubQuery(SubQuerys querys) {
		// Without relations there is nothing to pair, and the same object is returned untouched.
		List<RelationBetweenSubQuery> relations = querys.getRelations();
		if (relations == null)
			return querys;

		// New relations are collected here and appended after the loop; adding to relations inside
		// its own for-each would disturb the iteration of a fail-fast list.
		List<RelationBetweenSubQuery> un = null;
		for (RelationBetweenSubQuery b : relations) {
			String l = b.getLeftColumn().getColumnName();
			String r = b.getRightColumn().getColumnName();
			
			// Matching is case-insensitive, so "oid" and "Soid" also count as ID columns.
			boolean r1 = l.equalsIgnoreCase("OID") || l.equalsIgnoreCase("SOID");
			boolean r2 = r.equalsIgnoreCase("OID") || r.equalsIgnoreCase("SOID");
		
			// 只一个是ID, 其他列都不是ID, 才可以认为是{ID, 其他列}的关联
			if ((r1 && !r2) || (!r1 && r2)) {
				SubQuery q = b.getLeftSubQuery();
				// Sub-queries without a single table name cannot be looked up in the group
				// metadata and are skipped.
				String table1 = q.getOnlyTableName();
				if(table1==null){
					continue;
				}
				SubQuery q2 = b.getRightSubQuery();
				String table2 = q2.getOnlyTableName();
				if(table2==null){
					continue;
				}
				
				TableGroupProp tgp1 = TableGroupProps.getInstance().getTableGroupProp(table1);
				TableGroupProp tgp2 = TableGroupProps.getInstance().getTableGroupProp(table2);
				// 需要两个都设置分组
				if (tgp1 == null || tgp1.getFixedType() == null || tgp2 == null || tgp2.getFixedType() == null){
					continue;
				}
				Group group1 = tgp1.getGroup();
				Group group2 = tgp2.getGroup();
				// Compared by reference, so both tables must resolve to the same Group instance.
				if (group1 != group2){ // 需要同属于一个分组
					continue;
				}
				
				List<GroupField> groupFields = group1.getGroupFields();
				int fieldsCount = groupFields.size();
				// Position i links a group field to the column name at index i of each table's
				// group column array.
				for (int i = 0; i < fieldsCount; i++) {
					GroupField f = groupFields.get(i);
					if (!(f instanceof DictGroupField)){
						continue;
					}
					
					String groupColName1 = group1.getGroupTable(table1).getGroupColumnNames()[i];
					String groupColName2 = group2.getGroupTable(table2).getGroupColumnNames()[i];
					// A null name means that table has no column for this dictionary field, so no
					// relation is made for it.
					if (groupColName1 == null || groupColName2 == null){
						continue;
					}
					
					if (un == null) {
						un = new ArrayList<RelationBetweenSubQuery>();
					}
					
					// One equality relation is made per dictionary field. Each column is qualified
					// by the alias of its sub-query's FROM item.
					RelationBetweenSubQuery r2r = new RelationBetweenSubQuery();
					r2r.setEqual(true);
					
					r2r.setLeftSubQuery(q);
					// The FROM item is cast to Table, so this path requires each sub-query to
					// select directly from a table.
					String alias = ((Table)q.getPlainSelect().getFromItem()).getAliasName();
					Column c1 = new Column(new Table(null, alias), groupColName1);
					r2r.setLeftColumn(c1);
					
					r2r.setRightSubQuery(q2);
					alias = ((Table)q2.getPlainSelect().getFromItem()).getAliasName();
					Column c2 = new Column(new Table(null, alias), groupColName2);
					r2r.setRightColumn(c2);
					
					un.add(r2r);
				}
			}
		}
		// Appending to the list from getRelations changes the passed-in querys, which is also the
		// return value.
		if (un != null)
			relations.addAll(un);

		return querys;
	}

	
	/**
	 * 1. 对查询进行排序
	 * 2. 通过查询的exist/not exist 满足需求优先
	 * 3. 对关联查询的字段，将未选出来的字段，进行添加临时列
	 */
	public static SubQuerys preProcessSubQuery(SubQuerys querys) {
		// Ordering runs first because the direction check below compares positions in the stored
		// order.
		orderSubQuerys(querys);
		
		List<SubQuery> order = querys.getQueryOrder();
		List<RelationBetweenSubQuery> relations = querys.getRelations();
		if (relations == null){
			return querys;
		}
		
		for (RelationBetweenSubQuery b : relations) {// 添加未选字段
			int index1 = order.indexOf(b.getLeftSubQuery());
			int index2 = order.indexOf(b.getRightSubQuery());
			// If the right sub-query comes later, the sides are swapped so the rest of the loop
			// works on the relation whose right side runs earlier. For example, left at 0 and
			// right at 3 gives a swap. Left at 2 and right at 0 keeps the relation as is.
			if (index2 > index1) { // 将字体表的方向调整处理
				b = b.exchangeLeftRight();
			}

			// RightColumn, must be in SubQuery
			SubQuery q1 = b.getLeftSubQuery();
			SubQuery q2 = b.getRightSubQuery();
			// 右表列必选(左表可能被合并删除)
			SelectExpressionItem right = q2.addColumn(b.getRightColumn(), true, null, false);
			// The relation keeps the select item that addColumn returned for its right column.
			b.setRightSelectItem(right);

			// The left column is not added when the left side is the main or an IN sub-query and
			// the right side is an IN sub-query.
			if ((q1.isMainSelect()||q1.isInSelect()) && q2.isInSelect()) {// LeftColumn,(in相关的left可能被合并删除)
				// Column can unmust, if q1 is main select or both in or exist
				
			} else {
				SelectExpressionItem left = q1.addColumn(b.getLeftColumn(), true, null, false);
				b.setLeftSelectItem(left);
			}
		}

		return querys;
	}

	private static void orderSubQuerys(SubQuerys querys) {
		// 如果可以使用Join的在前面，不能使用的在后面

		// 对查询子表列表进行排序
		List<SubQuery> allSubQuery = querys.getSubQuerys();
		// allList is a copy whose indexes stay fixed; logs[i] marks allList[i] as already placed
		// in queryOrder.
		final int l = allSubQuery.size();
		List<SubQuery> allList = new ArrayList<SubQuery>(l);
		allList.addAll(allSubQuery);
		boolean[] logs = new boolean[l];
		List<SubQuery> queryOrder = new ArrayList<SubQuery>(l);

		// query分组关联放前面, 尽量优先分组关联
		for (int i = 0; i < l; i++) {
			if (logs[i]) // 查询进来的
				continue;
			SubQuery s = allList.get(i);
			if (!s.isInSelect()) // 不是exist/not exist进来的
				continue;
			if (!s.isDefaultGroup()) // 默认分组
				continue;
			addSubQueryChain(allList, logs, queryOrder, i);
		}

		// Second pass: IN/exist sub-queries in a single-instance group, after those in the default
		// group.
		for (int i = 0; i < l; i++) {
			if (logs[i]) // 查询进来的
				continue;
			SubQuery s = allList.get(i);
			if (!s.isInSelect()) // 不是exist/not exist进来的
				continue;
			if (!s.isSingleGroup()) // 单体分组
				continue;
			addSubQueryChain(allList, logs, queryOrder, i);
		}

		// 先往前面放子查询
		for (int i = 0; i < l; i++) {
			if (logs[i]) // 查询进来的
				continue;
			SubQuery s = allList.get(i);
			if (!s.isInSelect()) // 不是exist/not exist进来的
				continue;

			addSubQueryChain(allList, logs, queryOrder, i);
		} // 排序

		// 在where条件中有OID, SOID的条件, 尽量放到前面
		if (queryOrder.size()<l) {
			List<SubQuery> oidHasQueryList = new ArrayList<SubQuery>(l);
			
			for (int i = 0; i < l; i++) {
				if (logs[i]) // 已经加入到前面列表
					continue;
				SubQuery s = allList.get(i);
				PlainSelect ps = s.getPlainSelect();
				Expression e = ps.getWhere();

				if (ParseHelper.getParsedSqlUtil().hasOIDOrSOIDInWhereExpression(e)) {
					addSubQueryChain(allList, logs, queryOrder, i);
					// oidHasQueryList tracks the sub-queries placed in these later steps, so
					// related ones can be pulled in next.
					oidHasQueryList.add(s);
				}
			}

			// 包含ref语法的子查询, 放前面一些
			for (int i = 0; i < l; i++) {
				if (logs[i]) // 已经加入到前面列表
					continue;
				SubQuery s = allList.get(i);
				PlainSelect ps = s.getPlainSelect();
				Expression e = ps.getWhere();

				if (ParseHelper.getParsedSqlUtil().hasRefOIDInWhereExpression(e)) {
					addSubQueryChain(allList, logs, queryOrder, i);
					oidHasQueryList.add(s);
				}
			}
			
			// 如果两个之前有关联，也放前面
			if (queryOrder.size()<l) {
				List<RelationBetweenSubQuery> relations = querys.getRelations();
				if (relations != null) {
					boolean change = true;
					// Repeats until a pass places nothing new. Each change marks a new logs entry,
					// so this loop runs at most l times with a change.
					while (change && allList.size()>0) {
						change = false;
						for (RelationBetweenSubQuery one : relations) {
							SubQuery right = one.getRightSubQuery();
							SubQuery left = one.getLeftSubQuery();
							// The contains check comes first because indexOf returns -1 for a
							// foreign sub-query, which would be an invalid logs index.
							if (allList.contains(left) && !logs[allList.indexOf(left)] && oidHasQueryList.contains(right)) {
								addSubQueryChain(allList, logs, queryOrder, allList.indexOf(left));
								oidHasQueryList.add(left);
								
								change = true;
							} else if (allList.contains(right) && !logs[allList.indexOf(right)] && oidHasQueryList.contains(left)) {
								addSubQueryChain(allList, logs, queryOrder, allList.indexOf(right));
								oidHasQueryList.add(right);
								change = true;
							}
						}
					}
				}
			}
			// 其他没有关联的
			if (queryOrder.size()<l) {
				// Whatever is still unplaced goes last, in list order.
				for (int i = 0; i < l; i++) {
					if (!logs[i]) {
						addSubQueryChain(allList, logs, queryOrder, i);
					}
				}
			}
		}
		
		// Finds the main sub-query and the first non-main sub-query whose first join is a left
		// join.
		int mainIndex = -1;
		int firstLeftJoinIndex = -1;
		int size = queryOrder.size();
		for (int i = 0; i < size; i++) {
			SubQuery q = queryOrder.get(i);
			if (q.isMainSelect()){
				mainIndex = i;
			}
			else if (firstLeftJoinIndex == -1 && q.getFirstJoinIsLeft()) {
				firstLeftJoinIndex = i;
			}
		}
		// Checked only when assertions are enabled; an empty order is the only case allowed
		// without a main sub-query.
		assert (mainIndex >= 0 || size == 0);

		// if mainIndex is exist, first left join's index is larger than mainIndex
		if (firstLeftJoinIndex != -1 && mainIndex > firstLeftJoinIndex) {
			// Moves the main sub-query directly in front of the first left-join sub-query. For
			// example, [A, LJ, B, Main] gives firstLeftJoinIndex 1 and mainIndex 3, which becomes
			// [A, Main, LJ, B].
			queryOrder.add(firstLeftJoinIndex, queryOrder.remove(mainIndex));
		}

		querys.setQueryOrder(queryOrder);
	}

	// 将左关联进来的子查询放到同一队列
	private static void addSubQueryChain(final List<SubQuery> allList, boolean[] logs, List<SubQuery> queryOrder, int index) {
		// s is marked and appended, and pos holds its index.
		logs[index] = true;
		SubQuery s = allList.get(index);
		queryOrder.add(s);
		int size = queryOrder.size();
		int pos = size - 1;
		// 左连接
		SubQuery left = s.getLeftJoinPerSubQuery();
		// Each left-join predecessor is inserted at pos, which pushes earlier inserts and s to the
		// right. The chain s←L1←L2 becomes [..., L2, L1, s]. The walk stops at the first
		// predecessor already placed. A predecessor missing from allList would give index -1 and
		// fail on logs.
		while (left != null) {
			index = allList.indexOf(left);
			if (logs[index]){
				break;
			}
			logs[index] = true;
			queryOrder.add(pos, left);
			left = left.getLeftJoinPerSubQuery();
		}
		
		// 再查询一次，多进去的吧
		pos = queryOrder.size() - 1;
		size = allList.size();
		for (int i = 0; i < size; i++) {
			if (logs[i])
				continue;
			
			SubQuery q = allList.get(i);
			if(q.inValuesForSubQuery == s){
				logs[i] = true;
				queryOrder.add(pos, allList.get(i));
			}
		}
	}


	public static QueryPlan getQueryPlan(SubQuerys querys) {
		QueryPlan plan = new QueryPlan(querys);
		// Reads the order stored by orderSubQuerys, so preProcessSubQuery must run before this.
		for (SubQuery q : querys.getQueryOrder()) {
			OneQuery oq = new OneQuery();
			oq.subQuery = q;
			plan.queryList.add(oq);

			List<RelationBetweenSubQuery> relations = querys.getRelations();
			if (relations == null || relations.size() == 0)
				continue;
			for (RelationBetweenSubQuery b : relations) {
				RelationBetweenSubQuery u = null;
				if (b.getLeftSubQuery() == q) { // b in q
					u = b;
				}
				if (u != null) {
					oq.addRelation(u);
					// A relation that is not an equality hides its right sub-query from the
					// result.
					if (!u.isEqual()){
						plan.addNotShowInResultQuery(u.getRightSubQuery());
					}
				}
			}
		}
		/* 对于关联查询，主查询中必须包含关联的字段 */
		for (OneQuery q : plan.queryList) {
			SubQuery sq = q.subQuery;
			if (q.relations != null) {
				for (RelationBetweenSubQuery b : q.relations) {
					// For relations whose right side is not an IN sub-query, the left column is
					// added to the left sub-query's select list.
					if (!b.getRightSubQuery().isInSelect()) {// 如果不是IN查询，需要将select增加字段, OID,SOID
																// 可能已经出现
						sq.addColumn(b.getLeftColumn(), false, null, false);

					}
				}
			}
		}

		for (OneQuery q : plan.queryList) {
			SubQuery sq = q.subQuery;
			PlainSelect ps = sq.getPlainSelect();
			List selectItems = ps.getSelectItems();
			if (selectItems == null) {
				selectItems = new ArrayList<>();
				ps.setSelectItems(selectItems);
			}

			// Gives each sub-query at least one select item: a constant 0 aliased AutoAddColumn.
			if (selectItems.size() == 0) {// 如果没有字段, 那么添加一个0即可 这种情况下主查询必须有
				SelectExpressionItem item = new SelectExpressionItem();
				item.setExpression(new LongValue("0"));
				item.setAlias("AutoAddColumn");
				selectItems.add(item);
			}

		}
		return plan;
	}

	public boolean isShowInResult(SubQuery q) {
		// Only notShowInResult is consulted here. Sub-queries in hasInOtherQuery still count as
		// shown, unlike in onlyOneQuery.
		if (this.notShowInResult != null && this.notShowInResult.size() != 0) {
			return !this.notShowInResult.contains(q);
		}
		return true;
	}

	/**
	 * 根据表名找子查询
	 */
	public int getQueryIndexByTableName(String tbName, String columnName) {
		// The bound is the plan size, but positions are taken from getSubQuerys. The result is an
		// index in that list, and it is always -1 before getQueryPlan has filled queryList.
		int count = this.queryList.size();
		for (int i = 0; i < count; i++) {
			SubQuery sq = querys.getSubQuerys().get(i);
			if (sq.hasTableNameDeep(tbName) && sq.hasColumnName(columnName))
				return i;
		}

		return -1;
	}

	/**
	 * Returns the first sub-query whose aliases include aliasName, using the same indexing as the
	 * table-name lookup.
	 */
	public int getQueryIndexByAliasName(String aliasName) {
		int count = this.queryList.size();
		for (int i = 0; i < count; i++) {
			SubQuery sq = querys.getSubQuerys().get(i);
			if (sq.hasAliasName(aliasName))
				return i;
		}

		return -1;
	}


	public String toAssertString() {
		StringBuilder sb = new StringBuilder(1024);
		int size = this.queryList.size();

		for (int i = 0; i < size; i++) {
			OneQuery q = this.queryList.get(i);
			String str = q.getSubQuery().getPlainSelect().toString();
			// A line break is added before FROM or WHERE only when its first occurrence lies past
			// character 100, so short statements stay on one line.
			if (str.indexOf(" FROM ") > 100)
				str = str.replaceAll(" FROM ", " \n    FROM ");
			if (str.indexOf(" WHERE ") > 100)
				str = str.replaceAll(" WHERE ", " \n    WHERE ");

			sb.append(i).append(". ").append(str).append("\n");
			if (q.getRelations() != null)
				sb.append(q.getRelations().toString()).append("\n");
			if (q.getSubQuery().getLeftJoinCondition() != null)
				sb.append("    LeftJoinCondition: ").append(q.getSubQuery().getLeftJoinCondition()).append("\n");
		}

		// After the per-query lines come the calculated items, the items calculated before
		// grouping and the extended HAVING expression, each only when set.
		if (this.querys.getCalcItemsBeforeGroup() != null) {
			sb.append("CalcItemsBeforeGroup:").append(this.querys.getCalcItemsBeforeGroup()).append("\n");
		}
		if (this.querys.getCalcItems() != null) {
			sb.append("CalcItems:").append(this.querys.getCalcItems()).append("\n");
		}
		if (this.querys.getExtendHavingExpression() != null) {
			sb.append("ExtendHaving:").append(this.querys.getExtendHavingExpression()).append("\n");
		}
		return sb.toString();
	}

	@Override
	public String toString() {
		return this.toAssertString();
	}

}
