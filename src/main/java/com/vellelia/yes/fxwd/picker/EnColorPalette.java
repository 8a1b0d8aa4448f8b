package com.vellelia.yes.fxwd.picker;

import com.vellelia.yes.fxwd.i18n.StringTable;

import javafx.scene.control.Button;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

/**
 * The popup of the colour picker: "Auto" (no colour), "Transparent" and a grid of colours. A click
 * on one sets it as the picker's value; the colour equal to the picker's value is outlined.
 */
public class EnColorPalette extends VBox {

	/**
	 * The grid is filled row by row in array order, COLUMNS colours per row, so the array's order
	 * sets the layout.
	 */
	private static final String[] COLORS = {
			"#ffffff", "#000000", "#eeece1", "#1f497d", "#4f81bd", "#c0504d", "#9bbb59", "#8064a2", "#4bacc6", "#f79646",
			"#f2f2f2", "#7f7f7f", "#ddd9c3", "#c6d9f0", "#dbe5f1", "#f2dcdb", "#ebf1dd", "#e5e0ec", "#dbeef3", "#fdeada",
			"#d8d8d8", "#595959", "#c4bd97", "#8db3e2", "#b8cce4", "#e5b9b7", "#d7e3bc", "#ccc1d9", "#b7dde8", "#fbd5b5",
			"#bfbfbf", "#3f3f3f", "#938953", "#548dd4", "#95b3d7", "#d99694", "#c3d69b", "#b2a2c7", "#92cddc", "#fac08f",
			"#a5a5a5", "#262626", "#494429", "#17365d", "#366092", "#953734", "#76923c", "#5f497a", "#31859b", "#e36c09",
			"#c00000", "#ff0000", "#ffc000", "#ffff00", "#92d050", "#00b050", "#00b0f0", "#0070c0", "#002060", "#7030a0" };

	private static final int COLUMNS = 10;
	private static final int SWATCH = 14;

	private final GridPane grid = new GridPane();

	public EnColorPalette(EnColorPicker colorPicker) {
		getStyleClass().add("encolor-palette");
		setSpacing(4);

		Button auto = new Button(StringTable.getString(null, "", "Auto"));
		// Null stands for no colour.
		auto.setOnAction(e -> colorPicker.setValue(null));
		Button transparent = new Button(StringTable.getString(null, "", "Transparent"));
		transparent.setOnAction(e -> colorPicker.setValue(Color.TRANSPARENT));
		HBox buttons = new HBox(4, auto, transparent);

		grid.setHgap(2);
		grid.setVgap(2);
		for (int i = 0; i < COLORS.length; i++) {
			Color color = Color.web(COLORS[i]);
			Rectangle swatch = new Rectangle(SWATCH, SWATCH, color);
			swatch.setStroke(Color.GRAY);
			// The colour is kept as user data so that updateColor can compare against it directly.
			swatch.setUserData(color);
			swatch.setOnMouseClicked(e -> colorPicker.setValue(color));
			// Index i goes to column i % 10 and row i / 10, so index 23 is column 3, row 2.
			grid.add(swatch, i % COLUMNS, i / COLUMNS);
		}
		getChildren().addAll(buttons, grid);
	}

	/** Outlines the swatch of the colour (none for null or a colour not in the grid). */
	public void updateColor(Color color) {
		grid.getChildren().forEach(n -> {
			// The cast holds because only rectangles are ever added to grid.
			Rectangle swatch = (Rectangle) n;
			// Color.equals compares components, so an equal colour matches even as a different
			// object.
			boolean current = swatch.getUserData().equals(color);
			swatch.setStroke(current ? Color.BLACK : Color.GRAY);
			swatch.setStrokeWidth(current ? 2 : 1);
		});
	}
}
