/*
 * Evaluates parsed SQL expressions by pointing one shared evaluation context at a row and handing
 * the expression to a visitor built around that same context. The positioning overloads change the
 * context's row before calculating, so later calls to the plain overloads read whichever row was
 * set last.
 */
package com.vellelia.yes.mid.mysqls.result.eval;

import net.dallatro.jsqlparser.query.extend.ParseHelper;
import com.vellelia.yes.mid.mysqls.result.eval.context.ISQLEvalContext;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetAndPos;
import com.vellelia.yes.mid.mysqls.resultset.ResultSetGetObjectByPos;

import net.dallatro.jsqlparser.JSQLParserException;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.parser.ParseException;

public class JSqlExpressionExecutor{
	
	private ISQLEvalContext context;
	
	private ExpressionExecuteVisitor executeVisitor;
	
	public JSqlExpressionExecutor(ISQLEvalContext context) {
		this.context = context;
		this.executeVisitor = new ExpressionExecuteVisitor(this.context);
	}

	public ISQLEvalContext getContext() {
		return this.context;
	}
	
	public Object eval(Expression exp,ResultSetGetObjectByPos rs,int rowIndex) {
		context.setResultSetPos(new ResultSetAndPos(rs,rowIndex));
		
		return this.executeVisitor.calcExpression(exp);
	}
	
	public Object eval(Expression exp,ResultSetAndPos rsPos) {
		context.setResultSetPos(rsPos);
		
		return this.executeVisitor.calcExpression(exp);
	}
	
	/**
	 * Uses the row the context already holds, so a positioning overload or setResultSetPos must
	 * come first if the expression reads columns.
	 */
	public Object eval(Expression exp) {
		return this.executeVisitor.calcExpression(exp);
	}
	
	/**
	 * Parses the text with the shared parser helper, then evaluates it at the current context row.
	 */
	public Object eval(String sExp) throws JSQLParserException, ParseException {
		Expression exp = ParseHelper.getParsedSqlUtil().parseExpresssion(sExp);
		
		return eval(exp);
	}
}
