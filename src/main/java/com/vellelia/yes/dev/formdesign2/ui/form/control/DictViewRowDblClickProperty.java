/*
 * Binds a dictionary view's row-double-click script to a designer property. setValue stores a
 * MetaBaseScript on the MetaDictView cast from o.getMetaObject() only if its content is non-empty,
 * and otherwise stores null. getValue returns the stored script or null.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.component.control.dictview.MetaDictView;

final class DictViewRowDblClickProperty extends BaseComponentProperty {

    @SuppressWarnings("unused")
    private DesignDictView2 view;

    DictViewRowDblClickProperty(DesignDictView2 view, IPropertyEditorFactory factory,
            BaseDesignComponent2 designcomponent) {
        super(factory, designcomponent);
        this.view = view;
    }

    @Override
    public final void setValue(Object value) {
        // A null value removes the handler.
        if (value == null) {
            ((MetaDictView) o.getMetaObject()).setRowDblClick(null);
            return;
        }
        MetaBaseScript script = (MetaBaseScript) value;
        String content = script.getContent();
        // Null or "" content clears the handler instead of storing an empty script.
        // Whitespace-only content such as " " is stored, because isEmpty does not trim.
        if (content != null && !content.isEmpty()) {
            ((MetaDictView) o.getMetaObject()).setRowDblClick(script);
        } else {
            ((MetaDictView) o.getMetaObject()).setRowDblClick(null);
        }
    }

    @Override
    public final Object getValue() {
        return ((MetaDictView) o.getMetaObject()).getRowDblClick();
    }

}
