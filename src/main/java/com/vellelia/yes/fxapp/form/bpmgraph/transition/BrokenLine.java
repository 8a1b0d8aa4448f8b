/*
 * Shared base for the bent connectors. The constructor compares the two nodes' centers once and
 * stores where the source lies relative to the target. Each subclass constructor then uses
 * isSourceLeft and isSourceTop to choose which node sides pointSource and pointTraget sit on. Its
 * path and arrowhead methods read those two points.
 */
package com.vellelia.yes.fxapp.form.bpmgraph.transition;

import com.vellelia.yes.bpm.meta.transform.elements.TransBPMTransition;
import com.vellelia.yes.fxapp.form.bpmgraph.BpmNodeGraph;
import com.vellelia.yes.fxapp.form.control.cx.CxBPMGraph;

import javafx.geometry.Point2D;

public abstract class  BrokenLine extends TransitionGraph{
	
	protected Point2D pointSource = new Point2D(0, 0);			//起点坐标
	protected Point2D pointTraget = new Point2D(0, 0);			//目标坐标
	protected boolean isSourceLeft = false;				//起点是否在目标左边
	protected boolean isSourceTop = false;				//起点是否在目标上边

	public BrokenLine(BpmNodeGraph sourceNode, BpmNodeGraph targetNode, TransBPMTransition transition) {
		super(sourceNode, targetNode, transition);
		Point2D sourCenter = sourceNode.getCenter();
		Point2D tarCenter = targetNode.getCenter();
		// Equal coordinates count as left or top, so two centers at the same X give isSourceLeft
		// true.
		isSourceLeft = sourCenter.getX() <= tarCenter.getX();  //通过比较两个点，得到起点相对目标点的位置
		isSourceTop = sourCenter.getY() <= tarCenter.getY();
	}
	
	/**
	 * 获取箭头起始坐标
	 * @return
	 */
	@Override
	public Point2D getSourcePoint() {
		return pointSource;
	}
	
	/**
	 * 目标坐标点
	 * @return
	 */
	protected Point2D getTragetPoint() {
		return pointTraget;
	}

	/**
	 * 添加拖动监听事件
	 */
	@Override
	public void addFxListenerNode(CxBPMGraph graph) {

	}

}
