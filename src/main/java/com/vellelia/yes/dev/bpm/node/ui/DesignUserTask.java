/*
 * Draws a user-task node as a rounded rectangle with an icon in its top-left corner and a centered
 * caption, and finds where a line of given slope through its center meets the border. attach
 * builds the shapes once from the constructor, and layouts places them from x, y, width and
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
import com.vellelia.yigo.meta.bpm.process.node.MetaUserTask;

import javafx.geometry.VPos;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class DesignUserTask extends DesignBaseNode {

	public DesignUserTask(DesignProcessDefinition nodeUI) {
		this.nodeUI = nodeUI;
		this.caption = StringTable.getString("BPM", "UserTask");
		this.metaObject = new MetaUserTask();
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

		Image img = ImageTable.getImageIcon("bpmtools/UserTask-icon");
		this.imageView = new ImageView(img);

		this.text = new Text();
		this.text.setTextAlignment(TextAlignment.CENTER);
		this.text.setTextOrigin(VPos.CENTER);

		// hide goes last, so the transparent rectangle lies above the shape, the icon and the
		// caption.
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
		// The icon sits 2 pixels inside the top-left corner.
		this.imageView.relocate(x + 2, y + 2);
		this.text.setX(x);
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

		// A slope strictly between -h/w and h/w leaves through a side, and first takes the left
		// side. Comparisons with NaN fail, so a NaN k also lands here.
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
			// Dividing by k gives x on the top or bottom edge; an infinite k makes the offset
			// zero, so x is the center.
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
			// Created on the first call with the project from the definition's listener as the
			// search key, then reused.
			propertyList.getProperties().addAll(BPMPropertyListUtil.getProperty(6,
					this, this.metaObject, searchKey));
		}
		return propertyList;
	}
}
