/*
 * Lays out a list of design components as a JavaFX pane, either stacked vertically (orientation 1)
 * or in a row (orientation 0 or -1), and resolves drag-and-drop hits against them. The components
 * list and the pane's children are kept in step by the add, set and remove methods, and
 * layoutChildren positions every node from that list's order. Each pass ends by placing an empty
 * workspace after the last component and recording its bounds in
 * emptyX/emptyY/emptyWidth/emptyHeight. hitTestDragTarget reads those bounds, and the component
 * bounds set during layout, to choose a drop index and highlight it. Mouse events from the
 * rectangle tracker are converted to parent coordinates and passed to the owning component's
 * parent.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.panel;

import com.vellelia.yes.dev.formdesign2.ui.form.DesignFormDeviceInfo;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignComponentAction;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_EmptyWorkspace;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_MoveGrabber;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Rectangle;

/**
 * 线性面板
 */
public class impl_LinearLayoutPanel2 extends Pane implements IRectTrackerListener {
	/**
	 * Layout direction: 1 stacks components vertically, and 0 (the default) or -1 places them in a
	 * row; setOrientation keeps the empty workspace in step with it.
	 */
	private int orientation = 0;

	/**
	 * The child design components in display order. Each entry's node is also one of the pane's
	 * children, and layout positions follow this list's order, not the order of the children.
	 */
	private ArrayList<BaseDesignComponent2> components;

	/**
	 * A 5-pixel strip across the top of the content area; layout and the preferred-height
	 * calculation both reserve those 5 pixels above the components.
	 */
	private impl_MoveGrabber grabber = null;

	private BaseDesignComponent2 component;

	private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();

	private ControlRectTracker tracker = null;

	/**
	 * Drop area placed after the last component; its bounds from the latest layout give drop index
	 * -1, which means append.
	 */
	private impl_EmptyWorkspace empty = null;

	private impl_HighlightTracker highlightTracker = null;

	/**
	 * Gap between neighbouring components, also used as the left and right margin and below the
	 * grabber strip.
	 */
	private static final double dgap = 2;
	
	/**
	 * Lowest width given to a component in a row when the device limits width, applied after
	 * weight extension.
	 */
	private static final double MinWidth = 10;

	/**
	 * Child order starts as grabber, tracker group, then empty workspace; components added later
	 * are appended after these. Both trackers live in the tracker group. The empty area starts
	 * with more type 2, the value setOrientation uses for the default row orientation 0.
	 */
	public impl_LinearLayoutPanel2(final BaseDesignComponent2 component) {
		super();
		this.getStyleClass().add("control-area-border"); // 观察效使用边框线

		this.component = component;
		this.components = new ArrayList<BaseDesignComponent2>();
		this.grabber = new impl_MoveGrabber(component);

		this.getChildren().add(this.grabber);
		this.getChildren().add(this.trackerGroup);
		this.tracker = new ControlRectTracker(this);
		this.tracker.install(this.trackerGroup);
		this.highlightTracker = new impl_HighlightTracker();
		this.highlightTracker.install(this.trackerGroup);

		this.empty = new impl_EmptyWorkspace(component, 50, 100);
		this.empty.setMoreType(2);
		this.empty.setExpanded(false);
		this.getChildren().add(this.empty);
	}

	/**
	 * 遍历该组件下的所有子组件，如果有子组件则递归下去
	 * 
	 * @param action
	 */
	public void traverse(IDesignComponentAction action) {
		// Pre-order walk: the owning component first, then each non-null child, with each child
		// continuing its own traversal.
		action.doAction(this.component);
		for (BaseDesignComponent2 c : this.components) {
			BaseDesignComponent2 c1;
			if ((c1 = c) != null)
				c1.traverse(action);
		}

	}

	/**
	 * 设置面板控件的方向
	 * 
	 * @param orientation
	 */
	public void setOrientation(int orientation) {
		this.orientation = orientation;
		// Vertical stacking gives the empty area a minimum height of 50 and no minimum width; a
		// row gives it a minimum width of 50 instead.
		if (this.orientation == 1) {
			this.empty.setMinEmptySize(0, 50);
			this.empty.setMoreType(1);
		} else {
			this.empty.setMinEmptySize(50, 0);
			this.empty.setMoreType(2);
		}
		this.requestLayout(); // 强制刷新布局
	}

