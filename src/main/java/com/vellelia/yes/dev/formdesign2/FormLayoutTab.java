/*
 * Tab in the form designer that lays out one form: the aspect's toolbox on the left, the given
 * design content in the center and the aspect's property pane on the right, inside a horizontal
 * split. Closing asks for confirmation; on OK an empty command is run through DoCmd with the
 * editor and aspect and the tab closes, while on Cancel the close request is consumed. The left
 * and right panes can be detached and re-attached, and addRightPane fires a selection change
 * before re-adding the property pane.
 */
package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.cmd.ICmd;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.dev.IWorkspace;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.formdesign2.util.DialogUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import javafx.scene.layout.VBox;
import com.vellelia.yigo.common.def.DefSize;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Tab;
import javafx.scene.layout.BorderPane;

/**
 * 表单布局页面 tab，复写 tab
 */
public class FormLayoutTab extends Tab {
	/**
	 * Set once by the constructor; editor and aspect feed commands and panes, while root and
	 * listener are also exposed through getters.
	 */
	private IWorkspace workspace = null;
	private FormEditor2 editor = null;
	private FormUIAspect2 aspect = null;
	private BaseDesignComponent2 root = null;
	private IDesignFormListener2 listener = null;

	/**
	 * closeEventHandler is a field initializer, which Java runs before this body, so it is already
	 * non-null when passed to setOnCloseRequest; the content itself is only built by
	 * addMainContent.
	 */
	public FormLayoutTab(IWorkspace workspace, FormEditor2 editor, FormUIAspect2 aspect,
			BaseDesignComponent2 root, IDesignFormListener2 listener, String title, boolean isClosable, boolean isMain) {
		this.workspace = workspace;
		this.editor = editor;
		this.aspect = aspect;
		this.root = root;
		this.listener = listener;
		setText(title);
		setClosable(isClosable);
		setOnCloseRequest(closeEventHandler);
	}

	/**
	 * Created by addMainContent and null until then.
	 */
	private EnSplitPane exSplitPane = null;
	private VBox vbox = new VBox();
	// 周囲のBorderPane
	private BorderPane borderPane = new BorderPane();

	/**
	 * Builds a new split pane on each call and places it inside the tab's border pane with the
	 * toolbox on the left.
	 */
	public void addMainContent(Node content) {
		exSplitPane = new EnSplitPane();
		exSplitPane.setOrientation(Orientation.HORIZONTAL);
		// The aspect's property pane is moved into this tab, so only one tab can show it at a time.
		vbox.getChildren().add(aspect.getRightPane());
		// 追加布局到中间面板
		exSplitPane.addItem(content, new DefSize(1, 100));
		// 追加布局到右侧
		exSplitPane.addItem(vbox, new DefSize(0, 280));
		// 整体设置成BorderPane，配置左侧控件面板
		borderPane.setCenter(exSplitPane);
		// 左侧控件
		borderPane.setLeft(aspect.getToolbox());
		// The border pane becomes the tab's whole content, so anything set earlier is replaced.
		setContent(borderPane);
	}
	
	/**
	 * Written by the dialog buttons and read right after showAndWait; it is not reset per request,
	 * so a dialog closed without either button reuses the previous choice.
	 */
	public boolean isClose = true;
	private EventHandler<Event> closeEventHandler = new EventHandler<Event>() {
		@Override
		public void handle(Event event) {
			Dialog<ButtonType> dlg = DialogUtil.showConfirmDialog(StringTable.getString("PromptMessage", "DeleteAfterCannotBeRevokedForLayoutTab")); 
			// The OK and Cancel buttons only record the choice; showAndWait blocks until the
			// dialog closes, so the flag is settled when it is checked.
			Button confirm = (Button) dlg.getDialogPane().lookupButton(ButtonType.OK);
			confirm.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					isClose = true;
				}
			});
			Button cancle = (Button) dlg.getDialogPane().lookupButton(ButtonType.CANCEL);
			cancle.setOnAction(new EventHandler<ActionEvent>() {
				@Override
				public void handle(ActionEvent event) {
					isClose = false;
				}
			});
			dlg.showAndWait();
			// Consuming the close request keeps the tab open.
			if (isClose == false) {
				event.consume();
			} 
			else {
				// After confirmation an EmptyCmd is passed to DoCmd with this tab's editor and
				// aspect, and the event is left to close the tab.
				FormLayoutTab.this.doCmd(new EmptyCmd());
			}
		}
		
	};

	private void doCmd(ICmd cmd) {
		DoCmd.doCmd(editor, aspect, cmd);
	}

	/**
	 * Clears the box first so the property pane is not added twice, and fires the listener's
	 * selection change before the pane is added back.
	 */
	public void addRightPane() {
		vbox.getChildren().clear();
		listener.fireSelectionChanged();
		vbox.getChildren().add(aspect.getRightPane());
	}

	/**
	 * A JavaFX node has one parent, so detaching the shared property pane here frees it for
	 * another tab; addRightPane restores it.
	 */
	public void removeRightPane() {
		vbox.getChildren().clear();
	}

	/**
	 * Hides the toolbox; addLeftPane puts the aspect's toolbox back.
	 */
	public void removeLeftPane() {
		borderPane.setLeft(null);
	}

	public void addLeftPane() {
		borderPane.setLeft(aspect.getToolbox());
	}

	public IDesignFormListener2 getListener() {
		return listener;
	}

	public BaseDesignComponent2 getRoot() {
		return root;
	}
}
