/*
 * Builds the popup body of a ColorPicker: a grid of squares, one per ExColorMap entry, filled row
 * by row, with a floating hover square drawn over whichever square has focus. Hovering, keyboard
 * focus and updateSelection all route through setFocusedSquare, which moves and recolors the hover
 * square. A click, Space or Enter sets the picker's value, fires an ActionEvent and hides the
 * picker. A drag previews colors live, and if released outside the grid it restores the value
 * saved when the drag began. The grid and square handlers share focusedSquare, dragDetected and
 * mouseDragColor.
 */
package com.vellelia.yes.design.template.base.fx.colorpicker;

import com.sun.javafx.scene.control.skin.resources.ControlResources;
import com.sun.javafx.util.Utils;

import java.util.List;
import java.util.Map;

import javafx.collections.FXCollections;
import javafx.event.ActionEvent;
import javafx.geometry.Bounds;
import javafx.geometry.NodeOrientation;
import javafx.scene.Node;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Separator;
import javafx.scene.control.Tooltip;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.shape.StrokeType;

public class ExColorPalette extends Region {
	private static final int SQUARE_SIZE = 15;
	/**
	 * Squares wrap to a new grid row after this many.
	 */
	private static final int NUM_OF_COLUMNS = 8;
	/**
	 * Map size divided by the column count, rounded up. Used to clamp drag rows and to size
	 * the grid height.
	 */
	private static final int NUM_OF_ROWS = (ExColorMap.getColorMap().size() + NUM_OF_COLUMNS - 1)/NUM_OF_COLUMNS;
	ColorPickerGrid colorPickerGrid;
	private ColorPicker colorPicker;
	private final Separator separator = new Separator();
	/**
	 * The square the hover overlay currently sits on; null means the overlay is hidden.
	 */
	private ColorSquare focusedSquare;
	/**
	 * The picker value captured on the first drag event, so a release outside the grid can undo
	 * the drag preview.
	 */
	private Color mouseDragColor = null;
	/**
	 * Set on the first drag event and cleared on release; while true, the per-square release
	 * handler ignores the event so the grid's handler decides.
	 */
	private boolean dragDetected = false;
	/**
	 * Built with no color, so it gets no focus or mouse handlers, has a white fill and is marked
	 * empty.
	 */
	private final ColorSquare hoverSquare = new ColorSquare();

	public ExColorPalette(ColorPicker colorPicker) {
		getStyleClass().add("color-palette-region");
		this.colorPicker = colorPicker;
		colorPickerGrid = new ColorPickerGrid();
		colorPickerGrid.getChildren().get(0).requestFocus();
		initNavigation();
		
		final VBox paletteBox = new VBox();
		paletteBox.getStyleClass().add("color-palette");
		paletteBox.getChildren().addAll(colorPickerGrid, separator);
	
		// Mouse transparency lets events reach the real square beneath the overlay.
		hoverSquare.setMouseTransparent(true);
		hoverSquare.getStyleClass().addAll("hover-square");
		setFocusedSquare(null);
		getChildren().addAll(paletteBox, hoverSquare);
	}

	//悬浮效果设置
	private void setFocusedSquare(ColorSquare value) {
		// Besides skipping redundant work, this check ends the loop where requestFocus below fires
		// the focus listener, which calls back here with the same square.
		if (value == focusedSquare) {
			return;
		}
		focusedSquare = value;
		hoverSquare.setVisible(focusedSquare != null);
		if (focusedSquare == null) {
			return;
		}

		// Focus is moved to the hovered square so Space or Enter then acts on it.
		if (!focusedSquare.isFocused()) {
			focusedSquare.requestFocus();
		}

		hoverSquare.rectangle.setFill(focusedSquare.rectangle.getFill());

		ColorSquare square = value;
		Bounds b = square.localToScene(square.getLayoutBounds());
		double x = b.getMinX();
		double y = b.getMinY();
		// When a CSS scale is applied to the overlay, it is shifted by a further quarter of its
		// width.
		double scaleAdjust = hoverSquare.getScaleX() == 1.0 ? 0 : hoverSquare.getWidth() / 4.0;
		final double xAdjust;
		
		// With scale 1, left to right: a square at scene x 100 and width 15 gives layoutX 100 -
		// 7.5 = 92.5. Right to left uses the square's layoutX and shifts right by its width
		// instead.
		if (colorPicker.getEffectiveNodeOrientation() == NodeOrientation.RIGHT_TO_LEFT) {
			x = focusedSquare.getLayoutX();
			xAdjust = -focusedSquare.getWidth() + scaleAdjust;
		} else {
			xAdjust = (focusedSquare.getWidth() / 2.0) + scaleAdjust;
		}
		
		hoverSquare.setLayoutX(snapPosition(x) - xAdjust);
		hoverSquare.setLayoutY(snapPosition(y) - (focusedSquare.getHeight() / 2.0)
				+ (hoverSquare.getScaleY() == 1.0 ? 0 : focusedSquare.getHeight() / 4.0));
	}

