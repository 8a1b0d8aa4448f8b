/*
 * Builds a two-row formatting toolbar for a grid editor and turns user input into string-named
 * actions sent to one IActionListener. The top row holds the font, size, colour and
 * bold/italic/wrap controls, whose listeners go through doAction, which drops events while
 * updateToolbar copies a cell's formatting into them. The bottom row holds the row, column, merge
 * and alignment buttons and two split menus, one for line style and one for border placement.
 * These share one action handler, which reads each menu's current choice from the id of its
 * graphic and packs both choices with the border colour into a BorderActionData.
 */
package com.vellelia.yes.design.template.excel.toolbar;

import com.vellelia.yes.design.template.base.common.ActionID;
import com.vellelia.yes.design.template.base.common.IActionListener;
import com.vellelia.yes.design.template.base.fx.colorpicker.ExColorPicker;
import com.vellelia.yes.design.template.base.grid.model.base.AbstractGridCellModel;
import com.vellelia.yes.design.template.base.grid.struct.BorderActionData;
import com.vellelia.yes.design.template.base.i18n.StringTable;
import com.vellelia.yes.design.template.base.theme.ThemeReader;

import java.util.Arrays;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.css.PseudoClass;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.event.EventTarget;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SplitMenuButton;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class ExcelToolBar extends GridPane {
	private ToolBar generalToolBar = null;

	private ToolBar gridToolBar = null;

	private ExColorPicker foreColorPicker = null;

	private ExColorPicker backColorPicker = null;
	
	private ExColorPicker borderColorPicker = null;

	private IActionListener actionListener = null;

	private ComboBox<String> fontNameComboBox = null;

	private ComboBox<Integer> fontSizeComboBox = null;
	
	private ToggleButton boldButton = null;
	
	private ToggleButton italicButton = null;

	private ToggleButton wrapTextButton = null;
	
	private Button leftAlignBtn = null;
	
	private Button centerAlignBtn = null;
	
	private Button rightAlignBtn = null;
	
	private Button topAlignBtn = null;
	
	private Button vCenterAlignBtn = null;
	
	private Button bottomAlignBtn = null;
	
	private SplitMenuButton borderMenu = null;
	
	private SplitMenuButton lineStyleList = null;

	/**
	 * Raised by updateToolbar while it writes a cell's values into the controls, so that doAction
	 * suppresses the change events those writes cause instead of sending them back as edits.
	 */
	private boolean inUpdatingBar = false;

	/**
	 * Shared handler for the grid toolbar's buttons and for every menu item made by
	 * createMenuItem. A menu item becomes the graphic of its split button and produces a
	 * set-border action. Any other target is sent with its own id and null data; for example, the
	 * merge button yields doAction("merge-cell", null). It calls the listener directly, so the
	 * inUpdatingBar check does not apply here.
	 */
	EventHandler<ActionEvent> action = new EventHandler<ActionEvent>() {
		public void handle(ActionEvent event) {
			EventTarget target = event.getTarget();
			if (target instanceof MenuItem) {
				MenuItem item = (MenuItem)target;
				String actionID = item.getId();
				// A new ImageView is tagged with the item's id so the split button's graphic
				// records the chosen option; the other menu's branch reads it back with
				// getGraphic().getId().
				ImageView imageView = ActionID.getImageView(actionID);
				imageView.setId(actionID);
				
				BorderActionData actionData = null;
				// Picking a line style keeps the current border placement, and the else branch,
				// picking a placement, keeps the current style; both take the border picker's
				// current colour.
				if (lineStyleList.getItems().contains(item)) {
					lineStyleList.setGraphic(imageView);
					String optActionID = borderMenu.getGraphic().getId();
					actionData = new BorderActionData(ActionID.getStyle(actionID), ActionID.getStyle(optActionID), (Color)borderColorPicker.getValue());
				}
				else if (borderMenu.getItems().contains(item)) {
					borderMenu.setGraphic(imageView);
					String styleActionID = lineStyleList.getGraphic().getId();
					actionData = new BorderActionData(ActionID.getStyle(styleActionID), ActionID.getStyle(actionID), (Color)borderColorPicker.getValue());
				}
				actionListener.doAction("set-border", actionData);
			}
			else {
				Node node = (Node)target;
				actionListener.doAction(node.getId(), null);
			}
		}

	};

	/**
	 * Both toolbars must exist before initGT and initTB run, because those methods add their
	 * controls straight into them.
	 */
	public ExcelToolBar(IActionListener actionListener) {
		this.actionListener = actionListener;

		this.getStyleClass().add("tool-pane");

		generalToolBar = new ToolBar();
		generalToolBar.getStyleClass().add("general");
		gridToolBar = new ToolBar();
		gridToolBar.getStyleClass().add("grid");

		// A single column at 100 percent width stretches both toolbars across the pane; the
		// general bar goes in row 0 and the grid bar in row 1.
		ColumnConstraints c1 = new ColumnConstraints();
		c1.setPercentWidth(100);
		this.getColumnConstraints().add(c1);

		initGT();
		initTB();

		this.add(generalToolBar, 0, 0, 1, 1);
		this.add(gridToolBar, 0, 1, 1, 1);
	}

	/**
	 * A null model leaves every control unchanged. A missing display object counts as wrap text
	 * off.
	 */
	public void updateToolbar(AbstractGridCellModel<?> cellModel) {
		if (cellModel == null) {
			return;
		}
		inUpdatingBar = true;
		fontNameComboBox.setValue(cellModel.getFontFamily());
		fontSizeComboBox.setValue(cellModel.getFontSize());
		foreColorPicker.setValue(cellModel.getForeColor());
		backColorPicker.setValue(cellModel.getBackColor());
		boldButton.setSelected(cellModel.isBold());
		italicButton.setSelected(cellModel.isItalic());
		wrapTextButton.setSelected(cellModel.getDisplay() == null ? false : cellModel.getDisplay().isWrapText());
		inUpdatingBar = false;
	}

	private boolean checkNeedDoAction() {
		return !inUpdatingBar;
	}

	private void doAction(String actionID, Object data) {
		if (checkNeedDoAction()) {
			actionListener.doAction(actionID, data);
		}
	}

	private void initGT() {
		fontNameComboBox = new ComboBox<String>();
		fontNameComboBox.setPrefWidth(150);
		List<String> families = Font.getFamilies();
		fontNameComboBox.getItems().addAll(families);
		// Every selection change, including one made by setNameValue, reaches doAction; only
		// changes made inside updateToolbar are dropped.
		fontNameComboBox.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
			doAction("set-font-name", newValue);
		});
		generalToolBar.getItems().add(fontNameComboBox);

		fontSizeComboBox = new ComboBox<Integer>();
		fontSizeComboBox.setPrefWidth(60);
		// Preset sizes in increasing order; they fill the drop-down in this order.
		Integer[] tmpSizes = { 8, 9, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72 };
		fontSizeComboBox.getItems().addAll(Arrays.asList(tmpSizes));
		fontSizeComboBox.getSelectionModel().selectedItemProperty().addListener((o, oldValue, newValue) -> {
			doAction("set-font-size", newValue);
		});
		generalToolBar.getItems().add(fontSizeComboBox);

		foreColorPicker = new ExColorPicker();
		foreColorPicker.setTooltip(new Tooltip(StringTable.getString("Grid", "ForeColor")));
		foreColorPicker.valueProperty().addListener((observable, oldValue, newValue) -> {
			// Compares references, so setting the same Color object again sends nothing, while an
			// equal but distinct Color still does.
			if (oldValue == newValue) {
				return;
			}
			doAction("set-forecolor", (Color) newValue);
		});
		generalToolBar.getItems().add(foreColorPicker);

		backColorPicker = new ExColorPicker();
		backColorPicker.setTooltip(new Tooltip(StringTable.getString("Grid", "BackColor")));
		backColorPicker.valueProperty().addListener((observable, oldValue, newValue) -> {
			if (oldValue == newValue) {
				return;
			}
			doAction("set-backcolor", (Color) newValue);
		});
		generalToolBar.getItems().add(backColorPicker);

		// bold italic wrap-text
		this.createBoldButton();

		this.createItalicButton();
		
		this.createWarpTextButton();

	}

	private void createWarpTextButton() {
		wrapTextButton = new ToggleButton("WrapText");
		wrapTextButton.setTooltip(new Tooltip(StringTable.getString("Grid", "WrapText")));
		// Reads the state from the event target after the toggle has flipped, so the action
		// carries the new value: true means wrap on.
		wrapTextButton.setOnAction(event -> {
			ToggleButton btn = (ToggleButton) event.getTarget();
			doAction("set-warptext", btn.isSelected());
		});
		generalToolBar.getItems().add(wrapTextButton);
	}
	
	private void createItalicButton() {
		Image italic_image = ThemeReader.loadImage("italic.png");
		italicButton = new ToggleButton("", new ImageView(italic_image));
		italicButton.setTooltip(new Tooltip(StringTable.getString("Grid", "Italic")));
		italicButton.setOnAction(event -> {
			ToggleButton btn = (ToggleButton) event.getTarget();
			doAction("set-font-italic", btn.isSelected());
		});
		generalToolBar.getItems().add(italicButton);
		
	}

	private void createBoldButton() {
		Image bold_image = ThemeReader.loadImage("bold.png");
		boldButton = new ToggleButton("", new ImageView(bold_image));
		boldButton.setTooltip(new Tooltip(StringTable.getString("Grid", "Bold")));
		boldButton.setOnAction(event -> {
			ToggleButton btn = (ToggleButton) event.getTarget();
			doAction("set-font-bold", btn.isSelected());
		});
		generalToolBar.getItems().add(boldButton);
	}

	/**
	 * Buttons appear in the grid toolbar in call order, and the id set here is the action name the
	 * shared handler sends. The return value lets initTB keep the alignment buttons for the
	 * set...Selected methods.
	 */
	private Button createOptButton(String id, String toolTip) {
		Button btn = new Button();
		btn.setId(id);
		btn.setTooltip(new Tooltip(toolTip));
		btn.setOnAction(action);
		gridToolBar.getItems().add(btn);
		return btn;
	}

	/**
	 * The id serves three purposes: looking up the icon, naming the item, and, through the shared
	 * handler, selecting the border style or placement.
	 */
	public MenuItem createMenuItem(String id, String caption) {
		MenuItem menuItem = new MenuItem(caption, ActionID.getImageView(id));
		menuItem.setId(id);
		menuItem.setOnAction(action);
		return menuItem;
	}

	private void initTB() {
		this.createOptButton("append-row", StringTable.getString("Grid", "AppendRow"));
		this.createOptButton("insert-row", StringTable.getString("Grid", "InsertRow"));
		this.createOptButton("delete-row", StringTable.getString("Grid", "DeleteRow"));
		this.createOptButton("append-column", StringTable.getString("Grid", "AppendColumn"));
		this.createOptButton("insert-column", StringTable.getString("Grid", "InsertColumn"));
		this.createOptButton("delete-column", StringTable.getString("Grid", "DeleteColumn"));
		this.createOptButton("merge-cell", StringTable.getString("Grid", "MergeCell"));
		this.createOptButton("split-cell", StringTable.getString("Grid", "SplitCell"));
		leftAlignBtn = this.createOptButton("left-align", StringTable.getString("Grid", "LeftAlign"));
		centerAlignBtn = this.createOptButton("center-align", StringTable.getString("Grid", "CenterAlign"));
		rightAlignBtn = this.createOptButton("right-align", StringTable.getString("Grid", "RightAlign"));
		topAlignBtn = this.createOptButton("top-align", StringTable.getString("Grid", "TopAlign"));
		vCenterAlignBtn = this.createOptButton("vcenter-align", StringTable.getString("Grid", "VCenterAlign"));
		bottomAlignBtn = this.createOptButton("bottom-align", StringTable.getString("Grid", "BottomAlign"));
		
		// Starts by showing the none style. Clicking the main part of this split button, rather
		// than an item, resends set-border with the choices already shown in both menus.
		this.lineStyleList = new SplitMenuButton();
		lineStyleList.setGraphic(ActionID.getImageView("set-border-style-none"));
		lineStyleList.setOnAction(new EventHandler<ActionEvent>() {
			public void handle(ActionEvent arg0) {
				String optActionID = borderMenu.getGraphic().getId();
				String styleActionID = lineStyleList.getGraphic().getId();
				BorderActionData actionData = new BorderActionData(ActionID.getStyle(styleActionID), ActionID.getStyle(optActionID), (Color)borderColorPicker.getValue());
				
				actionListener.doAction("set-border", actionData);
			}
			
		});
		
		ObservableList<MenuItem> styleContainer = lineStyleList.getItems();
		styleContainer.add(this.createMenuItem("set-border-style-none", ""));
		styleContainer.add(this.createMenuItem("set-border-style-thin", ""));
		styleContainer.add(this.createMenuItem("set-border-style-dashed", ""));
		styleContainer.add(this.createMenuItem("set-border-style-double", ""));
		styleContainer.add(this.createMenuItem("set-border-style-hair", ""));
		styleContainer.add(this.createMenuItem("set-border-style-medium", ""));
		styleContainer.add(this.createMenuItem("set-border-style-thick", ""));
		gridToolBar.getItems().add(lineStyleList);
		
		this.borderColorPicker = new ExColorPicker();
		// The initial black is set before the listener below is added, so it sends no
		// set-bordercolor action.
		borderColorPicker.setValue(javafx.scene.paint.Color.BLACK);
		borderColorPicker.valueProperty().addListener((observable, oldValue, newValue) -> {
			// Not routed through doAction, so it fires on every colour change regardless of
			// inUpdatingBar.
			actionListener.doAction("set-bordercolor", newValue);
		});
		gridToolBar.getItems().add(borderColorPicker);
		
		this.borderMenu = new SplitMenuButton();
		// Starts on the full border placement; its main button behaves like the line style one,
		// resending the current style, placement and colour.
		borderMenu.setGraphic(ActionID.getImageView("set-border-full"));
		borderMenu.setOnAction(event->{
			String optActionID = borderMenu.getGraphic().getId();
			String styleActionID = lineStyleList.getGraphic().getId();
			BorderActionData actionData = new BorderActionData(ActionID.getStyle(styleActionID), ActionID.getStyle(optActionID), (Color)borderColorPicker.getValue());
			
			actionListener.doAction("set-border", actionData);
		});
		
		ObservableList<MenuItem> borderContainer = borderMenu.getItems();
		borderContainer.add(this.createMenuItem("set-border-full", ""));
		borderContainer.add(this.createMenuItem("set-border-no", ""));
		borderContainer.add(this.createMenuItem("set-border-fullout", ""));
		borderContainer.add(this.createMenuItem("set-border-leftout", ""));
		borderContainer.add(this.createMenuItem("set-border-rightout", ""));
		borderContainer.add(this.createMenuItem("set-border-topout", ""));
		borderContainer.add(this.createMenuItem("set-border-bottomout", ""));
		borderContainer.add(this.createMenuItem("set-border-left", ""));
		borderContainer.add(this.createMenuItem("set-border-right", ""));
		borderContainer.add(this.createMenuItem("set-border-top", ""));
		borderContainer.add(this.createMenuItem("set-border-bottom", ""));
		gridToolBar.getItems().add(borderMenu);
	}

	/**
	 * Disabling a toolbar also disables every control inside it, so one call turns all controls on
	 * or off.
	 */
	public void setEnable(boolean enable) {
		if (enable) {
			generalToolBar.setDisable(false);
			gridToolBar.setDisable(false);
		} else {
			generalToolBar.setDisable(true);
			gridToolBar.setDisable(true);
		}
	}

	/**
	 * These alignment setters use the align fields, which initTB sets to the align buttons it
	 * creates, and mark them with the "selected" pseudo class.
	 */
	public void setLeftSelected(boolean b) {
		leftAlignBtn.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), b);
	}

	public void setCenterSelected(boolean b) {
		centerAlignBtn.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), b);
	}

	public void setRightSelected(boolean b) {
		rightAlignBtn.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), b);
	}

	public void setTopSelected(boolean b) {
		topAlignBtn.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), b);
	}

	public void setVCenterSelected(boolean b) {
		vCenterAlignBtn.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), b);
	}

	public void setbottomSelected(boolean b) {
		bottomAlignBtn.pseudoClassStateChanged(PseudoClass.getPseudoClass("selected"), b);
	}

	/**
	 * Does not raise inUpdatingBar, so a change that reaches the selection listener is sent as
	 * set-font-size.
	 */
	public void setSizeValue(int fontSize) {
		fontSizeComboBox.setValue(fontSize);
	}

	/**
	 * Likewise not guarded, so it can send set-font-name.
	 */
	public void setNameValue(String fontName) {
		fontNameComboBox.setValue(fontName);
	}
}
