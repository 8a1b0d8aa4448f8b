/*
 * Replaces each join whose right side is a subquery with joins on that subquery's own tables. The
 * new joins are queued as InsertJoin entries in the shared ChangedFromItems rather than written
 * into the join list. For each such join, a new join on the subquery's FROM item copies the inner
 * and left flags, the subquery's own joins are queued after it, and the subquery is recorded as
 * deleted. Union bodies and subqueries marked no-split are skipped.
 */
package com.vellelia.yes.mid.mysqls.processselect.regular.actions.plain;

import net.dallatro.jsqlparser.query.extend.ParseHelper;
import com.vellelia.yes.mid.mysqls.processselect.ChangedFromItems;
import com.vellelia.yes.mid.mysqls.processselect.DeletedSubSelect;
import com.vellelia.yes.mid.mysqls.processselect.InsertJoin;

import java.util.List;

import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

/**
 * 插入连接表的处理
 */
@SuppressWarnings("unchecked")
public class InsertJoinAction  extends AbstractPlainAction {
	
	private ChangedFromItems changedFromItems;
	
	public InsertJoinAction(PlainSelect plainSelect, ChangedFromItems changedFromItems) {
		super(plainSelect);
		this.changedFromItems = changedFromItems;
	}
	
	@Override
	public void doAction() {
		List<Join> joins = plainSelect.getJoins();
		// The join list is not modified inside this loop, so its size is read once.
		int joinSize = joins != null ? joins.size() : 0;
		for(int i =0; i < joinSize; i++) {
			Join join = joins.get(i);
			FromItem joinFormItem = join.getRightItem();
			if (joinFormItem instanceof SubSelect) {
				SelectBody subSelectBody = ((SubSelect)joinFormItem).getSelectBody();
				if (subSelectBody instanceof Union) {
					continue ;
				}
				PlainSelect subPlainSelect = (PlainSelect)subSelectBody;
				if (subPlainSelect.isNoSplit()) {	// 跳过标记为不拆分的子查询
					continue ;
				}
				// 创建新查询
				Join newJoin = new Join();
				newJoin.setRightItem(subPlainSelect.getFromItem());
				newJoin.setInner(join.isInner());
				newJoin.setLeft(join.isLeft());
				// Every InsertJoin built from this join receives the join that follows it, or null
				// when this is the last join.
				Join nextJoin = i < joinSize -1 ? joins.get(i + 1) : null;
				// For a LEFT join the subquery's WHERE goes into the new ON clause, so it filters
				// only the joined rows. Otherwise the combined condition is passed to InsertJoin
				// separately and the new join gets no ON clause.
				if (join.isLeft()) {
					newJoin.setOnExpression(ParseHelper.getParsedSqlUtil().newAndExpression(join.getOnExpression(), subPlainSelect.getWhere()));
					changedFromItems.addInsertJoin(plainSelect, new InsertJoin(newJoin, null, plainSelect, nextJoin));
				}else {
					changedFromItems.addInsertJoin(plainSelect, new InsertJoin(newJoin, ParseHelper.getParsedSqlUtil().newAndExpression(join.getOnExpression(), subPlainSelect.getWhere()), plainSelect, nextJoin));
				}
				// 处理子查询连接信息
				if (subPlainSelect.getJoins() != null) {
					for(Object tmp2 : subPlainSelect.getJoins()) {
						((Join)tmp2).setParentLeftJoin(join.isLeft());
						changedFromItems.addInsertJoin(plainSelect, new InsertJoin((Join) tmp2, null, plainSelect, nextJoin));
					}
				}
				changedFromItems.addDeletedSubSelect(plainSelect, new DeletedSubSelect((SubSelect)joinFormItem, plainSelect));
			}
		}
	}

}
