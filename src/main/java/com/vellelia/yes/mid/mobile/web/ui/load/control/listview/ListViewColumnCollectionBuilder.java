/*
 * Supplies the column collection model for list-style controls. Building it yields an empty
 * collection; the owning builders add each built column afterwards.
 */
package com.vellelia.yes.mid.mobile.web.ui.load.control.listview;

import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.base.AbstractModelObject;
import com.vellelia.yes.mid.mobile.web.form.component.listview.ListViewColumnCollection;
import com.vellelia.yes.mid.mobile.web.ui.AbstractModelBuilder;
import com.vellelia.yes.mid.mobile.web.ui.IModelBuilderHook;
import com.vellelia.yes.mid.mobile.web.ui.IRootModelBuilder;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumnCollection;

public class ListViewColumnCollectionBuilder extends AbstractModelBuilder<ListViewColumnCollection, MetaListViewColumnCollection> {

    @Override
    public ListViewColumnCollection newModel(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, MetaListViewColumnCollection meta,
            Object layout) throws Throwable {
        // Starts empty regardless of how many columns the metadata defines.
        return new ListViewColumnCollection();
    }

    /**
     * Nothing is copied from the metadata here. GalleryBuilder, ListViewBuilder and RotatorBuilder
     * walk the metadata columns themselves and add each built column after this collection is
     * built.
     */
    @Override
    public void load(IRootModelBuilder<AbstractModelObject, AbstractMetaObject> builder, Form form, AbstractModelObject parent, ListViewColumnCollection model, MetaListViewColumnCollection meta, Object layout,
            IModelBuilderHook hook) throws Throwable {
        
    }

}
