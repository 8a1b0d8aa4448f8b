/*
 * A JavaFX pane that marks an empty spot in a layout. It centers a wrapped tip label, can show an
 * 8-pixel toggle that collapses the area downward or rightward, and draws a rubber-band rectangle
 * while the mouse is dragged. Mouse handlers made in the constructor lead into mousePressed,
 * mouseDragged, mouseReleased and handleCursor. These share the press origin, the shown flag and
 * the right-button flag. The empty-bounds fields form a separate hit-test rectangle that the owner
 * sets and queries.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.common;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.scene.Cursor;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;

/**
 * Pane中空白区域的窗口实现
 * 
 * 本类包含空白区域的文字提示、扩缩按钮以及框选轨迹。
 *
 */
public class impl_EmptyWorkspace extends Pane {

	// 空白框的最小尺寸
	private double minEmptyHeight = 0;
	private double minEmptyWidth = 0;
	
	// 后续对象
	private impl_TrackerGroup trackerGroup = null; // 轨迹组
	private impl_HighlightTracker highlightTracker = null; // 框选的轨迹
	private BaseLayoutComponent component = null; // 链接的组件对象
	/**
	 * Opaque value handed unchanged to the listener's fireContextMenu together with the linked
	 * component.
	 */
	private Object args = null; // 附加参数
	
	// 提示标识
	private Label tip = null;
	
	// 扩展按钮类型
	public final static int MORE_NONE = 0;
	/**
	 * moreType picks which edge can collapse and which style class the toggle carries.
	 */
	public final static int MORE_DOWN = 1;
	public final static int MORE_RIGHT = 2;
	private int moreType = MORE_NONE; // 提供的按钮类型
	
	// 扩展/缩收的状态
	private boolean expanded = true; // 是否已经展开状态
	/**
	 * markExpanded keeps the toggle's selection and this flag in step; expandClicked copies the
	 * selection into the flag.
	 */
	private ToggleButton expanedButton = null; // 按动的按钮
	
	// 鼠标状态
	private Cursor currentCursor = Cursor.DEFAULT;
	/**
	 * Press point in local coordinates, reset to -1 on release; mouseDragged measures the
	 * rectangle from it.
	 */
	private double oldX = -1;
	private double oldY = -1;
	
	// 框选框是否可见
	private boolean isShown = false;
	
	// 是否按下了右键
	private boolean isSecondaryButtonDown = false;
	
	// 空白区域的范围
	private double emptyX = 0.0;
	/**
	 * Set by setEmptyBounds and read only by containsInEmpty and the getters; layout and drawing
	 * here do not use it.
	 */
	private double emptyY = 0.0;
	private double emptyWidth = 0.0;
	private double emptyHeight = 0.0;
	
	/**
	 * 按照要求，实现一个Pane上的空白标识区域。
	 */
	public impl_EmptyWorkspace(BaseLayoutComponent component, double emptyWidth, double emptyHeight) {
		// 保存对象
		this.component = component;
		// These sizes become the preferred content size while expanded, with insets added on top.
		this.minEmptyWidth = emptyWidth;
		this.minEmptyHeight = emptyHeight;
		
		// 设置样式
		this.getStyleClass().add("empty-workspace");
		
		// 轨迹组
		trackerGroup = new impl_TrackerGroup();
		// The tracker group is added first, so the tip and toggle added after it paint above the
		// selection rectangle.
		this.getChildren().add(trackerGroup);
		
		// 框选轨迹
		highlightTracker = new impl_HighlightTracker();
		highlightTracker.install(trackerGroup);
		
		// 生成一个提示文字
		String instruction = StringTable.getString("Form", "EmptyTip");
		tip = new Label(instruction);
		tip.getStyleClass().add("design-tip");
		tip.setWrapText(true);
		this.getChildren().add(tip);
		
		// 增加一个按钮
		expanedButton = new ToggleButton();
		this.getChildren().add(expanedButton);
		// The toggle stays hidden until setMoreType chooses a type other than MORE_NONE; being
		// non-focus-traversable, it is skipped by keyboard focus.
		this.expanedButton.setVisible(false);
		this.expanedButton.setBorder(null);
		this.expanedButton.setFocusTraversable(false);
		
		// 增加各种事件
		this.setOnMousePressed(new EmptyWorkspacePressHandler(impl_EmptyWorkspace.this));
		this.setOnMouseReleased(new EmptyWorkspaceReleaseHandler(impl_EmptyWorkspace.this));
		this.setOnMouseDragged(new EmptyWorkspaceDragHandler(impl_EmptyWorkspace.this));
		this.setOnMouseMoved(new EmptyWorkspaceCursorHandler(impl_EmptyWorkspace.this));
		this.expanedButton.setOnAction(new EmptyWorkspaceExpandHandler(impl_EmptyWorkspace.this));
	}
	
