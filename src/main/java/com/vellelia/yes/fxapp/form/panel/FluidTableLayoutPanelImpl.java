/*
 * A FluidTablePane subclass that adds no members of its own.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yes.fxapp.form.fxext.pane.FluidTablePane;

public class FluidTableLayoutPanelImpl extends FluidTablePane {
}
