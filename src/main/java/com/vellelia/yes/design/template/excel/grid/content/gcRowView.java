/*
 * Displays one grid row as a control whose children are cell views, one per content column, in
 * column order. The skin calls createCells once to build and style the children. updateContent
 * later restyles the same children for another row index, and the per-column update methods
 * restyle a single child found by column index. layoutChildren places every child at its column's
 * left edge minus the horizontal scroll position, gives a merged head the size of its whole merge
 * and collapses the cells it covers. insertColumnView and removeColumnView keep the child list in
 * step with the model's columns.
 */
package com.vellelia.yes.design.template.excel.grid.content;

import com.vellelia.yes.design.template.excel.grid.InDesignGrid;
import com.vellelia.yes.design.template.excel.grid.colors.ColorMap;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridCell;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridColumn;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridDisplay;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridModel;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridRow;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridSelectionModel;
import com.vellelia.yes.design.template.excel.i18n.StringTable;

import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.Skin;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;

public class gcRowView extends Labeled {

	private InDesignGrid grid = null;
	/**
	 * Model row shown by this view; it is -1 until the constructor sets it, and updateContent can
	 * move the view to another row.
	 */
	private int index = -1;
	
    /**
     * Last text and background colors parsed by updateContent; nothing else in this class reads
     * them.
     */
    Color fore = null;
    Color back = null;
	
	public gcRowView(InDesignGrid grid, int index) {
		this.grid = grid;
		this.index = index;
	}
	
	@Override
	protected Skin<?> createDefaultSkin() {
		return new gcRowViewSkin(this);
	}
	
	public void createCells() {
		// Clearing first lets a repeated call rebuild the row instead of appending a second set of
		// cell views.
		this.getChildren().clear();
	
		InDesignGridModel model = this.grid.getModel();
		InDesignGridSelectionModel selectionModel = this.grid.getSelectionModel();
		
		int columnCount = model.getContentColumnCount();
		
		for (int c = 0; c < columnCount; ++c) {
			gcCellView cellView = new gcCellView();
			
            InDesignGridCell cell = model.getCell(this.index, c);
            String cellValue = cell.getMetaObject().getDefinition();
            
            InDesignGridDisplay display = cell.getDisplay();
            
            // cells covered by a merge stay empty views
            if( cell.isMergedHead() || !cell.isMerged() ) {
                if ( display != null ) { 
                	cellView.updateBorder(cell);
                    
                    cellView.updateAlign(cell);
                    
                    String fontName = cell.ensureFont().getName();
                    
                    if (fontName != null) {
                    	// Builds an inline CSS string; a bold, non-italic cell gives weight bold
                    	// and style normal, because the enum names are lowercased.
                    	String fontNameStyle = "-fx-font-family: '" + fontName + "';";
                        String fontWeightStyle = "-fx-font-weight: "
                            + (cell.isBold() ? FontWeight.BOLD : FontWeight.NORMAL)
                                .toString().toLowerCase() + ";";
                        String fontStyleStyle = "-fx-font-style: "
                            + (cell.isItalic() ? FontPosture.ITALIC.toString()
                                .toLowerCase() : "normal") + ";";
                        
                        String fontSizerStyle = "-fx-font-size: " + cell.getFont().getSize() + ";";
                        cellView.setStyle(fontNameStyle + fontWeightStyle + fontSizerStyle + fontStyleStyle);
                    }
                    
                    // Wrap text is appended to the style just set, so it must come after the font
                    // style, which replaces the whole inline style.
                    String wrapTextStyle = "-fx-wrap-text: " + cell.isWrapText() + ";";
                    cellView.setStyle(cellView.getStyle() + wrapTextStyle);
                    
                    ColorMap cm = new ColorMap();
                    
                    String foreColor = cell.getForeColor();
                    // An empty text color name means black; any other name is looked up in the
                    // color map by that name.
                    if ( "".equals(foreColor) ) {
                    	cellView.setTextFill(Color.BLACK);
                    }
                    else {
                    	Color cellColor = cm.getStrColorMap().get(foreColor);
                    	cellView.setTextFill(cellColor);
                    }
                    
                    cellView.setText(cellValue);
                    
                    String backColor = cell.getBackColor();
                    Color back = cm.getStrColorMap().get(backColor);
                    cellView.setBackColor(back);
                }
                else {
                	String fontNameStyle = "-fx-font-family: '" + StringTable.getString("Grid", "SongTi") + "';";
                    String fontWeightStyle = "-fx-font-weight: normal;";
                    String fontStyleStyle = "-fx-font-style: normal;";
                    String fontSizerStyle = "-fx-font-size: 12;";
                    cellView.setStyle(fontNameStyle + fontWeightStyle + fontSizerStyle + fontStyleStyle);
                    cellView.setTextFill(Color.BLACK);
                    cell.setHAlign(1);
                    cell.setVAlign(1);
                    cellView.updateAlign(cell);
                    cellView.setText(cellValue);
                    cellView.createBorder(cell);
                }
            }
            
            // Selection is applied to every column, and the focus mark is requested only for a
            // selected cell.
            if( selectionModel.isSelected(this.index, c) ) {
            	cellView.select(true, selectionModel.isFocused(this.index, c));
            }
            else {
            	cellView.select(false, false);
            }
            
            this.getChildren().add(cellView);
		}
	}
	
