/*
 * Appends one layout component to a linear layout as an undoable designer command. doCmd adopts a
 * component passed in, or builds one from type, key and caption; it registers the key only when it
 * built the component, then appends the component and selects it. undoCmd removes it at the stored
 * index, selects the panel instead and unregisters the key under the same condition. A built
 * component is kept, so redoing after undo reuses it.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel.linearlayout;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.common.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.NewComponentFactory;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignLinearLayout;
import com.vellelia.yigo.common.def.DefSize;

/**
 * 添加单个控件命令类
 */
public class NewComponentToLinearLayoutCmd implements ICmd{
    private BaseLayoutComponent source = null;
    
    private int componentType = 0;
    private String key = null;
    private String caption = null;
    private BaseLayoutComponent newComponent = null;
    
    /**
     * Slot filled by the last doCmd, -1 before that; undoCmd removes from this slot.
     */
    private int index = -1;
    
    private BaseLayoutComponent newItem = null;//新生成的
    
    public NewComponentToLinearLayoutCmd(BaseLayoutComponent source, int componentType, String key, String caption) {
        this.source = source;
        this.componentType = componentType;
        this.key = key;
        this.caption = caption;
    }
    
    public NewComponentToLinearLayoutCmd(BaseLayoutComponent source, BaseLayoutComponent newItem) {
        this.source = source;
        this.newItem = newItem;
    }

    @Override
    public boolean doCmd() {
        if(newItem != null) {
            this.newComponent = this.newItem;
        }
        
        if(this.newComponent == null) {
            // Reached only when nothing was passed in and no earlier doCmd built a component; site
            // and view key come from the target panel.
            this.newComponent = NewComponentFactory.newLayoutComponent(this.componentType, this.source.getSite());
            this.newComponent.setKey(this.key);
            this.newComponent.setCaption(this.caption);
            this.newComponent.setComponentViewKey(this.source.getComponentViewKey());
            this.newComponent.setSize(new Size(new DefSize(2, 0), new DefSize(2, 0)));
        }
        if(this.newItem == null) {
            UniqueKeyUtil.addKey(this.source.getSite().getListener().getKeys(), this.newComponent.getKey());
        }
        
        this.newComponent.setModified(true);
        DesignLinearLayout panel = (DesignLinearLayout) this.source;
        // With three children, index becomes 3, so the component goes last and undo later removes
        // slot 3.
        this.index = panel.componentsSize();
        panel.addComponent(this.index, this.newComponent);
        
        this.source.getSite().getSelectionModel().add(this.newComponent, true);
        return true;
    }
    
    @Override
    public void undoCmd() {
        DesignLinearLayout panel = (DesignLinearLayout) this.source;
        panel.removeComponent(this.index);
        // Selection is cleared first, so only the panel stays selected once the removed component
        // is gone.
        this.source.getSite().getSelectionModel().clear();
        this.source.getSite().getSelectionModel().add(panel, true);
        
        if(this.newItem == null) {
            UniqueKeyUtil.removeKey(this.source.getSite().getListener().getKeys(), this.newComponent.getKey());
        }
    }
}
