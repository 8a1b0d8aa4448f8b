/*
 * Walks a parsed SELECT tree and runs regular actions on each plain select. The FROM item and each
 * joined item are visited before the select itself, so nested subselects are handled innermost
 * first. A union sends each branch back through the plain-select visit, except branches the parse
 * helper reports as single-table or same-group. Table and subjoin visits do nothing.
 */
package com.vellelia.yes.mid.mysqls.processselect.regular.visitor;

import net.dallatro.jsqlparser.query.extend.ParseHelper;
import com.vellelia.yes.mid.mysqls.processselect.regular.IRegularAction;

import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.schema.Table;
import net.dallatro.jsqlparser.statement.select.FromItemVisitor;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectVisitor;
import net.dallatro.jsqlparser.statement.select.SubJoin;
import net.dallatro.jsqlparser.statement.select.SubSelect;
import net.dallatro.jsqlparser.statement.select.Union;

public class RegularSQLVisitor implements SelectVisitor, FromItemVisitor {

	public void visit(SubSelect sub) {
		sub.getSelectBody().accept(this);
	}

	public void visit(PlainSelect select) {
		// Returning here also skips any subselects nested in this select's FROM item and joins.
		if (select.isNoSplit()) {
			return;
		}
		if (select.getFromItem() != null) {
			select.getFromItem().accept(this);
		}
		List joins = select.getJoins();
		// A null join list counts as zero joins, so the loop is skipped.
		int joinSizeTmp = joins != null ? joins.size() : 0;
		for (int i = 0; i < joinSizeTmp; i++) {
			Join join = (Join) joins.get(i);
			join.getRightItem().accept(this);
		}
		// Runs after the children, so for SELECT ... FROM (SELECT ...) the inner select is
		// processed first.
		process(select);
	}

	public void visit(Union union) {
		List<?> plainSelects = union.getPlainSelects();
		int len = plainSelects.size();
		for (int i = 0; i < len; i++) {
			PlainSelect plainSelect = (PlainSelect) plainSelects.get(i);
			// 单个表顺便带着分组排序或者顺序一致的则不处理
			if (ParseHelper.getParsedSqlUtil().isSingleTableOrSameSingleGroup(plainSelect)) {
				continue;
			}
			// Re-enters the plain-select visit, so the no-split check still applies to union
			// branches.
			plainSelect.accept(this);
		}
	}

	private void process(PlainSelect plainSelect) {
		List<IRegularAction> plainActions = createPlainRegularActions(plainSelect);
		for (IRegularAction plainAction : plainActions) {
			plainAction.doAction();
		}
	}

	// Currently no regular actions are created.
	private List<IRegularAction> createPlainRegularActions(PlainSelect plainSelect) {
		List<IRegularAction> plainActions = new ArrayList<IRegularAction>();
		return plainActions;
	}

	/**
	 * Plain tables have no select body, so there is nothing to descend into.
	 */
	public void visit(Table tableName) {
	}

	public void visit(SubJoin subjoin) {
	}

}
