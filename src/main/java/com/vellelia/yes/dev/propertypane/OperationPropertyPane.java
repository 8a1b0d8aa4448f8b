/*
 * Edits one MetaOperation through a grid of labelled controls. init builds the controls and gives
 * each an id. initEvent finds them again by id through lookup and attaches listeners that receive
 * this pane. showProperty copies the operation's fields into the controls, and saveProperty copies
 * them back. Every method reaches the controls only by id, so an id set in init must match the
 * string used everywhere else. The exception handler is kept in the excScript field rather than
 * read from its control on save, so an edit of that control reaches saveProperty only through
 * setExceptionScript.
 */
package com.vellelia.yes.dev.propertypane;

import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.fxext.control.ExComboBox;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.dev.editor.DevExpEditor;
import com.vellelia.yes.dev.editor.expeditor.ExpEditor;
import com.vellelia.yes.dev.fxext.ImageChooser;
import com.vellelia.yes.dev.fxext.control.ExTextButton;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.commondef.MetaOperation;

import javafx.geometry.Insets;
import javafx.scene.control.Label;

public class OperationPropertyPane extends EnGridPane {
	/**
	 * The pane's own copy of the exception handler, where null means none. showProperty and
	 * setExceptionScript write it, and saveProperty copies it into the operation.
	 */
	MetaBaseScript excScript = null;
	/**
	 * Stays empty when the constructor gets no form.
	 */
	String formKey = "";
	private String solutionPath = null;
	/**
	 * Null until setValueChangeCallback is called; setExceptionScript skips the report while it is
	 * null.
	 */
	IPaneValueChange callback = null;
	/**
	 * solutionPath is set before init because init builds the ImageChooser with it. initEvent must
	 * follow init, because lookup finds only nodes already added to the pane. With no form, the
	 * RefKey field is disabled and formKey stays empty.
	 */
	public OperationPropertyPane(ILiteForm form,String strSolutionPath) {
		this.solutionPath = strSolutionPath; 
		this.init();
		this.initEvent();
		if(form == null) {
			ExTextField refKey = (ExTextField)this.lookup("#RefKey");
			refKey.setDisable(true);
		} else {
			this.formKey = form.getFormKey();
		}
		
	}
	
