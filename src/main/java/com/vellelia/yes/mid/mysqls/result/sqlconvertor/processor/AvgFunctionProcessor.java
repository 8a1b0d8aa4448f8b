/*
 * Rewrites an aggregate call so that it reads from a new aliased select item holding a copy of the
 * original call. process does not edit the query itself. It appends two changes to the caller's
 * list: first the new item with the cloned call, then an edit of the original call that keeps its
 * name and makes the alias column its only argument. The bSimple flag is not read.
 */
package com.vellelia.yes.mid.mysqls.result.sqlconvertor.processor;

import net.dallatro.jsqlparser.query.extend.ParseHelper;
import com.vellelia.yes.mid.mysqls.result.sqlconvertor.ISelectFunctionProcessor;
import com.vellelia.yes.mid.mysqls.result.sqlconvertor.change.AddSelectItemChange;
import com.vellelia.yes.mid.mysqls.result.sqlconvertor.change.IConvertChange;
import com.vellelia.yes.mid.mysqls.result.sqlconvertor.change.ModifyFunctionChange;
import com.vellelia.yes.mid.mysqls.sql.SelectSqlInfo;

import java.util.Collections;
import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;

public class AvgFunctionProcessor implements ISelectFunctionProcessor {

    @Override
    public void process(Function function, boolean bSimple, List<IConvertChange> changes, PlainSelect plainSelect, SelectSqlInfo sqlInfo) {
        // The clone is taken now, while the function still has its original arguments.
        // ModifyFunctionChange later edits the original node, so without a clone the new select
        // item would also show the rewritten call.
        Expression cloneExpression = ParseHelper.getParsedSqlUtil().cloneExpression(function);
        SelectExpressionItem newSelectItem = new SelectExpressionItem();
        newSelectItem.setExpression(cloneExpression);

        // The current size of changes is passed in, so successive calls that append to the same
        // list pass different counts; with three changes already queued the count is 3.
        String newAlias = ISelectFunctionProcessor.toPrimaryAlias(function.toString(), changes.size());
        newSelectItem.setAlias(newAlias);

        changes.add(new AddSelectItemChange(newSelectItem, plainSelect, sqlInfo));
        ExpressionList expList = new ExpressionList();

        // A null table makes the argument a bare column naming the alias. For example, avg(price)
        // becomes avg(alias), where alias labels the added item holding the copied avg(price).
        Column newCountColumn = new Column(null, newAlias);
        List<Expression> expressions = Collections.<Expression>singletonList(newCountColumn);
        expList.setExpressions(expressions);
        changes.add(new ModifyFunctionChange(function, function.getName(), expList));
    }
}
