/*
 * Collects a key and a caption for a new layout and, when confirmed, builds that layout as a new
 * tab in the owning form-layout dialog. The OK button stays disabled while the key field is empty.
 * On an OK close, a key already in the dialog's key list shows a prompt and keeps this dialog
 * open. Otherwise a DesignLayout2 backed by a fresh MetaView is created and wrapped in a
 * LayoutTab. Its component tree is loaded from the main form's root, and the tab is appended to
 * the dialog's tab pane.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.formdesign2.FormEditor2;
import com.vellelia.yes.dev.formdesign2.FormUIAspect2;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignFormHandler;
import com.vellelia.yes.dev.formdesign2.ui.layout.DesignLayout2;
import com.vellelia.yes.dev.formdesign2.ui.layout.LayoutTab;
import com.vellelia.yes.dev.formdesign2.ui.layout.leftpane.ComponentTreePane;
import com.vellelia.yes.dev.formdesign2.util.DialogUtil;
import com.vellelia.yes.dev.fxext.control.ExTextField;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.impl.impl_FormLayoutDialog;
import com.vellelia.yigo.meta.form.component.view.MetaView;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.DialogEvent;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.stage.Window;

import org.controlsfx.tools.Utils;

public class NewLayoutDialog extends Dialog<ButtonType> {
	private ExTextField keyText = new ExTextField(true);

	private TextField captionText = new TextField();

	private GridPane gPane = new GridPane();

	public NewLayoutDialog(final IWorkspace workspace, final FormEditor2 editor, final FormUIAspect2 aspect,
			final impl_FormLayoutDialog dialog) {
		Window window = Utils.getWindow(null);
		this.initOwner(window);
		this.setTitle(StringTable.getString("Form", "NewLayout"));

		gPane.setHgap(6.0);
		gPane.setVgap(10.0);
		gPane.setPadding(new Insets(10.0, 10.0, 20.0, 10.0));
		// Min, preferred and max are all 50, so the label column has a fixed width while the field
		// column prefers 300.
		ColumnConstraints column1 = new ColumnConstraints(50.0, 50, 50.0);
		ColumnConstraints column2 = new ColumnConstraints(300.0);
		gPane.getColumnConstraints().addAll(column1, column2);

		// Key
		gPane.add(new Label(StringTable.getString("General", "Key")), 0, 1);
		// Grid row 0 is left empty, so the key and caption rows sit at rows 1 and 2.
		gPane.add(keyText, 1, 1);
		GridPane.setHgrow(keyText, Priority.ALWAYS);

		// Caption
		gPane.add(new Label(StringTable.getString("General", "Caption")), 0, 2);
		gPane.add(captionText, 1, 2);
		GridPane.setHgrow(captionText, Priority.ALWAYS);

		// The OK button is re-enabled on any non-empty text, including a key of only spaces, since
		// the check is just null or empty.
		keyText.textProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue,
					String newValue) {
				String key = newValue;
				if (key == null || key.isEmpty()) {
					((Button) getDialogPane().lookupButton(ButtonType.OK)).setDisable(true);
				} else {
					((Button) getDialogPane().lookupButton(ButtonType.OK)).setDisable(false);
				}

			}
		});

		// Button types must be added before lookupButton can find the OK button. OK starts
		// disabled because the key field starts empty.
		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		((Button) this.getDialogPane().lookupButton(ButtonType.OK)).setDisable(true);

		this.getDialogPane().setContent(gPane);
		this.getDialogPane().autosize();
		this.setResizable(true);
		this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
		this.setOnCloseRequest(new EventHandler<DialogEvent>() {
			@Override
			public void handle(DialogEvent event) {
				// Only a close through the OK button creates the layout; any other result closes
				// the dialog without changes.
				if (getResult().getButtonData() == ButtonBar.ButtonData.OK_DONE) {
					// The duplicate test is an exact string match against the dialog's keys.
					// Consuming the event cancels the close, so the user can edit the key and
					// press OK again.
					if (dialog.getKeys().contains(getKey())) {
						DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "LayoutKeyRepeate"));
					    event.consume();
					    return;
					} 
					DesignFormHandler listener = new DesignFormHandler(workspace,
							editor, aspect);
					DesignLayout2 layout = new DesignLayout2(listener);
					layout.setTitle(getCaption());
					
					// This view replaces the default MetaView that the DesignLayout2 constructor
					// creates, and it carries the entered key and caption.
					MetaView metaView = new MetaView(); 
					String key = getKey();
					String caption = getCaption();
					
					metaView.setKey(key);
					metaView.setCaption(caption);
					
					
					layout.setKey(key);
					layout.setCaption(caption);
					layout.setMetaObject(metaView);
					// The layout reaches the form through its main form for getMetaForm and
					// isLoading, so this must be set before the tab is used.
					layout.setMainForm(aspect.getForm());
					
					aspect.setInitLoad(false);
					
					// addLayoutContent creates the tree pane, so getTreePane returns null if it is
					// called before this.
					LayoutTab tab = new LayoutTab(dialog,metaView.getCaption());
					tab.addLayoutContent(layout);
					
					ComponentTreePane treePane = tab.getTreePane();
					treePane.setTitle(key);
					treePane.setTitleMetaObject(metaView);
					// Fills the tree from the whole form's root, paired with the new view.
					treePane.loadTree(aspect.getForm().getRoot(),metaView);
					
					dialog.getTabPane().getTabs().add(tab);
				}
			}
		});
	}

	/**
	 * Returns the raw field text, untrimmed.
	 */
	public String getKey() {
		return keyText.getText();
	}

	public String getCaption() {
		return captionText.getText();
	}

	public Button getConfirmBtn() {
		return (Button) this.getDialogPane().lookupButton(
				ButtonType.OK);
	}

}
