/*
 * Lays out child design components of a form designer in one row (orientation 0 or -1) or one
 * column (orientation 1), using JavaFX. A 5-pixel move grabber strip runs across the top, with a
 * right flag and a menu button on it, and a trailing empty workspace is where dropped items land.
 * The add, remove and set methods keep the components list and the pane's children in step.
 * layoutChildren sizes each child from its DefSize width and height types and the device info,
 * then places the empty area after the last child and records its rectangle. hitTestDragTarget
 * relies on those recorded bounds, so a layout pass must have run first. Mouse events from the
 * tracker are converted to parent coordinates and passed up to the parent component.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl.layout;

import com.vellelia.yes.dev.formdesign2.ui.form.DesignFormDeviceInfo;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_HighlightTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.impl.common.impl_TrackerGroup;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;
import com.vellelia.yes.dev.formdesign2.ui.view.DesignView;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_EmptyWorkspace;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_MoveGrabber;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_RightMenuButton;
import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.Collections;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.shape.Rectangle;

/**
 * Registered as the listener of its own ControlRectTracker, so drags on the selection outline
 * reach the trackerMouse* methods below.
 */
public class impl_LinearLayout extends Pane implements IRectTrackerListener{
	/**
	 * 1 stacks children vertically; 0 and -1 lay them out in a row. layoutChildren sends every
	 * value other than 0 and -1 down the vertical branch.
	 */
	private int orientation = 0;
	/**
	 * List order is display order. Child nodes are appended after the chrome nodes, so their index
	 * in getChildren() differs from their index here.
	 */
	private ArrayList<BaseLayoutComponent> components = null;
	private impl_MoveGrabber grabber = null;	                //移动钩
	private BaseLayoutComponent component = null;
	private impl_TrackerGroup trackerGroup = new impl_TrackerGroup();
	private ControlRectTracker tracker = null;                  //控件的跟踪器
	private impl_EmptyWorkspace empty = null;                   //空白工作区
	private impl_HighlightTracker highlightTracker = null;      //拖放时的高亮跟踪
	private StackPane flag = null;								//Right标记
	private impl_RightMenuButton rightMenu = null;				//Right菜单
	
	private static final double dgap = 2;                       //组件间的水平和竖直间隙
	/**
	 * Lower bound on a child's width, applied only when the device has a width limit.
	 */
	private static final double MinWidth = 10;           
	/**
	 * Rectangle of the empty workspace from the last layout pass, in this pane's coordinates;
	 * hitTestDragTarget tests drops against it.
	 */
	private double emptyX = 0;
	private double emptyY = 0;
	private double emptyWidth = 0;
	private double emptyHeight = 0;

	/**
	 * Chrome children are added in a fixed order (grabber, flag, menu, tracker group, empty area),
	 * so components added later are drawn above them. Expanded state off and more-type 2 match the
	 * horizontal default of orientation 0.
	 */
	public impl_LinearLayout(BaseLayoutComponent comp) {
		this.getStyleClass().add("control-area-border");
		component = comp;
		components = new ArrayList<>();
		grabber = new impl_MoveGrabber(comp);
		this.getChildren().add(grabber);
		flag = new StackPane();
		this.flag.getStyleClass().add("move-grabber-rightflag-false");
		this.getChildren().add(flag);
		rightMenu = new impl_RightMenuButton(comp);
		this.getChildren().add(rightMenu);
		this.getChildren().add(trackerGroup);
		tracker = new ControlRectTracker(this);
		tracker.install(trackerGroup);
		highlightTracker = new impl_HighlightTracker();
		highlightTracker.install(trackerGroup);
		empty = new impl_EmptyWorkspace(comp,50,50);
		empty.setMoreType(2);
		empty.setExpanded(false);
		this.getChildren().add(empty);
	}
	
	/**
	 * Vertical mode gives the empty area a minimum height of 50 and no minimum width; horizontal
	 * mode does the reverse.
	 */
	public void setOrientation(int orien) {
		this.orientation = orien;
		if(orientation == 1) {
			empty.setMinEmptySize(0, 50);
			empty.setMoreType(1);
		}else {
			empty.setMinEmptySize(50, 0);
			empty.setMoreType(2);
		}
		this.requestLayout();
	}
	
