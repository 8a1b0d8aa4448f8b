/*
 * Builds a vertical palette of form components for the designer and tracks which one the user
 * picked. The constructor fills a ToolBar with section labels, single buttons and group buttons,
 * each built from a ToolboxItem whose caption comes from the "Form" string table. Every button is
 * given this toolbox as its listener. fireAction stores the chosen item's component type, which
 * getSelectedComponentType and isNewComponent expose. releaseFocus and resetState go back to the
 * pointer, stored as -1, the value meaning no component is chosen.
 */
package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yes.dev.formdesign2.toolbox.IToolboxItemListener;
import com.vellelia.yes.dev.formdesign2.toolbox.ToolboxButton;
import com.vellelia.yes.dev.formdesign2.toolbox.ToolboxGroupButton;
import com.vellelia.yes.dev.formdesign2.toolbox.ToolboxItem;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.geometry.Orientation;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.ToolBar;
import javafx.scene.layout.BorderPane;

public class UIToolbox2 extends BorderPane implements IToolboxItemListener {

	/**
	 * Holds every entry in the order it was added. The orientation is vertical, so the order of
	 * calls in addToolList is the top-to-bottom order on screen.
	 */
	private ToolBar toolBar = null;
	/**
	 * The pointer button, which releaseFocus and resetState select again. addToolList sets it, so
	 * it is non-null once construction ends.
	 */
	private ToolboxButton pointer = null;
	/**
	 * Single buttons and each group's main button join this ToggleGroup. Selecting one therefore
	 * deselects the others, which is how selecting the pointer clears any other choice.
	 */
	private ToggleGroup group = new ToggleGroup();
	
	/**
	 * Component type of the chosen tool, or -1 when the pointer is active; isNewComponent and
	 * getSelectedComponentType read it.
	 */
	private int selectedComponentType;
	
	public UIToolbox2(FormUIAspect2 aspect) {
		// Set explicitly because an int field starts at 0, which isNewComponent would report as a
		// new component.
		this.selectedComponentType = -1;
		this.toolBar = new ToolBar();
		this.toolBar.setOrientation(Orientation.VERTICAL);
		this.setCenter(this.toolBar);
		// The tool bar must exist before this call, because every add step places its node into
		// it.
		this.addToolList();
	}
	
