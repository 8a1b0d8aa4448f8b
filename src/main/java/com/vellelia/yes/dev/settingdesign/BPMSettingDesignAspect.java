/*
 * Edits the BPM part of a MetaSetting in a titled, vertically scrolling form of check boxes, text
 * fields and text-with-button fields. setMetaObject takes the MetaBPMSetting out of a MetaSetting.
 * load copies its values into the controls. save copies the controls back and hands the setting to
 * the given MetaSetting, relying on the non-null model that load guarantees. Between load and
 * save, the five default action scripts live as working copies in fields rather than in the model.
 * While the user edits, listeners either compare a control's value with the model through
 * valueChanged or react to check box toggles, and they report a change by running an EmptyCmd
 * through DoCmd for the editor; the load flag keeps the check box lambdas quiet while load fills
 * the controls.
 */
package com.vellelia.yes.dev.settingdesign;

import com.vellelia.yes.design.basis.cmd.CmdQueue;
import com.vellelia.yes.design.basis.cmd.DoCmd;
import com.vellelia.yes.design.basis.cmd.EmptyCmd;
import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IContainer;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.fxext.control.ExTextButton;
import com.vellelia.yes.dev.fxext.control.ExpEditorFormulaDialog;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.layout.EnGridPane;
import javafx.scene.layout.HBox;
import com.vellelia.yigo.common.def.DefSize;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.setting.MetaBPMSetting;
import com.vellelia.yigo.meta.setting.MetaSetting;

import javafx.beans.value.ObservableValue;
import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.ScrollPane.ScrollBarPolicy;
import javafx.scene.control.Separator;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.Priority;
import javafx.scene.paint.Color;

/**
 * The pane itself is the visible aspect, because the constructor sets its content once.
 * getToolBar, toNode and getCmdQueue all return null, so callers get no separate node, toolbar or
 * command queue from it.
 */
public class BPMSettingDesignAspect extends TitledPane implements IAspect {
	/**
	 * Plugin passed to every DoCmd.doCmd call as the editor that receives change commands.
	 */
	IPlugin editor = null;
	
	/**
	 * Model being edited. It is null until setMetaObject receives a MetaSetting, is replaced by a
	 * new empty MetaBPMSetting in load if still null, and is written only by save.
	 */
	private MetaBPMSetting bpmSetting = null;
	
	private CheckBox queryRetWitemCheckBox = null;
	
	private CheckBox queryActWitemCheckBox = null;
	
	private CheckBox queryActSWitemCheckBox = null;
	
	private CheckBox recordFormRightsCheckBox = null;
	
	private CheckBox ignoreFormStateCheckBox = null;
	
	ExTextField BPMTemplatePathTextField = null;
	
	ExTextButton defaultBatchStateActionText = null;
	
	ExTextButton defaultStateActionText = null;
	
	ExTextButton defaultAuditActionText = null;
	
	ExTextButton defaultTaskActionText = null;
	
	ExTextButton defaultCountersignActionText = null;
	
	private ExTextField workFlowHookPathTextField = null;
	
	private ExTextField bpmGraphInfoPathTextField = null;
	
	private ExTextButton bpmNodeActionText = null;
	
	private ExTextField rightsProviderTextField = null;
	
	private CheckBox queryTransitToCheckBox = null;
	
	private CheckBox createLog4BeginNodeCheckBox = null;
	
	private CheckBox recalculateActiveWorkitemCheckBox = null;
	
	private ExTextField retreatCaptionTextField = null;
	
	private ExTextField templateKeyTextField = null;
	
	private CheckBox createLog4EndNodeCheckBox = null;
	
	private ExTextField delegateCheckTextField = null;
	
	/**
	 * Working copies of the five default action scripts, filled by load and read by save; null
	 * means the model had no script of that kind. Each is a new MetaBaseScript carrying the model
	 * script's type and content, so changing it leaves the model untouched until save.
	 */
	MetaBaseScript batchScript = null;
	
	MetaBaseScript stateScript = null;
	
	MetaBaseScript auditScript = null;
	
	MetaBaseScript taskScript = null;
	
	MetaBaseScript countersignScript = null;
	
	/**
	 * True only while load runs. The check box lambdas in initEvent test it so that load's
	 * programmatic setSelected calls do not report an edit.
	 */
	boolean load = false;
	
	/**
	 * Optional container, set only through setDefaultContainer and emptied by showContainer.
	 */
	private IContainer container = null;

	/**
	 * Builds a titled divider: a grey label between two separators that both take Priority.ALWAYS,
	 * so they share the leftover width and the title sits in the middle of the row. The negative
	 * top inset moves the label's text nine pixels upward within the row.
	 */
	public Node getPaneByNameStr(String titles) {
		HBox pane = new HBox();
		Separator line1 = new Separator();
		Separator line2 = new Separator();
		HBox.setHgrow(line1, Priority.ALWAYS);
		HBox.setHgrow(line2, Priority.ALWAYS);
		Label label = new Label(titles);
		label.setTextFill(Color.web("#cccccc"));
		label.setContentDisplay(ContentDisplay.CENTER);
		label.setPadding(new Insets(-9, 5, 3, 5));
		pane.getChildren().addAll(line1, label, line2);
		return pane;
	}

