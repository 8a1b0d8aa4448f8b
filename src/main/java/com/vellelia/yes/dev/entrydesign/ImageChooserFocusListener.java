/*
 * Sends the ImageChooser's selected image path to the EntryDesignAspect under the chooser's id
 * whenever the chooser loses focus.
 */
package com.vellelia.yes.dev.entrydesign;

import com.vellelia.yes.dev.fxext.ImageChooser;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

//监听图片选择控件失去焦点时的改变

final class ImageChooserFocusListener implements ChangeListener<Boolean> {
	
	private ImageChooser imageChooser;
	private EntryDesignAspect aspect;

	ImageChooserFocusListener(EntryDesignAspect aspect, ImageChooser imageChooser) {
		this.aspect = aspect;
		this.imageChooser = imageChooser;
	}

	@Override
	public final void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		boolean focused = newValue;
		// Nothing is committed while the chooser keeps focus.
		if (!focused) {
			// The path, not the image itself, is what the aspect stores for the property.
			String value = this.imageChooser.getImagePath();
			this.aspect.valueChanged(this.imageChooser.getId(), value);
			
		}
	}
	
}
