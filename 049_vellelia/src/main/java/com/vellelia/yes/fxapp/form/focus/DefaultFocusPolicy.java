/*
 * Builds a tab order for a form's components and moves keyboard focus along it. process collects
 * components and sub-panels from the root panel, then sorts the components by tab order. It
 * appends the sub-panels after them and stores each entry's position as its order index. process
 * must run before requestNextFocus, which otherwise sees an empty list.
 */
package com.vellelia.yes.fxapp.form.focus;

import com.vellelia.yes.fxapp.Form;
import com.vellelia.yes.fxapp.form.base.BaseComponent;
import com.vellelia.yes.fxapp.form.base.BasePanel;
import com.vellelia.yigo.meta.form.component.MetaComponent;

import java.util.ArrayList;
import java.util.List;

public class DefaultFocusPolicy implements IFocusPolicy {

    private Form form;
    private List<BaseComponent> orderList;
    /**
     * Last component given to setFocusOwner; when null, the next request starts at index 0.
     */
    private BaseComponent focusOwner;

    public DefaultFocusPolicy(Form form) {
        super();
        this.form = form;
        this.orderList = new ArrayList<>();
    }

    @Override
    public void process() {
        List<BasePanel> subpanels = new ArrayList<>();
        BaseComponent root = this.form.getRoot();
        
        if (((MetaComponent) root.getMetaObject()).isPanel()) {
            ((BasePanel) root).findComponentByOrder(this.orderList, subpanels);
        }

        // Sub-panels are appended after sorting, so they keep their collected order and follow
        // every component. Example: tab orders 3 and 1 plus one sub-panel give index 0 (order 1),
        // 1 (order 3), 2 (sub-panel).
        this.orderList.sort(new TabOrderComparator(this));
        int size = subpanels.size();
        for (int i = 0; i < size; i++) {
            this.orderList.add(subpanels.get(i));
        }

        // 设置顺序索引值
        for (int i = 0, len = this.orderList.size(); i < len; i++) {
            this.orderList.get(i).setOrderIndex(i);
        }
    }

    @Override
    public void requestNextFocus() {
        if (this.focusOwner != null) {
            int orderIndex = this.focusOwner.getOrderIndex();
            this.focusNext(orderIndex + 1);
        } else {
            this.focusNext(0);
        }
    }

    @Override
    public void setFocusOwner(BaseComponent comp) {
        this.focusOwner = comp;
    }

    @Override
    public BaseComponent getFocusOwner() {
        return this.focusOwner;
    }

    private void focusNext(int startIndex) {
        BaseComponent temp = null;
        // An enabled, visible, active candidate ends the search only if focusOwner equals it after
        // requestFocus; otherwise the loop tries the next. If none qualifies, focus goes to the
        // root and the owner is cleared, so the next request restarts at index 0.
        for (int i = startIndex, len = this.orderList.size(); i < len; i++) {
            temp = this.orderList.get(i);
            if (temp.isEnable() && temp.isVisible() && temp.isActive()) {
                temp.requestFocus();
                if (this.focusOwner == temp) {
                    return;
                }
            }
        }
        this.form.getRoot().requestFocus();
        this.focusOwner = null;
    }

}