	public int getOrientation() {
		return this.orientation;
	}

	/**
	 * 将控件放置到指定的位置
	 * 
	 * @param index
	 * @param comp
	 */
	public void setComponent(int index, BaseDesignComponent2 comp) {
		// 获得原来的控件节点
		Node node = this.components.get(index).toNode();
		// The old node's slot in the children is reused, so the new node keeps its place in the
		// z-order and the components list and the node tree stay aligned.
		int nodeIdx = this.getChildren().indexOf(node);

		// 设置索引下的控件
		this.components.set(index, comp);
		this.getChildren().set(nodeIdx, comp.toNode());
	}

	/**
	 * 在指定的位置添加一个控件
	 * 
	 * @param index
	 * @param comp
	 */
	public void addComponent(int index, BaseDesignComponent2 comp) {
		// 将控件保存到数组中
		if (index == -1) {
			// Index -1 appends. For any other index, the node is still appended at the end of the
			// children, because on-screen position comes from the list order alone.
			this.components.add(comp);
		} else {
			this.components.add(index, comp);
		}

		// 将控件添加到节点树上
		this.getChildren().add(comp.toNode());

		// 拖放高亮位置处于顶层
		this.highlightTracker.invalidateInTop();
	}

	/**
	 * Same as the two-argument form, but sets the component's location first.
	 */
	public void addComponent(int index, BaseDesignComponent2 comp, DefSize loc) {
		comp.setLocation(loc);
		// 将控件保存到数组中
		if (index == -1) {
			this.components.add(comp);
		} else {
			this.components.add(index, comp);
		}

		// 将控件添加到节点树上
		this.getChildren().add(comp.toNode());

		// 拖放高亮位置处于顶层
		this.highlightTracker.invalidateInTop();
	}

	/**
	 * 移出指定的控件
	 * 
	 * @param index
	 */
	public void removeComponent(int index) {
		// The node is removed before the list entry, because the entry is needed to find the node.
		BaseDesignComponent2 c = this.components.get(index);
		this.getChildren().remove(c.toNode());
		this.components.remove(index);
	}

	/**
	 * 根据控件返回其的索引
	 * 
	 * @param component
	 * @return
	 */
	public int indexOf(BaseDesignComponent2 component) {
		return this.components.indexOf(component);
	}

	/**
	 * 交换两个控件的位置
	 * 
	 * @param index1
	 * @param index2
	 */
	public void swapComponentPos(BaseDesignComponent2 comp, int index1,
			int index2) {
		// Only the list order changes; the next layout pass moves the nodes, so the children do
		// not need reordering.
		Collections.swap(this.components, index1, index2);
	}

	public int componentsSize() {
		return this.components.size();
	}

	/**
	 * Returns the backing list itself; adding to it directly does not put a node into the pane.
	 */
	public ArrayList<BaseDesignComponent2> getComponents() {
		return this.components;
	}

	/**
	 * 重载Pane的computePrefHeight
	 * 
	 * @param width
	 * @return
	 */
	@Override
	protected double computePrefHeight(double width) {
		// A vertical panel sums child heights and adds the empty area's height; a row takes the
		// tallest child, at least 25.
		double h = 0;
		h += this.calcPrefHSize(
				this.orientation == 1 ? 1 : 0,
				width);
		if (this.orientation == 1) {
			h += this.empty.prefHeight(width);
		}
		// 5 covers the grabber strip and dgap the gap below it. For example, vertical children of
		// 30 and 40 with an empty area of 50 give 30 + 40 + 2 + 50 + 5 + 2 = 129 plus the top and
		// bottom insets.
		return this.getInsets().getTop() + (h + 5 + dgap) + this.getInsets().getBottom();
	}