	/**
	 * Columns 0 and 3 hold labels and columns 1 and 4 hold editors, so each row carries two
	 * label/editor pairs. Column 2 is left empty as a 20-wide gap between the pairs.
	 */
	private void init(){
		this.setPadding(new Insets(10));

		this.addColumn(new DefSize(0, 150));
		this.addColumn(new DefSize(1, 50));
		this.addColumn(new DefSize(0, 20));
		this.addColumn(new DefSize(0, 150));
		this.addColumn(new DefSize(1, 50));

		this.setHgap(5);
		this.setVgap(5);

		DefSize stepSize = new DefSize(0, 30);
		
//--------------------------Row 0------------------------------//
		// 操作标识
		ExTextField keyText = new ExTextField(true);
		// The id is the only handle initEvent, showProperty and saveProperty have on this control.
		keyText.setId("Key");
		// The row number passed to addNode follows the order of addRow calls, so inserting a row
		// means renumbering every addNode below it.
		this.addRow(stepSize);
		this.addNode(new Label(StringTable.getString("Common","OperationKey")),0,0,1,1);
		this.addNode(keyText, 1, 0,1, 1);
		
		// 标题
		ExTextField captionText = new ExTextField();
		captionText.setId("Caption");
		this.addNode(new Label(StringTable.getString("Common","OperationCaption")),3,0,1,1);
		this.addNode(captionText, 4, 0,1, 1);
//--------------------------Row 1------------------------------//	
		// 可用性
		ExTextButton enableText = new ExTextButton();
		enableText.setId("Enable");
		this.addRow(stepSize);
		this.addNode(new Label(StringTable.getString("Common","OperationEnable")),0,1,1,1);
		this.addNode(enableText, 1, 1,1, 1);
		
		// 可见性
		ExTextButton visibleText = new ExTextButton();
		visibleText.setId("Visible");
		this.addNode(new Label(StringTable.getString("Common","OperationVisible")),3,1,1,1);
		this.addNode(visibleText, 4, 1,1, 1);

//--------------------------Row 2------------------------------//
		// 图标
		ImageChooser iconChooser = new ImageChooser(this.solutionPath);
		iconChooser.setId("Icon");
		this.addRow(stepSize);
		this.addNode(new Label(StringTable.getString("Common","OperationIcon")),0,2,1,1);
		this.addNode(iconChooser, 1, 2,1, 1);
		
		// 快捷键
		ExTextButton shortCutsText = new ExTextButton();
		shortCutsText.setId("ShortCuts");
		this.addNode(new Label(StringTable.getString("Common","OperationShortCuts")),3,2,1,1);
		// The shortcut cannot be typed; initEvent gives it only a button action to set the text.
		shortCutsText.setTextEditable(false);
		this.addNode(shortCutsText, 4, 2,1, 1);
	
//--------------------------Row 3------------------------------//
			// 源Key
		ExTextField refKeyText = new ExTextField();
		refKeyText.setId("RefKey");
		this.addRow(stepSize);
		this.addNode(new Label(StringTable.getString("Common","OperationRefKey")),0,3,1,1);
		this.addNode(refKeyText, 1, 3,1, 1);
		
		// 标记
		ExTextField tagText = new ExTextField();
		tagText.setId("Tag");
		this.addNode(new Label(StringTable.getString("Common","OperationTag")),3,3,1,1);
		this.addNode(tagText, 4, 3,1, 1);
		
//---------------------------Row 4-----------------------------//	
		ExComboBox expand = new ExComboBox();
		expand.setId("Expand");
		// Each item pairs the stored value "true" or "false" with a displayed caption;
		// showProperty and saveProperty convert the operation's boolean to and from that value.
		expand.addItems(new Object[][]{
			{ "true" , StringTable.getString("General", "True") },
			{ "false", StringTable.getString("General", "False") }
		});
		this.addRow(stepSize);
		this.addNode(new Label(StringTable.getString("Common","OperationExpand")),0,4,1,1);
		this.addNode(expand , 1, 4,1, 1);
		
		// 拷贝源
		ExTextButton expandSourceText = new ExTextButton();
		expandSourceText.setId("ExpandSource");
		this.addNode(new Label(StringTable.getString("Common","OperationExpandSource")),3,4,1,1);
		this.addNode(expandSourceText, 4, 4,1, 1);

//--------------------------Row 5------------------------------//
		
		// 是否托管
		ExComboBox managedText = new ExComboBox();
		managedText.setId("Managed");
		managedText.addItems(new Object[][]{
			{ "true" , StringTable.getString("General", "True") },
			{ "false", StringTable.getString("General", "False") }
		});
		this.addRow(stepSize);
		this.addNode(new Label(StringTable.getString("Common","OperationManaged")),0,5,1,1);
		this.addNode(managedText, 1, 5,1, 1);
		
		// 异常处理脚本
		ExTextButton exceptionHandlerText = new ExTextButton();
		exceptionHandlerText.setId("ExceptionHandler");
		this.addNode(new Label(StringTable.getString("Common","OperationExceptionHandler")),3,5,1,1);
		this.addNode(exceptionHandlerText, 4, 5,1, 1);
		
//--------------------------Row 6------------------------------//	
		// CssClass
		ExTextField cssClass = new ExTextField();
		cssClass.setId("CssClass");
		this.addRow(stepSize);
		this.addNode(new Label(StringTable.getString("Common","OperationCssClass")),0,6,1,1);
		this.addNode(cssClass, 1, 6,1, 1);
		ExComboBox scriptType = new ExComboBox();
		scriptType.setId("ScriptType");
		// The values "0" and "1" are the action script type; saveProperty turns the selection back
		// into an integer with toInteger.
		scriptType.addItems(new Object[][]{
			{ "0", StringTable.getString("General", "ScriptTypeFormula") },
			{ "1", StringTable.getString("General", "ScriptTypeJavaScript") }
		});
		this.addNode(new Label(StringTable.getString("Common","ScriptType")),3,6,1,1);
		this.addNode(scriptType, 4, 6,1, 1);
//--------------------------Row 7------------------------------//	
		
		//ACTION
		this.addRow(stepSize);
		this.addNode(new Label(StringTable.getString("Common","OperationAction")),0,7,1,1);
		// initEvent, showProperty and saveProperty cast this node to ExpEditor, so it must stay of
		// that type.
		DevExpEditor actionEdit = new DevExpEditor(null, false, false, false);
		actionEdit.setId("Action");
		this.addRow(new DefSize(1, 100));
		this.addNode(actionEdit, 0, 8, 5, 1);
		
	}
	
