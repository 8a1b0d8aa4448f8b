/*
 * StackPane holding one RowHeaderFlow. Its preferred width is the fixed ExtGrid.RowHeaderWidth
 * whatever the height, and a scroll change asks the flow to lay out again.
 */
package com.vellelia.yes.fxapp.form.extgrid.skin.header;

import com.vellelia.yes.fxapp.form.extgrid.ExtGrid;
import com.vellelia.yes.fxapp.form.extgrid.skin.IExtGridSkinlListener;
import com.vellelia.yes.fxapp.form.extgrid.skin.header.row.RowHeaderFlow;

import javafx.scene.layout.StackPane;

public class GridRowHeader extends StackPane {
	private	ExtGrid grid = null;
	private RowHeaderFlow flow = null;
	
	public GridRowHeader(ExtGrid grid, IExtGridSkinlListener skinListener){
		this.grid = grid;
		this.flow = new RowHeaderFlow(grid, skinListener);
		this.getChildren().add(this.flow);
	}
	
	@Override  
	protected double computePrefWidth(double height) {  
	   return ExtGrid.RowHeaderWidth;  
	}
	
	/**
	 * Called on scroll changes so the row flow lays out its headers again on the next pass.
	 */
	public void doScrollPosChanged(){
		this.flow.requestLayout();
	}
	
	public RowHeaderFlow getFlow(){
		return this.flow;
	}
}
