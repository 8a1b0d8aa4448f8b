/*
 * Contract for search-box sources: locate resolves one value, and lookup returns a page of
 * candidate values.
 */
package com.vellelia.yes.mid.cmd.searchbox;

import com.vellelia.yigo.mid.base.DefaultContext;

import java.util.List;

public interface ISearchBoxProvider {
	String  locate(DefaultContext context, String value) throws Throwable;
	List<String> lookup(DefaultContext context, String value, int startRow, int maxRows) throws Throwable;
}
