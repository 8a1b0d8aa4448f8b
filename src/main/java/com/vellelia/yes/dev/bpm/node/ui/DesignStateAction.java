/*
 * Draws a process state-action node as a rounded rectangle with a centered caption, and finds
 * where a line of given slope through its center meets the rectangle's border. attach builds the
 * shapes once from the constructor, and layouts positions them from the inherited x, y, width and
 * height.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.util.BPMPropertyListUtil;
import com.vellelia.yigo.meta.bpm.process.node.MetaStateAction;

import javafx.geometry.VPos;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class DesignStateAction extends DesignBaseNode {

	public DesignStateAction(DesignProcessDefinition nodeUI) {
		this.nodeUI = nodeUI;
		this.caption = StringTable.getString("BPM", "StateAction");
		this.metaObject = new MetaStateAction();
		this.delegate = new DesignNodeOperatorDelegate(this);
		this.attach();
	}

	private Rectangle shape = null;
	private Text text = null;

	public void attach() {
		this.shape = new Rectangle();
		this.shape.setFill(Color.WHITE);
		this.shape.setStroke(Color.BLACK);
		this.shape.setArcWidth(10);
		this.shape.setArcHeight(10);

		this.hide = new Rectangle();
		this.hide.setOpacity(0.0);

		this.text = new Text();
		this.text.setTextAlignment(TextAlignment.CENTER);
		this.text.setTextOrigin(VPos.CENTER);

		// hide is added last, so this transparent rectangle is drawn over the shape and the text.
		getChildren().addAll(this.shape, this.text, this.hide);
		eventHandler();
	}

	@Override
	public void layouts() {
		this.shape.relocate(x, y);
		this.shape.setWidth(width);
		this.shape.setHeight(height);
		Rectangle r = (Rectangle) this.hide;
		this.hide.relocate(x, y);
		r.setWidth(width);
		r.setHeight(height);
		this.text.setX(x);
		// With center alignment and a wrapping width equal to the node width, the caption is
		// centered in the box.
		this.text.setY(y + height / 2);
		this.text.setWrappingWidth(width);
		this.text.setText(this.caption);
	}

	@Override
	public double[] getPointInBorder(double k, boolean first) {

		double[] xy = new double[2];
		double rx = x;
		double ry = y;
		double cx = x + width / 2;
		double cy = y + height / 2;
		// 中心点和node左上角连成直线的斜率
		double l_k = (y - cy) / (x - cx);
		// 中心点和node右上角连成直线的斜率
		double r_k = (y - cy) / (x + width - cx);

		// This branch is taken when -h/w < k < h/w, where the line leaves through the left or
		// right side; first picks the left side. Example: a 100x40 box at (0,0) with k=0.2, not
		// first, gives (100, 30).
		if (!(k >= l_k) && !(k <= r_k)) {
			if (!first)
				rx = x + width;
			ry = cy + (rx - cx) * k;
		} else {
			// Otherwise the line crosses the top or bottom edge; for k=1, not first, the same box
			// gives (70, 40).
			if (k < 0) {
				if (first)
					ry = y + height;
			} else {
				if (!first)
					ry = y + height;
			}
			rx = cx + (ry - cy) / k;
		}
		xy[0] = rx;
		xy[1] = ry;
		return xy;
	}

	@Override
	public PropertyList getPropertyList() {
		// Built only on the first call, with the project from nodeUI's listener as the search key,
		// then reused.
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			String searchKey = this.nodeUI.getListener().getProject();
			propertyList.getProperties().addAll(BPMPropertyListUtil.getProperty(21,
					this, this.metaObject, searchKey));
		}
		return propertyList;
	}
}
