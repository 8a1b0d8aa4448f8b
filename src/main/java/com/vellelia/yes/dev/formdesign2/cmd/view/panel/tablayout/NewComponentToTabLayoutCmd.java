/*
 * Inserts one layout component into a tab layout at a caller-given index as an undoable designer
 * command. doCmd adopts a component passed in, or builds one from type, key and caption; it
 * registers the key only when it built the component, then inserts and selects it. undoCmd removes
 * whatever sits at that index, adds the panel to the selection and unregisters the key under the
 * same condition.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.tablayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.common.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignTabLayout;

/**
 * 添加单个控件命令类
 */
public class NewComponentToTabLayoutCmd implements ICmd{
    private BaseLayoutComponent source = null;
    
    private int componentType = 0;
    private String key = null;
    private String caption = null;
    private int index = 0;
    private BaseLayoutComponent newComponent = null;
    
    /**
     * When set, doCmd uses this component as it is, skipping the factory and key registration.
     */
    private BaseLayoutComponent newItem = null;//新生成的
    
    public NewComponentToTabLayoutCmd(BaseLayoutComponent source, int componentType, String key, String caption, int index) {
        this.source = source;
        this.index = index;
        this.componentType = componentType;
        this.key = key;
        this.caption = caption;
    }
    
    public NewComponentToTabLayoutCmd(BaseLayoutComponent source, BaseLayoutComponent newItem, int index) {
        this.source = source;
        this.index = index;
        this.newItem = newItem;
    }

    @Override
    public boolean doCmd() {
        if(newItem != null) {
            this.newComponent = this.newItem;
        }
        
        // Null here only on the first doCmd of a command built from type, key and caption; a later
        // redo keeps the same component and key.
        if(this.newComponent == null) {
            this.newComponent = NewComponentFactory.newLayoutComponent(this.componentType, this.source.getSite());
            this.newComponent.setKey(this.key);
            this.newComponent.setCaption(this.caption);
            this.newComponent.setComponentViewKey(this.source.getComponentViewKey());
        }
        if(this.newItem == null) {
            UniqueKeyUtil.addKey(this.source.getSite().getListener().getKeys(), this.newComponent.getKey());
        }
        
        this.newComponent.setModified(true);
        DesignTabLayout panel = (DesignTabLayout) this.source;
        panel.addComponent(this.index, this.newComponent);
        
        this.source.getSite().getSelectionModel().add(this.newComponent, true);
        return true;
    }
    
    @Override
    public void undoCmd() {
        DesignTabLayout panel = (DesignTabLayout) this.source;
        // Removal is by position, so undo assumes no other tab was inserted before this index
        // since doCmd.
        panel.removeComponent(this.index);
        this.source.getSite().getSelectionModel().add(panel, true);
        
        if(this.newItem == null) {
            UniqueKeyUtil.removeKey(this.source.getSite().getListener().getKeys(), this.newComponent.getKey());
        }
    }
}
