/*
 * Receives a loaded list of BaseItem entries and adds each to the list pane. Entries with OID 21
 * or 11, or with the current environment's user ID, are left out, and the method returns true.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import com.vellelia.yes.common.util.Callback;
import com.vellelia.yigo.struct.dict.BaseItem;

import java.util.List;

final class UserListLoadCallback implements Callback<List<BaseItem>, Boolean> {
    private UserListPane pane;
    private UserListPaneHandler handler;

    UserListLoadCallback(UserListPaneHandler handler, UserListPane pane) {
        this.handler = handler;
        this.pane = pane;
    }

    @Override // com.vellelia.yes.common.util.Callback
    public final Boolean call(List<BaseItem> input) throws Throwable {
        List<BaseItem> datas = (List) input;
        long userOid = this.handler.form.getVE().getEnv().getUserID();
        for (BaseItem item : datas) {
            // Example: with user ID 57, items with OIDs 11, 21, 57 and 60 leave only 60 added.
            if (item.getOID() != 21 && item.getOID() != 11 && item.getOID() != userOid) {
                this.pane.addData(item);
            }
        }
        return true;
    }
}
