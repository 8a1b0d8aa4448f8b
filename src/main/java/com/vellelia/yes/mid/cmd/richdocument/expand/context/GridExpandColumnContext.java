/*
 * Supplies a grid's top-level columns as the root definitions and wraps each in
 * MetaGridColumnConfig through the overridable newColumnConfig hook. Each leaf is filled from the
 * grid cell bound to its column: the cell key, its default formula, and the table column key
 * resolved through the form's IDLookup.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand.context;

import com.vellelia.yes.mid.cmd.richdocument.expand.column.ExpandColumn;
import com.vellelia.yes.mid.cmd.richdocument.expand.column.meta.IColumnConfig;
import com.vellelia.yes.mid.cmd.richdocument.expand.column.meta.MetaGridColumnConfig;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.MetaGridColumn;

public class GridExpandColumnContext extends AbstractExpandColumnContext<MetaGridColumn> {

	private MetaGrid grid = null;

	private IDLookup idLookup = null;

	private MetaForm metaForm = null;

	public GridExpandColumnContext(MetaGrid grid, MetaTable metaTable, MetaForm metaForm) {
		super(metaTable);
		this.grid = grid;
		this.metaForm = metaForm;

		// The lookup is fetched once per form and reused for every leaf.
		this.idLookup = IDLookup.getIDLookup(metaForm);
	}

	public MetaForm getMetaForm() {
		return this.metaForm;
	}

	@Override
	protected Iterable<MetaGridColumn> getRootMetaChildren() {
		return grid.getColumnCollection();
	}

	@Override
	protected void initExpandColumn(ExpandColumn expandColumn, MetaGridColumn metaColumn) throws Throwable {
		// A grid cell must exist for each leaf column key, since its key, formula and bound field
		// are read here.
		MetaGridCell cell = grid.getMetaCellByColumnKey(metaColumn.getKey());
		expandColumn.setSourceDetailCellKey(cell.getKey());

		expandColumn.setDefaultFormulaValue(cell.getDefaultFormulaValue());
		// This replaces any source key set from an expand item. The leaf's base key is therefore
		// always the cell's bound column, and item suffixes are added on top by getDBColumnKey.
		expandColumn.setSourceDBColumnKey(idLookup.getColumnKeyByFieldKey(cell.getKey()));
	}

	@Override
	protected IColumnConfig<MetaGridColumn> createColumnConfig(MetaGridColumn metaColumn) {
		return newColumnConfig(metaColumn);
	}

	protected IColumnConfig<MetaGridColumn> newColumnConfig(MetaGridColumn metaColumn) {
		return new MetaGridColumnConfig(metaColumn);
	}

	@Override
	public String getTableKey() {
		return grid.getTableKey();
	}

	/**
	 * 获取GridKey
	 * 
	 * @return
	 */
	public String getGridKey() {
		return grid.getKey();
	}

	public MetaGrid getMetaGrid() {
		return this.grid;
	}

}
