/*
 * Grid editor for an operation collection: key, caption, enable and visible formulas with their
 * dependencies, icon, self-disable flag, script type and action script. init builds the controls
 * and tags each with an id. initEvent then finds them again by that id, so it must run after init,
 * and the show and save methods rely on the same ids. showProperty copies a
 * MetaOperationCollection into the controls and saveProperty copies them back; in between, each
 * edit is reported through the optional callback with the control id as key.
 */
package com.vellelia.yes.dev.propertypane;

import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.fxext.ComboItem;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.dev.editor.DevExpEditor;
import com.vellelia.yes.dev.editor.expeditor.ExpEditor;
import com.vellelia.yes.dev.fxext.ImageChooser;
import com.vellelia.yes.dev.fxext.control.ExTextButton;
import com.vellelia.yes.dev.fxext.control.ExpEditorDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaOperationCollection;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.Label;

public class OperationCollectionPropertyPane extends EnGridPane {
	
	/**
	 * Passed to the formula dialogs and left empty when no form is given; it is read when a dialog
	 * opens, so assigning it after initEvent still reaches the handlers.
	 */
	private String formKey = "";

	public OperationCollectionPropertyPane(ILiteForm liteForm) {
		this.init();
		// initEvent finds controls by id, so it depends on init having already added them to the
		// grid.
		this.initEvent();
		if(liteForm != null){
			this.formKey = liteForm.getFormKey();
		}
	}
	
	private void init() {
		this.setPadding(new Insets(10));
		
		// Five columns: labels go in columns 0 and 3, inputs in columns 1 and 4, and column 2 only
		// separates the two label-input pairs.
		this.addColumn(new DefSize(0,150));
		this.addColumn(new DefSize(1,50));
		this.addColumn(new DefSize(0,20));
		this.addColumn(new DefSize(0,150));
		this.addColumn(new DefSize(1,50));
		
		this.setHgap(10);
		this.setVgap(5);

		// Each addRow call appends one row, and the row index passed to addNode counts those
		// calls: key and caption are on row 0, enable and visible on row 1, icon and self-disable
		// on row 2, and so on.
		DefSize rowDefaultSize = new DefSize(0,30);
		ExTextField keyText = null, captionText = null;
		ExTextButton enableText = null, visibleText = null;

		// 基本属性
		keyText = new ExTextField();
		// The id is both the callback key and the selector that initEvent, showProperty and
		// saveProperty pass to lookup.
		keyText.setId("Key");
		
		this.addRow(rowDefaultSize);
		this.addNode(new Label(StringTable.getString("Common","OperationKey")),0,0,1,1);
		this.addNode(keyText, 1, 0, 1, 1);
		
		captionText = new ExTextField();
		captionText.setId("Caption");
		
		this.addNode(new Label(StringTable.getString("Common","OperationCaption")),3,0,1,1);
		this.addNode(captionText, 4, 0, 1, 1);
		
		// 使用度
		enableText = new ExTextButton();
		enableText.setId("Enable");
		
		this.addRow(rowDefaultSize);
		this.addNode(new Label(StringTable.getString("Common","OperationEnable")),0,1,1,1);
		this.addNode(enableText, 1, 1, 1, 1);

		// 可视度
		visibleText = new ExTextButton();
		visibleText.setId("Visible");
		
		this.addNode(new Label(StringTable.getString("Common","OperationVisible")),3,1,1,1);
		this.addNode(visibleText, 4, 1, 1, 1);

		// 图标
		ImageChooser imageChooser = new ImageChooser();
		imageChooser.setId("Icon");
		this.addRow(rowDefaultSize);
		this.addNode(new Label(StringTable.getString("Common","OperationIcon")),0,2,1,1);
		this.addNode(imageChooser, 1, 2, 1, 1);
		
		// 是否手动控制有效性
		ExComboBox selfDisableCmd = new ExComboBox();
		selfDisableCmd.setId("SelfDisable");
		// Item values are the strings "true" and "false"; TypeConvertor.toBoolean turns them back
		// into the flag in the handler and in saveProperty.
		selfDisableCmd.addItems(new Object[][] {
				{"true", StringTable.getString("General","True")},
				{"false", StringTable.getString("General","False")}							
		});
		
		this.addNode(new Label(StringTable.getString("Common","OperationCollectionSelfDisable")),3,2,1,1);
		this.addNode(selfDisableCmd, 4, 2, 1, 1);
		
		// 动作类型
		ExComboBox actionType = new ExComboBox();
		actionType.setId("ScriptType");
		// Items "0" and "1" become the script type; showProperty selects "0" when the collection
		// has no action.
		actionType.addItems(new Object[][] {
				{"0", StringTable.getString("General","ScriptTypeFormula")},
				{"1", StringTable.getString("General","ScriptTypeJavaScript")}							
		});
		
		this.addRow(rowDefaultSize);
		this.addNode(new Label(StringTable.getString("Common","ScriptType")),0,3,1,1);
		this.addNode(actionType, 1, 3, 1, 1);
		
		// 操作
		this.addRow(rowDefaultSize);
		this.addNode(new Label(StringTable.getString("Common","OperationAction")),0,4,1,1);
		
		DevExpEditor expEditor = new DevExpEditor(null, false,false,false);
		expEditor.setId("Action");
		// Row 5 gets a different row size from the label rows. The editor placed in it takes five
		// column cells, the full width defined above.
		this.addRow(new DefSize(1,100));
		this.addNode(expEditor, 0, 5, 5, 1);
	}

