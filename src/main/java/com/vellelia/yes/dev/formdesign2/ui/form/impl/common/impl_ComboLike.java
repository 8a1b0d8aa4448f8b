/*
 * JavaFX control whose default skin is a new impl_ComboLikeSkin bound to it, created whenever
 * JavaFX asks for one.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.common;

import javafx.scene.control.Control;
import javafx.scene.control.Skin;

public class impl_ComboLike extends Control {
	
    protected Skin<?> createDefaultSkin() {
        return new impl_ComboLikeSkin(this);
    }
}
