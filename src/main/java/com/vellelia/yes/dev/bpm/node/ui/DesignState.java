/*
 * Draws a process state node as two concentric circles with a caption beneath it, and finds where
 * a line of given slope meets the outer circle. The constructor fills the inherited fields and
 * calls attach, which builds the shapes once. layouts then places them from x, y and radius, which
 * also fixes width and height at twice the radius.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.util.BPMPropertyListUtil;
import com.vellelia.yigo.meta.bpm.process.node.MetaState;

import javafx.geometry.VPos;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Stop;
import javafx.scene.shape.Circle;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class DesignState extends DesignBaseNode {

	public DesignState(DesignProcessDefinition nodeUI) {
		this.nodeUI = nodeUI;
		this.isResize = false;
		this.caption = StringTable.getString("BPM", "State");
		this.metaObject = new MetaState();
		this.delegate = new DesignNodeOperatorDelegate(this);
		this.attach();
	}

	private Circle shape = null;
	private Circle innerCircle = null;
	private Text text = null;
	private double radius = 20;

	public void attach() {

		Stop[] stops = { new Stop(0, Color.web("#ffffff")), new Stop(1, Color.web("#f7f7f7")) };

		// Proportional vertical gradient from top to bottom, shared by both circles.
		LinearGradient lg1 = new LinearGradient(0, 0, 0, 1, true, CycleMethod.REFLECT, stops);

		this.shape = new Circle();
		this.shape.setFill(lg1);
		this.shape.setStroke(Color.BLACK);

		this.innerCircle = new Circle();
		this.innerCircle.setFill(lg1);
		this.innerCircle.setStroke(Color.BLACK);
		this.innerCircle.setStrokeWidth(2);

		this.hide = new Circle();
		this.hide.setOpacity(0.0);

		this.text = new Text();
		this.text.setTextAlignment(TextAlignment.CENTER);
		this.text.setTextOrigin(VPos.TOP);

		// The transparent hide circle is added last, so it is drawn above the other children.
		getChildren().addAll(this.shape, this.innerCircle, this.text, this.hide);
		eventHandler();
	}

	@Override
	public void layouts() {
		this.width = (2 * radius);
		this.height = (2 * radius);
		this.shape.setCenterX(x + radius);
		this.shape.setCenterY(y + radius);
		this.shape.setRadius(radius);
		((Circle) this.hide).setCenterX(x + radius);
		((Circle) this.hide).setCenterY(y + radius);
		((Circle) this.hide).setRadius(radius);
		this.innerCircle.setCenterX(x + radius);
		this.innerCircle.setCenterY(y + radius);
		// With the default radius 20, the inner ring has radius 15, inset 5 inside the outer one.
		this.innerCircle.setRadius(radius - 5);
		// The caption box is three widths wide and starts one width left of x, so it is centered
		// on the circle: radius 20 gives x-40 to x+80 around the center x+20.
		this.text.setX(x - width);
		this.text.setY(y + height + 10);
		this.text.setWrappingWidth(width * 3);
		this.text.setText(this.caption);
	}

	@Override
	public double[] getPointInBorder(double k, boolean first) {
		return getPointInArc(k, first);
	}

	private double[] getPointInArc(double k, boolean first) {

		// Recomputed here so height is right for the vertical-line cases below, even if layouts
		// has not run yet.
		this.width = (2 * radius);
		this.height = (2 * radius);
		double[] xy = new double[2];
		double cx = x + radius;
		double cy = y + radius;
		// Intersects the line of slope k through the center with the circle: the x offset is
		// radius/sqrt(k²+1), taken to the left when first is set. Example: radius 20 at the
		// origin, k=1, not first gives about (34.14, 34.14).
		double lx = cx + radius / Math.sqrt(k * k + 1);
		if (first)
			lx = cx - radius / Math.sqrt(k * k + 1);
		double ly = cy + (lx - cx) * k;
		// A vertical slope makes the x offset zero and (lx-cx)*k NaN, so y is set directly to the
		// top or bottom of the circle instead.
		if (k == Double.POSITIVE_INFINITY) {
			ly = y;
			if (!first) {
				ly = y + height;
			}
		}
		if (k == Double.NEGATIVE_INFINITY) {
			ly = y;
			if (first) {
				ly = y + height;
			}
		}
		xy[0] = lx;
		xy[1] = ly;
		return xy;
	}

	@Override
	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			String searchKey = this.nodeUI.getListener().getProject();
			propertyList.getProperties().addAll(BPMPropertyListUtil.getProperty(11,
					this, this.metaObject, searchKey));
		}
		return propertyList;
	}

	@Override
	public double getTextHeight() {
		return 25;
	}
}
