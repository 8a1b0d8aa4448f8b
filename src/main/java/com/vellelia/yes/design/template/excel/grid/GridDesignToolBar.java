/*
 * Builds a two-row formatting toolbar for a grid designer and turns each control action into a
 * command run through the site's doCmd. Each action handler reads the current cell rectangle
 * (left, top, right, bottom) or the focus row from the selection model of the grid that the
 * listener supplies. It builds the matching command with the listener as its first argument and
 * hands it to the site. Border style, border color and the last border placement are kept in
 * fields so later border commands reuse them. The public set...Selected, setForeColor and
 * setBackColor methods only change how controls look, while setNameValue and setSizeValue change
 * combo values and so reach the combo listeners.
 */
package com.vellelia.yes.design.template.excel.grid;

import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.template.excel.grid.cmd.InsertColumnCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.InsertRowCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.MergeCellCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.RemoveColumnCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.RemoveRowCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.SetAlignCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.SetBackColorCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.SetBorderCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.SetBorderColorCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.SetBorderStyleCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.SetFontBoldCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.SetFontFamilyCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.SetFontItalicCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.SetFontSizeCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.SetForeColorCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.SplitCellCmd;
import com.vellelia.yes.design.template.excel.grid.cmd.setWrapTextCmd;
import com.vellelia.yes.design.template.excel.grid.colors.ColorMap;
import com.vellelia.yes.design.template.excel.grid.model.InDesignGridSelectionModel;
import com.vellelia.yes.design.template.excel.i18n.StringTable;
import com.vellelia.yes.design.template.excel.test.workspace2.pane.ExcelTemplateEditor;
import com.vellelia.yes.design.template.excel.theme.ThemeReader;
import com.vellelia.yes.fxwd.picker.EnColorPicker;
import com.vellelia.yigo.meta.exceltemplate.MetaExcelRow;
import com.vellelia.yigo.tools.ve.VE;

import java.util.Arrays;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Separator;
import javafx.scene.control.SplitMenuButton;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;

import org.apache.poi.ss.usermodel.IndexedColors;

/**
 * A GridPane with one full-width column that holds the general toolbar in row 0 and the grid
 * toolbar in row 1.
 */
public class GridDesignToolBar extends GridPane {

	private ExcelTemplateEditor editor = null;
	/**
	 * Holds the font family and size combos, the font and background color menus, and the bold,
	 * italic and wrap buttons; initGeneralToolBar fills it.
	 */
	private ToolBar generalToolBar = null;
	
	/**
	 * Holds the row and column buttons, merge and split, alignment, line style, border color and
	 * border placement controls; initGridToolBar fills it.
	 */
	private ToolBar gridToolBar = null;
	
	private VE ve = null;
	
	/**
	 * Receives every command built here through doCmd; the toolbar never edits the grid itself.
	 */
	private IGridDesignSite site = null;
	/**
	 * Supplies the grid whose selection model gives every command its cell range, the
	 * isEnableEvent gate read by the font combos, and the first argument passed to each command.
	 */
	private IInDesignGridListener listener = null;
	
	private HBox box = null;
	/**
	 * Both ToolBars and the column constraint are created before the init methods run, because
	 * those methods add their items straight into generalToolBar and gridToolBar.
	 */
	public GridDesignToolBar(VE ve,IGridDesignSite site,IInDesignGridListener listener){
		this.ve = ve;
		this.listener = listener;
		this.site = site;
		
		// Style class hook for the whole pane; the "general" and "grid" classes below let
		// stylesheets target each row separately.
		this.getStyleClass().add("tool-pane");
		
		generalToolBar = new ToolBar();
		generalToolBar.getStyleClass().add("general");
		gridToolBar = new ToolBar();
		gridToolBar.getStyleClass().add("grid");
		// A 100 percent column width makes each toolbar span the whole pane instead of its
		// preferred width.
		ColumnConstraints c1 = new ColumnConstraints();
		c1.setPercentWidth(100);
		this.getColumnConstraints().add(c1);
		
		initGeneralToolBar();
		initGridToolBar();
		
		this.add(generalToolBar, 0, 0, 1, 1);
		this.add(gridToolBar, 0, 1, 1, 1);
	}
	
	/**
	 * Reads the top and bottom rows of the current selection, asks the builder for a command over
	 * that row span with the given context, and sends it to the site. No isValid check is made
	 * here, so builders receive the raw indices.
	 */
	private void doRowSelectionCmd(IRowSelectionCmdBuilder builder,Object context)
	{
		InDesignGrid grid = listener.getGrid();
		InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
		int topIndex = selectionModel.getTop();
		int buttomIndex = selectionModel.getBottom();
		
		ICmd cmd = builder.create(context,grid, topIndex, buttomIndex);
		this.site.doCmd(cmd);
	}
	/**
	 * Kept as fields so setNameValue, setSizeValue and the selected-state setters can reach the
	 * controls after construction.
	 */
	private ComboBox<String> fontNameComboBox = null;
	private ComboBox<Integer> fontSizeComboBox = null;
	private Button boldButton = null;
	private Button italicButton = null;
	private Button wrapTextButton = null;
	private EnColorPicker backColorPicker = null;
	
	
	private Button appendRowBtn = null;
	private Button insertRowBtn = null;
	private Button deleteRowBtn = null;
	
	private Button appendColumnBtn = null;
	private Button insertColumnBtn = null;
	private Button deleteColumnBtn = null;
	private Button mergeCellBtn = null;
	private Button splitCellBtn = null;
	
