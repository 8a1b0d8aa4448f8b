/*
 * Draws a color-picker control as a combo-box-like row: a color swatch (or an icon with a thin
 * color bar under it), a label naming the current color, and an arrow area on the right. The popup
 * and its palette are built on first use and then reused. Each later fetch of the popup pushes the
 * control's current value into the palette. The control's showing property opens and closes the
 * popup. While the popup is shown, moves or resizes of the control flag it for reconfiguration, so
 * its anchor and minimum size follow the control.
 */
package com.vellelia.yes.fxwd.picker;

import com.vellelia.yes.fxwd.i18n.StringTable;
import com.vellelia.yes.fxwd.util.FxColorUtil;
import com.vellelia.yes.fxwd.util.FxUtils;
import com.sun.javafx.scene.control.skin.BehaviorSkinBase;

import javafx.beans.InvalidationListener;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.css.Styleable;
import javafx.geometry.Bounds;
import javafx.geometry.HPos;
import javafx.geometry.Point2D;
import javafx.geometry.VPos;
import javafx.scene.AccessibleAttribute;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.PopupControl;
import javafx.scene.control.Skin;
import javafx.scene.control.Skinnable;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.stage.WindowEvent;

public class EnColorPickerSkin extends BehaviorSkinBase<EnColorPicker, EnColorPickerBehavior> {

	private ImageView iconView = null;
	private Rectangle colorTip = null;
	private Label colorText = null;
	private StackPane arrowArea = null;
	private Region arrowBtn = null;

	protected PopupControl popup;
	private EnColorPicker colorPicker = null;
	/**
	 * Set to true before each reconfigure request and cleared by reconfigurePopup once it does its
	 * work, so repeated calls with no new request do nothing.
	 */
	private boolean popupNeedsReconfiguring = true;
	private EnColorPalette palette = null;
	public static final String COMBO_BOX_STYLE_CLASS = "combo-box-popup";

	/**
	 * TIP_WIDTH is the width of the square slot for the tip and also the control's fixed preferred
	 * and maximum height; R_SIZE is the plain swatch drawn centered in that slot.
	 */
	private static final int TIP_WIDTH = 25;
	private static final int ARROW_WIDTH = 20;
	private static final int GAP = 3;
	private static final int R_SIZE = 16;

	protected EnColorPickerSkin(EnColorPicker control) {
		super(control, new EnColorPickerBehavior(control, null));

		this.colorPicker = control;

		control.getStyleClass().add("encolor-picker");
		control.getStyleClass().add("combo-box");

		this.iconView = new ImageView();
		this.iconView.getStyleClass().add("icon");

		this.colorTip = new Rectangle();
		this.colorTip.setStroke(Color.BLACK);
		// Left unfilled here; updateColorTip at the end of the constructor sets the first fill.
		this.colorTip.setFill(null);

		this.arrowBtn = new Region();
		this.arrowBtn.setFocusTraversable(false);
		this.arrowBtn.getStyleClass().setAll("arrow");
		this.arrowBtn.setId("arrow");
		this.arrowBtn.setMaxWidth(Region.USE_PREF_SIZE);
		this.arrowBtn.setMaxHeight(Region.USE_PREF_SIZE);
		this.arrowBtn.setMouseTransparent(true);

		this.arrowArea = new StackPane();
		this.arrowArea.setFocusTraversable(false);
		this.arrowArea.setId("arrow-button");
		this.arrowArea.getStyleClass().setAll("arrow-button");
		this.arrowArea.getChildren().add(this.arrowBtn);

		this.colorText = new Label(
				StringTable.getString(null, "", "Auto"));

		// Children are added in this order, so later ones paint above earlier ones.
		getChildren().add(this.iconView);
		getChildren().add(this.colorTip);
		getChildren().add(this.colorText);
		getChildren().add(this.arrowArea);

		// Add event listeners
		this.arrowBtn.addEventHandler(MouseEvent.MOUSE_ENTERED,
				(e) -> getBehavior().mouseEntered(e));

		this.arrowBtn.addEventHandler(MouseEvent.MOUSE_PRESSED, (e) -> {
			getBehavior().mousePressed(e);
			e.consume();
		});

		this.arrowBtn.addEventHandler(MouseEvent.MOUSE_RELEASED, (e) -> {
			getBehavior().mouseReleased(e);
			e.consume();
		});

		this.arrowBtn.addEventHandler(MouseEvent.MOUSE_EXITED,
				(e) -> getBehavior().mouseExited(e));

		// These keys come back as strings to handleControlPropertyChanged, which acts only on
		// "SHOWING".
		registerChangeListener(colorPicker.editableProperty(), "EDITABLE");
		registerChangeListener(colorPicker.showingProperty(), "SHOWING");
		registerChangeListener(colorPicker.focusedProperty(), "FOCUSED");
		registerChangeListener(colorPicker.valueProperty(), "VALUE");

		// A change listener fires only on changes, so the constructor also calls updateColorTip
		// once at the end for the starting value.
		colorPicker.valueProperty()
				.addListener(new ChangeListener<Color>() {

					@Override
					public void changed(
							ObservableValue<? extends Color> observable,
							Color oldValue, Color newValue) {
						updateColorTip(newValue);
					}

				});

		if (colorPicker.isIconTip()) {
			this.iconView.setVisible(true);
		} else {
			this.iconView.setVisible(false);
		}

		colorPicker.iconTipProperty()
				.addListener(new ChangeListener<Boolean>() {

					@Override
					public void changed(
							ObservableValue<? extends Boolean> observable,
							Boolean oldValue, Boolean newValue) {
						if (newValue) {
							iconView.setVisible(true);
						} else {
							iconView.setVisible(false);
						}
					}

				});

		Color color = colorPicker.getValue();
		updateColorTip(color);
	}

