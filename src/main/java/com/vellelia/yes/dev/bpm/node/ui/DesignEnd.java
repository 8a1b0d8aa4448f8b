/*
 * Draws an end node as a fixed circle of radius 20 with a thick outline, a black inner disc and
 * its caption below, and backs it with a MetaEnd. The constructor marks the node as not resizable
 * and builds the children once through attach. layouts and getPointInBorder both force width and
 * height to twice the radius. getPointInBorder intersects the line through the center with the
 * circle, and getPropertyList builds the property sheet on its first call and caches it.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.util.BPMPropertyListUtil;
import com.vellelia.yigo.meta.bpm.process.node.MetaEnd;

import javafx.geometry.VPos;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Stop;
import javafx.scene.shape.Circle;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class DesignEnd extends DesignBaseNode {
	private Circle shape = null;
	private Circle in = null;
	private Text text = null;
	/**
	 * The node is always 40 by 40, since width and height are reset to twice this radius.
	 */
	private double radius = 20;
	
	public DesignEnd(DesignProcessDefinition nodeUI) {
		this.nodeUI = nodeUI;
		this.isResize = false;
		
		this.caption = StringTable.getString("BPM", "End");
		this.metaObject = new MetaEnd();
		this.delegate = new DesignNodeOperatorDelegate(this);
		
		attach();
	}
	
	public void attach() {
		Stop[] stops = new Stop[] { new Stop(0, Color.web("#ffffff")), new Stop(1, Color.web("#f7f7f7")) };
        LinearGradient lg = new LinearGradient(0, 0, 0, 1, true, CycleMethod.REFLECT, stops);
		
		shape = new Circle();
		shape.setFill(lg);
		shape.setStroke(Color.BLACK);
		shape.setStrokeWidth(2);
		
		in = new Circle();
		in.setFill(Color.BLACK);
		
		hide = new Circle();
		hide.setOpacity(0);
		
		text = new Text();
		text.setTextAlignment(TextAlignment.CENTER);
		text.setTextOrigin(VPos.TOP);
		
		getChildren().addAll(shape, in, text, hide);
		eventHandler();
	}	
	
	/**
	 * Fixed at 25 whatever the caption holds.
	 */
	@Override
	public double getTextHeight() {
		return 25;
	}
	
	@Override
	public void layouts() {
		this.width = radius * 2;
		this.height = radius * 2;
		
		shape.setCenterX(x + radius);
		shape.setCenterY(y + radius);
		shape.setRadius(radius);
		
		Circle hideC = (Circle) hide;
		hideC.setCenterX(x + radius);
		hideC.setCenterY(y + radius);
		hideC.setRadius(radius);
		
		in.setCenterX(x + radius);
		in.setCenterY(y + radius);
		in.setRadius(radius - 10);
		
		// The caption box starts one width to the left and is three widths wide, so it is centered
		// below the circle with a gap of 10.
		text.setX(x - width);
		text.setY(y + height + 10);
		text.setWrappingWidth(width * 3);
		text.setText(caption);
	}
	
	@Override
	public double[] getPointInBorder(double slope, boolean isLeft) {
		this.width = radius * 2;
		this.height = radius * 2;
		
		double[] point = new double[2];
		
		double centerX = this.x + radius;
		double centerY = this.y + radius;
		double x = 0;
		double y = 0;
		
		// The x offset is the part of one radius that lies along the line: for slope 0.75 it is 20
		// / 1.25 = 16, and the y offset is 12. The left side negates the x offset.
		x = radius / Math.sqrt(slope * slope + 1) + centerX;
		if (isLeft) {
			x = - radius / Math.sqrt(slope * slope + 1) + centerX;
		}
		y = slope * (x - centerX) + centerY;
		
		// For an infinite slope the x offset is 0, but infinity times 0 makes y NaN, so y is set
		// directly to the top or bottom point.
		if (slope == Double.POSITIVE_INFINITY) {
			y = this.y;
			if (!isLeft) {
				y = this.y + this.height;
			}
		}
		
		if (slope == Double.NEGATIVE_INFINITY) {
			y = this.y;
			if (isLeft) {
				y = this.y + this.height;
			}
		}
		
		point[0] = x;
		point[1] = y;
		
		return point;
	}
	
	@Override
	public PropertyList getPropertyList() {
		// The list is built once and reused on later calls.
		if (propertyList == null) {
			propertyList = new PropertyList();
			
			String project = nodeUI.getListener().getProject();
			propertyList.getProperties().addAll(BPMPropertyListUtil.getProperty(4, this, metaObject, project));
		}
		
		return propertyList;
	}
}