	/**
	 * The six alignment buttons are kept so the set...Selected methods can toggle their highlight.
	 */
	private Button leftAlignBtn = null;
	private Button centerAlignBtn = null;
	private Button rightAlignBtn = null;
	private Button topAlignBtn = null;
	private Button vCenterAlignBtn = null;
	private Button bottomAlignBtn = null;
	
	private Image cell_full_border_image = null;
	private Image cell_no_border_image = null;
	private Image cell_full_out_border_image = null;
	private Image cell_left_out_border_image = null;
	private Image cell_right_out_border_image = null;
	private Image cell_top_out_border_image = null;
	private Image cell_bottom_out_border_image = null;
	private Image cell_left_border_image = null;
	private Image cell_right_border_image = null;
	private Image cell_top_border_image = null;
	private Image cell_bottom_border_image = null;
	private Image bold_image = null;
	private Image italic_image = null;
	private Image wrapText_image = null;
	
	private SplitMenuButton borderMenu = null;
	/**
	 * Last placement option chosen from borderMenu, a code from 0 to 10 in menu order. It starts
	 * at 0 (full border) to match the menu's initial image, and the main part of borderMenu
	 * reapplies it.
	 */
	private int borderOpt = 0;
	private SplitMenuButton rowTypeMenu = null;
	private SplitMenuButton cellTypeMenu = null;
	private SplitMenuButton lineStyleList = null;
	
	
	private Image border_none_image = null;
	private Image border_styleThin = null;
	private Image border_style_dashed = null;
	private Image border_style_medium = null;
	private Image border_style_double = null;
	private Image border_style_Hair = null;
	private Image border_style_Thick= null;
	private Image border_style7_image = null;
	private Background background = null;
	
