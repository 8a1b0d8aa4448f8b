/*
 * Rewrites a count call into a sum over a new aliased select item that holds a copy of the
 * original count. As with the other processors, nothing is applied here. Two changes are appended
 * in order: the select item with the cloned call, then the renaming of the original call to sum
 * with the alias column as its only argument. bSimple is ignored.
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

public class CountFunctionProcessor implements ISelectFunctionProcessor {

    @Override
    public void process(Function function, boolean bSimple, List<IConvertChange> changes, PlainSelect plainSelect, SelectSqlInfo sqlInfo) {
        // The call is cloned before the queued ModifyFunctionChange renames and re-parameterises
        // the original node, so the new item keeps the original count.
        Expression cloneExpression = ParseHelper.getParsedSqlUtil().cloneExpression(function);
        SelectExpressionItem newSelectItem = new SelectExpressionItem();
        newSelectItem.setExpression(cloneExpression);

        String newAlias = ISelectFunctionProcessor.toPrimaryAlias(function.toString(), changes.size());
        newSelectItem.setAlias(newAlias);

        changes.add(new AddSelectItemChange(newSelectItem, plainSelect, sqlInfo));
        
        ExpressionList expList = new ExpressionList();

        Column newCountColumn = new Column(null, newAlias);
        List<Expression> expressions = Collections.<Expression>singletonList(newCountColumn);
        expList.setExpressions(expressions);
        // For example, count(id) yields an added item count(id) under a new alias, and the
        // original call becomes sum(alias), totalling the counts held in that column.
        changes.add(new ModifyFunctionChange(function, "sum", expList));
    }
}
