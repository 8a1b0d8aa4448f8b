/*
 * Reacts to property-pane changes for the IO service grid: with a grid row selected it runs DoCmd
 * with an EmptyCmd on the aspect's editor, and with no selection it returns at once. The key and
 * value arguments are not read.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.dev.propertypane.IPaneValueChange;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;

final class IOServicePaneValueListener implements IPaneValueChange
{
    private IOServiceDesignAspect aspect;
    
    IOServicePaneValueListener(IOServiceDesignAspect aspect) {
        this.aspect = aspect;
    }
    
    @Override
    public final void callBack(final String key, final Object value) {
        final EnGridRow enRow;
        if ((enRow = this.aspect.ioServiceGrid.getSelectionModel().getSelectionRow()) == null) {
            return;
        }
        enRow.getUserData();
        DoCmd.doCmd(this.aspect.editor, this.aspect, new EmptyCmd());
    }
}
