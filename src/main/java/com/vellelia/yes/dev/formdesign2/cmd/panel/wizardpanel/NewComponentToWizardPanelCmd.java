/*
 * Inserts a component into a design wizard panel at a given index and can undo the insertion. The
 * nine-argument constructor has doCmd build the component from a control type, optionally with a
 * data table and a sub-detail binding grid key. The three-argument constructor uses a component
 * that already exists. doCmd registers the key, notifies the listener, sets up any table and
 * inserts and selects the component. undoCmd removes them in turn.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.wizardpanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignWizardPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.util.NewDataTableInfo;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

import java.util.List;

public class NewComponentToWizardPanelCmd implements ICmd {

    private BaseDesignComponent2 source = null;
    private int componentType = 0;
    private String key = null;
    private String caption = null;
    private int index = 0;
    private String tableKey = null;
    private String tableCaption = null;
    /**
     * Decides in undoCmd whether the table recorded in info is removed as well.
     */
    private boolean isNewDataTable = false;
    private String bindingGridKey = "";

    private BaseDesignComponent2 newComponent = null;
    /**
     * Handed to newDataTable in doCmd and then to removeDataTable in undoCmd.
     */
    private NewDataTableInfo info = new NewDataTableInfo();

    public NewComponentToWizardPanelCmd(BaseDesignComponent2 source, int componentType, String key, String caption, int index, String tableKey, String tableCaption,
                                        String bindingGridKey, boolean isNewDataTable) {
        super();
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
     * This path leaves tableKey null, so no data table is made, and bindingGridKey stays the empty
     * string.
     */
    public NewComponentToWizardPanelCmd(BaseDesignComponent2 source, BaseDesignComponent2 newComponent, int index) {
        super();
        this.source = source;
        this.index = index;
        this.newComponent = newComponent;
        this.componentType = newComponent.getComponentType();
    }

    @Override
    public boolean doCmd() {
        // Set to false when doCmd builds the component itself and passed to newDataTable as
        // hasTable.
        boolean hasTable = true;
        List<String> keys = source.getSite().getKeys();
        if(newComponent == null) {
            hasTable = false;
            String typeKey = ControlType.toString(componentType);
            // A null key is replaced by a unique key built from the type name and the current
            // keys, and the caption copies it.
            if (this.key == null) {
                this.key = UniqueKeyUtil.getKey(keys, typeKey);
                this.caption = this.key;
            }
            newComponent = NewComponentFactory.newComponent(componentType, source.getSite());
            newComponent.setKey(key);
            newComponent.setCaption(caption);
        }
        keys.add(newComponent.getKey());
        source.getSite().getListener().fireAddInitQuery(newComponent.getKey());
        // A data table is only set up when a table key was given, and the resulting details go
        // into info for undo.
        if (tableKey != null) {
            NewComponentFactory.newDataTable(source.getSite(), newComponent, tableKey, tableCaption, isNewDataTable, this.componentType, hasTable, info);
        }

        // 247: sub detail component type
        if(newComponent.getComponentType() == 247) {
            MetaSubDetail subDetail = (MetaSubDetail)((DesignSubDetail2)newComponent).getMetaObject();
            subDetail.setBindingGridKey(bindingGridKey);
        }
        ((DesignWizardPanel2) source).addComponent(index, newComponent);
        source.getSite().getSelectionModel().add(newComponent, true);

        return true;
    }

    @Override
    public void undoCmd() {
        List<String> keys = source.getSite().getKeys();
        // Removes the key that doCmd registered for the component.
        keys.remove(newComponent.getKey());
        DesignWizardPanel2 form = (DesignWizardPanel2) source;
        // Position-based removal, so this index must still point at the component inserted by
        // doCmd.
        form.removeComponent(index);
        source.getSite().getSelectionModel().add(form, true);
        if (isNewDataTable) {
            NewComponentFactory.removeDataTable(source.getSite(), info);
        }
    }

}
