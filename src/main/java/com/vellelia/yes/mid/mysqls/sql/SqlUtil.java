/*
 * Two static helpers walk an expression tree by running a JSqlParser ExpressionDeParser subclass
 * over it. One counts the JDBC ? placeholders. The other throws as soon as it meets a function
 * call whose name matches a forbidden list, ignoring case.
 */
package com.vellelia.yes.mid.mysqls.sql;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.expression.Function;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.util.deparser.ExpressionDeParser;

public class SqlUtil {
    public static int getJdbcParameterCount(Expression expression) {
        // A one-element array acts as a counter the anonymous visitor can change, since captured
        // locals must be effectively final.
        final int[] counter = new int[1];
        counter[0] = 0;
        
        ExpressionDeParser edp = new ExpressionDeParser() {
            @Override
            public void visit(JdbcParameter jdp) {
                super.visit(jdp);
                counter[0]++;
            }
        };
        // The deparser writes SQL text as it visits, so it needs a buffer; the text is thrown
        // away, and only the counter matters.
        edp.setBuffer(new StringBuffer(512));
        expression.accept(edp);
        return counter[0];
    }
    
    
    public static void checkNoFunction(final Expression expression, final String[] funcNames) {
        ExpressionDeParser checker = new ExpressionDeParser() {
            @Override
            public void visit(Function func) {
            	String name = func.getName();
            	for (String fname : funcNames) {
            		// The check ignores case, and the message includes the whole expression for
            		// context.
            		if (fname.equalsIgnoreCase(name)) {
            			throw new RuntimeException("分库分表不支持" + name + "函数或这种用法，" + expression.toString() + "。");
            		}
            	}
                // super.visit then deparses the call's arguments, so function calls nested inside
                // them are checked too.
                super.visit(func);
            }
        };
        checker.setBuffer(new StringBuffer(512));
        expression.accept(checker);
    }
}
