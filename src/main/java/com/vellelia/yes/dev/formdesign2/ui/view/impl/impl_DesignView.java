/*
 * A stack pane hosting the form designer's root layout component, or an empty-workspace
 * placeholder when there is no root. The five drag handlers set in the constructor call back into
 * lightOnDrag, lightOffDrag and dragDrop, which share oldDragDropTarget, the target last found
 * under the pointer. dragDrop hands the dragged source and that target to the view's layout
 * listener unless the source is an ancestor of the target. Preferred size follows the device
 * limits from the view's device info, where -1 means unlimited.
 */
package com.vellelia.yes.dev.formdesign2.ui.view.impl;

import com.vellelia.yes.dev.formdesign2.ui.view.DesignView;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.formdesign2.ui.view.base.DragDropTarget;
import com.vellelia.yes.dev.formdesign2.ui.view.base.IDesignLayoutListener;
import com.vellelia.yes.dev.formdesign2.ui.view.dragdrop.DragDropViewSource;
import com.vellelia.yes.dev.formdesign2.ui.view.impl.common.impl_EmptyWorkspace;

import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.scene.input.DragEvent;
import javafx.scene.layout.StackPane;

public class impl_DesignView extends StackPane {
	
	private BaseLayoutComponent root = null;
	
	private DesignView view = null;
	
	private impl_EmptyWorkspace empty = null;
	
	/**
	 * Set by each lightOnDrag call and read by lightOffDrag and dragDrop.
	 */
	private DragDropTarget oldDragDropTarget = null;
	
	public impl_DesignView(final DesignView view) {
		setFocusTraversable(true);
		
		this.view = view; 
		// The placeholder starts hidden; layoutChildren shows it only while there is no root.
		empty = new impl_EmptyWorkspace(view, 800.0, 600.0);
		getChildren().add(empty);
		empty.setVisible(false);
		
		setOnDragOver(new DesignViewDragOverHandler(this));
		
		setOnDragEntered(new DesignViewDragEnteredHandler(this));
        setOnDragExited(new DesignViewDragExitedHandler(this));
        
        setOnDragDropped(new DesignViewDragDroppedHandler(this));
		setOnDragDone(new DesignViewDragDoneHandler(this));
	}
	
	/**
	 * Converts the pointer into the root's coordinates, hit-tests for a drop target and clears the
	 * mark on the previous target's component once the pointer reaches a different component. With
	 * no root, the view itself becomes the target and the placeholder's highlight is shown.
	 */
	final void lightOnDrag(DragEvent e) {
		double x = e.getX();
		double y = e.getY();
		
		if (root != null) {
			double x1 = root.parentToLocalX(x);
			double y1 = root.parentToLocalY(y);
			
			BaseLayoutComponent oldComp = null;
			if (this.oldDragDropTarget != null) {
				oldComp = this.oldDragDropTarget.getComponent();
			}
			DragDropTarget target = root.hitTestDragTarget(x1, y1, true);
			BaseLayoutComponent currComp = null;
			if (target != null) {
				currComp = target.getComponent();
			}
			if (currComp != oldComp) {
				//清除之前的拖放提示标记
				if (oldComp != null) {
					oldComp.clearDragTargetMark();
				}
			}
			this.oldDragDropTarget = target;
		} else {
			DragDropTarget target = new DragDropTarget();
			target.setComponent(view);
			
			BaseLayoutComponent oldComp = null;
			if (this.oldDragDropTarget != null) {
				oldComp = this.oldDragDropTarget.getComponent();
			}
			//清除之前的拖放提示标记
			if (view != oldComp) {
				if (oldComp != null) {
					oldComp.clearDragTargetMark();
				}
			}
			
			empty.showHighlightTracker(true);
			this.oldDragDropTarget = target;
		}
	}
	
	/**
	 * Clears the mark but leaves oldDragDropTarget set, so a later dragDrop still sees the last
	 * target.
	 */
	final void lightOffDrag(DragEvent e) {
		if (this.oldDragDropTarget != null) {
			this.oldDragDropTarget.getComponent().clearDragTargetMark();
		}	}
	
