package com.vellelia.yes.fxwd.skin;

import com.vellelia.yes.fxwd.control.ComboBoxBase;

import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.PopupControl;
import javafx.scene.control.Skin;
import javafx.scene.control.SkinBase;
import javafx.scene.control.Skinnable;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.stage.WindowEvent;

/**
 * Skin of a ComboBoxBase: the picker's editor with an arrow button at its right; a click on the
 * arrow opens or closes a popup under the control that shows the subclass's popup content.
 */
public abstract class ComboBoxBaseSkin<T> extends SkinBase<ComboBoxBase<T>> {

	protected StackPane arrowButton = null;
	protected Region arrow = null;
	protected PopupControl popup = null;
	/**
	 * Set false when the popup closed itself because of a press on the arrow button, so that the
	 * same click's release does not open it again.
	 */
	private boolean showPopupOnRelease = true;

	protected ComboBoxBaseSkin(ComboBoxBase<T> control) {
		super(control);

		arrow = new Region();
		arrow.setFocusTraversable(false);
		arrow.getStyleClass().setAll("arrow");
		arrow.setId("arrow");
		arrow.setMaxWidth(Region.USE_PREF_SIZE);
		arrow.setMaxHeight(Region.USE_PREF_SIZE);
		// Presses fall through the arrow to the arrow button and the control beneath it.
		arrow.setMouseTransparent(true);

		arrowButton = new StackPane();
		arrowButton.setFocusTraversable(false);
		arrowButton.setId("arrow-button");
		arrowButton.getStyleClass().setAll("arrow-button");
		arrowButton.getChildren().add(arrow);

		TextField editor = getEditor();
		if (editor != null) {
			getChildren().add(editor);
		}
		getChildren().add(arrowButton);

		// The handlers sit on the control, so every press takes the focus. The release handler
		// then checks whether the release was on the arrow.
		control.addEventHandler(MouseEvent.MOUSE_PRESSED, e -> mousePressed(e));
		control.addEventHandler(MouseEvent.MOUSE_RELEASED, e -> mouseReleased(e));
	}

	/** The text field the picker edits its value in. */
	public abstract TextField getEditor();

	/** The node the popup shows. */
	public abstract Node getPopupContent();

	public abstract void popupOnShowing(WindowEvent event);

	public abstract void popupOnHiding(WindowEvent event);

	public void mousePressed(MouseEvent e) {
		getSkinnable().requestFocus();
	}

	/** A release on the arrow button shows the control's popup, or hides it when it is showing. */
	public void mouseReleased(MouseEvent e) {
		if (inArrowButtonRange(e.getX(), e.getY())) {
			if (getSkinnable().isShowing()) {
				getSkinnable().hide();
			} else if (showPopupOnRelease) {
				getSkinnable().show();
			}
		}
		// Reset after every release, so at most one release is skipped.
		showPopupOnRelease = true;
	}

	/** Whether the point, in the control's coordinates, lies on the arrow button. */
	public boolean inArrowButtonRange(double x, double y) {
		// The arrow button is a direct child of the control, so its bounds in parent share the
		// event's coordinates.
		return arrowButton.getBoundsInParent().contains(x, y);
	}

	public PopupControl getPopup() {
		if (popup == null) {
			createPopup();
		}
		return popup;
	}

	/** Shows the popup under the control; nothing happens while the control is in no window. */
	public void show() {
		ComboBoxBase<T> control = getSkinnable();
		if (control.getScene() == null || control.getScene().getWindow() == null) {
			return;
		}
		PopupControl p = getPopup();
		if (p.isShowing()) {
			return;
		}
		// This is the control's bottom-left corner on screen, so the popup opens right under the
		// control. The window check above keeps this point from being missing.
		Point2D pos = control.localToScreen(0, control.getHeight());
		p.show(control.getScene().getWindow(), pos.getX(), pos.getY());
		Node content = getPopupContent();
		// Moves the focus into the popup so that keys go to its content.
		if (content != null) {
			content.requestFocus();
		}
	}

	public void hide() {
		if (popup != null && popup.isShowing()) {
			popup.hide();
		}
	}

	/**
	 * Called on the first getPopup only; the popup is then kept and reused.
	 */
	private void createPopup() {
		popup = new PopupControl() {
			{
				// The popup's skin only shows getPopupContent(), asked for again each time its
				// node is needed.
				setSkin(new Skin<Skinnable>() {
					@Override
					public Skinnable getSkinnable() {
						return ComboBoxBaseSkin.this.getSkinnable();
					}

					@Override
					public Node getNode() {
						return getPopupContent();
					}

					@Override
					public void dispose() {
					}
				});
			}
		};
		popup.getStyleClass().add("combo-box-popup");
		popup.setAutoHide(true);
		// The popup hid itself while the pointer was over the arrow, so the press was on the
		// arrow. The release of that press must not reopen the popup.
		popup.setOnAutoHide(e -> showPopupOnRelease = !arrowButton.isHover());
		// Moves the popup to stay on screen when it would leave it.
		popup.setAutoFix(true);
		popup.setHideOnEscape(true);
		// The click that closes the popup still reaches the node under it, such as the arrow
		// button; showPopupOnRelease exists for that case.
		popup.setConsumeAutoHidingEvents(false);
		popup.setOnShowing(e -> popupOnShowing(e));
		popup.setOnHiding(e -> popupOnHiding(e));
		// Closed by itself (a click outside, Escape): the control is no longer showing.
		popup.setOnHidden(e -> getSkinnable().hide());
	}

	@Override
	protected void layoutChildren(double x, double y, double w, double h) {
		// Snapped so that editor and button meet on a pixel. For example, with w 120 and arrow
		// width 20, the editor spans 0 to 100 and the button 100 to 120. Math.max keeps the
		// editor's width at 0 when the control is narrower than the arrow.
		double arrowWidth = snapSizeX(arrowButton.prefWidth(-1));
		TextField editor = getEditor();
		if (editor != null) {
			editor.resizeRelocate(x, y, Math.max(0, w - arrowWidth), h);
		}
		arrowButton.resizeRelocate(x + w - arrowWidth, y, arrowWidth, h);
	}

	@Override
	protected double computePrefWidth(double height, double topInset, double rightInset, double bottomInset,
			double leftInset) {
		TextField editor = getEditor();
		double editorWidth = editor == null ? 0 : editor.prefWidth(height);
		return leftInset + editorWidth + arrowButton.prefWidth(height) + rightInset;
	}

	@Override
	protected double computePrefHeight(double width, double topInset, double rightInset, double bottomInset,
			double leftInset) {
		TextField editor = getEditor();
		double editorHeight = editor == null ? 0 : editor.prefHeight(-1);
		// Takes the taller of editor and arrow button, plus the insets.
		return topInset + Math.max(editorHeight, arrowButton.prefHeight(-1)) + bottomInset;
	}
}
