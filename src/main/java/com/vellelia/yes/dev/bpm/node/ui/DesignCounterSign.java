/*
 * Draws a countersign step as a white rounded rectangle with its own icon in the top-left corner
 * and a centred caption, under a transparent rectangle of equal size. attach(), called once from
 * the constructor, creates the nodes and hooks up events. layouts() sizes and places them from x,
 * y, width and height. getPointInBorder() returns where a line of slope k through the centre exits
 * the rectangle.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.i18n.ImageTable;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.util.BPMPropertyListUtil;
import com.vellelia.yigo.meta.bpm.process.node.MetaCountersign;

import javafx.geometry.VPos;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class DesignCounterSign extends DesignBaseNode {
	private Rectangle shape = null;
	private Text text = null;
	private ImageView imageView = null;

	public DesignCounterSign(DesignProcessDefinition definition) {
		this.nodeUI = definition;
		this.caption =  StringTable.getString("BPM", "Countersign");
		this.metaObject = new MetaCountersign();
		this.delegate = new DesignNodeOperatorDelegate(this);
		this.attach();
	}

	public void attach() {
		this.shape = new Rectangle();
		this.shape.setFill(Color.WHITE); // 白色打底
		this.shape.setStroke(Color.BLACK); // 黑色线框
		this.shape.setArcWidth(10); // 内圆角，相当于padding
		this.shape.setArcHeight(10); // 内圆角，相当于padding
		

		/** 事件屏蔽层 */
		this.hide = new Rectangle();
		((Rectangle) this.hide).setOpacity(0); // 透明，使隐藏层不被展现

		Image image = ImageTable.getImageIcon("bpmtools/Countersign-icon");
		imageView = new ImageView(image);
		
		this.text = new Text();
		this.text.setTextAlignment(TextAlignment.CENTER);
		this.text.setTextOrigin(VPos.CENTER);

		// The transparent layer is added last, so it sits on top of the shape, icon and text.
		this.getChildren().addAll(this.shape, this.imageView, this.text, this.hide);
		this.eventHandler();
	}

	public void layouts() {
		this.shape.relocate(this.x, this.y);
		this.shape.setWidth(this.width);
		this.shape.setHeight(this.height);
		
		/** 事件屏蔽层 */
		((Rectangle) this.hide).relocate(this.x, this.y);
		((Rectangle) this.hide).setWidth(this.width);
		((Rectangle) this.hide).setHeight(this.height);
		
		this.imageView.relocate(this.x + 2, this.y + 2);
		
		this.text.setX(this.x);
		this.text.setY(this.y + this.height / 2);
		this.text.setWrappingWidth(this.width);
		this.text.setText(this.caption);

	}

	public double[] getPointInBorder(double k, boolean isLeft) {
		double[] ps = new double[2];
		// resultX and resultY start at the top-left corner, so the branches below overwrite a
		// coordinate only when the far side is needed.
		double resultX = this.x;
		double resultY = this.y;
		double centerX = this.x + this.width / 2;
		double centerY = this.y + this.height / 2;
		// leftTopK and rightBottomK are h/w and -h/w, and any steeper k crosses the top or bottom
		// edge. For width 120 and height 60 they are 0.5 and -0.5.
		double leftTopK = (this.y - centerY) / (this.x - centerX);
		double rightBottomK = (this.y - centerY) / (this.x + this.width - centerX);
		// 线与上下相交的情况
		if (k >= leftTopK || k <= rightBottomK) {
			if (k < 0) {
				// 四，一象限向量，维度向下
				if (isLeft)
					resultY = this.y + this.height;

			} else {
				// 三，二象限向量，维度向上
				if (!isLeft)
					resultY = this.y + this.height;
			}
			// Example with x=y=0, width 120, height 60, k=-1 and isLeft: resultY is 60 and resultX
			// = 30/(-1) + 60 = 30, a point on the bottom edge.
			resultX = (resultY - centerY) / k + centerX;
			// 线与左右相交的情况
		} else {
			if (!isLeft)
				resultX = this.x + this.width;
			// Example with k=0.25 on the right: resultX is 120 and resultY = 60 × 0.25 + 30 = 45.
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
			propertyList.getProperties().addAll(BPMPropertyListUtil.getProperty(19,this,this.metaObject,projectName));
		}
		return propertyList;
	}
}
