/*
 * Gives the condition convertor its bound parameter values, the mapping from table and column to
 * group field key, and the evaluation of IN subqueries into value lists.
 */
package com.vellelia.yes.mid.mysqls.route.service.convert.group;

import com.vellelia.yes.mid.connection.dbmanager.mysqls.Parameters;

import java.util.List;

import net.dallatro.jsqlparser.expression.operators.relational.ExpressionList;

public interface IGroupConditionContext {
    public Parameters getParameters();
    public String getGroupFieldKey(String tableName, String fieldColumn);
    public ExpressionList parseSubSelect2List(String subSelect, List<Object> argValues) throws Throwable;
}
