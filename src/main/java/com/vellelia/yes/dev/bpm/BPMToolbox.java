/*
 * A vertical palette with one toggle button per process element type. Each button's press handler
 * makes it the only selected tool and records its element name. Each button's drag handler starts
 * a drag carrying that name, so an element can be picked by pressing or by dragging. Other code
 * reads the chosen name through getSelectedItemText and clears the choice with releaseFocus.
 */
package com.vellelia.yes.dev.bpm;

import com.vellelia.yes.dev.i18n.ImageTable;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.geometry.Orientation;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;

public class BPMToolbox extends ToolBar {
	/*
	 * 用户选择的元素
	 */
	ToggleButton selectedItem = null;
	/**
	 * Name of the chosen element. It is empty while nothing is chosen, set by BPMToolPressHandler,
	 * and cleared by releaseFocus.
	 */
	String selectedItemText = "";

	/*
	 * 默认是Vertical
	 */
	public BPMToolbox() {
		// The palette is laid out as a single vertical column of buttons.
		this.setOrientation(Orientation.VERTICAL);

		// The call order sets the button order from top to bottom. The first argument is both the
		// icon name and the text the handlers pass on; the second is the localized tooltip.
		this.addTool("SequenceFlow", StringTable.getString("BPM", "SequenceFlow"));
		this.addTool("Association", StringTable.getString("BPM", "Association"));
		this.addTool("ExceptionFlow", StringTable.getString("BPM", "ExceptionFlow"));

		this.addTool("Begin", StringTable.getString("BPM", "Begin"));
		this.addTool("End", StringTable.getString("BPM", "End"));
		this.addTool("BranchEnd", StringTable.getString("BPM", "BranchEnd"));

		this.addTool("UserTask", StringTable.getString("BPM", "UserTask"));
		this.addTool("ServiceTask", StringTable.getString("BPM", "ServiceTask"));
		this.addTool("ManualTask", StringTable.getString("BPM", "ManualTask"));
		this.addTool("Audit", StringTable.getString("BPM", "Audit"));
		this.addTool("Decision", StringTable.getString("BPM", "Decision"));
		this.addTool("State", StringTable.getString("BPM", "State"));

		this.addTool("Join", StringTable.getString("BPM", "Join"));
		this.addTool("Fork", StringTable.getString("BPM", "Fork"));

		this.addTool("ExclusiveFork", StringTable.getString("BPM", "ExclusiveFork"));
		this.addTool("ComplexJoin", StringTable.getString("BPM", "ComplexJoin"));
		this.addTool("DataMap", StringTable.getString("BPM", "DataMap"));
		this.addTool("SubProcess", StringTable.getString("BPM", "SubProcess"));
		this.addTool("Inline", StringTable.getString("BPM", "Inline"));
		this.addTool("StateAction", StringTable.getString("BPM", "StateAction"));

		this.addTool("Countersign", StringTable.getString("BPM", "Countersign"));
		this.addTool("Swimline", StringTable.getString("BPM", "Swimline"));
		this.addTool("GateWay", StringTable.getString("BPM", "GateWay"));

		this.addTool("MultiUserTask", StringTable.getString("BPM", "MultiUserTask"));
		this.addTool("MultiAudit", StringTable.getString("BPM", "MultiAudit"));
	}

	private void addTool(String name, String title) {
		// The icon is looked up by element name under the bpmtools_16 folder, e.g.
		// "bpmtools_16/UserTask".
		ImageView img = new ImageView(ImageTable.getImageIcon("bpmtools_16/" + name));
		ToggleButton button = new ToggleButton("", img);
		button.setTooltip(new Tooltip(title));
		this.getItems().add(button);
		// The press handler runs on mouse press rather than on the toggle's own action, so
		// selection is controlled by the handler and not by the button toggling itself.
		button.setOnMousePressed(new BPMToolPressHandler(this, button, name));
		button.setOnDragDetected(new BPMToolDragHandler(this, button, name));
	}

	public String getSelectedItemText() {
		return selectedItemText;
	}

	/**
	 * Clears the name and unselects the button but keeps the selectedItem reference, so the next
	 * press unselects it again harmlessly.
	 */
	public void releaseFocus() {
		selectedItemText = "";
		if (selectedItem != null)
			selectedItem.setSelected(false);
	}
}
