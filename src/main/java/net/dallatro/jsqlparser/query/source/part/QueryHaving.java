/*
 * Having clause part. It holds one condition expression for its owning source and reports the
 * column references inside it through SourceHelperUtil.getLinkedColumns.
 */
package net.dallatro.jsqlparser.query.source.part;

import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.query.source.AbstractQuerySource;
import net.dallatro.jsqlparser.query.util.SourceHelperUtil;
import net.dallatro.jsqlparser.schema.Column;

/**
 * 查询结构中having部件
 *
 */
public class QueryHaving extends AbstractQuerySourcePart<Expression> {

	public QueryHaving(Expression content, AbstractQuerySource<?> source) {
		super(content, source);
	}

	public List<Column> getLinkedColumns() {
		return SourceHelperUtil.getLinkedColumns(getContent());
	}
}