	/**
	 * 重载Pane的computePrefWidth
	 * 
	 * @param height
	 * @return
	 */
	@Override
	protected double computePrefWidth(double height) {
		// Only orientations 0 and -1 add the empty area's width, since in a row it sits to the
		// right of the last component.
		double w = 0;
		w += this.calcPrefWSize(
				this.orientation == 1 ? 1 : 0,
				height);
		if (this.orientation == 0 || this.orientation == -1) {
			w += this.empty.prefWidth(height);
		}
		// A dgap margin is added on each side, matching the tw reduction in layoutChildren.
		return this.getInsets().getLeft() + (w + dgap + dgap)
				+ this.getInsets().getRight();
	}

	/**
	 * 计算面板的首选宽度
	 * 
	 * @param controlDir
	 *            计算面板中的控件的方向
	 * @param height
	 *            对应的初始首选高度
	 * @return
	 */
	private double calcPrefWSize(int controlDir, double height) {
		// Width types: 0 takes the larger of the preferred width and the defined size, used here
		// without device conversion. Types 2, 5 and 6 take the preferred width, and any other type
		// counts as 0.
		double w = 0;
		BaseDesignComponent2 comp = null;

		if (controlDir == 0) {
			Iterator<BaseDesignComponent2> iter = this.components.iterator();
			double cw = 0;
			while (iter.hasNext()) {
				cw = 0;
				// 根据控件的大小来决定控件的介绍
				comp = iter.next();
				if (comp.getSize() != null && comp.getSize().getWidth() != null) {
					DefSize ds = comp.getSize().getWidth();
					switch (ds.getSizeType()) {
					case 0:
						cw = Math.max(comp.computePrefWidth(height),
								ds.getSize());
						break;
					case 2:
					case 5:
					case 6:
						cw = comp.computePrefWidth(height);
						break;
					}
				} else {// 没有大小时默认取得初始首选尺寸
					cw = comp.computePrefWidth(height);
				}

				// In a row, widths add up and a dgap is added for each gap between neighbours;
				// three children of 40 give 40 * 3 + 2 * 2 = 124.
				w += cw;
			}

			// 多个空间存在间隙宽度
			w += dgap * (this.components.size() - 1);
		} else {
			// 取所有的控件中的最大值
			double cw = 0;
			Iterator<BaseDesignComponent2> iter = this.components.iterator();
			while (iter.hasNext()) {
				cw = 0;
				// 根据控件的大小来决定控件的介绍
				comp = iter.next();
				if (comp.getSize() != null && comp.getSize().getWidth() != null) {
					DefSize ds = comp.getSize().getWidth();
					switch (ds.getSizeType()) {
					case 0:
						cw = Math.max(comp.computePrefWidth(height),
								ds.getSize());
						break;
					case 2:
					case 5:
					case 6:
						cw = comp.computePrefWidth(height);
						break;
					}
				} else {// 没有大小时默认取得初始首选尺寸
					cw = comp.computePrefWidth(height);
				}

				// Stacked vertically, the panel is as wide as its widest child.
				w = Math.max(w, cw);
			}
		}

		return w;
	}

