/*
 * Edits the indicator color of a tab group. The color is kept as a string on the MetaTabGroup meta
 * object, with no parsing or checking here.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;

final class TabGroupIndicatorColorProperty extends BaseComponentProperty {

    TabGroupIndicatorColorProperty(DesignTabGroup tabGroup2, IPropertyEditorFactory factory, BaseDesignComponent2 object) {
        super(factory, object);
        this.tabGroup = tabGroup2;
    }

    private DesignTabGroup tabGroup = null;
    /**
     * Any non-null value is stored as its toString text. A null value throws NullPointerException.
     */
    public final void setValue(Object newValue) {
        ((MetaTabGroup)this.o.getMetaObject()).setIndicatorColor(newValue.toString());
    }

    public final Object getValue() {
        return ((MetaTabGroup)this.o.getMetaObject()).getIndicatorColor();
    }

}