	public int getOrientation() {
		return this.orientation;
	}
	
	/**
	 * Replaces the node at the old node's child index, so stacking order is kept. The old
	 * component's node must currently be a child, and index must be in range.
	 */
	public void setComponent(int index, BaseLayoutComponent bc) {
		Node n = this.components.get(index).toNode();
		int idx = this.getChildren().indexOf(n);
		this.components.set(index, bc);
		this.getChildren().set(idx, bc.toNode());
	}
	
	/**
	 * An index of -1 appends; any other index inserts at that list position. The node itself
	 * always goes to the end of the children, and layout follows the list order.
	 */
	public void addComponent(int oderIndex, BaseLayoutComponent bc) {
		if(oderIndex==-1)
			components.add(bc);
		else
			components.add(oderIndex, bc);
			
		this.getChildren().add(bc.toNode());
		this.highlightTracker.invalidateInTop();
	}
	
	/**
	 * Applies the given size as the component's location before inserting, then behaves like the
	 * two-argument overload.
	 */
	public void addComponent(int oderIndex, BaseLayoutComponent bc, DefSize size) {
		bc.setLocation(size); //设定位置
		
		if(oderIndex==-1)
			components.add(bc);
		else
			components.add(oderIndex, bc);
			
		this.getChildren().add(bc.toNode());
		this.highlightTracker.invalidateInTop();
	}
	
	/**
	 * Looks up the component first, because its node is needed to remove it from the children
	 * before the list entry goes.
	 */
	public void removeComponent(int index) {
		BaseLayoutComponent bc = components.get(index);
		this.getChildren().remove(bc.toNode());
		components.remove(index);
	}
	
	public void removeComponent(BaseLayoutComponent bc) {
		this.getChildren().remove(bc.toNode());
		components.remove(bc);
	}
	
	public int indexOf(BaseLayoutComponent bc) {
		return components.indexOf(bc);
	}
	
	/**
	 * Swaps only the list entries and leaves the children untouched. The new order takes effect on
	 * the next layout pass, which positions nodes by list order.
	 */
	public void swapComponentPos(BaseLayoutComponent bc, int index1, int index2) {
		Collections.swap(components, index1, index2);
	}
	
	public int componentsSize() {
		return components.size();
	}
	
	/**
	 * Returns the live list. Changing it directly does not add or remove nodes from the pane.
	 */
	public ArrayList<BaseLayoutComponent> getComponents() {
		return components;
	}
	
	/**
	 * Height is top inset + content + 5 (grabber strip) + dgap + bottom inset. In vertical mode
	 * with children of 30 and 40 and an empty area of 50, content is 30+2+40+50 = 122, so the
	 * result is 129 with zero insets.
	 */
	@Override
	protected double computePrefHeight(double width) {
		double w = 0;
		int axis = orientation==1?1:0;
		w += calcPrefHSize(axis, width);
		
		if(orientation == 1)
			w += empty.prefHeight(width);
		
		return getInsets().getTop() + w + 5 + dgap + getInsets().getBottom();
	}
	
	/**
	 * Width is insets + content + two gaps. In horizontal mode with children 20, 30 and 40 and an
	 * empty area of 50, content is 90+4+50 = 144, so the result is 148 with zero insets.
	 */
	@Override
	protected double computePrefWidth(double height) {
		double w = 0;
		int axis = orientation==1?1:0;
		w += calcPrefWSize(axis, height);
		
		if( orientation == 0 || orientation == -1)
			w += empty.prefWidth(height);
		
		return getInsets().getLeft() + w + dgap + dgap + getInsets().getRight();
	}
	