	/**
	 * 计算面板的首选高度
	 * 
	 * @param controlDir
	 *            面板中组件的布局方向
	 * @param width
	 *            对应的初始首选宽度
	 * @return
	 */
	private double calcPrefHSize(int controlDir, double width) {
		// Height types 0 and 5 take the larger of the preferred height and the defined size, and
		// the defined size is converted with getPx when the device limits height. Types 2 and 6
		// take the preferred height; other types count as 0.
		double h = 0;
		BaseDesignComponent2 comp = null;
		Iterator<BaseDesignComponent2> iter = null;

		DesignFormDeviceInfo device = component.getForm().getDeviceInfo();

		if (controlDir == 0) {
			// 水平方向取得最大高度
			iter = this.components.iterator();
			// A row is never shorter than 25 pixels, even with no components.
			h = 25;// 最小高度
			while (iter.hasNext()) {
				double ch = 0;
				// 根据控件的大小来决定控件的介绍
				comp = iter.next();
				if (comp.getSize() != null && comp.getSize().getHeight() != null) {
					DefSize ds = comp.getSize().getHeight();
					switch (ds.getSizeType()) {
					case 0:
					case 5:
						double t = (device.getLimitHeight() == -1) ? ds.getSize() : device.getPx(ds.getSize());
						ch = Math.max(comp.computePrefHeight(width),t);
						break;
					case 2:
					case 6:
						ch = comp.computePrefHeight(width);
						break;
					}
				} else {// 没有大小时默认取得初始首选尺寸
					ch = comp.computePrefHeight(width);
				}

				h = Math.max(h, ch);
			}
		} else {

			// 垂直方向，取所有控件的首选高度+dgap
			h = 0;
			iter = this.components.iterator();
			while (iter.hasNext()) {
				double ch = 0;
				comp = iter.next();

				// Each child is asked to lay out again before its height is measured in the
				// vertical sum.
				comp.requestLayout();
				// 根据控件的大小来决定控件的介绍
				if (comp.getSize() != null && comp.getSize().getHeight() != null) {
					DefSize ds = comp.getSize().getHeight();
					switch (ds.getSizeType()) {
					case 0:
					case 5:
						double t = (device.getLimitHeight() == -1) ? ds.getSize() : device.getPx(ds.getSize());
						ch = Math.max(comp.computePrefHeight(width),t);
						break;
					case 2:
					case 6:
						ch = comp.computePrefHeight(width);
						break;
					}
				} else { // 没有大小时默认取得初始首选尺寸
					ch = comp.computePrefHeight(width);
				}
				h += ch;
			}

			// One dgap for each gap between stacked children.
			h += dgap * (this.components.size() - 1);
		}
		return h;
	}

