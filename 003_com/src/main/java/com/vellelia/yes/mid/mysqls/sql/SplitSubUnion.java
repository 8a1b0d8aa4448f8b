/*
 * Rewrites a Select whose body contains a UNION by rendering the body through the split-sub-union
 * deparsers into new SQL text and parsing that text again. Each placeholder in the new tree then
 * receives the indexInSql that its counterpart had in the first SQL, so bound parameters keep
 * their positions.
 */
package com.vellelia.yes.mid.mysqls.sql;

import com.vellelia.yes.mid.mysqls.processselect.ParsedSqlUtil;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import net.dallatro.jsqlparser.JSQLParserException;
import net.dallatro.jsqlparser.expression.JdbcParameter;
import net.dallatro.jsqlparser.parser.CCJSqlParserManager;
import net.dallatro.jsqlparser.statement.select.Select;

public class SplitSubUnion {
	public Select splitSubUnion(String sql, Select select) {
		// Without a union, the same Select object is returned untouched and nothing is reparsed.
		if(ParsedSqlUtil.hasUnionInSelectBody(select.getSelectBody()) == false) {
			return select;
		}
		
		//SQL中有Union语句
		StringBuffer sb = new StringBuffer(1024);
		SelectDeParserSplitSubUnion deParser = new SelectDeParserSplitSubUnion();
		deParser.setBuffer(sb);
		deParser.setExpressionVisitor(new ExpressionDeParserSplitSubUnion(deParser, sb));
		select.getSelectBody().accept(deParser);
		String splitedSql = deParser.getSplitedSql();
		
		List<JdbcParameter> newJdbcParameterList = new ArrayList<JdbcParameter>();
		deParser.getJdbcParameter(newJdbcParameterList);		
		Select result;
		try {
			result = (Select)(new CCJSqlParserManager()).parse(new StringReader(splitedSql));
		} catch (JSQLParserException e) {
			throw new RuntimeException("分库解析SQL出错，拆分子查询中的Union出错，" + sql, e);
		}
		
		// 重新解析后的参数沿用拆分前各参数在原SQL中的位置
		List<JdbcParameter> tmp = FindJdbcParameter.getAllJdbcParameters(result);
		int size = tmp.size();
		for(int i = 0; i < size; i++) {
			// Matching is by order: the i-th placeholder in the reparsed tree takes the index of
			// the i-th one collected by the deparser. For example, collected indexes 3 and 4
			// become the indexes of reparsed placeholders 0 and 1.
			int orgIndexInSql = newJdbcParameterList.get(i).getIndexInSql();
			// A negative index means positions were not assigned before splitting, and this method
			// requires them.
			if(orgIndexInSql < 0) {
				throw new RuntimeException("分库解析SQL出错，拆分子查询中的Union需要先计算JdbcParameter的indexInSql。");
			}
			tmp.get(i).setIndexInSql(orgIndexInSql);
		}
		return result;
	}
}
