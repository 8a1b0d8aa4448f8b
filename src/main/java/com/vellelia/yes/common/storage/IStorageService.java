package com.vellelia.yes.common.storage;

/**
 * Keeps files (such as pictures read from an import) and gives them back by the path it returned.
 */
public interface IStorageService {

	/** Stores the data and gives the path to load it by; extension is the file type, such as "png". */
	public String save(byte[] data, String extension, Object context) throws Throwable;

	/**
	 * path is one returned by save.
	 */
	public byte[] load(String path, Object context) throws Throwable;
}