	/**
	 * Builds one grid row per setting using the shared row size ds. Labels go in column 0 and
	 * editors in column 1. Each editor's id is set to the key that valueChanged matches on, so an
	 * id must stay in step with its branch there. Every caption comes from StringTable's Setting
	 * table.
	 */
	public BPMSettingDesignAspect(IPlugin parent) {
		editor = parent;
		EnGridPane pane = new EnGridPane();
		pane.setPadding(new Insets(5, 5, 5, 5));
		pane.setVgap(5.0);
		pane.setHgap(4.0);
		pane.addColumn(new DefSize(0, 200));
		pane.addColumn(new DefSize(1, 97));
		pane.addColumn(new DefSize(1, 3));
		DefSize ds = new DefSize(0, 25);
		// 1
		int nRow = pane.addRow(ds);
		Label lblTemplatePath = new Label(
				StringTable.getString("Setting", "BPMTemplatePath"));
		pane.addNode(lblTemplatePath, 0, nRow, 1, 1);
		BPMTemplatePathTextField = new ExTextField();
		BPMTemplatePathTextField.setId("BPMTemplatePath");
		pane.addNode(BPMTemplatePathTextField, 1, nRow, 1, 1);

		// 2
		nRow = pane.addRow(ds);
		queryRetWitemCheckBox = new CheckBox(StringTable.getString("Setting",
				"QueryRetreatWorkitem"));
		queryRetWitemCheckBox.setId("QueryRetreatWorkitem");
		// Check boxes carry their own caption, so they span columns 0 and 1 instead of sitting
		// next to a separate label.
		pane.addNode(queryRetWitemCheckBox, 0, nRow, 2, 1);
		// 3
		nRow = pane.addRow(ds);
		queryActWitemCheckBox = new CheckBox(StringTable.getString("Setting",
				"QueryActiveWorkitem"));
		queryActWitemCheckBox.setId("QueryActiveWorkitem");
		pane.addNode(queryActWitemCheckBox, 0, nRow, 2, 1);
		// 4
		nRow = pane.addRow(ds);
		queryActSWitemCheckBox = new CheckBox(StringTable.getString("Setting",
				"QueryActiveStateWorkitem"));
		queryActSWitemCheckBox.setId("QueryActiveStateWorkitem");
		pane.addNode(queryActSWitemCheckBox, 0, nRow, 2, 1);
		// 5
		nRow = pane.addRow(ds);
		recordFormRightsCheckBox = new CheckBox(StringTable.getString(
				"Setting", "RecordFormRights"));
		recordFormRightsCheckBox.setId("RecordFormRights");
		pane.addNode(recordFormRightsCheckBox, 0, nRow, 2, 1);
		// 6
		nRow = pane.addRow(ds);
		ignoreFormStateCheckBox = new CheckBox(StringTable.getString("Setting",
				"IgnoreFormState"));
		ignoreFormStateCheckBox.setId("IgnoreFormState");
		pane.addNode(ignoreFormStateCheckBox, 0, nRow, 2, 1);
		// 7
		nRow = pane.addRow(ds);
		queryTransitToCheckBox = new CheckBox(StringTable.getString("Setting",
				"QueryTransitTo"));
		queryTransitToCheckBox.setId("QueryTransitTo");
		pane.addNode(queryTransitToCheckBox, 0, nRow, 2, 1);
		// 8
		nRow = pane.addRow(ds);
		createLog4BeginNodeCheckBox = new CheckBox(StringTable.getString(
				"Setting", "CreateLog4BeginNode"));
		createLog4BeginNodeCheckBox.setId("CreateLog4BeginNode");
		pane.addNode(createLog4BeginNodeCheckBox, 0, nRow, 2, 1);
		
		//8.1
		nRow = pane.addRow(ds);
		createLog4EndNodeCheckBox = new CheckBox(StringTable.getString(
				"Setting", "CreateLog4EndNode"));
		createLog4EndNodeCheckBox.setId("CreateLog4EndNode");
		pane.addNode(createLog4EndNodeCheckBox, 0, nRow, 2, 1);
		
		// 9
		nRow = pane.addRow(ds);
		recalculateActiveWorkitemCheckBox = new CheckBox(
				StringTable.getString("Setting", "RecalculateActiveWorkitem"));
		recalculateActiveWorkitemCheckBox.setId("RecalculateActiveWorkitem");
		pane.addNode(recalculateActiveWorkitemCheckBox, 0, nRow, 2, 1);
		// 10
		nRow = pane.addRow(ds);
		Label lblDefaultBatchStateActionText = new Label(
				StringTable.getString("Setting", "DefaultBatchStateAction"));
		pane.addNode(lblDefaultBatchStateActionText, 0, nRow, 1, 1);
		defaultBatchStateActionText = new ExTextButton();
		defaultBatchStateActionText.setId("DefaultBatchStateAction");
		pane.addNode(defaultBatchStateActionText, 1, nRow, 1, 1);
		// 11
		nRow = pane.addRow(ds);
		Label lblDefaultStateActionText = new Label(
				StringTable.getString("Setting", "DefaultStateAction"));
		pane.addNode(lblDefaultStateActionText, 0, nRow, 1, 1);
		defaultStateActionText = new ExTextButton();
		defaultStateActionText.setId("DefaultStateAction");
		pane.addNode(defaultStateActionText, 1, nRow, 1, 1);
		// 12
		nRow = pane.addRow(ds);
		Label lblDefaultAuditActionText = new Label(
				StringTable.getString("Setting", "DefaultAuditAction"));
		pane.addNode(lblDefaultAuditActionText, 0, nRow, 1, 1);
		defaultAuditActionText = new ExTextButton();
		defaultAuditActionText.setId("DefaultAuditAction");
		pane.addNode(defaultAuditActionText, 1, nRow, 1, 1);
		
		// 13
		nRow = pane.addRow(ds);
		Label lblDefaultTaskActionText = new Label(
				StringTable.getString("Setting", "DefaultTaskAction"));
		pane.addNode(lblDefaultTaskActionText, 0, nRow, 1, 1);
		defaultTaskActionText = new ExTextButton();
		defaultTaskActionText.setId("DefaultTaskAction");
		pane.addNode(defaultTaskActionText, 1, nRow, 1, 1);
		// 13.1
		nRow = pane.addRow(ds);
		Label lblDefaultCountersignActionText = new Label(
				StringTable.getString("Setting", "DefaultCountersignAction"));
		pane.addNode(lblDefaultCountersignActionText, 0, nRow, 1, 1);
		defaultCountersignActionText = new ExTextButton();
		defaultCountersignActionText.setId("DefaultCountersignAction");
		pane.addNode(defaultCountersignActionText, 1, nRow, 1, 1);
		// 14
		nRow = pane.addRow(ds);
		Label lblWorkFlowHookPathText = new Label(
				StringTable.getString("Setting", "WorkFlowHookPath"));
		pane.addNode(lblWorkFlowHookPathText, 0, nRow, 1, 1);
		workFlowHookPathTextField = new ExTextField();
		workFlowHookPathTextField.setId("WorkFlowHookPath");
		pane.addNode(workFlowHookPathTextField, 1, nRow, 1, 1);
		// 15
		nRow = pane.addRow(ds);
		Label lblBPMGraphInfoPathText = new Label(
				StringTable.getString("Setting", "BPMGraphInfoPath"));
		pane.addNode(lblBPMGraphInfoPathText, 0, nRow, 1, 1);
		bpmGraphInfoPathTextField = new ExTextField();
		bpmGraphInfoPathTextField.setId("BPMGraphInfoPath");
		pane.addNode(bpmGraphInfoPathTextField, 1, nRow, 1, 1);

		// 16
		nRow = pane.addRow(ds);
		Label lbBPMNodeActionPath = new Label(
				StringTable.getString("Setting", "BPMNodeAction"));
		pane.addNode(lbBPMNodeActionPath, 0, nRow, 1, 1);
		bpmNodeActionText = new ExTextButton();
		bpmNodeActionText.setId("BPMNodeAction");
		pane.addNode(bpmNodeActionText, 1, nRow, 1, 1);
		// 17
		nRow = pane.addRow(ds);
		Label lbRightsProviderPath = new Label(
				StringTable.getString("Setting", "RightsProvider"));
		pane.addNode(lbRightsProviderPath, 0, nRow, 1, 1);
		rightsProviderTextField = new ExTextField();
		rightsProviderTextField.setId("RightsProvider");
		pane.addNode(rightsProviderTextField, 1, nRow, 1, 1);
		
		// 18
		nRow = pane.addRow(ds);
		Label lbRetreatCaptionPath = new Label(
				StringTable.getString("Setting", "RetreatCaption"));
		pane.addNode(lbRetreatCaptionPath, 0, nRow, 1, 1);
		retreatCaptionTextField = new ExTextField();
		retreatCaptionTextField.setId("RetreatCaption");
		pane.addNode(retreatCaptionTextField, 1, nRow, 1, 1);
		
		// 19
		nRow = pane.addRow(ds);
		// This label variable is reused for row 20 after being added to the grid here.
		Label label = new Label(
				StringTable.getString("Setting", "TemplateKey"));
		pane.addNode(label, 0, nRow, 1, 1);
		templateKeyTextField = new ExTextField();
		templateKeyTextField.setId("TemplateKey");
		pane.addNode(templateKeyTextField, 1, nRow, 1, 1);
		
		// 20
		nRow = pane.addRow(ds);
		label = new Label(
				StringTable.getString("Setting", "DelegateCheck"));
		pane.addNode(label, 0, nRow, 1, 1);
		delegateCheckTextField = new ExTextField();
		delegateCheckTextField.setId("DelegateCheck");
		pane.addNode(delegateCheckTextField, 1, nRow, 1, 1);
		
		this.setText(StringTable.getString("Setting", "BPMSetting"));
		ScrollPane scrollPane = new ScrollPane();
		// The horizontal bar is off and fit-to-width is on, so the grid is sized to the viewport
		// width and only scrolls vertically.
		scrollPane.setHbarPolicy(ScrollBarPolicy.NEVER);
		scrollPane.setFitToWidth(true);
		scrollPane.setContent(pane);
		this.setContent(scrollPane);

		// Listeners are attached only after every control exists, because initEvent dereferences
		// each control field.
		this.initEvent();
	}

