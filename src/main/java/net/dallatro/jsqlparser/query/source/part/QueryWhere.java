/*
 * Where clause part holding one condition expression for its owning source. Besides listing the
 * columns the condition refers to, it can tell whether the condition touches a given from item.
 * That check compares each referenced column's source with the item's source by identity, first
 * through the column's bound source, then by resolving the column through the owning source.
 */
package net.dallatro.jsqlparser.query.source.part;

import java.sql.SQLException;
import java.util.List;

import net.dallatro.jsqlparser.base.ISourceBindable;
import net.dallatro.jsqlparser.expression.Expression;
import net.dallatro.jsqlparser.query.source.AbstractQuerySource;
import net.dallatro.jsqlparser.query.util.SourceHelperUtil;
import net.dallatro.jsqlparser.schema.Column;
import net.dallatro.jsqlparser.statement.select.FromItem;

/**
 * 查询结构中where查询部件
 *
 */
public class QueryWhere extends AbstractQuerySourcePart<Expression> {

	public QueryWhere(Expression content, AbstractQuerySource<?> source) {
		super(content, source);
	}

	public List<Column> getLinkedColumns() {
		return SourceHelperUtil.getLinkedColumns(getContent());
	}

	/**
	 * 判断where表达式中是否包含指定查询源的列，
	 * 
	 * @param fromItem 指定的查询成员
	 * @throws SQLException 
	 */
	public boolean containFromItemColumn(ISourceBindable fromItem) throws SQLException {
		boolean contians=false;
		// Only FromItem instances are examined; any other ISourceBindable gives false.
		if (fromItem instanceof FromItem) {
			List<Column> colList = this.getLinkedColumns();
			for (Column col : colList) {
				// Fast path: the column is already bound to the same source object as the from
				// item.
				if(col.getQuerySource()!=null&&fromItem.getQuerySource()==col.getQuerySource()) {
					contians = true;
					break;
				}
				// Otherwise the owning source resolves the column to a source, which is then
				// compared with the from item's source by identity.
				AbstractQuerySource<?> source=getSource().getSourceByColumn(col);
				if (source == fromItem.getQuerySource()) {
					contians = true;
					break;
				}
			}
		}
		return contians;
	}
}