	public void clearDragTargetMask() {
		empty.showHighlightTracker(false);
	}
	
	/**
	 * Does nothing without a registered drag source or a hit target; moving a component into its
	 * own subtree is refused, otherwise the listener gets source, target component and target
	 * area.
	 */
	final void dragDrop() {
		BaseLayoutComponent source = DragDropViewSource.getSource();
		if (source != null) {//源存在
			if (this.oldDragDropTarget != null) {//目标存在
				//如果源是目标的祖先那么不能拖，否则是可以拖的
				BaseLayoutComponent sourcecomp = source;
				BaseLayoutComponent targetcomp = this.oldDragDropTarget.getComponent();
				if(sourcecomp.isAncestorOf(targetcomp)){
					System.out.println("can not move");
				}else{
					System.out.println("can move");
					
					IDesignLayoutListener listener = this.view.getListener();
					if (listener != null) {
						listener.fireComponentDragDrop(source, this.oldDragDropTarget.getComponent(), this.oldDragDropTarget.getArea());
					}

				}
				
			}
		}
	}
	
	@Override
	public void layoutChildren() {
		if (root != null) {
			empty.setVisible(false);
		} else {
			empty.setVisible(true);
		}
		super.layoutChildren();

		if (root != null) {
			empty.setVisible(false);
			// Feeds the node's layout bounds, after the stack pane has sized it, back into the
			// root component.
			Bounds bounds = root.toNode().getLayoutBounds();
			root.setBounds(bounds.getMinX(), bounds.getMinY(), bounds.getWidth(), bounds.getHeight());
		} else {
	        Insets insets = getInsets();
	        double left = insets.getLeft();
	        double top = insets.getTop();
	        double right = insets.getRight();
	        double bottom = insets.getBottom();
	        
			double w = getWidth();
			double h = getHeight();
			
			// Without a root the placeholder fills the whole area inside the insets.
			empty.resizeRelocate(left, top, w - left - right, h - top - bottom);
		}
	}
	
	public void setRoot(BaseLayoutComponent root) {
		if (this.root != null) {
			// The old root's node is removed before the new one is added, so the pane never holds
			// two roots; passing null leaves only the placeholder.
			getChildren().remove(this.root.toNode());
		}
		this.root = root;
		if (root != null) {
			getChildren().add(root.toNode());
		}
	}

	@Override
	protected double computePrefHeight(double width) {
        Insets insets = getInsets();
        double top = insets.getTop();
        double bottom = insets.getBottom();
        
        // -1 表示不限制高度
        double deviceHeight = this.view.getDeviceInfo().getLimitHeight();
        
        double contentHeight;
        
        if (this.root != null) {
        	// Layout is requested before the root's preferred height is queried. A device limit
        	// acts as a minimum: root 250 with limit 640 gives 640; without a root the height is
        	// 300 or the limit.
        	this.root.requestLayout();
        	contentHeight = root.computePrefHeight(width);
        	
        	if (deviceHeight != -1.0) {
        		contentHeight = Math.max(contentHeight, deviceHeight);
        	}
    
        } else {
        	if (deviceHeight == -1.0) {
        		contentHeight = 300.0;
        	} else {
        		contentHeight = deviceHeight;
        	}
        }
        
        return top + contentHeight + bottom;
	}

	@Override
	protected double computePrefWidth(double height) {
        Insets insets = getInsets();
        double left = insets.getLeft();
        double right = insets.getRight();
       
        // -1 表示不限制宽度
		double deviceWidth = this.view.getDeviceInfo().getLimitWidth();
        double contentWidth;
        
        // Unlike the height, a device width limit replaces the root's preferred width outright:
        // root 500 with limit 360 gives 360; without a limit and without a root it is 300.
        if (root != null) {
        	if (deviceWidth == -1.0) {
        		contentWidth = this.root.computePrefWidth(height);
        	} else {
        		contentWidth = deviceWidth;
        	}
        } else {
        	if (deviceWidth == -1.0) {
        		contentWidth = 300.0;
        	} else {
        		contentWidth = deviceWidth;
        	}
        }
        
        return left + contentWidth + right;
	}

}
