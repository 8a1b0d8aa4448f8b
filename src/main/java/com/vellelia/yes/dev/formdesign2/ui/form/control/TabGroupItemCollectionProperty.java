/*
 * Keeps a tab group's item collection in step between its metadata and the designer. Each write
 * goes to the metadata first, then the stored collection is handed to the design component's
 * appendItem, followed by a layout request.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;
import com.vellelia.yigo.meta.form.component.control.MetaTabItemCollection;

/**
 * Property adapter for the tab items; besides updating the metadata it rebuilds the designer's
 * tabs.
 */
final class TabGroupItemCollectionProperty extends BaseComponentProperty{

    TabGroupItemCollectionProperty(DesignTabGroup tabGroup2, IPropertyEditorFactory factory, BaseDesignComponent2 object)
    {
        super(factory, object);
        this.tabGroup = tabGroup2;
    }

    private DesignTabGroup tabGroup = null;

    /**
     * The collection is read back from the metadata after setting, so appendItem gets what the
     * metadata holds, including null. The object passed to the base constructor must be a
     * DesignTabGroup, or the cast throws.
     */
    public final void setValue(Object newValue) {
        // Null clears the item collection; otherwise the value must be a MetaTabItemCollection.
        if(newValue == null)
            ((MetaTabGroup)this.o.getMetaObject()).setItemCollection(null);
        else
            ((MetaTabGroup)this.o.getMetaObject()).setItemCollection((MetaTabItemCollection)newValue);

        ((DesignTabGroup) this.o).appendItem(((MetaTabGroup)this.o.getMetaObject()).getItemCollection());
        ((DesignTabGroup) this.o).requestLayout();
    }

    public final Object getValue() {
        return ((MetaTabGroup)this.o.getMetaObject()).getItemCollection();
    }

}