	/**
	 * 处理展开/缩收的按钮点击事件
	 */
	final void expandClicked() {
		// A selected toggle means expanded; the new selection is applied through setExpanded, so
		// layout and tip visibility follow.
		this.setExpanded(this.expanedButton.isSelected());
	}

	// 设置组件最小尺寸
	public void setMinEmptySize(double minWidth, double minHeight) {
		this.minEmptyWidth = minWidth;
		this.minEmptyHeight = minHeight;
	}
	
	/**
	 * 计算首选宽度，向右收缩时只保留按钮宽度
	 */
	@Override
	protected double computePrefWidth(double h) {
		Insets in = this.getInsets();
		
		double width = minEmptyWidth;
		// When collapsed to the right, the content width shrinks to the 8-pixel toggle size. For
		// example, a 100-pixel minimum with 2-pixel left and right insets gives a preferred width
		// of 104, or 12 when collapsed.
		if (moreType == MORE_RIGHT && !this.expanded) {
			width = 8.0;
		}
		
		return in.getLeft() + in.getRight() + width;
	}
	
	/**
	 * 计算首选高度，向下收缩时只保留按钮高度
	 */
	@Override
	protected double computePrefHeight(double w) {
		Insets in = this.getInsets();
		
		double height = minEmptyHeight;
		// Same rule vertically: only MORE_DOWN collapses the height, and only to 8 pixels plus
		// insets.
		if (moreType == MORE_DOWN && !this.expanded) {
			height = 8.0;
		}
		
		return in.getTop() + in.getBottom() + height;
	}
	
	/**
	 * 设置本框选框的附加参数
	 */
	public void setArgs(Object args) {
		this.args = args;
	}
	
	/**
	 * 得到本框选框的附加参数
	 */
	public Object getArgs() {
		return this.args;
	}
	
	// 设置更多按钮的类型
	public void setMoreType(int moreType) {
		// The old type's class is removed before the new one is added, so the toggle carries only
		// the class of the current type.
		if (this.moreType != moreType) {
			switch (this.moreType) {
			case MORE_DOWN:
				this.expanedButton.getStyleClass().remove("empty-down");
				break;
			case MORE_RIGHT:
				this.expanedButton.getStyleClass().remove("empty-right");
				break;
			}
			
			switch (moreType) {
			case MORE_DOWN:
				this.expanedButton.getStyleClass().add("empty-down");
				break;
			case MORE_RIGHT:
				this.expanedButton.getStyleClass().add("empty-right");
				break;
			}
		}
		
		this.moreType = moreType;
		// Any type other than MORE_NONE makes the toggle visible; MORE_NONE leaves its visibility
		// as it was.
		if (this.moreType != MORE_NONE) {
			this.expanedButton.setVisible(true);
		}
	}
	
	// 设置扩展的状态
	public void markExpanded(boolean expanded) {
		// The toggle is selected first, so the next click starts from the same state the pane is
		// in.
		this.expanedButton.setSelected(expanded); // 同步按钮的选中状态
		this.setExpanded(expanded);
	}
	
	// 设置扩展的状态
	public void setExpanded(boolean expanded) {
		boolean changed = this.expanded != expanded;
		
		this.expanded = expanded;
		// Layout is requested only on a real change, since both preferred sizes depend on
		// expanded; the tip's visibility is set every time.
		if (changed) {
			this.requestLayout(); // 通知改变了布局尺寸
		}
		
		if (expanded) {
			tip.setVisible(true);
		} else {
			tip.setVisible(false);
		}
	}
	