	/**
	 * Each handler is built with this pane plus its own control. ShortCuts gets only a button
	 * action, and Icon gets only a focus action.
	 */
	private void initEvent(){
		
//--------------------------Row 0-------------------------------//
		// 操作名称
		ExTextField keyText = (ExTextField) this.lookup("#Key");
		keyText.focusedProperty().addListener(new OperationKeyFocusListener(this,keyText));
		
		// 标题
		ExTextField captionText = (ExTextField) this.lookup("#Caption");
		captionText.focusedProperty().addListener(new OperationCaptionFocusListener(this,captionText));
		
//--------------------------Row 1-------------------------------//
		// 可用性
		ExTextButton enableText = (ExTextButton)this.lookup("#Enable");
		enableText.setButtonAction(new OperationEnableButtonAction(this,enableText));
		enableText.setFocusAction(new OperationEnableFocusAction(this,enableText));

		// 可见性
		ExTextButton visibleText = (ExTextButton)this.lookup("#Visible");
		visibleText.setButtonAction(new OperationVisibleButtonAction(this,visibleText));
		visibleText.setFocusAction(new OperationVisibleFocusAction(this,visibleText));
		
		// 异常处理
		ExTextButton exceptionText = (ExTextButton)this.lookup("#ExceptionHandler");
		exceptionText.setButtonAction(new OperationExceptionHandlerButtonAction(this,exceptionText));
		exceptionText.setFocusAction(new OperationExceptionHandlerFocusAction(this,exceptionText));
//--------------------------Row 2------------------------------//
		// 图标
		ImageChooser iconChooser =  (ImageChooser) this.lookup("#Icon");
		iconChooser.setFocusAction(new OperationIconFocusAction(this,iconChooser));
		
		// 快捷键
		ExTextButton shortCutsText = (ExTextButton) this.lookup("#ShortCuts");
		shortCutsText.setButtonAction(new OperationShortCutsButtonAction(this,shortCutsText));
		
//--------------------------Row 3-------------------------------//
		// 源Key
		ExTextField refKeyText = (ExTextField) this.lookup("#RefKey");
		refKeyText.focusedProperty().addListener(new OperationRefKeyFocusListener(this,refKeyText));
		
		// 标记
		ExTextField tagText = (ExTextField) this.lookup("#Tag");
		tagText.focusedProperty().addListener(new OperationTagFocusListener(this,tagText));
		
//--------------------------Row 4-------------------------------//
		// 是否展开
		ExComboBox expand = (ExComboBox) this.lookup("#Expand");
		expand.valueProperty().addListener(new OperationExpandValueListener(this,expand));
		
		// 拷贝源

		ExTextButton expandSourceText = (ExTextButton) this.lookup("#ExpandSource");
		expandSourceText.setButtonAction(new OperationExpandSourceButtonAction(this,expandSourceText));
		expandSourceText.setFocusAction(new OperationExpandSourceFocusAction(this,expandSourceText));
//--------------------------Row 5-------------------------------//
		// 是否托管
		ExComboBox managedText = (ExComboBox) this.lookup("#Managed");
		managedText.valueProperty().addListener(new OperationManagedValueListener(this,managedText));
		
//--------------------------Row 6-------------------------------//
		ExComboBox scriptType = (ExComboBox) this.lookup("#ScriptType");
		scriptType.valueProperty().addListener(new OperationScriptTypeValueListener(this,scriptType));
		
//--------------------------Row 7-------------------------------//
		
		//ACTION
		ExpEditor actionEdit = (ExpEditor)this.lookup("#Action");
		// The listener watches the focus of the editor's inner code area, not the focus of the
		// editor node itself.
		actionEdit.getCodeArea().focusedProperty().addListener(new OperationActionCodeFocusListener(this,actionEdit));		

		ExTextField cssClass = (ExTextField)this.lookup("#CssClass");
		cssClass.focusedProperty().addListener(new OperationCssClassFocusListener(this,cssClass));
	}
	
