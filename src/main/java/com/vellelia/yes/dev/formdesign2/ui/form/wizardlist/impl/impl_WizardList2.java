/*
 * Design-time wizard list pane made of a move grabber, a header with one entry per item, and a
 * content area that shows only the selected item's page. The components and emptys lists hold one
 * slot per item at the same index as the header entry. A null component slot means the page has no
 * content, so its empty-workspace placeholder is drawn and accepts drops. addItem reserves both
 * slots and addComponent fills one, so addItem must come first. Each change to the slots or to
 * selectedIndex ends in calcVisible, which clamps the index and syncs the header and visibility.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.impl;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_EmptyWorkspace;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_MoveGrabber;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.vellelia.yes.dev.formdesign2.ui.form.wizardlist.DesignWizardItem;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;

/**
 * WizardList设计控件，由头部和若干子组件组成，同一时刻只显示选中项对应的子组件，其他子组件不可见。
 *
 */
public class impl_WizardList2 extends Pane implements IRectTrackerListener {
	
	// 固定头组件的高度
	private final static int HEADER_HEIGHT = 30;

	// wizardList的头部
	private impl_WizardListHeader header = null;
	// 子组件
	private ArrayList<BaseDesignComponent2> components = null;
	// 子组件为空时候的包装组件 
	private ArrayList<impl_EmptyWorkspace> emptys = null;

	// 左上角选择抓手
	private impl_MoveGrabber grabber = null;

	// 母组件 
	private BaseDesignComponent2 component = null;
	// 选择矩形组
	private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();
	// 选择矩形 
	private ControlRectTracker tracker = null;
	
	// 高亮矩形跟踪器 
	private impl_HighlightTracker highlightTracker = null;

	// 当前选中的子项
	private int selectedIndex = 0;

	// 构造函数
	public impl_WizardList2(BaseDesignComponent2 component) {
		// 边框样式
		getStyleClass().add("control-area-border"); 
		
		// This component is the root for traversal, the grabber's target, and the owner recorded
		// in every drop target built here.
		this.component = component;
		header = new impl_WizardListHeader(this);
		getChildren().add(header);

		components = new ArrayList<BaseDesignComponent2>();
		
		emptys = new ArrayList<impl_EmptyWorkspace>();

		grabber = new impl_MoveGrabber(component);
		getChildren().add(grabber);

		// JavaFX draws children in list order, so the tracker group sits above the header and
		// grabber. Empties and pages added later come after it.
		getChildren().add(trackerGroup);

		// This pane is passed in and implements the trackerMouse callbacks below.
		tracker = new ControlRectTracker(this);
		tracker.install(trackerGroup);

		highlightTracker = new impl_HighlightTracker();
		highlightTracker.install(trackerGroup);
	}

	/**
	 * 遍历每一个包含的动作
	 */
	public void traverse(IDesignComponentAction action) {
		// The action runs on the wizard list's own component first and then recurses into each
		// page.
		action.doAction(component); // 执行动作

		// 遍历每一个子组件
		Iterator<BaseDesignComponent2> iter = components.iterator();
		while (iter.hasNext()) {
			BaseDesignComponent2 comp = iter.next();
			// Null slots are empty pages and have nothing to traverse.
			if (comp != null) {
				comp.traverse(action);
			}
		}
	}

	@Override
	protected double computePrefHeight(double width) {
		Insets insets = getInsets();
		// 最大首选高度
		double prefHeight = 0;

		BaseDesignComponent2 comp;
		int size = components.size();
		// Takes the tallest page, using the placeholder's minimum height for an empty slot.
		// Example: pages of height 150 and an empty slot with minimum 200, with zero insets, give
		// 200 + 10 + 2 + 30 = 242.
		for (int n = 0; n < size; n++) {
			comp = components.get(n);
			impl_EmptyWorkspace empty = emptys.get(n);
			if (comp != null) {
				prefHeight = Math.max(prefHeight, comp.computePrefHeight(width));
			} else {
			    prefHeight = Math.max(prefHeight, empty.getMinEmptyHeight());
            }
		}

		// 边框、抓手高度、间隔、头组件高度
		return insets.getLeft() + insets.getRight() + prefHeight + 10 + 2 + HEADER_HEIGHT;
	}

	@Override
	protected double computePrefWidth(double height) {
		Insets insets = getInsets();
		// 最大首选宽度 = 子组件的宽度来确定的
		double prefWidth = 0;

		BaseDesignComponent2 comp;
		int size = components.size();
		// Takes the widest page, using the placeholder's minimum width for an empty slot. Example:
		// widest 300 with zero insets gives 304.
		for (int n = 0; n < size; n++) {
			comp = components.get(n);
			impl_EmptyWorkspace empty = emptys.get(n);
			if (comp != null) {
				prefWidth = Math.max(prefWidth, comp.computePrefWidth(height));
			} else {
			    prefWidth = Math.max(prefWidth, empty.getMinEmptyWidth());
            }
		}

		// 边框、左右间隔
		return insets.getTop() + insets.getBottom() + prefWidth + 2 + 2;
	}