	/**
	 * Axis 0 sums the child widths plus one dgap between neighbours; any other axis takes the
	 * widest child. With no components the axis-0 sum is -2. A declared width is used as is,
	 * without device pixel conversion.
	 */
	private double calcPrefWSize(int orightation, double height) {
		double result = 0;
		if(orightation == 0) {
			for(BaseLayoutComponent bc : components) {
				double pw = 0;
				DefSize size = bc.getSize() != null ? bc.getSize().getWidth() : null;
				if(size != null) {
					// Types 0 and 5 take the larger of the preferred width and the declared size,
					// types 2 and 6 take the preferred width, and any other type counts as 0.
					switch(size.getSizeType()) {
					case 0:
					case 5:
						pw = Math.max(bc.computePrefWidth(height), size.getSize());
						break;
					case 2:
					case 6:
						pw = bc.computePrefWidth(height);
						break;
					}
				}else {
					pw = bc.computePrefWidth(height);
				}
				result += pw;
			}
			result += dgap*(components.size()-1);
		}else {
			double wSize = 0;
			for(BaseLayoutComponent bc : components) {
				double pw = 0;
				DefSize size = bc.getSize() != null ? bc.getSize().getWidth() : null;
				if(size != null) {
					switch(size.getSizeType()) {
					case 0:
					case 5:
						pw = Math.max(bc.computePrefWidth(height), size.getSize());
						break;
					case 2:
					case 6:
						pw = bc.computePrefWidth(height);
						break;
					}
				}else {
					pw = bc.computePrefWidth(height);
				}
				wSize = Math.max(wSize, pw);
			}
			result = wSize;
		}
		return result;
	}
	
	/**
	 * Axis 0 takes the tallest child, with a floor of 25; any other axis sums the heights plus the
	 * gaps between them. Each child gets requestLayout before it is measured, and the site must be
	 * a DesignView.
	 */
	private double calcPrefHSize(int orightation, double width) {
		double result = 0;
		DesignFormDeviceInfo info = ((DesignView)this.component.getSite()).getDeviceInfo();
		if(orightation == 0) {
			double ph = 25; //最小25高度
			for(BaseLayoutComponent bc : components) {
				double h = 0;
				bc.requestLayout();
				DefSize size = bc.getSize() != null ? bc.getSize().getHeight() : null;
				if(size != null) {
					switch(size.getSizeType()) {
					case 0:
					case 5:
						// A declared height goes through getPx only when the device has a height
						// limit; otherwise the raw size is used.
						h = Math.max(bc.computePrefHeight(width), info.getLimitHeight()==-1?size.getSize():info.getPx(size.getSize()));
						break;
					case 2:
					case 6:
						h = bc.computePrefHeight(width);
						break;
					}
				}else {
					h = bc.computePrefHeight(width);
				}
				ph = Math.max(ph, h);
			}
			result = ph;
		}else {
			double hSize = 0;
			for(BaseLayoutComponent bc : components) {
				double h = 0;
				bc.requestLayout();
				DefSize size = bc.getSize() != null ? bc.getSize().getHeight() : null;
				if(size != null) {
					switch(size.getSizeType()) {
					case 0:
					case 5:
						h = Math.max(bc.computePrefHeight(width), info.getLimitHeight()==-1?size.getSize():info.getPx(size.getSize()));
						break;
					case 2:
					case 6:
						h = bc.computePrefHeight(width);
						break;
					}
				}else {
					h = bc.computePrefHeight(width);
				}
				hSize += h;
			}
			result = hSize + dgap*(components.size()-1);
		}
		return result;
	}
	