	/**
	 * Reads the "ColorPicker."-prefixed key from the JavaFX control resource bundle.
	 */
	static String getString(String key) {
		return ControlResources.getString("ColorPicker." + key);
	}

	private void initNavigation() {
		// Only Space and Enter are handled and consumed; other keys pass on.
		setOnKeyPressed(ke -> {
			switch (ke.getCode()) {
			case SPACE:
			case ENTER:
				processSelectKey(ke);
				ke.consume();
				break;
			default:
				break;
			}
		});
	}

	private void processSelectKey(KeyEvent ke) {
		// With no focused square the key does nothing, though it is still consumed.
		if (focusedSquare != null) {
			focusedSquare.selectColor(ke);
		}
	}

	public ColorPickerGrid getColorGrid() {
		return colorPickerGrid;
	}

	/**
	 * Always false, so the skin's hide() is never held back by a dialog.
	 */
	public boolean isCustomColorDialogShowing() {
		return false;
	}

	/**
	 * Clears the overlay first, then moves it to the first square whose fill equals the value by
	 * color components. If nothing matches, no square stays focused.
	 */
	public void updateSelection(Color value) {
		setFocusedSquare(null);
		for (ColorSquare c : colorPickerGrid.getSquares()) {
			if (c.rectangle.getFill().equals(value)) {
				setFocusedSquare(c);
				return;
			}
		}
	}

	//颜色方块的网格容器
	class ColorPickerGrid extends GridPane {
		/**
		 * Holds one square per map entry in map order; each square's index is its position in this
		 * list.
		 */
		private final List<ColorSquare> squares;

		public ColorPickerGrid() {
			this.getStyleClass().add("color-picker-grid");
			this.setId("ColorCustomizerColorGrid");

			this.setVgap(5.0D);
			this.setHgap(5.0D);

			int columnIndex = 0;
			int rowIndex = 0;

			squares = FXCollections.observableArrayList();
			int index = 0;
			
			Map<String, Color> map = ExColorMap.getColorMap();
			for (Map.Entry<String, Color> entry : map.entrySet()) {
				ColorSquare cs = new ColorSquare(entry.getValue(), entry.getKey(), index);
				squares.add(cs);
				index++;
			}

			// 加入到Div容器之中
			for (ColorSquare square : squares) {
				// Fills left to right and wraps after NUM_OF_COLUMNS, so the square at index 9
				// lands at column 1, row 1.
				add(square, columnIndex, rowIndex);

				columnIndex++;

				if (columnIndex == NUM_OF_COLUMNS) {
					columnIndex = 0;
					rowIndex++;
				}
			}

			this.setOnMouseDragged(event -> {
				if (!dragDetected) {
					dragDetected = true;
					// need to save orig value for the case when this drag goes
					// outside palette, then we need to reset to original
					mouseDragColor = colorPicker.getValue();
				}

				// Cell pitch is SQUARE_SIZE plus the gap = 20. For example, x = 40, y = 20 gives column 2,
				// row 1, so squareIndex = 2 + 1 * 8 = 10.
				int xIndex = Utils.clamp(0, (int) (event.getX() / (SQUARE_SIZE + getHgap())), NUM_OF_COLUMNS - 1);
				int yIndex = Utils.clamp(0, (int) (event.getY() / (SQUARE_SIZE + getVgap())), NUM_OF_ROWS - 1);

				// If the last row is partial, a drag past its end selects the last square instead
				// of indexing past the list.
				int squareIndex = Math.min(xIndex + (yIndex * NUM_OF_COLUMNS), squares.size() - 1);
				colorPicker.setValue((Color) squares.get(squareIndex).rectangle.getFill());
				// Moves the overlay to the square under the pointer, so the preview follows the
				// drag.
				updateSelection(colorPicker.getValue());
			});

			// Handle case where drag is in progress but isn't over a color
			// square when the mouse is released.
			addEventHandler(MouseEvent.MOUSE_RELEASED, event -> {

				// test to make sure x and y are within the bounds of
				// this "pane"
				if (colorPickerGrid.getBoundsInLocal().contains(event.getX(), event.getY())) {
					// A release inside the grid commits the current value, as a click would, and
					// closes the popup.
					updateSelection(colorPicker.getValue());
					colorPicker.fireEvent(new ActionEvent());
					colorPicker.hide();
				} else if (mouseDragColor != null) {
					// restore the value saved when the drag started
					colorPicker.setValue(mouseDragColor);
					updateSelection(mouseDragColor);
				}

				// Reset here so the next plain click on a square is handled by that square.
				dragDetected = false;
			});
		}