	/**
	 * 重载Pane的layoutChildren
	 */
	@Override
	public void layoutChildren() {
		/* 获取可用的宽和高 */
		Insets insets = this.getInsets();
		double width = this.getWidth();
		double height = this.getHeight();
		double left = insets.getLeft();
		double right = insets.getRight();
		double top = insets.getTop();
		double bottom = insets.getBottom();
		double availableWidth = width - left - right;
		double availableHeight = height - top - bottom;

		/* 布局大小和位置 */
		double tw = availableWidth - dgap - dgap;
		// Height left for children below the 5-pixel grabber strip and its gap; type 6 heights in
		// a row use it.
		double h = availableHeight - 5 - dgap;

		// The selection tracker covers the whole content area, while the grabber takes only its
		// top 5 pixels.
		this.tracker.locate(left, top, availableWidth, availableHeight);
		this.grabber.resizeRelocate(left, top, availableWidth, 5);

		DesignFormDeviceInfo device = component.getForm().getDeviceInfo();

		// Any orientation other than 0 and -1 uses this stacked layout.
		if (this.orientation != -1 && this.orientation != 0) {
			// 分隔符的高度为5

			double lx, ly;

			lx = left + dgap;
			ly = top + 5;

			int csize = this.components.size();
			double chs = 0;
			double cws = 0;
			for (int i = 0; i < csize; i++) {
				BaseDesignComponent2 comp = this.components.get(i);
				chs = 0;
				cws = 0;
				// 根据大小比重布局
				// 取得组件的大小
				if (comp.getSize() == null) {
					// A component with no size object takes its preferred height and the full
					// width tw.
					chs = comp.computePrefHeight(width);
					cws = tw;
				} else {
					DefSize ds = comp.getSize().getHeight();
					if (ds != null) {
						switch (ds.getSizeType()) {
						case 0:
						case 5:
							double t = (device.getLimitHeight() == -1) ? ds.getSize() : device.getPx(ds.getSize());
							chs = Math.max(comp.computePrefHeight(width), t);
							break;
						case 2:
						case 6:
							chs = comp.computePrefHeight(width);
							break;
						default:
							break;
						}
					} else {
						chs = comp.computePrefHeight(width);
					}

					if (comp.getSize().getWidth() != null) {
						ds = comp.getSize().getWidth();
						switch (ds.getSizeType()) {
						case 0:
						case 5: {
							double tw1 = (device.getLimitWidth() == -1) ? ds.getSize() : device.getPx(ds.getSize());
							cws = Math.max(comp.computePrefWidth(height),tw1);
							break;
						}
						case 2:
							cws = comp.computePrefWidth(height);
							break;
						case 6:
							// Type 6 and an unset width both stretch to the full width tw;
							// unlisted types leave the width at 0.
							cws = tw;
							break;
						default:
							break;
						}
					} else { // 没指定宽度的时候使用面板的可用宽度
						cws = tw;
					}
				}

				Node cn = comp.toNode();
				// The bounds are stored on the component as well as applied to its node;
				// hitTestDragTarget tests points against the component.
				comp.setBounds(lx, ly, cws, chs);
				cn.resizeRelocate(lx, ly, cws, chs);

				// 控件增加高度
				ly += chs;
				ly += dgap;
			}

			// The empty area goes under the last child, or at the top when there are none,
			// spanning the full width tw at its preferred height.
			this.emptyX = lx;
			this.emptyY = ly;
			this.emptyWidth = tw;
			this.emptyHeight = this.empty.prefHeight(-1);

			this.empty.resizeRelocate(this.emptyX, this.emptyY, this.emptyWidth,
					this.emptyHeight);
			this.empty.setEmptyBounds(this.emptyX, this.emptyY, this.emptyWidth,
					this.emptyHeight);
		} else {
			// 水平布局,自动布局
			// 计算出自动布局的组件所占用的空间,然后最后进行分配
			double lx, ly, cw;
			// Children start dgap from the left edge and just below the 5-pixel grabber strip.
			lx = left + dgap;
			ly = top + 5;

			// 取所有控件中的最大高度，最小为25
			double ch = 25;
			// 剩余可分配的宽度
			double padding = tw;
			double weightTotal = 0;

			int fillCount = 0;
			// With a device width limit, a first pass finds the width left over (padding), the
			// number of type 6 components and the sum of all weights, type 6 ones included.
			// Without a limit, padding stays tw and weights are not used.
			if (device.getLimitWidth() != -1) {
				int csize = this.components.size();
				boolean compGap = true;
				for (int i = 0; i < csize; i++) {
					BaseDesignComponent2 comp = this.components.get(i);
					cw = 0;
					compGap = true;
					// 根据控件的大小来决定控件的介绍
					if (comp.getSize() != null && comp.getSize().getWidth() != null) {
						DefSize ds = comp.getSize().getWidth();

						switch (ds.getSizeType()) {
						case 0:
						case 5: {
							double tw1 = (device.getLimitWidth() == -1) ? ds.getSize() : device.getPx(ds.getSize());
							cw = tw1;
							// A fixed width of 0 with weight 0 takes no gap.
							compGap = cw != 0 || comp.getWeight() != 0;
							break;
						}
						case 2:
							cw = comp.computePrefWidth(height);
							break;
						case 6:
							fillCount++;
							break;
						default:
							break;
						}
					} else {// 没有大小时默认取得初始首选尺寸
						cw = comp.computePrefWidth(height);
					}

					if (compGap) {
						// Both the width and the gap are deducted; a fill component has width 0
						// here, so only its gap is taken. For example, with tw 300, two fixed
						// widths of 100 and an empty area of 50: 300 - 102 - 102 - 50 = 46
						// remains for fill and weight.
						padding -= cw + dgap;
					} else {
						padding -= cw;
					}
					weightTotal += comp.getWeight();
				}
				// The empty area's preferred width is reserved from the leftover width as well.
				padding -= empty.prefWidth(-1);
			}
			
			// Second pass: each component's width and height are chosen and the component is
			// placed at lx, then lx advances by its width plus dgap.
			double extend = 0;
			int csize = this.components.size();
			double chs = 0;
			for (int i = 0; i < csize; i++) {
				BaseDesignComponent2 comp = this.components.get(i);
				cw = 0;
				chs = 0;
				extend = 0;
				// 根据控件的大小来决定控件的介绍
				if (comp.getSize() == null) {
					cw = comp.computePrefWidth(height);
					chs = comp.computePrefHeight(width);
				} else {
					DefSize ds = comp.getSize().getWidth();
					if (ds != null) {
						switch (ds.getSizeType()) {
						case 0:
						case 5: {
							double t= comp.computePrefWidth(height);
							// Without a device width limit the defined width is only a minimum
							// over the preferred width; with a limit the converted size is used as
							// it is.
							double tw1 = (device.getLimitWidth() == -1) ? Math.max(t, ds.getSize()) : device.getPx(ds.getSize());
							cw = tw1;
							break;
						}
						case 1:
							// Type 1 under a width limit starts at 0 and so gets its width only
							// from weight and the MinWidth floor.
							cw = (device.getLimitWidth() == -1) ? comp.computePrefWidth(height) : 0;
							break;
						case 2:
							cw = comp.computePrefWidth(height);
							break;
						case 6:
							// A fill-width component gets an equal share of the remaining padding
							// when the device limits width.
							cw = (device.getLimitWidth() == -1) ? comp.computePrefWidth(height) : padding / fillCount;
							break;
						default:
							break;
						}
					} else {
						cw = comp.computePrefWidth(height);
					}

					//判断是不是填充宽度
					boolean isFill = (ds != null && ds.getSizeType() == 6);
					// The weight share is proportional when weights sum above 1, and a fraction of
					// padding otherwise. Padding 60 with weights 1 and 2 gives extensions 20 and
					// 40; a lone weight of 0.5 gives 30. Under a limit the width then becomes
					// max(width + extension, 10), so two type 6 components sharing a padding of 30
					// get 15 each, and a negative share becomes 10.
					if(device.getLimitWidth() != -1 && !isFill && comp.getWeight() > 0){// 按权重分配剩余宽度
						if(weightTotal > 1){
							extend = padding * (comp.getWeight()/weightTotal);
						}else{
							extend = padding * comp.getWeight();
						}
					}

					// 控件足够宽，设置其真实的大小
					cw = (device.getLimitWidth() == -1)?cw:Math.max(cw+extend, MinWidth);

					// Height types 0 and 5 take at least the preferred height; type 6 takes the
					// full height h, and other types stay 0.
					ds = comp.getSize().getHeight();
					if (ds != null) {
						switch (ds.getSizeType()) {
						case 0:
						case 5:
							chs = (device.getLimitHeight() == -1)?ds.getSize():device.getPx(ds.getSize());
							chs = Math.max(comp.computePrefHeight(width),chs);
							break;
						case 2:
							chs = comp.computePrefHeight(width);
							break;
						case 6:
							chs = h;
							break;
						default:
							break;
						}
					} else {
						chs = comp.computePrefHeight(width);
					}
				}

				Node cn = comp.toNode();

				comp.setBounds(lx, ly, cw, chs);
				cn.resizeRelocate(lx, ly, cw, chs);

				// 控件增加宽度
				lx = lx + cw + dgap;

				// Tracks the tallest child, at least 25, which becomes the empty area's height.
				ch = Math.max(ch, chs);
			}

			// The empty area follows the last child in the row at its preferred width.
			this.emptyX = lx;
			this.emptyY = ly;
			this.emptyWidth = empty.prefWidth(-1);
			this.emptyHeight = ch;

			this.empty.resizeRelocate(this.emptyX, this.emptyY, this.emptyWidth, this.emptyHeight);
			this.empty.setEmptyBounds(this.emptyX, this.emptyY, this.emptyWidth, this.emptyHeight);

		}
	}