	/**
	 * 根据是否处于新建模式设置光标
	 */
	final void handleCursor(MouseEvent event) {
		double x = event.getX();
		double y = event.getY();
		
		// 框选轨迹的光标
		Cursor cursor = null;
		// The cursor is a crosshair while the site is in new mode and the default otherwise; it is
		// applied only when it differs from the last one set.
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
	
	@Override
	public void layoutChildren() {
		super.layoutChildren();
				
		// 固定布局左上角
		Insets in = this.getInsets();
		double x = in.getLeft();
		double y = in.getTop();
		
		// 读取计算信息
		double width = getWidth();
		double height = getHeight();
		
		// The tip is centered on its preferred size. If it is wider than the pane, it is clamped
		// to the pane width at x 0. For example, a 200-wide pane with a 260-wide tip gives width
		// 200 at x 0, and with a 120-wide tip gives x 40. There is no vertical clamp, so a taller
		// tip starts at a negative y.
		double tipWidth = tip.prefWidth(-1);
		double tipHeight = tip.prefHeight(-1);
		
		double tipY = (height - tipHeight) / 2; // 垂直居中
		double tipX = (width - tipWidth) / 2; // 横向居中
		
		double wr = tipWidth > width ? width : tipWidth;
		double xr = tipWidth > width ? 0.0 : tipX;		
		
		// 放置提示标签
		tip.resizeRelocate(xr, tipY, wr, tipHeight);
		
		// 处理附加元素的布局
		if (this.moreType != MORE_NONE) {
			// The toggle sits at the top-left corner inside the insets at a fixed 8 by 8, the same
			// size the collapsed content keeps.
			expanedButton.resizeRelocate(x, y, 8.0, 8.0);
		}
	}
	
	/***
	 * 由鼠标事件处理器调用
	 */
	final void mousePressed(MouseEvent event) {
		// The press origin is stored for mouseDragged, and every press selects the linked
		// component before any context menu is requested.
		this.oldX = event.getX();
		this.oldY = event.getY();
		
		// 设置选中状态
		this.component.getSite().getSelectionModel().add(this.component, true);
		
		// 如果是右击，直接右键菜单
		this.component.getComponentType();
		IDesignLayoutListener listener = this.component.getSite().getListener();
		
		// Screen coordinates place the menu at the pointer; the flag tells mouseReleased to keep
		// the menu that this press opened.
		if (event.isSecondaryButtonDown()) {
			Point2D localPoint = this.localToScreen(event.getX(), event.getY());
			listener.fireContextMenu(this.component, this.args, localPoint.getX(), localPoint.getY());
			this.isSecondaryButtonDown = true;
		}
	}
	
	/***
	 * 由鼠标事件处理器调用
	 */
	final void mouseReleased(MouseEvent event) {
		this.oldX = -1;
		this.oldY = -1;
		highlightTracker.lightOffRect();
		this.isShown = false;
		
		// 通知上层控件取消右键菜单的显示
		IDesignLayoutListener listener = this.component.getSite().getListener();
		
		// Any other release hides an open context menu; the flag is cleared either way, so only
		// the next right press can keep a menu.
		if (this.isSecondaryButtonDown == false) {
			listener.hideContextMenu();
		}
		
		this.isSecondaryButtonDown = false;
	}
	
	/***
	 * 由鼠标事件处理器调用
	 */
	final void mouseDragged(MouseEvent event) {
		double newX = event.getX();
		double newY = event.getY();
		
		// 根据按下时和当前的坐标计算框选区域
		double realX = Math.min(newX, this.oldX);
		double realY = Math.min(newY, this.oldY);
		
		double rectWidth = Math.abs(newX - this.oldX);
		double rectHeight = Math.abs(newY - this.oldY);
		
		// 动态改变框选区域
		this.isShown = true;
		this.highlightTracker.lightOnRect(realX, realY, rectWidth, rectHeight);
	}
	
	/**
	 * When asked to show with nothing lit, it lights the inner area, which is the pane size minus
	 * insets. For example, a 300x200 pane with 5-pixel insets lights (5,5,290,190). A rectangle
	 * already drawn by a drag is kept. Hiding turns off only what is lit.
	 */
	public void showHighlightTracker(boolean shown) {
		if (shown) {
			if (!this.isShown) {
				double width = this.getWidth();
				double height = this.getHeight();
				Insets in = this.getInsets();
				double x = in.getLeft();
				double y = in.getTop();
				double right = in.getRight();
				double bottom = in.getBottom();
				this.highlightTracker.lightOnRect(x, y, width - x - right, height - y - bottom);
			}
			this.isShown = true;
		} else {
			if (this.isShown) {
				this.highlightTracker.lightOffRect();
			}
			
			this.isShown = false;
		}
	}
	
	/**
	 * 获得本空白处的最小尺寸约束
	 */
	public double getMinEmptyWidth() {
		return this.minEmptyWidth;
	}
	
	public double getMinEmptyHeight() {
		return this.minEmptyHeight;
	}
	
	/**
	 * 设置空白区域范围
	 */
	public void setEmptyBounds(double x, double y, double width, double height) {
		this.emptyX = x;
		this.emptyY = y;
		this.emptyWidth = width;
		this.emptyHeight = height;
	}
	
	// 判断空白区域是否包含坐标
	public boolean containsInEmpty(double emptyX, double emptyY) {
		// The test is half-open: left and top edges are inside, right and bottom edges are not. An
		// area at x 10 with width 20 contains 10 but not 30, and a zero width contains nothing.
		if (emptyX >= this.emptyX && emptyX < this.emptyX + this.emptyWidth && emptyY >= this.emptyY && emptyY < this.emptyY + this.emptyHeight) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 空白区域的X坐标
	 */
	public double getEmptyX() {
		return this.emptyX;
	}
	
	/**
	 * 空白区域的Y坐标
	 */
	public double getEmptyY() {
		return this.emptyY;
	}
	
	/**
	 * 空白区域的宽度
	 */
	public double getEmptyWidth() {
		return this.emptyWidth;
	}
	
	/**
	 * 空白区域的高度
	 */
	public double getEmptyHeight() {
		return this.emptyHeight;
	}
	
	
}
