/*
 * Builds the grid model, with nearly all the work in newModel. It creates the Grid for the
 * metadata's table key, copies flags through setup, installs a cell value handler, builds the
 * column header unless columns expand, validates and applies paging, and finally builds lookups.
 * Paging combined with column expansion, row grouping or a missing detail row throws
 * MetaException.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control;

import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.grid.Grid;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yes.view.handler.CellUnitValueHandler;
import com.vellelia.yes.view.impl.GridLookupUtil;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.view.model.component.grid.PageRange;

public class GridBuilder extends BaseComponentBuilder<Grid, MetaGrid> {

	@Override
	public Grid newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, MetaGrid meta, Object layout) throws Throwable {
		Grid grid = new Grid(form, form, meta.getTableKey(), parent);
		grid.setMetaObject(meta);
		// Flags are copied before the value handler, header, paging and lookup steps that follow.
		setup(meta, grid);
		grid.setCellValueHandler(new CellUnitValueHandler(form, grid));
		// 列展开表格的Header不在grid.buildColumnHeader()中生成
		if (!meta.hasColumnExpand()) {
			grid.setMetaObject(meta);
			grid.buildColumnHeader();
		}
		// A page load type of -1 skips every paging check and leaves the page range unset. Any
		// other value turns on the checks and the page range below.
		if (meta.getPageLoadType() != -1) {
		      // Each check throws a MetaException with its own code and a string-table message
		      // formatted with the grid key, so the first rule broken aborts model creation.
		      if (meta.hasColumnExpand()) {
		            throw new MetaException(
		                    41,
		                    SimpleStringFormat
		                            .format(
		                                    StringTable
		                                            .getString(
		                                                    null,
		                                                    "",
		                                                    "NoPagingAllowedWithColumnExpand"),
		                                    new Object[]{meta.getKey()}));
		        }
		        if (meta.hasRowGroup()) {
		            throw new MetaException(
		                48,
		                SimpleStringFormat
		                    .format(
		                            StringTable
		                                    .getString(
		                                            null,
		                                            "",
		                                            "NoPagingAllowedWithRowGroup"),
		                            new Object[]{meta.getKey()}));
		        }
		        if (!meta.hasDetailRow()) {
		            throw new MetaException(
		                    49,
		                    SimpleStringFormat
		                            .format(
		                                    StringTable
		                                            .getString(
		                                                    null,
		                                                    "",
		                                                    "NoPagingAllowedWithNoDetail"),
		                                    new Object[]{meta.getKey()}));
		        }
		        // Only type 2 also sets up the form's filter map for this table: the start row is
		        // set to 0, the row limit to the page row count, and the page indicator count to 5
		        // on the table filter returned for the key.
		        if (meta.getPageLoadType() == 2) {
		            String tableKey = meta.getTableKey();
		            form.getFilterMap().setStartRow(tableKey, 0);
		            form.getFilterMap().setMaxRows(tableKey,
		                    meta.getPageRowCount());
		            form.getFilterMap().getTableFilterNotNull(tableKey)
		                    .setPageIndicatorCount(5);
		        }
			// The initial page range starts at row 0 and spans the page row count; for example, a
			// page row count of 20 gives PageRange(0, 20).
			PageRange range = new PageRange(0, meta.getPageRowCount());
			grid.setPageRange(range);
		}
		
		// Lookups are built last, after the header and paging setup are in place.
		GridLookupUtil.buildLookup(form, grid);
		
		return grid;
	}

	/**
	 * Copies metadata settings one-to-one onto the grid, with no checks or defaults. Note that the
	 * select index feeds setSelectFieldIndex and the select mode feeds setSelectionMode.
	 */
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
		grid.setHasTotalRow(meta.hasTotalRow());
		grid.setHasDetailRow(meta.hasDetailRow());
		grid.setHasFixRow(meta.hasFixRow());
		grid.setTotalAfterDetail(meta.totalAfterDetail());
		grid.setTopFixRowCount(meta.getTopFixRowCount());
		grid.setBottomFixRowCount(meta.getBottomFixRowCount());
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
			AbstractModelObject parent, Grid model, MetaGrid meta, Object layout,IModelBuilderHook hook) throws Throwable {
		// No grid-specific loading happens here; all grid configuration is done in newModel.
		super.load(builder, form, parent, model, meta, layout,hook);
	}
}
