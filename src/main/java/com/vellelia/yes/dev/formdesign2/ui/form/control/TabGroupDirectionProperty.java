/*
 * Edits the tab direction of a tab group. The editor works with text: getValue turns the stored
 * DirectionType into a string with DirectionType.toString, and setValue parses it back with
 * DirectionType.parse onto the MetaTabGroup meta object.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.DirectionType;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;

final class TabGroupDirectionProperty extends BaseComponentProperty {
    private DesignTabGroup tabGroup = null;
    TabGroupDirectionProperty(DesignTabGroup tabGroup2, IPropertyEditorFactory factory, BaseDesignComponent2 object)
    {
        super(factory, object);
        this.tabGroup = tabGroup2;
    }

    /**
     * The text from newValue.toString() goes through DirectionType.parse, so the editor has to
     * offer strings in the form DirectionType.toString produces. A null value throws before
     * parsing.
     */
    public final void setValue(Object newValue)
    {
        ((MetaTabGroup)this.o.getMetaObject()).setDirection(DirectionType.parse(newValue.toString()));
    }

    public final Object getValue()
    {
        return DirectionType.toString(((MetaTabGroup)this.o.getMetaObject()).getDirection());
    }
}
