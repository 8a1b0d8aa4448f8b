/*
 * Places a new component as the root of a sub-detail panel and selects it. When the parent is a
 * tab panel, it renames the enclosing tab to the component's caption. Undo removes the component's
 * key from the site key set and clears the root.
 */
package com.vellelia.yes.dev.vestdesign.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignTabPanel2;

public class SubDetailAddVestComponentCmd implements ICmd {
    private DesignSubDetail2 subDetail = null;
    private BaseDesignComponent2 newComponent = null;

    /**
     * The first argument is cast to DesignSubDetail2, so passing any other component type throws
     * ClassCastException here.
     */
    public SubDetailAddVestComponentCmd(BaseDesignComponent2 component, BaseDesignComponent2 newComponent) {
        this.subDetail = (DesignSubDetail2) component;
        this.newComponent = newComponent;
    }

    @Override
    public boolean doCmd() {
        this.subDetail.setRoot(this.newComponent);
        BaseDesignComponent2 parent = subDetail.getParent();
        // 5: 父组件为页签面板
        if (parent != null && parent.getComponentType() == 5) {
            ((DesignTabPanel2) parent).setItemTitle(subDetail, newComponent.getCaption());
        }
        subDetail.getSite().getSelectionModel().add(newComponent, true);
        return true;
    }

    @Override
    public void undoCmd() {
        this.subDetail.getSite().getKeys().remove(newComponent.getKey());
        this.subDetail.setRoot(null);
        this.subDetail.getSite().getSelectionModel().add(newComponent, true);
    }
}
