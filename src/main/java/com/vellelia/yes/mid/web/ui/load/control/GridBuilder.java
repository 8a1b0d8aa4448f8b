/*
 * Builds a grid from metadata in two steps. newModel constructs the grid for the metadata table
 * key, copies its flags and counts, attaches a cell value handler, builds the header when columns
 * do not expand, validates paging and builds lookups. load then runs the inherited loading and
 * attaches an optional filter whose dependent fields become relations on the form.
 */
package com.vellelia.yes.mid.web.ui.load.control;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.grid.Grid;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yes.view.dependency.FilterDependency;
import com.vellelia.yes.view.dependency.Relation;
import com.vellelia.yes.view.display.grid.GridFilter;
import com.vellelia.yes.view.handler.CellUnitValueHandler;
import com.vellelia.yes.view.impl.GridLookupUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.control.properties.MetaFilterValue;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.meta.form.component.grid.MetaGridFilter;
import com.vellelia.yigo.view.model.IForm;
import com.vellelia.yigo.view.model.component.grid.PageRange;
import com.vellelia.yigo.view.model.unit.dictfilter.FilterValue;

import java.util.List;

public class GridBuilder extends BaseComponentBuilder<Grid, MetaGrid> {

	@Override
	public Grid newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaGrid meta, Object layout) throws Throwable {
		Grid grid = new Grid(form, form, meta.getTableKey(), parent);
		grid.setMetaObject(meta);
		// setup runs before the header and paging steps below, so the grid already holds the
		// metadata flags and counts when those steps run.
		this.setup(meta, grid);
		grid.setCellValueHandler(new CellUnitValueHandler(form, grid));

		// Only a grid without column expansion gets its column header built in this method.
		if (!meta.hasColumnExpand()) {
			grid.setMetaObject(meta);
			grid.buildColumnHeader();
		}

		// A nonzero page load type turns on paging. Paging is rejected, checked in this order, for
		// grids with column expansion, with row groups, or without a detail row, so a grid that
		// has both column expansion and row groups reports the column expansion error.
		if (meta.getPageLoadType() != 0) {
			if (meta.hasColumnExpand()) {
				throw new MetaException(MetaException.NO_PAGING_ALLOWED_WITH_COLUMNEXPAND, SimpleStringFormat.format(
						StringTable.getString(null, "", "NoPagingAllowedWithColumnExpand"), meta.getKey()));
			}
			else if (meta.hasRowGroup()) {
				throw new MetaException(MetaException.NO_PAGING_ALLOWED_WITH_ROWGROUP,
						SimpleStringFormat.format(StringTable.getString(null, "", "NoPagingAllowedWithRowGroup"),
								meta.getKey()));
			}
			else if (!meta.hasDetailRow()) {
				throw new MetaException(MetaException.NO_PAGING_ALLOWED_WITH_NODETAIL,
						SimpleStringFormat.format(StringTable.getString(null, "", "NoPagingAllowedWithNoDetail"),
								meta.getKey()));
			}
			else {
				// Only page load type 0x02 also records paging on the form's filter map for this
				// table: start row 0, the page row count as the row limit, and the page indicator
				// count on the table filter.
				if (meta.getPageLoadType() == 0x02) {
					String tableKey = meta.getTableKey();
					form.getFilterMap().setStartRow(tableKey, 0);
					form.getFilterMap().setMaxRows(tableKey, meta.getPageRowCount());
					form.getFilterMap().getTableFilterNotNull(tableKey).setPageIndicatorCount(meta.getPageIndicatorCount());
				}
				// Every accepted paging type gets a range that starts at row 0 and uses the page
				// row count; with 20 rows per page the range is (0, 20).
				PageRange range = new PageRange(0, meta.getPageRowCount());
				grid.setPageRange(range);
			}
		}

		GridLookupUtil.buildLookup(form, grid);

		return grid;
	}

	/**
	 * Returns null when the metadata has no filter. Otherwise it builds a filter with the metadata
	 * operator sign, one copied value per metadata filter value in order, and a dependency that
	 * may itself be null.
	 */
	private static GridFilter getFilter(Form form, Grid grid, MetaGrid meta) throws Throwable {
		MetaGridFilter metaFilter = meta.getFilter();
		GridFilter filter = null;
		if (metaFilter != null) {
			filter = new GridFilter(form, grid);
			filter.setOptSign(metaFilter.getOptSign());

			for (MetaFilterValue filterValue : metaFilter) {
				filter.addFilterValue(getFilterValue(filterValue));
			}

			filter.setDependency(getDependency(form, metaFilter, grid.getKey()));

		}
		return filter;
	}

	/**
	 * Copies one metadata filter value.
	 */
	private static FilterValue getFilterValue(MetaFilterValue filterValue) {
		FilterValue fv = new FilterValue();
		fv.setType(filterValue.getType());
		fv.setRefValueKey(filterValue.getRefValueKey());
		fv.setFieldKey(filterValue.getFieldKey());
		fv.setDataType(filterValue.getDataType());
		fv.setSign(filterValue.getSign());
		return fv;
	}

	/**
	 * The key passed in is the grid key, so each dependent field is registered as a relation from
	 * that field to the grid; with no dependent fields, no relation is added and null is returned.
	 */
	private static FilterDependency getDependency(IForm form, MetaGridFilter filter, String fieldKey) throws Throwable {
		List<String> fields = filter.getDependentFields();
		FilterDependency fd = null;
		if (fields != null && fields.size() > 0) {
			fd = new FilterDependency();
			fd.setDependedFields(fields);
			for (String field : fields) {
				form.addRelation(new Relation(field, fieldKey));
			}
		}
		return fd;
	}

	private void setup(MetaGrid meta, Grid grid) {
		grid.setShowRowHead(meta.isShowRowHead());
		grid.setHasRowGroup(meta.hasRowGroup());
		grid.setHasColumnExpand(meta.hasColumnExpand());
		grid.setCanInsert(meta.canInsert());
		grid.setCanDelete(meta.canDelete());
		grid.setCanShift(meta.canShift());
		grid.setRowExpandIndex(meta.getRowExpandIndex());
		grid.setTreeIndex(meta.getTreeIndex());
		grid.setSelectFieldIndex(meta.getSelectIndex());
		grid.setHideGroup4Editing(meta.isHideGroup4Editing());
		grid.setNewEmptyRow(meta.isNewEmptyRow());
		grid.setPageLoadType(meta.getPageLoadType());
		grid.setSelectionMode(meta.getSelectMode());
		grid.setPageRowCount(meta.getPageRowCount());
		grid.setPageIndicatorCount(meta.getPageIndicatorCount());

		grid.setHasTotalRow(meta.hasTotalRow());
		grid.setHasDetailRow(meta.hasDetailRow());
		grid.setHasFixRow(meta.hasFixRow());
		grid.setTotalAfterDetail(meta.totalAfterDetail());
		grid.setTopFixRowCount(meta.getTopFixRowCount());
		grid.setBottomFixRowCount(meta.getBottomFixRowCount());
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, Grid model, MetaGrid meta, Object layout, IModelBuilderHook hook) throws Throwable {
		super.load(builder, form, parent, model, meta, layout, hook);
		// The filter is attached in load, not in newModel, so its relations are registered on the
		// form only after the inherited loading has run.
		model.setFilter(getFilter(form, model, meta));
	}
}
