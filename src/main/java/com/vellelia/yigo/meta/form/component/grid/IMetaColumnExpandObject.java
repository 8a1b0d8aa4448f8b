/*
 * Read-only view shared by columns that can carry a column-expansion definition.
 */
package com.vellelia.yigo.meta.form.component.grid;

public interface IMetaColumnExpandObject {
	String getKey();
	String getCaption();
	MetaColumnExpand getColumnExpand();
	String getTagName();

}
