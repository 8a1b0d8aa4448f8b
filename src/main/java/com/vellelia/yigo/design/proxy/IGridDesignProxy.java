/*
 * Contract for storing and fetching grid template XML under a string key.
 */
package com.vellelia.yigo.design.proxy;

public interface IGridDesignProxy {

	public void saveGridTemplate(String key, String xml) throws Throwable;

	public String loadGridTemplate(String key) throws Throwable;
}
