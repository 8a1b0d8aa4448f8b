/*
 * Group-by clause part. It holds the list of grouping expressions for its owning source and
 * extracts the column references in them through SourceHelperUtil.
 */
package net.dallatro.jsqlparser.query.source.part;

import java.util.List;

import net.dallatro.jsqlparser.query.source.AbstractQuerySource;
import net.dallatro.jsqlparser.query.util.SourceHelperUtil;
import net.dallatro.jsqlparser.schema.Column;

/**
 * 查询结构中的分组部件
 *
 */
public class QueryGroupby extends AbstractQuerySourcePart<List> {

	public QueryGroupby(List content, AbstractQuerySource<?> source) {
		super(content, source);
	}

	public List<Column> getLinkedColumns() {
		return SourceHelperUtil.getLinkedColumns(getContent());
	}
}
