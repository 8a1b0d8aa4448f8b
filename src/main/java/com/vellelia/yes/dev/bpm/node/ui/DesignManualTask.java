/*
 * Draws a rounded white rectangle node with an icon in its corner and its caption centred inside,
 * and finds where a connector through its centre meets the rectangle's edge. The constructor calls
 * attach, which creates the shapes once; layouts sizes and places them from the inherited x, y,
 * width and height.
 */
package com.vellelia.yes.dev.bpm.node.ui;

import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.dev.bpm.node.DesignNodeOperatorDelegate;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;
import com.vellelia.yes.dev.i18n.ImageTable;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.util.BPMPropertyListUtil;
import com.vellelia.yigo.meta.bpm.process.node.MetaManualTask;

import javafx.geometry.VPos;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;

public class DesignManualTask extends DesignBaseNode {
	private Rectangle shape = null;
	private Text text = null;
	private ImageView imageView = null;

	/**
	 * <p>
	 * Title: DesignManualTask
	 * </p>
	 * <p>
	 * Description:构造函数
	 * </p>
	 * 
	 * @param nodeUI
	 *            流程的父组件，用于传递信息
	 */
	public DesignManualTask(DesignProcessDefinition nodeUI) {
		super();
		this.nodeUI = nodeUI;
		this.caption = StringTable.getString("BPM", "ManualTask");
		this.metaObject = new MetaManualTask();
		delegate = new DesignNodeOperatorDelegate(this);
		// 绘制本组件
		attach();
	}

	/**
	 * <p>
	 * Title: attach
	 * </p>
	 * <p>
	 * Description:绘制本组件
	 * </p>
	 */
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
		Image imageIcon = ImageTable.getImageIcon("bpmtools/ManualTask-icon");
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

	/**
	 * <p>
	 * Title: layouts
	 * </p>
	 * <p>
	 * Description:重新排列节点
	 * </p>
	 */
	@Override
	public void layouts() {
		// The visible rectangle and the transparent hide rectangle get identical bounds, and hide,
		// added last, lies on top.
		shape.relocate(this.x, this.y);
		shape.setWidth(width);
		shape.setHeight(height);
		// 隐藏层
		Rectangle hi = (Rectangle) hide;
		hide.relocate(this.x, this.y);
		hi.setWidth(width);
		hi.setHeight(height);
		// 图标
		imageView.relocate(x + 2, y + 2);
		text.setX(x);
		// With a centre origin, centred alignment and wrapping at width, the caption sits centred
		// in the rectangle in both directions.
		text.setY(y + height / 2d);
		text.setWrappingWidth(width);
		text.setText(caption);
	}

	/**
	 * <p>
	 * Title: getPointInBorder
	 * </p>
	 * <p>
	 * Description:根据此节点中心点的某线线斜率，求出其边界与之相交的点
	 * </p>
	 * 
	 * @param slope
	 *            所求点与中心点连线的斜率
	 * @param isStart
	 *            此斜率线是起始还是终点，true是起点
	 * @return double[]{X, Y}
	 */
	@Override
	public double[] getPointInBorder(double slope, boolean isStart) {
		double[] re = new double[2];
		// These locals shadow the fields, so the box is read through this; both locals are
		// overwritten in either branch.
		double x = this.x, y = this.y;
		double cX = this.x + width / 2d, cY = this.y + height / 2d;
		// ls and rs are the diagonal slopes h/w and -h/w; a 100 by 60 box gives 0.6 and -0.6.
		double ls = (this.y - cY) / (this.x - cX);
		double rs = (this.y - cY) / (this.x + width - cX);
		// Slopes at least as steep as a diagonal hit the top or bottom edge; an infinite slope
		// lands here and gives x = cX, because dividing by infinity yields zero.
		if (slope >= ls || slope <= rs) {
			// 上下边
			if (slope < 0) {
				y = isStart ? this.y + this.height : this.y;
			} else {
				y = isStart ? this.y : this.y + this.height;
			}
			// For example, a box at 0,0, 100 by 60, with slope 2 and isStart gives y=0 and
			// x=(0-30)/2+50=35.
			x = (y - cY) / slope + cX;
		} else {
			// 左右边
			x = isStart ? this.x : this.x + width;
			// For the same box, slope 0.3 and isStart give x=0 and y=0.3*(0-50)+30=15.
			y = slope * (x - cX) + cY;
		}
		re[0] = x;
		re[1] = y;
		return re;
	}

	/**
	 * <p>
	 * Title: getPropertyList
	 * </p>
	 * <p>
	 * Description:获得属性列表
	 * </p>
	 * 
	 * @return {@link PropertyList}
	 */
	@Override
	public PropertyList getPropertyList() {
		// Built on the first call and cached; the project name is read from nodeUI's listener only
		// then.
		if (propertyList == null) {
			propertyList = new PropertyList();
			String projectName = nodeUI.getListener().getProject();
			propertyList.getProperties().addAll(BPMPropertyListUtil.getProperty(8, this, metaObject, projectName));
		}
		return propertyList;
	}
}