	/**
	 * No toolbar is offered for this aspect.
	 */
	@Override
	public Node getToolBar() {
		return null;
	}

	/**
	 * Returns no separate node; the displayed content is the scroll pane set on this TitledPane in
	 * the constructor.
	 */
	@Override
	public Node toNode() {
		return null;
	}

	/**
	 * Fills every control from bpmSetting, first creating an empty MetaBPMSetting when none was
	 * set, so a later save has a model to write into. The load flag is raised for the whole fill.
	 * Each default action script is copied into its working field and its content shown in the
	 * text button; when the model has no such script, the field is set to null and its text is
	 * cleared.
	 */
	@Override
	public void load() throws Throwable {
		this.load = true;
		if (bpmSetting == null) {
			this.bpmSetting = new MetaBPMSetting();
		}
		queryRetWitemCheckBox.setSelected(bpmSetting.getQueryRetreatWorkitem());
		queryActWitemCheckBox.setSelected(bpmSetting.getQueryActiveWorkitem());
		queryActSWitemCheckBox.setSelected(bpmSetting
				.getQueryActiveStateWorkitem());
		recordFormRightsCheckBox
				.setSelected(bpmSetting.getRecordFormRights());
		ignoreFormStateCheckBox.setSelected(bpmSetting.getIgnoreFormState());
		BPMTemplatePathTextField.setValueEx(bpmSetting.getBPMTemplatePath());
		MetaBaseScript tempBachScript = bpmSetting.getDefaultBatchStateAction();
		if (tempBachScript != null) {
			// A fresh script rather than the model's own object, so edits to the working copy stay
			// out of the model until save. The text button shows only the content, not the type.
			this.batchScript = new MetaBaseScript("DefaultBatchStateAction");
			this.batchScript.setContent(tempBachScript.getContent());
			this.batchScript.setType(tempBachScript.getType());
			defaultBatchStateActionText.setText(tempBachScript.getContent());
		} else {
			// Clearing the working copy matters when load runs again for a setting without this
			// script; otherwise the previous setting's script would carry into save.
			batchScript = null;
			defaultBatchStateActionText.setText("");
		}
		MetaBaseScript statemetaBaseScript = bpmSetting
				.getDefaultStateAction();
		if (statemetaBaseScript != null) {
			this.stateScript = new MetaBaseScript("DefaultStateAction");
			this.stateScript.setContent(statemetaBaseScript.getContent());
			this.stateScript.setType(statemetaBaseScript.getType());
			defaultStateActionText.setText(statemetaBaseScript.getContent());
		} else {
			stateScript = null;
			defaultStateActionText.setText("");
		}
		MetaBaseScript auditmetaBaseScript = bpmSetting.getDefaultAuditAction();
		if (auditmetaBaseScript != null) {
			this.auditScript = new MetaBaseScript("DefaultAuditAction");
			this.auditScript.setContent(auditmetaBaseScript.getContent());
			this.auditScript.setType(auditmetaBaseScript.getType());
			defaultAuditActionText.setText(auditmetaBaseScript.getContent());
		} else {
			auditScript = null;
			defaultAuditActionText.setText("");
		}
		MetaBaseScript taskmetaBaseScript = bpmSetting.getDefaultTaskAction();
		if (taskmetaBaseScript != null) {
			this.taskScript = new MetaBaseScript("DefaultTaskAction");
			this.taskScript.setContent(taskmetaBaseScript.getContent());
			this.taskScript.setType(taskmetaBaseScript.getType());
			defaultTaskActionText.setText(taskmetaBaseScript.getContent());
		} else {
			taskScript= null;
			defaultTaskActionText.setText("");
		}
		MetaBaseScript countersignmetaBaseScript = bpmSetting.getDefaultCountersignAction();
		if (countersignmetaBaseScript != null) {
			this.countersignScript = new MetaBaseScript("DefaultCountersignAction");
			this.countersignScript.setContent(countersignmetaBaseScript.getContent());
			this.countersignScript.setType(countersignmetaBaseScript.getType());
			defaultCountersignActionText.setText(countersignmetaBaseScript.getContent());
		} else {
			countersignScript= null;
			defaultCountersignActionText.setText("");
		}
		workFlowHookPathTextField.setValueEx(bpmSetting.getWorkFlowHookPath());
		bpmGraphInfoPathTextField.setValueEx(bpmSetting.getBPMGraphInfoPath());
		bpmNodeActionText.setText(bpmSetting.getBPMNodeAction());
		rightsProviderTextField.setText(bpmSetting.getRightsProvider());
		queryTransitToCheckBox.setSelected(bpmSetting.getQueryTransitTo());
		createLog4BeginNodeCheckBox.setSelected(bpmSetting
				.getCreateLog4BeginNode());
		createLog4EndNodeCheckBox.setSelected(bpmSetting.getCreateLog4EndNode());
		recalculateActiveWorkitemCheckBox.setSelected(bpmSetting.isRecalculateActiveWorkitem());
		retreatCaptionTextField.setValueEx(bpmSetting.getRetreatCaption());
		templateKeyTextField.setValueEx(bpmSetting.getTemplateKey());
		delegateCheckTextField.setValueEx(bpmSetting.getDelegateCheck());
		this.load = false;
	}

