/*
 * A TimePicker under this package's name, adding no members of its own.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.fxwd.control.TimePicker;

public class CxTimePicker extends TimePicker {
}