	/**
	 * 返回当前wizardList的选项个数
	 */
	public int getItemCount() {
		// 头中存储了选项信息，每个选项会有一个数据
		return header.getItemCount();
	}

	/**
	 * 获得选项数据
	 */
	public DesignWizardItem getWizardItem(int index) {
		// Header indices match the slot indices in components and emptys.
		return header.getWizardItem(index);
	}

	/**
	 * 添加子项, 在指定位置添加子项, -1表示添加到最后
	 */
	public void addItem(int index, DesignWizardItem wizardItem) {
		// This local shadows the field and becomes the new slot's index. Example: with 3 items,
		// index -1 gives slot 3 and selects it. Any other index must be in 0..size, or add throws.
		int selectedIndex = 0;
		if (index == -1) { // 添加到最后
			selectedIndex = components.size();
			header.addItem(-1, wizardItem);
		} else { // 添加到指定
			selectedIndex = index;
			header.addItem(index, wizardItem); // 先添加一个实体到头部
		}
		// Null marks a slot with no page yet; addComponent fills it later.
		components.add(selectedIndex, null); // 占位
		
		impl_EmptyWorkspace empty= new impl_EmptyWorkspace(component, 200.0, 200.0);
		emptys.add(selectedIndex, empty); // 占位
		// The placeholder is only sized and placed later, in layoutChildren.
		getChildren().add(empty);

		highlightTracker.invalidateInTop();

		// 选中指定项
		this.selectedIndex = selectedIndex;
		// 重新计算可见性
		calcVisible();
	}

	/**
	 * 添加组件
	 */
	public void addComponent(int index, BaseDesignComponent2 comp) {
		// -1 fills the last slot, which matches a slot just reserved by addItem(-1, ...). With no
		// slots this gives -1, and set throws.
		int selectedIndex = index;
		if (index == -1) {
			selectedIndex = components.size() - 1;
		}

		// Set rather than add, so components stays the same length as emptys and the header.
		components.set(selectedIndex, comp); // 替换/设置
		if (comp != null) {
			getChildren().add(comp.toNode()); // 增加
		}

		// The field is set from index as passed, so for -1 calcVisible resolves the selection to
		// page 0.
		highlightTracker.invalidateInTop();

		// 选中指定项
		this.selectedIndex = index;
		// 重新计算可见性
		calcVisible();
	}

	/**
	 * 返回所有的子项
	 */
	public ArrayList<BaseDesignComponent2> getComponents() {
		return components;
	}

	/**
	 * 设置选中项的索引
	 */
	public void setSelectedIndex(int index) {
		// The index is not checked here; calcVisible maps -1 to 0 and a too-large value to the
		// last page. Example: 5 with 3 pages becomes 2.
		selectedIndex = index;
		// 重新计算可见性
		calcVisible();
	}

	/**
	 * 计算显示的样式属性 只显示 被选中的项， 其他不可显示
	 */
	private void calcVisible() {
		// With no items the selection becomes -1 and the header marks nothing.
		if (components.isEmpty()) { // 空判断
			selectedIndex = -1;
			header.select(-1);
		} else {
			if (selectedIndex == -1) { // 未选中时选择第一个
				selectedIndex = 0;
			}
			if (selectedIndex >= components.size()) { // 越界依然选择最后一个
				selectedIndex = components.size() - 1;
			}
			header.select(selectedIndex);
		}

		// 设置组件的可见性
		BaseDesignComponent2 comp;
		int size = components.size();
		for (int n = 0; n < size; n++) {
			comp = components.get(n);
			impl_EmptyWorkspace empty = emptys.get(n);
			// Only the selected slot is shown, as its page or its placeholder. Every other page is
			// hidden.
			if (n == selectedIndex) { // 选中项
				if (comp == null) { // 没有子项
					empty.setVisible(true);
					// Skipping the hide below keeps this placeholder visible.
					continue; // 继续
				} else { // 存在子项
					comp.setVisible(true);
				}
			} else { // 没有被选中
				if (comp != null) { // 存在子项
					comp.setVisible(false);
				}
			}
			// This runs for every slot except a selected empty one, so a placeholder shows only
			// when its slot is selected.
			empty.setVisible(false);
		}
	}