	private void addToolList(){
		// Added first, so the pointer sits at the top. It is built with -1, the same value
		// isNewComponent treats as no component.
		pointer = this.addToolItem(new ToolboxItem(-1, "Pointer", StringTable.getString("Form", "Pointer")));
		
		// Section heading: a plain Label placed between the buttons. It is not added to the toggle
		// group, so it cannot be selected.
		toolBar.getItems().add(new Label(StringTable.getString("Form", "Panels")));
		this.addToolItem(new ToolboxItem(2, "GridLayoutPanel", StringTable.getString("Form", "GridLayoutPanel")));
		this.addToolItem(new ToolboxItem(5, "TabPanel", StringTable.getString("Form", "TabPanel")));
		this.addToolItem(new ToolboxItem(3, "SplitPanel", StringTable.getString("Form", "SplitPanel")));
		
		// A group button. The first item is passed twice, once as the main item and again as the
		// first of the list, as in every group below.
		this.addToolGroup(
				new ToolboxItem(9, "FlexFlowLayoutPanel", StringTable.getString("Form", "FlexFlowLayoutPanel")),
				new ToolboxItem(9, "FlexFlowLayoutPanel", StringTable.getString("Form", "FlexFlowLayoutPanel")),
				new ToolboxItem(1, "ColumnLayoutPanel", StringTable.getString("Form", "ColumnLayoutPanel")),
				new ToolboxItem(8, "BorderLayoutPanel", StringTable.getString("Form", "BorderLayoutPanel")),
				new ToolboxItem(7, "FlowLayoutPanel", StringTable.getString("Form", "FlowLayoutPanel")),
				new ToolboxItem(11, "FluidTableLayoutPanel", StringTable.getString("Form", "FluidTableLayoutPanel")),
				new ToolboxItem(12, "WizardPanel", StringTable.getString("Form", "WizardPanel")),
				new ToolboxItem(13, "LinearLayoutPanel", StringTable.getString("Form", "LinearLayoutPanel")),
				new ToolboxItem(247, "SubDetail", StringTable.getString("Form", "SubDetail")),
				new ToolboxItem(264,"TableView",StringTable.getString("Form","TableView")),
				new ToolboxItem(14,"SlidingLayoutPanel",StringTable.getString("Form","SlidingLayoutPanel"))
				);
		
		toolBar.getItems().add(new Label(StringTable.getString("Form", "Lists")));
		this.addToolItem(new ToolboxItem(217, "Grid", StringTable.getString("Form", "Grid")));
		// Lists section: Grid has its own button, and the other list components share one group
		// button headed by ListView.
		this.addToolGroup(
				new ToolboxItem(216, "ListView", StringTable.getString("Form", "ListView")),
				new ToolboxItem(216, "ListView", StringTable.getString("Form", "ListView")),
				new ToolboxItem(258, "TiledList", StringTable.getString("Form", "TiledList")),
				new ToolboxItem(259, "WaterFall", StringTable.getString("Form", "WaterFall")),
				new ToolboxItem(257, "Gallery", StringTable.getString("Form", "Gallery")),
				new ToolboxItem(256, "Rotator", StringTable.getString("Form", "Rotator")),
				new ToolboxItem(263, "RotatorList", StringTable.getString("Form", "RotatorList")),
				new ToolboxItem(267, "WizardList", StringTable.getString("Form", "WizardList"))
				);
		
		toolBar.getItems().add(new Label(StringTable.getString("Form", "Controls")));
		this.addToolItem(new ToolboxItem(223, "ToolBar", StringTable.getString("Form", "ToolBar")));
		this.addToolItem(new ToolboxItem(206, "Dict", StringTable.getString("Form", "Dict")));
		this.addToolItem(new ToolboxItem(215, "TextEditor", StringTable.getString("Form", "TextEditor")));
		this.addToolItem(new ToolboxItem(210, "NumberEditor", StringTable.getString("Form", "NumberEditor")));
		this.addToolItem(new ToolboxItem(204, "ComboBox", StringTable.getString("Form", "ComboBox")));
		this.addToolItem(new ToolboxItem(201, "CheckBox", StringTable.getString("Form", "CheckBox")));
		this.addToolItem(new ToolboxItem(205, "DatePicker", StringTable.getString("Form", "DatePicker")));
		this.addToolItem(new ToolboxItem(200, "Button", StringTable.getString("Form", "Button")));
		this.addToolItem(new ToolboxItem(208, "HyperLink", StringTable.getString("Form", "HyperLink")));
		// Controls section: the common editors above have their own buttons and the rest share
		// this group. A caption key need not match the item name; for example, Image reads
		// "Picture" and Empty reads "EmptyControl".
		this.addToolGroup(
				new ToolboxItem(209, "Label", StringTable.getString("Form", "Label")),
				new ToolboxItem(209, "Label", StringTable.getString("Form", "Label")),
				new ToolboxItem(246, "TextArea", StringTable.getString("Form", "TextArea")),
				new ToolboxItem(234, "PasswordEditor", StringTable.getString("Form", "PasswordEditor")),
				new ToolboxItem(202, "CheckListBox", StringTable.getString("Form", "CheckListBox")),
				new ToolboxItem(211, "Image", StringTable.getString("Form", "Picture")),
				new ToolboxItem(270, "Icon", StringTable.getString("Form", "Icon")),
				new ToolboxItem(271, "ImageButton", StringTable.getString("Form", "ImageButton")),
				new ToolboxItem(213, "RadioButton", StringTable.getString("Form", "RadioButton")),
				new ToolboxItem(225, "RichEditor", StringTable.getString("Form", "RichEditor")),
				new ToolboxItem(241, "DynamicDict", StringTable.getString("Form", "DynamicDict")),
				new ToolboxItem(250, "SubForm", StringTable.getString("Form", "SubForm")),
				new ToolboxItem(244, "DictView", StringTable.getString("Form", "DictView")),
				new ToolboxItem(231, "Separator", StringTable.getString("Form", "Separator")),
				new ToolboxItem(236, "SplitButton", StringTable.getString("Form", "SplitButton")),
				new ToolboxItem(237, "DropdownButton", StringTable.getString("Form", "DropdownButton")),
				new ToolboxItem(228, "Container", StringTable.getString("Form", "Container")),
				new ToolboxItem(239, "BPMGraph", StringTable.getString("Form", "BPMGraph")),
				new ToolboxItem(214, "TextButton", StringTable.getString("Form", "TextButton")),
				new ToolboxItem(226, "Chart", StringTable.getString("Form", "Chart")),
				new ToolboxItem(227, "Map", StringTable.getString("Form", "Map")),
				new ToolboxItem(253,"Embed",StringTable.getString("Form", "Embed")),
				new ToolboxItem(254, "UTCDatePicker", StringTable.getString("Form", "UTCDatePicker")),

				new ToolboxItem(284, "MonthPicker", StringTable.getString("Form", "MonthPicker")),
				new ToolboxItem(285, "TimePicker", StringTable.getString("Form", "TimerPicker")),
				new ToolboxItem(265, "StepEditor", StringTable.getString("Form", "StepEditor")),
				new ToolboxItem(233, "WebBrowser", StringTable.getString("Form", "WebBrowser")),
				new ToolboxItem(262, "TabGroup", StringTable.getString("Form", "TabGroup")),
				new ToolboxItem(260, "SegmentedControl", StringTable.getString("Form", "SegmentedControl")),
				new ToolboxItem(30000, "NavigationList", StringTable.getString("Form", "NavigationList")),
				new ToolboxItem(268, "RefreshControl", StringTable.getString("Form", "RefreshControl")),
				new ToolboxItem(272,"ScoreBar", StringTable.getString("Form", "ScoreBar")),
				new ToolboxItem(275, "Switch", StringTable.getString("Form", "Switch")),
				new ToolboxItem(266,"PopView", StringTable.getString("Form", "PopView")),
				new ToolboxItem(218,"ImageList", StringTable.getString("Form", "ImageList")),
				new ToolboxItem(276, "PopButton", StringTable.getString("Form", "PopButton")),
				new ToolboxItem(278,"NumberInfoEditor", StringTable.getString("Form", "NumberInfoEditor")),
				new ToolboxItem(279,"ProgressIndicator", StringTable.getString("Form", "ProgressIndicator")),
				new ToolboxItem(212,"ProgressBar", StringTable.getString("Form", "ProgressBar")),
				new ToolboxItem(277,"Slider", StringTable.getString("Form", "Slider")),
				new ToolboxItem(280,"ShrinkView", StringTable.getString("Form", "ShrinkView")),
				new ToolboxItem(281,"CountDownView", StringTable.getString("Form", "CountDownView")),
				new ToolboxItem(282, "GIFImage",StringTable.getString("Form", "GifImage")),
				new ToolboxItem(283,"ValidateBox",StringTable.getString("Form", "ValidateBox")),
				new ToolboxItem(286,"Empty", StringTable.getString("Form", "EmptyControl"))
				);
	}
	
