/*
 * Resizes one node by dragging one of its edge or corner handles, and can undo it. The constructor
 * stores the mouse point and the handle code. doCmd snapshots the node's bounds into location,
 * computes new bounds for that handle, enforces a minimum size of 80 by 50 and re-lays out the
 * parent. undoCmd writes the snapshot back, and it relies on doCmd having run first, since only
 * doCmd fills location.
 */
package com.vellelia.yes.dev.bpm.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;

public class ResizeNodeCmd implements ICmd {

	//需要改变节点的大小的父节点
	private DesignProcessDefinition nodeUI = null;
	//需要改变大小的子节点
	private DesignBaseNode node = null;
	//鼠标X
	private double x = 0.0;
	//鼠标Y
	private double y = 0.0;
	//状态
	private int state = -1;
	//坐标数组
	private double[] location = new double[4];
	
	public ResizeNodeCmd(
			final DesignProcessDefinition nodeUI, final DesignBaseNode node, final double x, final double y, final int state) {
		this.nodeUI = nodeUI;
		this.node = node;
		this.x = x;
		this.y = y;
		this.state = state;
	}

	@Override
	public boolean doCmd() {
		// The snapshot is taken on every doCmd, so a repeated doCmd replaces what undoCmd will
		// restore.
		location[0] = node.getX();
		location[1] = node.getY();
		location[2] = node.getWidth();
		location[3] = node.getHeight();
		double newX = node.getX();
		double newY = node.getY();
		double newWidth = node.getWidth();
		double newHeight = node.getHeight();
		double endWidth, endHeight;
		// 最小宽度为80，最小高度为50
		switch (state) {
		// Top and left handles move the origin to the mouse and change the size by the distance
		// moved, so the opposite edge stays put; e.g. x 100, width 120 and mouse x 160 give width
		// 60, which is under 80, so newX becomes 140 and the right edge stays at 220.
		case 3: // 左上角
			newX = x;
			newY = y;
			newWidth = node.getX() + node.getWidth() - x;
			newHeight = node.getY() + node.getHeight() - y; 
			if (newWidth < 80.0) {
				newX = node.getX() + node.getWidth() - 80.0;
			}
			if (newHeight < 50.0) {
				newY = node.getY() + node.getHeight() - 50.0;
			}
			break;
		case 4: // 上边
			newY = y;
			newHeight = node.getY() + node.getHeight() - y; 
			if (newHeight < 50.0) {
				newY = node.getY() + node.getHeight() - 50.0;
			}
			break;
		// Here the x origin is kept and only the width follows the mouse, so the minimum-width
		// clamp below needs no origin correction.
		case 5: // 右上角
			newY = y;
			newWidth = x - node.getX();
			newHeight = node.getY() + node.getHeight() - y; 
			if (newHeight < 50.0) {
				newY = node.getY() + node.getHeight() - 50.0;
			}
			break;
		case 6: // 左边
			newX = x;
			newWidth = node.getX() + node.getWidth() - x; 
			if (newWidth < 80.0) {
				newX = node.getX() + node.getWidth() - 80.0;
			}
			break;
		case 7: // 左下角
			newX = x;
			newWidth = node.getX() + node.getWidth() - x; 
			newHeight = y - node.getY();
			if (newWidth < 80.0) {
				newX = node.getX() + node.getWidth() - 80.0;
			}
			break;
		case 8: // 下边
			// Bottom and right handles only change the size, leaving the origin fixed.
			newHeight = y - node.getY();
			break;
		case 9: // 右下角
			newWidth = x - node.getX();
			newHeight = y - node.getY();
			break;
		case 10: // 右边
			newWidth = x - node.getX();
			break;
		// Any other state keeps the bounds, except that the clamp below still raises a width under
		// 80 or a height under 50.
		default:
			break;
		}
		// The clamp covers every handle; for top and left handles it pairs with the origin
		// corrections above to keep the far edge fixed.
		endWidth = (newWidth > 80.0) ? newWidth : 80.0;
		endHeight = (newHeight > 50.0) ? newHeight : 50.0;
		node.setX(newX);
		node.setY(newY);
		node.setWidth(endWidth);
		node.setHeight(endHeight);
		// Re-lays out the parent so the changed bounds take effect on screen.
		nodeUI.layouts();
		return true;
	}


	@Override
	public void undoCmd() {
		node.setX(location[0]);
		node.setY(location[1]);
		node.setWidth(location[2]);
		node.setHeight(location[3]);
		nodeUI.layouts();
	}

}
