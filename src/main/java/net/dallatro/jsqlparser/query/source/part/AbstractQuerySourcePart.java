/*
 * Base for one clause of a query: the select list, where, join condition, group by, having or
 * order by. Each part holds the raw parsed content together with the query source that owns it.
 * Content is either a List of elements or a single expression or element. containElement and
 * bindSource dispatch on that runtime type to SourceHelperUtil and SourceBindUtil.
 */
package net.dallatro.jsqlparser.query.source.part;

import java.sql.SQLException;
import java.util.List;

import net.dallatro.jsqlparser.base.AbstractSqlElement;
import net.dallatro.jsqlparser.base.ISqlElement;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.query.source.AbstractQuerySource;
import net.dallatro.jsqlparser.query.util.SourceBindUtil;
import net.dallatro.jsqlparser.query.util.SourceHelperUtil;

/**
 * 查询源结构的组成部件，
 * 例如select element,from item,join table,join on
 * @param <T> 部件的类型
 */
public abstract class AbstractQuerySourcePart<T> {
	private T content;
	private AbstractQuerySource<?> source = null;

	public AbstractQuerySourcePart(T content, AbstractQuerySource<?> source) {
		this.content = content;
		this.source = source;
	}

	public AbstractQuerySource<?> getSource() {
		
		return source;
	}

	public T getContent() {
		return this.content;
	}

	public boolean containElement(ISqlElement col) {
		// Lists are tested before expressions. Content of any other type, or null, is reported as
		// not containing the element.
		if (getContent() instanceof List<?>) {
			return SourceHelperUtil.containElement((List<?>) getContent(), col);
		}
		else if (getContent() instanceof Expression) {
			return SourceHelperUtil.containElement((Expression) getContent(), col);
		}
		return false;
	}

	/**
	 * 将部件元素的子元素引用指向实际的查询数据源，
	 * 该动作是将一个个没有设置上下文数据源的分散的部件元素串联起来的关键，
	 * 例如将where中的列引用指向from的表，=左边的列引用指向右边表的列
	 * @throws SQLException 
	 */
	public void bindSource() throws SQLException {
		// This test uses AbstractSqlElement, not Expression. Content matching neither branch,
		// including null, is left unbound without error.
		if (getContent() instanceof List<?>) {
			SourceBindUtil.bindSource((List<?>) getContent(), source);
		}
		else if (getContent() instanceof AbstractSqlElement) {
			SourceBindUtil.bindSource((AbstractSqlElement) getContent(), source);
		}
	}
}
