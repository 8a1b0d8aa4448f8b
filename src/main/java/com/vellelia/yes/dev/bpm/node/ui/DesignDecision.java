/*
 * Draws a decision node as a fixed 50 by 50 diamond with a large question mark in the middle and
 * its caption below, and backs it with a MetaDecision. The constructor marks the node as not
 * resizable, and attach builds the children once. Both layouts and getPointInBorder force width
 * and height to twice the radius before using them. getPointInBorder picks one diamond edge from
 * the slope's sign and side and intersects the line through the center with it. getPropertyList
 * builds the property sheet on its first call and caches it.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.util.BPMPropertyListUtil;
import com.vellelia.yigo.meta.bpm.process.node.MetaDecision;

import javafx.geometry.VPos;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Stop;
import javafx.scene.shape.Polyline;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class DesignDecision extends DesignBaseNode {
	private Polyline shape = null;
	private Text in = null;
	private Text text = null;
	/**
	 * Half of the diamond's diagonal; width and height are reset to twice this value.
	 */
	private double radius = 25;
	
	public DesignDecision(DesignProcessDefinition nodeUI) {
		this.nodeUI = nodeUI;
		this.isResize = false;
		
		this.caption = StringTable.getString("BPM", "Decision");
		this.metaObject = new MetaDecision();
		this.delegate = new DesignNodeOperatorDelegate(this);
		
		attach();
	}
	
	public void attach() {
		Stop[] stops = new Stop[] { new Stop(0, Color.web("#ffffff")), new Stop(1, Color.web("#f7f7f7")) };
        LinearGradient lg = new LinearGradient(0, 0, 0, 1, true, CycleMethod.REFLECT, stops);
		
		shape = new Polyline();
		shape.setFill(lg);
		shape.setStroke(Color.BLACK);
		
		// An invisible copy of the diamond is given the same points in layouts and is added last,
		// so it lies above the other children.
		hide = new Polyline();
		hide.setFill(Color.BLACK);
		hide.setOpacity(0);
		
		in = new Text("?");
		in.setTextAlignment(TextAlignment.CENTER);
		in.setTextOrigin(VPos.CENTER);
		in.setFont(Font.font(22));
		
		text = new Text();
		text.setTextAlignment(TextAlignment.CENTER);
		text.setTextOrigin(VPos.TOP);
		
		getChildren().addAll(shape, in, text, hide);
		eventHandler();
	}	
	
	@Override
	public void layouts() {
		this.width = radius * 2;
		this.height = radius * 2;
		
		// The points are cleared first, since otherwise each layout would append a second outline.
		// The five points run top, right, bottom, left and back to top, which closes the outline.
		shape.getPoints().clear();
		shape.getPoints().addAll(new Double[]{
				x + width / 2, y,
				x + width, y + height / 2,
				x + width / 2, y + height,
				x, y + height / 2,
				x + width / 2, y});
		
		Polyline hideP = (Polyline) hide;
		hideP.getPoints().clear();
		hideP.getPoints().addAll(new Double[]{
				x + width / 2, y,
				x + width, y + height / 2,
				x + width / 2, y + height,
				x, y + height / 2,
				x + width / 2, y});
		
		in.setX(x);
		in.setY(y + height / 2);
		in.setWrappingWidth(width);
		
		// The caption box starts one width to the left and wraps at three widths, so captions up
		// to 150 wide stay centered under the diamond, 10 below it.
		text.setX(x - width);
		text.setY(y + height + 10);
		text.setWrappingWidth(width * 3);
		text.setText(caption);
	}
	
	@Override
	public double[] getPointInBorder(double slope, boolean isLeft) {
		// Width and height are set here as well, so the result does not depend on layouts having
		// run first.
		this.width = radius * 2;
		this.height = radius * 2;
		
		double[] point = new double[2];
		double x = 0;
		double y = 0;
		
		double centerX = this.x + radius;
		double centerY = this.y + radius;
		
		double x1 = 0, y1 = 0;
		double x2 = 0, y2 = 0;
		double k = 0;
		
		// A vertical line meets the top or bottom vertex, directly at the center's x.
		if (slope == Double.NEGATIVE_INFINITY || slope == Double.POSITIVE_INFINITY) {
			if (slope == Double.POSITIVE_INFINITY) {
				y = this.y + this.height;
				if (isLeft) {
					y = this.y;
				}
			} else {
				y = this.y;
				if (isLeft) {
					y = this.y + this.height;
				}
			}
			x = centerX;
		} else {
			// Screen y grows downward, so a positive slope on the left side points up-left to the
			// top-left edge and on the right side points down-right to the bottom-right edge; a
			// negative slope picks the other two edges.
			if (slope > 0) {
				if (isLeft) {
					x1 = centerX;
					y1 = this.y;
					x2 = this.x;
					y2 = centerY;
				} else {
					x1 = centerX;
					y1 = this.y + this.height;
					x2 = this.x + this.width;
					y2 = centerY;
				}
			} else {
				if (isLeft) {
					x1 = centerX;
					y1 = this.y + this.height;
					x2 = this.x;
					y2 = centerY;
				} else {
					x1 = centerX;
					y1 = this.y;
					x2 = this.x + this.width;
					y2 = centerY;
				}
			}

			// k is the slope of the chosen edge, which is 1 or -1 for this square diamond.
			k = (y1 - y2) / (x1 - x2);
			
			// Found by solving k(x - x1) + y1 = slope(x - centerX) + centerY. At the origin with
			// slope 0.5 on the right side, the edge from (25, 50) to (50, 25) has k = -1, which
			// gives x ≈ 41.67 and y ≈ 33.33.
			x = (k * x1 - y1 - slope * centerX + centerY) / (k - slope);
			y = k * (x - x1) + y1;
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
			propertyList.getProperties().addAll(BPMPropertyListUtil.getProperty(10, this, metaObject, project));
		}
		
		return propertyList;
	}
}
