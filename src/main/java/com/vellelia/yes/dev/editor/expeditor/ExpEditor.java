package com.vellelia.yes.dev.editor.expeditor;

import com.vellelia.yes.dev.editor.grid.IDataKeyAndCaption;
import com.vellelia.yes.dev.editor.grid.IKeyAndCaptionInfo;
import com.vellelia.yes.editor.richtext.CodeArea;

import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.control.MenuButton;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TextField;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;

/**
 * Expression editor control: a code area in the centre, an optional tool bar on top (a pick list
 * of the keys from the key and caption info, which inserts the chosen key at the caret; callers
 * may add their own buttons to toolPanel), an optional dependency field and an optional status
 * line at the bottom (setLabelText).
 */
public class ExpEditor extends BorderPane {

	/** Tool bar; callers add their buttons to it. */
	public final HBox toolPanel = new HBox(2);

	/**
	 * Set by a caller that is about to read the text for evaluation: the next getText() then gives
	 * only the selected part when there is a selection, and clears the flag.
	 */
	public boolean need = false;

	private final CodeArea codeArea;

	private IKeyAndCaptionInfo formListInfo = null;

	private final MenuButton keyButton = new MenuButton("...");

	private TextField dependenceField = null;

	private Label statusLabel = null;

	private ChangeListener<Boolean> focusChangeListener = null;

	public ExpEditor(IKeyAndCaptionInfo keyAndCaptionInfo) {
		this(keyAndCaptionInfo, false, true, true);
	}

	/**
	 * @param showDependence whether a dependency field is shown below the code area
	 */
	public ExpEditor(IKeyAndCaptionInfo keyAndCaptionInfo, boolean showDependence, boolean showBar, boolean showStatus) {
		this.formListInfo = keyAndCaptionInfo;
		// This overridable method is called from the constructor, so a subclass override runs
		// before that subclass's own fields are set.
		this.codeArea = createCodeArea();
		setCenter(codeArea);

		// The menu is rebuilt each time it opens, so a list changed through setFormListInfo shows
		// up with no further call.
		keyButton.setOnShowing(event -> fillKeyItems());
		// keyButton is always in toolPanel. When showBar is false, the panel is simply never
		// placed on top.
		toolPanel.getChildren().add(keyButton);
		toolPanel.setPadding(new Insets(2));
		if (showBar) {
			setTop(toolPanel);
		}

		VBox bottom = new VBox(2);
		if (showDependence) {
			dependenceField = new TextField();
			bottom.getChildren().add(dependenceField);
		}
		if (showStatus) {
			statusLabel = new Label();
			statusLabel.setWrapText(true);
			bottom.getChildren().add(statusLabel);
		}
		// With neither a dependency field nor a status line, no bottom pane is set.
		if (!bottom.getChildren().isEmpty()) {
			setBottom(bottom);
		}

		// Only one listener is ever attached. setFocusChangeListener just swaps its target, so
		// repeated calls never stack listeners.
		codeArea.focusedProperty().addListener((o, oldValue, newValue) -> {
			if (focusChangeListener != null) {
				focusChangeListener.changed(o, oldValue, newValue);
			}
		});
	}

	/**
	 * Makes the code area this editor edits in; subclasses give their own kind.
	 */
	public CodeArea createCodeArea() {
		return new CodeArea();
	}

	public CodeArea getCodeArea() {
		return codeArea;
	}

	/**
	 * The flag is cleared even when nothing is selected, and then the whole text is returned.
	 */
	public String getText() {
		if (need) {
			need = false;
			String selected = codeArea.getSelectedText();
			if (selected != null && !selected.isEmpty()) {
				return selected;
			}
		}
		return codeArea.getText();
	}

	public void setText(String text) {
		codeArea.setText(text == null ? "" : text);
	}

	public String getDependence() {
		// Without a dependency field this always returns the empty string, and setDependence does
		// nothing.
		return dependenceField == null ? "" : dependenceField.getText();
	}

	public void setDependence(String dependence) {
		if (dependenceField != null) {
			dependenceField.setText(dependence == null ? "" : dependence);
		}
	}

	/** Shows a message (e.g. an evaluation result) in the status line. */
	public void setLabelText(String text) {
		// Ignored when the editor was built without a status line.
		if (statusLabel != null) {
			statusLabel.setText(text);
		}
	}

	public void setFormListInfo(IKeyAndCaptionInfo formListInfo) {
		this.formListInfo = formListInfo;
	}

	public IKeyAndCaptionInfo getFormListInfo() {
		return formListInfo;
	}

	/** Called when the code area gains or loses focus. */
	public void setFocusChangeListener(ChangeListener<Boolean> listener) {
		this.focusChangeListener = listener;
	}

	private void fillKeyItems() {
		keyButton.getItems().clear();
		// With no info, the menu opens empty.
		if (formListInfo == null) {
			return;
		}
		addKeyItems(keyButton.getItems(), formListInfo);
	}

	/**
	 * One item a row; a row that leads to another list (a form's fields, a table's columns) gets a
	 * sub menu of that list.
	 */
	private void addKeyItems(List<MenuItem> items, IKeyAndCaptionInfo info) {
		List<IDataKeyAndCaption> dataList = info.getDataList();
		if (dataList == null) {
			return;
		}
		for (IDataKeyAndCaption data : dataList) {
			String key = data.getKey();
			// For example, key Name with caption Customer gives "Name (Customer)". A null or empty
			// caption gives just the key.
			String text = data.getCaption() == null || data.getCaption().isEmpty() ? key : key + " (" + data.getCaption() + ")";
			// Relations are looked up only for rows of the top list, so sub menus go one level
			// deep and their rows are always plain items.
			IKeyAndCaptionInfo relation = info == formListInfo ? info.getRelationKeyAndCaptionInfo(key) : null;
			if (relation != null) {
				javafx.scene.control.Menu menu = new javafx.scene.control.Menu(text);
				addKeyItems(menu.getItems(), relation);
				items.add(menu);
			} else {
				MenuItem item = new MenuItem(text);
				item.setOnAction(event -> insertKey(key));
				items.add(item);
			}
		}
	}

	private void insertKey(String key) {
		if (key == null) {
			return;
		}
		// The key takes the place of the selection. Focus goes back to the code area, since the
		// menu had it.
		codeArea.replaceSelection(key);
		codeArea.requestFocus();
	}
}
