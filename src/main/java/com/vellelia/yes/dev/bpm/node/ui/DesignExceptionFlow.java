/*
 * Draws an exception-flow transition as a line in the chosen line style with an icon near its
 * start, and backs it with a MetaExceptionFlow. The visible line comes from the children of the
 * lineStyle object that getLineStyle returns. setLineType replaces that object and rebuilds the
 * children. layouts draws the line between the start and end points and places the icon. The icon
 * forwards its mouse and drag events to the delegate, and sets isInImage while the pointer is over
 * it so that getHide returns the icon instead of the line's hidden node.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignTransition;
import com.vellelia.yes.dev.i18n.ImageTable;
import com.vellelia.yes.dev.prop.util.BPMPropertyListUtil;
import com.vellelia.yigo.meta.bpm.process.transition.MetaExceptionFlow;
import com.vellelia.yigo.meta.bpm.process.transition.MetaTransition;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.DragEvent;
import javafx.scene.input.MouseEvent;

public class DesignExceptionFlow extends DesignTransition {
	private ImageView imageView = null;
	/**
	 * True between a mouse-entered and a mouse-exited event on the icon; getHide reads it.
	 */
	boolean isInImage = false;
	
	public DesignExceptionFlow(DesignProcessDefinition nodeUI, int lineType) {
		this.nodeUI = nodeUI;
		this.isResize = false;
		
		this.metaObject = new MetaExceptionFlow();
		this.delegate = new DesignNodeOperatorDelegate(this);
		
		this.lineType = lineType;
		((MetaTransition) metaObject).getGraphic().setLineStyle(lineType);
		this.lineStyle = getLineStyle();
		
		Image image = ImageTable.getImageIcon("bpmtools/ExceptionFlow-icon");
		imageView = new ImageView(image);
		
		// The line's nodes are added first and the icon last, so the icon is drawn above the line.
		getChildren().addAll(this.lineStyle.getChildren());
		getChildren().add(imageView);
		
		eventHandler();
	}
	
	@Override
	public void layouts() {
		super.layouts();
		// The direction and endpoints are passed to the line style before drawLine is called.
		lineStyle.setDirection(this.lineDirection);
		lineStyle.setLocation(startX, startY, endX, endY);
		lineStyle.drawLine();
		
		width = endX - startX;
		height = endY - startY;
		
		// 根据起点和直线方向计算图片位置坐标
		double l = Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));
		double offsetX = 9, offsetY = 9;
		
		double imageX = startX + offsetX * width / l - offsetX;
		double imageY = startY + offsetY * height / l - offsetY;
		imageView.relocate(imageX, imageY);
	}
	
	@Override
	public double[] getPointInBorder(double slope, boolean isLeft) {
		// This node always returns null here.
		return null;
	}
	
	@Override
	public void setLineType(int lineType) {
		this.lineType = lineType;
		
		// Clearing the children removes the old line's nodes. The icon is added back after the new
		// line so it stays on top.
		getChildren().clear();
		lineStyle = getLineStyle();
		
		MetaTransition metaTransition = (MetaTransition) metaObject;
		metaTransition.getGraphic().setLineStyle(lineType);
		
		getChildren().addAll(lineStyle.getChildren());
		getChildren().add(imageView);
	}
	
	@Override
	public PropertyList getPropertyList() {
		if (propertyList == null) {
			propertyList = new PropertyList();
			
			String project = nodeUI.getListener().getProject();
			// The list is built once and reused on later calls.
			propertyList.getProperties().addAll(BPMPropertyListUtil.getProperty(2, this, metaObject, project));
		}
		
		return propertyList;
	}
	
	@Override
	public void eventHandler() {
		// Each handler below passes its event to the delegate with null and 0 as the other two
		// arguments.
		imageView.setOnMousePressed(new EventHandler<MouseEvent>() {
			public void handle(MouseEvent e) {
				delegate.mousePressed(e, null, 0);
			}
		});
		
		imageView.setOnMouseReleased(new EventHandler<MouseEvent>() {
			public void handle(MouseEvent e) {
				delegate.mouseReleased(e, null, 0);
			}
		});
		
		imageView.setOnMouseDragged(new EventHandler<MouseEvent>() {
			public void handle(MouseEvent e) {
				delegate.mouseDragged(e, null, 0);
			}
		});
		
		imageView.setOnMouseEntered(new EventHandler<MouseEvent>() {
			public void handle(MouseEvent e) {
				// The flag is set before the delegate runs, so any getHide call made while the
				// event is handled already returns the icon.
				isInImage = true;
				delegate.mouseEntered(e, null, 0);
			}
		});
		
		imageView.setOnMouseExited(new EventHandler<MouseEvent>() {
			public void handle(MouseEvent e) {
				isInImage = false;
				delegate.mouseExited(e, null, 0);
			}
		});
		
		imageView.setOnMouseMoved(new EventHandler<MouseEvent>() {
			public void handle(MouseEvent e) {
				delegate.mouseMoved(e, null, 0);
			}
		});
		
		imageView.setOnDragDetected(new EventHandler<MouseEvent>(){
			public void handle(MouseEvent e){
				delegate.onDragDetected(e, null, 0);
			}
		});
		
		imageView.setOnDragOver(new EventHandler<DragEvent>() {
			public void handle(DragEvent de) {
				delegate.onDragOver(de, null, 0);
			}
		});
		
		imageView.setOnDragDropped(new EventHandler<DragEvent>() {
			public void handle(DragEvent de) {
				delegate.onDragDropped(de, null, 0);
			}
		});
		
		imageView.setOnDragDone(new EventHandler<DragEvent>() {
			public void handle(DragEvent de) {
				delegate.onDragDone(de, null, 0);
			}
		});
		
		imageView.setOnDragExited(new EventHandler<DragEvent>() {
			public void handle(DragEvent de) {
				delegate.onDragExited(de, null, 0);
			}
		});
	}
	
	@Override
	public Node getHide() {
		// While the pointer is over the icon, the icon is returned; otherwise the line style's
		// hidden node is returned.
		if (isInImage) {
			return imageView;
		}
		
		return lineStyle.getHide();
	}
}
