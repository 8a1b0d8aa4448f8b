/*
 * Adds a list view column built from a source meta column and undoes that addition. The column
 * takes the key, caption, a cloned meta object and a fixed width when one is set. doCmd stores the
 * position the list reports for the insert. undoCmd removes the column at that position, removes
 * its key from the site and form key sets and drops its component cache, so it must follow doCmd.
 */
package com.vellelia.yes.dev.vestdesign.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.cache.CacheManager;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.BaseDesignList;
import com.vellelia.yes.dev.formdesign2.ui.form.listview.impl.model.DesignListViewColumn;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;

public class AddVestListViewColumnCmd implements ICmd {
    private BaseDesignList list = null;
    private int index = -1;
    private MetaListViewColumn srcMetaColumn = null;
    private DesignListViewColumn newColumn = null;

    public AddVestListViewColumnCmd(BaseDesignList list, int index, MetaListViewColumn srcMetaColumn) {
        this.list = list;
        this.index = index;
        this.srcMetaColumn = srcMetaColumn;
    }

    /**
     * Set by doCmd from the return of insertColumn; it is -1 before that.
     */
    private int newIndex = -1;

    @Override
    public boolean doCmd() {
        newColumn = new DesignListViewColumn(list, list.getModel());
        newColumn.setKey(srcMetaColumn.getKey());
        newColumn.setCaption(srcMetaColumn.getCaption());
        newColumn.setMetaObject(srcMetaColumn.clone());
        DefSize width = srcMetaColumn.getWidth();
        if (width != null) {
            newColumn.setWidth((int) width.toFixSize());
        }
        newIndex = this.list.insertColumn(index, true, newColumn);

        CacheManager.bindComponentCache(newColumn, list);
        list.getSite().getKeys().add(newColumn.getKey());
        list.getForm().getKeys().add(newColumn.getKey());
        return true;
    }

    @Override
    public void undoCmd() {
        // Keys and cache are cleared using the column the list returns, not the newColumn field.
        DesignListViewColumn removed = list.removeColumn(newIndex);
        list.getSite().getKeys().remove(removed.getKey());
        list.getForm().getKeys().remove(removed.getKey());
        CacheManager.removeComponentCache(removed);
    }
}
