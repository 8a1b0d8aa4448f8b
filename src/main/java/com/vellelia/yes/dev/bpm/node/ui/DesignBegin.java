/*
 * Draws the process start as a fixed 40-pixel circle with its caption underneath, and computes
 * where a line of slope k through the centre meets that circle. attach() creates the circle and
 * text once, from the constructor. layouts() places them from x and y and overwrites width and
 * height with the diameter, ignoring any stored size.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.util.BPMPropertyListUtil;
import com.vellelia.yigo.meta.bpm.process.node.MetaBegin;

import javafx.geometry.VPos;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class DesignBegin extends DesignBaseNode {
	private Text text = null;
	private double radius = 20;

	public DesignBegin(DesignProcessDefinition definition) {
		this.nodeUI = definition;
		this.isResize = false;
		this.caption = StringTable.getString("BPM", "Begin"); // 开始
		this.metaObject = new MetaBegin();
		this.delegate = new DesignNodeOperatorDelegate(this);
		this.attach();
	}

	public void attach() {
		// 可见层
		this.hide = new Circle();
		((Circle) this.hide).setFill(Color.WHITE); // 白色打底
		((Circle) this.hide).setStroke(Color.BLACK); // 黑色线框
		((Circle) this.hide).setStrokeWidth(2); // 线宽

		this.text = new Text();
		this.text.setTextAlignment(TextAlignment.CENTER);
		this.text.setTextOrigin(VPos.TOP);

		// Here the hide circle carries the visible fill and outline, and it is added after the
		// text so it is drawn on top.
		this.getChildren().addAll(this.text, this.hide);
		this.eventHandler();
	}

	public void layouts() {
		this.width = this.radius * 2;
		this.height = this.radius * 2;

		((Circle) this.hide).setCenterX(this.x + this.radius);
		((Circle) this.hide).setCenterY(this.y + this.radius);
		((Circle) this.hide).setRadius(this.radius);

		// The text box spans three diameters, starting one diameter left of x, so its centre lines
		// up with the circle's centre; its top sits 10 pixels below the circle.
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
		// The horizontal offset is r/sqrt(k²+1). For k=0 the right-hand point is (centerX+20,
		// centerY); for k=1 it is about (centerX+14.14, centerY+14.14).
		resultX = this.radius / Math.sqrt(k * k + 1.0) + centerX;
		if (isLeft)
			resultX = -this.radius / Math.sqrt(k * k + 1.0) + centerX;
		resultY = k * (resultX - centerX) + centerY;
		// For an infinite k the offset becomes 0 and k*0 is NaN, so Y is chosen directly: the top
		// or bottom of the circle, depending on the sign of k and on isLeft.
		if (k == Double.POSITIVE_INFINITY) {
			resultY = this.y;
			if (!isLeft) {
				resultY = this.y + this.height;
			}
		}
		if (k == Double.NEGATIVE_INFINITY) {
			resultY = this.y;
			if (isLeft) {
				resultY = this.y + this.height;
			}
		}
		ps[0] = resultX;
		ps[1] = resultY;
		return ps;
	}

	
	@Override
	public PropertyList getPropertyList() {
		if (propertyList == null) {
			propertyList = new PropertyList();
			String projectName =this.nodeUI.getListener().getProject();
			propertyList.getProperties().addAll(BPMPropertyListUtil.getProperty(3,this,this.metaObject,projectName));
		}
		return propertyList;
	}
	
	@Override
	public double getTextHeight() {
		return 25.0;
	}
}
