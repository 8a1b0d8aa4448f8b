/*
 * Replaces a layout component in its parent with a new linear layout that takes over the source's
 * key, caption, size, location, view key and modified flag, then moves every child of the source
 * into it. The first doCmd records each child's location, size and position so that undoCmd can
 * put the children back into the source and swap the source back in at the same parent index. The
 * target and the child list are built once and reused by later doCmd calls, and doCmd must run
 * before undoCmd because it sets parent, target and childs.
 */
package com.vellelia.yes.dev.formdesign2.cmd.view.panel;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.formdesign2.ui.form.base.Size;
import com.vellelia.yes.dev.formdesign2.ui.view.DesignView;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignColumnLayout;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.DesignLinearLayout;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.HashMap;

public class ChangeToLinearLayoutCmd implements ICmd {

    private BaseLayoutComponent source = null;
    /**
     * Maps each child key to the location it had before conversion, and sizeMap does the same for
     * size. Both are filled only on the first doCmd, so undo always restores the original values.
     */
    private HashMap<String, Object> locationMap = null;
    private HashMap<String, Size> sizeMap = null;
    /**
     * Maps each child key to the position undo reinserts it at. For a column layout this is the
     * index within the child's row; otherwise it is the index in the child list.
     */
    private HashMap<String, Integer> indexMap = null;
    private BaseLayoutComponent parent = null;
    private DesignLinearLayout target = null;
    private ArrayList<BaseLayoutComponent> childs = null;

    public ChangeToLinearLayoutCmd(BaseLayoutComponent source) {
        this.source = source;
        this.locationMap = new HashMap<>();
        this.sizeMap = new HashMap<>();
        this.indexMap = new HashMap<>();
    }

    @Override
    public boolean doCmd() {
        this.parent = this.source.getParent();
        boolean flag = false;
        // The target is built only on the first run, and flag marks that run so the snapshots
        // below are taken once.
        if (this.target == null) {
            this.target = new DesignLinearLayout(this.source.getSite());
            this.target.setKey(this.source.getKey());
            this.target.setCaption(this.source.getCaption());
            this.target.setSize(this.source.getSize());
            this.target.setLocation(this.source.getLocation());
            this.target.setComponentViewKey(this.source.getComponentViewKey());
            this.target.setModified(this.source.isModified());
            this.childs = new ArrayList<>();
            // Copies the children into a separate list so they are still at hand after
            // source.clear() below and across undo and redo.
            this.childs.addAll(this.source.getComponents());
            flag = true;
        }

        // Moves the site's modified-view pointer to the new target only when the source held it;
        // undo points it back at the source only in that case.
        if (this.source.isModifySource()) {
            ((DesignView) this.source.getSite()).setModifyComponentView(this.target);
        }

        int len;
        int size;
        BaseLayoutComponent component;
        // Component type 1: column layout, children are indexed within their row
        if (this.source.getComponentType() == 1) {
            DesignColumnLayout columnLayout = (DesignColumnLayout) this.source;
            // Example: rows [A, B] and [C] give A→0, B→1 and C→0.
            for (len = 0; len < columnLayout.getRowCount(); len++) {
                ArrayList<BaseLayoutComponent> list = columnLayout.getRowComponent(len);
                for (size = 0; size < list.size(); size++) {
                    component = list.get(size);
                    this.indexMap.put(component.getKey(), size);
                }
            }
        }
        // The source is emptied before its children are added to the target.
        this.source.clear();
        len = this.childs.size();
        for (size = 0; size < len; size++) {
            component = this.childs.get(size);
            // The snapshot is taken before the size defaults below fill in missing parts, so a
            // null size is recorded and restored as null.
            if (flag) {
                this.locationMap.put(component.getKey(), component.getLocation());
                this.sizeMap.put(component.getKey(), component.getSize());
                if (this.source.getComponentType() != 1) {
                    this.indexMap.put(component.getKey(), size);
                }
            }

            // A missing size, height or width gets a default DefSize(2, 0), so the child has a
            // complete size inside the linear layout.
            if (component.getSize() == null) component.setSize(new Size(new DefSize(2, 0), new DefSize(2, 0)));
            if (component.getSize().getHeight() == null) component.getSize().setHeight(new DefSize(2, 0));
            if (component.getSize().getWidth() == null) component.getSize().setWidth(new DefSize(2, 0));

            component.setVisible(true);
            // Each child keeps the same order it had in the child list.
            this.target.addComponent(size, component);
        }

        // Putting the target at the source's index keeps the layout's position among its siblings.
        int idx = this.parent.indexOf(this.source);
        this.parent.removeComponent(idx);
        this.parent.addComponent(idx, this.target);
        return true;
    }

    @Override
    public void undoCmd() {
        // Undo empties the target and reinserts each child into the source with its recorded
        // location, size and index.
        this.target.clear();
        for (int i = 0; i < this.childs.size(); i++) {
            BaseLayoutComponent component = this.childs.get(i);
            component.setLocation(this.locationMap.get(component.getKey()));
            component.setSize(this.sizeMap.get(component.getKey()));
            int index = this.indexMap.get(component.getKey()).intValue();
            this.source.addComponent(index, component);
        }

        // The target's current index is used, so the source returns to wherever the target now
        // sits.
        int idx = this.parent.indexOf(this.target);
        this.parent.removeComponent(idx);
        this.parent.addComponent(idx, this.source);
        // The view pointer is moved back only if the target held it, which covers the case where
        // doCmd moved it there.
        if (this.target.isModifySource()) {
            ((DesignView) this.source.getSite()).setModifyComponentView(this.source);
        }
    }
}