	/**
	 * Writes each check box state and text into bpmSetting, then attaches bpmSetting to metaObj.
	 * metaObj must be a MetaSetting, or the cast throws ClassCastException. bpmSetting must be
	 * non-null, which load ensures.
	 */
	public void save(AbstractMetaObject metaObj) {
		bpmSetting.setQueryRetreatWorkitem(queryRetWitemCheckBox.isSelected());
		bpmSetting.setQueryActiveWorkitem(queryActWitemCheckBox.isSelected());
		bpmSetting.setQueryActiveStateWorkitem(queryActSWitemCheckBox
				.isSelected());
		bpmSetting
				.setRecordFormRights(recordFormRightsCheckBox.isSelected());
		bpmSetting.setIgnoreFormState(ignoreFormStateCheckBox.isSelected());
		bpmSetting.setBPMTemplatePath(BPMTemplatePathTextField.getText());
		bpmSetting.setWorkFlowHookPath(workFlowHookPathTextField.getText());
		bpmSetting.setBPMGraphInfoPath(bpmGraphInfoPathTextField.getText());
		bpmSetting.setBPMNodeAction(bpmNodeActionText.getText());
		bpmSetting.setRightsProvider(rightsProviderTextField.getText());
		bpmSetting.setQueryTransitTo(queryTransitToCheckBox.isSelected());
		bpmSetting.setCreateLog4BeginNode(createLog4BeginNodeCheckBox
				.isSelected());
		bpmSetting.setCreateLog4EndNode(createLog4EndNodeCheckBox
				.isSelected());
		bpmSetting.setRecalculateActiveWorkitem(recalculateActiveWorkitemCheckBox
				.isSelected());
		bpmSetting.setRetreatCaption(retreatCaptionTextField.getText());
		bpmSetting.setTemplateKey(templateKeyTextField.getText());
		bpmSetting.setDelegateCheck(delegateCheckTextField.getText());
		// A missing or empty working copy removes the model's script. Otherwise the model's
		// existing script object is reused, or a new one with the same name is created and
		// attached, and then its type and content are overwritten. Example: the model has no batch
		// script and the working copy holds content "x", so a new DefaultBatchStateAction script
		// with content "x" and the copy's type is set on the model.
		if (this.batchScript == null || this.batchScript.isEmpty()) {
			bpmSetting.setDefaultBatchStateAction(null);
		}
		else {
			MetaBaseScript tempBachScript = bpmSetting.getDefaultBatchStateAction();
			if (tempBachScript == null) {
				tempBachScript = new MetaBaseScript("DefaultBatchStateAction");
				bpmSetting.setDefaultBatchStateAction(tempBachScript);
			}
			tempBachScript.setType(this.batchScript.getType());
			tempBachScript.setContent(this.batchScript.getContent());
		}
		// The same rule as for the batch script applies to the state, audit, task and countersign
		// scripts below.
		if(this.stateScript == null ||this.stateScript.isEmpty()){
			bpmSetting.setDefaultStateAction(null);
		}
		else {
			MetaBaseScript statemetaBaseScript = bpmSetting.getDefaultStateAction();
			if (statemetaBaseScript == null) {
				statemetaBaseScript = new MetaBaseScript("DefaultStateAction");
				bpmSetting.setDefaultStateAction(statemetaBaseScript);
			}
			statemetaBaseScript.setType(this.stateScript.getType());
			statemetaBaseScript.setContent(this.stateScript.getContent());
		}
		if(this.auditScript == null ||this.auditScript.isEmpty()){
			bpmSetting.setDefaultAuditAction(null);
		}else {
			MetaBaseScript auditmetaBaseScript = bpmSetting.getDefaultAuditAction();
			if (auditmetaBaseScript == null) {
				auditmetaBaseScript = new MetaBaseScript("DefaultAuditAction");
				bpmSetting.setDefaultAuditAction(auditmetaBaseScript);
			}
			auditmetaBaseScript.setType(this.auditScript.getType());
			auditmetaBaseScript.setContent(this.auditScript.getContent());
		}
		if(this.taskScript == null ||this.taskScript.isEmpty()){
			bpmSetting.setDefaultTaskAction(null);
		}else {
			MetaBaseScript taskmetaBaseScript = bpmSetting.getDefaultTaskAction();
			if (taskmetaBaseScript == null) {
				taskmetaBaseScript = new MetaBaseScript("DefaultTaskAction");
				bpmSetting.setDefaultTaskAction(taskmetaBaseScript);
			}
			taskmetaBaseScript.setType(this.taskScript.getType());
			taskmetaBaseScript.setContent(this.taskScript.getContent());
		}
		if(this.countersignScript == null ||this.countersignScript.isEmpty()){
			bpmSetting.setDefaultCountersignAction(null);
		}else {
			MetaBaseScript countersignmetaBaseScript = bpmSetting.getDefaultCountersignAction();
			if (countersignmetaBaseScript == null) {
				countersignmetaBaseScript = new MetaBaseScript("DefaultCountersignAction");
				bpmSetting.setDefaultCountersignAction(countersignmetaBaseScript);
			}
			countersignmetaBaseScript.setType(this.countersignScript.getType());
			countersignmetaBaseScript.setContent(this.countersignScript.getContent());
		}
		
		((MetaSetting) metaObj).setBPMSetting(bpmSetting);
	}

