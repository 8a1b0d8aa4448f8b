/*
 * Acts as the placeholder pane for a design container's empty area. It turns mouse input there
 * into selection, context-menu, drag-highlight and new-component events for the owning component's
 * site and listener. The constructor wires press, release, drag and move handlers and the expand
 * toggle's action handler. Press, drag and release share state through oldX/oldY, isShown and
 * isSecondaryButtonDown. Preferred size comes from the minimum empty size, except that the
 * dimension along moreType shrinks to 8 while collapsed. A separate rectangle set by
 * setEmptyBounds backs the hit test in containsInEmpty.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.common;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentSite2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignBorderLayoutPanel2;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.scene.Cursor;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;

/**
 * 表示容器组件空区域占位符， 捕获用户在此空区域的鼠标事件
 */
public class impl_EmptyWorkspace extends Pane {

	private double minEmptyHeight = 0; // Panel对应空区域的最小高度
	private double minEmptyWidth = 0; // Panel对应空区域的最小宽度

	/**
	 * Shared with highlightTracker, whose rectangle, lines and text are placed inside this group.
	 */
	private impl_TrackerGroup trackerGroup = null;
	private impl_HighlightTracker highlightTracker = null;
	private BaseDesignComponent2 component = null;
	/**
	 * mousePressed and mouseReleased cast this to Integer for several component type codes, so on
	 * those paths it must be null or an Integer, or a ClassCastException is thrown.
	 */
	private Object args = null; // 方向参数

	private Label tip = null;
	public static final int MORE_NONE = 0;
	public static final int MORE_DOWN = 1;
	public static final int MORE_RIGHT = 2;

	/**
	 * One of MORE_NONE, MORE_DOWN or MORE_RIGHT; chooses which dimension collapses to 8 when not
	 * expanded and which style class the expand button carries.
	 */
	private int moreType = MORE_NONE;
	/**
	 * Starts true, so the tip is visible and the full minimum size applies until
	 * setExpanded(false) is called.
	 */
	private boolean expanded = true;
	private ToggleButton expanedButton = null;

	/**
	 * Cached so handleCursor calls setCursor only when the chosen cursor differs from the last one
	 * set.
	 */
	private Cursor currentCursor = Cursor.DEFAULT;

	private double oldX = -1, oldY = -1; // 鼠标按下时的位置， 如果为-1则是无意义值
	/**
	 * True while the highlight rectangle is shown by a drag or by showHighlightTracker; lets
	 * showHighlightTracker skip redundant on or off calls.
	 */
	private boolean isShown = false;
	/**
	 * Set by a secondary-button press so that the following release does not hide the context menu
	 * that press just opened.
	 */
	private boolean isSecondaryButtonDown = false;

	// 捕获事件的空区域
	private double emptyX = 0;
	private double emptyY = 0;
	private double emptyWidth = 0;
	private double emptyHeight = 0;

	/**
	 * minEmptyWidth and minEmptyHeight become the preferred content size; the tracker group, tip
	 * and expand button are added as children in that order.
	 */
	public impl_EmptyWorkspace(BaseDesignComponent2 component, double minEmptyWidth, double minEmptyHeight) {
		this.component = component;
		this.minEmptyWidth = minEmptyWidth;
		this.minEmptyHeight = minEmptyHeight;

		this.getStyleClass().add("empty-workspace");

		this.trackerGroup = new impl_TrackerGroup();
		this.getChildren().add(this.trackerGroup);

		this.highlightTracker = new impl_HighlightTracker();
		// install adds the tracker's shapes into trackerGroup, so it must come after the group is
		// created.
		this.highlightTracker.install(trackerGroup);

		// tip
		String txt = StringTable.getString("Form", "EmptyTip");
		this.tip = new Label(txt);
		this.tip.getStyleClass().add("design-tip");
		this.tip.setWrapText(true);
		this.getChildren().add(tip);

		// expand
		this.expanedButton = new ToggleButton();
		this.getChildren().add(this.expanedButton);
		// Stays hidden until setMoreType is given a type other than MORE_NONE.
		this.expanedButton.setVisible(false);
		this.expanedButton.setBorder(null);
		this.expanedButton.setFocusTraversable(false);

		this.setOnMousePressed(new WorkspaceMousePressHandler(this));
		this.setOnMouseReleased(new WorkspaceMouseReleaseHandler(this));
		this.setOnMouseDragged(new WorkspaceMouseDragHandler(this));
		this.setOnMouseMoved(new WorkspaceCursorHandler(this));

		this.expanedButton.setOnAction(new WorkspaceExpandHandler(this));
	}

