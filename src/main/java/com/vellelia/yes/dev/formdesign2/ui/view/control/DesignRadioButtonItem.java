/*
 * Designer layout item that renders a JavaFX RadioButton labelled with the caption. Alignment is
 * read and written on inner, and preferred width is measured with no height constraint. Colour
 * strings become a text fill or an inline background style, reset to black text or no style when
 * null or empty.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;
import javafx.scene.control.RadioButton;
import javafx.scene.paint.Color;

public class DesignRadioButtonItem extends BaseLayoutControl<RadioButton> {

    public DesignRadioButtonItem(ILayoutComponentSite site) {
        super(site);
    }

    @Override
    protected RadioButton createNode() {
        RadioButton radioButton = new RadioButton();
        radioButton.setMaxWidth(Double.MAX_VALUE);
        radioButton.setMaxHeight(Double.MAX_VALUE);
        return radioButton;
    }

    @Override
    public void setCaption(String value) {
        super.setCaption(value);
        inner.setText(value);
    }

    @Override
    public double computePrefHeight(double v) {
        return impl.prefHeight(v);
    }

    @Override
    public double computePrefWidth(double v) {
        return impl.prefWidth(-1);
    }

    @Override
    public int getComponentType() {
        return 213;
    }

    @Override
    public void setAlignment(Pos alignment) {
        inner.setAlignment(alignment);
    }

    @Override
    public Pos getAlignment() {
        return inner.getAlignment();
    }
    
    @Override
	public void setForeColor(String value) {
		if (value == null || value.isEmpty()) {
			inner.setTextFill(Color.BLACK);
		} else {
			// An unparseable colour string makes Color.web throw IllegalArgumentException before
			// the fill changes.
			inner.setTextFill(Color.web(value));
		}
	}
	
	@Override
	public void setBackColor(String value) {
		if (value == null || value.isEmpty()) {
			inner.setStyle("");
		} else {
			// setStyle replaces the entire inline style, so "#FFFFCC" yields exactly
			// "-fx-background-color:#FFFFCC" and nothing else.
			inner.setStyle("-fx-background-color:".concat(value));
		}
	}
}
