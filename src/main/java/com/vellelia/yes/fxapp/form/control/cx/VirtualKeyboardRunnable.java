/*
 * Refreshes the HTML editor skin's toolbar, then shows or hides the platform virtual keyboard
 * according to the focus flag given at construction.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.sun.javafx.application.PlatformImpl;
import com.sun.javafx.scene.control.skin.FXVK;

import javafx.application.ConditionalFeature;
import javafx.scene.Scene;
import javafx.scene.control.TextInputControl;
import javafx.scene.web.HTMLEditor;

final class VirtualKeyboardRunnable implements Runnable{
	private HTMLEditorSkin skin;
	private Boolean focus;
	
	VirtualKeyboardRunnable(HTMLEditorSkin theSkin, Boolean theFocus){
		this.skin = theSkin;
		this.focus = theFocus;
	}
	
	@Override
	public final void run() {
		// The toolbar state is refreshed on every run, whether or not a virtual keyboard is
		// supported.
		skin.updateToolbarState2(skin.enable);

		if (PlatformImpl.isSupported(ConditionalFeature.VIRTUAL_KEYBOARD)) {
			Scene scene = skin.getSkinnable().getScene();
			// A null flag throws on unboxing. On focus loss the keyboard is detached unless the
			// window is focused and its focus owner is a text input, which keeps the keyboard for
			// that field.
			if (focus) {
				FXVK.attach(skin.webView);
			} else if (scene == null || scene.getWindow() == null || !scene.getWindow().isFocused()
					|| !(scene.getFocusOwner() instanceof TextInputControl)) {
				FXVK.detach();
			}
		}
	}
}
