/*
 * Draws the multi-user task node as a rounded white rectangle with an icon at its top-left and a
 * centred caption, and computes the border point where a connector through the centre leaves or
 * enters it. The constructor sets the caption and the MetaMultiUserTask model and calls attach;
 * layouts repositions the shapes from x, y, width and height.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.i18n.ImageTable;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.util.BPMPropertyListUtil;
import com.vellelia.yigo.meta.bpm.process.node.MetaMultiUserTask;

import javafx.geometry.VPos;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class DesignMultiUserTask extends DesignBaseNode {
	private Rectangle shape = null;
	private Text text = null;
	private ImageView imageView = null;

	public DesignMultiUserTask(DesignProcessDefinition nodeUI) {
		super();
		this.nodeUI = nodeUI;
		this.caption = StringTable.getString("BPM", "MultiUserTask");
		this.metaObject = new MetaMultiUserTask();
		delegate = new DesignNodeOperatorDelegate(this);
		attach();
	}

	public void attach() {
		// 矩形
		shape = new Rectangle();
		shape.setFill(Color.WHITE);
		shape.setStroke(Color.BLACK);
		shape.setArcWidth(10);
		shape.setArcHeight(10);
		// 隐藏矩形
		hide = new Rectangle();
		hide.setOpacity(0);
		// 图标
		Image imageIcon = ImageTable.getImageIcon("bpmtools/MultiUserTask-icon");
		imageView = new ImageView(imageIcon);
		// 文字
		text = new Text();
		text.setTextAlignment(TextAlignment.CENTER);
		text.setTextOrigin(VPos.CENTER);
		// 加入到面板
		this.getChildren().addAll(shape, imageView, text, hide);
		// 加入事件
		this.eventHandler();
	}

	@Override
	public void layouts() {
		shape.relocate(this.x, this.y);
		shape.setWidth(width);
		shape.setHeight(height);
		// 隐藏层
		Rectangle hi = (Rectangle) hide;
		// The transparent hide rectangle copies the visible rectangle's bounds; because it is
		// added last, it is drawn above the rest.
		hide.relocate(this.x, this.y);
		hi.setWidth(width);
		hi.setHeight(height);
		// 图标
		imageView.relocate(x + 2, y + 2);
		text.setX(x);
		// The text origin is vertically centred, so y + height/2 puts the middle of the caption on
		// the middle of the rectangle.
		text.setY(y + height / 2d);
		text.setWrappingWidth(width);
		text.setText(caption);
	}

	@Override
	public double[] getPointInBorder(double slope, boolean isStart) {
		double[] re = new double[2];
		double x = this.x, y = this.y;
		double cX = this.x + width / 2d, cY = this.y + height / 2d;
		// ls and rs are the diagonal slopes h/w and -h/w.
		double ls = (this.y - cY) / (this.x - cX);
		double rs = (this.y - cY) / (this.x + width - cX);
		// An infinite slope passes this test and yields x = cX, the midpoint of the top or bottom
		// edge.
		if (slope >= ls || slope <= rs) {
			// 上下边
			if (slope < 0) {
				y = isStart ? this.y + this.height : this.y;
			} else {
				y = isStart ? this.y : this.y + this.height;
			}
			// For example, a box at 0,0, 80 by 80, with slope -2 and isStart gives y=80 and
			// x=(80-40)/-2+40=20.
			x = (y - cY) / slope + cX;
		} else {
			// 左右边
			x = isStart ? this.x : this.x + width;
			// For the same box, slope 0.5 and isStart give x=0 and y=0.5*(0-40)+40=20.
			y = slope * (x - cX) + cY;
		}
		re[0] = x;
		re[1] = y;
		return re;
	}

	@Override
	public PropertyList getPropertyList() {
		// Cached after the first call, which reads the project from nodeUI's listener.
		if (propertyList == null) {
			propertyList = new PropertyList();
			String projectName = nodeUI.getListener().getProject();
			propertyList.getProperties().addAll(BPMPropertyListUtil.getProperty(23, this, metaObject, projectName));
		}
		return propertyList;
	}
}
