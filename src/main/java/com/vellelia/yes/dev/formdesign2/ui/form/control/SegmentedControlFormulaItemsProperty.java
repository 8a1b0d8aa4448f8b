/*
 * Connects the property sheet to the formula items script of a segmented control. getValue returns
 * the MetaBaseScript held by the MetaSegmentedControl meta object, and setValue stores the edited
 * script or clears it.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.MetaSegmentedControl;

final class SegmentedControlFormulaItemsProperty extends BaseComponentProperty {
    SegmentedControlFormulaItemsProperty(DesignSegmentedControl2 segmentedControl2, IPropertyEditorFactory factory, BaseDesignComponent2 object) {
        super(factory, object);
        this.segmentedControl = segmentedControl2;
    }

    private DesignSegmentedControl2 segmentedControl = null;

    /**
     * A null value clears the formula items. Any other value is cast to MetaBaseScript, so the
     * editor must pass that type or a ClassCastException is thrown. An empty script is stored as
     * is.
     */
    public final void setValue(Object object) {
        if (object == null) {
            ((MetaSegmentedControl) this.o.getMetaObject()).setFormulaItems(null);
            return;
        }
        ((MetaSegmentedControl) this.o.getMetaObject()).setFormulaItems((MetaBaseScript) object);
    }

    public final Object getValue() {
        return ((MetaSegmentedControl) this.o.getMetaObject()).getFormulaItems();
    }
}
