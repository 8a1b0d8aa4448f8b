/*
 * Model of a connection between two nodes that relays its end nodes' Move and Resize notifications
 * to its own observers. Constructing a line attaches it to the source node as an outgoing
 * observer. setTo later attaches it to the target as an incoming observer, so geometry changes on
 * both nodes reach whoever watches the line.
 */
package com.vellelia.yes.dev.graph.base.model;

import com.vellelia.yes.dev.graph.base.OptAction;
import com.vellelia.yes.dev.graph.base.type.EOptType;

import java.util.Observable;
import java.util.Observer;

/**
 * 线model
 * 
 *
 */
public class LineModel extends ElementModel implements Observer {

	/**
	 * 起点节点
	 */
	private NodeModel from;
	/**
	 * 终点节点
	 */
	private NodeModel to;
	/**
	 * 偏移量
	 */
	private int offset = 0;
	/**
	 * 线的所有点的坐标
	 */
	private double[] points = null;

	/**
	 * 构造函数，必须传入起始源节点（from），主要为了记录与线进行关联
	 * @param model
	 */
	public LineModel(NodeModel model) {
		super();
		this.from = model;
		// Requires a non-null source node, since the line registers itself there at once.
		this.from.addLineOut(this);
	}

	/**
	 * 获取起点节点
	 * @return
	 */
	public NodeModel getFrom() {
		return this.from;
	}

	/**
	 * 获取终点节点
	 * @return
	 */
	public NodeModel getTo() {
		return this.to;
	}

	/**
	 * 设置结束节点，并通知观察者进行更新
	 * @param nodeModel
	 */
	public void setTo(NodeModel nodeModel) {
		this.to = nodeModel;
		// nodeModel must be non-null; the notification that follows carries no argument, so
		// GraphModel.update ignores it.
		this.to.addLineIn(this);
		this.setChanged();
		this.notifyObservers();
	}
	
	/**
	 * 保存线的坐标点
	 * @param points
	 */
	public void setLinePoints(double[] points) {
		this.points = points;
	}
	
	/**
	 * 获得线的坐标点
	 * @return
	 */
	public double[] getLinePoints() {
		return this.points;
	}

	/**
	 * 获取线的偏移量
	 * @return
	 */
	public int getOffset() {
		return offset;
	}

	/**
	 * 设置线的偏移量
	 * @param offset
	 */
	public void setOffset(int offset) {
		this.offset = offset;
	}

	/**
	 * 节点移动或改变大小时，将通知转发给线的观察者
	 */
	@Override
	public void update(Observable o, Object arg) {
		if (arg == null) {
			return;
		}
		EOptType eOptType = ((OptAction) arg).getOptType();

		switch (eOptType) {
		case Move:
		case Resize:
			this.setChanged();
			// Passes the node's original OptAction on unchanged, so observers receive the moved or
			// resized node as the parameter.
			this.notifyObservers(arg);
			break;
		default:
			break;
		}
	}

}