	/**
	 * Takes the new state from the toggle's selection, then makes the owning component the site's
	 * empty capture; a different previous capture first gets markNewState(false), while
	 * re-clicking the same component leaves it untouched.
	 */
	final void expandClicked() {
		this.setExpanded(this.expanedButton.isSelected());

		IDesignComponentSite2 site = this.component.getSite();
		BaseDesignComponent2 emptyCapture = site.getEmptyCapture();
		if (emptyCapture != null && this.component != emptyCapture) {
			emptyCapture.markNewState(false);
		}
		site.setEmptyCapture(this.component);
	}

	public void setMinEmptySize(double minEmptyWidth, double minEmptyHeight) {
		this.minEmptyWidth = minEmptyWidth;
		this.minEmptyHeight = minEmptyHeight;
	}

	/**
	 * Left and right insets plus either 8, when collapsed with moreType MORE_RIGHT, or
	 * minEmptyWidth; e.g. insets 2 and 2 with minEmptyWidth 100 give 104 expanded and 12
	 * collapsed.
	 */
	@Override
	protected double computePrefWidth(final double height) {
		final Insets insets = this.getInsets();
		double val;

		// right's default width
		if (this.moreType == impl_EmptyWorkspace.MORE_RIGHT && !this.expanded) {
			val = 8;
		} else {
			val = this.minEmptyWidth;
		}

		return insets.getLeft() + insets.getRight() + val;
	}

	/**
	 * Mirrors computePrefWidth on the vertical axis: collapsing applies only with MORE_DOWN, so a
	 * collapsed MORE_RIGHT pane keeps minEmptyHeight.
	 */
	@Override
	protected double computePrefHeight(final double width) {
		final Insets insets = this.getInsets();
		double val;

		// down's default height
		if (this.moreType == impl_EmptyWorkspace.MORE_DOWN && !this.expanded) {
			val = 8;
		} else {
			val = this.minEmptyHeight;
		}

		return insets.getTop() + insets.getBottom() + val;
	}

	public void setArgs(Object args) {
		this.args = args;
	}

	public Object getArgs() {
		return this.args;
	}

	/**
	 * Swaps the button's style class only when the type really changes, so repeated calls add no
	 * duplicate classes; any type other than MORE_NONE makes the button visible, and switching to
	 * MORE_NONE leaves its visibility unchanged.
	 */
	public void setMoreType(int t) {
		if (this.moreType != t) {
			switch (this.moreType) {
			case MORE_DOWN:
				this.expanedButton.getStyleClass().remove("empty-down");
				break;
			case MORE_RIGHT:
				this.expanedButton.getStyleClass().remove("empty-right");
				break;
			}

			switch (t) {
			case MORE_DOWN:
				this.expanedButton.getStyleClass().add("empty-down");
				break;
			case MORE_RIGHT:
				this.expanedButton.getStyleClass().add("empty-right");
				break;
			}
		}

		this.moreType = t;

		if (this.moreType != MORE_NONE) {
			this.expanedButton.setVisible(true);
		}
	}

	/**
	 * Keeps the toggle selection in step with the state; unlike expandClicked, it does not touch
	 * the site's empty capture.
	 */
	public void markExpanded(boolean expanded) {
		this.expanedButton.setSelected(expanded);
		this.setExpanded(expanded);
	}

