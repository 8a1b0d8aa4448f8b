package com.vellelia.yes.dev.report;

/**
 * Makes the command an action runs on the focused column of the selected report section.
 */
interface SelectionCmdFactory extends BodyCmdFactory {
}
