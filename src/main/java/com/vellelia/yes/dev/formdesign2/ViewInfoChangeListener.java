/*
 * Reacts to a change of the selected ViewInfo in FormViewAspect. It enables the edit and delete
 * buttons, and saves the view being left when the editor tab is marked dirty. It then points the
 * aspect's designer view at the new view's layout for the current block. Saving comes first so the
 * old view's edits reach the metadata before another view is shown.
 */
package com.vellelia.yes.dev.formdesign2;

import com.vellelia.yes.design.basis.common.DialogUtil;
import com.vellelia.yes.dev.formdesign2.ui.view.ViewInfo;
import com.vellelia.yes.dev.formdesign2.ui.view.base.BaseLayoutComponent;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.plugin.PluginContainer;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.Tab;

final class ViewInfoChangeListener implements ChangeListener<ViewInfo> {

	private FormViewAspect aspect;
	
	ViewInfoChangeListener(FormViewAspect aspect) {
		this.aspect = aspect;
	}

	public final void changed(ObservableValue<? extends ViewInfo> observable, ViewInfo oldObject, ViewInfo newObject) {
		FormViewAspect _this = this.aspect;
		
		ViewInfo viewInfo = oldObject;
		ViewInfo newValue = newObject;
		
		
		aspect.edit.setDisable(false);
		_this.delete.setDisable(false);
		
		
		Tab tab  = ((PluginContainer) _this.editor.getEditorContainer()).getSelectionModel().getSelectedItem();
		// A tab title ending in "*" marks unsaved edits. When there was no previous view, as on
		// the first selection, nothing is saved.
		if (viewInfo != null && tab.getText().endsWith("*"))
		{
			// Copies the old view's edits into the metadata before the editor writes it out.
			_this.saveToMeta(viewInfo);
			try {
				// If saving fails, the stack trace is printed and the error is shown instead of the saved prompt.
				_this.editor.save();
				DialogUtil.showPromptDialog(viewInfo.getCaption()+"["+viewInfo.getKey()+"]"+StringTable.getString("PromptMessage", "ViewDesignSaved"));
			} catch (Throwable e) {
				e.printStackTrace();
				DialogUtil.showPromptDialog(viewInfo.getCaption()+"["+viewInfo.getKey()+"] "+e.toString());
			}
		}
		
		
		// A cleared selection, or a view without a root map, leaves the designer view empty.
		if (newValue != null && newValue.getRootMap() != null)
		{
			
			// Picks the layout stored for the block that is current in the aspect.
			BaseLayoutComponent root = newValue.getRootMap().get(_this.currentBlockKey);
			_this.view.setRoot(root);
			_this.view.setMetaView(newValue.getMetaView());
		}
		else
		{
			_this.view.setRoot(null);
			_this.view.setMetaView(null);
		}
	}
}
