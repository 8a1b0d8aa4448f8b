/*
 * Join condition part. It holds one ON expression together with the source it belongs to, and
 * getLinkedColumns collects the column references in that expression through SourceHelperUtil.
 */
package net.dallatro.jsqlparser.query.source.part;

import java.util.List;

import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.query.source.AbstractQuerySource;
import net.dallatro.jsqlparser.query.util.SourceHelperUtil;
import net.dallatro.jsqlparser.schema.Column;

/**
 * 查询结构中join on部件
 *
 */
public class QueryJoinOn extends AbstractQuerySourcePart<Expression> {

	public QueryJoinOn(Expression content, AbstractQuerySource<?> source) {
		super(content, source);	
	}

	public List<Column> getLinkedColumns(){
		return SourceHelperUtil.getLinkedColumns(getContent());
	}
}
