/*
 * Gives a component view background and foreground color overrides through two color pickers. load
 * copies the hex color strings held in a view's overrides into the pickers. save reads the pickers
 * back into a new MetaComponentOverrides as "#rrggbb" strings. The pickers are the only state the
 * two methods share, so load is meant to run before the dialog is shown and save after it closes.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.tool;

import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yes.fxwd.picker.EnColorPicker;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.view.MetaComponentView;
import com.vellelia.yigo.meta.form.component.view.overrides.MetaBaseComponentOverrides;
import com.vellelia.yigo.meta.form.component.view.overrides.MetaComponentOverrides;

import javafx.geometry.Insets;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.paint.Color;

import org.controlsfx.tools.Utils;

public class AddComponentOverridesDialog extends Dialog<ButtonType> {
	
	private EnColorPicker backColor = null;
	private EnColorPicker foreColor = null;

	/**
	 * Lays out a two-column grid, with labels 100 wide and pickers 200 wide, and one 25-high row
	 * for each color.
	 */
	public AddComponentOverridesDialog() {
		initOwner(Utils.getWindow(null));
		setTitle(StringTable.getString("Form", "AddComponentOverrides"));
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		this.backColor = new EnColorPicker();
		this.foreColor = new EnColorPicker();
		EnGridPane pane = new EnGridPane();
		pane.setPadding(new Insets(5, 5, 5, 5));
		pane.setVgap(5);
		pane.setHgap(4);
		pane.addColumn(new DefSize(0, 100));
		pane.addColumn(new DefSize(0, 200));
		int row = pane.addRow(new DefSize(0, 25));
		pane.addNode(new Label(StringTable.getString("Form", "BackColor")), 0, row, 1, 1);
		this.backColor.setId("BackColor");
		pane.addNode(this.backColor, 1, row, 1, 1);
		row = pane.addRow(new DefSize(0, 25));
		pane.addNode(new Label(StringTable.getString("Form", "ForeColor")), 0, row, 1, 1);
		this.foreColor.setId("BackColor");
		pane.addNode(this.foreColor, 1, row, 1, 1);
		this.getDialogPane().setContent(pane);
	}

	/**
	 * Returns without touching the pickers when the view or its overrides is null.
	 */
	public void load(MetaComponentView componentView) {
		if (componentView == null) {
			return;
		}
		MetaBaseComponentOverrides overrides = componentView.getOverrides();
		if (overrides == null) {
			return;
		}
		this.setColorValue(backColor, overrides.getBackColor());
		this.setColorValue(foreColor, overrides.getForeColor());
	}

	/**
	 * Each call builds a fresh overrides object. An empty picker is stored as "", which
	 * setColorValue treats as absent when the value is loaded again.
	 */
	public MetaBaseComponentOverrides save() {
		MetaComponentOverrides overrides = new MetaComponentOverrides();
		

		overrides.setBackColor(this.getColorValue(backColor));
		overrides.setForeColor(this.getColorValue(foreColor));
		
		return overrides;
	}
	
	/**
	 * JavaFX Color.toString yields "0x" plus rrggbbaa in hex, so substring(2, 8) keeps red, green
	 * and blue and drops alpha. For example, opaque red "0xff0000ff" becomes "#ff0000".
	 */
	private String getColorValue(EnColorPicker colorPicker) {
		Color color = colorPicker.getValue();
		if (color == null) {
			return "";
		}
		return new StringBuilder("#").append(color.toString().substring(2, 8)).toString();
	}

	/**
	 * Null or empty text leaves the picker at its current value. Any other text is parsed by
	 * Color.web, which throws on text it cannot read.
	 */
	private void setColorValue(EnColorPicker colorPicker, String value) {
		if (value != null && !value.toString().equals("")) {
			colorPicker.setValue(Color.web(value));
		}
	}
}
