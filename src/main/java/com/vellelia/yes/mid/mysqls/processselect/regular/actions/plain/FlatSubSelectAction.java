/*
 * Collapses a derived table in a plain select's FROM clause into the outer query, moving the inner
 * query's FROM item, joins and conditions up one level. doAction acts only when the FROM item is a
 * subquery whose body is a plain select with its own FROM. SqlRegularUtil then picks one of two
 * merges: one keeps the outer select list and pulls up joins, DISTINCT and WHERE; the other also
 * takes the inner select list, GROUP BY, HAVING and ORDER BY. Both record the removed subquery in
 * the shared ChangedFromItems.
 */
package com.vellelia.yes.mid.mysqls.processselect.regular.actions.plain;

import net.dallatro.jsqlparser.query.extend.ParseHelper;
import com.vellelia.yes.mid.mysqls.processselect.ChangedFromItems;
import com.vellelia.yes.mid.mysqls.processselect.DeletedSubSelect;
import com.vellelia.yes.mid.mysqls.processselect.regular.util.SqlRegularUtil;

import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SubSelect;

/**
 * 拉平查询
 */
public class FlatSubSelectAction extends AbstractPlainAction {
	
	private ChangedFromItems changedFromItems;
	
	public FlatSubSelectAction(PlainSelect plainSelect, ChangedFromItems changedFromItems) {
		super(plainSelect);
		this.changedFromItems = changedFromItems;
	}
	
	@Override
	public void doAction() {
		FromItem fromItem = plainSelect.getFromItem();
		if (!(fromItem instanceof SubSelect)) {
			return ;
		}
		SubSelect subSelect = (SubSelect) fromItem;
		SelectBody subSelectBody = subSelect.getSelectBody();
		if (subSelectBody instanceof PlainSelect && ((PlainSelect)subSelectBody).getFromItem() != null) {
			if (SqlRegularUtil.isNeedFlatSubSelect4AllColumns(plainSelect)) {
				flatSubSelect4AllColumns(subSelect);
			}else {
				flatSubSelect(subSelect);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	private void flatSubSelect(SubSelect subSelect) {
		List<Join> joins = plainSelect.getJoins();
		SelectBody subSelectBody = subSelect.getSelectBody();
		PlainSelect subPlainSelect = (PlainSelect)subSelectBody;
		if (subPlainSelect.getJoins() != null) {	// 需要连接从表
			if (joins != null) {
				// Inner joins go in at index 0, so they precede the outer joins and stay next to
				// the FROM item they were written against.
				joins.addAll(0, subPlainSelect.getJoins());
			}else {
				joins = subPlainSelect.getJoins();
				plainSelect.setJoins(joins);
			}
		}
		// The inner DISTINCT is copied only when the outer query has none of its own.
		if (subPlainSelect.getDistinct() != null && plainSelect.getDistinct() == null) {
			plainSelect.setDistinct(subPlainSelect.getDistinct());
		}
		if (subPlainSelect.getWhere() != null) {
			// Outer and inner WHERE are joined with AND; e.g. outer a = 1 over inner b = 2 gives a
			// = 1 AND b = 2.
			plainSelect.setWhere(ParseHelper.getParsedSqlUtil().newAndExpression(plainSelect.getWhere(), subPlainSelect.getWhere()));
		}
		// Records the removed subquery against this select in the shared ChangedFromItems, so
		// later steps can see it was flattened away.
		changedFromItems.addDeletedSubSelect(plainSelect, new DeletedSubSelect(subSelect, plainSelect));
		plainSelect.setFromItem(subPlainSelect.getFromItem());
	}
	
	@SuppressWarnings("unchecked")
	private void flatSubSelect4AllColumns(SubSelect subSelect) {
		SelectBody subSelectBody = subSelect.getSelectBody();
		if (subSelectBody instanceof PlainSelect && ((PlainSelect)subSelectBody).getFromItem() != null) {	// 只处理有From的子查询
			PlainSelect subPlainSelect = (PlainSelect)subSelectBody;
			// The inner select list replaces the outer one entirely.
			plainSelect.setSelectItems(subPlainSelect.getSelectItems()); // 第2层的查询操作列
			// 处理特殊的列
			plainSelect.setDistinct(subPlainSelect.getDistinct());
			plainSelect.setFromItem(subPlainSelect.getFromItem());
			plainSelect.setJoins(subPlainSelect.getJoins());
			List<Join> joins = plainSelect.getJoins();
			if (joins != null) {
				List<FromItem> findTables = new ArrayList<FromItem>();
				// At this point the WHERE is still only the outer one, since the inner WHERE is
				// ANDed in further down. Inner tables it uses other than in IS NULL tests are
				// collected, and a join to such a table becomes INNER, because that condition
				// already discards the null-padded rows a left join adds.
				ParseHelper.getParsedSqlUtil().findTablesByWhereExpressionExceptIsNull(subPlainSelect, plainSelect.getWhere(), findTables);
				for(Object tmp : joins) {
					Join join = (Join)tmp;
					FromItem joinFormItem = join.getRightItem();
					if (findTables.contains(joinFormItem)) {	// 包含在里面,需要改为内部连接
						join.setInner(true);
						join.setLeft(false);
					}
				}
			}
			// GROUP BY is replaced by the inner one even when the inner query has none.
			plainSelect.setGroupByColumnReferences(subPlainSelect.getGroupByColumnReferences()); // 第2层的查询
			plainSelect.setWhere(ParseHelper.getParsedSqlUtil().newAndExpression(plainSelect.getWhere(), subPlainSelect.getWhere())); // 第1层和第2层的查询条件为AND关系
			// HAVING clauses of both levels are combined with AND, like the WHERE above.
			plainSelect.setHaving(ParseHelper.getParsedSqlUtil().newAndExpression(plainSelect.getHaving(), subPlainSelect.getHaving()));
			if (plainSelect.getOrderByElements() == null && subPlainSelect.getOrderByElements() != null) {	// 只在第1层不存在的情况下才以第2层的内容替换
				plainSelect.setOrderByElements(subPlainSelect.getOrderByElements());
			}
			changedFromItems.addDeletedSubSelect(plainSelect, new DeletedSubSelect(subSelect, plainSelect));
		}
	}

}
