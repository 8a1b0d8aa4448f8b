/*
 * Draws a wizard list on the design surface: a 10-pixel move-grabber strip, a header of item
 * titles, then one content slot per item, of which only the selected one is visible. Each item has
 * an entry at its index in components, holding its placed component or null, and in emptys,
 * holding a placeholder shown while the slot is empty. Each add, remove or selection change ends
 * in calcVisible, which clamps selectedIndex and sets visibility. Tracker events go to the owner's
 * parent, and drag hit tests look only at the selected slot.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.wizardlist.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_EmptyWorkspace;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_MoveGrabber;
import com.vellelia.yes.dev.formdesign2.ui.view.wizardlist.DesignWizardItem;

import java.util.ArrayList;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;

public class impl_WizardList extends Pane implements IRectTrackerListener {
	/**
	 * Header height in pixels; added in computePrefHeight and taken out of the slot height in
	 * layoutChildren.
	 */
	private static final int HEADER_HEIGHT = 30;

	private impl_WizardListHeader header = null;
	private ArrayList<BaseLayoutComponent> components = null;
	private ArrayList<impl_EmptyWorkspace> emptys = null;
	private impl_MoveGrabber grabber = null;
	/**
	 * Owning layout object: its site supplies the selection model, it names drag targets, and its
	 * parent receives tracker events.
	 */
	private BaseLayoutComponent component = null;
	private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();
	private ControlRectTracker tracker = null;
	private impl_HighlightTracker highlightTracker = null;
	/**
	 * Index of the shown item; calcVisible sets it to -1 when there are no items.
	 */
	private int selectedIndex = 0;

	public impl_WizardList(BaseLayoutComponent component) {
		getStyleClass().add("control-area-border");
		this.component = component;
		this.header = new impl_WizardListHeader(this);
		this.getChildren().add(this.header);

		this.components = new ArrayList<BaseLayoutComponent>();
		this.emptys = new ArrayList<impl_EmptyWorkspace>();

		this.grabber = new impl_MoveGrabber(component);
		this.getChildren().add(this.grabber);
		this.getChildren().add(this.trackerGroup);

		this.tracker = new ControlRectTracker(this);
		this.tracker.install(this.trackerGroup);
		this.highlightTracker = new impl_HighlightTracker();
		this.highlightTracker.install(this.trackerGroup);
	}

	/**
	 * Tallest slot, using the placed component's preferred height or the placeholder's minimum
	 * when empty, plus the left and right insets, 10 for the grabber, 2 and HEADER_HEIGHT; zero
	 * insets and a 200-high slot give 242.
	 */
	protected double computePrefHeight(double width) {
		BaseLayoutComponent component;
		impl_EmptyWorkspace emptyWorkspace;
		Insets insets = this.getInsets();
		double maxHeight = 0.0d;
		int itemCount = this.components.size();
		for (int i = 0; i < itemCount; ++i) {
			component = this.components.get(i);
			emptyWorkspace = this.emptys.get(i);
			if (component != null) {
				maxHeight = Math.max(maxHeight, component.computePrefHeight(width));
			} else {
				maxHeight = Math.max(maxHeight, emptyWorkspace.getMinEmptyHeight());
			}
		}

		return (insets.getLeft() + insets.getRight() + maxHeight + 10.0d + 2.0d
				+ (double) HEADER_HEIGHT);
	}

	/**
	 * Widest slot, measured the same way, plus the top and bottom insets and the 2-pixel margin on
	 * each side that layoutChildren uses; a 200-wide slot with zero insets gives 204.
	 */
	@Override
	protected double computePrefWidth(double height) {
		BaseLayoutComponent component;
		impl_EmptyWorkspace emptyWorkspace;
		Insets insets = this.getInsets();
		double maxWidth = 0.0d;
		int itemCount = this.components.size();
		for (int i = 0; i < itemCount; ++i) {
			component = this.components.get(i);
			emptyWorkspace = this.emptys.get(i);
			if (component != null) {
				maxWidth = Math.max(maxWidth, component.computePrefWidth(height));
			} else {
				maxWidth = Math.max(maxWidth, emptyWorkspace.getMinEmptyWidth());
			}
		}

		return (insets.getTop() + insets.getBottom() + maxWidth + 2.0d + 2.0d);
	}

	public int getItemCount() {
		return this.header.getItemCount();
	}

	public DesignWizardItem getWizardItem(int index) {
		return this.header.getWizardItem(index);
	}

	/**
	 * Index -1 appends. The new slot is inserted at the same index as the header item.
	 */
	public void addItem(int index, DesignWizardItem item) {
		// For -1 the new slot index is the current item count, so the slot appends alongside the
		// header item.
		int selectIndex = 0;
		if (index == -1) {
			selectIndex = this.components.size();
			this.header.addItem(-1, item);
		} else {
			selectIndex = index;
			this.header.addItem(index, item);
		}

		this.components.add(selectIndex, null);

		// Each item gets its own placeholder at the same index as its slot, added as a child so
		// layoutChildren can place it.
		impl_EmptyWorkspace emptyWorkspace = new impl_EmptyWorkspace(this.component, 200.0d, 200.0d);
		this.emptys.add(selectIndex, emptyWorkspace);
		this.getChildren().add(emptyWorkspace);
		this.highlightTracker.invalidateInTop();
		this.selectedIndex = selectIndex;
		calcVisible();
	}

	public void addComponent(int index, BaseLayoutComponent component) {
		// The slot must already exist from addItem; set throws for an index past the end, and -1
		// targets the last slot.
		int selectIndex = index;
		if (index == -1) {
			selectIndex = this.components.size() - 1;
		}

		this.components.set(selectIndex, component);
		if (component != null) {
			this.getChildren().add(component.toNode());
		}

		this.highlightTracker.invalidateInTop();
		// This takes the raw argument, so after addComponent(-1, c) it is -1 and calcVisible
		// resets it to the first item, not the filled slot.
		this.selectedIndex = index;
		calcVisible();
	}

	public ArrayList<BaseLayoutComponent> getComponents() {
		return this.components;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		calcVisible();
	}

	/**
	 * Clamps selectedIndex, syncs the header, then shows only the selected slot's component or, if
	 * that slot is empty, its placeholder; with 3 items a selectedIndex of 5 becomes 2 and -1
	 * becomes 0.
	 */
	private void calcVisible() {
		if (this.components.isEmpty()) {
			this.selectedIndex = -1;
			this.header.select(-1);
		} else {
			if (this.selectedIndex == -1) {
				this.selectedIndex = 0;
			} else if (this.selectedIndex >= this.components.size()) {
				this.selectedIndex = this.components.size() - 1;
			}

			this.header.select(this.selectedIndex);
		}

		int i = 0;
		for (int size = this.components.size(); i < size; ++i) {
			BaseLayoutComponent component = this.components.get(i);
			impl_EmptyWorkspace emptyWorkspace = this.emptys.get(i);
			if (i == this.selectedIndex) {
				if (component == null) {
					emptyWorkspace.setVisible(true);
					// Skips the hiding step below so the selected empty slot's placeholder stays
					// visible, while every other placeholder is hidden.
					continue;
				}

				component.setVisible(true);
			} else if (component != null) {
				component.setVisible(false);
			}

			emptyWorkspace.setVisible(false);
		}
	}

	/**
	 * Keeps the item and its placeholder, so a selected slot shows the placeholder again
	 * afterwards.
	 */
	public void removeComponent(int index) {
		BaseLayoutComponent component = this.components.get(index);
		if (component != null) {
			this.components.set(index, null);
			this.getChildren().remove(component.toNode());
		}

		calcVisible();
	}

	public String getTabPanelItemTitle(int index) {
		return this.header.getTitle(index);
	}

	public void setTabPaneItemTitle(DesignWizardItem item, String text) {
		this.header.setTitle(item, text);
	}

	public void removeTabPaneItem(int index) {
		BaseLayoutComponent component = this.components.get(index);
		this.components.remove(index);
		if (component != null) {
			this.getChildren().remove(component.toNode());
		}

		// Removing the shown item moves the selection back one; removing item 0 while it is shown
		// gives -1, which calcVisible turns into 0 if items remain. Removing an earlier item
		// leaves the number unchanged, so the next item along is then shown.
		if (this.selectedIndex == index) {
			--this.selectedIndex;
		}

		impl_EmptyWorkspace emptyWorkspace = this.emptys.get(index);
		this.emptys.remove(index);
		this.getChildren().remove(emptyWorkspace);

		this.header.remove(index);

		calcVisible();
	}

	public int indexOf(BaseLayoutComponent component) {
		return this.components.indexOf(component);
	}

	public int getComponentSize() {
		return this.components.size();
	}

	public int getSelectedIndex() {
		return this.selectedIndex;
	}

	public DesignWizardItem getSelectedItem() {
		return this.header.getWizardItem(this.selectedIndex);
	}

	/**
	 * The tracker spans the inner area; for a 300 by 200 pane with zero insets the grabber gets
	 * (0,0,300,10), the header (2,10,296,30) and every slot the same (2,40,296,158), with
	 * calcVisible deciding which one shows.
	 */
	@Override
	public void layoutChildren() {
		double x, y, w, h;

		Insets padding = this.getInsets();
		double totalW = this.getWidth();
		double totalH = this.getHeight();
		double left = padding.getLeft();
		double right = padding.getRight();
		double top = padding.getTop();
		double bottom = padding.getBottom();
		totalW = totalW - left - right;
		totalH = totalH - top - bottom;

		x = left;
		y = top;
		w = totalW;
		h = totalH;
		this.tracker.locate(x, y, w, h);

		x = left;
		y = top;
		w = totalW;
		h = 10;
		this.grabber.resizeRelocate(x, y, w, h);

		x = left + 2.0;
		y = top + 10;
		w = totalW - 2.0 - 2.0;
		h = HEADER_HEIGHT;
		this.header.resizeRelocate(x, y, w, h);

		x = left + 2.0;
		y += HEADER_HEIGHT;
		w = totalW - 2.0 - 2.0;
		h = totalH - 10 - 2.0 - HEADER_HEIGHT;

		int i = 0;
		for (int size = this.components.size(); i < size; i++) {
			BaseLayoutComponent component = this.components.get(i);
			impl_EmptyWorkspace emptyWorkspace = this.emptys.get(i);
			emptyWorkspace.setArgs(i);
			if (component != null) {
				Node node = component.toNode();
				component.setBounds(x, y, w, h);
				node.resizeRelocate(x, y, w, h);
			} else {
				emptyWorkspace.setEmptyBounds(x, y, w, h);
				emptyWorkspace.resizeRelocate(x, y, w, h);
			}
		}

	}

	/**
	 * A selected list takes keyboard focus and shows the selection tracker; the grabber mirrors
	 * the selected state.
	 */
	public void markSelect(boolean selected, boolean focused) {
		if (selected) {
			this.requestFocus();
		}

		this.grabber.markSelect(selected);
		if (selected) {
			this.tracker.show();
		} else {
			this.tracker.hide();
		}

	}

	/**
	 * Only the selected slot is tested, with x and y in this pane's coordinates. A placed
	 * component first searches itself in its local coordinates; if that finds nothing but the
	 * point is inside it, the slot becomes the target as the owner plus the item index, and its
	 * bounds are highlighted. An empty slot is a target when the point lies in its empty area.
	 * Otherwise returns null; the highlight stays until clearDragTargetMark.
	 */
	public DragDropTarget hitTestDragTarget(double x, double y, boolean allTarget) {
		DragDropTarget target = null;
		if (this.selectedIndex != -1) {
			BaseLayoutComponent component = this.components.get(this.selectedIndex);
			impl_EmptyWorkspace emptyWorkspace = this.emptys.get(this.selectedIndex);
			if (component != null) {
				if (component.ptInBounds(x, y)) {
					target = component.hitTestDragTarget(component.parentToLocalX(x), component.parentToLocalY(y),
							allTarget);
					if (target == null) {
						target = new DragDropTarget(this.component, Integer.valueOf(this.selectedIndex));
						this.highlightTracker.lightOnRect(component.getX(), component.getY(), component.getWidth(),
								component.getHeight());
					}
				}
			} else if (emptyWorkspace.containsInEmpty(x, y)) {
				target = new DragDropTarget(this.component, Integer.valueOf(this.selectedIndex));
				this.highlightTracker.lightOnRect(emptyWorkspace.getEmptyX(), emptyWorkspace.getEmptyY(),
						emptyWorkspace.getEmptyWidth(), emptyWorkspace.getEmptyHeight());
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

	public void selectComponentAt(int selectedIndex) {
		BaseLayoutComponent component = this.components.get(selectedIndex);
		if (component != null) {
			this.component.getSite().getSelectionModel().add(component, true);
		} else {
			this.component.getSite().getSelectionModel().add(this.getComponent(), true);
		}
	}

	/**
	 * Moves rather than exchanges: [A, B, C] with 0 and 2 becomes [B, C, A]. The moved item then
	 * becomes the shown and selected one.
	 */
	public void swapItem(int oldIndex, int newIndex) {
		this.header.swapItem(oldIndex, newIndex);
		BaseLayoutComponent curComponent = this.components.get(oldIndex);
		this.components.remove(oldIndex);
		this.components.add(newIndex, curComponent);
		this.setSelectedIndex(newIndex);
		this.selectComponentAt(this.selectedIndex);
	}

	@Override
	public void trackerMousePressed(MouseEvent event, Rectangle sourceBorder, int trackerIndex) {
		// Converts the event point using the tracker and the border rectangle that fired it before
		// passing it on.
		double local_X = this.tracker.pointToParentX(sourceBorder, event.getX());
		double local_Y = this.tracker.pointToParentY(sourceBorder, event.getY());
		// The owner's parent handles the press; a list with no parent ignores it, and release and
		// drag below follow the same path.
		BaseLayoutComponent parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMousePressed(this.component, local_X, local_Y, trackerIndex);
		}

	}

	@Override
	public void trackerMouseReleased(MouseEvent event, Rectangle sourceBorder, int trackerIndex) {
		double local_X = this.tracker.pointToParentX(sourceBorder, event.getX());
		double local_Y = this.tracker.pointToParentY(sourceBorder, event.getY());
		BaseLayoutComponent parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMouseReleased(this.component, local_X, local_Y, trackerIndex);
		}

	}

	@Override
	public void trackerMouseDragged(MouseEvent event, Rectangle sourceBorder, int trackerIndex) {
		double local_X = this.tracker.pointToParentX(sourceBorder, event.getX());
		double local_Y = this.tracker.pointToParentY(sourceBorder, event.getY());
		BaseLayoutComponent parent = this.component.getParent();
		if (parent != null) {
			parent.childTrackerMouseDragged(this.component, local_X, local_Y, trackerIndex);
		}

	}
}
