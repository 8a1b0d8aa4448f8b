package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.plugin.PluginContainer;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.Tab;

/**
 * Handles both selecting and leaving the view tab; in both cases unsaved changes are saved first.
 */
final class ViewTabSelectHandler implements EventHandler<Event> {

	private FormEditor2 editor;
	
	ViewTabSelectHandler(FormEditor2 editor) {
		this.editor = editor;
	}

	public final void handle(Event event) {
		editor.changeAsepect(editor.viewAspect);
		if(((Tab)event.getSource()).isSelected()){
			Tab tab  = ((PluginContainer) editor.getEditorContainer()).getSelectionModel().getSelectedItem();
			// The "*" suffix means the form has unsaved edits; they are saved before the view
			// reloads so it reads current metadata. If saving fails, the error is shown and the
			// view is not reloaded.
			if (tab.getText().endsWith("*")){
				try {
					editor.save();
					DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "IsSaveFormUITab"));
				} catch (Throwable e) {
					e.printStackTrace();
					DialogUtil.showPromptDialog(e.toString());
					return;
				}
			}
			
			//使得视图可以看到最新的数据
			editor.viewAspect.setMetaObject(editor.metaForm);
			//设置块的KEY作为当前显示的块
			editor.viewAspect.setCurrentBlockKey(editor.uiAspect.getCurrentBlockKey());
			
			//重新加载一次
			try {
				editor.viewAspect.load();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		else{
			Tab tab  = ((PluginContainer) editor.getEditorContainer()).getSelectionModel().getSelectedItem();
			if (tab.getText().endsWith("*")){
				try {
					editor.save();
					DialogUtil.showPromptDialog(StringTable.getString("PromptMessage", "ViewDesignSaved"));
				} catch (Throwable e) {
					e.printStackTrace();
					DialogUtil.showPromptDialog(e.toString());
				}
			}
		}
	}
}
