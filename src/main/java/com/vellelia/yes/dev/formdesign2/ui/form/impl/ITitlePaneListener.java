/*
 * Callback contract that receives the new device as a boxed Integer, which may be null.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl;

public interface ITitlePaneListener {
    public void fireDeviceChanged(Integer newDevice);
}
