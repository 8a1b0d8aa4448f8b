/*
 * Declares file access by a string key and a module index: reading a stream, writing bytes and
 * deleting, plus mapping a key to a module path or a mapped path.
 */
package com.vellelia.yes.xml.dom;

import java.io.InputStream;

public interface IFileResolver {

	public InputStream getInputStream(String key, int moduleIndex) throws Throwable;

	public boolean write(String key, byte[] content, int moduleIndex) throws Throwable;

	/**
	 * 删除文件
	 */
	public boolean delete(String key, int moduleIndex);
	
	public void setIgnoreException(boolean b);
	
	public String getModulePath(String key);
	
	public String getMapPath(String key);
}