		public List<ColorSquare> getSquares() {
			return squares;
		}

		@Override
		protected double computePrefWidth(double height) {
			// The size is (15 + 1) * 8 = 128; the 5-pixel gaps are not included.
			return (SQUARE_SIZE + 1) * NUM_OF_COLUMNS;
		}

		@Override
		protected double computePrefHeight(double width) {
			// Height is (15 + 1) times the row count.
			return (SQUARE_SIZE + 1) * NUM_OF_ROWS;
		}
	}

	//默认选择颜色Div
	class ColorSquare extends StackPane {
		Rectangle rectangle;
		/**
		 * Position in the grid list; -1 for the hover overlay.
		 */
		int index;
		/**
		 * True only when built without a color, as the hover overlay is.
		 */
		boolean isEmpty;
		boolean isCustom;
		String name = "";

		public ColorSquare() {
			this(null, "", -1, false);
		}

		public ColorSquare(Color color, String displayText, int index) {
			this(color, displayText, index, false);
		}

		public ColorSquare(Color color, String name, int index, boolean isCustom) {
			this.getStyleClass().add("color-square");
			// Only squares given a color take focus and react to the mouse.
			if (color != null) {
				setFocusTraversable(true);
				// we need to update the selection when this square gets focus
				// (e.g. via keyboard nav)
				focusedProperty().addListener((observable, oldValue, newValue) -> {
					// Gaining focus shows the overlay here; losing it hides the overlay.
					setFocusedSquare(newValue ? this : null);
				});

				addEventHandler(MouseEvent.MOUSE_ENTERED, event -> {
					setFocusedSquare(this);
				});

				// Clear the focused square
				addEventHandler(MouseEvent.MOUSE_EXITED, event -> {
					setFocusedSquare(null);
				});

				addEventHandler(MouseEvent.MOUSE_RELEASED, (final MouseEvent event) -> {
					if (dragDetected) {
						// Don't handle if we are in a drag operation.
						return;
					}

					// Only a primary single click counts. An empty square skips setting a value
					// but still closes the popup.
					if (event.getButton() == MouseButton.PRIMARY && event.getClickCount() == 1) {
						if (!isEmpty) {
							Color fill = (Color) rectangle.getFill();
							colorPicker.setValue(fill);
							colorPicker.fireEvent(new ActionEvent());
							updateSelection(fill);
							event.consume();
						}
						colorPicker.hide();
					}
				});
			}

			this.index = index;
			this.isCustom = isCustom;

			rectangle = new Rectangle((double) SQUARE_SIZE, (double) SQUARE_SIZE);
			if (color == null) {
				rectangle.setFill(Color.WHITE);
				isEmpty = true;
			} else {
				rectangle.setFill(color);
			}
			rectangle.setStrokeType(StrokeType.INSIDE);

			// The tooltip shows the map key passed in by the grid.
			Tooltip.install(this, new Tooltip(name));
			rectangle.getStyleClass().add("color-rect");
			getChildren().add(rectangle);
		}

		/**
		 * Used by Space and Enter. A fill that is not a Color is not applied, but the picker is
		 * always hidden.
		 */
		public void selectColor(final KeyEvent event) {
			if (rectangle.getFill() != null) {
				if (rectangle.getFill() instanceof Color) {
					// If the color is a ColorPalette ColorSquare
					colorPicker.setValue((Color) rectangle.getFill());
					colorPicker.fireEvent(new ActionEvent());
				}
				event.consume();
			}
			colorPicker.hide();
		}

		public String getName() {
			return name;
		}
	}
}
