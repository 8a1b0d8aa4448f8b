/*
 * Inserts a component into a design tab panel at a given index and can undo the insertion. The
 * nine-argument constructor has doCmd build the component from a control type, with an optional
 * data table and, for a sub detail, a binding grid key. The three-argument constructor takes a
 * component that is already built. doCmd registers the key, notifies the site listener, attaches
 * any table, inserts and selects the component. undoCmd reverses the key, the insertion and the
 * selection, and also the table when a new one was requested.
 */
package com.vellelia.yes.dev.formdesign2.cmd.panel.TabPanel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignTabPanel2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.util.NewDataTableInfo;
import com.vellelia.yigo.common.def.ControlType;
import com.vellelia.yigo.meta.form.component.container.MetaSubDetail;

import java.util.List;

public class NewComponentToTabPanelCmd implements ICmd {

    private BaseDesignComponent2 source = null;
    private int componentType = 0;
    private String key = null;
    private String caption = null;
    private int index = 0;
    private String tableKey = null;
    private String tableCaption = null;
    /**
     * When true, undoCmd also removes the data table recorded in info.
     */
    private boolean isNewDataTable = false;
    private String bindingGridKey = "";

    private BaseDesignComponent2 newComponent = null;
    /**
     * The same instance goes to newDataTable in doCmd and to removeDataTable in undoCmd, so the
     * undo refers to the table that doCmd set up.
     */
    private NewDataTableInfo info = new NewDataTableInfo();

    public NewComponentToTabPanelCmd(BaseDesignComponent2 source, int componentType, String key, String caption, int index, String tableKey, String tableCaption,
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
     * tableKey stays null here, so doCmd creates no data table, and bindingGridKey keeps its
     * empty-string default.
     */
    public NewComponentToTabPanelCmd(BaseDesignComponent2 source, BaseDesignComponent2 newComponent, int index) {
        super();
        this.source = source;
        this.index = index;
        this.newComponent = newComponent;
        this.componentType = newComponent.getComponentType();
    }

    @Override
    public boolean doCmd() {
        // hasTable ends up true only when newComponent was already set, and it is passed on to
        // newDataTable.
        boolean hasTable = true;
        List<String> keys = source.getSite().getKeys();
        if(newComponent == null) {
            hasTable = false;
            String typeKey = ControlType.toString(componentType);
            // Without a given key, UniqueKeyUtil derives one from the type name and the existing
            // keys, and that key doubles as the caption.
            if (this.key == null) {
                this.key = UniqueKeyUtil.getKey(keys, typeKey);
                this.caption = this.key;
            }
            newComponent = NewComponentFactory.newComponent(componentType, source.getSite());
            newComponent.setKey(key);
            newComponent.setCaption(caption);
        }
        // The key is added to the site's shared key list before the listener is notified, and
        // undoCmd takes it out again.
        keys.add(newComponent.getKey());
        source.getSite().getListener().fireAddInitQuery(newComponent.getKey());
        if (tableKey != null) {
            NewComponentFactory.newDataTable(source.getSite(), newComponent, tableKey, tableCaption, isNewDataTable, this.componentType, hasTable, info);
        }

        // 247: sub detail component type
        if(newComponent.getComponentType() == 247) {
            MetaSubDetail subDetail = (MetaSubDetail)((DesignSubDetail2)newComponent).getMetaObject();
            subDetail.setBindingGridKey(bindingGridKey);
        }
        ((DesignTabPanel2) source).addComponent(index, newComponent);
        source.getSite().getSelectionModel().add(newComponent, true);

        return true;
    }

    @Override
    public void undoCmd() {
        List<String> keys = source.getSite().getKeys();
        // Removes by the component's own key, since the key field stays null for a prepared
        // component.
        keys.remove(newComponent.getKey());
        DesignTabPanel2 form = (DesignTabPanel2) source;
        // Removal is by position, so the panel's items must not have shifted since doCmd ran.
        form.removeComponent(index);
        source.getSite().getSelectionModel().add(form, true);
        if (isNewDataTable) {
            NewComponentFactory.removeDataTable(source.getSite(), info);
        }
    }

}
