/*
 * Hosts the data migration diagram as a JavaFX pane. setDataMigration stores the meta model,
 * builds a source panel and a target panel from its source and target data object keys, wires the
 * field links, then lays everything out. Mouse move and press handlers installed in the
 * constructor work through hitTest, which checks the source panel before the target panel.
 * Selection goes through setSelectedModel, which notifies the design aspect, and a dashed track
 * line is added to or removed from the children while dragging. getPropertyList builds the canvas
 * property sheet lazily and needs the model and the source panel already set.
 */
package com.vellelia.yes.dev.datamigration.pane;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.IPropertyValue;
import com.vellelia.yes.design.basis.prop.base.PropGroupType;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.base.PropertyList;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaStringDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.datamigration.DataMigrationDesignAspect;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.description.DataMigrationDescription;
import com.vellelia.yes.dev.prop.propitem.DataMigrationStatusFieldItem;
import com.vellelia.yes.dev.prop.propitem.DataMigrationStatusKeyItem;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.datamigration.MetaDataMigration;

import javafx.application.Platform;
import javafx.scene.layout.Pane;
import javafx.scene.shape.Line;

public class DataMigrationDesignCanvas extends Pane implements IPropertyObject {

	private DataMigrationDesignAspect designAspect = null;

	private String key = null;

	private String caption = null;

	private MetaDataMigration dataMigration = null;

	private PropertyList propertyList = null;

	private DataMigrationSourceObject sourceObject = null;

	private DataMigrationTargetObject targetObject = null;

	/**
	 * Package-visible and created once per canvas; getDelegate hands it out as IOperationDelegate,
	 * and DataMigrationLink casts it back to OperationDelegate.
	 */
	OperationDelegate delegate = null;

	private AbstractDataMigrationObject selectedModel = null;

	private Line trackLine = null;

	/**
	 * Set by showTrackLine so that repeated calls with show=true add trackLine to the children
	 * only once.
	 */
	private boolean trackLineShown = false;

	public DataMigrationDesignCanvas(DataMigrationDesignAspect designAspect) {
		this.designAspect = designAspect;

		this.delegate = new OperationDelegate(this);

		this.trackLine = new Line();
		// Dash pattern of 8 units drawn, 5 units gap.
		this.trackLine.getStrokeDashArray().addAll(8.0d, 5.0d);

		this.eventHandler();
	}

	public DataMigrationDesignAspect getDesignAspect() {
		return designAspect;
	}

	private void eventHandler() {
		setOnMouseMoved(new CanvasMouseMoveHandler(this));
		setOnMousePressed(new CanvasMousePressHandler(this));
	}

	/**
	 * Order matters: the source panel is built first because the target panel's constructor
	 * receives it, links are wired only once both panels exist, and calcLayout runs last because
	 * link ends are computed from field positions.
	 */
	private void init() {
		String srcDataObjectKey = dataMigration.getSrcDataObjectKey();
		String tgtDataObjectKey = dataMigration.getTgtDataObjectKey();

		this.sourceObject = new DataMigrationSourceObject(this.dataMigration, this, srcDataObjectKey);
		this.targetObject = new DataMigrationTargetObject(this.dataMigration, this, tgtDataObjectKey, this.sourceObject);

		this.sourceObject.initFieldLink();

		this.calcLayout();
	}

	/*
	 * 根据坐标得到对应图形
	 */
	public AbstractDataMigrationObject hitTest(int x, int y) {
		AbstractDataMigrationObject obj = null;

		// The source panel wins when both could match; the target panel is asked only if the
		// source returns null, and null comes back when neither hits.
		if ((obj = this.sourceObject.hitTest(x, y)) == null) {
			obj = this.targetObject.hitTest(x, y);
		}

		return obj;
	}

	public void showTrackLine(int sx, int sy, int ex, int ey, boolean show) {
		// With show=false the line is removed whatever the flag says; with show=true its two ends
		// are moved on every call.
		if (show) {
			if (!this.trackLineShown) {
				this.getChildren().add(this.trackLine);
			}

			this.trackLineShown = true;

			trackLine.setStartX(sx);
			trackLine.setStartY(sy);

			trackLine.setEndX(ex);
			trackLine.setEndY(ey);
		} else {
			this.getChildren().remove(this.trackLine);
			this.trackLineShown = false;
		}
	}

	/**
	 * Unlike showTrackLine with show=false, this leaves trackLineShown as it is; isTrackLineExist
	 * reads the children list, not the flag.
	 */
	public void removeTrackLine() {
		if (this.getChildren().contains(trackLine)) {
			this.getChildren().remove(this.trackLine);
		}
	}

	/*
	 * 显示提示信息
	 */
	public void showMessage(String title, String message) {
		if (title == null) {
			// A null title falls back to the localized "Prompt" string of the "General" table.
			title = StringTable.getString("General", "Prompt");
		}

		// The dialog is queued on the JavaFX application thread, so this returns before the dialog
		// appears and may be called from another thread.
		Platform.runLater(new MessageDialogTask(this, title, message));
	}

	/*
	 * 计算布局信息
	 */
	public void calcLayout() {
		// Both panels are laid out first because each link reads its end points from the field
		// positions they set.
		this.sourceObject.calcLayout();
		this.targetObject.calcLayout();

		int tc = this.sourceObject.getTableCount();
		for (int i = 0; i < tc; i++) {
			DataMigrationSourceTable srcTable = this.sourceObject.getTable(i);
			int fc = srcTable.getFieldCount();
			for (int j = 0; j < fc; j++) {
				DataMigrationSourceField field = srcTable.getField(j);
				// Links are reached only through the source fields' out-link arrays; a field with
				// a null array has no links to lay out.
				if (field.getOutLinkArray() != null) {
					for (DataMigrationLink link : field.getOutLinkArray()) {
						link.calcLayout();
					}
				}
			}
		}
	}