	public void updateContent(int top, int bottom){
	}

	/**
	 * Reuses the existing children instead of rebuilding them, so the row must already hold at
	 * least as many cell views as there are content columns, or the list lookup throws.
	 */
	public void updateContent(int index) {
		this.index = index;
		InDesignGridModel model = this.grid.getModel();
		InDesignGridSelectionModel selectionModel = this.grid.getSelectionModel();

		int columnCount = model.getContentColumnCount();

		ObservableList<Node> gcCellViews = this.getChildren();
		for (int c = 0; c < columnCount; ++c) {
			gcCellView cellView = (gcCellView) gcCellViews.get(c);

			InDesignGridCell cell = model.getCell(this.index, c);
			String cellValue = cell.getMetaObject().getDefinition();

			InDesignGridDisplay display = cell.getDisplay();
			
			// Borders are refreshed for every cell, including cells covered by a merge. Text, font
			// and colors change only when the cell has display settings.
			cellView.updateBorder(cell);

			if(display != null){
				cellView.updateAlign(cell);

	            if (cell.getFont() != null) {
	            	String fontName = cell.getFont().getName();
	            	if (fontName != null) {
		            	String fontNameStyle = "-fx-font-family: '" + fontName + "';";
		                String fontWeightStyle = "-fx-font-weight: "
		                    + (cell.isBold() ? FontWeight.BOLD : FontWeight.NORMAL)
		                        .toString().toLowerCase() + ";";
		                String fontStyleStyle = "-fx-font-style: "
		                    + (cell.isItalic() ? FontPosture.ITALIC.toString()
		                        .toLowerCase() : "normal") + ";";
		                
		                String fontSizerStyle = "-fx-font-size: " + cell.getFont().getSize() + ";";
		                cellView.setStyle(fontNameStyle + fontWeightStyle + fontSizerStyle + fontStyleStyle);
		            }
	            }
	            
				String foreColor = cell.getForeColor();
				if ("".equals(foreColor)) {
					cellView.setTextFill(Color.BLACK);
				} else {
					// Unlike createCells, colors here are parsed as web color strings by
					// string2Color rather than looked up in the color map.
					fore = string2Color(foreColor);
					cellView.setTextFill(fore);
				}

				cellView.setText(cellValue);
				// Wrapping goes through the property here instead of the inline style.
				cellView.setWrapText(cell.isWrapText());
				
				String backColor = cell.getBackColor();
				back = string2Color(backColor);
				cellView.setBackColor(back);
			}
			
			if( selectionModel.isSelected(this.index, c) ) {
            	cellView.select(true, selectionModel.isFocused(this.index, c));
            }
            else {
            	cellView.select(false, false);
            }
		}
	}

	/**
	 * A cell with neither display settings nor a font gets both created on the model cell before
	 * its alignment is applied to the view.
	 */
	public void updateText(int colIndex, String text, InDesignGridCell cell) {
		ObservableList<Node> gcCellViews = this.getChildren();
		gcCellView cellView = (gcCellView) gcCellViews.get(colIndex);

		if (cell.getDisplay() == null && cell.getFont() == null) {
			cell.ensureDisplay().ensureFont();
		}

		cellView.setText(text);
		cellView.updateAlign(cell);
	}
	
