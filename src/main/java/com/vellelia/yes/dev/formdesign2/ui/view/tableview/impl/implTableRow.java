/*
 * Defines a JavaFX Label subclass that adds no fields or behaviour.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tableview.impl;

import javafx.scene.control.Label;

public class implTableRow extends Label{
}
