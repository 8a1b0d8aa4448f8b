/*
 * Lays out children on a grid whose rows and columns are sized by DefSize entries. addNode stores
 * each child's cell and span in its properties map. layoutChildren subtracts insets and gaps, then
 * sizes rows and columns: fixed first, then preferred from single-span children, then percentage
 * shares of what remains. It turns those sizes into start offsets and places each child over the
 * cells it spans. The row and column lists and the gaps are plain fields shared by sizing and
 * layout.
 */
package com.vellelia.yes.launcher.fxext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.collections.ObservableMap;
import javafx.geometry.HPos;
import javafx.geometry.Insets;
import javafx.geometry.VPos;
import javafx.scene.Node;
import javafx.scene.layout.Pane;

public class GridPaneEx extends Pane {
	
	/**
	 * Entries are kept in order, so entry i is the row or column whose index children store under
	 * Y or X.
	 */
	private ArrayList<DefSize> rowArray = null;
	private ArrayList<DefSize> columnArray = null;
	
	public GridPaneEx(){
		rowArray = new ArrayList<DefSize>();
		columnArray = new ArrayList<DefSize>();
	}
	
	/**
	 * Each inner array is {size type, size}, both Integer, as in {DefSize.Fix, 100}.
	 */
	public GridPaneEx(Object[][] def_rows, Object[][] def_columns){
		rowArray = new ArrayList<DefSize>();
		columnArray = new ArrayList<DefSize>();
		
		Object[] def = null;
		int size = def_rows.length;
		for(int i = 0; i < size; i++){
			def = def_rows[i];
			rowArray.add(new DefSize((Integer)def[0], (Integer)def[1]));
		}
		
		size = def_columns.length;
		for(int i = 0; i < size; i++){
			def = def_columns[i];
			columnArray.add(new DefSize((Integer)def[0], (Integer)def[1]));
		}
	}
	
	public void addRow(DefSize row){
		rowArray.add(row);
	}
	
	public void addColumn(DefSize column){
		columnArray.add(column);
	}
	
	/**
	 * Replaces the column at columnIndex, which must already exist, or remove throws
	 * IndexOutOfBoundsException.
	 */
	public void setWidth(DefSize defSize, int columnIndex){
		//覆盖特定列的列宽
		columnArray.remove(columnIndex);
		columnArray.add(columnIndex, defSize);
	}

	/**
	 * Children must be added here, because layout reads and unboxes these four properties for
	 * every child. x and y are zero-based indexes into the column and row lists, and x + x_span
	 * and y + y_span must not exceed the list sizes.
	 */
	public void addNode(Node node, int x, int y, int x_span, int y_span){

		ObservableMap<Object, Object> prop = node.getProperties();
		prop.put(NodePropDef.X, x);
		prop.put(NodePropDef.Y, y);
		prop.put(NodePropDef.X_SPAN, x_span);
		prop.put(NodePropDef.Y_SPAN, y_span);
		
		getChildren().add(node);
	}
	
    /**
     * Space between adjacent columns, deducted once per gap before column widths are computed.
     */
    private double hgap = 0.0;
    public final void setHgap(double value){
    	hgap = value;
    } 
    
    public final double getHgap(){
    	return hgap;
    }    
    
    private double vgap = 0.0;
    public final void setVgap(double value){
    	vgap = value;
    }  
    
    public final double getVgap(){
    	return vgap;
    }    

    /**
     * Computes row heights in two passes. First, Fix rows take their size, Pref rows take the
     * largest prefHeight of children starting in that row with span 1, and all others take 0; each
     * value is subtracted from dimension. Then Ratio rows get their percentage of the remainder:
     * with dimension 400 and rows Fix 100, Ratio 50, Ratio 50, each Ratio row gets 150. ref is
     * passed to prefHeight as the width.
     */
    private ArrayList<Double> calcRowDimension(ArrayList<DefSize> defArray, double dimension, double ref){
    	ArrayList<Double> unitSizeArray = new ArrayList<Double>();

    	double remain_dimension = dimension;
    	int size = defArray.size();
    	double unitSize = 0;
    	DefSize def = null;
    	
    	for(int i = 0; i < size; i++){
    		def = defArray.get(i);
    		
    		switch(def.getSizeType()){
    		case DefSize.Fix:
    			unitSize = def.getSize();
    			break;
    		case DefSize.Pref:
    			// 根据GridPane的布局模式，prefHeight应该是一个在y-index == i && y_span == 1 的Node集合中取最大值的过程
    			Node n = null;
    			Iterator<Node> it = this.getChildren().iterator();
    			double max_unitSize = 0;
    			double tmp_unitSize = 0;
    			while(it.hasNext()){
    				n = it.next();
    				Integer y = (Integer)n.getProperties().get(NodePropDef.Y);
    				Integer y_span = (Integer)n.getProperties().get(NodePropDef.Y_SPAN);
    				// Children spanning several rows are left out, so they do not stretch a single
    				// row.
    				if (y.equals(i) && y_span.equals(1)){
        				tmp_unitSize = n.prefHeight(ref);
        				max_unitSize = Math.max(tmp_unitSize, max_unitSize);
    				}
    			}
    			unitSize = max_unitSize;
    			break;
    		default:
    			unitSize = 0;
    			break;
    		}  
    		
    		// Ratio entries subtract 0 here, so percentages are shares of what Fix and Pref rows
    		// leave, not of the whole height.
    		remain_dimension -= unitSize;
    		
    		unitSizeArray.add(unitSize);
    	}
    	
    	for(int i = 0; i < size; i++){
    		def = defArray.get(i);
    		
    		if ((def != null) && (def.getSizeType() == DefSize.Ratio)){
    			unitSize = (remain_dimension * def.getSize()) / 100.0;
    			unitSizeArray.set(i, unitSize);
    		}
    	}
    	
    	return unitSizeArray;
    }
    