	/**
	 * Refreshes the text and alignment of every cell in the row from the model. It loops over the
	 * model's column count, so the row needs a child for each of those columns.
	 */
	public void updateText() {
		InDesignGridModel model = this.grid.getModel();
		int colCount = model.getColumnCount();
		InDesignGridRow row = model.getRowAt(this.index);
		
		for (int c = 0; c < colCount; ++c) {
			InDesignGridCell cell = row.getCell(c);
			cell.ensureFont();

			gcCellView cv = (gcCellView) this.getChildren().get(c);
			cv.setText(cell.getMetaObject().getDefinition());
			cv.updateAlign(cell);
		}
	}
	
	public void updateAlign(int colIndex, InDesignGridCell cell) {
		ObservableList<Node> gcCellViews = this.getChildren();
		gcCellView cellView = (gcCellView) gcCellViews.get(colIndex);

		cellView.updateAlign(cell);
	}
	
	public void updateFontBold(int colIndex, InDesignGridCell cell) {
		ObservableList<Node> gcCellViews = this.getChildren();
		gcCellView cellView = (gcCellView) gcCellViews.get(colIndex);

		cellView.updateFont(cell);
	}
	
	public void updateFontName(int colIndex, String FontName, InDesignGridCell cell){
		ObservableList<Node> gcCellViews = this.getChildren();
		gcCellView cellView = (gcCellView) gcCellViews.get(colIndex);
		
		// Keeps the view's current font size and swaps only the family; updateFontSize below keeps
		// the family and swaps only the size.
		Font font = new Font(FontName, cellView.getFont().getSize());
		cellView.setFont(font);
		
	}
	
	public void updateFontSize(int colIndex, int FontSize, InDesignGridCell cell){
		ObservableList<Node> gcCellViews = this.getChildren();
		gcCellView cellView = (gcCellView) gcCellViews.get(colIndex);
          
		Font font = new Font(cellView.getFont().getName(), FontSize);
        cellView.setFont(font);
	}
	
	public void setWrapText(int colIndex, InDesignGridCell cell){
		ObservableList<Node> gcCellViews = this.getChildren();
		gcCellView cellView = (gcCellView) gcCellViews.get(colIndex);
		
		// Reads the display directly, so the cell must already have display settings.
		cellView.setWrapText(cell.getDisplay().isWrapText());
	}
	
	/**
	 * Rebuilds the font part of the inline style from the cell; a cell without display settings
	 * leaves the view unchanged.
	 */
	public void updateFont(int colIndex, InDesignGridCell cell) {
		ObservableList<Node> gcCellViews = this.getChildren();
		gcCellView cellView = (gcCellView) gcCellViews.get(colIndex);
		InDesignGridDisplay display = cell.getDisplay();
		
		if (display != null) {
			String fontName = cell.ensureFont().getName();
            if (fontName != null) {
            	String fontNameStyle = "-fx-font-family: '" + fontName + "';";
                String fontWeightStyle = "-fx-font-weight: "
                    + (cell.isBold() ? FontWeight.BOLD : FontWeight.NORMAL)
                        .toString().toLowerCase() + ";";
                String fontStyleStyle = "-fx-font-style: "
                    + (cell.isItalic() ? FontPosture.ITALIC.toString()
                        .toLowerCase() : "normal") + ";";
                String fontSizerStyle = "-fx-font-size: " + cell.getFont().getSize() + ";";
                cellView.setStyle(fontNameStyle + fontSizerStyle + fontWeightStyle + fontStyleStyle);
            }
		}
	}
	
	public void updateFontColor(int colIndex, String color) {
		ObservableList<Node> gcCellViews = this.getChildren();
		gcCellView cellView = (gcCellView) gcCellViews.get(colIndex);
		
		// Same rule as createCells: an empty name gives black, and other names go through the
		// color map.
		if ( "".equals(color) ) {
        	cellView.setTextFill(Color.BLACK);
        }
        else {
        	ColorMap cm = new ColorMap();
        	Color cellColor = cm.getStrColorMap().get(color);
        	cellView.setTextFill(cellColor);
        }
	}
	
	public void updateCellBorder(int colIndex, InDesignGridCell cell) {
		ObservableList<Node> gcCellViews = this.getChildren();
		gcCellView cellView = (gcCellView) gcCellViews.get(colIndex);
		cellView.updateBorder(cell);
	}
	