	public void setExpanded(boolean expanded) {
		boolean diff = (this.expanded != expanded);
		this.expanded = expanded;

		// layout需要重新计算prefWidth/Height
		if (diff) { // 变化的才layout
			this.requestLayout();
		}

		// Tip visibility is set on every call, even when the expanded state did not change.
		if (expanded) {
			this.tip.setVisible(true);
		} else {
			this.tip.setVisible(false);
		}
	}

	/**
	 * Picks a crosshair while the site is in new mode and the default cursor otherwise.
	 */
	final void handleCursor(MouseEvent event) {
		double x = event.getX();
		double y = event.getY();

		Cursor cursor;
		if (this.component.getSite().isNewMode()) {
			cursor = Cursor.CROSSHAIR;
		} else {
			cursor = Cursor.DEFAULT;
		}

		if (this.currentCursor != cursor) {
			this.currentCursor = cursor;
			this.setCursor(cursor);
		}
	}

	/**
	 * Centres the tip; a tip wider than the pane is pinned to x 0 and narrowed to the pane width
	 * so it wraps. E.g. pane width 200 with a tip 80 wide gives x 60, and a tip 300 wide gives x 0
	 * with width 200. A tip taller than the pane gets a negative y.
	 */
	@Override
	public void layoutChildren() {
		super.layoutChildren();

		final Insets insets = this.getInsets();
		final double rx = insets.getLeft();
		final double ry = insets.getTop();
		final double w = this.getWidth();
		final double h = this.getHeight();

		// tip
		double tipPrefWidth = this.tip.prefWidth(-1);
		double tipPrefHeight = this.tip.prefHeight(-1);

		double tipRy = (h - tipPrefHeight) / 2.0;
		double tipRx = (w - tipPrefWidth) / 2.0;
		double tipWidth = tipPrefWidth > w ? w : tipPrefWidth;
		double tipHeight = tipPrefHeight;
		tipRx = tipPrefWidth > w ? 0 : tipRx;
		this.tip.resizeRelocate(tipRx, tipRy, tipWidth, tipHeight);

		// 展开按钮
		if (this.moreType != MORE_NONE) {
			this.expanedButton.resizeRelocate(rx, ry, 8, 8);
		}
	}

	/**
	 * Records the press point as the drag origin and selects the owning component through the
	 * site's selection model. For type code 8 the component is cast to DesignBorderLayoutPanel2
	 * and given args as an Integer.
	 */
	final void mousePressed(MouseEvent event) {
		oldX = event.getX();
		oldY = event.getY();

		this.component.getSite().getSelectionModel().add(this.component, true);

		if (this.component.getComponentType() == 8) {
			((DesignBorderLayoutPanel2) this.component).setCurretPostion((Integer) this.args);
		}

		IDesignFormListener2 listener = this.component.getSite().getListener();
		if (event.isSecondaryButtonDown()) {
			// fireContextMenu takes screen coordinates, so the local press point is converted with
			// localToScreen.
			Point2D p = this.localToScreen(event.getX(), event.getY());
			listener.fireContextMenu(this.component, this.args, p.getX(), p.getY());
			isSecondaryButtonDown = true;
		}
	}

