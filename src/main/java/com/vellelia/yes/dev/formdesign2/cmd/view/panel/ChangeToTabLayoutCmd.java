/*
 * Wraps a component in a new tab layout. The tab layout takes over the source's key, caption,
 * size, location, view key and modified flag, and the source becomes a tab under a freshly
 * generated key. doCmd takes the source out of its parent, renames it, registers the key, adds it
 * to the target with a chosen title and puts the target at the source's old index. undoCmd removes
 * tab 0, unregisters the key, restores the source's properties from the target and swaps the
 * source back in. The target is built once and reused on later doCmd calls.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.common.UniqueKeyUtil;
import com.vellelia.yes.dev.formdesign2.ui.view.DesignView;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignTabLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.specialcontrol.DesignSubDetailItem;
import com.vellelia.yigo.common.def.ControlType;

public class ChangeToTabLayoutCmd implements ICmd {

    private BaseLayoutComponent source = null;
    private BaseLayoutComponent parent = null;
    private DesignTabLayout target = null;

    public ChangeToTabLayoutCmd(BaseLayoutComponent source) {
        this.source = source;
    }

    @Override
    public boolean doCmd() {
        // The parent is read on each run because undo puts the source back under it.
        this.parent = this.source.getParent();
        if (this.target == null) {
            this.target = new DesignTabLayout(this.source.getSite());
            this.target.setKey(this.source.getKey());
            this.target.setCaption(this.source.getCaption());
            this.target.setSize(this.source.getSize());
            this.target.setLocation(this.source.getLocation());
            this.target.setComponentViewKey(this.source.getComponentViewKey());
            this.target.setModified(this.source.isModified());
        }

        // The view pointer moves to the target only when the source held it.
        if (this.source.isModifySource()) {
            ((DesignView) this.source.getSite()).setModifyComponentView(this.target);
        }

        int idx = this.parent.indexOf(this.source);
        this.parent.removeComponent(idx);
        IDesignLayoutListener listener = this.source.getSite().getListener();
        String prefix = ControlType.toString(this.source.getComponentType());
        // The new key is built from the listener's key set and the type-name prefix, because the
        // target now owns the source's old key.
        String key = UniqueKeyUtil.getKey(listener.getKeys(), prefix);

        this.source.setKey(key);
        this.source.setCaption(key);
        this.source.setComponentViewKey(this.target.getComponentViewKey());

        // The generated key is added to the shared key set, and undoCmd removes it again.
        UniqueKeyUtil.addKey(listener.getKeys(), key);

        String sCaption = "";
        // Component type 247: sub detail item, captioned by its root
        if (this.source.getComponentType() == 247) {
            DesignSubDetailItem subDetailItem = (DesignSubDetailItem) this.source;
            sCaption = subDetailItem.getRoot() == null ? "" : subDetailItem.getRoot().getCaption();
        } else {
            // The caption was just set to the generated key, so for any type other than 247 the
            // tab title is that key. For a type 247 source with no root, the title is empty.
            sCaption = this.source.getCaption();
        }
        this.target.addComponent(-1, sCaption, this.source);

        this.parent.addComponent(idx, this.target);

        return true;
    }

    @Override
    public void undoCmd() {
        // The generated key is unregistered while the source still holds it, before the key is
        // reset.
        UniqueKeyUtil.removeKey(this.source.getSite().getListener().getKeys(), this.source.getKey());
        int idx = this.parent.indexOf(this.target);
        this.parent.removeComponent(idx);
        // Removes the tab at index 0, the one doCmd added.
        this.target.removeTabPaneItem(0);
        this.source.setKey(this.target.getKey());
        this.source.setCaption(this.target.getCaption());
        // Key, caption, size, location and view key all come back from the target, which kept the
        // source's original values.
        this.source.setSize(this.target.getSize());
        this.source.setLocation(this.target.getLocation());
        this.source.setComponentViewKey(this.target.getComponentViewKey());
        this.parent.addComponent(idx, this.source);
        // The view pointer returns to the source only if the target held it.
        if (this.target.isModifySource()) {
            ((DesignView) this.source.getSite()).setModifyComponentView(this.source);
        }
    }

}
