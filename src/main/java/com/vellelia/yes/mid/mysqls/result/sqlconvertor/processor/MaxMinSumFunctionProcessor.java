/*
 * Queues changes that move an aggregate's inputs into aliased select items. In the simple case the
 * whole call is copied into one new item, and the call's argument is replaced by that alias while
 * its name stays. Otherwise each column the call depends on gets its own aliased item, the column
 * reference is renamed to that alias, and GROUP BY removal is queued. Either way, a
 * RemoveActionsAfterGroup change is appended last for the same select.
 */
package com.vellelia.yes.mid.mysqls.result.sqlconvertor.processor;

import net.dallatro.jsqlparser.query.extend.ParseHelper;
import com.vellelia.yes.mid.mysqls.result.sqlconvertor.ISelectFunctionProcessor;
import com.vellelia.yes.mid.mysqls.result.sqlconvertor.change.AddSelectItemChange;
import com.vellelia.yes.mid.mysqls.result.sqlconvertor.change.IConvertChange;
import com.vellelia.yes.mid.mysqls.result.sqlconvertor.change.ModifyColumnName;
import com.vellelia.yes.mid.mysqls.result.sqlconvertor.change.ModifyFunctionChange;
import com.vellelia.yes.mid.mysqls.result.sqlconvertor.change.RemoveActionsAfterGroup;
import com.vellelia.yes.mid.mysqls.result.sqlconvertor.change.RemoveGroupBy;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;

public class MaxMinSumFunctionProcessor implements ISelectFunctionProcessor {

    @Override
    public void process(Function function, boolean bSimple, List<IConvertChange> changes, PlainSelect plainSelect, SelectSqlInfo sqlInfo) {
        // bSimple comes from the caller and picks between copying the whole call and copying each
        // column it uses.
        if (bSimple) {
            doSimpleProcess(function, changes, plainSelect, sqlInfo);
        } else {
            doComplexProcess(function, changes, plainSelect, sqlInfo);
        }
        // 去掉group by后面的分量，使结果面变大。主要是Having，如果需要精确的话，需要手工处理
        changes.add(new RemoveActionsAfterGroup(plainSelect, sqlInfo));
    }

    private void doSimpleProcess(Function function, List<IConvertChange> changes, PlainSelect plainSelect, SelectSqlInfo sqlInfo) {
        // The cloned call keeps the original arguments even after the queued ModifyFunctionChange
        // replaces them on the original node.
        Expression cloneExpression = ParseHelper.getParsedSqlUtil().cloneExpression(function);
        SelectExpressionItem newSelectItem = new SelectExpressionItem();
        newSelectItem.setExpression(cloneExpression);

        String newAlias = ISelectFunctionProcessor.toPrimaryAlias(function.toString(), changes.size());
        newSelectItem.setAlias(newAlias);

        changes.add(new AddSelectItemChange(newSelectItem, plainSelect, sqlInfo));

        ExpressionList expList = new ExpressionList();
        Column newColumn = new Column(null, newAlias);
        List<Expression> expressions = Collections.<Expression>singletonList(newColumn);
        expList.setExpressions(expressions);

        // The call keeps its name; for example, max(price) adds the item max(price) under a new
        // alias and becomes max(alias).
        changes.add(new ModifyFunctionChange(function, function.getName(), expList));
    }

    private void doComplexProcess(Function function, List<IConvertChange> changes, PlainSelect plainSelect, SelectSqlInfo sqlInfo) {
        // 找出所有的Column依赖项，逐个加入选择项并改为引用其别名
        List<Column> linkedColumns = new ArrayList<>();
        // The helper fills linkedColumns. If the function references no columns, the loop does
        // nothing, and only RemoveActionsAfterGroup is queued for this function.
        ParseHelper.getParsedSqlUtil().fetchExpressionLinkedColumns(function, linkedColumns);
        for (Column column : linkedColumns) {
            // The column is cloned because ModifyColumnName later renames the original node in
            // place and drops its table, while the added item must keep the original column.
            Column cloneColumn = (Column)ParseHelper.getParsedSqlUtil().cloneExpression(column);
            SelectExpressionItem newSelectItem = new SelectExpressionItem();
            newSelectItem.setExpression(cloneColumn);

            // changes grows by three per column, so each column in one call is passed a different
            // count; starting from an empty list, the columns get 0, 3 and 6.
            String newAlias = ISelectFunctionProcessor.toPrimaryAlias(column.toString(), changes.size());
            newSelectItem.setAlias(newAlias);

            changes.add(new AddSelectItemChange(newSelectItem, plainSelect, sqlInfo));
            changes.add(new ModifyColumnName(column, newAlias));
            // One RemoveGroupBy is queued per column. Each sets the same list to null, so repeats
            // have no further effect.
            changes.add(new RemoveGroupBy(plainSelect));
        }
    }
}