	/**
	 * Ends a press or drag: clears the drag origin, hides the highlight rectangle, and hides the
	 * context menu unless this press opened it. In new mode it then dispatches on the type code to
	 * the listener's matching new-component event, and unlisted codes do nothing.
	 */
	final void mouseReleased(MouseEvent event) {
		oldX = -1;
		oldY = -1;

		this.highlightTracker.lightOffRect();
		isShown = false;

		IDesignFormListener2 listener = this.component.getSite().getListener();
		if (!isSecondaryButtonDown) {
			listener.hideContextMenu();
		}
		isSecondaryButtonDown = false;

		IDesignComponentSite2 site = this.component.getSite();

		if (site.isNewMode()) {
			switch (this.component.getComponentType()) {
			// Only -1 leaves the switch by break; every other case returns, so code added after
			// the switch would run for -1 alone.
			case -1:
				listener.fireFormNewComponent();
				break;
			case 3:
				listener.fireSplitLayoutPanelNewComponent(this.component, (Integer) this.args);
				return;
			case 5:
				listener.fireTabPanelNewComponent(this.component, (Integer) this.args);
				return;
			case 8:
				listener.fireBorderLayoutPanelNewComponent(this.component, (Integer) this.args);
				return;
			case 9:
				listener.fireFlexFlowLayoutPanelNewComponent(this.component);
				return;
			case 7:
				listener.fireFlowLayoutPanelNewComponent(this.component);
				return;
			case 13:
				listener.fireLinearLayoutPanelNewComponent(this.component);
				return;
			case 12:
				listener.fireWizardPanelNewComponent(this.component, (Integer) this.args);
				return;
			case 14:
				listener.fireSlidingLayoutPanelNewComponent(this.component, (Integer) this.args);
				return;
			case 267:
				listener.fireWizardListNewComponent(this.component, (Integer) this.args);
				return;
			case 280:
				listener.fireShrinkViewNewComponent(this.component, (Integer) this.args);
				return;
			case 40000:
				listener.fireNavigationBarNewComponent(this.component, (Integer) this.args);
				return;
			case 266:
				listener.firePopViewNewComponent(this.component);
				return;
			case 268:
				listener.fireRefreshControlNewComponent(this.component);
				return;
			case 247:
				listener.fireSubDetailNewComponent(this.component);
				return;
			default:
				return;
			}
		}
	}

	/**
	 * Normalises the origin and the current point into a rectangle of non-negative size whatever
	 * the drag direction; e.g. a press at (50,40) dragged to (20,70) gives x 20, y 40, width 30,
	 * height 30.
	 */
	final void mouseDragged(MouseEvent event) {
		double x = event.getX();
		double y = event.getY();

		double sx = Math.min(x, oldX);
		double sy = Math.min(y, oldY);
		double sw = Math.abs(x - oldX);
		double sh = Math.abs(y - oldY);

		isShown = true;
		this.highlightTracker.lightOnRect(sx, sy, sw, sh);
	}

	/**
	 * Turning on highlights the whole content area inside the insets unless a rectangle is already
	 * shown, which is then left in place; e.g. 200x100 with insets of 4 gives (4,4) sized 192x92.
	 * Turning off hides only a shown rectangle.
	 */
	public void showHighlightTracker(boolean on) {
		if (on) {
			if (!this.isShown) {
				double w = this.getWidth();
				double h = this.getHeight();

				final Insets insets = this.getInsets();
				double rx = insets.getLeft();
				double ry = insets.getTop();
				double rr = insets.getRight();
				double rb = insets.getBottom();

				this.highlightTracker.lightOnRect(rx, ry, w - rx - rr, h - ry - rb);
			}

			this.isShown = true;
		} else {
			if (this.isShown) {
				this.highlightTracker.lightOffRect();
			}

			this.isShown = false;
		}
	}

	public double getMinEmptyWidth() {
		return minEmptyWidth;
	}

	public double getMinEmptyHeight() {
		return minEmptyHeight;
	}


	public void setEmptyBounds(double x, double y, double width, double height) {
		this.emptyX = x;
		this.emptyY = y;
		this.emptyWidth = width;
		this.emptyHeight = height;
	}

	/**
	 * Half-open test in which the left and top edges count as inside and the right and bottom
	 * edges do not; e.g. x 10 with width 20 accepts 10 up to just under 30.
	 */
	public boolean containsInEmpty(double x, double y) {
		if (x >= this.emptyX && x < this.emptyX + this.emptyWidth && y >= this.emptyY
				&& y < this.emptyY + this.emptyHeight) {
			return true;
		} else {
			return false;
		}
	}

	public double getEmptyX() {
		return this.emptyX;
	}

	public double getEmptyY() {
		return this.emptyY;
	}


	public double getEmptyWidth() {
		return emptyWidth;
	}

	public double getEmptyHeight() {
		return emptyHeight;
	}


}