	/**
	 * A null value clears the fill and shows "Auto", Color.TRANSPARENT shows "Transparent", and
	 * any other color is shown as text from FxColorUtil.toString.
	 */
	private void updateColorTip(Color newValue) {

		this.colorTip.setFill(newValue);
		if (newValue != null) {
			if (newValue.equals(Color.TRANSPARENT)) {
				this.colorText.setText(StringTable.getString(null,
						"", "Transparent"));
			} else {
				this.colorText.setText(FxColorUtil.toString(newValue));
			}
		} else {
			this.colorText.setText(
					StringTable.getString(null, "", "Auto"));
		}
	}

	/**
	 * Asks FxUtils for a point that puts the popup content below the control, centered
	 * horizontally; reconfigurePopup skips any coordinate that is -1 or less.
	 */
	private Point2D getPrefPopupPosition() {
		return FxUtils.pointRelativeTo(this.getSkinnable(),
				this.getPopupContent(), HPos.CENTER, VPos.BOTTOM, 0, 0, true);
	}

	/**
	 * The first call builds the palette and keeps it in the field, so every caller (show, sizing,
	 * positioning, the popup skin) gets the same node.
	 */
	protected Node getPopupContent() {
		if (palette == null) {
			palette = new EnColorPalette(colorPicker);
			palette.updateColor(colorPicker.getValue());
		}
		return palette;
	}

	/**
	 * The first call only builds the popup. The palette refresh on later calls expects
	 * getPopupContent to have run already, which show does first.
	 */
	protected PopupControl getPopup() {
		if (popup == null)
			createPopup();
		else {
			palette.updateColor(colorPicker.getValue());
		}
		return popup;
	}

	/**
	 * Sizes the content, works out the position, then flags and requests a reconfigure. On first
	 * show that call returns early because the popup is not yet showing, so the flag stays set for
	 * the layout listeners. The content is sized once more after the popup is shown and focused.
	 */
	private void positionAndShowPopup() {
		PopupControl _popup = getPopup();
		_popup.getScene().setNodeOrientation(this.getSkinnable()
				.getEffectiveNodeOrientation());

		Node popupContent = getPopupContent();

		sizePopup();

		Point2D p = getPrefPopupPosition();
		popupNeedsReconfiguring = true;
		reconfigurePopup();

		EnColorPicker colorPicker = getSkinnable();
		_popup.show(colorPicker.getScene().getWindow(), snapPosition(p.getX()),
				snapPosition(p.getY()));

		popupContent.requestFocus();

		sizePopup();
	}

	/**
	 * Throws if there is no control or no popup content, and does nothing if the popup is already
	 * showing.
	 */
	public void show() {
		if (this.getSkinnable() == null) {
			throw new IllegalStateException("ComboBox is null");
		} else {
			Node content = getPopupContent();
			if (content == null) {
				throw new IllegalStateException("Popup node is null");
			}
			if (getPopup().isShowing()) {
				// Already showing
				return;
			}
			positionAndShowPopup();
		}
	}

	public void hide() {
		if ((popup != null) && popup.isShowing()) {
			popup.hide();
		}
	}