	/**
	 * Wraps the item in a ToolboxButton that has this toolbox as its listener, registers the
	 * button with the toggle group and appends it to the tool bar. The button is returned so the
	 * caller can keep it, as addToolList does for the pointer.
	 */
	private ToolboxButton addToolItem(ToolboxItem item){
		ToolboxButton button = new ToolboxButton(item, this);
		group.getToggles().add(button);
		toolBar.getItems().add(button);
		return button;
	}
	
	/**
	 * Builds one group node from the main item and the extra items. Only the group's main button
	 * joins the toggle group here, while the whole group node is appended to the tool bar.
	 */
	private void addToolGroup(ToolboxItem mainItem, ToolboxItem... items){
		ToolboxGroupButton button = new ToolboxGroupButton(mainItem, this, items);
		group.getToggles().add(button.getMainButton());
		toolBar.getItems().add(button);
	}
	
	/**
	 * 返回当前工具选择的控件类型
	 */
	public int getSelectedComponentType(){
		// Returns -1 while the pointer is active or after a reset.
		return this.selectedComponentType;
	}

	/**
	 * True for any stored value other than -1, including 0 or a value that no palette item uses.
	 */
	public boolean isNewComponent() {
		if(this.selectedComponentType != -1){
			return true;
		}
		return false;
	}
	
	/**
	 * Does the same reset as resetState and also moves keyboard focus to the tool bar; selecting
	 * the pointer deselects the previously chosen toggle in the group.
	 */
	public void releaseFocus() {
		this.selectedComponentType = -1;
		this.toolBar.requestFocus();
		pointer.setSelected(true);
	}
	
	/**
	 * Puts the choice back to -1 and reselects the pointer without touching focus.
	 */
	public void resetState(){
		this.selectedComponentType = -1;
		pointer.setSelected(true);
	}
	
	/**
	 * IToolboxItemListener method; every button received this toolbox as its listener. It stores
	 * the item's component type, replacing any earlier choice.
	 */
	@Override
	public void fireAction(ToolboxItem item) {
		this.selectedComponentType = item.getComponentType();
	}

}
