/*
 * Turns list view metadata into a runtime list view model. newModel creates the model, attaches
 * its row and cell value handlers and sets up paging from the metadata's page load type. load
 * binds the model to its table, builds the column collection and each column through the root
 * builder, and records where each column sits. It then applies layouts from the builder's matched
 * view. Columns and layouts come back from the same dispatching build call, with this model as the
 * parent, and are cast to the expected model types.
 */
package com.vellelia.yes.mid.web.ui.load.control.listview;

import com.vellelia.yes.mid.web.form.Form;
import com.vellelia.yes.mid.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.web.form.component.listview.ListView;
import com.vellelia.yes.mid.web.form.component.listview.ListViewColumn;
import com.vellelia.yes.mid.web.form.component.listview.ListViewColumnCollection;
import com.vellelia.yes.mid.web.form.component.view.layout.GridLayout;
import com.vellelia.yes.mid.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.web.ui.load.BaseComponentBuilder;
import com.vellelia.yes.view.handler.ListCellValueHandler;
import com.vellelia.yes.view.handler.ListViewHandler;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.meta.form.component.view.layout.MetaComponentLayout;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.component.grid.PageRange;

import java.util.Iterator;

public class ListViewBuilder extends BaseComponentBuilder<ListView, MetaListView> {

	/**
	 * Type 2 also seeds the form's filter map for the table, and any nonzero type sets a page
	 * range. For example, with type 2 and a page row count of 20, the filter map gets start row 0,
	 * max rows 20 and an indicator count of 5, and the range is (0, 20). Type 1 gets only the
	 * range, and type 0 gets neither.
	 */
	@Override
	public ListView newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaListView meta,
			Object layout) throws Throwable {
		ListView listView = new ListView(form, form, parent);
		// creating handler of model ListView
		listView.setHandler(new ListViewHandler(form, listView));
		listView.setCellValueHandler(new ListCellValueHandler(form, listView));
		listView.setSelectFieldIndex(meta.getSelectFieldIndex());

		// initialize listview pageRange or pageParam
		listView.setPageLoadType(meta.getPageLoadType());
		if (meta.getPageLoadType() == 2) {
			String tableKey = meta.getTableKey();
			int max = meta.getPageRowCount();
			// set PageIndicatorCount
			form.getFilterMap().setStartRow(tableKey, 0);
			form.getFilterMap().setMaxRows(tableKey, max);
			form.getFilterMap().getTableFilterNotNull(tableKey).setPageIndicatorCount(5);
		}
		if (meta.getPageLoadType() != 0) {
			PageRange range = new PageRange(0, meta.getPageRowCount());
			listView.setPageRange(range);
		}

		return listView;
	}

	@Override
	public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, ListView model, MetaListView meta,
			Object layout, IModelBuilderHook hook) throws Throwable {
		// The base component loading runs before anything specific to the list view is set.
		super.load(builder, form, parent, model, meta, layout, hook);

		model.setTableKey(meta.getTableKey());
		// Registers this model in the form's lookup under its table key, next to setting the key
		// on the model itself.
		form.getLookup().addTable2Grid(meta.getTableKey(), model);
		// load columns
		MetaListViewColumnCollection metaColumnCollection = meta.getColumnCollection();

		// The collection builder leaves the collection empty, so the loop below is what fills it.
		ListViewColumnCollection columnCollectionModel = (ListViewColumnCollection) builder.build(builder, form, model, metaColumnCollection, null, null);
		model.setColumnCollectionModel(columnCollectionModel);

		// The double-click script is optional; when it is absent, the click content stays unset.
		if (meta.getRowDblClick() != null) {
			String content = meta.getRowDblClick().getContent().trim();
			model.setClickContent(content);
		}

		Iterator<MetaListViewColumn> itColumnDef = metaColumnCollection.iterator();

		MetaListViewColumn metaListViewColumn = null;
		// Column indexes are zero-based and follow the metadata's iteration order, so the third
		// column is registered at index 2.
		int columnIndex = 0;
		while (itColumnDef.hasNext()) {
			metaListViewColumn = itColumnDef.next();
			ListViewColumn listViewColumn = (ListViewColumn) builder.build(builder, form, columnCollectionModel, metaListViewColumn, null, null);
			columnCollectionModel.add(listViewColumn);
			// Maps each column key to its position in this list view, with -1 passed as the third
			// coordinate.
			form.addCellLocation(metaListViewColumn.getKey(), new CellLocation(meta.getKey(), columnIndex, -1));
			columnIndex++;
		}

		// load layout
		MetaComponentLayout<?> layoutImpl = null;
		// Without a matched view, or without an entry for this list view's key, no layout is
		// built.
		MetaView matchView = builder.getMatchView();
		if (matchView != null) {
			MetaComponentView metaComponentView = matchView.get(meta.getKey());
			if (metaComponentView != null) {
				layoutImpl = (MetaComponentLayout<?>) metaComponentView.get(meta.getKey());
				createLayout(builder, form, model, layoutImpl);

				// A fresh iterator is needed because the first one was used up by the column loop.
				itColumnDef = metaColumnCollection.iterator();

				while (itColumnDef.hasNext()) {
					metaListViewColumn = itColumnDef.next();
					// Looks up a layout under each column's key in turn. Each non-null one goes to
					// setLayout after the list view's own layout, in column order.
					layoutImpl = (MetaComponentLayout<?>) metaComponentView.get(metaListViewColumn.getKey());
					createLayout(builder, form, model, layoutImpl);
				}
			}
		}
	}

	/**
	 * A null layout is skipped. The parent must be a ListView and the built object a GridLayout,
	 * or the casts throw.
	 */
	private void createLayout(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent,
			MetaComponentLayout<?> layoutImpl) throws Throwable {
		if (layoutImpl != null) {
			GridLayout gridlayout = (GridLayout) builder.build(builder, form, parent, layoutImpl, null, null);
			((ListView) parent).setLayout(gridlayout);
		}

	}
}