	/**
	 * Height is clamped first, and width is then asked for at that height. Example: pref 120, min
	 * 100, max 80 gives min(max(120,100), max(100,80)) = 100, so min wins over a smaller max.
	 */
	private void sizePopup() {
		Node popupContent = getPopupContent();
		if (popupContent instanceof Region) {
			Region r = (Region) popupContent;

			double h = r.prefHeight(0);
			double prefHeight = snapSize(h);
			double minHeight = snapSize(r.minHeight(0));
			double maxHeight = snapSize(r.maxHeight(0));
			h = snapSize(Math.min(Math.max(prefHeight, minHeight),
					Math.max(minHeight, maxHeight)));

			double w = r.prefWidth(h);
			double prefWidth = snapSize(w);
			double minWidth = snapSize(r.minWidth(h));
			double maxWidth = snapSize(r.maxWidth(h));
			w = snapSize(Math.min(Math.max(prefWidth, minWidth),
					Math.max(minWidth, maxWidth)));

			popupContent.resize(w, h);
		} else {
			// Compute minimum size
			popupContent.autosize();
		}
	}

	/**
	 * The anonymous skin hands back the shared palette node as the popup's content.
	 * getStyleableParent makes CSS lookups pass through the picker, so the combo-box-popup rules
	 * can match styles set on the picker.
	 */
	private void createPopup() {
		popup = new PopupControl() {
			{
				// A Skin that delegates to this control and its popup content
				setSkin(new Skin<Skinnable>() {
					@Override
					public Skinnable getSkinnable() {
						return EnColorPickerSkin.this.getSkinnable();
					}

					@Override
					public Node getNode() {
						return EnColorPickerSkin.this.getPopupContent();
					}

					@Override
					public void dispose() {
					}
				});
			}

			@Override
			public Styleable getStyleableParent() {
				return EnColorPickerSkin.this.getSkinnable();
			}
		};

		popup.getStyleClass().add(COMBO_BOX_STYLE_CLASS);
		// With this off, the click that auto-hides the popup still reaches the node under it.
		popup.setConsumeAutoHidingEvents(false);
		popup.setAutoHide(true);
		popup.setAutoFix(true);
		popup.setHideOnEscape(true);

		popup.setOnAutoHide(
				(e) -> getBehavior().onAutoHide());
		// A click anywhere inside the popup calls the same behavior hook as an auto-hide.
		popup.addEventHandler(MouseEvent.MOUSE_CLICKED,
				(e) -> getBehavior().onAutoHide());
		// When the popup window hides, keyboard focus is back on the control, so its focus node is
		// reported as changed for accessibility.
		popup.addEventHandler(WindowEvent.WINDOW_HIDDEN,
				e -> getSkinnable().notifyAccessibleAttributeChanged(
						AccessibleAttribute.FOCUS_NODE));

		// Bound to the control's position and size, so the popup anchor tracks it while showing.
		InvalidationListener layoutPosListener = o -> {
			// The popup location depends on the control's location on screen
			popupNeedsReconfiguring = true;
			reconfigurePopup();
		};

		this.getSkinnable().layoutXProperty().addListener(layoutPosListener);
		this.getSkinnable().layoutYProperty().addListener(layoutPosListener);
		this.getSkinnable().widthProperty().addListener(layoutPosListener);
		this.getSkinnable().heightProperty().addListener(layoutPosListener);

		// Hides the popup once the control is taken out of its scene.
		this.getSkinnable().sceneProperty().addListener((o) -> {
			if (((ObservableValue) o).getValue() == null) {
				hide();
			}
		});
	}

