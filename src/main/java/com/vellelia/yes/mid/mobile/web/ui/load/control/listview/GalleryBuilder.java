/*
 * Builds the runtime Gallery model from its MetaGallery definition. load first runs the shared
 * component loading and attaches the list handlers. It then builds a layout from the first form
 * view that holds a component view under the gallery's key. Next it maps the gallery to its table
 * in the form lookup and fills an initially empty column collection one column at a time,
 * recording where each column's cells live. getComponentView is the only source of the layout
 * metadata and searches the views in collection order.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control.listview;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.listview.Gallery;
import com.vellelia.yes.mid.mobile.web.form.component.listview.ListViewColumn;
import com.vellelia.yes.mid.mobile.web.form.component.listview.ListViewColumnCollection;
import com.vellelia.yes.mid.mobile.web.form.component.view.layout.BaseLayout;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.load.BaseComponentBuilder;
import com.vellelia.yes.view.handler.ListCellValueHandler;
import com.vellelia.yes.view.handler.ListViewHandler;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.MetaBody;
import com.vellelia.yigo.meta.form.component.control.listview.MetaGallery;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;
import com.vellelia.yigo.meta.form.component.view.MetaView;
import com.vellelia.yigo.view.model.base.CellLocation;

import java.util.Iterator;

public class GalleryBuilder extends BaseComponentBuilder<Gallery, MetaGallery>{

    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form,
            AbstractModelObject parent, Gallery model,
            MetaGallery meta, Object layout, IModelBuilderHook hook) throws Throwable {
        super.load(builder, form, parent, model, meta, layout, hook);

        // Handlers are attached here in load, not in newModel, so a freshly constructed gallery
        // has none until loading runs.
        model.setHandler(new ListViewHandler(form, model));
        model.setCellValueHandler(new ListCellValueHandler(form, model));
        model.setRepeat(meta.isRepeat());
        
        MetaBody body = form.getMetaForm().getMetaBody();
        // The result is used without a null check, so some view in the form body must contain a
        // component view under the gallery's key.
        MetaComponentView v = getComponentView(body,"All", model.getKey());
        // The layout definition is read from the component view under that view's own key. It is
        // built with the gallery's parent, not the gallery, as its parent.
        BaseLayout lrw = (BaseLayout)builder.build(builder, form, parent, v.get(v.getKey()), null, null);
        model.setLayout(lrw);
        
        model.setTableKey(meta.getTableKey());
        // Maps the table key to this gallery in the form lookup, alongside storing the key on the
        // model itself.
        form.getLookup().addTable2Grid(meta.getTableKey(), model);

        MetaListViewColumnCollection metaColumnCollection = meta.getColumnCollection();
        // ListViewColumnCollectionBuilder loads nothing, so this collection is empty until the
        // loop below adds each built column.
        ListViewColumnCollection columnCollectionModel = (ListViewColumnCollection)builder
                .build(builder, form, model, metaColumnCollection, null, null);
        model.setColumnCollectionModel(columnCollectionModel);
        
        // Only a present double-click definition is read, and its content is stored trimmed.
        if(meta.getRowDblClick() != null)
          model.setClickContent(meta.getRowDblClick().getContent().trim());
        
        Iterator<MetaListViewColumn> itColumnDef = metaColumnCollection.iterator();
        MetaListViewColumn metaListViewColumn = null;
        int columnIndex = 0;
        // Columns are built and added in metadata iteration order, and columnIndex tracks that
        // position. For columns A, B and C the form gets cell locations (gallery key, 0, -1),
        // (gallery key, 1, -1) and (gallery key, 2, -1), keyed by A, B and C.
        while (itColumnDef.hasNext()) {
          metaListViewColumn = itColumnDef.next();

          ListViewColumn listViewColumn = (ListViewColumn)builder.build(builder, form, columnCollectionModel, metaListViewColumn, null, null);
          columnCollectionModel.add(listViewColumn);
          
          form.addCellLocation(metaListViewColumn.getKey(), new CellLocation(meta.getKey(), columnIndex, -1));
          
          columnIndex ++;
        }
    }

    @Override
    public Gallery newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaGallery meta, Object layout) throws Throwable {
        // Only constructs the gallery; handlers, layout and columns are attached later in load.
        Gallery listView = new Gallery(form, form, parent);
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
