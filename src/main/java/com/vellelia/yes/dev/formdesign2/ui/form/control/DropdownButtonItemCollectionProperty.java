/*
 * Binds a dropdown button's item collection to a designer property. setValue and getValue store
 * and fetch the MetaDropdownItemCollection on the MetaDropdownButton cast from o.getMetaObject(),
 * so the editor works on the same collection the button's metadata holds.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.control.MetaDropdownButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;

final class DropdownButtonItemCollectionProperty extends BaseComponentProperty {

    @SuppressWarnings("unused")
    private DesignDropdownButton2 button;

    DropdownButtonItemCollectionProperty(DesignDropdownButton2 button, IPropertyEditorFactory factory,
            BaseDesignComponent2 designcomponent) {
        super(factory, designcomponent);
        this.button = button;
    }

    @Override
    public final void setValue(Object value) {
        // A null value clears the items. Any non-null value must be a MetaDropdownItemCollection,
        // or the cast throws ClassCastException.
        if (value == null) {
            ((MetaDropdownButton) o.getMetaObject()).setItemCollection(null);
            return;
        }
        ((MetaDropdownButton) o.getMetaObject())
                .setItemCollection((MetaDropdownItemCollection) value);
    }

    @Override
    public final Object getValue() {
        return ((MetaDropdownButton) o.getMetaObject()).getItemCollection();
    }

}
