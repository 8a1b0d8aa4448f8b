/*
 * Declares one scan operation taking five strings, which implementations may use to throw any
 * Throwable.
 */
package com.vellelia.yes.util;

public interface IProjectFileScanner {
	
	public void scan(String rootDirectory, String projectName, String fileName, String suffix, String charSet) throws Throwable;

}
