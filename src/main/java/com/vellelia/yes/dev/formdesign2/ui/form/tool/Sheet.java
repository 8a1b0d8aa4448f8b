/*
 * An empty JavaFX Group subclass with no members of its own.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import javafx.scene.Group;

public class Sheet extends Group {
}
