/*
 * Edits the tab mode of a tab group. The mode travels as text: TabMode.toString formats the stored
 * mode for getValue, and TabMode.parse turns the edited text back into the mode on the
 * MetaTabGroup meta object.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.control;

import com.vellelia.yes.design.basis.prop.editor.factory.IPropertyEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.config.BaseComponentProperty;
import com.vellelia.yigo.common.def.TabMode;
import com.vellelia.yigo.meta.form.component.control.MetaTabGroup;

final class TabGroupModeProperty extends BaseComponentProperty{
    private DesignTabGroup tabGroup = null;

    TabGroupModeProperty(DesignTabGroup tabGroup2, IPropertyEditorFactory factory, BaseDesignComponent2 object)
    {
        super(factory, object);
        this.tabGroup = tabGroup2;
    }

    /**
     * The edited text must be in a form TabMode.parse accepts, which is the form TabMode.toString
     * produces for getValue. A null value throws on toString.
     */
    public final void setValue(Object newValue)
    {
        ((MetaTabGroup)this.o.getMetaObject()).setTabMode(TabMode.parse(newValue.toString()));
    }

    public final Object getValue()
    {
        return TabMode.toString(((MetaTabGroup)this.o.getMetaObject()).getTabMode());
    }

}
