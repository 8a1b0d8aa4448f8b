/*
 * Inserts one layout component into a split layout at a caller-given index as an undoable designer
 * command. doCmd adopts a component passed in, or builds one from type, key and caption; it
 * registers the key only when it built the component, sets its location, inserts it and selects
 * it. undoCmd removes the component at the same index, adds the panel to the selection and
 * unregisters the key under the same condition.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.splitlayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.common.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignSplitLayout;
import com.vellelia.yigo.common.def.DefSize;

/**
 * 添加单个控件命令类
 */
public class NewComponentToSplitLayoutCmd implements ICmd{
    private BaseLayoutComponent source = null;
    
    private int componentType = 0;
    private String key = null;
    private String caption = null;
    /**
     * Slot chosen by the caller; doCmd inserts here and undoCmd removes from here, so the panel's
     * children must not shift in between.
     */
    private int index = 0;
    private BaseLayoutComponent newComponent = null;
    
    private BaseLayoutComponent newItem = null;//新生成的
    
    public NewComponentToSplitLayoutCmd(BaseLayoutComponent source, int componentType, String key, String caption, int index) {
        this.source = source;
        this.componentType = componentType;
        this.key = key;
        this.caption = caption;
        this.index = index;
    }
    
    public NewComponentToSplitLayoutCmd (BaseLayoutComponent source, BaseLayoutComponent newItem, int index) {
        this.source = source;
        this.index = index;
        this.newItem = newItem;
    }

    @Override
    public boolean doCmd() {
        if(newItem != null) {
            this.newComponent = this.newItem;
        }
        
        // A component built on an earlier doCmd is kept in newComponent, so redo after undo reuses
        // it and registers the same key again.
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
        // Location is reset on every doCmd, including for an adopted component, overwriting
        // whatever location it carried.
        DefSize size = new DefSize(0,100);
        this.newComponent.setLocation(size);
        DesignSplitLayout panel = (DesignSplitLayout) this.source;
        panel.addComponent(this.index, this.newComponent);
        
        this.source.getSite().getSelectionModel().add(this.newComponent, true);
        return true;
    }
    
    @Override
    public void undoCmd() {
        DesignSplitLayout panel = (DesignSplitLayout) this.source;
        panel.removeComponent(this.index);
        this.source.getSite().getSelectionModel().add(panel, true);
        
        if(this.newItem == null) {
            UniqueKeyUtil.removeKey(this.source.getSite().getListener().getKeys(), this.newComponent.getKey());
        }
    }
}
