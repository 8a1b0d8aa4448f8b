/*
 * Builds the runtime ListView model from its MetaListView definition. newModel creates the list
 * with its handlers and, depending on the page load type, sets a page range and initial paging in
 * the form's filter map. load runs the shared component loading and maps the list to its table
 * key. It then fills a column collection in metadata order, recording each column's cell location.
 * Finally it builds grid layouts from the root builder's matched view through createLayout, which
 * stores each built layout on the list.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control.listview;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.listview.ListView;
import com.vellelia.yes.mid.mobile.web.form.component.listview.ListViewColumn;
import com.vellelia.yes.mid.mobile.web.form.component.listview.ListViewColumnCollection;
import com.vellelia.yes.mid.mobile.web.form.component.view.layout.GridLayout;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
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

    @Override
    public ListView newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaListView meta, Object layout) throws Throwable {
        ListView listView = new ListView(form, form, parent);
        listView.setHandler(new ListViewHandler(form, listView));
        listView.setCellValueHandler(new ListCellValueHandler(form, listView));
        listView.setSelectFieldIndex(meta.getSelectFieldIndex());
        listView.setPageLoadType(meta.getPageLoadType());
        // A page load type of -1 leaves the list without a page range. Any other value gets a
        // range built from 0 and the page row count, for example PageRange(0, 20) when
        // pageRowCount is 20.
        if(meta.getPageLoadType()!= -1){
            // Only type 2 also seeds the form's filter map for this table. With pageRowCount 20 it
            // sets start row 0, max rows 20 and a page indicator count of 5.
            if(meta.getPageLoadType() == 2){
                String tableKey = meta.getTableKey();
                int max = meta.getPageRowCount();
                form.getFilterMap().setStartRow(tableKey, 0);
                form.getFilterMap().setMaxRows(tableKey, max);
                form.getFilterMap().getTableFilterNotNull(tableKey).setPageIndicatorCount(5);
            }
            PageRange range = new PageRange(0,meta.getPageRowCount());
            listView.setPageRange(range);
        }
        return listView;
    }

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
            AbstractModelObject parent, ListView model,
            MetaListView meta, Object layout, IModelBuilderHook hook) throws Throwable {
        super.load(builder, form, parent, model, meta, layout, hook);
        
        model.setTableKey(meta.getTableKey());
        // Maps the table key to this list in the form lookup, alongside storing the key on the
        // model.
        form.getLookup().addTable2Grid(meta.getTableKey(), model);

        MetaListViewColumnCollection metaColumnCollection = meta.getColumnCollection();
        ListViewColumnCollection columnCollectionModel = (ListViewColumnCollection)builder
                .build(builder, form, model, metaColumnCollection, null, null);
        model.setColumnCollectionModel(columnCollectionModel);
        
        if(meta.getRowDblClick() != null)
          model.setClickContent(meta.getRowDblClick().getContent().trim());
        
        Iterator<MetaListViewColumn> itColumnDef = metaColumnCollection.iterator();
        MetaListViewColumn metaListViewColumn = null;
        int columnIndex = 0;
        // Columns are built and added in metadata order. For columns A and B the form records cell
        // locations (list key, 0, -1) and (list key, 1, -1) under A and B.
        while (itColumnDef.hasNext()) {
          metaListViewColumn = itColumnDef.next();

          ListViewColumn listViewColumn = (ListViewColumn)builder.build(builder, form, columnCollectionModel, metaListViewColumn, null, null);
          columnCollectionModel.add(listViewColumn);
          
          form.addCellLocation(metaListViewColumn.getKey(), new CellLocation(meta.getKey(), columnIndex, -1));
          
          columnIndex ++;
        }
        // Build layouts from the matched view
        MetaComponentLayout<?> layoutImpl = null;
        MetaView matchView = builder.getMatchView();
        // With no matched view, or no component view under the list's key, no layout is set by
        // this method.
        if (matchView != null) {
          MetaComponentView metaComponentView = matchView.get(meta.getKey());
          if (metaComponentView != null) {
            // The layout keyed by the list itself is built first, before any column-keyed layouts.
            layoutImpl = (MetaComponentLayout<?>) metaComponentView.get(meta.getKey());
            createLayout(builder, form, model, layoutImpl);
            // Layouts keyed by the columns
            Iterator<MetaListViewColumn> itColumnDef2 = metaColumnCollection.iterator();
            // Each createLayout call replaces the list's layout, so the last non-null one wins,
            // taking the list key first and then the columns in metadata order. If layouts exist
            // under the list key and under column B only, B's layout is the one left on the list.
            while (itColumnDef2.hasNext()) {
                metaListViewColumn = itColumnDef2.next();
                layoutImpl = (MetaComponentLayout<?>) metaComponentView.get(metaListViewColumn.getKey());
                createLayout(builder, form, model, layoutImpl);
            }
          }

        }
    }
    
    /**
     * A null layout definition is skipped. Otherwise parent must be a ListView and the built
     * object a GridLayout, or the casts throw ClassCastException.
     */
    private void createLayout(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
            AbstractModelObject parent,MetaComponentLayout<?> layoutImpl) throws Throwable {
           
            if(layoutImpl!=null){
                GridLayout gridlayout = (GridLayout)builder
                      .build(builder, form, parent, layoutImpl, null, null);
                ((ListView)parent).setLayout(gridlayout);
            } 
    }
}