	/**
	 * The pane's copy of the exception handler takes the text (no text drops it), and the change
	 * is reported.
	 */
	void setExceptionScript(String text) {
		if (text == null || text.isEmpty()) {
			this.excScript = null;
		} else {
			// An existing script is reused, so a type copied in by showProperty survives text
			// edits.
			if (this.excScript == null) {
				this.excScript = new MetaBaseScript("ExceptionHandler");
			}
			this.excScript.setContent(text);
		}
		if (this.callback != null) {
			// The callback gets the raw text, which can be null or empty when the handler was
			// dropped.
			this.callback.callBack("ExceptionHandler", text);
		}
	}

	/**
	 * Overwrites every control from the operation, which must not be null.
	 */
	public void showProperty(MetaOperation operation) {
		// Row 0
		ExTextField key = (ExTextField) this.lookup("#Key");
		key.setText(operation.getKey());
		ExTextField caption = (ExTextField) this.lookup("#Caption");
		caption.setText(operation.getCaption());
		
		// Row 1
		ExTextButton enable = (ExTextButton)this.lookup("#Enable");
		enable.setText(operation.getEnable());
		enable.setDependence(operation.getEnableDependency());
		
		ExTextButton visible = (ExTextButton)this.lookup("#Visible");
		visible.setText(operation.getVisible());
		visible.setDependence(operation.getVisibleDependency());
		
		ExTextButton exText = (ExTextButton)this.lookup("#ExceptionHandler");
		MetaBaseScript script = operation.getExceptionHandler();
		
		if(script != null){
			
			// The handler is copied instead of shared, so edits change only excScript until
			// saveProperty writes it back.
			this.excScript = new MetaBaseScript("ExceptionHandler");
			this.excScript.setContent(script.getContent()); 
			this.excScript.setType(script.getType());
			exText.setText(script.getContent());
		}else{
			this.excScript = null;
			exText.setText("");
		}     
	
		// Row 2
		ImageChooser icon = (ImageChooser)this.lookup("#Icon");
		icon.setImagePath(operation.getIcon());
		ExTextButton shortCuts = (ExTextButton)this.lookup("#ShortCuts");
		shortCuts.setText(operation.getShortCuts());
		
		// Row 3
		ExTextField refKey = (ExTextField) this.lookup("#RefKey");
		refKey.setText(operation .getRefKey());
		ExTextField tag = (ExTextField) this.lookup("#Tag");
		tag.setText(operation.getTag());
		
		// Row 4
		ExComboBox expand = (ExComboBox)this.lookup("#Expand");
		// The boolean is turned into text for the combo, whose item values are "true" and "false".
		expand.setValueEx(TypeConvertor.toString(operation.isExpand()));	
		ExTextButton expSource = (ExTextButton)this.lookup("#ExpandSource");
		expSource.setText(operation.getExpandSource());
		
		// Row 5
		ExComboBox managed = (ExComboBox)this.lookup("#Managed");
		managed.setValueEx(TypeConvertor.toString(operation.isManaged()));	
		
		// Row 6
		MetaBaseScript actionScript = operation.getAction();
		// With no action script, the editor shows empty text and the script type falls back to 0,
		// the first combo item.
		String str = "";
		int scriptype = 0;
		if(actionScript != null) {
			 str = actionScript.getContent();
			 scriptype = actionScript.getType(); 
		}
		ExComboBox scriptType = (ExComboBox)this.lookup("#ScriptType");
		scriptType.setValueEx(TypeConvertor.toString(scriptype));
		
		ExTextField cssClass = (ExTextField)this.lookup("#CssClass");
		cssClass.setText(operation.getCssClass());
		
		// Row 7
		((ExpEditor )this.lookup("#Action")).setText(str);
	}
	
