/*
 * Shows one DesignLayout2 as a closable tab split into three parts: the component tree, the layout
 * surface, and a property pane. Closing the tab asks for confirmation. On OK, the layout's key is
 * removed from the owning dialog's key list and the tab closes; otherwise the close is cancelled.
 * addLayoutContent must be called before getLayout or getTreePane return anything but null.
 */
package com.vellelia.yes.dev.formdesign2.ui.layout;

import com.vellelia.yes.design.basis.prop.base.PropertyPane;
import com.vellelia.yes.dev.formdesign2.ui.layout.leftpane.ComponentTreePane;
import com.vellelia.yes.dev.formdesign2.util.DialogUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop2.editor1.dialog.formdialog.impl.impl_FormLayoutDialog;
import com.vellelia.yes.fxwd.layout.EnSplitPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.meta.form.component.view.MetaView;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Orientation;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Tab;

public class LayoutTab extends Tab{

	private DesignLayout2 layout = null;

	private impl_FormLayoutDialog dialog = null;
	
	public LayoutTab(impl_FormLayoutDialog dialog,String title){
		this.dialog = dialog;
		this.setText(title);
		this.setClosable(true);
		// Instance field initializers run before this constructor body, so closeEventHandler is
		// already set here even though it is declared further down.
		this.setOnCloseRequest(closeEventHandler);
	}

	private ComponentTreePane treePane = null;
	public void addLayoutContent(DesignLayout2 layout){
		this.layout = layout;
		EnSplitPane exSplitPane = new EnSplitPane();
		exSplitPane.setOrientation(Orientation.HORIZONTAL);

		//左侧结构树面板
		treePane = new ComponentTreePane(layout);

		PropertyPane rightPane = new PropertyPane(layout);
		
		// Both panes are handed back to the layout, because its fireSelectionChanged and
		// fireValueChanged read them.
		layout.setTreePane(treePane);
		layout.setRightPane(rightPane);
		exSplitPane.addItem(treePane, new DefSize(0, 200));
		exSplitPane.addItem(layout.toNode(), new DefSize(1, 100));
	
		//组件属性面板
		exSplitPane.addItem(rightPane, new DefSize(0, 280));
		this.setContent(exSplitPane);
	}

	/**
	 * This is set by the dialog buttons; if the confirmation is dismissed without either
	 * button, it stays false and the tab is kept open.
	 */
	public boolean isClose = true;
	
	private EventHandler<Event> closeEventHandler = new EventHandler<Event>() {
         @Override
         public void handle(Event event) {
        	 Dialog<ButtonType> dlg = DialogUtil.showConfirmDialog(StringTable.getString("PromptMessage", "DeleteAfterCannotBeRevokedForLayoutTab"));
        		// 确定按钮事件设置
				Button confirm = (Button) dlg.getDialogPane().lookupButton(
						ButtonType.OK);
				confirm.setOnAction(new EventHandler<ActionEvent>() {
					@Override
					public void handle(ActionEvent event) {
						// Confirming frees the key, so a later new layout can reuse it.
						isClose = true;
						MetaView metaView = (MetaView) layout.getMetaObject();
						dialog.getKeys().remove(metaView.getKey());
					}
				});
				
				// 取消按钮事件设置
				Button cancle = (Button) dlg.getDialogPane().lookupButton(ButtonType.CANCEL);
				cancle.setOnAction(new EventHandler<ActionEvent>() {
					@Override
					public void handle(ActionEvent event) {
						isClose = false;
					}
				});
				
				// This reset happens before the dialog opens, so a true left over from an earlier
				// close cannot close the tab. showAndWait blocks until the confirmation is
				// dismissed.
				isClose = false;
				dlg.showAndWait();
				
				if(!isClose){
					// Consuming the close request keeps the tab open.
					event.consume();
					return;
				}
         }
	};
	
	
	/**
	 * @return the layout
	 */
	public DesignLayout2 getLayout() {
		return layout;
	}

	public ComponentTreePane getTreePane() {
		return treePane;
	}
	
}
