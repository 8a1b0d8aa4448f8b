/*
 * Design-time tab container in which a header strip of titles sits above parallel slots, each
 * holding a design component or, when that entry is null, an empty workspace placeholder. The
 * components and emptys lists are read by the same index, one entry per header item. calcVisible
 * keeps selectedIndex in range and shows only the selected slot's content, and layoutChildren
 * stacks the grabber bar, the header and a content area that every slot shares. Drag hits are
 * tested only in the selected slot, and tracker mouse events are converted to parent coordinates
 * and forwarded to the owning component's parent.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_EmptyWorkspace;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_MoveGrabber;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.panel.tabpane.impl_TabPaneHeader;
import com.vellelia.yes.dev.formdesign2.ui.form.panel.DesignSubDetail2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;

public class impl_TabPanel2 extends Pane implements IRectTrackerListener{

	/**
	 * Height in pixels of the tab header strip, added in both layoutChildren and
	 * computePrefHeight.
	 */
	private static final int HEADER_HEIGHT = 30;
	
	private impl_TabPaneHeader header = null;
	/**
	 * One entry per tab, where null marks a tab without content whose placeholder in emptys is
	 * shown instead.
	 */
	protected ArrayList<BaseDesignComponent2> components = null;
	protected ArrayList<impl_EmptyWorkspace> emptys = null;
	private impl_MoveGrabber grabber = null;
	protected BaseDesignComponent2 component = null;
	private impl_TrackerGroup trackerGroup = null;
	private ControlRectTracker tracker = null;
	private impl_HighlightTracker highlightTracker = null;
	private boolean isUserImmutable = false;
	/**
	 * Holds -1 when there are no tabs, and otherwise calcVisible clamps it into the valid range.
	 */
	private int selectedIndex = 0;

	public impl_TabPanel2(BaseDesignComponent2 component) {
		this(component, false);
	}
	
	public impl_TabPanel2(BaseDesignComponent2 component, boolean isUserImmutable) {
		trackerGroup = new impl_TrackerGroup();
		
		this.getStyleClass().add("control-area-border");
		this.component = component;
		this.isUserImmutable = isUserImmutable;
		
		header = new impl_TabPaneHeader(this, isUserImmutable);
		getChildren().add(header);
		
		components = new ArrayList<>();
		emptys = new ArrayList<>();
		
		grabber = new impl_MoveGrabber(component);
		getChildren().add(grabber);
		// Tab content and placeholders added later are appended after the tracker group, so in
		// JavaFX child order they draw above it.
		getChildren().add(trackerGroup);
		
		tracker = new ControlRectTracker(this);
		tracker.install(trackerGroup);
		
		highlightTracker = new impl_HighlightTracker();
		highlightTracker.install(trackerGroup);
	}

	public boolean isUserImmutable() {
		return this.isUserImmutable;
	}
	
	/**
	 * Visits the owning component first, then each non-null tab component in tab order, skipping
	 * empty tabs.
	 */
	public void traverse(IDesignComponentAction action) {
		action.doAction(this.component);
		for (BaseDesignComponent2 child : this.components) {
			if (child != null) {
				child.traverse(action);
			}
		}	
	}
	
	/**
	 * Takes the tallest slot, using the placeholder's minimum height for empty tabs, then adds 10
	 * for the grabber bar, 2 for spacing, the header height and the two horizontal insets. For
	 * example, zero insets and a tallest slot of 100 give 100+10+2+30 = 142. Assumes emptys has at
	 * least as many entries as components.
	 */
	protected double computePrefHeight(double width) {
		Insets sis = getInsets();

		double maxHeight = 0;
		int size = components.size();
		for (int i = 0; i < size; i++) {
			BaseDesignComponent2 component = components.get(i);
			impl_EmptyWorkspace ws = emptys.get(i);
			if (component != null) {
				maxHeight = Math.max(maxHeight, component.computePrefHeight(width));
			} else {
				maxHeight = Math.max(maxHeight, ws.getMinEmptyHeight());
			}
		}
		
		return sis.getLeft() + sis.getRight() + maxHeight + 10 + 2 + HEADER_HEIGHT;
	}
	/**
	 * Takes the widest slot, with placeholders' minimum widths for empty tabs, then adds 2+2
	 * spacing and the vertical insets, so a widest slot of 200 with zero insets gives 204.
	 */
	@Override
	protected double computePrefWidth(double height) {
		Insets sis = getInsets();
		double maxWidth = 0;
		int size = components.size();
		for (int i = 0; i < size; i++) {
			BaseDesignComponent2 component = components.get(i);
			impl_EmptyWorkspace ws = emptys.get(i);
			if (component != null) {
				maxWidth = Math.max(maxWidth, component.computePrefWidth(height));
			} else {
				maxWidth = Math.max(maxWidth, ws.getMinEmptyWidth());
			}
		}
		
		return sis.getTop() + sis.getBottom() + maxWidth + 2 + 2;
	}	

	/**
	 * Creates a tab where index -1 appends and any other index inserts at that position in both
	 * components and header, and component may be null. A new 200 by 200 placeholder is appended
	 * to emptys, the new tab becomes selected, and that placeholder is returned. For example, with
	 * three tabs and index -1 the new tab gets index 3.
	 */
	public impl_EmptyWorkspace addComponent(int index, String title, BaseDesignComponent2 component) {
		int selectedIndex;
		if (index == -1) {
			selectedIndex = this.components.size();
			this.components.add(component);
			this.header.addItem(-1, title);
		} else {
			selectedIndex = index;
			this.components.add(index, component);
			this.header.addItem(index, title);
		}
				
		if (component != null) {
			this.getChildren().add(component.toNode());
		}
		
		impl_EmptyWorkspace ws = new impl_EmptyWorkspace(this.component, 200, 200);
		this.emptys.add(ws);
		this.getChildren().add(ws);

		this.highlightTracker.invalidateInTop();
		
		this.selectedIndex = selectedIndex;
		this.calcVisible();
		
		return ws;
	}
	
	/**
	 * Fills an existing slot with a component, retitles its header item from that component and
	 * selects the slot, returning the placeholder the slot already has.
	 */
	public impl_EmptyWorkspace addComponent(int selectedIndex, BaseDesignComponent2 component) {
		this.components.set(selectedIndex, component);
		
		String caption;
		// 247: sub-detail layout, whose title comes from its root
		if (component.getComponentType() == 247) {
			if (((DesignSubDetail2)component).getRoot() == null) {
				caption = "";
			} else {
				caption = ((DesignSubDetail2)component).getRoot().getCaption();
			}
		} else {
			caption = component.getCaption();
		}
		this.header.setTitle(selectedIndex, caption);

		
		if (component != null) {
			this.getChildren().add(component.toNode());
		}
		
		// The slot keeps the placeholder it already has.
		impl_EmptyWorkspace ws = this.emptys.get(selectedIndex);

		this.highlightTracker.invalidateInTop();
		
		this.selectedIndex = selectedIndex;
		this.calcVisible();
		
		return ws;
	}	
	
	/**
	 * Puts a component into an existing slot and selects it, leaving the header title as it is.
	 */
	public void setComponent(int selectedIndex, BaseDesignComponent2 component) {
		this.components.set(selectedIndex, component);
		if (component != null) {
			this.getChildren().add(component.toNode());
		}
		
		this.highlightTracker.invalidateInTop();
		
		this.selectedIndex = selectedIndex;
		this.calcVisible();
	}

	public ArrayList<BaseDesignComponent2> getComponents() {
		return this.components;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		this.calcVisible();
	}
	
	/**
	 * Normalizes selectedIndex, then sets visibility. With no tabs it becomes -1; otherwise -1
	 * becomes 0 and values past the end clamp to the last tab, so three tabs with index 5 select
	 * tab 2.
	 */
	private void calcVisible() {
		if (this.components.isEmpty()) {
			this.selectedIndex = -1;
			this.header.select(-1);
		} else {
			if (this.selectedIndex == -1) {
				this.selectedIndex = 0;
			}
			if (this.selectedIndex >= this.components.size()) {
				this.selectedIndex = this.components.size() - 1;
			}
			this.header.select(this.selectedIndex);
		}
		
		int size = this.components.size();
		for (int i = 0; i < size; i++) {
			BaseDesignComponent2 component = this.components.get(i);
			impl_EmptyWorkspace ws = this.emptys.get(i);
			if (i == this.selectedIndex) {
				// The selected slot shows its component, or its placeholder when it has no
				// component.
				if (component == null) {
					ws.setVisible(true);
					// continue skips the hide below so the selected placeholder stays visible.
					continue;
				}
				component.setVisible(true);
			} else {
				if (component != null) {
					component.setVisible(false);
				}
			}
			// Reached for filled selected slots and for all unselected slots, whose placeholders
			// are always hidden.
			ws.setVisible(false);
		}		
	}

	public void removeComponent(int index) {
		removeComponent(index, true);
	}

	/**
	 * Empties a slot but keeps the tab. With updateTitle the header gets a default title, chosen
	 * by whether the removed component's type is 5. A slot that is already empty only triggers
	 * calcVisible.
	 */
	public void removeComponent(int index, boolean updateTitle) {
		BaseDesignComponent2 component = this.components.get(index);
		if (component != null) {
			// The entry is set to null rather than removed so later tabs keep their indexes and
			// stay aligned with emptys and the header.
			this.components.set(index, null);
			if (updateTitle) {
				if (component.getComponentType() == 5) {
					this.header.setTitle(index, "NewTab");
				} else {
					this.header.setTitle(index, "NewPage");
				}
			}
			this.getChildren().remove(component.toNode());
		}
		this.calcVisible();
	}

	public String getTabPanelItemTitle(int index) {
		return this.header.getTitle(index);
	}

	public void setTabPaneItemTitle(int selectedIndex, String title) {
		this.header.get(selectedIndex).setTitle(title);
	}

	/**
	 * Deletes the whole tab, meaning its component entry, placeholder and header item, so later
	 * tabs shift down by one.
	 */
	public void removeTabPaneItem(int index) {
		BaseDesignComponent2 component = this.components.get(index);
		this.components.remove(index);
		if (component != null) {
			this.getChildren().remove(component.toNode());
		}
		
		// Removing the selected tab or one before it moves the selection back one. Removing tab 0
		// gives -1, which calcVisible then turns into 0 if any tabs remain.
		if (this.selectedIndex >= index) {
			this.selectedIndex --;
		}
		
		impl_EmptyWorkspace ws = this.emptys.get(index);
		this.emptys.remove(index);
		this.getChildren().remove(ws);

		this.header.remove(index);
		this.calcVisible();
	}
	
	public int indexOf(BaseDesignComponent2 component) {
		return this.components.indexOf(component);
	}
	
	public int getComponentSize() {
		return this.components.size();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}
	
	@Override
	public void layoutChildren() {
		Insets sis = getInsets();
		
		double w = getWidth();
		double h = getHeight();
		
		double left = sis.getLeft();
		double right = sis.getRight();
		double top = sis.getTop();
		double bottom = sis.getBottom();
		
		w = w - left - right;
		h = h - top - bottom;
		
		this.tracker.locate(left, top, w, h);
		this.grabber.resizeRelocate(left, top, w, 10);
		
		w -= 2;
		h -= 10;

		w -= 2;
		h -=2;
		
		double x = left + 2;
		double y = top + 10;
		
		this.header.resizeRelocate(x, y, w, HEADER_HEIGHT);
		
		y += HEADER_HEIGHT;
		h -= HEADER_HEIGHT;
		
		int size = this.components.size();
		for (int i = 0; i < size; i++) {
			BaseDesignComponent2 component = this.components.get(i);
			impl_EmptyWorkspace ws = this.emptys.get(i);
			// Each placeholder is given its current index on every layout pass.
			ws.setArgs(i);
			
			// Every slot, selected or not, gets the same bounds, so only visibility decides which
			// one is seen.
			if (component != null) {
				Node node = component.toNode();
				component.setBounds(x, y, w, h);
				node.resizeRelocate(x, y, w, h);
			} else {
				ws.setEmptyBounds(x, y, w, h);
				ws.resizeRelocate(x, y, w, h);
			}
		}
	}

	/**
	 * Shows or hides the selection tracker, marks the grabber to match, and requests focus only
	 * when marking.
	 */
	public void markSelect(boolean isMark, boolean multi) {
		if (isMark) {
			this.requestFocus();
		}
		this.grabber.markSelect(isMark);
		if (isMark){
			this.tracker.show();
		} else {
			this.tracker.hide();
		}
	}

	/**
	 * Tests only the selected tab. In a filled slot the child component gets the first try in its
	 * own local coordinates; if it finds nothing, this tab at selectedIndex becomes the target and
	 * the child's whole rectangle is highlighted. An empty slot is a target when the point lies
	 * inside its placeholder, and any other case returns null.
	 */
	public DragDropTarget hitTestDragTarget(double x, double y, boolean markOnly) {
		DragDropTarget target = null;
		
		if (this.selectedIndex != -1) {
			BaseDesignComponent2 component = this.components.get(this.selectedIndex);
			impl_EmptyWorkspace ws = this.emptys.get(this.selectedIndex);
			if (component != null) {
				if (component.ptInBounds(x, y)) {
					target = component.hitTestDragTarget(component.parentToLocalX(x), component.parentToLocalY(y), markOnly);

					if (target == null) {
						target = new DragDropTarget(this.component, this.selectedIndex);
						this.highlightTracker.lightOnRect(component.getX(), component.getY(), component.getWidth(), component.getHeight());
					}
				}					
			} else {
				if (ws.containsInEmpty(x, y)) {
					target = new DragDropTarget(this.component, this.selectedIndex);
					this.highlightTracker.lightOnRect(ws.getEmptyX(), ws.getEmptyY(), ws.getEmptyWidth(), ws.getEmptyHeight());
				}
			}
		}
		return target;
	}

	public void clearDragTargetMark() {
		this.highlightTracker.lightOffRect();
	}

	public BaseDesignComponent2 getComponent() {
		return this.component;
	}

	/**
	 * Adds the slot's component to the site's selection model with true as the second argument, or
	 * adds this panel's own component when the slot is empty.
	 */
	public void selectComponentAt(int selectedIndex) {
		BaseDesignComponent2 component = this.components.get(selectedIndex);
		if (component != null) {
			this.component.getSite().getSelectionModel().add(component, true);
		} else {
			this.component.getSite().getSelectionModel().add(this.getComponent(), true);
		}
	}

	/**
	 * Moves the entry at from to position to by removing then inserting, so entries in between
	 * shift, and mirrors the move in the header before selecting it. For example, tabs A, B, C
	 * with from 0 and to 2 become B, C, A with A selected.
	 */
	public void swapItem(int from, int to) {
		this.header.swapItem(from, to);
		BaseDesignComponent2 component = this.components.get(from);
		this.components.remove(from);
		this.components.add(to, component);

		this.setSelectedIndex(to);
		this.selectComponentAt(this.selectedIndex);
	}
	@Override
	public void trackerMousePressed(MouseEvent e, Rectangle rect, int handleIndex) {
		double x, y;
		
		x = this.tracker.pointToParentX(rect, e.getX());
		y = this.tracker.pointToParentY(rect, e.getY());

		BaseDesignComponent2 parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMousePressed(this.component, x, y, handleIndex);
		}
	}
	@Override
	public void trackerMouseReleased(MouseEvent e, Rectangle rect, int handleIndex) {
		double x, y;
		
		x = this.tracker.pointToParentX(rect, e.getX());
		y = this.tracker.pointToParentY(rect, e.getY());
		
		BaseDesignComponent2 parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMouseReleased(this.component, x, y, handleIndex);
		}
	}
	@Override
	public void trackerMouseDragged(MouseEvent e, Rectangle rect, int handleIndex) {
		double x, y;
		
		x = this.tracker.pointToParentX(rect, e.getX());
		y = this.tracker.pointToParentY(rect, e.getY());
		
		BaseDesignComponent2 parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMouseDragged(this.component, x, y, handleIndex);
		}
	}
}
