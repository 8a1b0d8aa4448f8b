/*
 * Declares a Group subclass that adds no members of its own.
 */
package com.vellelia.yes.design.template.base.fx;

import javafx.scene.Group;

public class Sheet extends Group {
}
