/*
 * Draws a branch end as a 40-pixel circle with a heavy 5-pixel outline and a caption below it,
 * building the nodes directly in the constructor rather than in an attach() method. layouts()
 * positions the circle and text from x and y and forces width and height to the diameter.
 * getPointInBorder() gives the point where a line of slope k through the centre crosses the
 * circle.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.util.BPMPropertyListUtil;
import com.vellelia.yigo.meta.bpm.process.node.MetaBranchEnd;

import javafx.geometry.VPos;
import javafx.scene.paint.Color;
import javafx.scene.shape.Circle;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class DesignBranchEnd extends DesignBaseNode {
	private Text text = null;
	private double radius = 20;

	public DesignBranchEnd(DesignProcessDefinition definition) {
		this.nodeUI = definition;
		this.isResize = false;
		this.caption = StringTable.getString("BPM", "BranchEnd");
		this.metaObject = new MetaBranchEnd();
		this.delegate = new DesignNodeOperatorDelegate(this);

		// 可见层
		this.hide = new Circle();
		((Circle) this.hide).setFill(Color.WHITE); // 白色打底
		((Circle) this.hide).setStroke(Color.BLACK); // 黑色线框
		((Circle) this.hide).setStrokeWidth(5); // 线宽

		this.text = new Text();
		this.text.setTextAlignment(TextAlignment.CENTER);
		this.text.setTextOrigin(VPos.TOP);

		// The text is added after the circle here, so it is drawn above it.
		this.getChildren().addAll(this.hide, this.text);
		this.eventHandler();
	}

	public void layouts() {
		this.width = this.radius * 2;
		this.height = this.radius * 2;

		((Circle) this.hide).setCenterX(this.x + this.radius);
		((Circle) this.hide).setCenterY(this.y + this.radius);
		((Circle) this.hide).setRadius(this.radius);

		// Starting at x - width with a wrapping width of 3 × width (120) centres the caption on
		// the circle's centre, x + 20.
		this.text.setX(this.x - this.width);
		this.text.setY(this.y + height + 10);
		this.text.setWrappingWidth(width * 3);
		this.text.setText(this.caption);
	}

	public double[] getPointInBorder(double k, boolean isLeft) {
		// Recomputed here so the infinite-slope branches can use height without a prior layouts()
		// call.
		this.width = this.radius * 2;
		this.height = this.radius * 2;
		
		double[] ps = new double[2];
		double resultX = 0;
		double resultY = 0;
		double centerX = this.x + this.radius;
		double centerY = this.y + this.radius;
		resultX = this.radius / Math.sqrt(k * k + 1.0) + centerX;
		if (isLeft)
			resultX = -this.radius / Math.sqrt(k * k + 1.0) + centerX;
		resultY = k * (resultX - centerX) + centerY;
		// For vertical lines r/sqrt(inf) is 0 and inf*0 is NaN, so Y is set to the top or bottom
		// of the circle instead.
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
			propertyList.getProperties().addAll(BPMPropertyListUtil.getProperty(5,this,this.metaObject,projectName));
		}
		return propertyList;
	}
	
	@Override
	public double getTextHeight() {
		return 25.0;
	}
}
