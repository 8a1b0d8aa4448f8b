/*
 * Subclasses the JavaFX Label so that its skin creation can be overridden.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import javafx.scene.control.skin.LabelSkin;

import javafx.scene.control.Label;
import javafx.scene.control.Skin;

/**
 * Label drawn by its own LabelSkin.
 */
public class CxLabel extends Label {
	public CxLabel() {
		super();
	}
	
	/**
	 * JavaFX calls this only when no skin has been set through CSS or code.
	 */
	@Override
    protected Skin<?> createDefaultSkin() {
        return new LabelSkin(this);
    }
}
