/*
 * Describes one column definition of type T, giving its key, caption, the expansion settings used
 * to generate expand items, and its nested child definitions for recursive header building.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.column.meta;

public interface IColumnConfig<T> {

	String getKey();

	String getCaption();

	/**
	 * 是否为列扩展列 是：true 不是：false
	 * 
	 * @return
	 */
	boolean isColumnExpand();

	int getExpandSourceType();

	int getExpandFormulaType();

	String getExpandContent();

	String getExpandColumnKey();

	String getItemKey();

	boolean hasChildren();

	Iterable<T> getMetaChildren();

	T getMeta();
}
