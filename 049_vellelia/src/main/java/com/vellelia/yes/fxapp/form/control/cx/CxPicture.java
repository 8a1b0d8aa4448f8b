/*
 * Image box that shows a picture scaled to its content area, with a translucent toolbar laid over
 * its bottom strip. The constructor builds the toolbar as a spacer plus a button box, and the
 * source type picks the buttons: type 1 gets clear, upload and show, and any other type gets only
 * show. The upload, delete and enable methods find their buttons by position in that box, so they
 * depend on the order the constructor adds them. Mouse enter and exit handlers and a show handler
 * are attached to this control.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.fxapp.i18n.StringTable;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Control;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;

public class CxPicture extends Region {
	ImageView imageView = null;
	ToolBar optBar = null;
	private int sourceType;
	private boolean enable = true;

	public CxPicture(int sourcetype) {
		this.sourceType = sourcetype;
		this.getStyleClass().addAll("picture", "picture_border");
		imageView = new ImageView();
		imageView.setPreserveRatio(true);
		// A fit size of 0 makes the ImageView use the image's own size until layoutChildren sets
		// real bounds.
		imageView.setFitWidth(0);
		imageView.setFitHeight(0);

		getChildren().add(imageView);
		HBox buttonBox = new HBox();
		buttonBox.setPadding(new Insets(3, 3, 3, 3));

		Button btnClear = new Button();
		btnClear.setTooltip(new Tooltip(StringTable.getString(null, "", "Clear")));
		btnClear.getStyleClass().addAll("picture_opt_clear", "picture_opt_button");

		Button btnShow = new Button();
		btnShow.setTooltip(new Tooltip(StringTable.getString(null, "", "Show")));
		btnShow.getStyleClass().addAll("picture_opt_show", "picture_opt_button");

		Button btnUpload = new Button();
		btnUpload.setTooltip(new Tooltip(StringTable.getString(null, "", "Select")));
		btnUpload.getStyleClass().addAll("picture_opt_upload", "picture_opt_button");

		// source type 1 gets the clear and upload buttons as well
		if (sourcetype == 1) {
			// Button indexes inside buttonBox are 0 for clear, 1 for upload and 2 for show; the
			// setters below rely on these positions.
			buttonBox.getChildren().addAll(btnClear, btnUpload, btnShow);
		} else {
			buttonBox.getChildren().addAll(btnShow);
		}
		Pane space01 = new Pane();
		HBox.setHgrow(space01, Priority.ALWAYS);
		// Toolbar item 0 is the growing spacer, which pushes the buttons to the right, and item 1
		// is buttonBox.
		optBar = new ToolBar(space01, buttonBox);
		optBar.setStyle("-fx-base: black;-fx-opacity:0.3");
		optBar.setVisible(false);
		getChildren().add(optBar);

		setOnMouseEntered(new PictureMouseEnteredHandler(this));
		setOnMouseExited(new PictureMouseExitedHandler(this));
		btnShow.setOnAction(new PictureShowHandler(this));
	}

	public void setImageClick(EventHandler<MouseEvent> value) {
		this.setOnMouseClicked(value);
	}

	public void setUploadAction(EventHandler<ActionEvent> value) {
		if (sourceType == 1) {
			// Only source type 1 has an upload button, so for other types the handler is silently
			// ignored.
			Button uploadBtn = (Button) ((HBox) optBar.getItems().get(1)).getChildren().get(1);
			uploadBtn.setOnAction(value);
		}
	}

	public void setDeleteAction(EventHandler<ActionEvent> value) {
		if (sourceType == 1) {
			Button delBtn = (Button) ((HBox) optBar.getItems().get(1)).getChildren().get(0);
			delBtn.setOnAction(value);
		}
	}

	/**
	 * The empty body overrides Node.requestFocus, so calling it leaves focus where it is.
	 */
	public void requestFocus() {
	}

	public void setImage(Image image) {
		imageView.setImage(image);
	}

	public Image getImage() {
		return imageView.getImage();
	}
	
	/**
	 * Passing true for Stretch turns off ratio preserving, so the image fills the fit width and
	 * height exactly.
	 */
	public void setImage(Image image, boolean Stretch) {
		imageView.setImage(image);
		imageView.setPreserveRatio(!Stretch);
	}

	public void setEnable(boolean value) {
		// Only the clear and upload buttons are hidden, leaving show usable; the flag is stored
		// for every source type.
		if (sourceType == 1) {
			Button delBtn = (Button) ((HBox) optBar.getItems().get(1)).getChildren().get(0);
			Button uploadBtn = (Button) ((HBox) optBar.getItems().get(1)).getChildren().get(1);
			delBtn.setVisible(value);
			uploadBtn.setVisible(value);
		}
		this.enable = value;
	}

	public boolean isEnable() {
		return this.enable;
	}

	public void setStretch(boolean value) {
		this.imageView.setPreserveRatio(!value);
	}

	public void setHasBorder(boolean value) {
		if (value) {
			// The style class list accepts duplicates and remove drops one occurrence; the
			// constructor has already added this class once.
			getStyleClass().add("picture_border");
		} else {
			getStyleClass().remove("picture_border");
		}
	}

	@Override
	protected void layoutChildren() {
		final Insets insets = getInsets();
		final double w = getWidth();
		final double h = getHeight();
		final double top = insets.getTop();
		final double left = insets.getLeft();
		final double bottom = insets.getBottom();
		final double right = insets.getRight();

		final double cw = w - left - right;
		final double ch = h - top - bottom;

		// position the image view to fill the content area
		final Insets defaultPadding = new Insets(0, 0, 0, 0);
		imageView.setFitWidth(cw);
		imageView.setFitHeight(ch);
		layoutInArea(imageView, left, top, cw, ch, 0, defaultPadding, HPos.LEFT, VPos.TOP);
		double toolbarsize = 28;
		double toolbarx = 0;
		// The toolbar sits on the bottom 28 pixels of the content height: with ch = 100 it starts
		// at y = 72 and is 28 high, and with ch = 20 it starts at 0 and its preferred height
		// shrinks to 20.
		double toolbary = ch < toolbarsize ? 0 : ch - toolbarsize;
		optBar.setPadding(defaultPadding);
		optBar.setPrefSize(cw, ch < toolbarsize ? ch : toolbarsize);

		layoutInArea(optBar, toolbarx, toolbary, cw, toolbarsize, 0, defaultPadding, HPos.LEFT, VPos.TOP);
	}

	/**
	 * Returns the overlay ToolBar, typed as a plain Control.
	 */
	public Control getOptBar() {
		return this.optBar;
	}
}
