/*
 * Resizes or aligns every node in the canvas's selection model to match the reference node
 * rightClickNode, as an undoable command. doCmd copies the model's nodes into nodes and their
 * bounds into oldPos. doResizeOrRelocate then fills newPos with one rectangle per node in the same
 * order, and the nodes are set from newPos before the parent is re-laid out. undoCmd walks nodes
 * and oldPos by the same index. The lists are filled by appending, so this index pairing assumes
 * one doCmd per instance.
 */
package com.vellelia.yes.dev.bpm.cmd;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.dev.bpm.node.DesignProcessDefinition;
import com.vellelia.yes.dev.bpm.node.base.DesignBaseNode;

import java.util.ArrayList;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.geometry.Rectangle2D;

public class ResizeOrRelocateCmd implements ICmd {

	//统一大小
	public final static int UNIFY_SIZE = 1;
	//统一宽度
	public final static int UNIFY_WIDTH = 2;
	//统一高度
	public final static int UNIFY_HEIGHT = 3;
	//左对齐
	public final static int LEFT_ALIGN = 4;
	//顶部对齐
	public final static int TOP_ALIGN = 5;
	//右对齐
	public final static int RIGHT_ALIGN = 6;
	//底部对齐
	public final static int BOTTOM_ALIGN = 7;
	
	//操作类型
	private int optType = -1;
	private DesignBaseNode rightClickNode = null;
	private ObservableList<DesignBaseNode> nodes = FXCollections.observableArrayList();
	private ArrayList<Rectangle2D> oldPos = new ArrayList<Rectangle2D>();
	private ArrayList<Rectangle2D> newPos = new ArrayList<Rectangle2D>(); 
	private DesignProcessDefinition nodeUI = null;
	
	public ResizeOrRelocateCmd(final DesignProcessDefinition nodeUI, final DesignBaseNode rightClickNode, final int optType) {
		this.nodeUI = nodeUI;
		this.rightClickNode = rightClickNode;
		this.optType = optType;
	}

	@Override
	public boolean doCmd() {
		for(IPropertyObject obj : nodeUI.getModel().getNodes()) {
			DesignBaseNode node = (DesignBaseNode)obj;
			nodes.add(node);
			// Rectangle2D is immutable, so this snapshot is not touched by the setters applied
			// later.
			Rectangle2D rec = new Rectangle2D(node.getX(), node.getY(), node.getWidth(), node.getHeight());
			oldPos.add(rec);
		}
		doResizeOrRelocate();
		int idx=0;
        for(DesignBaseNode node : nodes) {
        	// newPos is built by iterating nodes, so index idx refers to the same node in both
        	// lists.
        	Rectangle2D rec = newPos.get(idx);
        	node.setX(rec.getMinX());
			node.setY(rec.getMinY());
			node.setWidth(rec.getWidth());
			node.setHeight(rec.getHeight());
        	idx++;
        }
        nodeUI.layouts();
		return true;
	}
	
	/**
	 * The reference bounds are read before any node is changed, so the reference stays fixed even
	 * when it is itself in the selection.
	 */
	private void doResizeOrRelocate() {
		double newX = rightClickNode.getX();
		double newY = rightClickNode.getY();
		double newWidth = rightClickNode.getWidth();
		double newHeight = rightClickNode.getHeight();
		switch (optType) {
		// Size changes keep each node's origin, so nodes grow or shrink toward the right and
		// bottom.
		case UNIFY_SIZE:
			for(DesignBaseNode node : nodes) {
				Rectangle2D rec = new Rectangle2D(node.getX(), node.getY(), newWidth, newHeight);
				newPos.add(rec);
			}
			break;
		case UNIFY_WIDTH:
			for(DesignBaseNode node : nodes) {
				Rectangle2D rec = new Rectangle2D(node.getX(), node.getY(), newWidth, node.getHeight());
				newPos.add(rec);
			}
			break;
		case UNIFY_HEIGHT:
			for(DesignBaseNode node : nodes) {
				Rectangle2D rec = new Rectangle2D(node.getX(), node.getY(), node.getWidth(), newHeight);
				newPos.add(rec);
			}
			break;
		// Left and top alignment copy only one coordinate from the reference and keep each node's
		// size.
		case LEFT_ALIGN:
			for(DesignBaseNode node : nodes) {
				Rectangle2D rec = new Rectangle2D(newX, node.getY(), node.getWidth(), node.getHeight());
				newPos.add(rec);
			}
			break;
		case TOP_ALIGN:
			for(DesignBaseNode node : nodes) {
				Rectangle2D rec = new Rectangle2D(node.getX(), newY, node.getWidth(), node.getHeight());
				newPos.add(rec);
			}
			break;
		case RIGHT_ALIGN:
			// Each node keeps its width and moves so that its right edge meets the reference's;
			// e.g. reference x 100 and width 120 give right 220, so a node of width 80 goes to x
			// 140.
			double right = newX + newWidth;
			for(DesignBaseNode node : nodes) {
				Rectangle2D rec = new Rectangle2D(right - node.getWidth(), node.getY(), node.getWidth(), node.getHeight());
				newPos.add(rec);
			}
			break;
		case BOTTOM_ALIGN:
			// Each node moves vertically so that its bottom edge equals the reference's y plus
			// height, keeping its own height.
			double bottom = newY + newHeight;
			for(DesignBaseNode node : nodes) {
				Rectangle2D rec = new Rectangle2D(node.getX(), bottom - node.getHeight(), node.getWidth(), node.getHeight());
				newPos.add(rec);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void undoCmd() {
		int idx=0;
        // Restores by index, pairing each node with the bounds captured for it in doCmd.
        for(DesignBaseNode node : nodes) {
        	Rectangle2D rec = oldPos.get(idx);
        	node.setX(rec.getMinX());
			node.setY(rec.getMinY());
			node.setWidth(rec.getWidth());
			node.setHeight(rec.getHeight());
        	idx++;
        }
        nodeUI.layouts();
	}

}
