/*
 * Padded VBox with a single expression editor for the content of a MetaMacro. showProperty loads
 * the macro text into the editor and saveProperty stores the editor text back. Whenever the code
 * area loses focus, the text is also pushed to the optional callback under "Content".
 */
package com.vellelia.yes.dev.propertypane;

import com.vellelia.yes.dev.editor.DevExpEditor;
import com.vellelia.yigo.meta.common.MetaMacro;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

public class MacroPropertyPane extends VBox {
	
	protected DevExpEditor expEditor = null;

	public MacroPropertyPane() {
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
				// Skipped while no callback is set, so edits made before registration are only
				// picked up by saveProperty.
				if(!newValue && callback != null){
					callback.callBack("Content", expEditor.getText());
				}
			}
		});
	}

	public void showProperty(MetaMacro meta) {
		String content = meta.getContent();
		this.expEditor.setText(content);
	}

	public void saveProperty(MetaMacro meta) {
		String content = this.expEditor.getText();
		meta.setContent(content);
	}

	private IPaneValueChange callback = null;
	public void setValueChangeCallback(IPaneValueChange cb){
		this.callback = cb;
	}

}