	/**
	 * iw and ih are the inner size inside the insets. iWidth removes a gap on each side, and
	 * iHeight removes the 5-pixel grabber strip and one gap; children are placed from left+dgap
	 * and top+5.
	 */
	@Override
	public void layoutChildren() {
		Insets insets = getInsets();
		double tmpWidth =getWidth();
		double tmpHeight =getHeight();
		double left = insets.getLeft();
		double right = insets.getRight();
		double top = insets.getTop();
		double bottom = insets.getBottom();
		double iw = tmpWidth-left-right;
		double iWidth = iw-dgap-dgap;
		double ih = tmpHeight-top-bottom;
		double iHeight = ih-5-dgap;
		// The tracker covers the whole inner area. The grabber fills the top strip, the flag sits
		// in the last 10 pixels, and the menu button is 24 wide, ending 12 pixels before the right
		// edge.
		this.tracker.locate(left, top, iw, ih);
		this.grabber.resizeRelocate(left, top, iw, 5);
		this.flag.resizeRelocate(tmpWidth-10, top, 10, 5);
		this.rightMenu.resizeRelocate(tmpWidth-30-6, top, 24, 5);
		
		DesignView view = (DesignView)this.component.getSite();
		DesignFormDeviceInfo info = view.getDeviceInfo();
		if (orientation == -1 || orientation == 0) {
			double n_left = left + dgap; // 2为间隔
			double n_top = top + 5;
			double maxHeight = 25; //行最小25高度
			double nowMinLeftWidth = iWidth;//剩余可用宽度
			double totalSpareWeight = 0.0f; // 剩余空间的权重总和
			int fillWCount = 0;
			// The first pass runs only under a device width limit. It measures the width left
			// after each child and its gap, totals the weights and counts fill children; fixed
			// widths here are converted with getPx.
			if(info.getLimitWidth() != -1) {
				int cCount = components.size();
				for (int i = 0; i < cCount; i++) {
					BaseLayoutComponent bc = components.get(i);
					double w = 0;
					boolean isMinus = true;
					DefSize size = bc.getSize() != null ? bc.getSize().getWidth() : null;
					if(size != null) {
						switch(size.getSizeType()) {
						case 0:
						case 5:
							w = info.getLimitWidth()==-1?size.getSize():info.getPx(size.getSize());
							isMinus = !(w==0&&bc.getWeight()==0);
							break;
						case 2:
							w = bc.computePrefWidth(tmpHeight);
							break;
						case 6:
							fillWCount++;
							break;
						}
					}else {
						w = bc.computePrefWidth(tmpHeight);
					}
					// Deduct each child's width plus one gap. A child with a fixed width of 0 and
					// weight 0 takes neither width nor gap; a fill (type 6) child has width 0 here,
					// so only its gap is taken.
					nowMinLeftWidth -= isMinus? w+dgap : w; // nowMinLeftWidth将会剩余的宽度
					totalSpareWeight += bc.getWeight(); // 剩余的权重计算
				}
			}
			
			// Both fill and weighted children share this value. For example, iWidth 300 with
			// children of 100 and 60 gives 300-102-62 = 136; an empty width of 50 leaves 86. A
			// child with weight 0.5 then grows by 43; two children with weight 1 each (total 2)
			// also get 43 each.
			double fillFreeW = nowMinLeftWidth-this.empty.prefWidth(-1); //权重可用宽度
			for (int i = 0, cCount = components.size(); i < cCount; i++) {
				BaseLayoutComponent bc = components.get(i);
				double w = 0;
				double h = 0;
				// A child with no size uses its preferred width and height and skips weights and
				// MinWidth.
				if (bc.getSize() == null) {
					w = bc.computePrefWidth(tmpHeight);
					h = bc.computePrefHeight(tmpWidth);
				} else {
					DefSize size = bc.getSize().getWidth();
					if(size != null) {
						switch(size.getSizeType()) {
						case 0:
						case 5:
							{
								double tw = bc.computePrefWidth(tmpHeight);
								// Without a limit the child gets the larger of preferred and raw
								// declared width. With a limit it gets only the converted declared
								// width, ignoring the preferred width.
								w = info.getLimitWidth()==-1?Math.max(tw, size.getSize()):info.getPx(size.getSize());
							}
							break;
						case 2:
							w = bc.computePrefWidth(tmpHeight);
							break;
						case 6:
							// Without a width limit a fill child collapses to its preferred width.
							// With a limit it takes an equal share of the weighted free width.
							w = info.getLimitWidth()==-1?bc.computePrefWidth(tmpHeight):fillFreeW/fillWCount;
							break;
						}
					}else {
						w = bc.computePrefWidth(tmpHeight);
					}
					
					// Weights only apply under a device width limit, and never to a fill child,
					// which already received its share of fillFreeW.
					if(info.getLimitWidth() != -1 && !(size!=null&&size.getSizeType()==6) && bc.getWeight()>0.0f) {
						if(totalSpareWeight>1.0) { //权重总和超过1时按比例分配
							w += fillFreeW * (bc.getWeight()/totalSpareWeight);
						}else {
							w += fillFreeW*bc.getWeight();  //根据权重分配
						}
					}
					// With no device width limit the width is left unclamped.
					w = info.getLimitWidth()==-1?w:Math.max(w, MinWidth);
						
					size = bc.getSize().getHeight();
					if(size != null) {
						switch(size.getSizeType()) {
						case 0:
						case 5:
							h = Math.max(bc.computePrefHeight(tmpWidth), info.getLimitHeight()==-1?size.getSize():info.getPx(size.getSize()));
							break;
						case 2:
							h = bc.computePrefHeight(tmpWidth);
							break;
						case 6:
							// A fill height takes the whole inner height below the grabber strip.
							h = iHeight;
							break;
						}
					}else {
						h = bc.computePrefHeight(tmpWidth);
					}
				}
				
				Node node = bc.toNode();
				// setBounds stores the rectangle used by ptInBounds and getX/getY during drag hit
				// testing, so it must match the node's actual placement.
				bc.setBounds(n_left, n_top, w, h);
				node.resizeRelocate(n_left, n_top, w, h);
				n_left = n_left+w+dgap;
				// The row height, floored at 25, becomes the height of the empty workspace.
				maxHeight = Math.max(maxHeight, h);
			}
			
			// The empty area follows the last child at its preferred width; weights never stretch
			// it.
			this.emptyX = n_left;
			this.emptyY = n_top;
			this.emptyWidth = this.empty.prefWidth(-1); //权重补齐不管
			this.emptyHeight = maxHeight;
			this.empty.resizeRelocate(this.emptyX, this.emptyY, this.emptyWidth, this.emptyHeight);
			this.empty.setEmptyBounds(this.emptyX, this.emptyY,  this.emptyWidth, this.emptyHeight);
		}else {
			// In the vertical branch children stack downward from top+5; a child with no size or a
			// fill width spans iWidth.
			double n_left = left + dgap; // 2为间隔
			double n_top = top + 5;
			for (int i = 0, cCount = components.size(); i < cCount; i++) {
				BaseLayoutComponent bc = components.get(i);
				double w = 0;
				double h = 0;
				if (bc.getSize() == null) { // 未设定大小时宽度充满
					h = bc.computePrefHeight(tmpWidth);
					w = iWidth;
				} else {
					DefSize size = bc.getSize().getHeight();
					if(size != null) {
						switch(size.getSizeType()) {
						case 0:
						case 5:
							h = Math.max(bc.computePrefHeight(tmpWidth), info.getLimitHeight()==-1?size.getSize():info.getPx(size.getSize()));
							break;
						case 2:
						case 6:
							h = bc.computePrefHeight(tmpWidth);
							break;
						}
					}else {
						h = bc.computePrefHeight(tmpWidth);
					}

					size = bc.getSize().getWidth();
					if(size != null) {
						switch(size.getSizeType()) {
						case 0:
						case 5:
							// Unlike the horizontal branch, a fixed width is always converted with
							// getPx, whether or not the device has a width limit.
							w = Math.max(bc.computePrefWidth(tmpHeight), view.getDeviceInfo().getPx(size.getSize()));
							break;
						case 2:
							w = bc.computePrefWidth(tmpHeight);
							break;
						case 6:
							w = iWidth;
							break;
						}
					}else {
						w = iWidth;
					}
				}
				Node node = bc.toNode();
				bc.setBounds(n_left, n_top, w, h);
				node.resizeRelocate(n_left, n_top, w, h);
				n_top = n_top+h+dgap;
			}
			
			// The empty area sits below the last child and spans the full inner width.
			this.emptyX = n_left;
			this.emptyY = n_top;
			this.emptyWidth = iWidth;
			this.emptyHeight = this.empty.prefHeight(-1);
			this.empty.resizeRelocate(this.emptyX, this.emptyY, this.emptyWidth, this.emptyHeight);
			this.empty.setEmptyBounds(this.emptyX, this.emptyY,  this.emptyWidth, this.emptyHeight);
		}
	}

