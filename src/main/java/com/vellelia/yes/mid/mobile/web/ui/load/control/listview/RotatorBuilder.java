/*
 * Builds the runtime Rotator model from its MetaRotator definition entirely within newModel, since
 * no load override exists here. It attaches list handlers and the meta object, then builds the
 * layout from the first form view holding a component view under the rotator's key. It maps the
 * rotator to its table key and fills an initially empty column collection in metadata order,
 * recording each column's cell location. getComponentView supplies the layout metadata.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control.listview;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.listview.ListViewColumn;
import com.vellelia.yes.mid.mobile.web.form.component.listview.ListViewColumnCollection;
import com.vellelia.yes.mid.mobile.web.form.component.listview.Rotator;
import com.vellelia.yes.mid.mobile.web.form.component.view.layout.BaseLayout;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yes.view.handler.ListCellValueHandler;
import com.vellelia.yes.view.handler.ListViewHandler;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.control.listview.MetaRotator;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.view.model.base.CellLocation;

import java.util.Iterator;

public class RotatorBuilder extends BaseComponentBuilder<Rotator, MetaRotator>{

    @Override
    public Rotator newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaRotator meta, Object layout) throws Throwable {
        Rotator listView = new Rotator(form, form, parent);
        listView.setHandler(new ListViewHandler(form, listView));
        listView.setCellValueHandler(new ListCellValueHandler(form, listView));
        listView.setMetaObject(meta);
        
        MetaBody body = form.getMetaForm().getMetaBody();
        // The result is used without a null check, so some view in the form body must hold a
        // component view under the rotator's key.
        MetaComponentView v = getComponentView(body,"All", meta.getKey());
        // The layout definition is read from the component view under that view's own key. It is
        // built with the rotator's parent as its parent.
        BaseLayout lrw = (BaseLayout)builder.build(builder, form, parent, v.get(v.getKey()), null, null);
        listView.setLayout(lrw);
        
        listView.setTableKey(meta.getTableKey());
        // Maps the table key to this rotator in the form lookup, alongside storing the key on the
        // model.
        form.getLookup().addTable2Grid(meta.getTableKey(), listView);

        MetaListViewColumnCollection metaColumnCollection = meta.getColumnCollection();
        // The collection comes back empty from its builder; the loop below adds every column.
        ListViewColumnCollection columnCollectionModel = (ListViewColumnCollection)builder
                .build(builder, form, listView, metaColumnCollection, null, null);
        listView.setColumnCollectionModel(columnCollectionModel);
        
        // Only a present double-click definition is read, and its content is stored trimmed.
        if(meta.getRowDblClick() != null)
          listView.setClickContent(meta.getRowDblClick().getContent().trim());
        
        Iterator<MetaListViewColumn> itColumnDef = metaColumnCollection.iterator();
        MetaListViewColumn metaListViewColumn = null;
        int columnIndex = 0;
        // Columns are built and added in metadata order. For columns A and B the form records cell
        // locations (rotator key, 0, -1) and (rotator key, 1, -1) under A and B.
        while (itColumnDef.hasNext()) {
          metaListViewColumn = itColumnDef.next();

          ListViewColumn listViewColumn = (ListViewColumn)builder.build(builder, form, columnCollectionModel, metaListViewColumn, null, null);
          columnCollectionModel.add(listViewColumn);
          
          form.addCellLocation(metaListViewColumn.getKey(), new CellLocation(meta.getKey(), columnIndex, -1));
          
          columnIndex ++;
        }

        // The returned model already carries its handlers, layout and columns, because all wiring
        // happens before it leaves newModel.
        return listView;
    }
    
    // Returns the first view's component view for the key; the platform is not checked.
    private MetaComponentView getComponentView(MetaBody body,String platform,String key){
        // Returns null when no view in the body holds a component view for the key.
        for (MetaView v : body.getViewCollection()) {
            v.getMedia();
                MetaComponentView compview = v.get(key);
                if (compview != null) {
                    return compview;
                }
        }
        return null;
    }
}
