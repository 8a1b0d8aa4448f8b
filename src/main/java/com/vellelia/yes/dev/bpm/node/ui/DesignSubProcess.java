/*
 * Draws a sub-process node as a rounded rectangle with a centered caption and an icon near the
 * bottom edge, and finds where a line of given slope through its center meets the border. attach
 * builds the shapes and loads the icon once, and layouts then places them from x, y, width and
 * height.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.i18n.ImageTable;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.util.BPMPropertyListUtil;
import com.vellelia.yigo.meta.bpm.process.node.MetaSubProcess;

import javafx.geometry.VPos;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class DesignSubProcess extends DesignBaseNode {

	public DesignSubProcess(DesignProcessDefinition nodeUI) {
		this.nodeUI = nodeUI;
		this.caption = StringTable.getString("BPM", "SubProcess");
		this.metaObject = new MetaSubProcess();
		this.delegate = new DesignNodeOperatorDelegate(this);
		this.attach();
	}

	private Rectangle shape = null;
	private Text text = null;
	private ImageView imageView = null;

	public void attach() {
		this.shape = new Rectangle();
		this.shape.setFill(Color.WHITE);
		this.shape.setStroke(Color.BLACK);
		this.shape.setArcWidth(10);
		this.shape.setArcHeight(10);

		this.hide = new Rectangle();
		this.hide.setOpacity(0.0);

		// The icon image is looked up once here; layouts only moves the ImageView.
		Image img = ImageTable.getImageIcon("bpmtools/SubProcess-icon");
		this.imageView = new ImageView(img);

		this.text = new Text();
		this.text.setTextAlignment(TextAlignment.CENTER);
		this.text.setTextOrigin(VPos.CENTER);

		// Child order sets drawing order, so the transparent hide rectangle, added last, sits on
		// top.
		getChildren().addAll(this.shape, this.imageView, this.text, this.hide);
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
		this.text.setY(y + height / 2);
		this.text.setWrappingWidth(width);
		this.text.setText(this.caption);
		// Places the icon 8 left of the horizontal center and 15 above the bottom edge; a 100x50
		// node at (0,0) puts it at (42, 35).
		this.imageView.relocate(x + width / 2 - 8, y + height - 15);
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

		// Side edges are hit when |k| < height/width; first chooses the left edge, and y follows
		// from the slope.
		if (!(k >= l_k) && !(k <= r_k)) {
			if (!first)
				rx = x + width;
			ry = cy + (rx - cx) * k;
		} else {
			if (k < 0) {
				if (first)
					ry = y + height;
			} else {
				if (!first)
					ry = y + height;
			}
			// On the top or bottom edge, a negative k with first set means the bottom, and a
			// non-negative k without first means the bottom; x is then solved back from the slope.
			rx = cx + (ry - cy) / k;
		}
		xy[0] = rx;
		xy[1] = ry;
		return xy;
	}

	@Override
	public PropertyList getPropertyList() {
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();
			String searchKey = this.nodeUI.getListener().getProject();
			propertyList.getProperties().addAll(BPMPropertyListUtil
					.getProperty(17, this, this.metaObject, searchKey));
		}
		return propertyList;
	}
}
