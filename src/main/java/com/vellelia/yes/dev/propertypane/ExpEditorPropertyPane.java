/*
 * Padded VBox holding one expression editor that edits the content of a MetaBaseScript.
 * showProperty fills the editor from the script and saveProperty writes the text back. When the
 * editor's code area loses focus, the text is reported through the registered callback under the
 * key "Content".
 */
package com.vellelia.yes.dev.propertypane;

import com.vellelia.yes.dev.editor.DevExpEditor;
import com.vellelia.yigo.meta.common.MetaBaseScript;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class ExpEditorPropertyPane extends VBox {
	
	protected DevExpEditor expEditor = null;

	public ExpEditorPropertyPane() {
		init();
	}

	private void init() {
		this.setPadding(new Insets(5, 5, 5, 5));

		expEditor = new DevExpEditor(null, false, false, false);
		this.getChildren().add(expEditor);
		VBox.setVgrow(this.expEditor, Priority.ALWAYS);
		
		expEditor.getCodeArea().focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Reports only on focus loss, and only once setValueChangeCallback has supplied a
				// listener; before that, edits reach the script solely through saveProperty.
				if(!newValue && callback != null){
					callback.callBack("Content", expEditor.getText());
				}
			}
		});
	}

	public void showProperty(MetaBaseScript meta) {
		String content = meta.getContent();
		this.expEditor.setText(content);
	}

	public void saveProperty(MetaBaseScript meta) {
		String content = this.expEditor.getText();
		meta.setContent(content);
	}

	private IPaneValueChange callback = null;
	public void setValueChangeCallback(IPaneValueChange cb){
		this.callback = cb;
	}

}