	/**
	 * Decides whether a value just committed in a control differs from the model; isOK means the
	 * value is unchanged. The id selects which model property to compare, using the string form
	 * from TypeConvertor. An id matched by no branch leaves isOK false and so always leads to a
	 * command. The method does not test the load flag.
	 */
	final void valueChanged(final String id, final Object value) {
		boolean isOK = false;
		if (id.equals("BPMTemplatePath")) {
			isOK = bpmSetting.getBPMTemplatePath().equals(
					TypeConvertor.toString(value));
		} else if (id.equals("defaultBatchStateActionType")) {
			String typeString = TypeConvertor.toString(value);
			MetaBaseScript tempBachScript = bpmSetting
					.getDefaultBatchStateAction();
			if (tempBachScript != null) {
				isOK = TypeConvertor
						.toString(tempBachScript.getType()).equals(
								typeString);
			} else {
				isOK = true;
			}
		} else if (id.equals("DefaultBatchStateAction")) {
			String textString = TypeConvertor.toString(value);
			MetaBaseScript tempBachScript = bpmSetting
					.getDefaultBatchStateAction();
			if (tempBachScript != null) {
				isOK = TypeConvertor.toString(tempBachScript.getContent())
						.equals(textString);
			} else {
				isOK = textString.isEmpty();
			}
		} else if (id.equals("DefaultStateActionTextType")) {
			String typeString = TypeConvertor.toString(value);
			MetaBaseScript statemetaBaseScript = bpmSetting
					.getDefaultStateAction();
			if (statemetaBaseScript != null) {
				isOK = TypeConvertor
						.toString(statemetaBaseScript.getType()).equals(
								typeString);
			} else {
				isOK = true;
			}
		} else if (id.equals("DefaultStateAction")) {
			String textString = TypeConvertor.toString(value);
			MetaBaseScript statemetaBaseScript = bpmSetting
					.getDefaultStateAction();
			if (statemetaBaseScript != null) {
				isOK = TypeConvertor.toString(statemetaBaseScript.getContent())
						.equals(textString);
			} else {
				isOK = textString.isEmpty();
			}
		} else if (id.equals("DefaultAuditActionTextType")) {
			String typeString = TypeConvertor.toString(value);
			MetaBaseScript auditmetaBaseScript = bpmSetting
					.getDefaultAuditAction();
			if (auditmetaBaseScript != null) {
				isOK = TypeConvertor
						.toString(auditmetaBaseScript.getType()).equals(
								typeString);
			} else {
				isOK = true;
			}
		} else if (id.equals("DefaultAuditAction")) {
			String textString = TypeConvertor.toString(value);
			MetaBaseScript auditmetaBaseScript = bpmSetting
					.getDefaultAuditAction();
			if (auditmetaBaseScript != null) {
				isOK = TypeConvertor.toString(auditmetaBaseScript.getContent())
						.equals(textString);
			} else {
				isOK = textString.isEmpty();
			}
		} else if (id.equals("DefaultTaskActionTextType")) {
			String typeString = TypeConvertor.toString(value);
			MetaBaseScript taskmetaBaseScript = bpmSetting.getDefaultTaskAction();
			if (taskmetaBaseScript != null) {
				isOK = TypeConvertor
						.toString(taskmetaBaseScript.getType()).equals(
								typeString);
			} else {
				isOK = true;
			}
		} else if (id.equals("DefaultTaskAction")) {
			String textString = TypeConvertor.toString(value);
			MetaBaseScript taskmetaBaseScript = bpmSetting.getDefaultTaskAction();
			if (taskmetaBaseScript != null) {
				isOK = TypeConvertor.toString(taskmetaBaseScript.getContent())
						.equals(textString);
			} else {
				isOK = textString.isEmpty();
			}
		} else if (id.equals("DefaultCountersignActionTextType")) {
			String typeString = TypeConvertor.toString(value);
			MetaBaseScript countersignmetaBaseScript = bpmSetting.getDefaultCountersignAction();
			if (countersignmetaBaseScript != null) {
				isOK = TypeConvertor
						.toString(countersignmetaBaseScript.getType()).equals(
								typeString);
			} else {
				isOK = true;
			}
		} else if (id.equals("DefaultCountersignAction")) {
			String textString = TypeConvertor.toString(value);
			MetaBaseScript countersignmetaBaseScript = bpmSetting.getDefaultCountersignAction();
			if (countersignmetaBaseScript != null) {
				isOK = TypeConvertor.toString(countersignmetaBaseScript.getContent())
						.equals(textString);
			} else {
				isOK = textString.isEmpty();
			}
		} else if (id.equals("WorkFlowHookPath")) {
			isOK = bpmSetting.getWorkFlowHookPath().equals(
					TypeConvertor.toString(value));
		} else if (id.equals("BPMGraphInfoPath")) {
			isOK = bpmSetting.getBPMGraphInfoPath().equals(
					TypeConvertor.toString(value));
		} else if (id.equals("BPMNodeAction")) {
			isOK = bpmSetting.getBPMNodeAction().equals(
					TypeConvertor.toString(value));
		}  else if (id.equals("RetreatCaption")) {
			isOK = bpmSetting.getRetreatCaption().equals(
					TypeConvertor.toString(value));
		}  else if (id.equals("TemplateKey")) {
			isOK = bpmSetting.getTemplateKey().equals(
					TypeConvertor.toString(value));
		} else if (id.equals("DelegateCheck")) {
			isOK = bpmSetting.getDelegateCheck().equals(
					TypeConvertor.toString(value));
		}
		// Only a differing value reaches DoCmd. Nothing in this method writes to bpmSetting, which
		// is updated only in save.
		if(!isOK) {
			DoCmd.doCmd(editor, this, new EmptyCmd());
		}
	}

