/*
 * Callback through which the dialog pane runs the dialog's apply action.
 */
package com.vellelia.yes.dev.build;

interface ApplyListener {
    void doApply();
}
