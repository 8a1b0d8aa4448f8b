/*
 * Lays out a designer tab container from the top down: a 10-pixel grabber strip with a right flag
 * and a menu button, a header row of tab titles, then one content area. In that area only the
 * selected tab shows, either its component or, when the slot holds null, its empty workspace
 * placeholder. The components and emptys lists run in parallel with one entry per tab, and the
 * loops read both by the same index. Each mutating method updates selectedIndex and then calls
 * calcVisible. Mouse events from the rectangle tracker are converted to parent coordinates and
 * forwarded to the parent component.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_EmptyWorkspace;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_MoveGrabber;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_RightMenuButton;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.layout.tablayout.impl_TabLayoutHeader;
import com.vellelia.yes.dev.formdesign2.ui.view.layout.BaseLayoutObject;
import com.vellelia.yes.dev.formdesign2.ui.view.specialcontrol.DesignSubDetailItem;

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Rectangle;

public class impl_TabLayout extends Pane implements IRectTrackerListener {
	/**
	 * Height of the header row in pixels, reserved by both computePrefHeight and layoutChildren.
	 */
	private static final int HEADER_HEIGHT = 30;
	private impl_TabLayoutHeader header = null;
	/**
	 * One entry per tab. A null entry means the tab has no content yet, so its placeholder is
	 * shown instead.
	 */
	private ArrayList<BaseLayoutComponent> components = null;
	/**
	 * One placeholder per tab, created for every tab even when a component is supplied.
	 */
	private ArrayList<impl_EmptyWorkspace> emptys = null;
	private impl_MoveGrabber grabber = null;
	private BaseLayoutComponent component = null;
	/**
	 * Holds both the selection rectangle tracker and the drop highlight tracker, which install
	 * into it in the constructor.
	 */
	private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();
	private ControlRectTracker tracker = null;
	private impl_HighlightTracker highlightTracker = null;
	private StackPane flag = null;
	private impl_RightMenuButton rightMenu = null;
	/**
	 * Index of the visible tab, or -1 when there are no tabs.
	 */
	private int selectedIndex = 0;

	public impl_TabLayout(BaseLayoutComponent component) {
		getStyleClass().add("control-area-border");
		this.component = component;
		this.header = new impl_TabLayoutHeader(this);
		getChildren().add(this.header);
		components = new ArrayList<BaseLayoutComponent>();
		emptys = new ArrayList<impl_EmptyWorkspace>();
		grabber = new impl_MoveGrabber(component);
		getChildren().add(grabber);
		flag = new StackPane();
		flag.getStyleClass().add("move-grabber-rightflag-false");
		getChildren().add(flag);
		rightMenu = new impl_RightMenuButton(component);
		getChildren().add(rightMenu);
		getChildren().add(this.trackerGroup);
		// This object is passed as the IRectTrackerListener; its tracker callbacks below forward
		// events to the parent.
		this.tracker = new ControlRectTracker(this);
		this.tracker.install(this.trackerGroup);
		this.highlightTracker = new impl_HighlightTracker();
		this.highlightTracker.install(this.trackerGroup);
	}

	/**
	 * Takes the tallest tab content, using the placeholder minimum for null slots, then adds
	 * insets, the 10-pixel grabber strip, 2 pixels of border and the header. For example, a
	 * tallest content of 150 with zero insets gives 150 + 10 + 2 + 30 = 192.
	 */
	@Override
	protected double computePrefHeight(double width) {
		Insets ins = getInsets();
		double result = 0;
		int size = components.size();
		for (int i = 0; i < size; i++) {
			BaseLayoutComponent obj = components.get(i);
			impl_EmptyWorkspace empty = emptys.get(i);
			if (obj != null) {
				result = Math.max(result, obj.computePrefHeight(width));
			} else {
				result = Math.max(result, empty.getMinEmptyHeight());
			}
		}
		// top gap, border and header
		return (ins.getLeft() + ins.getRight()) + result + 10 + 2 + HEADER_HEIGHT;
	}

	/**
	 * Takes the widest tab content, or the placeholder minimum for null slots, then adds insets
	 * and 2 pixels on each side. For example, widest content 300 with zero insets gives 304, and
	 * no tabs at all gives 4.
	 */
	@Override
	protected double computePrefWidth(double height) {
		Insets ins = getInsets();
		double result = 0;
		int size = components.size();
		for (int i = 0; i < size; i++) {
			BaseLayoutComponent obj = components.get(i);
			impl_EmptyWorkspace empty = emptys.get(i);
			if (obj != null) {
				result = Math.max(result, obj.computePrefWidth(height));
			} else {
				result = Math.max(result, empty.getMinEmptyWidth());
			}
		}
		// left and right borders
		return (ins.getTop() + ins.getBottom()) + result + 2 + 2;
	}

	/**
	 * Inserts a new tab and selects it. The component may be null, in which case the tab shows its
	 * placeholder. The new placeholder is always appended to the end of emptys whatever the index,
	 * and layoutChildren re-tags each placeholder with its position.
	 */
	public void addComponent(int index, String title, BaseLayoutComponent component) {
		// -1 means append. With 3 tabs, index becomes 3, so the appended tab is the one selected.
		if (index == -1) {
			index = components.size();
			components.add(component);
			header.addItem(-1, title);
		} else {
			components.add(index, component);
			header.addItem(index, title);
		}
		if (component != null) {
			getChildren().add(component.toNode());
		}		
		impl_EmptyWorkspace w = new impl_EmptyWorkspace(this.component, 200, 200);
		emptys.add(w);
		getChildren().add(w);
		this.highlightTracker.invalidateInTop();
		// 设置当前指针
		this.selectedIndex = index;
		calcVisible();
	}

	/**
	 * Fills an existing tab slot. selectIdx must already exist or set() throws; the slot keeps the
	 * empty workspace it already has.
	 */
	public void addComponent(int selectIdx, BaseLayoutComponent component) {
		components.set(selectIdx, component);
		String caption = null;
		// sub-detail item takes the caption of its root
		if (component.getComponentType() == 247) {
			DesignSubDetailItem item = (DesignSubDetailItem) component;
			caption = item.getRoot() == null ? "" : item.getRoot().getCaption();
		} else {
			caption = component.getCaption();
		}
		// Unlike the inserting overload, no header item or placeholder is added here; only the
		// existing title is replaced.
		header.setTitle(selectIdx, caption);
		if (component != null) {
			getChildren().add(component.toNode());
		}
		this.highlightTracker.invalidateInTop();
		// 设置当前指针
		this.selectedIndex = selectIdx;
		calcVisible();
	}

	/**
	 * Returns the backing list itself; edits made through it are not mirrored in emptys or the
	 * header.
	 */
	public ArrayList<BaseLayoutComponent> getComponents() {
		return components;
	}

	public void setSelectedIndex(int selectIndex) {
		this.selectedIndex = selectIndex;
		calcVisible();
	}

	/**
	 * Clamps selectedIndex into 0..size-1, or sets it to -1 when there are no tabs, then selects
	 * that header item. It then shows exactly one thing, the selected tab's component or its
	 * placeholder, and hides all others. For example, 3 tabs with selectedIndex 5 clamp to 2.
	 */
	private void calcVisible() {
		if (components.isEmpty()) {
			this.selectedIndex = -1;
			this.header.select(-1);
		} else {
			if (this.selectedIndex == -1) {
				this.selectedIndex = 0;
			}
			if (this.selectedIndex >= components.size()) {
				this.selectedIndex = components.size() - 1;
			}
			this.header.select(this.selectedIndex);
		}
		// 可见性计算
		int size = components.size();
		for (int i = 0; i < size; i++) {
			BaseLayoutComponent obj = components.get(i);
			impl_EmptyWorkspace empty = emptys.get(i);
			if (i == this.selectedIndex) {
				if (obj == null) {
					empty.setVisible(true);
				} else {
					obj.setVisible(true);
					empty.setVisible(false);
				}
			} else {
				if (obj != null) {
					obj.setVisible(false);
				}
				empty.setVisible(false);
			}
		}
	}

	/**
	 * Empties a tab's slot without removing the tab. The component leaves the scene and the
	 * owner's key set, the title resets to a default chosen by component type, and calcVisible
	 * then shows the placeholder. A slot that is already null only gets the visibility refresh.
	 */
	public void removeComponent(int index) {
		BaseLayoutComponent obj = components.get(index);
		if (obj != null) {
			components.set(index, null);
			if (obj.getComponentType() == 5) {
				header.setTitle(index, "NewTab");				
			}else {
				header.setTitle(index, "NewPage");	
			}
			getChildren().remove(obj.toNode());
			((BaseLayoutObject) this.component).getKeys().remove(obj.getKey());
		}
		calcVisible();
	}

	public String getTabPanelItemTitle(int index) {
		return header.getTitle(index);
	}

	public void setTabPaneItemTitle(int index, String title) {
		header.get(index).setTitle(title);
	}

	/**
	 * Deletes the tab entirely, taking out its component if there is one, its placeholder and its
	 * header item, and dropping the component's key from the owning BaseLayoutObject.
	 */
	public void removeTabPaneItem(int index) {
		BaseLayoutComponent obj = components.get(index);
		components.remove(index);
		if (obj != null) {
			getChildren().remove(obj.toNode());
			((BaseLayoutObject) this.component).getKeys().remove(obj.getKey());
		}
		// Removing the selected tab or one before it moves selection back by one; removing tab 0
		// gives -1, which calcVisible turns back into 0 if any tabs remain.
		if (this.selectedIndex >= index)
			this.selectedIndex--;
		impl_EmptyWorkspace w = emptys.get(index);
		emptys.remove(index);
		getChildren().remove(w);
		header.remove(index);
		calcVisible();
	}

	public int indexOf(BaseLayoutComponent component) {
		return components.indexOf(component);
	}

	public int getComponentSize() {
		return this.components.size();
	}

	public int getSelectedIndex() {
		return this.selectedIndex;
	}

	/**
	 * Inside the insets, the tracker covers the whole inner area. The grabber spans the top 10
	 * pixels, with the flag in the right corner and the menu 36 pixels from the right edge. The
	 * header is inset 2 pixels, and every tab shares the remaining rectangle. For example, 400x300
	 * with zero insets puts the content at (2, 40) sized 396x258.
	 */
	@Override
	public void layoutChildren() {
		Insets ins = getInsets();
		double width = getWidth();
		double height = getHeight();
		double left = ins.getLeft(), right = ins.getRight();
		double top = ins.getTop(), bottom = ins.getBottom();
		double availWidth = width - left - right;
		double availHeight = height - top - bottom;
		double mainWidth = availWidth - 2 - 2;
		double mainHeight = availHeight - 10 - 2;
		// 设置拖动器布局
		this.tracker.locate(left, top, availWidth, availHeight);
		this.grabber.resizeRelocate(left, top, availWidth, 10);
		this.flag.resizeRelocate(width - 10, top, 10, 10);
		this.rightMenu.resizeRelocate((width - 30 - 6), top, 24, 10);
		left += 2;
		top += 10;
		this.header.resizeRelocate(left, top, mainWidth, HEADER_HEIGHT);
		top += HEADER_HEIGHT;
		mainHeight -= HEADER_HEIGHT;
		// 布局组件
		int size = components.size();
		// Hidden tabs are laid out too, so switching tabs places them without a further layout
		// pass.
		for (int i = 0; i < size; i++) {
			BaseLayoutComponent obj = components.get(i);
			impl_EmptyWorkspace empty = emptys.get(i);
			empty.setArgs(i);
			if (obj != null) {
				Node node = obj.toNode();
				obj.setBounds(left, top, mainWidth, mainHeight);
				node.resizeRelocate(left, top, mainWidth, mainHeight);
			} else {
				empty.setEmptyBounds(left, top, mainWidth, mainHeight);
				empty.resizeRelocate(left, top, mainWidth, mainHeight);
			}
		}
	}

	/**
	 * Selecting takes focus and shows the tracker; deselecting hides the tracker but does not give
	 * up focus.
	 */
	public void markSelect(boolean selected, boolean arrange) {
		// 标记焦点
		if (selected)
			this.requestFocus();
		this.grabber.markSelect(selected);
		if (selected)
			this.tracker.show();
		else
			this.tracker.hide();
	}

	/**
	 * Only the selected tab is tested. A filled slot first asks its component, using coordinates
	 * converted to its local space. If the point is inside but the component returns no inner
	 * target, the tab slot becomes the target and the component's rectangle is highlighted. An
	 * empty slot accepts any point inside its empty area. Null means no match, and any earlier
	 * highlight stays until clearDragTargetMark.
	 */
	public DragDropTarget hitTestDragTarget(double x, double y, boolean includeInst) {
		DragDropTarget target = null;
		if (this.selectedIndex != -1) {
			BaseLayoutComponent obj = components.get(this.selectedIndex);
			impl_EmptyWorkspace empty = emptys.get(this.selectedIndex);
			if (obj != null) {
				if (obj.ptInBounds(x, y)) {
					target = obj.hitTestDragTarget(obj.parentToLocalX(x), obj.parentToLocalY(y), includeInst);
					if (target == null) {
						target = new DragDropTarget(this.component, Integer.valueOf(this.selectedIndex));
						this.highlightTracker.lightOnRect(obj.getX(), obj.getY(), obj.getWidth(), obj.getHeight());
					}
				}
			} else {
				if (empty.containsInEmpty(x, y)) {
					target = new DragDropTarget(this.component, Integer.valueOf(this.selectedIndex));
					this.highlightTracker.lightOnRect(empty.getEmptyX(), empty.getEmptyY(), empty.getEmptyWidth(),
							empty.getEmptyHeight());
				}				
			}
		}
		return target;
	}

	public void clearDragTargetMark() {
		this.highlightTracker.lightOffRect();
	}

	public BaseLayoutComponent getComponent() {
		return this.component;
	}

	/**
	 * Puts the tab's component into the site's selection model, or the tab container itself when
	 * the slot is empty.
	 */
	public void selectComponentAt(int selectIdx) {
		BaseLayoutComponent obj = components.get(selectIdx);
		if (obj != null) {
			this.component.getSite().getSelectionModel().add(obj, true);
		} else {
			this.component.getSite().getSelectionModel().add(this.getComponent(), true);
		}
	}

	/**
	 * Moves the component at src to dest by removing it and then inserting it, so tabs in between
	 * shift by one. The moved tab is then selected and placed in the site selection. For example,
	 * A,B,C with src 0 and dest 2 becomes B,C,A.
	 */
	public void swapItem(int src, int dest) {
		this.header.swapItem(src, dest);
		BaseLayoutComponent obj = components.get(src);
		components.remove(src);
		components.add(dest, obj);
		this.setSelectedIndex(dest);
		selectComponentAt(this.selectedIndex);
	}

	@Override
	public void trackerMousePressed(MouseEvent e, Rectangle rect, int mtype) {
		double px = tracker.pointToParentX(rect, e.getX());
		double py = tracker.pointToParentY(rect, e.getY());
		BaseLayoutComponent parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMousePressed(this.component, px, py, mtype);
		}
	}
	
	@Override
	public void trackerMouseReleased(MouseEvent e, Rectangle rect, int mtype) {
		double px = tracker.pointToParentX(rect, e.getX());
		double py = tracker.pointToParentY(rect, e.getY());
		BaseLayoutComponent parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMouseReleased(this.component, px, py, mtype);
		}
	}

	@Override
	public void trackerMouseDragged(MouseEvent e, Rectangle rect, int mtype) {
		double px = tracker.pointToParentX(rect, e.getX());
		double py = tracker.pointToParentY(rect, e.getY());
		BaseLayoutComponent parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMouseDragged(this.component, px, py, mtype);
		}
	}
	/**
	 * setAll replaces the flag's whole style class list, so any other classes it had are dropped
	 * as well.
	 */
	public void setHeadRightState(boolean flagRight) {
		if(flagRight==true)
		{
			flag.getStyleClass().setAll("move-grabber-rightflag-true");
		}
		else
		{
			flag.getStyleClass().setAll("move-grabber-rightflag-false");
		}
		
	}

	/**
	 * The argument is inverted: true hides both the flag and the right menu button, and false
	 * shows them.
	 */
	public void setHeadRightVisible(boolean flagVisible) {
		flag.setVisible(!flagVisible);
		rightMenu.setVisible(!flagVisible);
	}
}
