/*
 * Wraps a single JavaFX node as a design-time control. install adds the node, then a transparent
 * mask above it that receives presses and drag starts, then the selection tracker. A double click
 * overlays an in-place text editor, and endEdit removes it and reports the text to the site
 * listener. Layout stretches the node, mask, tracker and any editor to the full size.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.impl.control;

import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.ControlRectTracker;
import com.vellelia.yes.dev.formdesign2.ui.form.tool.IRectTrackerListener;

import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;

public class impl_DesignControl2 extends Region implements IRectTrackerListener
//一种简化的Component,直接由javafx控件封装,而不通过scene/group继承体系
{
	private Node innerNode = null; //body主控件实际控件
	/**
	 * Package-visible so that the drag and press handlers in this package can reach the mask and
	 * the component.
	 */
	Rectangle mask = null; //透视面板
	private ControlRectTracker tracker = null; //矩形追踪器
	BaseDesignComponent2 component = null;
	private impl_InplaceEditor editor = null;
	public impl_DesignControl2(BaseDesignComponent2 component)
	{
		this.component = component;
	}
	
	/**
	 * Must run before layout or preferred-size calls, since those use innerNode, mask and tracker.
	 * Adding the mask after the node puts it on top, so it receives the mouse events.
	 */
	public void install(Node node)
	{
		this.innerNode = node;
		getChildren().add(node); //加入主控件
		mask = new Rectangle(); //添加透视面板
		mask.setFill(Color.TRANSPARENT);
		getChildren().add(mask);
		mask.setOnDragDetected(new DragStartHandler(this));//开始拖动
		tracker = new ControlRectTracker(this);
		tracker.simpleInstall(getChildren()); //添加跟踪器
		//设置事件相应
		mask.setOnMousePressed(new MousePressHandler(this));		
	}
	
	@Override
	protected double computePrefHeight(double width)
	{
		return innerNode.prefHeight(width);
	}

	@Override
	protected double computePrefWidth(double height)
	{
		return innerNode.prefWidth(height);
	}
	
	final void processDblClick(MouseEvent e) //双击编辑
	{	
		// Only one editor exists at a time, so a double click while editing does nothing. The
		// caption starts fully selected with focus, so typing replaces it.
		if(editor==null)
		{
			editor = new impl_InplaceEditor(component);
			editor.setText(component.getCaption());
			editor.selectAll(); //全选文本
			getChildren().add(editor);
			double w = getWidth();
			double h = getHeight();
			editor.resizeRelocate(0, 0, w, h);
			editor.requestFocus();
		}		
	}
	
	@Override
	protected void layoutChildren() //child control children
	{
		double w = getWidth();
		double h = getHeight();
		mask.setWidth(w);
		mask.setHeight(h);
		mask.resizeRelocate(0, 0, w, h);
		
		innerNode.resizeRelocate(0 , 0, w, h);
		tracker.locate(0, 0, w, h);
		if( editor!=null )
		{
			editor.resizeRelocate(0, 0, w, h);
		}
	}
	
	public Node getInnerNode()
	{
		return innerNode;
	}
	
	/**
	 * Selecting gives focus to the parent component and shows the tracker with a move cursor.
	 * Deselecting first ends any open edit, then hides the tracker.
	 */
	public void markSelect(boolean requestFocus, boolean b)
	{
		if( requestFocus )
		{
			BaseDesignComponent2 parent = component.getParent();
			if( parent!=null )
			{
				parent.requestFocus();
			}
			mask.setCursor(Cursor.MOVE);
			tracker.show();	
		}
		else
		{
			if( editor!=null )
			{
				endEdit(); //结束编辑
			}
			tracker.hide();
			mask.setCursor(Cursor.DEFAULT);
		}
		
	}
	
	public void endEdit()
	{
		if( editor!=null )
		{
			String text = editor.getText();
			// editor is cleared before the node is removed and focus moves, so any endEdit call
			// made during those steps finds null and returns.
			impl_InplaceEditor e = editor;
			editor = null;
			getChildren().remove(e);
			requestFocus();
			component.getSite().getListener().fireComponentEndEdit(component, text);
		}
	}

	@Override
	public void trackerMousePressed(MouseEvent e, Rectangle grab, int index)
	{
		double xx = tracker.pointToParentX(grab, e.getX());
        double yy = tracker.pointToParentY(grab, e.getY());
        BaseDesignComponent2 parent = component.getParent();
        if( parent!=null )
        {
        	parent.childTrackerMousePressed(component, xx, yy, index);
        }
    }

	@Override
	public void trackerMouseReleased(MouseEvent e, Rectangle grab, int index)
	{
		double xx = tracker.pointToParentX(grab, e.getX());
        double yy = tracker.pointToParentY(grab, e.getY());
        BaseDesignComponent2 parent = component.getParent();
        if( parent!=null )
        {
        	parent.childTrackerMouseReleased(component, xx, yy, index);
        }
    }

	@Override
	public void trackerMouseDragged(MouseEvent e, Rectangle grab, int index)
	{
		double xx = tracker.pointToParentX(grab, e.getX());
        double yy = tracker.pointToParentY(grab, e.getY());
        BaseDesignComponent2 parent = component.getParent();
        if( parent!=null )
        {
        	parent.childTrackerMouseDragged(component, xx, yy, index);
        }
    }
}
