package com.vellelia.yes.fxapp.form.control.cx;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;

/**
 * The navigation bar of a CxPaginationSkin: previous arrow, page buttons, next arrow and a trailing
 * node with the page number field, the page count and the rows-per-page choice. Subclasses decide
 * which page buttons are shown.
 */
abstract class PaginationLayoutBase {

	private final CxPaginationSkin skin;

	final HBox pane = new HBox();

	final ToggleGroup toggleGroup = new ToggleGroup();

	double buttonSize = 24;

	int pageButtonCount = 0;

	final Button previousArrow;

	final Button nextArrow;

	final TextField pageInformation = new TextField();

	final Label pageCountLabel = new Label();

	final ComboBox<PageOption> rowCountBox = new ComboBox<PageOption>();

	final HBox trailingNode;

	PaginationLayoutBase(final CxPaginationSkin skin) {
		this.skin = skin;
		this.pane.getStyleClass().add("pagination-control");
		this.pane.setAlignment(Pos.CENTER);
		this.pane.setSpacing(2);

		this.previousArrow = createArrow("left-arrow-button", "left-arrow");
		// No range check here: update disables each arrow at its end of the range.
		this.previousArrow.setOnAction(e -> skin.getSkinnable().setCurrentPageIndex(skin.currentIndex - 1));
		this.nextArrow = createArrow("right-arrow-button", "right-arrow");
		this.nextArrow.setOnAction(e -> skin.getSkinnable().setCurrentPageIndex(skin.currentIndex + 1));

		this.pageInformation.getStyleClass().add("page-information");
		this.pageInformation.setPrefColumnCount(3);
		this.pageInformation.setOnKeyPressed(e -> {
			if (e.getCode() == KeyCode.ENTER) {
				goToTypedPage();
			}
		});

		this.trailingNode = new HBox(4);
		this.trailingNode.setAlignment(Pos.CENTER_LEFT);
		this.trailingNode.getChildren().addAll(this.pageInformation, this.pageCountLabel);
		// The rows-per-page box is added only for a non-empty row list.
		if (skin.rowList != null && !skin.rowList.isEmpty()) {
			for (Integer rows : skin.rowList) {
				// Both strings are the row count. The value is parsed back in the listener and
				// matched in selectRowCount.
				this.rowCountBox.getItems().add(new PageOption(skin, String.valueOf(rows), String.valueOf(rows)));
			}
			this.rowCountBox.setFocusTraversable(false);
			this.rowCountBox.valueProperty().addListener((o, oldValue, newValue) -> {
				// A cleared selection (null) leaves the row count alone.
				if (newValue != null) {
					((CxPagination) skin.getSkinnable()).setRowNum(Integer.parseInt(newValue.value));
				}
			});
			this.trailingNode.getChildren().add(this.rowCountBox);
		}
	}

	private Button createArrow(String buttonClass, String arrowClass) {
		StackPane arrow = new StackPane();
		arrow.getStyleClass().add(arrowClass);
		Button button = new Button();
		button.setGraphic(arrow);
		button.getStyleClass().setAll("grid-page-button", buttonClass);
		button.setFocusTraversable(false);
		return button;
	}

	/**
	 * Moves to the page typed in the page field (one-based). A value that is no page number, or out
	 * of range, puts the current page back into the field.
	 */
	private void goToTypedPage() {
		int page = -1;
		try {
			// The field is one-based: "3" means index 2. "0", text that is not a number and pages
			// past the count change nothing.
			page = Integer.parseInt(this.pageInformation.getText().trim()) - 1;
		} catch (NumberFormatException e) {
			page = -1;
		}
		if (page >= 0 && page < this.skin.getPageCount()) {
			this.skin.getSkinnable().setCurrentPageIndex(page);
		}
		// The skin's listener has already run, so the field shows the new page or puts the old
		// number back.
		this.pageInformation.setText(Integer.toString(this.skin.currentIndex + 1));
	}

	/**
	 * Brings the bar up to the skin's current page: rebuilds the page buttons when the window of
	 * shown pages moved, selects the current one and updates the arrows and the page count.
	 */
	final void update() {
		// An empty bar also triggers a rebuild, which the skin's listeners use to force one.
		if (updatePageRange() || this.pane.getChildren().isEmpty()) {
			clearIndicator();
			rebuildChildren();
		}
		// The mini style hides the page buttons after every rebuild and takes them out of the
		// layout.
		if (this.skin.style == CxPagination.STYLE_MINI) {
			for (Node node : this.pane.getChildren()) {
				if (node instanceof PageNumberButton) {
					node.setVisible(false);
					node.setManaged(false);
				}
			}
		}
		updateSelection();
		int pageCount = this.skin.getPageCount();
		this.previousArrow.setDisable(this.skin.currentIndex <= 0);
		// With 0 pages both arrows are disabled, because 0 >= -1.
		this.nextArrow.setDisable(this.skin.currentIndex >= pageCount - 1);
		this.pageCountLabel.setText("/ " + pageCount);
		boolean arrows = this.skin.isArrowsVisible();
		this.previousArrow.setVisible(arrows);
		this.nextArrow.setVisible(arrows);
		this.pageInformation.setVisible(this.skin.usePageIndex && this.skin.isPageInformationVisible());
		this.pageInformation.setManaged(this.pageInformation.isVisible());
		Insets margin = HBox.getMargin(this.trailingNode);
		// A new margin asks for a new layout, and layoutChildren calls update, so the margin is
		// reset only when the gap changed.
		if (margin == null || margin.getLeft() != this.skin.getArrowButtonGap()) {
			HBox.setMargin(this.trailingNode, new Insets(0, 0, 0, this.skin.getArrowButtonGap()));
		}
	}

	/**
	 * Selects the page in the rows-per-page list that matches the given row count, if there is one.
	 */
	final void selectRowCount(int rows) {
		for (PageOption option : this.rowCountBox.getItems()) {
			// A row count that is not in the list leaves the box as it is.
			if (option.value.equals(String.valueOf(rows))) {
				this.rowCountBox.setValue(option);
				return;
			}
		}
	}

	/** Index among the shown page buttons of page p. */
	protected abstract int indexOfPage(int p);

	/** Moves the window of shown pages to hold the current page; true when it moved. */
	protected abstract boolean updatePageRange();

	protected abstract void clearIndicator();

	protected abstract void rebuildChildren();

	protected abstract void updateSelection();
}
