package com.vellelia.yes.design.template.base.fx.colorpicker;

import javafx.scene.control.skin.ColorPickerSkin;

import javafx.scene.Node;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBoxBase;
import javafx.scene.control.Label;
import javafx.scene.paint.Color;

public class ExColorPickerSkin extends ColorPickerSkin {
	private ExColorPicker colorPicker = null;
	private ExColorPalette popupContent = null;

	public ExColorPickerSkin(ExColorPicker colorPicker) {
		super(colorPicker);
		this.colorPicker = colorPicker;
	}

	@Override
	protected Node getPopupContent() {
		// The base call's result is discarded. The ExColorPalette is built once and reused on
		// every show.
		super.getPopupContent();

		if (this.popupContent == null) {
			this.popupContent = new ExColorPalette((ColorPicker)this.getSkinnable());
		}

		return this.popupContent;
	}

	@Override
	public void show() {
		super.show();
		ColorPicker colorPicker = (ColorPicker)this.getSkinnable();
		// Highlights the square whose fill equals the current value.
		popupContent.updateSelection((Color)colorPicker.getValue());
	}

	@Override
	protected void handleControlPropertyChanged(String propertyName) {
		if ("SHOWING".equals(propertyName)) {
			if (((ComboBoxBase<?>)this.getSkinnable()).isShowing()) {
				show();
			} else if (!popupContent.isCustomColorDialogShowing()) {
				hide();
			}
		} else if ("VALUE".equals(propertyName)) {
			super.handleControlPropertyChanged(propertyName);
			// After the base skin updates the display, the label text becomes the map name, or ""
			// for a color outside the map.
			Label label = (Label)getDisplayNode();
			label.setText(ExColorMap.getColorName((Color)colorPicker.getValue()));
		}
	}
}
