/*
 * Edits the dropdown item collection of a split button. Both accessors work on the MetaSplitButton
 * held in the metaObject field of the DesignSplitButton2 given to the constructor, not on the
 * object passed to the superclass.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yigo.meta.form.component.control.MetaSplitButton;
import com.vellelia.yigo.meta.form.component.control.properties.MetaDropdownItemCollection;

final class SplitButtonItemCollectionProperty extends AbstractObjectProperty {
    private DesignSplitButton2 splitButton = null;

    SplitButtonItemCollectionProperty(DesignSplitButton2 splitButton, IPropertyEditorFactory factory, IPropertyObject object) {
        super(factory, object);
        this.splitButton = splitButton;
    }

    public final void setValue(Object value) {
        // A null value removes the collection. Any other value must be a
        // MetaDropdownItemCollection or the cast throws, and the collection is stored as given, so
        // later edits to that object affect the button.
        if (value == null) {
            ((MetaSplitButton)this.splitButton.metaObject).setItemCollection((MetaDropdownItemCollection)null);
            return;
        }

        ((MetaSplitButton)this.splitButton.metaObject).setItemCollection((MetaDropdownItemCollection)value);
    }

    public final Object getValue() {
        return ((MetaSplitButton) this.splitButton.metaObject).getItemCollection();
    }
}