	/**
	 * 移除指定位置的子组件，该项恢复为空并重置标题
	 */
	public void removeComponent(int index) {
		// The slot stays, so indices and the selection do not shift. Only the page's content goes
		// and the slot returns to a placeholder.
		BaseDesignComponent2 comp = components.get(index);
		if (comp != null) {
			components.set(index, null); // 置空
			// 修改标题
			if (comp.getComponentType() == 5) {
				header.setTitle(index, "NewTab");
			} else {
				header.setTitle(index, "NewPage");
			}
			getChildren().remove(comp.toNode()); // 删除组件
		}
		// 重新计算可见性
		calcVisible();
	}

	/**
	 * 获取TabPaneItemTitle
	 */
	public String getTabPanelItemTitle(int idx) {
		return header.getTitle(idx);
	}

	/**
	 * 设置TabPaneItemTitle
	 */
	public void setTabPaneItemTitle(DesignWizardItem item, String title) {
		header.setTitle(item, title);
	}

	/**
	 * removeTabPaneItem
	 */
	public void removeTabPaneItem(int index) {
		// Removes the slot from components, emptys and the header together, so their indices stay
		// aligned. The index must be in range, or get throws.
		BaseDesignComponent2 comp = components.get(index);
		components.remove(index);
		if (comp != null) {
			getChildren().remove(comp.toNode());
		}

		// Removing the selected page or one before it moves the selection back by one. Removing
		// page 0 gives -1, which calcVisible turns into 0.
		if (selectedIndex >= index) {
			// Example: pages 0 to 3 with page 2 selected; removing page 1 gives selection 1, which
			// is the same page.
			selectedIndex--;
		}

		// 空面板除去
		impl_EmptyWorkspace empty = emptys.get(index);
		emptys.remove(index);
		getChildren().remove(empty);

		// 子项除去
		header.remove(index);

		// 重新计算可见性
		calcVisible();
	}

	/**
	 * 获取一个组件在componentList的索引
	 */
	public int indexOf(BaseDesignComponent2 comp) {
		// This uses equals; passing null returns the first empty slot.
		return components.indexOf(comp);
	}

	/**
	 * 获取子组件的个数
	 */
	public int getComponentSize() {
		return components.size();
	}

	/**
	 * 获取选择项的索引
	 */
	public int getSelectedIndex() {
		// This is -1 only after calcVisible has run with no items.
		return selectedIndex;
	}

	@Override
	public void layoutChildren() {
		// Example with zero insets in a 300 by 200 pane: the grabber gets (0,0) 300x10, the header
		// (2,10) 296x30, and each page (2,40) 296x158.
		Insets insets = getInsets();

		// 自身的宽度、高度
		double width = getWidth();
		double height = getHeight();

		// 边框
		double left = insets.getLeft();
		double right = insets.getRight();
		double top = insets.getTop();
		double bottom = insets.getBottom();

		// 保证内容组件在边框内的大小
		double contentWidth = width - left - right;
		double contentHeight = height - top - bottom;

		// Leaves 2 on each side horizontally, 10 at the top for the grabber strip and 2 at the
		// bottom.
		double innerWidth = contentWidth - 2 - 2;
		double innerHeight = contentHeight - 10 - 2;
		// 控件矩形
		tracker.locate(left, top, contentWidth, contentHeight);
		// 控件抓手
		grabber.resizeRelocate(left, top, contentWidth, 10);

		// 内容起点
		double childX = left + 2;
		double childY = top + 10;

		header.resizeRelocate(childX, childY, innerWidth, HEADER_HEIGHT);

		// 头组件的高度
		childY += HEADER_HEIGHT;
		double childHeight = innerHeight - HEADER_HEIGHT;

		BaseDesignComponent2 comp;
		int size = components.size();
		for (int n = 0; n < size; n++) {
			comp = components.get(n);
			impl_EmptyWorkspace empty = emptys.get(n);
			empty.setArgs(n);
			// Every slot gets the same rectangle, and calcVisible decides which one is seen.
			if (comp != null) {
				Node node = comp.toNode();
				// The component's own bounds are kept equal to its node's, and hitTestDragTarget
				// reads them back through ptInBounds and getX/getY.
				comp.setBounds(childX, childY, innerWidth, childHeight);
				node.resizeRelocate(childX, childY, innerWidth, childHeight);
			} else {
				empty.setEmptyBounds(childX, childY, innerWidth, childHeight);
                empty.resizeRelocate(childX, childY, innerWidth, childHeight);
			}
		}
	}

	// 选择器处理
	public void markSelect(boolean selected, boolean recursive) {
		// Focus is requested only on selection; deselecting leaves focus where it is.
		if (selected) {
			requestFocus();
		}
		// grabber处理
		grabber.markSelect(selected);
		// 选择框处理
		if (selected) { // 是否选定
			tracker.show();
		} else {
			tracker.hide();
		}
	}

