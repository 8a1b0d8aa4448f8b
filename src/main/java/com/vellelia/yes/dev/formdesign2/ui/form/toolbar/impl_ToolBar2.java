/*
 * Declares an empty JavaFX Pane subclass that adds no behavior or state of its own.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.toolbar;

import javafx.scene.layout.Pane;

@SuppressWarnings("restriction")
public class impl_ToolBar2 extends Pane {

}