	/**
	 * Current line style code sent with every border, style and color command; it stays 0 until a
	 * style item is chosen. The codes by menu item are none 0, thin 2, dashed 4, double 1, hair 5,
	 * medium 3 and thick 6.
	 */
	private int borderStyle = 0;
	private EnColorPicker borderColorPicker = null;
	private SplitMenuButton fontcolorMenu = null;
	private SplitMenuButton backColorMenu = null;
	private SplitMenuButton borderColorMenu = null;
	/**
	 * Name of the last border color picked. It is null until an item of borderColorMenu is chosen,
	 * and until then it is passed as null to SetBorderCmd and SetBorderStyleCmd.
	 */
	private String borderColor = null;
	/**
	 * Builds the general row in display order: family combo, size combo, font color menu,
	 * background color menu, bold, italic and wrap text, then a separator.
	 */
	private void initGeneralToolBar(){
		
		fontNameComboBox = new ComboBox<String>();
		fontNameComboBox.setPrefWidth(150);
		// Font.getFamilies lists the font families installed on the running machine, so the
		// choices differ from one platform to another.
		java.util.List<String> families = Font.getFamilies();
		fontNameComboBox.getItems().addAll(families);
		// Listens to the selected index rather than the value, then maps the index back to a
		// family name through the items list.
		fontNameComboBox.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				// When isEnableEvent is false the change is ignored, so a caller that turns events
				// off can call setNameValue without issuing a font command.
				if(listener.isEnableEvent()){
					int index = newValue.intValue();
					// newValue is the new index, and get(index) turns it into the family name; for
					// example, index 3 gives the fourth listed family.
					String fontFamily = fontNameComboBox.getItems().get(index);
					InDesignGrid grid = listener.getGrid();
					InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
					// Without a valid selection nothing is sent, although the chosen name stays
					// shown in the combo.
					if(selectionModel.isValid()){
						int left = selectionModel.getLeft();
						int top = selectionModel.getTop();
						int right = selectionModel.getRight();
						int bottom = selectionModel.getBottom();
						// The command gets the whole rectangle. For example, selecting columns 1
						// to 3 of rows 2 to 4 sends left 1, top 2, right 3 and bottom 4.
						SetFontFamilyCmd cmd = new SetFontFamilyCmd(listener, left, top, right, bottom, fontFamily);
						site.doCmd(cmd);
					}
				}
			}
		});
		generalToolBar.getItems().add(fontNameComboBox);
		
		
		fontSizeComboBox = new ComboBox<Integer>();
		fontSizeComboBox.setPrefWidth(60);
		// Fixed list of sizes with 72 as the largest, so every entry fits in the short that
		// SetFontSizeCmd takes.
		Integer[] tmpSizes = new Integer[]{8,9,10,12,14,16,18,20,22,24,26,28,36,48,72};
		fontSizeComboBox.getItems().addAll(Arrays.asList(tmpSizes));
		fontSizeComboBox.getSelectionModel().selectedIndexProperty().addListener(new ChangeListener<Number>() {
			@Override
			public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
				if(listener.isEnableEvent()){
					int index = newValue.intValue();
					// Same index-to-item lookup as the family combo; the Integer item unboxes to
					// the size.
					int fontSize = fontSizeComboBox.getItems().get(index);
					InDesignGrid grid = listener.getGrid();
					InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
					if(selectionModel.isValid()){
						int left = selectionModel.getLeft();
						int top = selectionModel.getTop();
						int right = selectionModel.getRight();
						int bottom = selectionModel.getBottom();
						// Narrowing is lossless for these values; for example, choosing 14 sends
						// (short)14.
						short font = (short)fontSize;
						SetFontSizeCmd cmd = new SetFontSizeCmd(listener, left, top, right, bottom, font);
						site.doCmd(cmd);
					}
				}
			}
		});
		generalToolBar.getItems().add(fontSizeComboBox);
		// Starting face of the font color menu: a white rectangle 20 by 10.
		Rectangle r = new Rectangle(20,10);
        Color c = Color.WHITE;  
        fontcolorMenu = new SplitMenuButton ();
        r.setFill(c);
        fontcolorMenu.setGraphic(r);
        fontcolorMenu.setOnAction(new EventHandler<ActionEvent>() {  
            
            @Override  
            public void handle(ActionEvent event) 
            {  
            }  
        });  
        
		// Builds one item per color. The loop bound comes from getColorMap, while the names and
		// enum values come from getIndexedColorMap at the same index, so the two lists must be
		// parallel and the indexed list at least as long. Each item shows the enum name beside a
		// swatch of the matching Color.
		for(int i=0;i<ColorMap.getColorMap().size();i++){
			String colorName = ColorMap.getIndexedColorMap().get(i).toString();
			Rectangle rect = new Rectangle(20,10);
			MenuItem item = new MenuItem(colorName);
			Color color = ColorMap.getColorMap().get(i);
			// Each iteration captures its own effectively final rectangle and enum value, so each
			// item's handler acts on its own color.
			IndexedColors colors = ColorMap.getIndexedColorMap().get(i);
			rect.setFill(color);
			item.setGraphic(rect);
			item.setOnAction(new EventHandler<ActionEvent>() {  
	            
	            @Override  
	            public void handle(ActionEvent event) 
	            {  
	            	// The picked item's swatch becomes the menu face, then setforeColor sends the
	            	// enum constant's toString, such as "RED" for IndexedColors.RED.
	            	fontcolorMenu.setGraphic(rect);
	                setforeColor(colors.toString());
	            }  
	        });  
			fontcolorMenu.getItems().add(item);
		}
		
		generalToolBar.getItems().add(fontcolorMenu);
		
		
		
		
		// Built the same way as the font color menu, but its items go through setbackColor and
		// SetBackColorCmd.
		backColorMenu = new SplitMenuButton ();  
        
        r.setFill(c);  
        backColorMenu.setGraphic(r);  
        backColorMenu.setOnAction(new EventHandler<ActionEvent>() {  
            
            @Override  
            public void handle(ActionEvent event) 
            {  
            }  
        });  
        // Same parallel-list rule as the font color loop: index i of getColorMap and index i of
        // getIndexedColorMap must describe one color.
        for(int i=0;i<ColorMap.getColorMap().size();i++){
        	String colorName = ColorMap.getIndexedColorMap().get(i).toString();
        	Rectangle rect = new Rectangle(20,10);
        	MenuItem item = new MenuItem(colorName);
        	Color color = ColorMap.getColorMap().get(i);
        	IndexedColors colors = ColorMap.getIndexedColorMap().get(i);
        	rect.setFill(color);
        	item.setGraphic(rect);
        	item.setOnAction(new EventHandler<ActionEvent>() {  
            
	            @Override  
	            public void handle(ActionEvent event) 
	            {
	            	backColorMenu.setGraphic(rect);
	                setbackColor(colors.toString());
	            }  
	        	});  
	        backColorMenu.getItems().add(item);
        }
			
		generalToolBar.getItems().add(backColorMenu);
		
		// The bold and italic images come from the theme through ThemeReader, while the wrap
		// button shows plain text instead.
		bold_image = ThemeReader.loadImage("bold.png");
		boldButton = new Button();
		boldButton.setGraphic(new ImageView(bold_image));
		// Tooltip text comes from StringTable under the group "Grid", so the labels follow the
		// loaded string table.
		boldButton.setTooltip(new Tooltip(StringTable.getString("Grid", "Bold")));
		boldButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = listener.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
				// bold becomes true whenever a valid selection exists, so each press asks for
				// bold; the button's highlight is set separately by setBoldSelected.
				boolean bold = false;
				if(selectionModel.isValid()){
					int left = selectionModel.getLeft();
					int top = selectionModel.getTop();
					int right = selectionModel.getRight();
					int bottom = selectionModel.getBottom();
					bold = true;
					SetFontBoldCmd cmd = new SetFontBoldCmd(listener, left, top, right, bottom, bold);
					site.doCmd(cmd);
				}
			}
		});
		generalToolBar.getItems().add(boldButton);
		italic_image = ThemeReader.loadImage("italic.png");
		italicButton = new Button();
		italicButton.setGraphic(new ImageView(italic_image));
		italicButton.setTooltip(new Tooltip(StringTable.getString("Grid", "Italic")));
		italicButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = listener.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
				// Same pattern as bold: each press with a valid selection sends italic true.
				boolean italic = false;
				if(selectionModel.isValid()){
					int left = selectionModel.getLeft();
					int top = selectionModel.getTop();
					int right = selectionModel.getRight();
					int bottom = selectionModel.getBottom();
					italic = true;
					SetFontItalicCmd cmd = new SetFontItalicCmd(listener, left, top, right, bottom, italic);
					site.doCmd(cmd);
				}
			}
		});
		generalToolBar.getItems().add(italicButton);
		wrapTextButton = new Button("WrapText");
		wrapTextButton.setTooltip(new Tooltip(StringTable.getString("Grid", "WrapText")));
		wrapTextButton.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = listener.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
				// Sends wrapText true for the selected rectangle; with no valid selection nothing
				// happens.
				boolean wrapText = false;
				if(selectionModel.isValid()){
					int left = selectionModel.getLeft();
					int top = selectionModel.getTop();
					int right = selectionModel.getRight();
					int bottom = selectionModel.getBottom();
					wrapText = true;
					setWrapTextCmd cmd = new setWrapTextCmd(listener, left, top, right, bottom, wrapText);
					site.doCmd(cmd);
				}
			}
		});
		generalToolBar.getItems().add(wrapTextButton);
		// The separator closes the general row.
		generalToolBar.getItems().add(new Separator());
	}
	
	/**
	 * Display only: replaces the font color menu face with a new swatch filled from getStrColorMap
	 * by name. No command is sent and null leaves the face unchanged. A name that the map lacks
	 * gives a rectangle with no fill.
	 */
	public void setForeColor(String foreColor)
	{
		
		if(foreColor!=null){
        	Rectangle rect = new Rectangle(20,10);
        	Color color = ColorMap.getStrColorMap().get(foreColor);
        	rect.setFill(color);
        	fontcolorMenu.setGraphic(rect);
		}
	}
	/**
	 * Command path for font color: sends SetForeColorCmd for a valid selection, then calls
	 * setForeColor so the menu face shows the name even when nothing was selected. This method and
	 * setForeColor differ only in letter case.
	 */
	public void setforeColor(String foreColor)
    {
    	InDesignGrid grid = listener.getGrid();
		InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
		if(selectionModel.isValid()){
			int left = selectionModel.getLeft();
			int top = selectionModel.getTop();
			int right = selectionModel.getRight();
			int bottom = selectionModel.getBottom();
			SetForeColorCmd cmd = new SetForeColorCmd(listener, left, top, right, bottom, foreColor);
			site.doCmd(cmd);
		}
		setForeColor(foreColor);
    }
    /**
     * Display-only counterpart of setbackColor; null is ignored and nothing is sent.
     */
    public void setBackColor(String backColor)
    {
    	if(backColor!=null){
        	Rectangle rect = new Rectangle(20,10);
        	Color color = ColorMap.getStrColorMap().get(backColor);
        	rect.setFill(color);
        	backColorMenu.setGraphic(rect);
		}
    }
    /**
     * Sends SetBackColorCmd over a valid selection, then updates the menu face through
     * setBackColor in either case.
     */
    public void setbackColor(String backColor)
    {
    	InDesignGrid grid = listener.getGrid();
		InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
		if(selectionModel.isValid()){
			int left = selectionModel.getLeft();
			int top = selectionModel.getTop();
			int right = selectionModel.getRight();
			int bottom = selectionModel.getBottom();
			SetBackColorCmd cmd = new SetBackColorCmd(listener, left, top, right, bottom, backColor);
			site.doCmd(cmd);
		}
		setBackColor(backColor);
    }
	/**
	 * Applies one placement code (0 to 10) over the selection rectangle, together with the current
	 * borderStyle and borderColor fields. Unlike the font handlers, it makes no isValid check.
	 */
	private void setBorder(int optFlag){
		InDesignGrid grid = listener.getGrid();
		InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
		int left = selectionModel.getLeft();
		int top = selectionModel.getTop();
		int right = selectionModel.getRight();
		int bottom = selectionModel.getBottom();
		// The same code gives different results as the fields change between calls; for example,
		// option 0 after choosing thick sends style 6.
		SetBorderCmd cmd = new SetBorderCmd(listener, left, top, right, bottom,optFlag,borderStyle, borderColor);
		site.doCmd(cmd);
	}
	
	/**
	 * Reads the field this.borderStyle, not the parameter. Each caller in initGridToolBar assigns
	 * the field just before calling, so both hold the same code.
	 */
	private void setBorderStyle(int borderStyle){
		InDesignGrid grid = listener.getGrid();
		InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
		int left = selectionModel.getLeft();
		int top = selectionModel.getTop();
		int right = selectionModel.getRight();
		int bottom = selectionModel.getBottom();
		SetBorderStyleCmd cmd = new SetBorderStyleCmd(listener, left, top, right, bottom,this.borderStyle, borderColor);
		site.doCmd(cmd);
	}
	/**
	 * Stores the color first so later setBorder and setBorderStyle calls carry it, then sends
	 * SetBorderColorCmd with that color and the current style.
	 */
	private void setBorderColor(String borderColor){
		this.borderColor = borderColor;
		InDesignGrid grid = listener.getGrid();
		InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
		int left = selectionModel.getLeft();
		int top = selectionModel.getTop();
		int right = selectionModel.getRight();
		int bottom = selectionModel.getBottom();
		SetBorderColorCmd cmd = new SetBorderColorCmd(listener, left, top, right, bottom,borderColor,borderStyle);
		site.doCmd(cmd);
	}
	/**
	 * Loads the theme images first, then adds controls in display order: append, insert and delete
	 * row; append, insert and delete column; merge and split; six alignment buttons; the line
	 * style menu; the border color label and menu; and the border placement menu.
	 */
	private void initGridToolBar(){
		
		cell_full_border_image = ThemeReader.loadImage("cell_full_border.png");
		cell_no_border_image = ThemeReader.loadImage("cell_no_border.png");
		cell_full_out_border_image = ThemeReader.loadImage("cell_full_out_border.png");
		cell_left_out_border_image = ThemeReader.loadImage("cell_left_out_border.png");
		cell_right_out_border_image = ThemeReader.loadImage("cell_right_out_border.png");
		cell_top_out_border_image = ThemeReader.loadImage("cell_top_out_border.png");
		cell_bottom_out_border_image = ThemeReader.loadImage("cell_bottom_out_border.png");
		cell_left_border_image = ThemeReader.loadImage("cell_left_border.png");
		cell_right_border_image = ThemeReader.loadImage("cell_right_border.png");
		cell_top_border_image = ThemeReader.loadImage("cell_top_border.png");
		cell_bottom_border_image = ThemeReader.loadImage("cell_bottom_border.png");
		
		border_none_image = ThemeReader.loadImage("border_none.png");
		border_styleThin = ThemeReader.loadImage("border_styleThin.png");
		border_style_dashed = ThemeReader.loadImage("border_style_dashed.png");
		border_style_medium = ThemeReader.loadImage("border_style_medium.png");
		border_style_double = ThemeReader.loadImage("border_style_double.png");
		border_style_Hair = ThemeReader.loadImage("border_style_Hair.png");
		border_style_Thick= ThemeReader.loadImage("border_style_Thick.png");
		
		appendRowBtn = new Button();
		// setId gives each button an id that stylesheets can match, such as #append-row; this code
		// sets no graphic or text on these buttons.
		appendRowBtn.setId("append-row");
		appendRowBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "AppendRow")));
		appendRowBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// Append passes row -1, while insert passes the focus row; the command receives
				// the two as different indices.
				InsertRowCmd cmd = new InsertRowCmd(listener, -1);
				site.doCmd(cmd);
			}
		});
		gridToolBar.getItems().add(appendRowBtn);
		
		insertRowBtn = new Button();
		insertRowBtn.setId("insert-row");
		insertRowBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "InsertRow")));
		insertRowBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = listener.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
				// Uses the focus row rather than the top of the rectangle, and makes no validity
				// check.
				int focusRow = selectionModel.getFocusRow();
				InsertRowCmd cmd = new InsertRowCmd(listener, focusRow);
				site.doCmd(cmd);
			}
		});
		gridToolBar.getItems().add(insertRowBtn);
		
		deleteRowBtn = new Button();
		deleteRowBtn.setId("delete-row");
		deleteRowBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "DeleteRow")));
		deleteRowBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = listener.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
				int top = selectionModel.getTop();
				int bottom = selectionModel.getBottom();
				// A -1 in top or bottom means no row range, and nothing is sent; otherwise rows
				// top through bottom go to RemoveRowCmd.
				if(top!=-1 && bottom!=-1){		
					RemoveRowCmd cmd = new RemoveRowCmd(listener, top,bottom);
					site.doCmd(cmd);
				}
			}
		});
		gridToolBar.getItems().add(deleteRowBtn);
		
		appendColumnBtn = new Button();
		appendColumnBtn.setId("append-column");
		appendColumnBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "AppendColumn")));
		appendColumnBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// Column -1 requests an append, as it does for rows.
				InsertColumnCmd cmd = new InsertColumnCmd(listener, -1);
				site.doCmd(cmd);
			}
		});
		gridToolBar.getItems().add(appendColumnBtn);
		
		insertColumnBtn = new Button();
		insertColumnBtn.setId("insert-column");
		insertColumnBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "InsertColumn")));
		insertColumnBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = listener.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
				// Inserts at the leftmost selected column, and only when the selection is valid.
				if(selectionModel.isValid()){
					int left = selectionModel.getLeft();
					InsertColumnCmd cmd = new InsertColumnCmd(listener, left);
					site.doCmd(cmd);
				}
			}
		});
		gridToolBar.getItems().add(insertColumnBtn);
		
		deleteColumnBtn = new Button();
		deleteColumnBtn.setId("delete-column");
		deleteColumnBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "DeleteColumn")));
		deleteColumnBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = listener.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
				if(selectionModel.isValid()){
					int left = selectionModel.getLeft();
					int right = selectionModel.getRight();
					// A second guard on top of isValid: both column ends must differ from -1.
					if(left!=-1 && right!=-1){
						RemoveColumnCmd cmd = new RemoveColumnCmd(listener, left ,right);
						site.doCmd(cmd);
					}
				}
			}
		});
		gridToolBar.getItems().add(deleteColumnBtn);
		
		mergeCellBtn = new Button();
		mergeCellBtn.setId("merge-cell");
		mergeCellBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "MergeCell")));
		mergeCellBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = listener.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
				int left = selectionModel.getLeft();
				int top = selectionModel.getTop();
				int right = selectionModel.getRight();
				int bottom = selectionModel.getBottom();
				// Merge and split both take the raw rectangle with no validity check.
				MergeCellCmd cmd = new MergeCellCmd(listener, left, top, right, bottom);
				site.doCmd(cmd);
			}
		});
		gridToolBar.getItems().add(mergeCellBtn);
		
		splitCellBtn = new Button();
		splitCellBtn.setId("split-cell");
		splitCellBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "SplitCell")));
		splitCellBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = listener.getGrid();
				InDesignGridSelectionModel selectionModel = grid.getSelectionModel();
				int left = selectionModel.getLeft();
				int top = selectionModel.getTop();
				int right = selectionModel.getRight();
				int bottom = selectionModel.getBottom();
				SplitCellCmd cmd = new SplitCellCmd(listener, left, top, right, bottom);
				site.doCmd(cmd);
			}
		});
		gridToolBar.getItems().add(splitCellBtn);
		
		leftAlignBtn = new Button();
		leftAlignBtn.setId("left-align");
		leftAlignBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "LeftAlign")));
		leftAlignBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = listener.getGrid();
				InDesignGridSelectionModel selectionModel =grid.getSelectionModel();
				int left = selectionModel.getLeft();
				int top = selectionModel.getTop();
				int right = selectionModel.getRight();
				int bottom = selectionModel.getBottom();
				// Alignment codes used by the six buttons are left 0, center 1, right 2, top 3,
				// vertical center 4 and bottom 5. All six send SetAlignCmd over the same
				// rectangle.
				SetAlignCmd cmd = new SetAlignCmd(listener, left, top, right, bottom, 0);
				site.doCmd(cmd);
			}
		});
		gridToolBar.getItems().add(leftAlignBtn);
		
		centerAlignBtn = new Button();
		centerAlignBtn.setId("center-align");
		centerAlignBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "CenterAlign")));
		centerAlignBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = listener.getGrid();
				InDesignGridSelectionModel selectionModel =grid.getSelectionModel();
				int left = selectionModel.getLeft();
				int top = selectionModel.getTop();
				int right = selectionModel.getRight();
				int bottom = selectionModel.getBottom();
				SetAlignCmd cmd = new SetAlignCmd(listener, left, top, right, bottom, 1);
				site.doCmd(cmd);
			}
		});
		gridToolBar.getItems().add(centerAlignBtn);

		rightAlignBtn = new Button();
		rightAlignBtn.setId("right-align");
		rightAlignBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "RightAlign")));
		rightAlignBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = listener.getGrid();
				InDesignGridSelectionModel selectionModel =grid.getSelectionModel();
				int left = selectionModel.getLeft();
				int top = selectionModel.getTop();
				int right = selectionModel.getRight();
				int bottom = selectionModel.getBottom();
				SetAlignCmd cmd = new SetAlignCmd(listener, left, top, right, bottom, 2);
				site.doCmd(cmd);
			}
		});
		gridToolBar.getItems().add(rightAlignBtn);
		
		topAlignBtn = new Button();
		topAlignBtn.setId("top-align");
		topAlignBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "TopAlign")));
		topAlignBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = listener.getGrid();
				InDesignGridSelectionModel selectionModel =grid.getSelectionModel();
				int left = selectionModel.getLeft();
				int top = selectionModel.getTop();
				int right = selectionModel.getRight();
				int bottom = selectionModel.getBottom();
				SetAlignCmd cmd = new SetAlignCmd(listener, left, top, right, bottom, 3);
				site.doCmd(cmd);
			}
		});
		gridToolBar.getItems().add(topAlignBtn);
		
		vCenterAlignBtn = new Button();
		vCenterAlignBtn.setId("vcenter-align");
		vCenterAlignBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "VCenterAlign")));
		vCenterAlignBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = listener.getGrid();
				InDesignGridSelectionModel selectionModel =grid.getSelectionModel();
				int left = selectionModel.getLeft();
				int top = selectionModel.getTop();
				int right = selectionModel.getRight();
				int bottom = selectionModel.getBottom();
				SetAlignCmd cmd = new SetAlignCmd(listener, left, top, right, bottom, 4);
				site.doCmd(cmd);
			}
		});
		gridToolBar.getItems().add(vCenterAlignBtn);
		
		bottomAlignBtn = new Button();
		bottomAlignBtn.setId("bottom-align");
		bottomAlignBtn.setTooltip(new Tooltip(StringTable.getString("Grid", "BottomAlign")));
		bottomAlignBtn.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				InDesignGrid grid = listener.getGrid();
				InDesignGridSelectionModel selectionModel =grid.getSelectionModel();
				int left = selectionModel.getLeft();
				int top = selectionModel.getTop();
				int right = selectionModel.getRight();
				int bottom = selectionModel.getBottom();
				SetAlignCmd cmd = new SetAlignCmd(listener, left, top, right, bottom, 5);
				site.doCmd(cmd);
			}
		});
		gridToolBar.getItems().add(bottomAlignBtn);
		// Each item of the line style menu sets the borderStyle field, puts its own image on the
		// menu face, then sends SetBorderStyleCmd. The items appear as none, thin, dashed, double,
		// hair, medium and thick, but their codes are 0, 2, 4, 1, 5, 3 and 6.
		lineStyleList = new SplitMenuButton();
		
		// The face starts as "none", which matches borderStyle's initial 0.
		lineStyleList.setGraphic(new ImageView(border_none_image));
		MenuItem borderNoneItem = new MenuItem("",new ImageView(border_none_image));
		borderNoneItem.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// The field is assigned before the call because setBorderStyle reads
				// this.borderStyle.
				borderStyle = 0;
				lineStyleList.setGraphic(new ImageView(border_none_image));
				setBorderStyle(borderStyle);
			}
		});
		lineStyleList.getItems().add(borderNoneItem);	
		MenuItem borderStyleThin = new MenuItem("",new ImageView(border_styleThin));
		borderStyleThin.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				borderStyle = 2;
				lineStyleList.setGraphic(new ImageView(border_styleThin));
				setBorderStyle(borderStyle);
			}
		});
		lineStyleList.getItems().add(borderStyleThin);	
		
		MenuItem borderStyleDashed = new MenuItem("",new ImageView(border_style_dashed));
		borderStyleDashed.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				borderStyle = 4;
				lineStyleList.setGraphic(new ImageView(border_style_dashed));
				setBorderStyle(borderStyle);
			}
		});
		lineStyleList.getItems().add(borderStyleDashed);	
		
		MenuItem borderStyleDouble = new MenuItem("",new ImageView(border_style_double));
		borderStyleDouble.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// Double is code 1 although it is listed fourth; the code, not the menu position,
				// is what gets sent.
				borderStyle = 1;
				lineStyleList.setGraphic(new ImageView(border_style_double));
				setBorderStyle(borderStyle);
			}
		});
		lineStyleList.getItems().add(borderStyleDouble);	
		
		MenuItem borderStyleHair = new MenuItem("",new ImageView(border_style_Hair));
		borderStyleHair.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				borderStyle = 5;
				lineStyleList.setGraphic(new ImageView(border_style_Hair));
				setBorderStyle(borderStyle);
			}
		});
		lineStyleList.getItems().add(borderStyleHair);	
		
		MenuItem borderStyleMedium = new MenuItem("",new ImageView(border_style_medium));
		borderStyleMedium.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				borderStyle = 3;
				lineStyleList.setGraphic(new ImageView(border_style_medium));
				setBorderStyle(borderStyle);
			}
		});
		lineStyleList.getItems().add(borderStyleMedium);	
		MenuItem borderStyleThick = new MenuItem("",new ImageView(border_style_Thick));
		borderStyleThick.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				borderStyle = 6;
				lineStyleList.setGraphic(new ImageView(border_style_Thick));
				setBorderStyle(borderStyle);
			}
		});
		lineStyleList.getItems().add(borderStyleThick);	
		gridToolBar.getItems().add(lineStyleList);
		
		// The label text comes from StringTable key "CellBorderColor" and sits just before the
		// border color menu.
		gridToolBar.getItems().add(new Label(StringTable.getString("Grid", "CellBorderColor")));
		// A separate white swatch for the border color menu face.
		Rectangle r = new Rectangle(20,10);
        Color c = Color.WHITE;  
        borderColorMenu = new SplitMenuButton ();
       
        r.setFill(c);  
        borderColorMenu.setGraphic(r);
        borderColorMenu.setOnAction(new EventHandler<ActionEvent>() {  
            
            @Override  
            public void handle(ActionEvent event) 
            {  
            }
        });
        
		// Same parallel-list rule as the general row. Picking an item stores its name in
		// borderColor through setBorderColor, so later border and style commands reuse it.
		for(int i=0;i<ColorMap.getColorMap().size();i++){
			String colorName = ColorMap.getIndexedColorMap().get(i).toString();
			Rectangle rect = new Rectangle(20,10);
			MenuItem item = new MenuItem(colorName);
			Color color = ColorMap.getColorMap().get(i);
			IndexedColors colors = ColorMap.getIndexedColorMap().get(i);
			rect.setFill(color);
			item.setGraphic(rect);
			item.setOnAction(new EventHandler<ActionEvent>() {  
	            
	            @Override  
	            public void handle(ActionEvent event) 
	            {  
	            	borderColorMenu.setGraphic(rect);
	                setBorderColor(colors.toString());
	            }  
	        });  
			borderColorMenu.getItems().add(item);
		}
		gridToolBar.getItems().add(borderColorMenu);
		// Each item of the placement menu stores its code in borderOpt, puts its image on the face
		// and applies it; pressing the main part repeats the last option. Codes in menu order are
		// full 0, none 1, full outer 2, left, right, top and bottom outer 3 to 6, then left,
		// right, top and bottom 7 to 10.
		borderMenu = new SplitMenuButton();
		borderMenu.setGraphic(new ImageView(cell_full_border_image));
		borderMenu.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// Repeats the last chosen option. For example, after "Left border" (7), each press
				// of the main part sends SetBorderCmd with 7 and the current style and color.
				setBorder(borderOpt);
			}
		});
		MenuItem fullBorderItem = new MenuItem(StringTable.getString("Grid", "FullBorder"));
		fullBorderItem.setGraphic(new ImageView(cell_full_border_image));
		fullBorderItem.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				borderOpt = 0;
				borderMenu.setGraphic(new ImageView(cell_full_border_image));
				setBorder(borderOpt);
			}
		});
		borderMenu.getItems().add(fullBorderItem);
		MenuItem noBorderItem = new MenuItem(StringTable.getString("Grid", "NoBorder"));
		noBorderItem.setGraphic(new ImageView(cell_no_border_image));
		noBorderItem.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				borderOpt = 1;
				borderMenu.setGraphic(new ImageView(cell_no_border_image));
				setBorder(borderOpt);
			}
		});
		borderMenu.getItems().add(noBorderItem);
		MenuItem fullOutBorderItem = new MenuItem(StringTable.getString("Grid", "FullOutBorder"));
		fullOutBorderItem.setGraphic(new ImageView(cell_full_out_border_image));
		fullOutBorderItem.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				borderOpt = 2;
				borderMenu.setGraphic(new ImageView(cell_full_out_border_image));
				setBorder(borderOpt);
			}
		});
		borderMenu.getItems().add(fullOutBorderItem);
		MenuItem leftOutBorderItem = new MenuItem(StringTable.getString("Grid", "LeftOutBorder"));
		leftOutBorderItem.setGraphic(new ImageView(cell_left_out_border_image));
		leftOutBorderItem.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				borderOpt = 3;
				borderMenu.setGraphic(new ImageView(cell_left_out_border_image));
				setBorder(borderOpt);
			}
		});
		borderMenu.getItems().add(leftOutBorderItem);
		MenuItem rightOutBorderItem = new MenuItem(StringTable.getString("Grid", "RightOutBorder"));
		rightOutBorderItem.setGraphic(new ImageView(cell_right_out_border_image));
		rightOutBorderItem.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				borderOpt = 4;
				borderMenu.setGraphic(new ImageView(cell_right_out_border_image));
				setBorder(borderOpt);
			}
		});
		borderMenu.getItems().add(rightOutBorderItem);
		MenuItem topOutBorderItem = new MenuItem(StringTable.getString("Grid", "TopOutBorder"));
		topOutBorderItem.setGraphic(new ImageView(cell_top_out_border_image));
		topOutBorderItem.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				borderOpt = 5;
				borderMenu.setGraphic(new ImageView(cell_top_out_border_image));
				setBorder(borderOpt);
			}
		});
		borderMenu.getItems().add(topOutBorderItem);
		MenuItem bottomOutBorderItem = new MenuItem(StringTable.getString("Grid", "BottomOutBorder"));
		bottomOutBorderItem.setGraphic(new ImageView(cell_bottom_out_border_image));
		bottomOutBorderItem.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				borderOpt = 6;
				borderMenu.setGraphic(new ImageView(cell_bottom_out_border_image));
				setBorder(borderOpt);
			}
		});
		borderMenu.getItems().add(bottomOutBorderItem);
		MenuItem leftBorderItem = new MenuItem(StringTable.getString("Grid", "LeftBorder"));
		leftBorderItem.setGraphic(new ImageView(cell_left_border_image));
		leftBorderItem.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				borderOpt = 7;
				borderMenu.setGraphic(new ImageView(cell_left_border_image));
				setBorder(borderOpt);
			}
		});
		borderMenu.getItems().add(leftBorderItem);
		MenuItem rightBorderItem = new MenuItem(StringTable.getString("Grid", "RightBorder"));
		rightBorderItem.setGraphic(new ImageView(cell_right_border_image));
		rightBorderItem.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				borderOpt = 8;
				borderMenu.setGraphic(new ImageView(cell_right_border_image));
				setBorder(borderOpt);
			}
		});
		borderMenu.getItems().add(rightBorderItem);
		MenuItem topBorderItem = new MenuItem(StringTable.getString("Grid", "TopBorder"));
		topBorderItem.setGraphic(new ImageView(cell_top_border_image));
		topBorderItem.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				borderOpt = 9;
				borderMenu.setGraphic(new ImageView(cell_top_border_image));
				setBorder(borderOpt);
			}
		});
		borderMenu.getItems().add(topBorderItem);
		MenuItem bottomBorderItem = new MenuItem(StringTable.getString("Grid", "BottomBorder"));
		bottomBorderItem.setGraphic(new ImageView(cell_bottom_border_image));
		bottomBorderItem.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				borderOpt = 10;
				borderMenu.setGraphic(new ImageView(cell_bottom_border_image));
				setBorder(borderOpt);
			}
		});
		borderMenu.getItems().add(bottomBorderItem);
		gridToolBar.getItems().add(borderMenu);
	}
	//设置是否可以编辑
	public void setEnable(boolean enable) {
		// Disabling a ToolBar disables every control inside it, so no command can start from these
		// controls while enable is false; the pane itself keeps its own state.
		if (enable) {
			generalToolBar.setDisable(false);
			gridToolBar.setDisable(false);
		} else {
			generalToolBar.setDisable(true);
			gridToolBar.setDisable(true);
		}
	}
	
	/**
	 * Null gives an empty string rather than "null"; otherwise it gives JavaFX's hex form of the
	 * color, such as 0xff0000ff.
	 */
	private String color2String(Color color)
	{
		if(color != null)
		{
			return color.toString();
		}
		return "";
	}
	/**
	 * Null gives an empty string; otherwise it gives the enum constant name, the same form the
	 * color menus pass to their commands.
	 */
	private String indexedColorsString(IndexedColors color)
	{
		if(color != null)
		{
			return color.toString();
		}
		return "";
	}
	/**
	 * The "selected" pseudo class marks the alignment buttons. The true/false value is stored; no
	 * command is sent.
	 */
	public  void setLeftSelected(boolean b){
		// PseudoClass.getPseudoClass returns one shared instance per name, so these setters all
		// toggle the same :selected state that CSS can style.
		leftAlignBtn.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), b);
	}
	public  void setCenterSelected(boolean b){
		centerAlignBtn.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), b);
	}
	public  void setRightSelected(boolean b){
		rightAlignBtn.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), b);
	}
	public  void setTopSelected(boolean b){
		topAlignBtn.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), b);
	}
	public  void setVCenterSelected(boolean b){
		vCenterAlignBtn.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), b);
	}
	public  void setbottomSelected(boolean b){
		bottomAlignBtn.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), b);
	}
	/**
	 * Setting the value moves the combo's selected index, which fires the size listener above;
	 * whether a command follows depends on listener.isEnableEvent at that moment.
	 */
	public void setSizeValue(int fontSize) {
		
		fontSizeComboBox.setValue(fontSize);		
	}
	/**
	 * Same as setSizeValue, but for the family combo and its listener.
	 */
	public void setNameValue(String fontName) {
		fontNameComboBox.setValue(fontName);
	}
	
	public void setBoldSelected(Boolean fontBold) {
		// A null Boolean clears the highlight, the same as false.
		boldButton.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), fontBold == null ? false : fontBold);
	}
	public void setItalicSelected(Boolean fontItalic) {
		italicButton.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), fontItalic == null ? false : fontItalic);
	}
	public void setRowType(MetaExcelRow metaRow) {
		
	}

	/**
	 * Factory used by doRowSelectionCmd: it receives the caller's context, the grid, and the top
	 * and bottom selected rows, and returns the command to run.
	 */
	interface IRowSelectionCmdBuilder{
		ICmd create(Object context,InDesignGrid grid, int top, int bottom);
	}


}