	/**
	 * Focus is requested only when selecting. The grabber mark and the tracker's visibility always
	 * follow isSelect.
	 */
	public void markSelect(boolean isSelect, boolean primaryFocus) {
		if(isSelect)
			this.requestFocus();
		this.grabber.markSelect(isSelect);
		if(isSelect)
			this.tracker.show();
		else
			this.tracker.hide();
	}

	/**
	 * Collapses the empty workspace whatever value is passed.
	 */
	public void markNewState(boolean isNewHit) {
		empty.markExpanded(false);
	}

	/**
	 * x and y are in this pane's coordinates. The first child containing the point may resolve a
	 * nested target in its own coordinates. If it returns null, the target is this layout at that
	 * child's index and the child is highlighted. Any other hit on the empty area gives index -1,
	 * which addComponent treats as append. Otherwise the result is null and the highlight is left
	 * as it was.
	 */
	public DragDropTarget hitTestDragTarget(double x, double y, boolean isInnerMove) {
		DragDropTarget dt = null;
		int cCount = components.size();
		for (int i = 0; i < cCount; i++) {
			BaseLayoutComponent bc = components.get(i);
			if (bc.ptInBounds(x, y)) { // Relative to this
				double tx = bc.parentToLocalX(x);
				double ty = bc.parentToLocalY(y);
				dt = bc.hitTestDragTarget(tx, ty, isInnerMove);
				if(dt == null) {
					dt = new DragDropTarget(this.component,i);
					double cx = bc.getX();
					double cy = bc.getY();
					double cWidth = bc.getWidth();
					double cHeight = bc.getHeight();
					this.highlightTracker.lightOnRect(cx, cy, cWidth, cHeight); //高亮
				}
				// Stops at the first child containing the point, even if that child resolved its
				// own nested target, so a later child overlapping it is never tried.
				break;
			}
		}
		// A half-open test: a point exactly on the right or bottom edge of the empty area misses.
		if (dt == null && x >= emptyX && x < (emptyX + this.emptyWidth) && y >= emptyY && y < (emptyY + this.emptyHeight)) { //空白区域拖拽
			dt = new DragDropTarget(this.component,-1); //在本对象集合中
			this.highlightTracker.lightOnRect(this.emptyX, this.emptyY, this.emptyWidth, this.emptyHeight ); //高亮
		}
		return dt;
	}
	