	/**
	 * Uses the content's preferred size as the popup's minimum size. If the laid-out content is
	 * smaller, it is grown and its min and pref size are pinned. Example: bounds 150x90 with pref
	 * 160x90 resize to 160x90.
	 */
	void reconfigurePopup() {
		// Guarding based on popup to avoid inappropriate calls to
		// this method from listeners on visible property which
		// might be fired due to changes in the scene graph caused
		// while hiding the popup.
		if (popup == null) {
			return;
		}

		boolean isShowing = popup.isShowing();
		if (!isShowing) {
			return;
		}

		if (!popupNeedsReconfiguring) {
			return;
		}
		popupNeedsReconfiguring = false;

		Point2D p = getPrefPopupPosition();
		Node popupContent = getPopupContent();

		double minWidth = popupContent.prefWidth(-1);
		double minHeight = popupContent.prefHeight(-1);
		if (p.getX() > -1) {
			popup.setAnchorX(p.getX());
		}
		if (p.getY() > -1) {
			popup.setAnchorY(p.getY());

		}
		if (minWidth > -1)
			popup.setMinWidth(minWidth);
		if (minHeight > -1)
			popup.setMinHeight(minHeight);

		Bounds b = popupContent.getLayoutBounds();
		double currentWidth = b.getWidth();
		double currentHeight = b.getHeight();

		double newWidth = currentWidth < minWidth ? minWidth : currentWidth;
		double newHeight = currentHeight < minHeight ? minHeight : currentHeight;

		if (newWidth != currentWidth || newHeight != currentHeight) {
			popupContent.resize(newWidth, newHeight);
			if (popupContent instanceof Region) {
				((Region) popupContent).setMinSize(newWidth, newHeight);
				((Region) popupContent).setPrefSize(newWidth, newHeight);
			}
		}

	}

	@Override
	protected double computePrefWidth(double height, double topInset,
			double rightInset, double bottomInset, double leftInset) {
		// Example: text 60 gives insets + 25 + 3 + 60 + 3 + 20 = insets + 111.
		double textWidth = colorText.prefWidth(-1);
		return leftInset + rightInset 
				// tip is a square with TIP_WIDTH x TIP_WIDTH
				+ TIP_WIDTH + GAP
				// text label
				+ textWidth + GAP
				// arrow button
				+ ARROW_WIDTH;
	}

	/**
	 * The maximum and preferred heights ignore insets and text, so the control is always TIP_WIDTH
	 * tall by preference.
	 */
	@Override
	protected double computeMaxHeight(double width, double topInset,
			double rightInset, double bottomInset, double leftInset) {
		return TIP_WIDTH;
	}

	@Override
	protected double computePrefHeight(double width, double topInset,
			double rightInset, double bottomInset, double leftInset) {
		return TIP_WIDTH;
	}

	@Override
	protected void layoutChildren(final double contentX, final double contentY,
			final double contentWidth, final double contentHeight) {

		double hPos = contentX;

		double iconWidth = iconView.prefWidth(-1);
		double iconHeight = iconView.prefHeight(-1);

		double textWidth = colorText.prefWidth(-1);

		// The icon is centered vertically in the content height minus 6, which leaves room for the
		// 5-pixel color bar and a 1-pixel gap below it.
		double insideHeight = contentHeight - 6;

		if (colorPicker.isIconTip()) {
			double halfX = (TIP_WIDTH - iconWidth) / 2;
			double halfY = (insideHeight - iconHeight) / 2;

			double iconX = contentX + halfX;
			double iconY = contentY + halfY;
			// move and resize
			iconView.resizeRelocate(iconX, iconY, iconWidth, iconHeight);

			// In icon mode the tip turns into a bar 5 pixels tall, as wide as the icon, 1 pixel
			// under it. The int casts truncate its position to whole pixels.
			colorTip.setWidth(iconWidth);
			colorTip.setHeight(5);
			colorTip.resizeRelocate((int) (contentX + halfX),
					(int) (iconY + iconHeight + 1), iconWidth, 5);
		} else {
			// The constants are int, so (25 - 16) / 2 is 4, not 4.5, before it is widened to
			// double.
			double halfX = (TIP_WIDTH - R_SIZE) / 2;
			double halfY = (TIP_WIDTH - R_SIZE) / 2;
			colorTip.setWidth(R_SIZE);
			colorTip.setHeight(R_SIZE);
			colorTip.resizeRelocate((int) (contentX + halfX),
					(int) (contentY + halfY), R_SIZE, R_SIZE);
		}

		// Text starts at contentX + 28, after the tip slot and gap, at its preferred width. The
		// arrow area is placed at contentWidth - ARROW_WIDTH.
		hPos += TIP_WIDTH + GAP;
		colorText.resizeRelocate(hPos, contentY, textWidth, contentHeight);

		hPos = contentWidth - ARROW_WIDTH;
		arrowArea.resizeRelocate(hPos, contentY, ARROW_WIDTH, contentHeight);
	}

	/**
	 * Only the showing property is handled; true opens the popup through show and false closes it
	 * through hide.
	 */
	@Override
	protected void handleControlPropertyChanged(String p) {
		super.handleControlPropertyChanged(p);
		if ("SHOWING".equals(p)) {
			if (this.getSkinnable().isShowing()) {
				show();
			} else {
				hide();
			}
		}
	}

}