	// 包容测试拖拽目标
	public DragDropTarget hitTestDragTarget(double x, double y, boolean ctrl) {
		// Only the selected page is tested, and x and y are in this pane's coordinates. The result
		// is null when nothing is selected or the point misses the page.
		DragDropTarget dropTarget = null;
		if (selectedIndex != -1) {
			// 当前选中项的空间组件
			BaseDesignComponent2 comp = components.get(selectedIndex);
			impl_EmptyWorkspace empty = emptys.get(selectedIndex);
			
			if (comp != null) { // 已经有范例化组件的时候 拖拽目标是 组件自身
				if (comp.ptInBounds(x, y)) { // 坐标在组件边界
					// 尝试转换到其内部测试
					dropTarget = comp.hitTestDragTarget(comp.parentToLocalX(x), comp.parentToLocalY(y), ctrl);
					
					// A target nested inside the page takes priority. Otherwise the whole page at
					// selectedIndex becomes the target and is highlighted.
					if (dropTarget == null) { // 如果拖动目标未知
						dropTarget = new DragDropTarget(component, selectedIndex);
						// 高亮显示
						highlightTracker.lightOnRect(comp.getX(), comp.getY(), comp.getWidth(), comp.getHeight());
					}
				}
			} else { // 当前空组件的拖拽目标是空组件
				// An empty page accepts drops only inside the placeholder's own empty rectangle.
				if (empty.containsInEmpty(x, y)) { // 坐标在空组件的矩形内
					dropTarget = new DragDropTarget(component, selectedIndex);
					// 高亮显示		
					highlightTracker.lightOnRect(empty.getEmptyX(), empty.getEmptyY(), 
													empty.getEmptyWidth(), empty.getEmptyHeight());
				}
			}
		}
		return dropTarget;
	}

	// 清除拖拽目标标记
	public void clearDragTargetMark() {
		highlightTracker.lightOffRect();
	}

	/**
	 * 获取母组件
	 */
	public BaseDesignComponent2 getComponent() {
		return component;
	}

	/**
	 * 选中wizardList的第i个组件
	 */
	public void selectComponentAt(int index) {
		// The index must be in range, or get throws.
		BaseDesignComponent2 comp = components.get(index);
		if (comp != null) { // 有组件 设置为 选中
			component.getSite().getSelectionModel().add(comp, true);
		} else { // 无组件 设置为 选中 WizardList本身
			component.getSite().getSelectionModel().add(getComponent(), true);
		}
	}

	// 交换项
	public void swapItem(int index1, int index2) {
		// 1. 交换头
		header.swapItem(index1, index2);
		// 2. 交换体
		BaseDesignComponent2 comp = components.get(index1);
		// Remove then insert moves the page rather than swapping it. Example: pages A, B, C with
		// (0, 2) become B, C, A.
		components.remove(index1); // 删除
		components.add(index2, comp); // 添加
		// 3. 选择设置和同步
		setSelectedIndex(index2);
		// This uses the field after setSelectedIndex has clamped it.
		selectComponentAt(selectedIndex);
	}

	/**
	 * Converts the press from tracker-rectangle coordinates to this pane's parent coordinates. It
	 * then hands the point and borderRole to the parent component.
	 */
	@Override
	public void trackerMousePressed(MouseEvent event, Rectangle tracker, int borderRole) {
		// 1. 坐标转换
		double x = this.tracker.pointToParentX(tracker, event.getX());
		double y = this.tracker.pointToParentY(tracker, event.getY());
		// 2. 设置到父级容器中
		BaseDesignComponent2 parent = null;
		// A wizard list with no parent ignores the press.
		if ((parent = component.getParent()) != null) {
			parent.childTrackerMousePressed(component, x, y, borderRole);
		}
	}

	/**
	 * Same mapping as the press, forwarded as a release to the parent, if there is one.
	 */
	@Override
	public void trackerMouseReleased(MouseEvent event, Rectangle tracker, int borderRole) {
		// 1. 坐标转换
		double x = this.tracker.pointToParentX(tracker, event.getX());
		double y = this.tracker.pointToParentY(tracker, event.getY());
		// 2. 设置到父级容器中
		BaseDesignComponent2 parent = null;
		if ((parent = component.getParent()) != null) {
			parent.childTrackerMouseReleased(component, x, y, borderRole);
		}
	}

	/**
	 * Same mapping as the press, forwarded as a drag to the parent, if there is one.
	 */
	@Override
	public void trackerMouseDragged(MouseEvent event, Rectangle tracker, int borderRole) {
		// 1. 坐标转换
		double x = this.tracker.pointToParentX(tracker, event.getX());
		double y = this.tracker.pointToParentY(tracker, event.getY());
		// 2. 设置到父级容器中
		BaseDesignComponent2 parent = null;
		if ((parent = component.getParent()) != null) {
			parent.childTrackerMouseDragged(component, x, y, borderRole);
		}
	}
}