	/**
	 * 标记选中
	 * 
	 * @param select
	 *            true 选中，否则去选中
	 */
	public void markSelect(boolean select, boolean selectFromProjectView) {
		// Focus is requested only on select; the grabber's mark and the tracker's visibility
		// follow the flag both ways.
		if (select) {
			this.requestFocus();
		}

		this.grabber.markSelect(select);
		if (select) {
			this.tracker.show();
		} else {
			this.tracker.hide();
		}
	}

	public void markNewState(boolean isNew) {
		// Collapses the empty drop area.
		this.empty.markExpanded(false);
	}

	/**
	 * Bounds of the empty area from the latest layout. They stay 0 until the first layout, so
	 * before then no point counts as inside the empty area.
	 */
	private double emptyX = 0;

	private double emptyY = 0;

	private double emptyWidth = 0;

	private double emptyHeight = 0;

	/**
	 * 返回指定坐标下的组件信息
	 * 
	 * @param x0
	 * @param y0
	 * @return
	 */
	public DragDropTarget hitTestDragTarget(double x0, double y0, boolean isTest) {
		// Takes the first component whose bounds contain the point, asks it for a nested target in
		// its local coordinates, and stops at that component even when it returns a nested target.
		int csize = this.components.size();
		DragDropTarget dt = null;
		for (int i = 0; i < csize; i++) {
			BaseDesignComponent2 comp = this.components.get(i);
			if (comp.ptInBounds(x0, y0)) {
				// 获得在组件内部的位置，然后再查询其内部的组件
				dt = comp.hitTestDragTarget(comp.parentToLocalX(x0),
						comp.parentToLocalY(y0), isTest);
				// When nothing inside the component takes the drop, the target is this panel at
				// that component's index, and the component's bounds are highlighted.
				if (dt == null) { // 该位置没有控件，则使用外层控件，
					dt = new DragDropTarget(this.component, i);

					// 打出拖动高亮提示
					double ax, ay, aw, ah;
					ax = comp.getX();
					ay = comp.getY();
					aw = comp.getWidth();
					ah = comp.getHeight();
					this.highlightTracker.lightOnRect(ax, ay, aw, ah);
				}
				break;
			}
		}
		// 分四种情况；
		// 空表，组件在面板，组件在空区域，组件内部
		if (dt == null) {
			// 判断是否落在空区域
			if (x0 >= this.emptyX
					&& x0 < this.emptyX + this.emptyWidth
					&& y0 >= this.emptyY
					&& y0 < this.emptyY + this.emptyHeight) {
				// A point in the empty area, with the right and bottom edges excluded, gives index
				// -1 (append). A point outside every component and the empty area gives null.
				dt = new DragDropTarget(this.component, -1);

				// 高亮空区域
				this.highlightTracker.lightOnRect(this.emptyX, this.emptyY,
						this.emptyWidth, this.emptyHeight);
			}
		}

		return dt;
	}

