/*
 * Designer layout item that renders a JavaFX Label and holds a MetaLabel as its metaObject. The
 * caption feeds both the base class and the label text. Preferred size is measured on inner rather
 * than impl, with a fixed 5.0 for an empty caption. Colour strings become a text fill or a solid
 * background.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.control;

import com.vellelia.yes.dev.formdesign2.ui.view.base.ILayoutComponentSite;
import com.vellelia.yigo.meta.form.component.control.MetaLabel;

import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.paint.Color;

public class DesignLabelItem extends BaseLayoutControl<Label> {

	public DesignLabelItem(ILayoutComponentSite site) {
		super(site);
		this.metaObject = new MetaLabel();
	}

	@Override
	protected Label createNode() {
		Label label = new Label();
		label.setMaxWidth(Double.MAX_VALUE);
		label.setMaxHeight(Double.MAX_VALUE);
		return label;
	}

	@Override
	public void setCaption(String value) {
		super.setCaption(value);
		inner.setText(value);
	}

	@Override
	public double computePrefHeight(double v) {
		// With no text the item reports 5.0 instead of the label's own measure; a caption such as
		// "Name" falls through to inner.prefHeight(v), and the width hook below follows the same
		// rule.
		if (inner.getText().isEmpty()) {
			return 5.0;
		} else {
			return inner.prefHeight(v);
		}
	}

	@Override
	public double computePrefWidth(double v) {
		if (inner.getText().isEmpty()) {
			return 5.0;
		} else {
			return inner.prefWidth(v);
		}
	}

	@Override
	public int getComponentType() {
		return 209;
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
			inner.setTextFill(Color.web(value));
		}
	}
	
	@Override
	public void setBackColor(String value) {
		if (value == null || value.isEmpty()) {
			inner.setBackground(Background.EMPTY);
		} else {
			// Null radii and insets in BackgroundFill give square corners and no inset, so the
			// colour covers the whole label. An unparseable string makes Color.web throw.
			inner.setBackground(new Background(new BackgroundFill(Color.web(value), null, null)));
		}
	}
}