	public void clearDragTargetMark() {
		this.highlightTracker.lightOffRect();
	}

	/**
	 * Converts the event point from the tracker rectangle with pointToParentX/Y and hands it to
	 * the parent with this component. A top-level component with no parent drops the event.
	 */
	@Override
	public void trackerMousePressed(MouseEvent evt, Rectangle rc, int u) {
		double tx = this.tracker.pointToParentX(rc, evt.getX());
		double ty = this.tracker.pointToParentY(rc, evt.getY());
		BaseLayoutComponent parent = this.component.getParent();
		if(parent != null)
			parent.childTrackerMousePressed(this.component, tx, ty, u);
	}

	/**
	 * Same conversion as a press, forwarded as a release.
	 */
	@Override
	public void trackerMouseReleased(MouseEvent evt, Rectangle rc, int u) {
		double tx = this.tracker.pointToParentX(rc, evt.getX());
		double ty = this.tracker.pointToParentY(rc, evt.getY());
		BaseLayoutComponent parent = this.component.getParent();
		if(parent != null)
			parent.childTrackerMouseReleased(this.component, tx, ty, u);
	}

	/**
	 * Same conversion as a press, forwarded as a drag.
	 */
	@Override
	public void trackerMouseDragged(MouseEvent evt, Rectangle rc, int u) {
		double tx = this.tracker.pointToParentX(rc, evt.getX());
		double ty = this.tracker.pointToParentY(rc, evt.getY());
		BaseLayoutComponent parent = this.component.getParent();
		if(parent != null)
			parent.childTrackerMouseDragged(this.component, tx, ty, u);
	}

	/**
	 * setAll replaces every style class on the flag, so exactly one of the two flag classes
	 * remains.
	 */
	public void setHeadRightState(boolean isRight) {
		if(isRight)
			this.flag.getStyleClass().setAll("move-grabber-rightflag-true");
		else
			this.flag.getStyleClass().setAll("move-grabber-rightflag-false");
	}

	/**
	 * Hides the flag and menu button together when isListen is true, and shows both when it is
	 * false.
	 */
	public void setHeadRightVisible(boolean isListen) {
		this.flag.setVisible(!isListen);
		this.rightMenu.setVisible(!isListen);
	}
}