    /**
     * Uses the same two passes as calcRowDimension for column widths, reading X, X_SPAN and
     * prefWidth, with ref passed as the height.
     */
    private ArrayList<Double> calcColumnDimension(ArrayList<DefSize> defArray, double dimension, double ref){
    	ArrayList<Double> unitSizeArray = new ArrayList<Double>();

    	double remain_dimension = dimension;
    	int size = defArray.size();
    	double unitSize = 0;
    	DefSize def = null;
    	
    	for(int i = 0; i < size; i++){
    		def = defArray.get(i);
    		
    		switch(def.getSizeType()){
    		case DefSize.Fix:
    			unitSize = def.getSize();
    			break;
    		case DefSize.Pref:
    			// 根据GridPane的布局模式，prefWidth应该是一个在x-index == i && x_span == 1 的Node集合中取最大值的过程
    			Node n = null;
    			Iterator<Node> it = this.getChildren().iterator();
    			double max_unitSize = 0;
    			double tmp_unitSize = 0;
    			while(it.hasNext()){
    				n = it.next();
    				Integer x = (Integer)n.getProperties().get(NodePropDef.X);
    				Integer x_span = (Integer)n.getProperties().get(NodePropDef.X_SPAN);
    				if (x.equals(i) && x_span.equals(1)){
        				tmp_unitSize = n.prefWidth(ref);
        				max_unitSize = Math.max(tmp_unitSize, max_unitSize);
    				}
    			}
    			unitSize = max_unitSize;
    			break;
    		default:
    			unitSize = 0;
    			break;
    		}    
    		
    		remain_dimension -= unitSize;
    		
    		unitSizeArray.add(unitSize);
    	}  
    	
    	for(int i = 0; i < size; i++){
    		def = defArray.get(i);
    		
    		if ((def != null) && (def.getSizeType() == DefSize.Ratio)){
    			unitSize = (remain_dimension * def.getSize()) / 100.0;
    			unitSizeArray.set(i, unitSize);
    		}
    	}
    	
    	return unitSizeArray;
    }
    
    /**
     * Turns sizes into start offsets, each being the sum of all earlier sizes plus one gap per
     * earlier entry; sizes [100, 150] with gap 10 give [0, 110].
     */
    private ArrayList<Double> calcMargin(ArrayList<Double> dimension_array, double gap){
    	ArrayList<Double> margin_array = new ArrayList<Double>();
    	
    	int size = dimension_array.size();
    	Double dimension = null;
    	Double pos = 0.0;
    	for(int i = 0; i < size; i++){
    		margin_array.add(pos);
    		
    		dimension = dimension_array.get(i);
    		pos += dimension;
    		
    		pos += gap;
    	}
    	return margin_array;
    }   
    
    /**
     * Sums span consecutive sizes from index and adds a gap between each pair, so index 0 and span
     * 2 over [100, 150] with gap 10 give 260. index + span must not exceed the list size.
     */
    private Double calcSpanDimension(ArrayList<Double> dimension_array, int index, int span, double gap){
    	Double spanSize = 0.0;
    	
    	for(int i = 0; i < span; i++){
    		spanSize += dimension_array.get(index + i);
    		
    		if (i > 0){
    			spanSize += gap;
    		}
    	}
    	
    	return spanSize;
    }    
    