	/**
	 * Attaches change handling to every editable control. It runs from the constructor after all
	 * controls exist, and calling it again would add a second set of listeners to the JavaFX
	 * properties. The first five check boxes, the template path field and the five default action
	 * fields get handler objects built with this aspect; the remaining controls get lambdas
	 * defined here.
	 */
	public void initEvent() {
		queryRetWitemCheckBox.selectedProperty().addListener(
				new BPMSettingLoadListener(this));
		queryActSWitemCheckBox.selectedProperty().addListener(new ReloadOnChangeListener(this));
		recordFormRightsCheckBox.selectedProperty().addListener(new EditorRefreshListener(this));
		ignoreFormStateCheckBox.selectedProperty().addListener(new AspectRefreshListener(this));
		queryActWitemCheckBox.selectedProperty().addListener(new DoCmdRefreshListener(this)); 
		BPMTemplatePathTextField.focusedProperty().addListener(new BPMTemplatePathTextFocusListener(this));
		
		// Each default action field gets both a button handler and a focus handler, each
		// constructed with this aspect.
		defaultBatchStateActionText.setButtonAction(new BatchStateFormulaHandler(this));
		defaultBatchStateActionText.setFocusAction(new BatchStateActionTextFocusListener(this));
		defaultStateActionText.setButtonAction(new StateActionFormulaHandler(this));
		defaultStateActionText.setFocusAction(new BPMDefaultStateActionListener(this));
		defaultAuditActionText.setButtonAction(new BPMAuditFormulaHandler(this));
		defaultAuditActionText.setFocusAction(new BPMDefaultAuditActionListener(this));
		defaultTaskActionText.setButtonAction(new DefaultTaskActionFormulaHandler(this));
		defaultTaskActionText.setFocusAction(new DefaultTaskActionTextFocusListener(this));
		defaultCountersignActionText.setButtonAction(new DefaultCountersignActionFormulaHandler(this));
		defaultCountersignActionText.setFocusAction(new DefaultCountersignActionTextFocusListener(this));
		
		// Toggling any of these four check boxes reports an edit directly, without comparing
		// against the model. The load guard keeps load's setSelected calls from doing so.
		queryTransitToCheckBox.selectedProperty().addListener(
				(ObservableValue<? extends Boolean> observable, Boolean oldValue,
						Boolean newValue) -> {
					if (!load) {
						DoCmd.doCmd(editor, this, new EmptyCmd());
					}
				});
		createLog4BeginNodeCheckBox.selectedProperty().addListener(
				(ObservableValue<? extends Boolean> observable, Boolean oldValue,
						Boolean newValue) -> {
					if (!load) {
						DoCmd.doCmd(editor, this, new EmptyCmd());
					}
				});
		createLog4EndNodeCheckBox.selectedProperty().addListener(
				(ObservableValue<? extends Boolean> observable, Boolean oldValue,
						Boolean newValue) -> {
					if (!load) {
						DoCmd.doCmd(editor, this, new EmptyCmd());
					}
				});
		recalculateActiveWorkitemCheckBox.selectedProperty().addListener(
				(ObservableValue<? extends Boolean> observable, Boolean oldValue,
						Boolean newValue) -> {
					if (!load) {
						DoCmd.doCmd(editor, this, new EmptyCmd());
					}
				});
		// Text fields report through valueChanged, which compares the text with the model property
		// named by the field's id.
		workFlowHookPathTextField.focusedProperty().addListener(
				(ObservableValue<? extends Boolean> observable, Boolean oldValue,
						Boolean newValue) -> {
					// newValue is the new focus state; the value is checked only when the field loses
					// focus, not on every keystroke.
					if (!newValue) {
						valueChanged(workFlowHookPathTextField.getId(),
								workFlowHookPathTextField.getText());
					}
				});
		bpmGraphInfoPathTextField.focusedProperty().addListener(
				(ObservableValue<? extends Boolean> observable, Boolean oldValue,
						Boolean newValue) -> {
					if (!newValue) {
						valueChanged(bpmGraphInfoPathTextField.getId(),
								bpmGraphInfoPathTextField.getText());
					}
				});
		bpmNodeActionText.focusedProperty().addListener(
				(ObservableValue<? extends Boolean> observable, Boolean oldValue,
						Boolean newValue) -> {
					if (!newValue) {
						valueChanged(bpmNodeActionText.getId(),
								bpmNodeActionText.getText());
					}
				});
		// Opens the formula dialog and waits for it to close. Only a confirmed result replaces the
		// field text, and that text is then checked through valueChanged, because setText alone
		// does not fire the focus listener above.
		bpmNodeActionText.setButtonAction(event -> {
			String caption = StringTable.getString("General", "Formula");
			ExpEditorFormulaDialog dialog = new ExpEditorFormulaDialog(caption,
					"", true, this.batchScript);
			dialog.showAndWait();
			if (dialog.isOK()) {
				String newText = dialog.getText();
				bpmNodeActionText.setText(newText);
				valueChanged(bpmNodeActionText.getId(), newText);
			}
		});
		
		// The id RightsProvider has no branch in valueChanged, so each focus loss here issues a
		// command whatever the text is.
		rightsProviderTextField.focusedProperty().addListener(
				(ObservableValue<? extends Boolean> observable, Boolean oldValue,
						Boolean newValue) -> {
					if (!newValue) {
						valueChanged(rightsProviderTextField.getId(),
								rightsProviderTextField.getText());
					}
				});
		
		retreatCaptionTextField.focusedProperty().addListener(
				(ObservableValue<? extends Boolean> observable, Boolean oldValue,
						Boolean newValue) -> {
					if (!newValue) {
						valueChanged(retreatCaptionTextField.getId(),
								retreatCaptionTextField.getText());
					}
				});
		
		templateKeyTextField.focusedProperty().addListener(
				(ObservableValue<? extends Boolean> observable, Boolean oldValue,
						Boolean newValue) -> {
					if (!newValue) {
						valueChanged(templateKeyTextField.getId(),
								templateKeyTextField.getText());
					}
				});
		
		delegateCheckTextField.focusedProperty().addListener(
				(ObservableValue<? extends Boolean> observable, Boolean oldValue,
						Boolean newValue) -> {
					if (!newValue) {
						valueChanged(delegateCheckTextField.getId(),
								delegateCheckTextField.getText());
					}
				});
	}

	/**
	 * Clipboard and delete operations do nothing for this aspect.
	 */
	@Override
	public void copy() {
	}

	public void cut() {
	}

	@Override
	public void paste() {
	}

	@Override
	public void delete() {
	}

	/**
	 * A null object clears the model, so the next load starts from an empty MetaBPMSetting. Any
	 * other object must be a MetaSetting, or the cast throws ClassCastException. The controls are
	 * not refreshed here, so load has to be called afterwards.
	 */
	@Override
	public void setMetaObject(Object object) {
		if (object == null) {
			bpmSetting = null;
			return;
		}
		this.bpmSetting = ((MetaSetting) object).getBPMSetting();
	}

	public void setDefaultContainer(IContainer container) {
		this.container = container;
	}

	/**
	 * Empties the default container's content when one was set through setDefaultContainer;
	 * without one it does nothing.
	 */
	@Override
	public void showContainer() {
		if(container != null) {
			container.setContent(null);
		}
	}

	/**
	 * Returns no command queue of its own; change commands go through DoCmd with the editor.
	 */
	@Override
	public CmdQueue getCmdQueue() {
		return null;
	}
}