	private void initEvent() {
		// lookup takes a CSS id selector and returns null for an unknown id, so every id here must
		// match the one set in init.
		ExTextField keyText = (ExTextField)this.lookup("#Key");
		keyText.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				// Text fields report on focus loss rather than on each keystroke, so the callback
				// sees one value per edit.
				if(!newValue){
					String text = keyText.getText();
					if(callback != null){
						callback.callBack(keyText.getId(), text);
					}
				}
			}
		});
		
		ExTextField captionText = (ExTextField)this.lookup("#Caption");
		captionText.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if(!newValue){
					String text = captionText.getText();
					if(callback != null){
						callback.callBack(captionText.getId(), text);
					}
				}
			}
		});
		
		ExTextButton enableText = (ExTextButton)this.lookup("#Enable");
		enableText.setButtonAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				String title = StringTable.getString("General", "Formula");
				// A new dialog is built on each click using the current formKey; showAndWait
				// blocks until the user closes it.
				ExpEditorDialog dialog = new ExpEditorDialog(title, formKey, true);
				dialog.setShowText(enableText.getText());
				dialog.setDependence(enableText.getDependence());
				dialog.showAndWait();
				// Cancelling changes neither the field nor the callback. On OK, the text and
				// dependence are written back and sent together as a two-element array {text,
				// dependence}.
				if(dialog.isOK()){
					enableText.setText(dialog.getShowText());
					enableText.setDependence(dialog.getDependence());
					
					if(callback != null){
						String enable = enableText.getText();
						String dependence = enableText.getDependence();
						callback.callBack(enableText.getId(), new String[]{enable, dependence});
					}
				}
			}
		});
		// Focus loss sends the same {text, dependence} pair, so text typed straight into the field
		// is reported too.
		enableText.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if(!newValue){
					String text = enableText.getText();
					if(callback != null){
						callback.callBack(enableText.getId(), new String[]{text, enableText.getDependence()});
					}
				}
			}
		});
		
		ExTextButton visibleText = (ExTextButton)this.lookup("#Visible");
		// Mirrors the Enable handlers, reporting under the Visible id.
		visibleText.setButtonAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				String title = StringTable.getString("General", "Formula");
				ExpEditorDialog dialog = new ExpEditorDialog(title, formKey, true);
				dialog.setShowText(visibleText.getText());
				dialog.setDependence(visibleText.getDependence());
				dialog.showAndWait();
				if(dialog.isOK()){
					visibleText.setText(dialog.getShowText());
					visibleText.setDependence(dialog.getDependence());
					
					if(callback != null){
						String visible = visibleText.getText();
						String dependence = visibleText.getDependence();
						callback.callBack(visibleText.getId(), new String[]{visible, dependence});
					}
				}
			}
		});
		visibleText.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if(!newValue){
					String text = visibleText.getText();
					if(callback != null){
						callback.callBack(visibleText.getId(), new String[]{text, visibleText.getDependence()});
					}
				}
			}
		});
		
		ImageChooser imageChooser = (ImageChooser)this.lookup("#Icon");
		// The icon is reported as its image path string when the chooser loses focus.
		imageChooser.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if(!newValue){
					String text = imageChooser.getImagePath();
					if(callback != null){
						callback.callBack(imageChooser.getId(), text);
					}
				}
			}
		});

		// 是否手动控制有效性
		ExComboBox selfDisableCmb = (ExComboBox)this.lookup("#SelfDisable");
		selfDisableCmb.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				// Selecting true disables the script type combo and the action editor, and
				// selecting false enables them again. The callback receives the parsed boolean,
				// not the item text.
				boolean b = TypeConvertor.toBoolean(selfDisableCmb.getValueEx());
				
				ExComboBox actionType = (ExComboBox)OperationCollectionPropertyPane.this.lookup("#ScriptType");
				actionType.setDisable(b);
				
				ExpEditor expEditor = (ExpEditor)OperationCollectionPropertyPane.this.lookup("#Action");
				expEditor.setDisable(b);
				
				if(callback != null){
					callback.callBack(selfDisableCmb.getId(), b);
				}
			}
		});
		
		// 动作类型
		ExComboBox actionType = (ExComboBox)this.lookup("#ScriptType");
		actionType.valueProperty().addListener(new ChangeListener<ComboItem>(){
			@Override
			public void changed(ObservableValue<? extends ComboItem> observable, ComboItem oldValue, ComboItem newValue) {
				// A null new value, as when the selection is cleared, is not reported; otherwise
				// the item value is converted to an int, for example "1" becomes 1.
				if(newValue != null){
					int value = TypeConvertor.toInteger(actionType.getValueEx());
					if(callback != null){
						callback.callBack(actionType.getId(), value);
					}
				}
			}
		});
		
		// Only the action text is sent here; its script type is reported separately under
		// ScriptType.
		ExpEditor expEditor = (ExpEditor)this.lookup("#Action");
		expEditor.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				if(!newValue){
					String text = expEditor.getText();
					if(callback != null){
						callback.callBack(expEditor.getId(), text);
					}
				}
			}
		});
	}
	
	public void showProperty(MetaOperationCollection meta) {
		ExTextField keyText = (ExTextField)this.lookup("#Key");
		keyText.setText(meta.getKey());
		
		ExTextField captionText = (ExTextField)this.lookup("#Caption");
		captionText.setText(meta.getCaption());
		
		ExTextButton enableText = (ExTextButton)this.lookup("#Enable");
		enableText.setText(meta.getEnable());
		enableText.setDependence(meta.getEnableDependency());

		ExTextButton visibleText = (ExTextButton)this.lookup("#Visible");
		visibleText.setText(meta.getVisible());
		visibleText.setDependence(meta.getVisibleDependency());
		
		ImageChooser imageChooser = (ImageChooser)this.lookup("#Icon");
		imageChooser.setImagePath(meta.getIcon());

		ExComboBox selfDisableCmb = (ExComboBox)this.lookup("#SelfDisable");
		// The boolean is turned into a string so that it selects the matching "true" or "false"
		// item.
		selfDisableCmb.setValueEx(TypeConvertor.toString(meta.isSelfDisable()));
		
		// With no action, the editor is cleared and the type combo falls back to 0.
		String content = "";
		MetaBaseScript script = meta.getAction();
		int type = 0;
		if(script != null){
			content = script.getContent();
			type = script.getType();
		}
		ExComboBox actionType = (ExComboBox)this.lookup("#ScriptType");
		actionType.setValueEx(TypeConvertor.toString(type));
		
		ExpEditor expEditor = (ExpEditor)this.lookup("#Action");
		expEditor.setText(content);
	}

	/**
	 * Reads every control back into meta; no callback is fired here.
	 */
	public void saveProperty(MetaOperationCollection meta) {
		ExTextField keyText = (ExTextField)this.lookup("#Key");
		String key = keyText.getText();
		meta.setKey(key);
		
		ExTextField captionText = (ExTextField)this.lookup("#Caption");
		String caption = captionText.getText();
		meta.setCaption(caption);
		
		ExTextButton enableText = (ExTextButton)this.lookup("#Enable");
		String enable = enableText.getText();
		meta.setEnable(enable);
		meta.setEnableDependency(enableText.getDependence());
		
		ExTextButton visibleText = (ExTextButton)this.lookup("#Visible");
		String visible = visibleText.getText();
		meta.setVisible(visible);
		meta.setVisibleDependency(visibleText.getDependence());

		ImageChooser imageChooser = (ImageChooser)this.lookup("#Icon");
		String icon = imageChooser.getImagePath();
		meta.setIcon(icon);

		ExComboBox managedCmb = (ExComboBox)this.lookup("#SelfDisable");
		meta.setSelfDisable(TypeConvertor.toBoolean(managedCmb.getValueEx()));

		ExpEditor expEditor = (ExpEditor)this.lookup("#Action");
		String content = expEditor.getText();
		// An empty editor removes the action whatever type is selected, so clearing the text and
		// saving leaves getAction() null.
		if(content == null || content.isEmpty()){
			meta.setAction(null);
		}else{
			MetaBaseScript script = meta.getAction();
			// An existing script is reused so only its type and content change; a new script named
			// "Action" is created only when none exists.
			if(script == null){
				script = new MetaBaseScript("Action");
				meta.setAction(script);
			}
			
			ExComboBox actionType = (ExComboBox)this.lookup("#ScriptType");
			script.setType(TypeConvertor.toInteger(actionType.getValueEx()));
			script.setContent(content);
		}
	}

	/**
	 * Optional listener for per-control edits; while it is null, edits reach the model only
	 * through saveProperty.
	 */
	private IPaneValueChange callback = null;
	public void setValueChangeCallback(IPaneValueChange cb){
		this.callback = cb;
	}

}
