package com.vellelia.yes.dev.editor.grid;

/**
 * One key and caption pair shown in the expression editor's pick lists.
 */
public interface IDataKeyAndCaption {

	String getKey();

	/**
	 * May be null or empty. The expression editor then shows only the key.
	 */
	String getCaption();
}
