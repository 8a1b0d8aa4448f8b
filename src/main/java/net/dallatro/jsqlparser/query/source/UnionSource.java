/*
 * Models a UNION query as a source whose sub-sources are its member selects. initSources builds
 * one source per PlainSelect through QuerySourceFactory, stores each under a key UNION_n, sets
 * itself as each one's parent and makes the first one the primary source. It then wraps the
 * union's ORDER BY elements in a QueryOrderby bound to this union.
 */
package net.dallatro.jsqlparser.query.source;

import java.sql.SQLException;
import java.util.List;

import net.dallatro.jsqlparser.base.ISourceBindable;
import net.dallatro.jsqlparser.query.source.part.QueryOrderby;
import net.dallatro.jsqlparser.statement.select.PlainSelect;
import net.dallatro.jsqlparser.statement.select.Union;

public class UnionSource extends AbstractSelectSource {

	private QueryOrderby orderby = null;


	public UnionSource(Union union) throws SQLException {
		// A union carries no alias of its own, so an empty alias is passed.
		super(union, "");
	}

	protected void initSources(Union union) throws SQLException {
		// Only the first member select becomes primarySource.
		boolean isMain = true;

		for (PlainSelect plainSelect : (List<PlainSelect>) union.getPlainSelects()) {
			AbstractQuerySource<?> source = QuerySourceFactory.create(plainSelect);
			addFromSource(source);
			if (isMain) {
				this.primarySource = source;
				isMain = false;
			}
		}
		setOrderby(new QueryOrderby(union.getOrderByElements(), this));
	}
	
	protected void setOrderby(QueryOrderby orderby) {
		this.orderby = orderby;
	}
	
	public QueryOrderby getOrderby() {
		return orderby;
	}

	/**
	 * 加入from的项
	 */
	@Override
	public void addFromSource(AbstractQuerySource source) {
		// The key index is the map size before insertion: a third select, added when two entries
		// exist, is stored as "UNION_2".
		int i = this.ensureMapSourceFromBlocks().size();
		this.ensureMapSourceFromBlocks().put("UNION_"+i, source);
		source.setParentSource(this);
	}

	@Override
	protected void buildSubSource(ISourceBindable fromItem) throws SQLException {
		initSources((Union)fromItem);
	}

}