	/**
	 * Writes the controls back into the operation. The exception handler comes from excScript, not
	 * from the ExceptionHandler control's text.
	 */
	public void saveProperty(MetaOperation operation) {
		
		// Row 0
		ExTextField key = (ExTextField) this.lookup("#Key");
		operation.setKey(key.getText());
		ExTextField caption = (ExTextField) this.lookup("#Caption");
		operation.setCaption(caption.getText());
		
		// Row 1
		ExTextButton enable = (ExTextButton)this.lookup("#Enable");
		operation.setEnable(enable.getText());
		operation.setEnableDependency(enable.getDependence());
		
		ExTextButton visible = (ExTextButton)this.lookup("#Visible");
		operation.setVisible(visible.getText());
		operation.setVisibleDependency(visible.getDependence());
		
		// Row 2
		ImageChooser icon = (ImageChooser)this.lookup("#Icon");
		operation.setIcon(icon.getImagePath());
		ExTextButton shortCuts = (ExTextButton)this.lookup("#ShortCuts");
		operation.setShortCuts(shortCuts.getText());
		
		// Row 3
		ExTextField refKey = (ExTextField) this.lookup("#RefKey");
		operation.setRefKey(refKey.getText());
		ExTextField tag = (ExTextField) this.lookup("#Tag");
		operation.setTag(tag.getText());
		
		// Row 4
		ExComboBox expand = (ExComboBox)this.lookup("#Expand");
		operation.setExpand(TypeConvertor.toBoolean(expand.getValueEx()));	
		ExTextButton expSource = (ExTextButton)this.lookup("#ExpandSource");
		operation.setExpandSource(expSource.getText());
		
		// Row 5
		ExComboBox managed = (ExComboBox)this.lookup("#Managed");
		operation.setManaged(TypeConvertor.toBoolean(managed.getValueEx()));	
		
		if(this.excScript == null){
			operation.setExceptionHandler(null);
		}
		else{
			// An existing handler object is updated in place, and a new one is made only when the
			// operation has none.
			MetaBaseScript script = operation.getExceptionHandler();
			if(script == null){ 
				script = new MetaBaseScript("ExceptionHandler");
				operation.setExceptionHandler(script);
			}
			script.setType(this.excScript.getType());
			script.setContent(this.excScript.getContent());
		}
		
		ExTextField cssClass = (ExTextField)this.lookup("#CssClass");
		
		operation.setCssClass(cssClass.getText());
		
		// Row 7
		String action = ((ExpEditor )this.lookup("#Action")).getText();
	
		// An empty editor removes the action whatever type is chosen. The ScriptType combo is read
		// only when there is text to save.
		if(action == null || action.isEmpty()) {
			operation.setAction(null);
		} else {
			MetaBaseScript actionScript = operation.getAction();
			if(actionScript == null) {
				actionScript = new MetaBaseScript("Action");
				operation.setAction(actionScript);
			}
			ExComboBox scriptType = (ExComboBox)this.lookup("#ScriptType");
			actionScript.setType(TypeConvertor.toInteger(scriptType.getValueEx()));
			actionScript.setContent(action);
		}
	}
	
	/**
	 * In this file, only setExceptionScript reports through the callback. The listeners get the
	 * pane itself and can reach it from there.
	 */
	public void setValueChangeCallback(IPaneValueChange callback){
		this.callback = callback;
	}
}
