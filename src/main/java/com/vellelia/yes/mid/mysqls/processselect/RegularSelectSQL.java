/*
 * Normalises a parsed SELECT in a fixed sequence. Repeated aliases are removed, the root source of
 * the resulting Select is rebound, subqueries that must not be split are marked, the RegularSql
 * visitor rewrites the body, and sums nested inside sum are renamed. The Select returned by the
 * alias step is the one worked on and returned.
 */
package com.vellelia.yes.mid.mysqls.processselect;

import com.vellelia.yes.mid.dbmanager.interceptor.stage.visitor.BaseExpressionVisitor;

import java.sql.SQLException;
import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.query.extend.ParseHelper;
import net.dallatro.jsqlparser.statement.select.FromItem;
import net.dallatro.jsqlparser.statement.select.Join;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Select;
import net.dallatro.jsqlparser.statement.select.SelectBody;
import net.dallatro.jsqlparser.statement.select.SubSelect;

public class RegularSelectSQL {
    private RegularSelectSQL() {}

    /**
     * Shared instance; the class has no fields.
     */
    public static final RegularSelectSQL instance = new RegularSelectSQL();


    public Select regularSelectSQL(Select select) throws SQLException {
        Select newSelect = RemoveRepeatAliasSelectSQL.instance.removeRepeatAliasSelectSQL(select);
        ParseHelper.rebindRootSource(newSelect);
      
        SelectBody selectBody = newSelect.getSelectBody();
        // Marking runs before RegularSql, so the noSplit flags are already set when that visitor
        // runs.
        markNoSplitSubSelects(selectBody);
      
        selectBody.accept(new RegularSql(selectBody));
      
        replaceSumWithCoalesce(selectBody);
      
        return newSelect;
    }

    private void markNoSplitSubSelects(SelectBody selectBody) {
        selectBody.accept(new BaseExpressionVisitor() {
            @Override
            public void visit(PlainSelect plainSelect) {
                List<Join> joins = plainSelect.getJoins();
                for (int i = 0, size = (joins == null ? 0 : joins.size()); i < size; i++) {
                    Join join = joins.get(i);
                    FromItem rightItem = join.getRightItem();
                    if (rightItem instanceof SubSelect) {
                        if (((SubSelect) rightItem).getSelectBody() instanceof PlainSelect) {
                           PlainSelect ls = (PlainSelect) ((SubSelect) rightItem).getSelectBody();
                           // A LEFT-joined subquery is marked no-split when it has its own joins
                           // or a statistical function among its select items. DISTINCT or GROUP
                           // BY mark any joined subquery, whatever the join type.
                           if (join.isLeft()) {
                               if (ls.getJoins() != null || ParseHelper.getParsedSqlUtil().hasStatisticalFunction(ls.getSelectItems())) {
                                   ls.setNoSplit(true);
                               }
                           }
                           if (ls.getDistinct() != null || ls.getGroupByColumnReferences() != null) {
                               ls.setNoSplit(true);
                           }
                        }
                    }
                }

                // 存在 join 时, 将 from 中不可拆分的子查询移至 join 中
                FromItem fromItem = plainSelect.getFromItem();
                // Applies only when the outer select has joins. A FROM subquery with a statistical
                // function, DISTINCT or GROUP BY is marked no-split, the FROM slot takes the node
                // from genSubSelect0, and the original subquery becomes a simple join at position
                // 0. The join loop above has already run, so this moved subquery is marked here
                // rather than by that loop.
                if (fromItem instanceof SubSelect
                        && ((SubSelect) fromItem).getSelectBody() instanceof PlainSelect
                        && joins != null) {
                    PlainSelect ls = (PlainSelect) ((SubSelect) fromItem).getSelectBody();
                    if (ParseHelper.getParsedSqlUtil().hasStatisticalFunction(ls.getSelectItems()) || ls.getDistinct() != null || ls.getGroupByColumnReferences() != null) {
                        ls.setNoSplit(true);
                        plainSelect.setFromItem(ParseHelper.getParsedSqlUtil().genSubSelect0());
                        Join join = new Join();
                        join.setRightItem(fromItem);
                        join.setSimple(true);
                        // The joins list must be mutable for this insertion.
                        joins.add(0, join);
                    }
                }

                // Delegating after the rewrite means the base visitor sees the updated FROM item
                // and join list.
                super.visit(plainSelect);
            }
        });
    }

    /**
     * sum 的第一个参数中嵌套的 sum 函数改名为 COALESCE
     */
    private void replaceSumWithCoalesce(SelectBody selectBody) {
        selectBody.accept(new BaseExpressionVisitor() {
            @Override
            public void visit(Function function) {
                // Only the first argument of a sum is searched; for example, SUM(SUM(x)) becomes
                // SUM(COALESCE(x)). The outer sum must have at least one parameter, because
                // element 0 is read without a check.
                if ("sum".equalsIgnoreCase(function.getName())) {
                    ((Expression)function.getParameters().getExpressions().get(0)).accept(new BaseExpressionVisitor() {
                        @Override
                        public void visit(Function function) {
                            if ("sum".equalsIgnoreCase(function.getName())) {
                                function.setName("COALESCE");
                            }
                            super.visit(function);
                        }
                    });
                }
        
                // A function renamed by the inner search no longer matches sum, so if the walk
                // reaches it here it is not treated as an outer sum again.
                super.visit(function);
            }
        });
    }
}
