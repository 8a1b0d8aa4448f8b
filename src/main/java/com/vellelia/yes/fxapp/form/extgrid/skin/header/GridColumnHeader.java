/*
 * StackPane holding one ColumnHeaderFlow. Its preferred height grows with the model's header
 * depth, and a scroll change asks the flow to lay out again.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.skin.IExtGridSkinlListener;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.column.ColumnHeaderFlow;

import javafx.scene.layout.StackPane;

public class GridColumnHeader extends StackPane {
	private ExtGrid grid = null;
	private	ColumnHeaderFlow flow = null;
	
	public GridColumnHeader(ExtGrid grid,IExtGridSkinlListener skinListener){
		this.grid = grid;
		this.flow = new ColumnHeaderFlow(grid,skinListener);
		this.getChildren().add(this.flow);
	}
	
	@Override  
	protected double computePrefHeight(double width) {  
		// Width is ignored; a depth of 3 gives a preferred height of 90.
		int deep = this.grid.getModel().getDeep();
		// 每层表头高30
		int height = 30 * deep;
	   return height;
	}
	
	/**
	 * Called on scroll changes so the flow lays out its headers again on the next pass.
	 */
	public void doScrollPosChanged(){
		this.flow.requestLayout();
	}
	
	public ColumnHeaderFlow getFlow(){
		return this.flow;
	}
	
}
