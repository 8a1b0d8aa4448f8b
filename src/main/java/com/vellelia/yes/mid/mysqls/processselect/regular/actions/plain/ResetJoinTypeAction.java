/*
 * Turns LEFT joins of a plain select into INNER joins when their null-padded rows could not
 * survive anyway. This checks the WHERE clause and the ON clauses of later inner joins.
 */
package com.vellelia.yes.mid.mysqls.processselect.regular.actions.plain;

import net.dallatro.jsqlparser.query.extend.ParseHelper;

import java.util.List;

import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;

/**
 * 重置连接类型
 */
@SuppressWarnings("unchecked")
public class ResetJoinTypeAction extends AbstractPlainAction {

	public ResetJoinTypeAction(PlainSelect plainSelect) {
		super(plainSelect);
	}
	
	@Override
	public void doAction() {
		List<Join> joins = plainSelect.getJoins();
		int joinSizeTmp = joins != null ? joins.size() : 0;
		/**
		 * 处理左连接
		 * 如果有外表的字段出现在where表达式中，并且不是is null, 需要将外连接改为内连接
		 * 如果左连接后面发现内连接,并且内连接的on中有左连接表的字段， 则也会优化成内连接
		 */
		for(int i=joinSizeTmp -1; i >= 0; i--) {
			Join join = joins.get(i);
			if (join.isLeft()) {
				if (!ParseHelper.getParsedSqlUtil().isUseTableNotIsNull(plainSelect.getWhere(), join.getRightItem())) {// where中未以非is null的方式使用右侧表
					for(int j= i+1; j < joinSizeTmp; j++) {
						Join afterJoin = joins.get(j);
						// Only joins that are not left, right or full count, including ones
						// already turned INNER by this loop.
						if (!afterJoin.isLeft() && !afterJoin.isRight() && !afterJoin.isFull()) {
							/**
							 * 如果on的条件包含了左连接表中的字段，则也要改为inner join
							 */
							if (ParseHelper.getParsedSqlUtil().isUseTableNotIsNull(afterJoin.getOnExpression(), join.getRightItem())) {
								join.setInner(true);
								join.setLeft(false);
								// One matching later join is enough, so the search stops there.
								break;
							}
						}	
					}
				}else {
					join.setInner(true);
					join.setLeft(false);
				}
			}
		}
	}

}