	public void updateBackColor(int colIndex, String color) {
		ObservableList<Node> gcCellViews = this.getChildren();
		gcCellView cellView = (gcCellView) gcCellViews.get(colIndex);
		
		// The background name is looked up in the color map with no special case for an empty
		// name.
		ColorMap cm = new ColorMap();
		Color backColor = cm.getStrColorMap().get(color);
		cellView.setBackColor(backColor);
	}
	
	/**
	 * Positions are relative to this row view, so every child sits at y 0 and at an x equal to its
	 * column's left edge minus the horizontal scroll position.
	 */
	@Override
    protected void layoutChildren() {
		InDesignGridModel model = this.grid.getModel();
		InDesignGridRow gridRow = model.getRowAt(this.index);
		int rowHeight = gridRow.getHeight();
		
		int xScrollPos = this.grid.getXScrollPos();
		ObservableList<Node> children = this.getChildren();
		
		int count = children.size();
		for(int c = 0; c < count; c++){
			gcCellView cellView = (gcCellView) children.get(c);
			InDesignGridColumn gridCol = model.getContentColumn(c);
			InDesignGridCell cell = model.getCell(this.index, c);
			
			if(cell.isMerged()){
				if( cell.isMergedHead() ) {
					int rowSpan = cell.getMergedRowSpan();
					int columnSpan = cell.getMergedColumnSpan();
					
					int left = gridCol.getLeft();
	                // The merge's right and bottom edges come from its last column and last row.
	                // With left 100 and a last-column right of 199, the width is 199 - 100 + 1 =
	                // 100, because both edges are inclusive pixels. The height spans all merged
	                // rows, so the head extends below this row.
	                int right = model.getColumnAt( c + columnSpan - 1 ).getRight();
	                int top = model.getRowAt( this.index ).getTop();
	                int bottom = model.getRowAt( this.index + rowSpan - 1 ).getBottom();
					
					cellView.resizeRelocate(gridCol.getLeft() - xScrollPos, 0, right - left + 1, bottom - top + 1);
				}
				else {
					// covered by a merged head: collapse to nothing
					cellView.resizeRelocate(gridCol.getLeft() - xScrollPos, 0, 0, 0);
				}
			}
			else {
				// An unmerged cell fills its column and the row height, again adding one for the
				// inclusive edges.
				cellView.resizeRelocate(gridCol.getLeft() - xScrollPos, 0, gridCol.getRight() - gridCol.getLeft() + 1, rowHeight + 1);
			}
		}
	}
	
	/**
	 * Columns left through right are both inclusive; the focus mark appears only on column
	 * focusIndex, and only when focusVisible is set.
	 */
	public void select(int left, int right, boolean focusVisible, int focusIndex) {
		ObservableList<Node> children = this.getChildren();
		for ( int c = left; c <= right; ++c ) {
			gcCellView cellView = (gcCellView)children.get(c);
			cellView.select(true, focusVisible && focusIndex == c);
		}
	}
	
	public void unselect(int left, int right) {
		ObservableList<Node> children = this.getChildren();
		for ( int c = left; c <= right; ++c ) {
			gcCellView cellView = (gcCellView)children.get(c);
			cellView.select(false, false);
		}
	}
	
	public void setText(int columnIndex, String text) {
		ObservableList<Node> children = this.getChildren();
		gcCellView cv = (gcCellView)children.get(columnIndex);
		cv.setText(text);
	}
	
	public gcCellView getCellView(int index) {
		ObservableList<Node> children = this.getChildren();
		return (gcCellView)children.get(index); 
	}
	
	/**
	 * The new view is blank and unstyled until one of the update methods fills it.
	 */
	public void insertColumnView(int index) {
		gcCellView cellView = new gcCellView();
		this.getChildren().add(index, cellView);
	}
	
	public void removeColumnView(int index) {
		this.getChildren().remove(index);
	}

	/**
	 * Null or empty gives null; anything else goes to Color.web, which accepts names and hex forms
	 * and throws IllegalArgumentException for text it cannot parse.
	 */
	private Color string2Color(String str) {
		if (str == null || str.isEmpty())
			return null;
		else
			return Color.web(str);
	}

	/**
	 * Mirrors the null case of string2Color: a null color gives an empty string.
	 */
	private String color2String(Color color) {
		if (color != null)
			return color.toString();
		else
			return "";
	}
}