	/*
	 * 根据表键及字段标识，获取目标面板内相应的字段
	 */
	public DataMigrationTargetField getTargetField(String tableKey, String fieldKey) {
		DataMigrationTargetField field = null;

		// Returns null before setDataMigration has built the target panel, or when the target
		// panel finds no match.
		if (this.targetObject != null) {
			field = this.targetObject.getField(tableKey, fieldKey);
		}

		return field;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public MetaDataMigration getDataMigration() {
		return this.dataMigration;
	}

	/*
	 * 设置模型，用于界面生成
	 */
	public void setDataMigration(MetaDataMigration dataMigration) {
		// Every call rebuilds both panels from the new model; setMetaObject, by contrast, only
		// swaps the reference.
		this.dataMigration = dataMigration;

		this.init();
	}

	public void setSelectedModel(AbstractDataMigrationObject selectedModel) {
		// A change fires when the reference differs and also when old and new are both null, so
		// clearing an empty selection still notifies; passing the same non-null object again does
		// not.
		boolean changed = this.selectedModel != selectedModel;
		if (this.selectedModel == null && selectedModel == null) {
			changed = true;
		}

		this.selectedModel = selectedModel;

		if (changed) {
			this.designAspect.fireSelectionChanged();
		}
	}

	public AbstractDataMigrationObject getSelectedModel() {
		return selectedModel;
	}

	public IOperationDelegate getDelegate() {
		return delegate;
	}

	public void setSourceObject(DataMigrationSourceObject sourceObject) {
		this.sourceObject = sourceObject;
	}

	public DataMigrationSourceObject getSourceObject() {
		return sourceObject;
	}

	public void setTargetObject(DataMigrationTargetObject targetObject) {
		this.targetObject = targetObject;
	}

	public DataMigrationTargetObject getTargetObject() {
		return targetObject;
	}

	public boolean isTrackLineExist() {
		return this.getChildren().contains(this.trackLine);
	}

	@Override
	public PropertyList getPropertyList() {
		// Built on the first call and then reused, so later model changes do not alter which
		// properties are listed.
		if (this.propertyList == null) {
			this.propertyList = new PropertyList();

			// The form key of the source data object, looked up in the cache, is given to both
			// formula dialogs so condition formulas are edited against that form.
			String formKey = Cache.getInstance().getDataObjectList().getBy(this.dataMigration.getSrcDataObjectKey()).getFormKey();

			// Nine properties: key, caption and description, the source and target object keys,
			// status field and status value combo boxes, and two formula conditions.
			Property[] propertys = new Property[] { new Property(DataMigrationDescription.dataMigrationkey(), new DataMigrationKeyProperty(this, TextPropEditorFactory.getInstance(), this)),
					new Property(DataMigrationDescription.dataMigrationCaption(), new DataMigrationCaptionProperty(this, TextPropEditorFactory.getInstance(), this)),
					new Property(DataMigrationDescription.dataMigrationDescprition(), new DataMigrationDescriptionProperty(this, TextPropEditorFactory.getInstance(), this)),
					new Property(DataMigrationDescription.dmSourceObjectKey(PropGroupType.DataMigration), new SrcDataObjectKeyProperty(this, TextPropEditorFactory.getInstance(), this)),
					new Property(DataMigrationDescription.dmTargetObjectKey(PropGroupType.DataMigration), new TgtDataObjectKeyProperty(this, TextPropEditorFactory.getInstance(), this)),
					new Property(DataMigrationDescription.dmStatusFieldKey(), new StatusFieldKeyProperty(this, new ComboBoxPropEditorFactory(new DataMigrationStatusFieldItem(this.sourceObject.getObjectKey())), this)),
					new Property(DataMigrationDescription.dmStatusValue(), new StatusValueProperty(this,
							new ComboBoxPropEditorFactory(new DataMigrationStatusKeyItem(this.dataMigration.getSrcDataObjectKey(), this.designAspect.getEditor().getProject())), this)),
					new Property(DataMigrationDescription.dmCondition(),
							new ConditionProperty(this, new TextButtonPropEditorFactory(new TextFormulaStringDialog(true, formKey)), this)),
					new Property(DataMigrationDescription.dmHeadCondition(),
							new HeadConditionProperty(this, new TextButtonPropEditorFactory(new TextFormulaStringDialog(true, formKey)), this)) };

			this.propertyList.getProperties().addAll(PropertyUtil.newProperties(propertys));
		}

		return this.propertyList;
	}

	public void setMetaObject(AbstractMetaObject object) {
		this.dataMigration = (MetaDataMigration) object;
	}

	public AbstractMetaObject getMetaObject() {
		return this.dataMigration;
	}

	/**
	 * The property key is ignored; the new value is written straight into the property value.
	 */
	public void updatePropertyValue(IPropertyValue propertyValue, String propertyKeyString, Object newPropertyValueObj) {
		propertyValue.setValue(newPropertyValueObj);
	}

	public Object getPropertyValue(IPropertyValue propertyValue) {
		return propertyValue.getValue();
	}

	public boolean isUseDiff() {
		return this.designAspect.isUseDiff();
	}
}
