/*
 * Model of a rectangular flowchart node with integer position and size, a fill colour, and lists
 * of incoming and outgoing lines. Position changes notify observers with a Move action and size
 * changes with a Resize action, each carrying this node. Attached lines are registered as
 * observers, so they receive these actions too. Hit testing and area serve GraphModel.hitElement,
 * and clone copies geometry, key, caption and data type but not the lines, id or colour.
 */
package com.vellelia.yes.dev.graph.base.model;

import com.vellelia.yes.dev.graph.base.OptAction;
import com.vellelia.yes.dev.graph.base.type.EOptType;
import com.sun.prism.paint.Color;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ChangeListener;

/**
 * 节点model
 * 
 *
 */
public class NodeModel extends ElementModel {

	/**
	 * 默认宽、默认高
	 */
	public static final int DEFAULT_WIDTH = 120, DEFAULT_HEIGHT = 60;

	/**
	 * x：图形X坐标位置
	 */
	private IntegerProperty x = new SimpleIntegerProperty(0);
	/**
	 * y：图形Y坐标位置
	 */
	private IntegerProperty y = new SimpleIntegerProperty(0);
	/**
	 * width：宽度
	 */
	private IntegerProperty width = new SimpleIntegerProperty(0);
	/**
	 * height：高度
	 */
	private IntegerProperty height = new SimpleIntegerProperty(0);
	/**
	 * 填充颜色
	 */
	private Color fillColor = Color.WHITE;
	/**
	 * 进入当前节点的线
	 */
	private List<LineModel> lstLineIn = null;
	/**
	 * 从当前节点出的线
	 */
	private List<LineModel> lstLineOut = null;

	/**
	 * 空构造函数，有默认的宽和高
	 */
	public NodeModel() {
		// Places a default 120 by 60 node at the origin.
		this(0, 0, DEFAULT_WIDTH, DEFAULT_HEIGHT);
	}

	/**
	 * 带位置和宽高的构造函数
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	public NodeModel(int x, int y, int width, int height) {
		super();
		// The values are set before the listeners exist, so construction fires no Move or Resize.
		this.setX(x);
		this.setY(y);
		this.setWidth(width);
		this.setHeight(height);

		lstLineIn = new ArrayList<LineModel>();
		lstLineOut = new ArrayList<LineModel>();

		ChangeListener moveListener = (e, oldV, newV) -> {
			this.setChanged();
			this.notifyObservers(OptAction.createOptAction(EOptType.Move, this));
		};
		this.x.addListener(moveListener);
		this.y.addListener(moveListener);
		ChangeListener resizeListener = (e, oldV, newV) -> {
			this.setChanged();
			this.notifyObservers(OptAction.createOptAction(EOptType.Resize, this));
		};
		this.width.addListener(resizeListener);
		this.height.addListener(resizeListener);
	}

	/**
	 * 获得 x
	 * @return
	 */
	public int getX() {
		return this.x.get();
	}

	/**
	 * 设置 x
	 * @param x
	 */
	public void setX(int x) {
		this.x.set(x);
	}

	/**
	 * 获得 y
	 * @return
	 */
	public int getY() {
		return this.y.get();
	}

	/**
	 * 设置 y
	 * @param y
	 */
	public void setY(int y) {
		this.y.set(y);
	}

	/**
	 * 获取X轴中心
	 */
	public int getCenterX() {
		// Integer division: x 10 with width 121 gives 10 + 60 = 70.
		return getX() + getWidth() / 2;
	}

	/**
	 * 获取Y轴中心
	 */
	public int getCenterY() {
		return getY() + getHeight() / 2;
	}

	/**
	 * 获取宽度
	 * @return
	 */
	public int getWidth() {
		return this.width.get();
	}

	/**
	 * 设置 宽度
	 * @param width
	 */
	public void setWidth(int width) {
		this.width.set(width);
	}

	/**
	 * 获取高度
	 * @return
	 */
	public int getHeight() {
		return this.height.get();
	}

	/**
	 * 设置 高度
	 * @param height
	 */
	public void setHeight(int height) {
		this.height.set(height);
	}

	/**
	 * 设置当前节点的填充颜色
	 * @param color
	 */
	public void setFillColor(Color color) {
		this.fillColor = color;
	}

	/**
	 * 获取当前节点的填充颜色
	 * @return
	 */
	public Color getFillColor() {
		return this.fillColor;
	}

	/**
	 * 增加进入的线
	 * @param model
	 */
	public void addLineIn(LineModel model) {
		// A line already in the list is skipped, so adding it twice registers it once; the line
		// becomes an observer and receives this node's Move and Resize actions.
		if (!this.lstLineIn.contains(model)) {
			this.addObserver(model);
			this.lstLineIn.add(model);
		}
	}

	/**
	 * 增加出去的线
	 * @param model
	 */
	public void addLineOut(LineModel model) {
		if (!this.lstLineOut.contains(model)) {
			this.addObserver(model);
			this.lstLineOut.add(model);
		}
	}

	/**
	 * 删除线
	 * @param model
	 */
	public void removeLine(LineModel model) {
		// Removes the line from both lists, which covers a line that starts and ends at this node.
		this.deleteObserver(model);
		this.lstLineOut.remove(model);
		this.lstLineIn.remove(model);
	}

	/**
	 * 获得出去线列表
	 * @return
	 */
	public List<LineModel> getLineOutList() {
		// Returns the internal list itself, so changes made through it skip the observer
		// registration that addLineOut performs.
		return this.lstLineOut;
	}

	/**
	 * 获得进入线列表
	 * @return
	 */
	public List<LineModel> getLineInList() {
		return this.lstLineIn;
	}

	/**
	 * 获取所有过来和出去线的列表
	 * @return
	 */
	public List<LineModel> getAllLinkedLineList() {
		// Outgoing lines come first, then incoming ones; a line that both leaves and enters this
		// node appears twice.
		List<LineModel> lstLine = new ArrayList<LineModel>();
		lstLine.addAll(this.lstLineOut);
		lstLine.addAll(this.lstLineIn);
		return lstLine;
	}

	/**
	 * 获取节点的面积
	 * @return
	 */
	public double getArea() {
		// For the default 120 by 60 node the area is 7200.
		return getWidth() * getHeight();
	}

	/**
	 * 判断参数X，Y是否在节点的图形范围内
	 * @param x
	 * @param y
	 * @return
	 */
	public boolean containPoint(double x, double y) {
		boolean bResult = false;
		// Edges count as inside: a node at 0,0 of size 120 by 60 contains both 0,0 and 120,60.
		if (x >= getX() && x <= getX() + getWidth()) {
			if (y >= getY() && y <= getY() + getHeight()) {
				bResult = true;
			}
		}
		return bResult;
	}

	/**
	 * 实现节点的克隆功能
	 */
	@Override
	public Object clone() {
		// The copy starts with no lines, with id -1 so that GraphModel.add assigns a new one, and
		// with a white fill.
		NodeModel newNodemodel = new NodeModel(this.getX(), this.getY(), this.getWidth(), this.getHeight());
		newNodemodel.setKey(this.getKey());
		newNodemodel.setCaption(this.getCaption());
		newNodemodel.setElementDataType(this.getElementDataType());
		return newNodemodel;
	}
}
