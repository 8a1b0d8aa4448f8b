/*
 * Exposes the parts of a select that grouping code consumes: group column aliases, result fields,
 * group function locations, detail function items, the group having expression and the group
 * distinct setting.
 */
package com.vellelia.yes.mid.mysqls.result.function;

import com.vellelia.yes.mid.mysqls.sql.Field;

import java.sql.SQLException;
import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.statement.select.Distinct;
import net.dallatro.jsqlparser.statement.select.SelectExpressionItem;

/**
 * 表达式持有者
 */
public interface ISelectExpressionHolder {
	
	List<String> getGroupColumnAlias();
	/*
	 *获取最终结果的字段 
	 */
	List<Field> getResultFields();
	
	public List<ExpressionLocation> getGroupFunctions();
	
	public List<SelectExpressionItem> getDetailFunctionItems()  throws SQLException;
	
	public Expression getGroupHaving() throws SQLException;
	
	public Distinct getGroupDistinct();
}