	/**
	 * 清除其中的标记
	 */
	public void clearDragTargetMark() {
		this.highlightTracker.lightOffRect();
	}

	@Override
	public void trackerMousePressed(MouseEvent event, Rectangle rect, int type) {
		double lx, ly;
		// The tracker reports coordinates relative to its rectangle; they are converted to parent
		// coordinates before being passed on.
		lx = this.tracker.pointToParentX(rect, event.getX());
		ly = this.tracker.pointToParentY(rect, event.getY());

		BaseDesignComponent2 parent;
		// The press is sent to the owning component's parent, together with the component, and is
		// ignored when there is no parent.
		if ((parent = this.component.getParent()) != null) {
			parent.childTrackerMousePressed(this.component, lx, ly, type);
		}
	}

	@Override
	public void trackerMouseReleased(MouseEvent event, Rectangle rect, int type) {
		double lx, ly;
		// Release follows the same conversion and forwarding as a press.
		lx = this.tracker.pointToParentX(rect, event.getX());
		ly = this.tracker.pointToParentY(rect, event.getY());

		BaseDesignComponent2 parent;
		if ((parent = this.component.getParent()) != null) {
			parent.childTrackerMouseReleased(this.component, lx, ly, type);
		}
	}

	@Override
	public void trackerMouseDragged(MouseEvent event, Rectangle rect, int type) {
		double lx, ly;
		// Drags follow the same conversion and forwarding as a press.
		lx = this.tracker.pointToParentX(rect, event.getX());
		ly = this.tracker.pointToParentY(rect, event.getY());

		BaseDesignComponent2 parent;
		if ((parent = this.component.getParent()) != null) {
			parent.childTrackerMouseDragged(this.component, lx, ly, type);
		}

	}
}
