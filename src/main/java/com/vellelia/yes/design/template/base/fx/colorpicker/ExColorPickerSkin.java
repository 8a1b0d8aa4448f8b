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
		registerChangeListener(colorPicker.valueProperty(), e -> updateColorName());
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
		popupContent.updateSelection(colorPicker.getValue());
	}

	/**
	 * The popup stays open while its custom color dialog is showing.
	 */
	@Override
	public void hide() {
		if (popupContent == null || !popupContent.isCustomColorDialogShowing()) {
			super.hide();
		}
	}

	/**
	 * After the base skin updates the display for a new value, the label text becomes the map
	 * name, or "" for a color outside the map.
	 */
	private void updateColorName() {
		Label label = (Label)getDisplayNode();
		label.setText(ExColorMap.getColorName(colorPicker.getValue()));
	}
}
