package com.vellelia.yes.fxapp.form.control.cx;

import com.sun.javafx.scene.ParentHelper;
import com.sun.javafx.scene.traversal.ParentTraversalEngine;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ToolBar;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.web.HTMLEditor;
import javafx.scene.web.WebView;

/**
 * Skin of the rich editor: JavaFX's HTML editor skin with an enable switch. A disabled editor keeps
 * showing its document but takes no edits: the document is not editable and the tool bars are
 * disabled.
 */
public class HTMLEditorSkin extends javafx.scene.web.HTMLEditorSkin {
	final WebView webView;
	Button cutButton;
	ComboBox<String> fontFamilyComboBox;
	boolean enable = true;
	boolean enableAtomicityCheck = false;

	public HTMLEditorSkin(HTMLEditor htmlEditor) {
		super(htmlEditor);
		// The engine calls below rely on the web view that the JavaFX skin creates.
		this.webView = (WebView) htmlEditor.lookup(".web-view");
		ParentHelper.setTraversalEngine(htmlEditor,
				new ParentTraversalEngine(htmlEditor, new CutButtonTraversalAlgorithm(this)));
		// runLater lets the focus change finish before the focus is passed on.
		htmlEditor.focusedProperty().addListener((o, oldValue, focus) -> Platform.runLater(new WebViewFocusRunnable(this, focus)));
		this.webView.focusedProperty().addListener((o, oldValue, focus) -> Platform.runLater(new VirtualKeyboardRunnable(this, focus)));
		// The refresh is queued so it runs after the editor has handled the release.
		this.webView.addEventHandler(MouseEvent.MOUSE_RELEASED, e -> Platform.runLater(new ToolbarStateUpdater(this)));
		this.webView.addEventHandler(KeyEvent.KEY_RELEASED, e -> Platform.runLater(new ToolbarStateUpdater(this)));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void layoutChildren(double x, double y, double w, double h) {
		super.layoutChildren(x, y, w, h);
		// JavaFX fills the tool bars on the first layout; their cut button and font boxes are
		// taken then. The combo boxes in order: paragraph format, font family, font size.
		if (this.fontFamilyComboBox == null) {
			List<ComboBox<String>> combos = new ArrayList<>();
			for (ToolBar toolBar : getToolBars()) {
				for (Node item : toolBar.getItems()) {
					if (item instanceof ComboBox) {
						combos.add((ComboBox<String>) item);
					}
				}
			}
			// All three boxes (format, family, size) are needed. With fewer, both fields stay null
			// and the search runs again on the next layout.
			if (combos.size() > 2) {
				this.cutButton = (Button) getSkinnable().lookup(".html-editor-cut");
				this.fontFamilyComboBox = combos.get(1);
				this.fontFamilyComboBox.setCellFactory(new FixedWidthCellFactory(this));
				combos.get(2).setCellFactory(new FontSizeCellFactory(this));
			}
		}
	}

	private List<ToolBar> getToolBars() {
		List<ToolBar> toolBars = new ArrayList<>();
		for (Node node : getSkinnable().lookupAll(".tool-bar")) {
			toolBars.add((ToolBar) node);
		}
		return toolBars;
	}

	/**
	 * Brings the tool bars in line with the enable switch: a disabled editor's tool bars take no
	 * input.
	 */
	void updateToolbarState2(boolean enable) {
		for (ToolBar toolBar : getToolBars()) {
			toolBar.setDisable(!enable);
		}
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
		// With no document loaded yet, only the tool bars follow the switch. The script inserts
		// the value as true or false.
		if (this.webView.getEngine().getDocument() != null) {
			this.webView.getEngine().executeScript("document.body.contentEditable = " + enable + ";");
		}
		updateToolbarState2(enable);
	}
}
