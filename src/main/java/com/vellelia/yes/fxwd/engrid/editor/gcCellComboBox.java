/*
 * Generic ComboBox subtype with no members of its own, so it behaves exactly as ComboBox.
 */
package com.vellelia.yes.fxwd.engrid.editor;

import javafx.scene.control.ComboBox;

public class gcCellComboBox<T> extends ComboBox<T> {
	
}
