/*
 * A dialog where the user picks a border line style from a list and a color from a picker, then
 * chooses which of six edges (top, VCenter, bottom, left, center, right) get that border. The
 * constructor builds every control through initDialog. Each edge toggle and each of the three
 * preset buttons reads the current style and color, writes them into the ReportBorderPreviewPane
 * and redraws it. The preview is the only place the chosen result is kept. After the dialog
 * closes, callers read each edge's style and color through the public getters, which delegate to
 * the preview.
 */
package com.vellelia.yes.design.grid.dlg;

import com.vellelia.yes.design.i18n.StringTable;
import com.vellelia.yes.fxapp.form.fxext.pane.GridPaneEx;
import com.vellelia.yes.fxapp.form.fxext.pane.SizeSpec;
import com.vellelia.yes.fxapp.ui.dialog.Utils;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.i18n.ILocale;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.Separator;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.ImageView;
import javafx.scene.paint.Color;
import javafx.stage.Window;
import javafx.util.Callback;

public class ReportCellFormatBorderDialog extends Dialog<ButtonType> {
	
	// i18n
	private ILocale locale = null;
	
	// ctor.
	public ReportCellFormatBorderDialog(ILocale locale, Object owner, String title) {
		this.locale = locale;
		Window window = Utils.getWindow(owner);
		initOwner(window);
		setTitle(title);
		getDialogPane().getStyleClass().add("cell-border");
		setResizable(false);
		// This must run before the dialog is shown, because the control fields stay null until it
		// does and the event handlers dereference them.
		initDialog();
	}
	
	// all panes for border
	private GridPaneEx borderPane = null;
	private Label labelLineStyle = null;
	private ListView<Integer> listLineStyle = null;
	private Label labelLineColor = null;
	private ColorPicker cpLineColor = null;
	private ToggleButton setTopBorderButton = null;
	private ToggleButton setVCenterBorderButton = null;
	private ToggleButton setBottomBorderButton = null;
	private ToggleButton setLeftBorderButton = null;
	private ToggleButton setCenterBorderButton = null;
	private ToggleButton setRightBorderButton = null;
	/**
	 * Holds the style and color for every edge; each handler writes into it and each public getter
	 * reads from it.
	 */
	private ReportBorderPreviewPane preview = null;
	
	/**
	 * Returns the Integer stored at the selected row, not the row index itself, although the two
	 * coincide for items 0 to 3 (selecting the third row yields 2). With no selection the index is
	 * -1 and the result is 0, the same value the handlers pass when an edge is switched off.
	 */
	private int getLineStyle() {
		int index = this.listLineStyle.getSelectionModel().getSelectedIndex();
		if(index >= 0) {
			return this.listLineStyle.getItems().get(index);
		}
		return 0;
	}
	
