/*
 * Contract for writers that collect source rows through add and write them to the target with
 * execute.
 */
package com.vellelia.yes.archive.action.insert;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface IInsert {
	
	public void add(ResultSet rs) throws SQLException;
	
	public void execute() throws Throwable;
	
	public void init() throws Throwable;
	
	public void close() throws Throwable;

}
