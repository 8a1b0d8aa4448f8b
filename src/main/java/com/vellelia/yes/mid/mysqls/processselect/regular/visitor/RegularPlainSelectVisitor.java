/*
 * Runs the base select visit, skipping any PlainSelect marked no-split and, in a UNION, visiting
 * only members that are neither single-table nor in the same single group.
 */
package com.vellelia.yes.mid.mysqls.processselect.regular.visitor;

import net.dallatro.jsqlparser.query.extend.ParseHelper;

import java.util.List;

import net.dallatro.jsqlparser.base.IElementVisitor;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Union;

public class RegularPlainSelectVisitor extends BasePlainSelectVisitor {

    public RegularPlainSelectVisitor(IElementVisitor plainActionVisitor) {
        super(plainActionVisitor );
    }

    /**
     * 重载visit的方法实现，标记为不拆分的查询直接跳过
     * @param plainSelect
     */
    @Override
    public void visit(PlainSelect plainSelect) {
        // A no-split select is left untouched, without delegating to the base visit.
        if (plainSelect.isNoSplit()) {
            return;
        }
        super.visit(plainSelect);
    }

    /**
     * 只处理不属于单表或同一单分组的子查询
     */
    @Override
    public void visit(Union union) {
        List plainSelects = union.getPlainSelects();
        int len = plainSelects.size();
        // Union members that are single-table or in the same single group are skipped; the rest go
        // through this visitor, so the no-split check applies to them too.
        for (int i = 0; i < len; ++i) {
            PlainSelect plainSelect = (PlainSelect) plainSelects.get(i);
            if (!ParseHelper.getParsedSqlUtil().isSingleTableOrSameSingleGroup(plainSelect)) {
                plainSelect.accept(this);
            }
        }
    }
}
