package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.fxapp.form.control.skin.LabelSkin;

import javafx.scene.control.Label;
import javafx.scene.control.Skin;

/**
 * Label drawn by the application's own LabelSkin.
 */
public class CxLabel extends Label {
	public CxLabel() {
		super();
	}
	
	@Override
    protected Skin<?> createDefaultSkin() {
        return new LabelSkin(this);
    }
}
