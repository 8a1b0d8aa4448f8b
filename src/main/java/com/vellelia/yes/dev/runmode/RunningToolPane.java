/*
 * Run-mode toolbar strip with a single button. A click goes through ShowRunningWindowHandler to
 * showOrHideImmediatelyWindow, which toggles the immediate window of the design workspace active
 * at that moment.
 */
package com.vellelia.yes.dev.runmode;

import com.vellelia.yes.dev.DesignWorkspace;
import com.vellelia.yes.dev.i18n.StringTable;

import javafx.scene.control.Button;
import javafx.scene.control.ToolBar;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;

public class RunningToolPane extends HBox {
  private Button showRunButton = null;
  private ToolBar toolBar = null;

  public RunningToolPane() {
    super();
    // Unbounded max width lets the strip stretch across its parent.
    this.setMaxWidth(Double.MAX_VALUE);
    this.init();
  }

  private void init() {
    toolBar = new ToolBar();
    this.getChildren().add(toolBar);

    Tooltip tip = new Tooltip(StringTable.getString("General", "Design"));
    tip.setStyle("-fx-background-color:white;");

    String hideString = StringTable.getString("General", "ShowOrHideImmediatelyWindow");
    // The button label comes from the General string table, so it follows the designer's language
    // setting.
    showRunButton = new Button(hideString);
    tip.setStyle("-fx-background-color:white;");
    showRunButton.setOnAction(new ShowRunningWindowHandler(this));
    toolBar.getItems().add(showRunButton);
  }

  final void showOrHideImmediatelyWindow() {
    // Looks up the active workspace at click time rather than one captured at construction.
    DesignWorkspace workspace = DesignWorkspace.getActiveWorkspace();
    workspace.showOrHideImmediatelyWindow();
  }
}
