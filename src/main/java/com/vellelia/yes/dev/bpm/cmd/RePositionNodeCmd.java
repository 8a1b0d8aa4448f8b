/*
 * Undoable move command that shifts every node in the current selection by changeX and changeY.
 * doCmd records each moved node with its old position, and separately keeps the position the
 * dragged node had before the move. undoCmd puts the nodes back from these records.
 */
package com.vellelia.yes.dev.bpm.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.bpm.node.DesignNodeSelectionModel;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class RePositionNodeCmd implements ICmd {
	private DesignProcessDefinition nodeUI = null;
	private DesignBaseNode node = null;
	private double changeX = 0;
	private double changeY = 0;
	/**
	 * nodes and points are parallel lists: points[i] is where nodes[i] stood before the move.
	 * Neither list is cleared, so running doCmd again on the same instance appends another set of
	 * entries.
	 */
	private ArrayList<DesignBaseNode> nodes = new ArrayList<DesignBaseNode>();
	private ObservableList<Double[]> points = FXCollections.observableArrayList();
	//移动之前的位置
	private double[] curPoint = new double[2];

	public RePositionNodeCmd(DesignProcessDefinition nodeUI,
			DesignBaseNode node, double changeX, double changeY) {
		this.nodeUI = nodeUI;
		this.node = node;
		this.changeX = changeX;
		this.changeY = changeY;
	}

	@Override
	public boolean doCmd() {
		// 所有节点移动后的位置更新
		DesignNodeSelectionModel model = nodeUI.getModel();
		// 记录被拖动节点移动前的位置
		curPoint[0] = this.node.getX();
		curPoint[1] = this.node.getY();

		// Only selected nodes move. The dragged node itself moves only if it is part of the
		// selection.
		for(IPropertyObject p : model.getNodes()){
			DesignBaseNode node = (DesignBaseNode)p;

			double newX = node.getX() + changeX;
			double newY = node.getY() + changeY;

			Double[] oldPoint = new Double[2];

			oldPoint[0] = node.getX();
			oldPoint[1] = node.getY();//保存移动节点前位置,即位置没有变动时

			points.add(oldPoint);//将没有移动前的点放入数组列表
			nodes.add(node);//将没有移动前的节点放入节点列表

			//设置移动后的位置
			node.setX(newX);
			node.setY(newY);
		}
		this.nodeUI.layouts();//刷新
		return true;
	}

	@Override
	public void undoCmd() {
		//只移动了一个节点时，直接恢复被拖动节点的位置，否则逐个恢复各节点移动前的位置
		if(this.points.size() == 1){
			this.node.setX(curPoint[0]);
			this.node.setY(curPoint[1]);
		}
		else{
			// Otherwise each node is put back at the position recorded at the same index.
			for(int i=0;i<this.points.size();i++){	//它的旧位置
				DesignBaseNode currentNode = this.nodes.get(i);
				currentNode.setX(this.points.get(i)[0]);
				currentNode.setY(this.points.get(i)[1]);
			}	
		}
		// Relayout so the restored positions are drawn.
		this.nodeUI.layouts();
	}

}
