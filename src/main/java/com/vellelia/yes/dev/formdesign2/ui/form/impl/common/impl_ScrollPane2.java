/*
 * Plain JavaFX ScrollPane subclass adding no members of its own.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.common;

import javafx.scene.control.ScrollPane;

public class impl_ScrollPane2 extends ScrollPane {
}
