/*
 * Draws an audit step as a white rounded rectangle with an icon at its top-left and the caption
 * centred, covered by a transparent rectangle of the same size. The constructor builds the nodes
 * once through attach(). layouts() repositions them from x, y, width and height.
 * getPointInBorder() returns where a line of slope k through the centre leaves the rectangle.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.i18n.ImageTable;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.util.BPMPropertyListUtil;
import com.vellelia.yigo.meta.bpm.process.node.MetaAudit;

import javafx.geometry.VPos;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class DesignAudit extends DesignBaseNode {
	private Rectangle shape = null;
	private Text text = null;
	private ImageView imageView = null;

	public DesignAudit(DesignProcessDefinition definition) {
		this.nodeUI = definition;
		this.caption =  StringTable.getString("BPM", "Audit");
		this.metaObject = new MetaAudit();
		this.delegate = new DesignNodeOperatorDelegate(this);
		this.attach();
	}

	public void attach() {
		this.shape = new Rectangle();
		this.shape.setFill(Color.WHITE); // 白色打底
		this.shape.setStroke(Color.BLACK); // 黑色线框
		this.shape.setArcWidth(10); // 内圆角，相当于padding
		this.shape.setArcHeight(10); // 内圆角，相当于padding

		this.hide = new Rectangle();
		this.hide.setOpacity(0); // 透明，使隐藏层不被展现
		
		Image image = ImageTable.getImageIcon("bpmtools/Audit-icon");
		imageView = new ImageView(image);

		this.text = new Text();
		this.text.setTextAlignment(TextAlignment.CENTER);
		this.text.setTextOrigin(VPos.CENTER);

		// hide is added last, so it is drawn above the shape, icon and text and covers the whole
		// node.
		this.getChildren().addAll(this.shape, this.imageView, this.text, this.hide);
		this.eventHandler();
	}

	public void layouts() {
		this.shape.relocate(this.x, this.y);
		this.shape.setWidth(this.width);
		this.shape.setHeight(this.height);
		this.hide.relocate(this.x, this.y);
		((Rectangle) this.hide).setWidth(this.width);
		((Rectangle) this.hide).setHeight(this.height);
		
		this.imageView.relocate(this.x + 2, this.y + 2);

		this.text.setX(this.x);
		// The text origin is VPos.CENTER and the wrapping width equals the node width, so the
		// caption is centred both ways inside the rectangle.
		this.text.setY(this.y + this.height / 2);
		this.text.setWrappingWidth(this.width);
		this.text.setText(this.caption);

	}

	public double[] getPointInBorder(double k, boolean isLeft) {
		double[] ps = new double[2];
		double resultX = 0;
		double resultY = 0;
		double centerX = this.x + this.width / 2;
		double centerY = this.y + this.height / 2;
		// These are the slopes of the two diagonals, h/w and -h/w. For width 100 and height 50
		// they are 0.5 and -0.5, so any k of 0.5 or more, or of -0.5 or less, hits the top or
		// bottom edge.
		double leftTopK = (this.y - centerY) / (this.x - centerX);
		double rightBottomK = (this.y - centerY) / (this.x + this.width - centerX);
		// 线与上下相交的情况
		if (k >= leftTopK || k <= rightBottomK) {
			if (k < 0) {
				// 四，一象限向量，维度向下
				if (isLeft)
					resultY = this.y + this.height;
				else
					resultY = this.y;

			} else {
				// 三，二象限向量，维度向上
				if (isLeft)
					resultY = this.y;
				else
					resultY = this.y + this.height;
			}
			// Solves y = k(x - centerX) + centerY for x. With x=0, y=0, width 100, height 50 and
			// k=1 on the right side, resultY is 50 and resultX is 25/1 + 50 = 75. An infinite k
			// gives resultX = centerX.
			resultX = (resultY - centerY) / k + centerX;
			// 线与左右相交的情况
		} else {
			if (isLeft)
				resultX = this.x;
			else
				resultX = this.x + this.width;
			resultY = (resultX - centerX) * k + centerY;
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
			propertyList.getProperties().addAll(BPMPropertyListUtil.getProperty(9,this,this.metaObject,projectName));
		}
		return propertyList;
	}
}
