package com.vellelia.yes.fxwd.picker;

import com.sun.javafx.scene.control.behavior.BehaviorBase;
import com.sun.javafx.scene.control.behavior.KeyBinding;

import java.util.List;

import javafx.scene.input.MouseEvent;

/**
 * Mouse handling of the colour picker: a press arms it and takes the focus, a release opens the
 * palette or closes it when open; the palette closing on its own closes the picker's popup state.
 */
public class EnColorPickerBehavior extends BehaviorBase<EnColorPicker> {

	public EnColorPickerBehavior(EnColorPicker picker, List<KeyBinding> keyBindings) {
		super(picker, keyBindings);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		EnColorPicker picker = getNode();
		// Only a focus-traversable picker that lacks the focus asks for it, but a press always
		// arms the picker.
		if (!picker.isFocused() && picker.isFocusTraversable()) {
			picker.requestFocus();
		}
		picker.arm();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		EnColorPicker picker = getNode();
		picker.disarm();
		// The release toggles, so a second click on an open picker closes its palette.
		if (picker.isShowing()) {
			picker.hide();
		} else {
			picker.show();
		}
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// Coming back in with the primary button still held re-arms the picker, so a press dragged
		// out and back in still counts.
		if (e.isPrimaryButtonDown()) {
			getNode().arm();
		}
	}

	@Override
	public void mouseExited(MouseEvent e) {
		// Leaving disarms the picker.
		getNode().disarm();
	}

	public void onAutoHide() {
		getNode().hide();
	}
}