	private void initDialog() {
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		// Each addRow result is reused as the row argument of the following addNode, so a node
		// lands in the row just added to its pane.
		int rowIndex = -1;

		// border pane
		borderPane =  new GridPaneEx(null, null, true);
		borderPane.addColumn(new SizeSpec(new DefSize(0, 150), null));
		borderPane.addColumn(new SizeSpec(new DefSize(1, 100), null));
		
		// line color setting
		{
			GridPaneEx lineStylePane = new GridPaneEx(null, null, true);
			lineStylePane.addColumn(new SizeSpec(new DefSize(1, 100), null));
			
			// line style
			rowIndex = lineStylePane.addRow(new SizeSpec(new DefSize(0, 30), null));
			this.labelLineStyle = new Label(StringTable.getString("Grid", "CellBorderLineFlag"));
			lineStylePane.addNode(this.labelLineStyle, 0, rowIndex, 1, 1);
			this.listLineStyle = new ListView<Integer>();
			// The items are the style codes themselves, and getLineStyle hands these values
			// straight to the preview.
			this.listLineStyle.getItems().addAll(new Integer[] { 0, 1, 2, 3 });
			this.listLineStyle.setCellFactory(new Callback<ListView<Integer>, ListCell<Integer>>() {

				@Override
				public ListCell<Integer> call(ListView<Integer> param) {
					ListCell<Integer> cell = new ListCell<Integer>() {
						@Override
						public void updateItem(Integer item, boolean empty) {
							// The super call must come first so the cell's empty/item state is
							// updated before text is set. When item is null, the text left over
							// from earlier reuse is cleared first.
							super.updateItem(item, empty);
							// Clearing the text first means a recycled cell whose new value
							// matches no case shows no text.
							setText(null);
							ImageView view = null;
							if (item != null) {
								
								// Only values 0 and 1 get a localized label; values 2 and 3 fall
								// to the default branch and keep the null text set above.
								switch(item.intValue()) {
								case 0: 
									setText(StringTable.getString("Grid", "CellBorderLineNone")); 
									break;
								case 1: 
									setText(StringTable.getString("Grid", "CellBorderLineSolid"));
									break;
								default:
									break;
								}
								// view is never assigned, so this clears any graphic on a
								// non-empty cell.
								setGraphic(view);
							}
						}
					};
					return cell;
				}
			});
			rowIndex = lineStylePane.addRow(new SizeSpec(new DefSize(0, 90), null));
			lineStylePane.addNode(this.listLineStyle, 0, rowIndex, 1, 1);

			// line color
			rowIndex = lineStylePane.addRow(new SizeSpec(new DefSize(0, 30), null));
			this.labelLineColor = new Label(StringTable.getString("Grid", "CellBorderColor"));
			lineStylePane.addNode(this.labelLineColor, 0, rowIndex, 1, 1);
			rowIndex = lineStylePane.addRow(new SizeSpec(new DefSize(0, 30), null));
			this.cpLineColor = new ColorPicker();
			lineStylePane.addNode(this.cpLineColor, 0, rowIndex, 1, 1);
			
			// The row is added before the node is placed in row 0, so row 0 exists when addNode
			// runs.
			this.borderPane.addRow(new SizeSpec(new DefSize(1, 100), null));
			this.borderPane.addNode(lineStylePane, 0, 0, 1, 1);
		}
		
		// border setting 1
		{
			GridPaneEx borderSettingPane1 = new GridPaneEx(null, null, true);
			borderSettingPane1.addColumn(new SizeSpec(new DefSize(1, 100), null));
			
			// pre-setting
			GridPaneEx preSettingPane = new GridPaneEx(null, null, true);
			preSettingPane.getStyleClass().add("pre-setting");
			preSettingPane.addColumn(new SizeSpec(new DefSize(1, 100), null));
			preSettingPane.addColumn(new SizeSpec(new DefSize(0, 40), null));
			preSettingPane.addColumn(new SizeSpec(new DefSize(0, 40), null));
			preSettingPane.addColumn(new SizeSpec(new DefSize(0, 40), null));
			preSettingPane.addColumn(new SizeSpec(new DefSize(0, 20), null));
			
			rowIndex = preSettingPane.addRow(new SizeSpec(new DefSize(0, 30), null));
			preSettingPane.addNode(new Label(StringTable.getString("Grid", "CellBorderPredefined")), 0, rowIndex, 1, 1);
			rowIndex = preSettingPane.addRow(new SizeSpec(new DefSize(0, 5), null));
			preSettingPane.addNode(new Separator(), 0, rowIndex, 5, 1);
			rowIndex = preSettingPane.addRow(new SizeSpec(new DefSize(0, 40), null));
			
			Button preNoneButton = new Button();
			preNoneButton.setId("pre-none-border");
			// setSelected does not fire a toggle's onAction, so each edge of the preview is reset
			// explicitly to style 0 with a null color before redrawing. A null color later
			// surfaces from the color getters as an empty string.
			preNoneButton.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent event) {
					setTopBorderButton.setSelected(false);
					setVCenterBorderButton.setSelected(false);
					setBottomBorderButton.setSelected(false);
					setLeftBorderButton.setSelected(false);
					setCenterBorderButton.setSelected(false);
					setRightBorderButton.setSelected(false);
					preview.setHasTop(0, null);
					preview.setHasVCenter(0, null);
					preview.setHasBottom(0, null);
					preview.setHasLeft(0, null);
					preview.setHasCenter(0, null);
					preview.setHasRight(0, null);
					preview.draw();
				}
				
			});
			preSettingPane.addNode(preNoneButton, 1, rowIndex, 1, 1);
			
			Button preOuterButton = new Button();
			preOuterButton.setId("pre-outer-border");
			// Only the four outer edges are selected and given the current style and color;
			// VCenter and center keep their previous state. If no style row is selected, the
			// toggles show as selected while the preview receives style 0.
			preOuterButton.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent event) {
					setTopBorderButton.setSelected(true);
					setBottomBorderButton.setSelected(true);
					setLeftBorderButton.setSelected(true);
					setRightBorderButton.setSelected(true);
					preview.setHasTop(getLineStyle(), cpLineColor.getValue());
					preview.setHasBottom(getLineStyle(), cpLineColor.getValue());
					preview.setHasLeft(getLineStyle(), cpLineColor.getValue());
					preview.setHasRight(getLineStyle(), cpLineColor.getValue());
					preview.draw();
				}
				
			});
			preSettingPane.addNode(preOuterButton, 2, rowIndex, 1, 1);
			
			Button preInnerButton = new Button();
			preInnerButton.setId("pre-inner-border");
			// Only the two inner edges are set; the outer edges are left untouched.
			preInnerButton.setOnAction(new EventHandler<ActionEvent>() {
				
				@Override
				public void handle(ActionEvent event) {
					setVCenterBorderButton.setSelected(true);
					setCenterBorderButton.setSelected(true);
					preview.setHasVCenter(getLineStyle(), cpLineColor.getValue());
					preview.setHasCenter(getLineStyle(), cpLineColor.getValue());
					preview.draw();
				}
				
			});
			preSettingPane.addNode(preInnerButton, 3, rowIndex, 1, 1);

			borderSettingPane1.addRow(new SizeSpec(new DefSize(0, 80), null));
			borderSettingPane1.addNode(preSettingPane, 0, 0, 1, 1);
			
			// border preview
			GridPaneEx borderPreviewPane = new GridPaneEx(null, null, true);
			borderPreviewPane.getStyleClass().add("preview");
			// The grid has six columns and eight rows. Row 0 holds the caption and row 1 the
			// separator. The top, VCenter and bottom toggles sit in column 0 at rows 2, 4 and 6.
			// The left, center and right toggles sit in row 7 at columns 1, 3 and 5.
			borderPreviewPane.addColumn(new SizeSpec(new DefSize(0, 30), null));
			borderPreviewPane.addColumn(new SizeSpec(new DefSize(0, 25), null));
			borderPreviewPane.addColumn(new SizeSpec(new DefSize(1, 50), null));
			borderPreviewPane.addColumn(new SizeSpec(new DefSize(0, 25), null));
			borderPreviewPane.addColumn(new SizeSpec(new DefSize(1, 50), null));
			borderPreviewPane.addColumn(new SizeSpec(new DefSize(0, 25), null));
			borderPreviewPane.addRow(new SizeSpec(new DefSize(0, 30), null));
			borderPreviewPane.addRow(new SizeSpec(new DefSize(0, 5), null));
			borderPreviewPane.addRow(new SizeSpec(new DefSize(0, 20), null));
			borderPreviewPane.addRow(new SizeSpec(new DefSize(1, 50), null));
			borderPreviewPane.addRow(new SizeSpec(new DefSize(0, 20), null));
			borderPreviewPane.addRow(new SizeSpec(new DefSize(1, 50), null));
			borderPreviewPane.addRow(new SizeSpec(new DefSize(0, 20), null));
			borderPreviewPane.addRow(new SizeSpec(new DefSize(0, 20), null));
			borderPreviewPane.addNode(new Label(StringTable.getString("Grid", "CellBorderPreview")), 0, 0, 6, 1);
			borderPreviewPane.addNode(new Separator(), 0, 1, 6, 1);
			
			this.setTopBorderButton = new ToggleButton();
			this.setTopBorderButton.setId("set-top-border");
			this.setTopBorderButton.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent event) {
					// By the time onAction fires, the toggle has already switched, so isSelected
					// reports the new state.
					ToggleButton source = (ToggleButton)event.getSource();
					// A selected edge gets the current list style and an unselected one gets style
					// 0. The picker color is passed either way, so a switched-off edge still
					// records a non-null color.
					preview.setHasTop(source.isSelected() ? getLineStyle() : 0,
							cpLineColor.getValue());
					preview.draw();
				}
				
			});
			borderPreviewPane.addNode(this.setTopBorderButton, 0, 2, 1, 1);

			this.setVCenterBorderButton = new ToggleButton();
			this.setVCenterBorderButton.setId("set-vcenter-border");
			this.setVCenterBorderButton.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent event) {
					ToggleButton source = (ToggleButton)event.getSource();
					preview.setHasVCenter(source.isSelected() ? getLineStyle() : 0,
							cpLineColor.getValue());
					preview.draw();
				}
				
			});
			borderPreviewPane.addNode(this.setVCenterBorderButton, 0, 4, 1, 1);

			this.setBottomBorderButton = new ToggleButton();
			this.setBottomBorderButton.setId("set-bottom-border");
			this.setBottomBorderButton.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent event) {
					ToggleButton source = (ToggleButton)event.getSource();
					preview.setHasBottom(source.isSelected() ? getLineStyle() : 0,
							cpLineColor.getValue());
					preview.draw();
				}
				
			});
			borderPreviewPane.addNode(this.setBottomBorderButton, 0, 6, 1, 1);

			this.setLeftBorderButton = new ToggleButton();
			this.setLeftBorderButton.setId("set-left-border");
			this.setLeftBorderButton.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent event) {
					ToggleButton source = (ToggleButton)event.getSource();
					preview.setHasLeft(source.isSelected() ? getLineStyle() : 0,
							cpLineColor.getValue());
					preview.draw();
				}
				
			});
			borderPreviewPane.addNode(this.setLeftBorderButton, 1, 7, 1, 1);

			this.setCenterBorderButton = new ToggleButton();
			this.setCenterBorderButton.setId("set-center-border");
			this.setCenterBorderButton.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent event) {
					ToggleButton source = (ToggleButton)event.getSource();
					preview.setHasCenter(source.isSelected() ? getLineStyle() : 0,
							cpLineColor.getValue());
					preview.draw();
				}
				
			});
			borderPreviewPane.addNode(this.setCenterBorderButton, 3, 7, 1, 1);

			this.setRightBorderButton = new ToggleButton();
			this.setRightBorderButton.setId("set-right-border");
			this.setRightBorderButton.setOnAction(new EventHandler<ActionEvent>() {

				@Override
				public void handle(ActionEvent event) {
					ToggleButton source = (ToggleButton)event.getSource();
					preview.setHasRight(source.isSelected() ? getLineStyle() : 0,
							cpLineColor.getValue());
					preview.draw();
				}
				
			});
			borderPreviewPane.addNode(this.setRightBorderButton, 5, 7, 1, 1);
			
			this.preview = new ReportBorderPreviewPane();
			// The preview spans columns 1 to 5 and rows 2 to 6, so it sits between the column-0
			// and row-7 toggles, which stay outside it.
			borderPreviewPane.addNode(this.preview, 1, 2, 5, 5);
			
			// add border preview pane
			borderSettingPane1.addRow(new SizeSpec(new DefSize(0, 180), null));
			borderSettingPane1.addNode(borderPreviewPane, 0, 1, 1, 1);
			
			// add setting pane to border setting 1
			this.borderPane.addNode(borderSettingPane1, 1, 0, 1, 1);
		}
		
		// border pane
		this.borderPane.setPrefSize(400, 300);
		getDialogPane().setContent(this.borderPane);
	}
	
	/**
	 * The style is whatever code the handlers last wrote into the preview: 0 after "none" or when
	 * the toggle is off, otherwise the selected list value.
	 */
	public int getTopStyle() {
		return this.preview.getTopStyle();
	}
	
	/**
	 * A null color becomes an empty string; otherwise Color.toString gives the 0x-prefixed RGBA
	 * hex, for example Color.RED yields "0xff0000ff". The other color getters follow the same
	 * rule.
	 */
	public String getTopColor() {
		Color color = this.preview.getTopColor();
		return color == null ? "" : color.toString();
	}
	
	public int getVCenterStyle() {
		return this.preview.getVCenterStyle();
	}
	
	public String getVCenterColor() {
		Color color = this.preview.getVCenterColor();
		return color == null ? "" : color.toString();
	}
	
	public int getBottomStyle() {
		return this.preview.getBottomStyle();
	}
	
	public String getBottomColor() {
		Color color = this.preview.getBottomColor();
		return color == null ? "" : color.toString();
	}
	
	public int getLeftStyle() {
		return this.preview.getLeftStyle();
	}
	
	public String getLeftColor() {
		Color color = this.preview.getLeftColor();
		return color == null ? "" : color.toString();
	}
	
	public int getCenterStyle() {
		return this.preview.getCenterStyle();
	}
	
	public String getCenterColor() {
		Color color = this.preview.getCenterColor();
		return color == null ? "" : color.toString();
	}
	
	public int getRightStyle() {
		return this.preview.getRightStyle();
	}
	
	public String getRightColor() {
		Color color = this.preview.getRightColor();
		return color == null ? "" : color.toString();
	}
	
}
