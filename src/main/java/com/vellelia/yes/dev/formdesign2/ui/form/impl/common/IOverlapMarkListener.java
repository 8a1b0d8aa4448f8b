/*
 * Callback for a mark click, given the clicked node, mouse coordinates and an arbitrary data
 * object.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.common;

import javafx.scene.Node;

public interface IOverlapMarkListener {
    void fireMarkClicked(Node node, double mouseX, double mouseY, Object data);
}
