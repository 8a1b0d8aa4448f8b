/*
 * Image box that shows a picture scaled to its inner area and, while the mouse is over it, a
 * translucent tool bar along the bottom. With source type 1 the bar holds clear, select and show
 * buttons, and callers set the clear and select actions; any other type gets only show. Show lays
 * a dimmed overlay with the image, scaled to fit the scene, over the scene's root pane, and a
 * click on the overlay removes it. The setters that reach the buttons find them by position in the
 * bar, so they depend on the order built in the constructor.
 */
package com.vellelia.yes.fxapp.form.control.cx;

import com.vellelia.yes.fxapp.i18n.StringTable;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.Scene;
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
import javafx.scene.layout.StackPane;

public class CxPicture extends Region {
	ImageView imageView = null;
	ToolBar optBar = null;
	/**
	 * Value 1 selects the layout with clear and select buttons; the setters test the same value
	 * before touching those buttons.
	 */
	private int sourceType;
	
	public CxPicture(int sourceType) {
		this.sourceType = sourceType;
		getStyleClass().addAll("picture", "picture_border");
		imageView = new ImageView();
		imageView.setPreserveRatio(true);
		// A fit size of 0 shows the image at its natural size until layoutChildren sets the fit to
		// the inner area.
		imageView.setFitWidth(0);
		imageView.setFitHeight(0);
		getChildren().add(imageView);

		HBox buttonBox = new HBox();
		buttonBox.setPadding(new Insets(3, 3, 3, 3));
		Button clear = new Button();
		Tooltip tip = new Tooltip(StringTable.getString(null, "", "Clear"));
		clear.setTooltip(tip);
		clear.getStyleClass().addAll("picture_opt_clear", "picture_opt_button");

		Button show = new Button();
		tip = new Tooltip(StringTable.getString(null, "", "Show"));
		show.setTooltip(tip);
		show.getStyleClass().addAll("picture_opt_show", "picture_opt_button");

		Button upload = new Button();
		tip = new Tooltip(StringTable.getString(null, "", "Select"));
		upload.setTooltip(tip);
		upload.getStyleClass().addAll("picture_opt_upload", "picture_opt_button");
		if (sourceType == 1) {
			// This order fixes the indexes used later: clear is child 0 and select is child 1 of
			// the button box.
			buttonBox.getChildren().addAll(clear, upload, show);
		} else {
			buttonBox.getChildren().addAll(show);
		}

		// The growing empty pane pushes the button box to the right end of the tool bar.
		Pane leftPane = new Pane();
		HBox.setHgrow(leftPane, Priority.ALWAYS);

		optBar = new ToolBar(leftPane, buttonBox);
		// The opacity applies to the whole bar, buttons included.
		optBar.setStyle("-fx-base: black;-fx-opacity:0.3");
		optBar.setVisible(false);
		getChildren().add(optBar);

		setOnMouseEntered(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				optBar.setVisible(true);
			}
		});

		setOnMouseExited(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent event) {
				optBar.setVisible(false);
			}
		});

		show.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				Image showImage = imageView.getImage();
				// Nothing is shown for an empty picture.
				if (showImage == null) {
					return;
				}
				Scene scene = imageView.getScene();
				StackPane showPane = new StackPane();
				showPane.setPrefSize(scene.getWidth(), scene.getHeight());
				Pane div = new Pane();
				div.setPrefSize(scene.getWidth(), scene.getHeight());
				div.setStyle("-fx-background-color:black;-fx-opacity:0.4");
				ImageView subImage = new ImageView();
				subImage.setPreserveRatio(true);
				// The large view is capped 100 pixels below the scene size only on the side that
				// overflows. For example, in an 800x600 scene a 1000x400 image gets fit width 700
				// and, with its ratio kept, shows at 700x280.
				if (showImage.getWidth() > (scene.getWidth() - 100)) {
					subImage.setFitWidth(scene.getWidth() - 100);
				}

				if (showImage.getHeight() > (scene.getHeight() - 100)) {
					subImage.setFitHeight(scene.getHeight() - 100);
				}

				subImage.setImage(showImage);

				showPane.getChildren().addAll(div, subImage);
				// The cast requires the scene root to be a Pane; the overlay is added as its last
				// child so it lies over the rest of the form.
				Pane rootPane = (Pane) scene.getRoot();
				rootPane.getChildren().add(showPane);
				// The same handler on both the image and the dimmed backdrop closes the overlay
				// wherever it is clicked.
				EventHandler<MouseEvent> action = new EventHandler<MouseEvent>() {
					@Override
					public void handle(MouseEvent event) {
						Pane group = (Pane) scene.getRoot();
						group.getChildren().remove(showPane);
					}
				};
				subImage.setOnMouseClicked(action);
				div.setOnMouseClicked(action);
			}
		});
	}

	public void setImageClick(EventHandler<MouseEvent> onClickHandler) {
		setOnMouseClicked(onClickHandler);
	}

	public void setUploadAction(EventHandler<ActionEvent> onActionHandler) {
		if (sourceType == 1) {
			// Tool bar item 0 is the spacer pane and item 1 the button box, whose child 1 is the
			// select button.
			Button upload = (Button) ((HBox) this.optBar.getItems().get(1)).getChildren().get(1);
			upload.setOnAction(onActionHandler);
		}
	}

	public void setDeleteAction(EventHandler<ActionEvent> onActionHandler) {
		if (sourceType == 1) {
			Button clear = (Button) ((HBox) this.optBar.getItems().get(1)).getChildren().get(0);
			clear.setOnAction(onActionHandler);
		}
	}

	@Override
	public void requestFocus() {
		// 不响应 requestFocus 方法。保持视图的 Focus 状态
	}

	public void setImage(Image image) {
		imageView.setImage(image);
	}

	public Image getImage() {
		return imageView.getImage();
	}

	public void setImage(Image image, boolean stretch) {
		imageView.setImage(image);
		// Stretching turns off ratio keeping, so the image fills the inner area exactly.
		imageView.setPreserveRatio(!stretch);
	}

	public void setEnable(boolean enabled) {
		if (sourceType == 1) {
			Button clear = (Button) ((HBox) this.optBar.getItems().get(1)).getChildren().get(0);
			Button upload = (Button) ((HBox) this.optBar.getItems().get(1)).getChildren().get(1);
			// Clear and select are hidden rather than disabled, so a read-only picture still
			// offers show; for other source types only the flag changes.
			clear.setVisible(enabled);
			upload.setVisible(enabled);
		}
		enable = enabled;
	}

	/**
	 * Read only by isEnable; the class itself does not consult it.
	 */
	private boolean enable = true;

	public boolean isEnable() {
		return enable;
	}

	public void setStretch(boolean stretch) {
		imageView.setPreserveRatio(!stretch);
	}

	public void setHasBorder(boolean hasBorder) {
		if (hasBorder) {
			getStyleClass().add("picture_border");
		} else {
			getStyleClass().remove("picture_border");
		}
	}

	@Override
	protected void layoutChildren() {
		Insets insets = getInsets();
		double width = getWidth();
		double height = getHeight();

		double top = insets.getTop();
		double left = insets.getLeft();
		double bottom = insets.getBottom();
		double right = insets.getRight();

		// W and H form the inner area after insets; for example, 200x150 with 1-pixel insets on
		// every side gives 198x148, and the image is fitted to that.
		final double W = width - left - right;
		final double H = height - top - bottom;

		final Insets childInsets = new Insets(0, 0, 0, 0);
		double x_pos = left;
		double y_pos = top;

		imageView.setFitWidth(W);
		imageView.setFitHeight(H);

		layoutInArea(imageView, x_pos, y_pos, W, H, 0, childInsets, HPos.LEFT, VPos.TOP);

		final double barHeight = 28.0;
		x_pos = 0.0;
		// The bar sits 28 pixels above the bottom of the inner height, so H 148 puts it at y 120.
		// When the area is shorter than 28, the bar starts at 0 and its preferred height shrinks
		// to H.
		y_pos = (H < barHeight ? 0.0 : H - barHeight);

		optBar.setPadding(childInsets);
		optBar.setPrefSize(W, (H < barHeight ? H : barHeight));

		layoutInArea(optBar, x_pos, y_pos, W, barHeight, 0, childInsets, HPos.LEFT, VPos.TOP);
	}

	public Control getOptBar() {
		return optBar;
	}
}
