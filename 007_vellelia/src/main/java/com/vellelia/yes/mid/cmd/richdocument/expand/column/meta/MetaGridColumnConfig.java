/*
 * Adapts a grid column definition to the column-config contract by reading the key, caption and
 * children from the column and the expansion settings from its attached expand definition. Most
 * expansion getters return -1 or an empty string when no expand definition is attached.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.column.meta;

import com.vellelia.yigo.meta.form.component.grid.MetaColumnExpand;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

public class MetaGridColumnConfig implements IColumnConfig<MetaGridColumn> {

	private MetaGridColumn metaGridColumn = null;

	public MetaGridColumnConfig(MetaGridColumn metaGridColumn) {
		this.metaGridColumn = metaGridColumn;
	}

	@Override
	public String getKey() {
		return metaGridColumn.getKey();
	}

	@Override
	public String getCaption() {
		return metaGridColumn.getCaption();
	}

	@Override
	public boolean isColumnExpand() {
		MetaColumnExpand columnExpand = metaGridColumn.getColumnExpand();
		// A column expands only when its flag is set, an expand definition exists and that
		// definition's expand type is 1; any other type leaves it a plain column.
		return metaGridColumn.isColumnExpand() && columnExpand != null && columnExpand.getExpandType() == 1;
	}

	@Override
	public int getExpandSourceType() {
		MetaColumnExpand columnExpand = metaGridColumn.getColumnExpand();
		// -1 marks a column with no expand definition.
		if (columnExpand == null)
			return -1;
		return columnExpand.getExpandSourceType();
	}

	@Override
	public int getExpandFormulaType() {
		return metaGridColumn.getColumnExpand().getType();
	}

	@Override
	public String getExpandContent() {
		MetaColumnExpand columnExpand = metaGridColumn.getColumnExpand();
		if (columnExpand == null)
			return "";
		return columnExpand.getContent();
	}

	@Override
	public String getExpandColumnKey() {
		MetaColumnExpand columnExpand = metaGridColumn.getColumnExpand();
		if (columnExpand == null)
			return "";
		return columnExpand.getColumnKey();
	}

	@Override
	public String getItemKey() {
		MetaColumnExpand columnExpand = metaGridColumn.getColumnExpand();
		if (columnExpand == null)
			return "";
		return columnExpand.getItemKey();
	}

	@Override
	public boolean hasChildren() {
		return metaGridColumn.hasChildren();
	}

	@Override
	public MetaGridColumn getMeta() {
		return metaGridColumn;
	}

	@Override
	public Iterable<MetaGridColumn> getMetaChildren() {
		return metaGridColumn.getColumnCollection();
	}

}
