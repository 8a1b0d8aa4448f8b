/*
 * Draws a complex join as a 50-pixel diamond filled with a light vertical gradient, with four
 * short strokes forming an asterisk inside and the caption below. attach() builds the nodes once.
 * layouts() fixes width and height at twice the radius and writes the diamond's vertices into both
 * the visible outline and a transparent copy on top. getPointInBorder() finds where a line of
 * slope k through the centre crosses the diamond edge on the requested side.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.util.BPMPropertyListUtil;
import com.vellelia.yigo.meta.bpm.process.node.MetaComplexJoin;

import javafx.geometry.VPos;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Stop;
import javafx.scene.shape.Line;
import javafx.scene.shape.Polyline;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class DesignComplexJoin extends DesignBaseNode {

	private Polyline shape = null;
	private Line line = null;
	private Line line1 = null;
	private Line line2 = null;
	private Line line3 = null;
	private Text text = null;
	private double radius = 25;

	public DesignComplexJoin(DesignProcessDefinition definition) {
		this.nodeUI = definition;
		this.isResize = false;
		this.caption = StringTable.getString("BPM", "ComplexJoin");
		this.metaObject = new MetaComplexJoin();
		this.delegate = new DesignNodeOperatorDelegate(this);

		this.attach();
	}

	public void attach() {
		// 渐变铺底
		Stop[] stops = new Stop[] { 
				new Stop(0, Color.web("#ffffff")),
				new Stop(1, Color.web("#f7f7f7")) };
		// The proportional coordinates (0,0) to (0,1) run the gradient from top to bottom across
		// the shape's own bounds.
		LinearGradient lg = new LinearGradient(0, 0, 0, 1, true, CycleMethod.REFLECT, stops);
		
		this.shape = new Polyline();
		this.shape.setFill(lg); // 渐变色打底
		this.shape.setStroke(Color.BLACK); // 黑色线框

		/** 事件屏蔽层 */
		this.hide = new Polyline();
		((Polyline) this.hide).setFill(Color.BLACK);
		//      透明，使隐藏层不被展现
		this.hide.setOpacity(0);

		this.line = new Line();
		this.line1 = new Line();
		this.line2 = new Line();
		this.line3 = new Line();

		this.text = new Text();
		this.text.setTextAlignment(TextAlignment.CENTER);
		this.text.setTextOrigin(VPos.TOP);

		// hide goes last, so it lies over everything and covers the whole diamond.
		this.getChildren().addAll(this.shape, this.line, this.line1, this.line2, this.line3, this.text, this.hide);
		this.eventHandler();
	}

	public void layouts() {
		this.width = this.radius * 2;
		this.height = this.radius * 2;
		// 菱形的四个顶点，首尾闭合
		this.shape.getPoints().clear();
		// The vertices run top, right, bottom, left and back to top; the repeated first point
		// closes the outline, because a Polyline does not close itself.
		this.shape.getPoints().addAll(
				new Double[] { this.x + this.radius, this.y, this.x + this.width, this.y + this.radius,
						this.x + this.radius, this.y + this.height, this.x, this.y + this.radius, this.x + this.radius,
						this.y });

		((Polyline) this.hide).getPoints().clear();
		((Polyline) this.hide).getPoints().addAll(
				new Double[] { this.x + this.radius, this.y, this.x + this.width, this.y + this.radius,
						this.x + this.radius, this.y + this.height, this.x, this.y + this.radius, this.x + this.radius,
						this.y });

		// With width 50 and padding 18, each stroke covers the middle 14 pixels: two diagonals,
		// one horizontal and one vertical line, all crossing at the centre.
		double padding = 18;
		this.line.setStartX(this.x + padding);
		this.line.setStartY(this.y + padding);
		this.line.setEndX(this.x + this.width - padding);
		this.line.setEndY(this.y + this.height - padding);

		this.line1.setStartX(this.x + this.width - padding);
		this.line1.setStartY(this.y + padding);
		this.line1.setEndX(this.x + padding);
		this.line1.setEndY(this.y + this.height - padding);

		this.line2.setStartX(this.x + padding);
		this.line2.setStartY(this.y + this.radius);
		this.line2.setEndX(this.x + this.width - padding);
		this.line2.setEndY(this.y + this.radius);

		this.line3.setStartX(this.x + this.radius);
		this.line3.setStartY(this.y + padding);
		this.line3.setEndX(this.x + this.radius);
		this.line3.setEndY(this.y + this.height - padding);
		
		this.text.setX(this.x - this.width);
		this.text.setY(this.y + height + 10);
		this.text.setWrappingWidth(width * 3);
		this.text.setText(this.caption);
	}

	public double[] getPointInBorder(double k, boolean isLeft) {
		this.width = this.radius * 2;
		this.height = this.radius * 2;

		double[] ps = new double[2];
		double resultX = 0;
		double resultY = 0;
		double centerX = this.x + this.radius;
		double centerY = this.y + this.radius;
		
		double a1x = 0.0, a1y = 0.0;
		double a2x = 0.0, a2y = 0.0;
		double a = 0.0, b = 0.0;

		// Vertical lines meet the top or bottom vertex, so X is the centre and Y is set directly;
		// the edge formula below cannot take an infinite k.
		if(k == Double.NEGATIVE_INFINITY || k == Double.POSITIVE_INFINITY) {
			resultX = centerX;
			if(k == Double.POSITIVE_INFINITY) {
				resultY = this.y + this.height;
				if(isLeft) {
					resultY = this.y;
				} 
			} else {
				resultY = this.y;
				if(isLeft) {
					resultY = this.y + this.height;
				} 
			}
		} else {
			// Picks the edge facing the line. For k>0 this is the top-left edge on the left and
			// the bottom-right edge on the right; otherwise it is bottom-left or top-right. The
			// chosen edge has slope -1 when k>0 and 1 otherwise, so a - k is never zero.
			if(k > 0) {
				if(isLeft) {
					a1x = centerX;
					a1y = this.y;
					a2x = this.x;
					a2y = centerY;
				} else {
					a1x = centerX;
					a1y = this.y + this.height;
					a2x = this.x + this.width;
					a2y = centerY;
				}
			} else {
				if(isLeft) {
					a1x = centerX;
					a1y = this.y + this.height;
					a2x = this.x;
					a2y = centerY;
				} else {
					a1x = centerX;
					a1y = this.y;
					a2x = this.x + this.width;
					a2y = centerY;
				}
			}
			a = (a1y - a2y) / (a1x - a2x);
			// Intersects y = a(x - a1x) + a1y with y = k(x - centerX) + centerY. With x=y=0 and
			// k=1 on the right, a = -1 and b = -75, so resultX = 37.5 and resultY = 37.5, a point
			// on the bottom-right edge.
			b = (a*a1x - a1y) - (k*centerX - centerY);
			resultX = b / (a - k);
			resultY = a * (resultX - a1x) + a1y;
		}
		
		ps[0] = resultX;
		ps[1] = resultY;
		return ps;
	}

	@Override
	public PropertyList getPropertyList() {
		if (propertyList == null) {
			propertyList = new PropertyList();
			String projectName = this.nodeUI.getListener().getProject();
			propertyList.getProperties().addAll(BPMPropertyListUtil.getProperty(15,
					this, this.metaObject, projectName));
		}
		return propertyList;
	}

}
