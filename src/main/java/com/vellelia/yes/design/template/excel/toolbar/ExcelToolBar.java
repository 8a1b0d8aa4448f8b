/*
 * Builds a two-row JavaFX formatting bar and turns user input into named actions sent to one
 * IActionListener. The top ToolBar holds the font, size, colour and style controls, whose
 * listeners go through doAction. The bottom ToolBar holds row, column, merge and alignment
 * buttons, which ExcelToolBarActionHandler routes by each button's id. It also holds the border
 * line-style and placement split menus and a border colour picker. updateToolbar copies a cell
 * model's formatting into the top controls while inUpdatingBar is set, so their listeners stay
 * silent instead of echoing the model back as new actions.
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
	/**
	 * Package-private so the two border handlers can read the current colour when they build a
	 * BorderActionData.
	 */
	ExColorPicker borderColorPicker = null;
	/**
	 * Receives every action this bar produces; the handler classes call it directly, bypassing
	 * doAction.
	 */
	IActionListener actionListener = null;
	private ComboBox<String> fontNameComboBox = null;
	private ComboBox<Integer> fontSizeComboBox = null;
	private ToggleButton boldButton = null, italicButton = null;
	private ToggleButton wrapTextButton = null;
	private Button leftAlignBtn = null, centerAlignBtn = null, rightAlignBtn = null, topAlignBtn = null,
			vCenterAlignBtn = null, bottomAlignBtn = null;
	/**
	 * Both split buttons keep their current choice in the id of their graphic, which the handlers
	 * read back to build each border action.
	 */
	SplitMenuButton borderMenu = null;
	SplitMenuButton lineStyleList = null;

	/**
	 * True only while updateToolbar is pushing model values into the controls; doAction drops
	 * actions while it is set.
	 */
	private boolean inUpdatingBar = false;
	/**
	 * One handler instance is shared by every grid button and menu item; it tells them apart by
	 * the source control's id.
	 */
	EventHandler<ActionEvent> action = new ExcelToolBarActionHandler(this);

	public ExcelToolBar(IActionListener actionListener) {
		this.actionListener = actionListener;
		this.getStyleClass().add("tool-pane");

		generalToolBar = new ToolBar();
		generalToolBar.getStyleClass().add("general");

		gridToolBar = new ToolBar();
		gridToolBar.getStyleClass().add("grid");

		// A single column at 100% width makes both toolbars, placed at rows 0 and 1, stretch
		// across the whole pane.
		ColumnConstraints cc = new ColumnConstraints();
		cc.setPercentWidth(100);
		getColumnConstraints().add(cc);

		initGT();
		initTB();
		add(generalToolBar, 0, 0, 1, 1);
		add(gridToolBar, 0, 1, 1, 1);
	}

	/**
	 * Ignores a null model. Setting the combo boxes and colour pickers fires their listeners, and
	 * the flag stops those listeners from sending the values back as user actions.
	 */
	public void updateToolbar(AbstractGridCellModel<?> model) {
		if (model == null) {
			return;
		}
		inUpdatingBar = true;
		// 更新工具栏
		fontNameComboBox.setValue(model.getFontFamily());
		fontSizeComboBox.setValue(model.getFontSize());
		foreColorPicker.setValue(model.getForeColor());
		backColorPicker.setValue(model.getBackColor());
		boldButton.setSelected(model.isBold());
		italicButton.setSelected(model.isItalic());
		// A model with no display object is shown as not wrapping text.
		wrapTextButton.setSelected(model.getDisplay() == null ? false : model.getDisplay().isWrapText());
		inUpdatingBar = false;
	}

	/**
	 * Returns true only when the change comes from the user rather than from updateToolbar.
	 */
	private boolean checkNeedDoAction() {
		if (!inUpdatingBar) {
			return true;
		}
		return false;
	}

	/**
	 * Gate for all controls in the top bar; the border controls and grid buttons call the listener
	 * without it.
	 */
	private void doAction(String actionName, Object value) {
		if (!checkNeedDoAction()) {
			return;
		}
		actionListener.doAction(actionName, value);
	}

	private void initGT() {

		fontNameComboBox = new ComboBox<String>();
		fontNameComboBox.setPrefWidth(150);
		// Lists the font families installed on the system, so the choices depend on the machine.
		List<String> families = Font.getFamilies();
		fontNameComboBox.getItems().addAll(families);

		fontNameComboBox.getSelectionModel().selectedItemProperty().addListener((a, b, c) -> {
			doAction("set-font-name", c);
		});

		generalToolBar.getItems().add(fontNameComboBox);

		fontSizeComboBox = new ComboBox<Integer>();
		fontSizeComboBox.setPrefWidth(60);
		Integer[] integers = { 8, 9, 10, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72 };// 字号集合
		fontSizeComboBox.getItems().addAll(Arrays.asList(integers));

		fontSizeComboBox.getSelectionModel().selectedItemProperty().addListener((a, b, c) -> {
			doAction("set-font-size", c);
		});
		generalToolBar.getItems().add(fontSizeComboBox);

		foreColorPicker = new ExColorPicker();
		Tooltip tooltip = new Tooltip(StringTable.getString("Grid","ForeColor"));
		foreColorPicker.setTooltip(tooltip);
		foreColorPicker.valueProperty().addListener((a, b, c) -> {
			// This is a reference comparison, so it skips only when the old and new values are the
			// same object; an equal but distinct Color still sends the action.
			if (b == c) {
				return;
			}
			doAction("set-forecolor", c);
		});
		generalToolBar.getItems().add(foreColorPicker);

		backColorPicker = new ExColorPicker();
		tooltip = new Tooltip(StringTable.getString("Grid","BackColor"));
		backColorPicker.setTooltip(tooltip);
		backColorPicker.valueProperty().addListener((a, b, c) -> {
			if (b == c) {
				return;
			}
			doAction("set-backcolor", c);
		});
		generalToolBar.getItems().add(backColorPicker);

		this.createBoldButton();
		this.createItalicButton();
		this.createWarpTextButton();
	}

	private void createWarpTextButton() {
		wrapTextButton = new ToggleButton("WrapText");
		wrapTextButton.setTooltip(new Tooltip(StringTable.getString("Grid","WrapText")));
		// The listener must match this exact action string; the value is the toggle's new selected
		// state read from the event target.
		wrapTextButton.setOnAction(ee -> this.doAction("set-warptext", ((ToggleButton) ee.getTarget()).isSelected()));
		generalToolBar.getItems().add(wrapTextButton);
	}

	private void createItalicButton() {
		Image image = ThemeReader.loadImage("italic.png");
		italicButton = new ToggleButton("", new ImageView(image));
		italicButton.setTooltip(new Tooltip(StringTable.getString("Grid","Italic")));
		italicButton.setOnAction(e -> this.doAction("set-font-italic", ((ToggleButton) e.getTarget()).isSelected()));
		generalToolBar.getItems().add(italicButton);

	}

	private void createBoldButton() {
		javafx.scene.image.Image image = ThemeReader.loadImage("bold.png");

		boldButton = new ToggleButton("", new ImageView(image));
		boldButton.setTooltip(new Tooltip(StringTable.getString("Grid","Bold")));
		boldButton.setOnAction(e -> this.doAction("set-font-bold", ((ToggleButton) e.getTarget()).isSelected()));
		generalToolBar.getItems().add(boldButton);

	}

	/**
	 * The id doubles as the action name, because the shared handler forwards a button's id with a
	 * null value. Each call also appends the button to the bottom bar, so the call order sets the
	 * button order.
	 */
	private Button createOptButton(String id, String text) {
		Button button = new Button();
		button.setId(id);
		Tooltip tooltip = new Tooltip(text);
		button.setTooltip(tooltip);
		button.setOnAction(this.action);
		gridToolBar.getItems().add(button);
		return button;
	}

	/**
	 * Does not add the item anywhere; the caller places it in a split menu. The id selects the
	 * item's icon and is later mapped to a style by ActionID.getStyle.
	 */
	public MenuItem createMenuItem(String id, String text) {
		MenuItem menuItem = new MenuItem(text, ActionID.getImageView(id));
		menuItem.setId(id);
		menuItem.setOnAction(action);
		return menuItem;
	}

	private void initTB() {
		createOptButton("append-row", StringTable.getString("Grid","AppendRow"));
		createOptButton("insert-row", StringTable.getString("Grid","InsertRow"));
		createOptButton("delete-row", StringTable.getString("Grid","DeleteRow"));
		createOptButton("append-column", StringTable.getString("Grid","AppendColumn"));
		createOptButton("insert-column", StringTable.getString("Grid","InsertColumn"));
		createOptButton("delete-column", StringTable.getString("Grid","DeleteColumn"));
		createOptButton("merge-cell", StringTable.getString("Grid","MergeCell"));
		createOptButton("split-cell", StringTable.getString("Grid","SplitCell"));
		leftAlignBtn = createOptButton("left-align", StringTable.getString("Grid","LeftAlign"));
		centerAlignBtn = createOptButton("center-align", StringTable.getString("Grid","CenterAlign"));
		rightAlignBtn = createOptButton("right-align", StringTable.getString("Grid","RightAlign"));
		topAlignBtn = createOptButton("top-align", StringTable.getString("Grid","TopAlign"));
		vCenterAlignBtn = createOptButton("vcenter-align", StringTable.getString("Grid","VCenterAlign"));
		bottomAlignBtn = createOptButton("bottom-align", StringTable.getString("Grid","BottomAlign"));

		// Pressing the main part of this button resends the current border through
		// ExcelToolBarBorderHandler; picking an item goes through the shared action handler, which
		// also changes the button's icon.
		lineStyleList = new SplitMenuButton();
		lineStyleList.setGraphic(ActionID.getImageView("set-border-style-none"));
		lineStyleList.setOnAction(new ExcelToolBarBorderHandler(this));
		ObservableList<MenuItem> menuItemList = lineStyleList.getItems();
		menuItemList.add(createMenuItem("set-border-style-none", ""));
		menuItemList.add(createMenuItem("set-border-style-thin", ""));
		menuItemList.add(createMenuItem("set-border-style-dashed", ""));
		menuItemList.add(createMenuItem("set-border-style-double", ""));
		menuItemList.add(createMenuItem("set-border-style-hair", ""));
		menuItemList.add(createMenuItem("set-border-style-medium", ""));
		menuItemList.add(createMenuItem("set-border-style-thick", ""));

		gridToolBar.getItems().add(lineStyleList);

		borderColorPicker = new ExColorPicker();
		borderColorPicker.setValue(Color.BLACK);
		// Calls the listener directly, with no inUpdatingBar gate and no same-value check, so
		// every colour change sends set-bordercolor.
		borderColorPicker.valueProperty().addListener((a, b, c) -> {
			actionListener.doAction("set-bordercolor", c);
		});
		gridToolBar.getItems().add(borderColorPicker);

		borderMenu = new SplitMenuButton();
		borderMenu.setGraphic(ActionID.getImageView("set-border-full"));
		// Pressing the main part of the placement button reapplies the current line style and
		// placement with the current colour, reading both from the graphics' ids.
		borderMenu.setOnAction((e) -> {
			String borderStyle = borderMenu.getGraphic().getId();
			String lineStyle = lineStyleList.getGraphic().getId();
			BorderActionData bad = new BorderActionData(ActionID.getStyle(lineStyle), ActionID.getStyle(borderStyle),
					borderColorPicker.getValue());
			actionListener.doAction("set-border", bad);
		});
		ObservableList<MenuItem> items = borderMenu.getItems();
		items.add(createMenuItem("set-border-full", ""));
		items.add(createMenuItem("set-border-no", ""));
		items.add(createMenuItem("set-border-fullout", ""));
		items.add(createMenuItem("set-border-leftout", ""));
		items.add(createMenuItem("set-border-rightout", ""));
		items.add(createMenuItem("set-border-topout", ""));
		items.add(createMenuItem("set-border-bottomout", ""));
		items.add(createMenuItem("set-border-left", ""));
		items.add(createMenuItem("set-border-right", ""));
		items.add(createMenuItem("set-border-top", ""));
		items.add(createMenuItem("set-border-bottom", ""));

		gridToolBar.getItems().add(borderMenu);
	}

	/**
	 * Enables or disables both bars together; individual controls keep their own state.
	 */
	public void setEnable(boolean b) {
		if (b) {
			generalToolBar.setDisable(false);
			gridToolBar.setDisable(false);
		} else {
			generalToolBar.setDisable(true);
			gridToolBar.setDisable(true);
		}
	}

	/**
	 * These calls use leftAlignBtn and the other align fields, which initTB sets to the align
	 * buttons it creates.
	 */
	public void setLeftSelected(boolean b) {
		// Buttons have no selected state, so this only toggles the CSS :selected pseudo-class.
		// Nothing here clears the other alignment buttons, so callers set each one themselves.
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
	 * Unlike updateToolbar, this does not set inUpdatingBar, so if it changes the selected item,
	 * the selection listener sends set-font-size to the listener.
	 */
	public void setSizeValue(int size) {
		fontSizeComboBox.setValue(size);
	}

	public void setNameValue(String name) {
		fontNameComboBox.setValue(name);
	}
}
