/*
 * Declares locate and lookup for search box items, keyed by form and provider key.
 */
package com.vellelia.yigo.view.proxy;

import java.util.List;

/**
 * Gives a search box its items.
 */
public interface ISearchBoxProviderProxy {
	public String locate(String formKey, String providerKey, String value) throws Throwable;
	public List<String> lookup(String formKey, String providerKey, String value, int startRow, int maxRows) throws Throwable;
}
