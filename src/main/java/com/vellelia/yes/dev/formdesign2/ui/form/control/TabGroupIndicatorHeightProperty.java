/*
 * Edits the indicator height of a tab group as a DefSize object. getValue never returns null: a
 * missing height is shown as DefSize(0, 0), while setValue stores whatever DefSize the editor
 * returns.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;

final class TabGroupIndicatorHeightProperty extends BaseComponentProperty{

    TabGroupIndicatorHeightProperty(DesignTabGroup tabGroup2, IPropertyEditorFactory factory, BaseDesignComponent2 object)
    {
        super(factory, object);
        this.tabGroup = tabGroup2;
    }

    private DesignTabGroup tabGroup = null;

    /**
     * The value is cast to DefSize without conversion. A null value clears the height, and a value
     * of any other type throws ClassCastException.
     */
    public final void setValue(Object newValue) {
        ((MetaTabGroup)this.o.getMetaObject()).setIndicatorHeight((DefSize)newValue);
    }

    public final Object getValue() {
        DefSize indicatorHeight = ((MetaTabGroup)this.o.getMetaObject()).getIndicatorHeight();
        // The default DefSize(0, 0) is only returned to the editor, not stored, so the meta object
        // keeps a null height until setValue is called.
        if (indicatorHeight == null) {
            indicatorHeight = new DefSize(0, 0);
        }

        return indicatorHeight;
    }
}
