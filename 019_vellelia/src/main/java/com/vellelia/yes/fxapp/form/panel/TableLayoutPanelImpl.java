/*
 * Places child nodes on a grid of fixed or flexible rows and columns. addColumn and addRow record
 * the size definitions. addNode tags each node with its column and row in its properties map and
 * records it in that row's holder. On each layout pass, column widths come from the inner width,
 * row heights come from those widths, then cumulative offsets are built and every child is placed
 * in the cell named by its tags.
 */
package com.vellelia.yes.fxapp.form.panel;

import com.vellelia.yigo.common.def.DefSize;

import java.util.ArrayList;
import java.util.Iterator;

import javafx.collections.ObservableMap;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

public class TableLayoutPanelImpl extends Pane {
	public TableLayoutPanelImpl() {
		nodeRowArray = new ArrayList<TableLayoutPanelRow>();
		rowArray = new ArrayList<DefSize>();
		columnArray = new ArrayList<DefSize>();
	}

	private ArrayList<TableLayoutPanelRow> nodeRowArray = null;
	private ArrayList<DefSize> rowArray = null;
	private ArrayList<DefSize> columnArray = null;
	/**
	 * addNode stores a node's column and row index in the node's properties map under these keys,
	 * and both calcRowHeight and layoutChildren read them back.
	 */
	private static final String X = "x-index";
	private static final String Y = "y-index";

	public void addColumn(DefSize width) {
		columnArray.add(width);
	}

	public void addRow(DefSize height) {
		rowArray.add(height);
		// A row holder is added with each height so that nodeRowArray and rowArray keep the same
		// length and index.
		nodeRowArray.add(new TableLayoutPanelRow());
	}

	public void addNode(Node node, int columnIndex, int rowIndex) {
		ObservableMap<Object, Object> properties = node.getProperties();
		properties.put(X, columnIndex);
		properties.put(Y, rowIndex);
		getChildren().add(node);
		nodeRowArray.get(rowIndex).add(node);
	}

	/**
	 * Must run after calcColumnWidth, because a flexible row is as tall as its tallest node's
	 * preferred height at that node's column width. A flexible row with no nodes gets height 0.
	 */
	private void  calcRowHeight(ArrayList<Double> heightArray, ArrayList<Double> widthArray) {
		int size = rowArray.size();
		DefSize heightDef = null;
		
		TableLayoutPanelRow nodeRow = null;
		for (int i = 0; i < size; i++) {
			heightDef = rowArray.get(i);
			nodeRow = nodeRowArray.get(i);
			// 尺寸类型 0 为固定尺寸，否则取该行子组件的最大首选高度
			if (heightDef.getSizeType() == 0) {
				heightArray.add(Double.valueOf(heightDef.getSize()));
			} else {
				Iterator<Node> it = nodeRow.iterator();
				Node node = null;
				double tmpHeight = 0;
				while (it.hasNext()) {
					node = it.next();
					Integer x_index = (Integer)(node.getProperties().get(X));
					// The node's column must have been defined with addColumn, because its width
					// is looked up by the stored index.
					double prefHeight = node.prefHeight(widthArray.get(x_index));
					tmpHeight = Math.max(tmpHeight, prefHeight);
				}
				heightArray.add(tmpHeight);
			}
		}
	}
	
	private void calcColumnWidth(ArrayList<Double> widthArray, double width) {
		// 固定列先占用宽度，剩余宽度由非固定列平分
		double remainWidth = width;
		int size = columnArray.size();
		DefSize widthDef = null;
		int notFixSize = 0;
		for (int i = 0; i < size; i++) {
			widthDef = columnArray.get(i);
			if (widthDef.getSizeType() == 0) {
				widthArray.add(Double.valueOf(widthDef.getSize()));
				remainWidth -= widthDef.getSize();
			} else {
				widthArray.add(Double.valueOf(0));
				notFixSize++;
			}
		}
		for (int i = 0; i < size; i++) {
			widthDef = columnArray.get(i);
			if (widthDef.getSizeType() != 0) {
				widthArray.set(i, Double.valueOf(remainWidth/(double)notFixSize));
			}
		}
	}
	
	/**
	 * Returns each entry's start offset, which is the running sum of earlier sizes plus one gap
	 * per earlier entry. Example: sizes 100, 50, 80 with gap 0 give 0, 100, 150.
	 */
	private ArrayList<Double> calcMargin(ArrayList<Double> dimensionArray, double gap) {
		ArrayList<Double> marginArray = new ArrayList<Double>();
		int size = dimensionArray.size();
		Double dimension = null;
		Double pos = Double.valueOf(0);
		for (int i = 0; i < size; i++) {
			marginArray.add(pos);
			dimension = dimensionArray.get(i);
			pos = pos + dimension;
			pos = pos + gap;
		}
		return marginArray;
	}

	protected void layoutChildren() { 
		Insets insets = getInsets(); 
		double width = this.getWidth();
		double top = insets.getTop();
		double left = insets.getLeft();
		double right = insets.getRight();
		double insideWidth = width - left - right;
		ArrayList<Double> widthArray = new ArrayList<Double>();
		ArrayList<Double> heightArray = new ArrayList<Double>();
		// Only the width feeds the calculation. Row heights come from fixed sizes or content, so
		// the pane's own height does not change placement.
		this.calcColumnWidth(widthArray, insideWidth);
		this.calcRowHeight(heightArray, widthArray);
		//rowMarginArray基于内部边界的top移位
		ArrayList<Double> rowMarginArray = calcMargin(heightArray, 0);
		ArrayList<Double> columnMarginArray = calcMargin(widthArray, 0);
		//最外层的margin需要在进行修正，不能直接将insets放在里面使用
		Insets childInsets = new Insets(0,0,0,0);
		//子组件按行列坐标布局
		Iterator<Node> it = this.getChildren().iterator();
		Node child = null;
		while (it.hasNext()) {
			child = it.next();
			Integer x = (Integer)child.getProperties().get(X);
			Integer y = (Integer)child.getProperties().get(Y);
			//列坐标需要加上left，行坐标需要加上top
			Double x_pos = columnMarginArray.get(x)+left;
			Double y_pos = rowMarginArray.get(y)+top;
			Double child_width = widthArray.get(x);
			Double child_height = heightArray.get(y);
			// Each child is sized to its whole cell, with no extra margin, aligned left and top.
			layoutInArea(child, x_pos, y_pos, child_width, child_height, 0, childInsets, HPos.LEFT, VPos.TOP);
		}
	} 	
}
