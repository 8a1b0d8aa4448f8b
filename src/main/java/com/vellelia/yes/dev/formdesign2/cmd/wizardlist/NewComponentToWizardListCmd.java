/*
 * Undoable command that inserts a component into a wizard list at a given position. doCmd either
 * builds the component from a control type, key and caption, or takes one already built. Either
 * way it registers the key with the site, creates a bound data table when a table key is given,
 * then inserts and selects the component. undoCmd reverses these steps and drops the data table
 * only when it was newly created.
 */
package com.vellelia.yes.dev.formdesign2.cmd.wizardlist;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.DesignWizardList2;
import com.vellelia.yes.dev.formdesign2.util.NewDataTableInfo;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

import java.util.List;

public class NewComponentToWizardListCmd implements ICmd {
    private BaseDesignComponent2 source = null;
    private int componentType = 0;
    private String key = null;
    private String caption = null;
    private int index = 0;
    private String tableKey = null;
    private String tableCaption = null;
    private boolean isNewDataTable = false;
    private String bindingGridKey = "";
    private BaseDesignComponent2 newComponent = null;
    /**
     * Filled by NewComponentFactory.newDataTable in doCmd and handed back to removeDataTable in
     * undoCmd, so undo drops the table that doCmd made.
     */
    private NewDataTableInfo info = new NewDataTableInfo();

    public NewComponentToWizardListCmd(BaseDesignComponent2 source, int componentType, String key, String caption,
                                       int index, String tableKey, String tableCaption, String bindingGridKey, boolean isNewDataTable) {
        this.source = source;
        this.index = index;
        this.componentType = componentType;
        this.key = key;
        this.caption = caption;
        this.tableKey = tableKey;
        this.tableCaption = tableCaption;
        this.isNewDataTable = isNewDataTable;
        this.bindingGridKey = bindingGridKey;
    }

    /**
     * Wraps a component that already exists; its type is read from it, so doCmd skips building and
     * key generation.
     */
    public NewComponentToWizardListCmd(BaseDesignComponent2 source, BaseDesignComponent2 newComponent, int index) {
        this.source = source;
        this.index = index;
        this.newComponent = newComponent;
        this.componentType = newComponent.getComponentType();
    }

    @Override
    public boolean doCmd() {
        // Stays true only when the component came in through the second constructor; the value is
        // passed on to newDataTable.
        boolean isAddComponent = true;

        List keys = this.source.getSite().getKeys();
        if (newComponent == null) {
            isAddComponent = false;

            String ctrlKey = ControlType.toString(componentType);
            // With no key given, a unique key is derived from the site's existing keys and the
            // control type's name, and the caption reuses it.
            if (key == null) {
                this.key = UniqueKeyUtil.getKey(keys, ctrlKey);
                this.caption = this.key;
            }

            // A second call finds newComponent already set and reuses it rather than building
            // another.
            this.newComponent = NewComponentFactory.newComponent(componentType, source.getSite());

            newComponent.setKey(key);
            newComponent.setCaption(caption);

        }

        // Registering the key keeps later generated keys unique; undoCmd removes it again.
        keys.add(newComponent.getKey());

        this.source.getSite().getListener().fireAddInitQuery(this.key);
        if (this.tableKey != null) {
            NewComponentFactory.newDataTable(this.source.getSite(), newComponent, tableKey, tableCaption, isNewDataTable,
                    componentType, isAddComponent, info);
        }

        // 子明细组件
        if (newComponent.getComponentType() == 247) {
            ((MetaSubDetail) ((DesignSubDetail2) this.newComponent).getMetaObject()).setBindingGridKey(this.bindingGridKey);
        }

        // The source must be a DesignWizardList2, or this cast throws ClassCastException.
        DesignWizardList2 wizardList = (DesignWizardList2) this.source;
        wizardList.addComponent(index, newComponent);
        this.source.getSite().getSelectionModel().add(newComponent, true);

        return true;
    }

    @Override
    public void undoCmd() {
        this.source.getSite().getKeys().remove(key);

        DesignWizardList2 wizardList = (DesignWizardList2) this.source;
        wizardList.removeComponent(index);

        this.source.getSite().getSelectionModel().add(wizardList, true);

        if (isNewDataTable) {
            NewComponentFactory.removeDataTable(this.source.getSite(), info);
        }
    }

}
