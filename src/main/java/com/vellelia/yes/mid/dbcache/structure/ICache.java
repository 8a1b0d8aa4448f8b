/*
 * Declares what a cache for parsed SQL must offer: a parsed select with one argument set yields a
 * table result set, while updates, inserts and deletes take several argument sets plus an output
 * list and return an int.
 */
package com.vellelia.yes.mid.dbcache.structure;

import com.vellelia.yes.mid.connection.dbmanager.QueryArguments;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedDelete;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedInsert;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedSelect;
import com.vellelia.yes.mid.dbcache.parsedsql.ParsedUpdate;
import com.vellelia.yes.mid.mysqls.resultset.DataTableResultSet;

import java.util.List;

public interface ICache {

	DataTableResultSet query(ParsedSelect parsedSql, QueryArguments arguments) throws Throwable;

	/**
	 * resultArguments is a writable list the caller passes in to receive arguments.
	 */
	int update(ParsedUpdate parsedSql, List<? extends QueryArguments> argumentsList, List<QueryArguments> resultArguments) throws Throwable;

	int insert(ParsedInsert parsedSql, List<? extends QueryArguments> argumentsList, List<QueryArguments> resultArguments) throws Throwable;
	
	int delete(ParsedDelete parsedSql, List<? extends QueryArguments> argumentsList, List<QueryArguments> resultArguments) throws Throwable;
}
