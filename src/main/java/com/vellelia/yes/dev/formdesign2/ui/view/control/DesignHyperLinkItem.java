/*
 * Designer layout item that renders a JavaFX Hyperlink whose text tracks the caption. Alignment
 * goes straight to inner. Colour strings become a text fill or an inline background, falling back
 * to black text or an empty style when the value is null or empty.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;

import javafx.geometry.Pos;
import javafx.scene.control.Hyperlink;
import javafx.scene.paint.Color;

public class DesignHyperLinkItem extends BaseLayoutControl<Hyperlink> {

	public DesignHyperLinkItem(ILayoutComponentSite site) {
		super(site);
	}

	@Override
	protected Hyperlink createNode() {
		Hyperlink hyperlink = new Hyperlink();
		hyperlink.setMaxWidth(Double.MAX_VALUE);
		hyperlink.setMaxHeight(Double.MAX_VALUE);
		return hyperlink;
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
		return 208;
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
			// Color.web parses strings such as "#FF0000" and throws IllegalArgumentException on
			// one it cannot read.
			inner.setTextFill(Color.web(value));
		}
	}
	
	@Override
	public void setBackColor(String value) {
		if (value == null || value.isEmpty()) {
			inner.setStyle("");
		} else {
			// For "#336699" the style becomes "-fx-background-color:#336699". setStyle replaces
			// the whole inline style, so any other inline rules on inner are lost.
			inner.setStyle("-fx-background-color:".concat(value));
		}
	}
}
