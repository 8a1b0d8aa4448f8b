/*
 * Fixed integer codes, numbered from zero, that name three device kinds as plain constants.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl;

public class DeviceInfo {
    public static final int COMPUTER = 0;
    public static final int TELEPHONE = 1;
    public static final int PAD = 2;
}
