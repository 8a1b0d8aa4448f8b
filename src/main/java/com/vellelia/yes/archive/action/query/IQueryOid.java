/*
 * Contract for a staged OID set: end flag, select query, cleanup, last OID.
 */
package com.vellelia.yes.archive.action.query;

public interface IQueryOid {
	boolean isEnd();
	String getOIDs();
	void close() throws Throwable;
	long getLast();
}