    /**
     * Counts only Fix rows, the gaps between rows, and the top and bottom insets, while width is
     * ignored. Rows Fix 30 and Fix 40 with vgap 5 and no insets give 75.
     */
    @Override
    protected double computePrefHeight(double width) {

        double h = 0.0;
        Iterator<DefSize> it = rowArray.iterator();
        DefSize ds = null; 
        
        while (it.hasNext()){
        	ds = it.next();
        	
        	if (ds.getSizeType() == DefSize.Fix){
        		h += ds.getSize();
        	}
        }
        
        h += vgap * (rowArray.size() - 1);
        
        return getInsets().getTop() + h + getInsets().getBottom();
    }
    
    
    /**
     * Stored in the node's properties for layoutChildren to read; a node without it is placed at
     * the left of its area.
     */
    public static final void setHPos(Node node, HPos hPos){
    	node.getProperties().put(NodePropDef.H_POS, hPos);
    }
    
    /**
     * A node without a vertical position is placed at the top of its area.
     */
    public static final void setVPos(Node node, VPos vPos){
    	node.getProperties().put(NodePropDef.V_POS, vPos);
    }    
    
    
    @Override
    protected void layoutChildren() {

    	Insets insets = getInsets();
    	
    	double width = getWidth();
    	double height = getHeight();
    	
    	double top = insets.getTop();
    	double left = insets.getLeft();
    	double bottom = insets.getBottom();
    	double right = insets.getRight();
    	
    	double inside_width = width - left - right;
    	double inside_height = height - top - bottom;
    	
    	
    	// Gaps come out before sizing, so Ratio shares split only the space left between them; n
    	// rows or columns have n - 1 gaps.
    	if ((hgap > 0) && (!columnArray.isEmpty())){
    		inside_width -= (hgap * (columnArray.size() - 1));
    	}
    	
    	if ((vgap > 0) && (!rowArray.isEmpty())){
    		inside_height -= (vgap * (rowArray.size() - 1));
    	}
    	
        // The cross dimension is passed as ref, so preferred row heights are asked for with the
        // full inner width, not a column width.
        ArrayList<Double> row_dimension_array = calcRowDimension(rowArray, inside_height, inside_width);
        ArrayList<Double> column_dimension_array = calcColumnDimension(columnArray, inside_width, inside_height);
        
    	ArrayList<Double> row_margin_array = calcMargin(row_dimension_array, vgap);
    	ArrayList<Double> column_margin_array = calcMargin(column_dimension_array, hgap);
    	
    	
        // A zero margin lets the child's area be exactly the computed cell area.
        Insets 				insetsTmp = new Insets(0.0, 0.0, 0.0, 0.0);
        
        List<Node> childList = getChildren();
        
        Node child = null;
        Iterator<Node> it = childList.iterator();
        while(it.hasNext()){
        	child = it.next();
        	
        	Integer x = (Integer)child.getProperties().get(NodePropDef.X);
        	Integer y = (Integer)child.getProperties().get(NodePropDef.Y);
        	Integer x_span = (Integer)child.getProperties().get(NodePropDef.X_SPAN);
        	Integer y_span = (Integer)child.getProperties().get(NodePropDef.Y_SPAN);
        	HPos hPos = (HPos)child.getProperties().get(NodePropDef.H_POS);
        	VPos vPos = (VPos)child.getProperties().get(NodePropDef.V_POS);

        	if (hPos == null){
        		hPos = HPos.LEFT;
        	}

        	if (vPos == null){
        		vPos = VPos.TOP;
        	}
        	
        	// Offsets are relative to the content area, so the left and top insets are added back.
        	Double x_pos = column_margin_array.get(x) + left;
        	Double y_pos = row_margin_array.get(y) + top;
        	Double child_width = calcSpanDimension(column_dimension_array, x, x_span, hgap);
        	Double child_height = calcSpanDimension(row_dimension_array, y, y_span, vgap);

        	DefSize rowDef = rowArray.get(y);
        	
        	// A child confined to a hidden row is hidden, while one spanning several rows follows
        	// its own VISIBLE property. Because visibility is reset on every layout, a child must
        	// be hidden through the VISIBLE property, or the next layout shows it again.
        	if ((!rowDef.isVisible()) && (y_span.equals(1))){
        		child.setVisible(false);
        	} else {
				Boolean visible = (Boolean)child.getProperties().get(NodePropDef.VISIBLE);
				if ((visible != null) && (!visible)){
					child.setVisible(false);
				} else {
					child.setVisible(true);
				}        		
        	}

        	// Baseline offset is 0, and hPos and vPos choose where the child sits inside its
        	// spanned area.
        	layoutInArea(child, x_pos, y_pos, child_width, child_height, 0.0, insetsTmp, hPos, vPos);
        }
    }    
	
}
