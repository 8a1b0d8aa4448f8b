package net.dallatro.jsqlparser.base;

import net.dallatro.jsqlparser.query.source.AbstractQuerySource;

/**
 * A part of a parsed statement that can be bound to the query source it reads from.
 */
public interface ISourceBindable {
	void bindQuerySource(AbstractQuerySource<?> querySource);

	/**
	 * In AbstractSqlElement this is null until a source is bound; a later bind replaces it.
	 */
	AbstractQuerySource<?> getQuerySource();
}
