/*
 * Draws the join node as a fixed 50 by 50 diamond with a right-pointing arrow and a caption below
 * it, and finds where a connector through its centre crosses the diamond's edge. The constructor
 * calls attach, which builds the shapes once; layouts and getPointInBorder both recompute the
 * geometry from x, y and radius.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.util.BPMPropertyListUtil;
import com.vellelia.yigo.meta.bpm.process.node.MetaJoin;

import javafx.geometry.VPos;
import javafx.scene.paint.Color;
import javafx.scene.paint.CycleMethod;
import javafx.scene.paint.LinearGradient;
import javafx.scene.paint.Stop;
import javafx.scene.shape.Line;
import javafx.scene.shape.Polyline;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class DesignJoin extends DesignBaseNode {

	private Polyline shape = null;
	private Line line = null;
	private Polyline arrow = null;
	private Text text = null;
	/**
	 * Half the diamond's diagonal; layouts and getPointInBorder force width and height to twice
	 * this value.
	 */
	private double radius = 25d;

	public DesignJoin(DesignProcessDefinition nodeUI) {
		super();
		this.nodeUI = nodeUI;
		this.isResize = false;
		this.caption = StringTable.getString("BPM", "Join");
		this.metaObject = new MetaJoin();
		delegate = new DesignNodeOperatorDelegate(this);
		attach();
	}

	public void attach() {
		Stop[] stops = new Stop[] { new Stop(0, Color.web("#ffffff")), new Stop(1, Color.web("#f7f7f7")) };
		LinearGradient fill = new LinearGradient(0, 0, 0, 1, true, CycleMethod.REFLECT, stops);
		shape = new Polyline();
		shape.setFill(fill);
		shape.setStroke(Color.BLACK);

		hide = new Polyline();
		hide.setFill(Color.BLACK);
		hide.setOpacity(0);

		line = new Line();
		line.setStroke(Color.BLACK);

		arrow = new Polyline();
		arrow.setStroke(Color.BLACK);

		text = new Text();
		text.setTextAlignment(TextAlignment.CENTER);
		text.setTextOrigin(VPos.TOP);

		// Children draw in list order, so hide, added last, lies over the visible diamond, line,
		// arrow and caption.
		this.getChildren().addAll(shape, line, arrow, text, hide);

		this.eventHandler();
	}

	@Override
	public void layouts() {
		width = radius * 2;
		height = radius * 2;

		shape.getPoints().clear();
		// Five points close the outline; with x=y=0 they are (25,0), (50,25), (25,50), (0,25) and
		// (25,0) again.
		shape.getPoints().addAll(x + radius, y, x + width, y + radius, x + radius, y + height, x, y + radius, x + radius, y);

		Polyline hi = (Polyline) hide;
		hi.getPoints().clear();
		hi.getPoints().addAll(x + radius, y, x + width, y + radius, x + radius, y + height, x, y + radius, x + radius, y);

		line.setStartX(x + 15);
		line.setStartY(y + radius);
		line.setEndX(x + width - 15);
		line.setEndY(y + radius);

		arrow.getPoints().clear();
		arrow.getPoints().addAll(x + radius - 5, y + 15, x + radius + 6, y + radius, x + radius - 5, y + height - 15);

		// The caption box starts one width to the left and is three widths wide, so its centre is
		// x+25, the diamond's centre; it starts 10 below the bottom vertex.
		text.setX(x - width);
		text.setY(y + height + 10);
		text.setWrappingWidth(width * 3);
		text.setText(caption);
	}

	@Override
	public double[] getPointInBorder(double slope, boolean isStart) {
		double[] re;
		double x1 = 0d, y1 = 0d;
		// Width and height are set here too, so the result does not depend on layouts having run.
		this.width = radius * 2;
		this.height = radius * 2;
		re = new double[2];
		double cX = this.x + radius, cY = this.y + radius;
		// For a vertical line the result is the top or bottom vertex, chosen by the sign of the
		// infinity and by isStart.
		if (slope == Double.NEGATIVE_INFINITY || slope == Double.POSITIVE_INFINITY) {
			// 垂线
			x1 = cX;
			if (slope == Double.POSITIVE_INFINITY) {
				y1 = isStart ? this.y : this.y + this.height;
			} else {
				y1 = isStart ? this.y + this.height : this.y;
			}
		} else {
			double eX, eY;
			// The corner (eX, eY) selects the edge through the vertex (cX, eY): a positive slope
			// uses the upper-left edge at the start or the lower-right edge at the end, otherwise
			// the lower-left or upper-right edge.
			if (slope > 0) {
				if (isStart) {
					eX = this.x;
					eY = this.y;
				} else {
					eX = this.x + this.width;
					eY = this.y + this.height;
				}
			} else {
				if (isStart) {
					eX = this.x;
					eY = this.y + this.height;
				} else {
					eX = this.x + this.width;
					eY = this.y;
				}
			}
			// 另一条线的斜率
			double k2 = (eY - cY) / (cX - eX);
			// 交点
			x1 = (k2 * cX - eY - slope * cX + cY) / (k2 - slope);
			// k2 works out to -1 for positive slopes and 1 otherwise, so it never equals slope;
			// for example, with x=y=0, slope 0.5 and isStart, x1=(-25-0-12.5+25)/(-1.5)=8.33 and
			// y1=16.67.
			y1 = k2 * (x1 - cX) + eY;
		}
		re[0] = x1;
		re[1] = y1;
		return re;
	}

	@Override
	public PropertyList getPropertyList() {
		// Built once on the first call and then cached, so the project name is read from nodeUI's
		// listener only at that point.
		if (propertyList == null) {
			propertyList = new PropertyList();
			String projectName = nodeUI.getListener().getProject();
			propertyList.getProperties().addAll(BPMPropertyListUtil.getProperty(12, this, metaObject, projectName));
		}
		return propertyList;
	}

}
