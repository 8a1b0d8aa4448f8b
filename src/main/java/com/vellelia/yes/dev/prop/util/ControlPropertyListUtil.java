/*
 * Builds the ordered list of Property entries shown in the designer's property sheet for one
 * control. getCellPropertyArray (grid cells) and getListViewPropertyArray (list-view columns) cast
 * the meta object, read its numeric control-type code and hand off to one builder per control
 * kind. Neither dispatcher calls getEmbedProperty. Each entry pairs a ControlDescription, labelled
 * by the first string argument, with a backing property object that wraps the shared
 * IPropertyObject and an editor factory: text, combo, spinner, file chooser, color picker or a
 * dialog-backed text button. An int type, which the dispatchers take from the static
 * BaseDesignComponent2.deviceType, and the meta object's tag name decide which optional entries
 * are added. Item-source entries of the combo and check-list builders, and the dynamic type
 * formula, get a dependency property object attached after construction.
 */
package com.vellelia.yes.dev.prop.util;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheTable;
import com.vellelia.yes.design.basis.common.ILiteForm;
import com.vellelia.yes.design.basis.prop.IPropertyObject;
import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaScriptDialog;
import com.vellelia.yes.design.basis.prop.editor.dialog.formuladialog.TextFormulaStringDialog;
import com.vellelia.yes.design.basis.prop.editor.factory.CheckListBoxEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.ColorPickerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.ComboBoxPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.FileChoosePropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.SpinnerPropDoubleEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.SpinnerPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextButtonPropEditorFactory;
import com.vellelia.yes.design.basis.prop.editor.factory.TextPropEditorFactory;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.prop.PropertyUtil;
import com.vellelia.yes.dev.prop.config.AbstractObjectProperty;
import com.vellelia.yes.dev.prop.description.ControlDescription;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.CheckListItemsDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.DictItemFliterDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.EmbedVarsDialog;
import com.vellelia.yes.dev.prop.editor.dialog.formdialog.QueryDefDialog;
import com.vellelia.yes.dev.prop.propitem.CaseTypeItem;
import com.vellelia.yes.dev.prop.propitem.ComboBoxEditTypeItem;
import com.vellelia.yes.dev.prop.propitem.ComboBoxPopAnimItem;
import com.vellelia.yes.dev.prop.propitem.ComboBoxSourceTypeItem;
import com.vellelia.yes.dev.prop.propitem.ComboBoxStyleItem;
import com.vellelia.yes.dev.prop.propitem.DBTableKeyItem;
import com.vellelia.yes.dev.prop.propitem.DictItemKeyItem;
import com.vellelia.yes.dev.prop.propitem.DictItemKeySourceTypeItem;
import com.vellelia.yes.dev.prop.propitem.DictRootItem;
import com.vellelia.yes.dev.prop.propitem.DynamicRefKeyItem;
import com.vellelia.yes.dev.prop.propitem.EmbedFormKeyItem;
import com.vellelia.yes.dev.prop.propitem.GroupKeyItem;
import com.vellelia.yes.dev.prop.propitem.IconLocationItem;
import com.vellelia.yes.dev.prop.propitem.ImageOptiModeItem;
import com.vellelia.yes.dev.prop.propitem.ImageScaleTypeItem;
import com.vellelia.yes.dev.prop.propitem.ImageViewModeItem;
import com.vellelia.yes.dev.prop.propitem.ImeOptionsItem;
import com.vellelia.yes.dev.prop.propitem.LabelLineBreakTypeItem;
import com.vellelia.yes.dev.prop.propitem.RoundingModeItem;
import com.vellelia.yes.dev.prop.propitem.SourceTypeItem;
import com.vellelia.yes.dev.prop.propitem.StateMaskItem;
import com.vellelia.yes.dev.prop.propitem.StepEditorEditTypeItem;
import com.vellelia.yes.dev.prop.propitem.TargetShowTypeItem;
import com.vellelia.yes.dev.prop.propitem.TrueFalseItem;
import com.vellelia.yes.dev.prop.propitem.UploadProgressTypeItem;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * 根据控件类型,设置其相对应的的属性列表.
 */
public class ControlPropertyListUtil {


	/**
	 * Dispatches on the grid cell's type code and returns whatever that builder produces. The
	 * component supplies both the form, passed to the combo, check-list, BPM and dynamic builders,
	 * and the form key from getSite().getFormKey(), passed to most of the others. Every branch
	 * whose builder takes a type passes BaseDesignComponent2.deviceType, so the device distinction
	 * comes from that static field and not from an argument.
	 */
	public static ObservableList<Property> getCellPropertyArray(String groupKey, IPropertyObject propertyObject,
			AbstractMetaObject metaObject, BaseDesignComponent2 component) {
		ObservableList<Property> cellPropertyArray = null;
		// form is null when no component is given; here it is only passed on and never
		// dereferenced.
		DesignForm2 form = component == null ? null : component.getForm();
		// The cast requires metaObject to be a MetaGridCell; any other meta type throws
		// ClassCastException before any builder runs.
		int cellType = ((MetaGridCell) metaObject).getCellType();
		// Codes are matched as plain int literals. A new cell type needs a case here, and also in
		// getListViewPropertyArray if columns should support it. That method handles fewer codes:
		// it has no case for 215, 209, 245, 214, 234, 246, 239, 241, 242 or 20001.
		switch (cellType) {
			case 215:
				cellPropertyArray = getTextEditorProperty(groupKey, propertyObject, metaObject,
						component.getSite().getFormKey(), BaseDesignComponent2.deviceType);
				break;
			case 200:
				cellPropertyArray = getButtonProperty(groupKey, propertyObject, metaObject,
						component.getSite().getFormKey(), BaseDesignComponent2.deviceType);
				break;
			case 205:
				cellPropertyArray = getDatePickerProperty(groupKey, propertyObject, metaObject,BaseDesignComponent2.deviceType);
				break;
			case 204:
				// Passing false for isListView makes getComboBoxProperty attach dependency values
				// to its formulaItems and queryDef entries. The list-view dispatcher passes true
				// and gets those entries without them.
				cellPropertyArray = getComboBoxProperty(groupKey, propertyObject, form, false,BaseDesignComponent2.deviceType);
				break;
			case 201:
				cellPropertyArray = getCheckBoxProperty(groupKey, propertyObject, metaObject);
				break;

			// 树形对话框
			case 206:
			// Codes 206, 241 and 242 fall through to the same dict builder, which hard-codes 206
			// for its item-key choices. The three codes therefore give identical lists for the
			// same tag and device type.
			case 241:
			case 242:
				cellPropertyArray = getDictProperty(groupKey, propertyObject, metaObject,
						component.getSite().getFormKey(),BaseDesignComponent2.deviceType);
				break;
			case 209:
				cellPropertyArray = getLabelProperty(groupKey, propertyObject, metaObject,BaseDesignComponent2.deviceType);
				break;
			// 附件
			case 245:
				// The attachment builder takes neither a type nor a form key, so its list is the
				// same on every device.
				cellPropertyArray = getAttachmentProperty(groupKey, propertyObject, metaObject);
				break;
			// 图片
			case 211:
				cellPropertyArray = getImageProperty(groupKey, propertyObject, metaObject,
						component.getSite().getFormKey(),BaseDesignComponent2.deviceType);
				break;
			case 202:
				cellPropertyArray = getCheckListBoxProperty(groupKey, propertyObject, metaObject, form,BaseDesignComponent2.deviceType);
				break;
			case 208:
				cellPropertyArray = getHyperLinkProperty(groupKey, propertyObject, metaObject,
						component.getSite().getFormKey());
				break;
			case 210:
				cellPropertyArray = getNumberEditorProperty(groupKey, propertyObject, metaObject,
						component.getSite().getFormKey(),BaseDesignComponent2.deviceType);
				break;
			case 214:
				cellPropertyArray = getTextButtonProperty(groupKey, propertyObject, metaObject,
						component.getSite().getFormKey());
				break;
			case 234:
				cellPropertyArray = getPasswordEditorProperty(groupKey, propertyObject, metaObject,
						component.getSite().getFormKey(),BaseDesignComponent2.deviceType);
				break;
			case 246:
				cellPropertyArray = getTextAreaProperty(groupKey, propertyObject, metaObject,
						component.getSite().getFormKey(),BaseDesignComponent2.deviceType);
				break;
			case 265:
				cellPropertyArray = getStepEditorProperty(groupKey, propertyObject, metaObject,BaseDesignComponent2.deviceType);
				break;
			case 271:
				cellPropertyArray = getImageButtonProperty(groupKey, propertyObject, metaObject,
						component.getSite().getFormKey(),BaseDesignComponent2.deviceType);
				break;
			case 254:
				cellPropertyArray = getUTCDatePickerProperty(groupKey, propertyObject, metaObject);
				break;
			case 284:
				cellPropertyArray = getMonthPickerProperty(groupKey, propertyObject, metaObject);
				break;
			case 285:
				cellPropertyArray = getTimePickerProperty(groupKey, propertyObject, metaObject);
				break;
			case 270:
				cellPropertyArray = getIconProperty(groupKey, propertyObject, metaObject);
				break;
			case 239:
				// The BPM builder receives the form itself and reads its key for the table-key
				// choices and for each of its three formula dialogs.
				cellPropertyArray = getBPMGraphProperty(groupKey, propertyObject, metaObject, form);
				break;
			case 20001:
				// Code 20001 leads to a single type-formula entry with a dependency value; see
				// getDynamicProperty.
				cellPropertyArray = getDynamicProperty(groupKey, propertyObject, metaObject,form);
				break;
			default:
				// An unknown code yields an empty list rather than null.
				cellPropertyArray = FXCollections.observableArrayList();
				break;
		}
		return cellPropertyArray;
	}

	/**
	 * 获取动态性控件属性
	 * 
	 * @param groupKey
	 * @param propertyObject
	 * @param metaObject
	 * @param form
	 * @return
	 */
	public static ObservableList<Property> getDynamicProperty(String groupKey, IPropertyObject propertyObject,
			AbstractMetaObject metaObject,  ILiteForm form) {
		// Returns a one-entry list: the type-formula entry from getTypeFormulaProperty, with a
		// DynamicTypeDependencyProperty for the same property object attached before the entry is
		// added.
		ObservableList<Property> result = FXCollections.observableArrayList();
		Property typeFormula = getTypeFormulaProperty(groupKey, propertyObject, metaObject, form);
		// The dependency value is set before add, so the list never holds the entry without it.
		typeFormula.setDependencyPropertyValue(getTypeDependencyPropertyValue(propertyObject, metaObject));
		result.add(typeFormula);
		return result;
	}

	/**
	 * 设置typeFormula属性
	 * 
	 * @param groupKey
	 * @param propertyObject
	 * @param metaObject
	 * @param form
	 * @return
	 */
	public static Property getTypeFormulaProperty(String groupKey, IPropertyObject propertyObject,
			AbstractMetaObject metaObject, ILiteForm form) {
		// Reads form.getFormKey() at build time, so form must be non-null. The string-formula
		// dialog gets that key and true as its second argument, the same pairing the hyperlink
		// formula URL uses. Other string-formula dialogs in this class use the one-argument
		// constructor.
		return new Property(ControlDescription.typeFormula(groupKey), new TypeFormulaProperty(
				new TextButtonPropEditorFactory(new TextFormulaStringDialog(form.getFormKey(), true)), propertyObject));
	}
 
	/**
	 * 设置typeFormula依赖属性
	 * 
	 * @param propertyObject
	 * @param metaObject
	 * @return
	 */
	public static AbstractObjectProperty getTypeDependencyPropertyValue(IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		// Each call returns a new DynamicTypeDependencyProperty that wraps propertyObject; no
		// instance is shared between entries.
		return new DynamicTypeDependencyProperty(propertyObject);
	}

	/**
	 * 根据是哪个列的属性获取列中的属性
	 * 
	 * @param groupKey
	 * @param propertyObject
	 * @param metaObject
	 * @return 属性列表
	 */
	public static ObservableList<Property> getListViewPropertyArray(String groupKey, IPropertyObject propertyObject,
			AbstractMetaObject metaObject, BaseDesignComponent2 component) {
		// Column counterpart of getCellPropertyArray. It uses the same builders, chosen by the
		// column type code instead of the cell type, and builds the combo box in list-view mode.
		// Several builders it reaches check for the tag name ListViewColumn and return a reduced
		// set in that case.
		ObservableList<Property> cellPropertyArray = null;
		DesignForm2 form = component == null ? null : component.getForm();
		// The cast requires metaObject to be a MetaListViewColumn; any other meta type throws
		// ClassCastException here.
		int columnType = ((MetaListViewColumn) metaObject).getColumnType();
		switch (columnType) {
			case 200:
				cellPropertyArray = getButtonProperty(groupKey, propertyObject, metaObject,
						component.getSite().getFormKey(),BaseDesignComponent2.deviceType);
				break;
			case 205:
				cellPropertyArray = getDatePickerProperty(groupKey, propertyObject, metaObject,BaseDesignComponent2.deviceType);
				break;
			case 254:
				cellPropertyArray = getUTCDatePickerProperty(groupKey, propertyObject, metaObject);
				break;
			case 284:
				cellPropertyArray = getMonthPickerProperty(groupKey, propertyObject, metaObject);
				break;
			case 285:
				cellPropertyArray = getTimePickerProperty(groupKey, propertyObject, metaObject);
				break;
			case 206:
				// When the column's tag name is ListViewColumn, getDictProperty returns after its
				// item-key and multi-selection entries and never uses the form key.
				cellPropertyArray = getDictProperty(groupKey, propertyObject, metaObject,
						component.getSite().getFormKey(), BaseDesignComponent2.deviceType);
				break;
			case 265:
				cellPropertyArray = getStepEditorProperty(groupKey, propertyObject, metaObject, BaseDesignComponent2.deviceType);
				break;
			case 271:
				cellPropertyArray = getImageButtonProperty(groupKey, propertyObject, metaObject,
						component.getSite().getFormKey(), BaseDesignComponent2.deviceType);
				break;
			case 202:
				cellPropertyArray = getCheckListBoxProperty(groupKey, propertyObject, metaObject, form, BaseDesignComponent2.deviceType);
				break;
			case 201:
				cellPropertyArray = getCheckBoxProperty(groupKey, propertyObject, metaObject);
				break;
			case 211:
				cellPropertyArray = getImageProperty(groupKey, propertyObject, metaObject,
						component.getSite().getFormKey(), BaseDesignComponent2.deviceType);
				break;
			case 270:
				cellPropertyArray = getIconProperty(groupKey, propertyObject, metaObject);
				break;
			case 204:
				// Passing true leaves formulaItems and queryDef without dependency values, unlike
				// the grid-cell path.
				cellPropertyArray = getComboBoxProperty(groupKey, propertyObject, form, true, BaseDesignComponent2.deviceType);
				break;
			case 210:
				// For a ListViewColumn tag the number editor gets only its seven common entries,
				// plus the IME-options and focus-script pair on a non-zero device type.
				cellPropertyArray = getNumberEditorProperty(groupKey, propertyObject, metaObject,
						component.getSite().getFormKey(), BaseDesignComponent2.deviceType);
				break;
			case 208:
				cellPropertyArray = getHyperLinkProperty(groupKey, propertyObject, metaObject,
						component.getSite().getFormKey());
				break;
			default:
				// An unsupported column code yields an empty list rather than null.
				cellPropertyArray = FXCollections.observableArrayList();
				break;
		}
		return cellPropertyArray;
	}

	/**************************************************** token: Attachment ************************************************************/

	/**
	 * 获取附件属性列表, 其中包含5种属性
	 * 
	 * @param attachName
	 *            控件id
	 * @param propertyObject
	 *            属性对象
	 * @param metaObject
	 * @return 属性列表
	 */
	public static ObservableList<Property> getAttachmentProperty(String attachName, IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		// All five entries bind to the same propertyObject. Four use plain text editors, and only
		// the maximum-size entry uses a spinner. attachName feeds only the ControlDescription
		// calls, so it labels the entries without changing which ones are built.
		Property implementClassProperty = new Property(ControlDescription.attachmentImpl(attachName),
				new AttachmentImplProperty(TextPropEditorFactory.getInstance(), propertyObject));

		Property refDataSourceKeyProperty = new Property(ControlDescription.attachmentRefDataKey(attachName),
				new AttachmentTableKeyProperty(TextPropEditorFactory.getInstance(), propertyObject));

		Property nameProperty = new Property(ControlDescription.attachmentProvider(attachName),
				new AttachmentProviderProperty(TextPropEditorFactory.getInstance(), propertyObject));

		Property maxSizeProperty = new Property(ControlDescription.attachmentMaxSize(attachName),
				new AttachmentMaxSizeProperty(new SpinnerPropEditorFactory(-1, Integer.MAX_VALUE, -1), propertyObject));

		Property allowedTypesProperty = new Property(ControlDescription.attachmentAllowedTypes(attachName),
				new AttachmentAllowedTypesProperty(TextPropEditorFactory.getInstance(), propertyObject));

		return PropertyUtil.newProperties(implementClassProperty, refDataSourceKeyProperty, nameProperty,
				maxSizeProperty, allowedTypesProperty);
	}

	/**************************************************** token: BPM Graph Viewer ************************************************************/

	/**
	 * 获取BPM_Graph公式属性列表
	 * 
	 * @param graphViewerName
	 * @param propertyObject
	 * @param metaObject
	 * @param form
	 * @return
	 */
	public static ObservableList<Property> getBPMGraphProperty(String graphViewerName, IPropertyObject propertyObject,
			AbstractMetaObject metaObject, ILiteForm form) {
		// Builds five entries: a text field, a combo of table keys, and three formula
		// text-buttons. form.getFormKey() is read four times, so form must be non-null.
		Property viewTagProperty = new Property(ControlDescription.bpmGraphViewTag(graphViewerName),
				new BPMGraphViewTagProperty(TextPropEditorFactory.getInstance(), propertyObject));

		// DBTableKeyItem is built on every call from the form key, so its choices follow the form
		// passed in.
		Property tableKeyProperty = new Property(ControlDescription.bpmGraphTableKey(graphViewerName),
				new BPMGraphTableKeyProperty(new ComboBoxPropEditorFactory(new DBTableKeyItem(form.getFormKey())),
						propertyObject));

		// Each of the three formula entries gets its own TextFormulaStringDialog instance created
		// with the form key; no dialog is shared.
		Property processKeyProperty = new Property(ControlDescription.bpmGraphProcessKey(graphViewerName),
				new ProcessKeyProperty(
						new TextButtonPropEditorFactory(new TextFormulaStringDialog(form.getFormKey())), propertyObject));

		Property processVerProperty = new Property(ControlDescription.bpmGraphProcessVersion(graphViewerName),
				new BpmGraphProcessVerProperty(
						new TextButtonPropEditorFactory(new TextFormulaStringDialog(form.getFormKey())), propertyObject));

		Property processPathProperty = new Property(ControlDescription.bpmGraphProcessPath(graphViewerName),
				new BpmGraphProcessPathProperty(
						new TextButtonPropEditorFactory(new TextFormulaStringDialog(form.getFormKey())), propertyObject));
		return PropertyUtil.newProperties(viewTagProperty, tableKeyProperty, processKeyProperty, processVerProperty,
				processPathProperty);
	}

	/**************************************************** token: Button 按钮控件 ************************************************************/

	/**
	 * 获取按钮控件属性列表, 其中包括: 1) icon 2) iconLocation 3) onlyIcon 4) onClickScript
	 * 
	 * @param buttonName
	 * @param propertyObject
	 * @param metaObject
	 * @return 属性列表
	 */
	public static ObservableList<Property> getButtonProperty(String buttonName, IPropertyObject propertyObject,
			AbstractMetaObject metaObject, String formKey,int type) {
		// Starts as null, but both branches of the if/else assign it, so a list is returned for
		// any type.
		ObservableList<Property> property = null;
		// Type 0 gets two properties, backed by ButtonIconProperty and ButtonOnClickProperty. Any
		// other type gets four, with different backing classes (MobileButtonIconProperty,
		// ButtonClickScriptProperty) plus icon location and only-icon choices. The two sets read
		// and write through different classes even where the description is the same.
		if (type == 0) {
			// The local onlyIcon holds the buttonIcon entry backed by ButtonIconProperty. The
			// only-icon choice exists only in the other branch, as onlyIcon_mobile.
			Property onlyIcon = new Property(ControlDescription.buttonIcon(buttonName), new ButtonIconProperty(
					FileChoosePropEditorFactory.getInstance(), propertyObject));
			
			// The script dialog is created with the literal OnClick and the formKey argument. The
			// other branch builds the same editor but backs it with ButtonClickScriptProperty.
			Property onClickScript = new Property(ControlDescription.onClick(buttonName),
					new ButtonOnClickProperty(
							new TextButtonPropEditorFactory(new TextFormulaScriptDialog("OnClick", formKey)),
							propertyObject));
			property = PropertyUtil.newProperties(onlyIcon, onClickScript);
		}else{
			Property onlyIcon = new Property(ControlDescription.buttonIcon(buttonName), new MobileButtonIconProperty(
					FileChoosePropEditorFactory.getInstance(), propertyObject));
			
			// Icon location choices come from IconLocationItem, the same source the check box uses
			// for its icon location.
			Property iconLocation = new Property(ControlDescription.buttonIconLocation(buttonName), new IconLocationProperty(
					new ComboBoxPropEditorFactory(IconLocationItem.getInstance()), propertyObject));
			
			// The only-icon choice is a true/false combo backed by TrueFalseItem.
			Property onlyIcon_mobile = new Property(ControlDescription.buttonOnlyIcon(buttonName), new ButtonOnlyIconProperty(
					new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), propertyObject));
			
			Property onClickScript = new Property(ControlDescription.onClick(buttonName),
					new ButtonClickScriptProperty(
							new TextButtonPropEditorFactory(new TextFormulaScriptDialog("OnClick", formKey)),
							propertyObject));
			// For a non-zero type the order is icon, icon location, only-icon, then on-click.
			property = PropertyUtil.newProperties(onlyIcon, iconLocation, onlyIcon_mobile, onClickScript);
		}
		
	
		return property;
	}

	/**************************************************** token: CheckBox 复选框控件 ************************************************************/

	/**
	 * 获取CheckBox属性列表
	 * 
	 * @param groupKey
	 * @param propertyObject
	 * @param metaObject
	 * @return
	 */
	public static ObservableList<Property> getCheckBoxProperty(String groupKey, IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		// Returns three entries in a fixed order: unchecked icon, checked icon, icon location. No
		// device type or form key is involved, so grid cells and list-view columns get the same
		// list.
		Property unCheckIcon = new Property(ControlDescription.checkBoxIcon(groupKey),
				new CheckBoxIconProperty(FileChoosePropEditorFactory.getInstance(), propertyObject));

		Property checkedIcon = new Property(ControlDescription.checkBoxSelectedIcon(groupKey),
				new CheckBoxSelectedIconProperty(FileChoosePropEditorFactory.getInstance(), propertyObject));

		Property iconLocation = new Property(ControlDescription.checkBoxIconLocation(groupKey),
				new CheckBoxIconLocationProperty(new ComboBoxPropEditorFactory(IconLocationItem.getInstance()),
						propertyObject));

		return PropertyUtil.newProperties(unCheckIcon, checkedIcon, iconLocation);
	}

	/**************************************************** token: CheckListBox 勾选框列表 ************************************************************/

	/**
	 * 获取CheckListBox属性列表，
	 * 其中包括：1)sourceType;2)items;3)formulaItems;4)groupKey;5)queryDef;6)globalItems;7)cssClass
	 * 
	 * @param groupKey
	 *            CheckListBox控件ID
	 * @param propertyObject
	 *            属性对象
	 * @param metaObject
	 *            元素对象
	 * @return 属性列表
	 */
	public static ObservableList<Property> getCheckListBoxProperty(String groupKey, IPropertyObject propertyObject,
			AbstractMetaObject metaObject, ILiteForm form,int type) {
		// Appends in sequence: source type, items, formula items, group key, query definition and
		// global items in every case. Four style entries follow only on a non-zero type, and css
		// class comes last. That gives 11 entries for a non-zero type and 7 for type 0. form must
		// be non-null because formula items, group key and global items read its key.
		ObservableList<Property> propertyArr = FXCollections.observableArrayList();

		propertyArr.add(getCheckListBoxSourceTypeProperty(groupKey, propertyObject, metaObject, form));

		propertyArr.add(getCheckListBoxItemsProperty(groupKey, propertyObject, metaObject, form));

		// Formula items and query definition each get their own
		// CheckListBoxItemsDependencyProperty from two separate calls. Unlike the combo box, this
		// builder has no list-view switch, so both are always attached.
		Property formulaItemsProperty = getCheckListBoxFormulaItems(groupKey, propertyObject, metaObject, form);
		// 设置formuaItems的依赖属性Value
		formulaItemsProperty.setDependencyPropertyValue(
				getCheckListBoxItemsDependencyPropertyValue(propertyObject, metaObject));
		propertyArr.add(formulaItemsProperty);

		//分组
		propertyArr.add(getCheckListBoxGroupKeyProperty(groupKey, propertyObject, metaObject, form));

		Property queryDefProperty = getCheckListBoxQueryDef(groupKey, propertyObject, metaObject, form);
		// 设置queryDef的依赖属性Value
		queryDefProperty.setDependencyPropertyValue(
				getCheckListBoxItemsDependencyPropertyValue(propertyObject, metaObject));
		propertyArr.add(queryDefProperty);
		
		//checklistBox 全局变量
		propertyArr.add(getCheckListBoxGlobalItemsProperty(groupKey, propertyObject, metaObject, form));
		
		//移动端特有属性
		if(type != 0){
			// The style, edit-type, column-count and pop-animation entries reuse the comboxBox
			// descriptions but are backed by CheckListBox-specific property classes.
			propertyArr.add(new Property(ControlDescription.comboxBoxStyle(groupKey), new CheckListBoxStyleProperty(
					new ComboBoxPropEditorFactory(ComboBoxStyleItem.getInstance()), propertyObject)));
			propertyArr.add(new Property(ControlDescription.comboxBoxEditType(groupKey),
					new CheckListBoxEditTypeProperty(new ComboBoxPropEditorFactory(ComboBoxEditTypeItem.getInstance()),
							propertyObject)));
			propertyArr.add(new Property(ControlDescription.comboxBoxColumnCount(groupKey),
					new CheckListBoxColumnCountProperty(new SpinnerPropEditorFactory(1, Integer.MAX_VALUE, 3),
							propertyObject)));
			// ComboBoxPopAnimItem is constructed on every call, while the style and edit-type
			// items come from getInstance().
			propertyArr.add(new Property(ControlDescription.comboxBoxPopAnim(groupKey), new CheckListBoxPopAnimProperty(
					new ComboBoxPropEditorFactory(new ComboBoxPopAnimItem()), propertyObject)));
		}
		// Css class uses a newly constructed TextPropEditorFactory rather than getInstance(), and
		// it is appended last for every type.
		propertyArr.add(new Property(ControlDescription.cssClass(groupKey),
				new CheckListBoxCssClassProperty(new TextPropEditorFactory(), propertyObject)));

		return propertyArr;

	}

	/**
	 * The source-type combo uses ComboBoxSourceTypeItem, the same choice source as the combo box's
	 * source type.
	 */
	private static Property getCheckListBoxSourceTypeProperty(String groupKey, IPropertyObject propertyObject,
			AbstractMetaObject metaObject, ILiteForm form) {
		return new Property(ControlDescription.checkListSourceType(groupKey),
				new CheckListBoxSourceTypeProperty(new ComboBoxPropEditorFactory(ComboBoxSourceTypeItem.getInstance()),
						propertyObject));
	}

	/**
	 * Items are edited through CheckListItemsDialog, which the combo box's items entry also uses.
	 */
	private static Property getCheckListBoxItemsProperty(String groupKey, IPropertyObject propertyObject,
			AbstractMetaObject metaObject, ILiteForm form) {
		return new Property(ControlDescription.checkListItems(groupKey), new CheckListBoxItemsProperty(
				new TextButtonPropEditorFactory(CheckListItemsDialog.getInstance()), propertyObject));
	}

	/**
	 * The script dialog gets the literal FormulaItems and the form's key, so form must be
	 * non-null.
	 */
	private static Property getCheckListBoxFormulaItems(String groupKey, IPropertyObject propertyObject,
			AbstractMetaObject metaObject, ILiteForm form) {
		return new Property(ControlDescription.checkListFormulaItems(groupKey),
				new CheckListBoxFormulaItemsProperty(
						new TextButtonPropEditorFactory(
								new TextFormulaScriptDialog("FormulaItems", form.getFormKey())),
						propertyObject));
	}

	/**
	 * QueryDefDialog is created with true, the same argument the combo box query definition uses.
	 */
	private static Property getCheckListBoxQueryDef(String groupKey, IPropertyObject propertyObject,
			AbstractMetaObject metaObject, ILiteForm form) {
		return new Property(ControlDescription.checkListQueryDef(groupKey), new CheckListBoxQueryDefProperty(
				new TextButtonPropEditorFactory(new QueryDefDialog(true)), propertyObject));
	}
	
	/**
	 * Group-key choices come from a GroupKeyItem built from the form's key.
	 */
	private static Property getCheckListBoxGroupKeyProperty(String groupKey, IPropertyObject propertyObject,
			AbstractMetaObject metaObject, ILiteForm form) {
			return new Property(ControlDescription.checkListBoxGroupKeyProperty(groupKey),
					new CheckListBoxGroupKeyProperty(
							new ComboBoxPropEditorFactory(new GroupKeyItem(form.getFormKey())),
							propertyObject));
	}

	/**
	 * 设置CheckListBox的formuaItems和QueryDef的依赖属性Value
	 * 
	 * @param propertyObject
	 *            CheckList的属性对象
	 * @param metaObject
	 *            当前元素对象
	 * @return 依赖属性Value
	 */
	private static AbstractObjectProperty getCheckListBoxItemsDependencyPropertyValue(IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		// Returns a new CheckListBoxItemsDependencyProperty on each call, so the formula-items and
		// query-definition entries never share one.
		return new CheckListBoxItemsDependencyProperty(propertyObject);
	}
	
	/**************************************************** token: ComboBox 下拉列表控件 ************************************************************/

	/**
	 * 获取列表下拉框的属性
	 * 
	 * @param groupKey
	 * @param propertyObject
	 * @param form
	 * @return
	 */
	public static ObservableList<Property> getComboBoxProperty(String groupKey, IPropertyObject propertyObject,
			ILiteForm form, boolean isListView,int type) {

		// Appends ten entries in a fixed order, then four style entries when type is non-zero,
		// then css class: 15 entries for a non-zero type and 11 for type 0. isListView only
		// decides whether formulaItems and queryDef get dependency values; it never changes the
		// count. form is read for formula items, group key and global items.
		ObservableList<Property> comboBoxProperty = FXCollections.observableArrayList();

		// integerValue
		comboBoxProperty.add(getComboBoxIntegerValueProperty(groupKey, propertyObject));

		// sourceType
		comboBoxProperty.add(getComboBoxSourceTypeProperty(groupKey, propertyObject));

		// items
		comboBoxProperty.add(getComboBoxItemsProperty(groupKey, propertyObject));

		// formulaItems
		Property formulaItemsProperty = getComboBoxFormulaItemsProperty(groupKey, propertyObject, form);
		// Skipped when isListView is true, so list-view combo columns get formulaItems without a
		// dependency value.
		if (!isListView) {
			// 设置formuaItems的依赖属性Value
			formulaItemsProperty.setDependencyPropertyValue(getComboBoxItemsDependencyPropertyValue(propertyObject));
		}
		comboBoxProperty.add(formulaItemsProperty);

		// queryDef
		Property queryDefProperty = getComboBoxQueryDefProperty(groupKey, propertyObject);
		if (!isListView) {
			// 设置queryDef的依赖属性Value
			queryDefProperty.setDependencyPropertyValue(getComboBoxItemsDependencyPropertyValue(propertyObject));
		}
		// Query definition is appended after formula items whether or not its dependency value was
		// set.
		comboBoxProperty.add(queryDefProperty);

		// 分组
		comboBoxProperty.add(getComboBoxGroupKeyProperty(groupKey, propertyObject, form));

		// isEditable
		comboBoxProperty.add(getComboBoxIsEditableProperty(groupKey, propertyObject));

		// isCache
		comboBoxProperty.add(getComboBoxCacheProperty(groupKey, propertyObject));
		// promptText
		comboBoxProperty.add(getComboBoxPromptTextProperty(groupKey, propertyObject));
		// comboBox 全局变量
		comboBoxProperty.add(getComboBoxGlobalItemsProperty(groupKey, propertyObject, form));
		// 移动端特有属性
		if (type != 0) {
			// The same four style entries as the check-list box, but backed here by
			// ComboBox-specific property classes.
			comboBoxProperty.add(new Property(ControlDescription.comboxBoxStyle(groupKey), new ComboBoxStyleProperty(
					new ComboBoxPropEditorFactory(ComboBoxStyleItem.getInstance()), propertyObject)));
			comboBoxProperty.add(new Property(ControlDescription.comboxBoxEditType(groupKey),
					new ComboBoxEditTypeProperty(new ComboBoxPropEditorFactory(ComboBoxEditTypeItem.getInstance()),
							propertyObject)));
			comboBoxProperty.add(new Property(ControlDescription.comboxBoxColumnCount(groupKey),
					new ComboBoxColumnCountProperty(new SpinnerPropEditorFactory(1, Integer.MAX_VALUE, 3),
							propertyObject)));
			comboBoxProperty.add(new Property(ControlDescription.comboxBoxPopAnim(groupKey), new ComboBoxPopAnimProperty(
					new ComboBoxPropEditorFactory(new ComboBoxPopAnimItem()), propertyObject)));
		}
		// cssClass
		comboBoxProperty.add(new Property(ControlDescription.cssClass(groupKey),
				new ComboBoxCssClassProperty(new TextPropEditorFactory(), propertyObject)));
		
		// Css class is always the final entry, after the optional style group.
		return comboBoxProperty;
	}

	/**
	 * 设置IntegerValue的属性
	 * 
	 * @param groupKey
	 * @param propertyObject
	 * @return
	 */
	private static Property getComboBoxIntegerValueProperty(String groupKey, IPropertyObject propertyObject) {
		// Integer value is a true/false combo backed by TrueFalseItem.
		return new Property(ControlDescription.comboBoxIntegerValue(groupKey), new ComboBoxIntegerValueProperty(
				new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), propertyObject));
	}

	/**
	 * 设置全局变量的属性
	 * 
	 * @param groupKey
	 * @param propertyObject
	 * @return
	 */
	private static Property getComboBoxGlobalItemsProperty(String groupKey,
			IPropertyObject propertyObject, ILiteForm form) {
		// Global items use a string-formula dialog, not a script dialog, created with the form's
		// key.
		return new Property(ControlDescription.comboBoxGlobalItems(groupKey), new ComboBoxGlobalItemsProperty(
				new TextButtonPropEditorFactory(new TextFormulaStringDialog(form.getFormKey())), propertyObject));
	}
	
	/**
	 * 设置全局变量的属性
	 * 
	 * @param groupKey
	 * @param propertyObject
	 * @return
	 */
	private static Property getCheckListBoxGlobalItemsProperty(String groupKey, IPropertyObject propertyObject,
			AbstractMetaObject metaObject, ILiteForm form) {
		// Check-list counterpart of the combo global items: same editor setup, but its own
		// description and backing class.
		return new Property(ControlDescription.checkListBoxGlobalItems(groupKey), new CheckListBoxGlobalItemsProperty(
				new TextButtonPropEditorFactory(new TextFormulaStringDialog(form.getFormKey())), propertyObject));
	}

	/**
	 * 设置ComboBox的SourceType属性
	 * 
	 * @param groupKey
	 * @param propertyObject
	 * @return
	 */
	private static Property getComboBoxSourceTypeProperty(String groupKey, IPropertyObject propertyObject) {
		// Source type uses the ComboBoxSourceTypeItem choices, shared with the check-list box.
		return new Property(ControlDescription.comboBoxSourceType(groupKey),
				new ComboBoxSourceTypeProperty(new ComboBoxPropEditorFactory(ComboBoxSourceTypeItem.getInstance()),
						propertyObject));
	}

	/**
	 * 设置ComboBox的items属性
	 * 
	 * @param groupKey
	 * @param propertyObject
	 * @return
	 */
	private static Property getComboBoxItemsProperty(String groupKey, IPropertyObject propertyObject) {
		// Items are edited in CheckListItemsDialog, the same dialog as the check-list items.
		return new Property(ControlDescription.comboBoxItemsProperty(groupKey), new ComboBoxItemsProperty(
				new TextButtonPropEditorFactory(CheckListItemsDialog.getInstance()), propertyObject));
	}

	/**
	 * 设置ComboBox的formulaItems属性
	 * 
	 * @param groupKey
	 * @param propertyObject
	 * @return
	 */
	private static Property getComboBoxFormulaItemsProperty(String groupKey, IPropertyObject propertyObject,
			ILiteForm form) {
		// Script dialog with the literal FormulaItems and the form's key, so form must be
		// non-null.
		return new Property(ControlDescription.comboBoxFormulaItemsProperty(groupKey),
				new ComboBoxFormulaItemsProperty(
						new TextButtonPropEditorFactory(
								new TextFormulaScriptDialog("FormulaItems", form.getFormKey())),
						propertyObject));
	}

	/**
	 * 设置分组属性
	 * 
	 * @param groupKey
	 * @param propertyObject
	 * @return
	 */
	private static Property getComboBoxGroupKeyProperty(String groupKey, IPropertyObject propertyObject,
			ILiteForm form) {
		// Group-key choices come from a GroupKeyItem built from the form's key.
		return new Property(ControlDescription.comboBoxGroupKeyProperty(groupKey),
				new ComboBoxGroupKeyProperty(
						new ComboBoxPropEditorFactory(new GroupKeyItem(form.getFormKey())),
						propertyObject));
	}
	
	/**
	 * 设置ComboBox的queryDef属性
	 * 
	 * @param groupKey
	 * @param propertyObject
	 * @return
	 */
	private static Property getComboBoxQueryDefProperty(String groupKey, IPropertyObject propertyObject) {
		// QueryDefDialog is created with true, matching the check-list query definition.
		return new Property(ControlDescription.comboBoxQueryDefProperty(groupKey), new ComboBoxQueryDefProperty(
				new TextButtonPropEditorFactory(new QueryDefDialog(true)), propertyObject));
	}

	private static Property getComboBoxIsEditableProperty(String groupKey, IPropertyObject propertyObject) {
		// Editable is a true/false combo backed by TrueFalseItem.
		return new Property(ControlDescription.comboBoxIsEditable(groupKey), new ComboBoxEditableProperty(
				new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), propertyObject));
	}

	private static Property getComboBoxCacheProperty(String groupKey, IPropertyObject propertyObject) {
		// Cache is a true/false combo backed by TrueFalseItem.
		return new Property(ControlDescription.comboBoxCache(groupKey), new ComboBoxCacheProperty(
				new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), propertyObject));
	}

	private static Property getComboBoxPromptTextProperty(String groupKey, IPropertyObject propertyObject) {
		// Prompt text is a plain text field.
		return new Property(ControlDescription.comboBoxPromptText(groupKey),
				new ComboBoxPromptTextProperty(TextPropEditorFactory.getInstance(), propertyObject));
	}

	/**
	 * 设置itemsFormula的dependencyProperty
	 * 
	 * @param propertyObject
	 * @return
	 */
	private static AbstractObjectProperty getComboBoxItemsDependencyPropertyValue(IPropertyObject propertyObject) {
		// Returns a new ComboBoxItemsDependencyProperty on each call, so formulaItems and queryDef
		// each get their own.
		return new ComboBoxItemsDependencyProperty(propertyObject);
	}
	
	/**************************************************** token: Dict 字典控件 ************************************************************/

	/**
	 * 获取树形下拉对话框属性列表 
	 * @param groupKey 树形下拉对话框控件id
	 * @param propertyObject  属性对象
	 * @param metaObject
	 * @return 属性列表
	 */
	public static ObservableList<Property> getDictProperty(String groupKey, IPropertyObject propertyObject,
			AbstractMetaObject metaObject, String formKey, int type) {
		// Builds in order: item key and multi-selection; then, unless the tag is ListViewColumn,
		// ref key, root, independent, filters, state mask, source type, source and prompt text. An
		// editable and edit-type pair follows on a non-zero type, then prompt data and css class.
		// A non-column tag yields 14 entries on a non-zero type and 12 on type 0; a ListViewColumn
		// tag yields 2.
		ObservableList<Property> dictProperty = FXCollections.observableArrayList();

		// Item-key choices always use control type 206, whatever code led here.
		Property keyProperty = getDictItemKeyProperty(groupKey, propertyObject, metaObject, 206);
		dictProperty.add(keyProperty);

		Property dictFiltersProperty = null;
		Property stateMaskProperty = null;
		Property independentProperty = null;
		Property dictAllowMultiSelectionProperty = null;
		
		// Multi-selection is added before the tag check so list-view columns keep it.
		dictAllowMultiSelectionProperty = getDictAllowMultiSelectionProperty(groupKey, propertyObject, metaObject);
		dictProperty.add(dictAllowMultiSelectionProperty);
		
		// getTagName() is called directly, so metaObject and its tag must be non-null. A
		// ListViewColumn tag returns here, and formKey is never read.
		if (metaObject.getTagName().equals("ListViewColumn")) {
			return dictProperty;
		}
		
		Property refKey = getDictRefKeyProperty(groupKey, propertyObject, metaObject);
		dictProperty.add(refKey);
		// Root choices come from a DictRootItem built with formKey, the only use of formKey in
		// this method.
		Property rootProperty = getDictRootProperty(groupKey, propertyObject, metaObject, formKey);
		dictProperty.add(rootProperty);
		
		independentProperty = getDictIndependentProperty(groupKey, propertyObject, metaObject);
		dictProperty.add(independentProperty);
		
		dictFiltersProperty = getDictFiltersProperty(groupKey, propertyObject, metaObject);
		dictProperty.add(dictFiltersProperty);
		
		stateMaskProperty = getDictStateMaskProperty(groupKey, propertyObject, metaObject);
		dictProperty.add(stateMaskProperty);
		 

		// Source type is a combo and source is a plain text field. They are separate entries, and
		// no dependency value links them.
		Property srcTypeProperty = new Property(ControlDescription.dictItemKeySourceType(groupKey),
				new DictItemKeySourceTypeProperty(new ComboBoxPropEditorFactory(DictItemKeySourceTypeItem.getInstance()),
						propertyObject));
		dictProperty.add(srcTypeProperty);

		Property srcProperty = new Property(ControlDescription.dictItemKeySource(groupKey),
				new DictItemKeySourceProperty(new TextPropEditorFactory(), propertyObject));
		dictProperty.add(srcProperty);

		Property promptTextProperty = new Property(ControlDescription.dictPromptText(groupKey),
				new DictPromptTextProperty(new TextPropEditorFactory(), propertyObject));
		dictProperty.add(promptTextProperty);

		// Editable and edit type are added only for a non-zero type, between prompt text and
		// prompt data.
		if(type != 0){
			Property editableTextProperty = new Property(ControlDescription.dictEditable(groupKey),
					new DictEditableProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), propertyObject));
			dictProperty.add(editableTextProperty);

			Property editTypeProperty = new Property(ControlDescription.comboxBoxEditType(groupKey),
					new DictEditTypeProperty(new ComboBoxPropEditorFactory(ComboBoxEditTypeItem.getInstance()),
							propertyObject));
			dictProperty.add(editTypeProperty);
		}
		
		Property promptDataGridKeyProperty = getDictPromptDataProperty(groupKey, propertyObject, metaObject);
		dictProperty.add(promptDataGridKeyProperty);
		
		Property cssClassProperty = new Property(ControlDescription.cssClass(groupKey),
				new DictCssClassProperty(new TextPropEditorFactory(), propertyObject));
		dictProperty.add(cssClassProperty);

		// Css class is the final entry for every non-column tag.
		return dictProperty;
	}
	/**
	 * 字典掩码
	 * @param dictName
	 * @param propertyObject
	 * @param metaObject
	 * @return
	 */
	
	private static Property getDictStateMaskProperty(String dictName, IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		// Uses CheckListBoxEditorFactory over a new StateMaskItem, the only check-list editor in
		// this class.
		return new Property(ControlDescription.dictStateMask(dictName),
				new DictStateMaskProperty(new CheckListBoxEditorFactory(new StateMaskItem()),
						propertyObject));
	}

	/**
	 * 1.1数据项 DictItemKey
	 * @param dictName 控件名称
	 * @param propertyObject 属性对象
	 * @param metaObject 元素对象
	 * @return
	 */
	private static Property getDictItemKeyProperty(String dictName, IPropertyObject propertyObject,
			AbstractMetaObject metaObject, int controlType) {
		// controlType is passed straight into DictItemKeyItem to build the combo's choices.
		return new Property(ControlDescription.dictItemKey(dictName),
				new DictItemKeyProperty(new ComboBoxPropEditorFactory(new DictItemKeyItem(controlType)), propertyObject));
	}

	/**
	 * 1.2根结点 Root
	 * @param dictName
	 * @param propertyObject
	 * @param metaObject
	 * @param formKey
	 * @return
	 */
	private static Property getDictRootProperty(String dictName, IPropertyObject propertyObject,
			AbstractMetaObject metaObject,String formKey) {
		// A new DictRootItem is built from formKey on each call.
		return new Property(ControlDescription.root(dictName), new DictRootProperty(new ComboBoxPropEditorFactory(new DictRootItem(formKey)),
				propertyObject));
	}
	
	
	 
	/**
	 * 1.3是否允许多选 dictAllowMultiSelection
	 * @param dictName
	 * @param propertyObject
	 * @param metaObject
	 * @return
	 */
	private static Property getDictAllowMultiSelectionProperty(String dictName, IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		// Multi-selection is a true/false combo backed by TrueFalseItem.
		return new Property(ControlDescription.isAllowMultiSelection(dictName),
				new DictAllowMultiSelectionProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), propertyObject));
	}


	/**
	 * 2.1过滤表达式 Filters
	 * @param dictName
	 * @param propertyObject
	 * @param metaObject
	 * @return
	 */
	private static Property getDictFiltersProperty(String dictName, IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		// Filters are edited through DictItemFliterDialog from getInstance().
		return new Property(ControlDescription.dictFilters(dictName),
				new DictFilterProperty(new TextButtonPropEditorFactory(DictItemFliterDialog.getInstance()),
						propertyObject));
	}

	/**
	 * 2.2引用关系 RefKey
	 * @param dictName
	 * @param propertyObject
	 * @param metaObject
	 * @return
	 */
	private static Property getDictRefKeyProperty(String dictName, IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		// Ref-key choices come from a newly constructed DynamicRefKeyItem.
		return new Property(ControlDescription.dictRefKey(dictName),
				new DictRefKeyProperty(new ComboBoxPropEditorFactory(new DynamicRefKeyItem()), propertyObject));
	}

	/**
	 * 2.3独立字典 independent
	 * @param dictName
	 * @param propertyObject
	 * @param metaObject
	 * @return
	 */
	private static Property getDictIndependentProperty(String dictName, IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		// Independent is a true/false combo backed by TrueFalseItem.
		return new Property(ControlDescription.independent(dictName),
				new DictIndependentProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), propertyObject));
	}

	
	/**
	 * 2.4提示数据 promptData
	 * @param dictName
	 * @param propertyObject
	 * @param metaObject
	 * @return
	 */
	private static Property getDictPromptDataProperty(String dictName, IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		// Prompt data is a true/false combo backed by TrueFalseItem.
		return new Property(ControlDescription.promptData(dictName),
				new DictPromptDataProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), propertyObject));
	}
	
	
	/**
	 * Looks up the cached data object for form and returns its table for key. It returns null when
	 * Cache has no data object for form, and otherwise whatever getBy gives for key.
	 */
	static CacheTable getCacheTable(String form, String key) {

		CacheTable table = null;

		CacheDataObject dv = Cache.getDataObject(form);

		if (dv != null) {
			table = dv.getBy(key);
		}

		return table;
	}

	/**************************************************** token: DatePicker 日期选择器 ************************************************************/
	/**
	 * 获取日期选择器的属性
	 * @param groupKey
	 * @param propertyObject
	 * @param metaObject
	 * @return
	 */
	public static ObservableList<Property> getDatePickerProperty(String groupKey, IPropertyObject propertyObject,
			AbstractMetaObject metaObject, int type) {
		// Only-date and date-format entries are always added. A non-zero type appends an edit-type
		// combo, giving 3 entries instead of 2.
		ObservableList<Property> datePickerProperty = FXCollections.observableArrayList();

		//是否只显示日期
		datePickerProperty.add(getDatePickerOnlyDateProperty(groupKey, propertyObject, metaObject));

		// 日期格式
		datePickerProperty.add(getDatePickerDateFormatProperty(groupKey, propertyObject, metaObject));

		// 移动端的编辑类型
		if (type != 0) {
			// Reuses the comboxBoxEditType description with a DatePicker-specific backing class.
			datePickerProperty.add(new Property(ControlDescription.comboxBoxEditType(groupKey),
					new DatePickerEditTypeProperty(new ComboBoxPropEditorFactory(ComboBoxEditTypeItem.getInstance()),
							propertyObject)));
		}

		return datePickerProperty;
	}

	/**
	 * 日期选择器是否只显示日期
	 * @param groupKey
	 * @param propertyObject
	 * @param metaObject
	 * @return
	 */
	private static Property getDatePickerOnlyDateProperty(String groupKey, IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		return new Property(ControlDescription.isOnlyDate(groupKey),
				new DatePickerOnlyDateProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),
						propertyObject));
	}

	/**
	 * 获取日期选择器的日期格式
	 * @param groupKey
	 * @param propertyObject
	 * @param metaObject
	 * @return
	 */
	private static Property getDatePickerDateFormatProperty(String groupKey, IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		return new Property(ControlDescription.dataFormat(groupKey),
				new DatePickerDateFormatProperty(TextPropEditorFactory.getInstance(), propertyObject));
	}

	/**************************************************** token: UTC-DatePicker 日期选择器 ************************************************************/

	/**
	 * 获取日期选择器的属性
	 * @param groupKey
	 * @param propertyObject
	 * @param metaObject
	 * @return
	 */
	public static ObservableList<Property> getUTCDatePickerProperty(String groupKey, IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		// The same two entries as the date picker, but backed by UTC-specific classes. With no
		// type parameter, no edit-type entry is ever added.
		ObservableList<Property> datePickerProperty = FXCollections.observableArrayList();

		//是否只显示日期
		datePickerProperty.add(getUTCDatePickerOnlyDateProperty(groupKey, propertyObject, metaObject));

		// 日期格式
		datePickerProperty.add(getUTCDatePickerDateFormatProperty(groupKey, propertyObject, metaObject));

		return datePickerProperty;
	}

	/**
	 * 获取日期选择器是否只显示日期属性
	 * 
	 * @param groupKey
	 * @param propertyObject
	 * @param metaObject
	 * @return
	 */
	private static Property getUTCDatePickerOnlyDateProperty(String groupKey, IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		// Only-date is a true/false combo backed by TrueFalseItem.
		return new Property(ControlDescription.isOnlyDate(groupKey),
				new UTCDatePickerOnlyDateProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),
						propertyObject));
	}

	/**
	 * 获取日期选择器日期格式属性
	 * @param groupKey
	 * @param propertyObject
	 * @param metaObject
	 * @return
	 */
	private static Property getUTCDatePickerDateFormatProperty(String groupKey, IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		return new Property(ControlDescription.dataFormat(groupKey),
				new UTCDatePickerDateFormatProperty(TextPropEditorFactory.getInstance(), propertyObject));
	}

	/**************************************************** token: HyperLink 超链接框 ************************************************************/

	/**
	 * 获取超连控件属性列表
	 * @param hyperLinkName
	 *            控件id
	 * @param propertyObject
	 *            属性对象
	 * @param metaObject
	 * @return 属性列表
	 */
	public static ObservableList<Property> getHyperLinkProperty(String hyperLinkName, IPropertyObject propertyObject,
			AbstractMetaObject metaObject, String formKey) {
		// Returns four entries in order: URL text, formula URL, target show type, on-click script.
		// URL and formula URL are separate entries bound to different backing classes.
		ObservableList<Property> property = FXCollections.observableArrayList();

		Property url = new Property(ControlDescription.hyperLineUrl(hyperLinkName),
				new HyperLinkUrlProperty(TextPropEditorFactory.getInstance(), propertyObject));
		property.add(url);

		// The formula URL uses a string-formula dialog with formKey and true, while on-click below
		// uses a script dialog.
		Property formulaURLUrl = new Property(ControlDescription.hyperLineFormulaURL(hyperLinkName),
				new HyperLinkFormulaUrlProperty(
						new TextButtonPropEditorFactory(new TextFormulaStringDialog(formKey, true)),
						propertyObject));
		property.add(formulaURLUrl);

		// Target show type choices come from a newly constructed TargetShowTypeItem.
		Property targetShowType = new Property(ControlDescription.hyperLineTargetShowType(hyperLinkName),
				new HyperLinkTargetShowTypeProperty(new ComboBoxPropEditorFactory(new TargetShowTypeItem()),
						propertyObject));
		property.add(targetShowType);

		Property onClick = new Property(ControlDescription.hyperLineOnClick(hyperLinkName),
				new HyperLinkOnClickProperty(
						new TextButtonPropEditorFactory(new TextFormulaScriptDialog("OnClick", formKey)),
						propertyObject));
		property.add(onClick);

		return property;
	}

	/**************************************************** token: Image 图片控件 ************************************************************/

	/**
	 * 获取图片属性列表, 其中包含: 
	 * 1) sourceType
	 * 2) image图片
	 * 3) stretch
	 * 4) 是否允许裁剪 
	 * 5) onClick点击事件
	 * 6) 图片最大大小
	 * 7) radius设置圆角像素
	 * 移动端另外包括:
	 * scaleType, promptImage, fileName, viewMode, viewOpt, maskImage, optiMode, showThumbnail, uploadProgress
	 * 
	 * @param imageControllerName
	 *            图片控件id
	 * @param propertyObject
	 *            属性对象
	 * @param metaObject 元素
	 * @return 属性列表
	 */
	public static ObservableList<Property> getImageProperty(String imageControllerName, IPropertyObject propertyObject,
			AbstractMetaObject metaObject, String formKey,int type) {
		// Builds all sixteen entries first. The first seven are always added, and the remaining
		// nine only for a non-zero type: 16 entries in that case, 7 for type 0. The nine are
		// constructed even when they are not added.
		ObservableList<Property> imageProperty = FXCollections.observableArrayList();

		Property sourceType = new Property(ControlDescription.sourceType(imageControllerName),
				new ImageSourceTypeProperty(new ComboBoxPropEditorFactory(new SourceTypeItem()), propertyObject));
		// The image entry uses a newly constructed FileChoosePropEditorFactory, as do the prompt
		// and mask images.
		Property image = new Property(ControlDescription.image(imageControllerName),
				new ImageProperty(new FileChoosePropEditorFactory(), propertyObject));
		Property isAllowAutoSize = new Property(ControlDescription.stretch(imageControllerName),
				new ImageStretchProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), propertyObject));
		Property isAllowCut = new Property(ControlDescription.pictureCut(imageControllerName),
				new ImageCutProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), propertyObject));
		Property onClickScript = new Property(ControlDescription.pictureOnClick(imageControllerName),
				new ImageOnClickProperty(
						new TextButtonPropEditorFactory(new TextFormulaScriptDialog("OnClick", formKey)),
						propertyObject));
		Property maxFile = new Property(ControlDescription.pictureMaxSize(imageControllerName),
				new ImageMaxSizeProperty(new SpinnerPropEditorFactory(-1, Integer.MAX_VALUE, 1), propertyObject));
		Property radius = new Property(ControlDescription.radius(imageControllerName),
				new ImageRadiusProperty(new SpinnerPropEditorFactory(-1, Integer.MAX_VALUE, -1), propertyObject));

		// The local implementClass holds the scale-type entry.
		Property implementClass = new Property(ControlDescription.imageScaleType(imageControllerName),
				new ImageScaleTypeProperty(new ComboBoxPropEditorFactory(ImageScaleTypeItem.getInstance()),
						propertyObject));
		Property promptImage = new Property(ControlDescription.promptImage(imageControllerName),
				new ImagePromptImageProperty(new FileChoosePropEditorFactory(), propertyObject));
		Property fileName = new Property(ControlDescription.imageFileName(imageControllerName),
				new ImageFileNameProperty(new TextPropEditorFactory(), propertyObject));
		Property viewMode = new Property(ControlDescription.imageViewMode(imageControllerName),
				new ImageViewModeProperty(new ComboBoxPropEditorFactory(ImageViewModeItem.getInstance()),
						propertyObject));
		Property viewOpt = new Property(ControlDescription.imageViewOpt(imageControllerName),
				new ImageViewOptProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), propertyObject));
		Property maskImage = new Property(ControlDescription.maskImage(imageControllerName),
				new ImageMaskImageProperty(new FileChoosePropEditorFactory(), propertyObject));
		Property optiMode = new Property(ControlDescription.imageOptiMode(imageControllerName),
				new ImageOptiModeProperty(new ComboBoxPropEditorFactory(ImageOptiModeItem.getInstance()),
						propertyObject));
		Property showThumbnail = new Property(ControlDescription.imageShowThumbnail(imageControllerName),
				new ImageShowThumbnailProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),
						propertyObject));
		Property uploadProgress = new Property(ControlDescription.imageUploadProgress(imageControllerName),
				new ImageUploadProgressProperty(
						new ComboBoxPropEditorFactory(UploadProgressTypeItem.getInstance()), propertyObject));
		
		// properties holds the seven entries every type gets; properties1 holds the nine added
		// only for a non-zero type.
		Property[] properties = {sourceType,image,isAllowAutoSize,isAllowCut,onClickScript,maxFile,radius};
		Property[] properties1 = {implementClass,promptImage,fileName,viewMode,viewOpt,maskImage,optiMode,showThumbnail,uploadProgress};
		imageProperty.addAll(PropertyUtil.newProperties(properties));
		// A non-zero type appends the second group after the first, so the shared entries always
		// come first.
		if(type != 0){
			imageProperty.addAll(PropertyUtil.newProperties(properties1));
		}
		
		return imageProperty;
	}

	/**************************************************** token: Icon 图像控件 ************************************************************/

	/**
	 * 获取图标属性列表, 其中包括:
	 * 1) icon图标
	 * 2) url
	 * @param iconName
	 *            控件id
	 * @param propertyObject 属性对象
	 * @return 属性列表
	 */
	public static ObservableList<Property> getIconProperty(String iconName, IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		// Returns two entries: icon through a file chooser, then URL as text. The locals images
		// and excludeIcons hold these two, in that order.
		ObservableList<Property> iconProperty = FXCollections.observableArrayList();
		Property images = new Property(ControlDescription.iconIcon(iconName),
				new IconIconProperty(FileChoosePropEditorFactory.getInstance(), propertyObject));
		iconProperty.add(images);
		Property excludeIcons = new Property(ControlDescription.iconRUL(iconName),
				new IconUrlProperty(TextPropEditorFactory.getInstance(), propertyObject));
		iconProperty.add(excludeIcons);
		return iconProperty;
	}

	/**************************************************** token: Label 标签控件 ************************************************************/

	/**
	 * 获取标签属性列表
	 * @param lableName 标签控件id
	 * @param propertyObject 属性对象
	 * @param metaObject
	 * @return 标签属性列表
	 */
	public static ObservableList<Property> getLabelProperty(String lableName, IPropertyObject propertyObject,
			AbstractMetaObject metaObject, int type) {
		// Builds four entries, then keeps the first for type 0 or the last three otherwise, giving
		// a list of one or three.
		ObservableList<Property> labelPropertyArray = FXCollections.observableArrayList();

		Property lableIcon = new Property(ControlDescription.lableIcon(lableName),
				new LabelIconProperty(FileChoosePropEditorFactory.getInstance(), propertyObject));
		// Both icon entries share the lableIcon description but are backed by different classes,
		// LabelIconProperty and LabelIconAltProperty.
		Property lableIcon1 = new Property(ControlDescription.lableIcon(lableName),
				new LabelIconAltProperty(FileChoosePropEditorFactory.getInstance(), propertyObject));
		Property labelSingleLine = new Property(ControlDescription.labelSingleLine(lableName), new LabelSingleLineProperty(
				new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),
				propertyObject));
		Property lineBreakMode = new Property(ControlDescription.labelLineBreakMode(lableName), new LabelLineBreakModeProperty(
				new ComboBoxPropEditorFactory(LabelLineBreakTypeItem.getInstance()),
				propertyObject));
		
		// type 0 keeps only the LabelIconProperty entry; any other type keeps the alternate icon,
		// single-line and line-break entries.
		if(type == 0){
			labelPropertyArray.addAll(lableIcon);
		}else{
			labelPropertyArray.addAll(lableIcon1,labelSingleLine,lineBreakMode);
		}
		
		return labelPropertyArray;
	}

	/**************************************************** token: NumberEditor 数字编辑框 ************************************************************/

	/**
	 * 获取数字框的属性列表，
	 * 其中包括：1)stripTrailingZeros去末尾零;2)decPrecision精度;3)decScale小数位数;4)
	 * showZero显示零;5)isUseGroupingSeparator千分位;6)roundingMode;7)promptText;8)selectOnFocus
	 * ;9)zeroString;10)negtiveForeColor;11)imeOptions
	 * ;12)onFocusScript
	 * @param controlName
	 *            控件id
	 * @param propertyObject
	 *            属性对象
	 * @param metaObject
	 *            元素对象
	 * @return 属性列表
	 */
	public static ObservableList<Property> getNumberEditorProperty(String controlName, IPropertyObject propertyObject,
			AbstractMetaObject metaObject,String formKey, int type) {
		// Builds twelve entries, then picks groups by tag name. NumberEditor gets the seven common
		// ones plus selectOnFocus, ListViewColumn gets only the seven, and any other tag gets the
		// seven plus zero string and negative fore color. A non-zero type then appends IME options
		// and the focus script. For example, a cell whose tag is neither name, with type 1, gets 7
		// + 2 + 2 = 11 entries; a NumberEditor with type 0 gets 8.
		ObservableList<Property>  numberEditorPropertyArray = FXCollections.observableArrayList();

		Property stripTrailingZeros = new Property(ControlDescription.stripTrailingZeros(controlName),
				new NumberEditorStripTrailingZerosProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),
						propertyObject));
		Property decPrecision = new Property(ControlDescription.decPrecision(controlName),
				new NumberDecPrecisionEditor(new SpinnerPropEditorFactory(0, 20, 1), propertyObject));
		Property decScale = new Property(ControlDescription.decScale(controlName),
				new NumberDecScaleEditor(new SpinnerPropEditorFactory(0, 10, 1), propertyObject));
		Property showZero = new Property(ControlDescription.showZero(controlName),
				new NumberShowZeroEditor(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),
						propertyObject));
		Property groupingSeparator = new Property(ControlDescription.isUseGroupingSeparator(controlName),
				new NumberGroupingSeparatorEditor(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),
						propertyObject));
		Property roundingMode = new Property(ControlDescription.roundingMode(controlName),
				new RoundingModeProperty(new ComboBoxPropEditorFactory(new RoundingModeItem()), propertyObject));
		Property promptText = new Property(ControlDescription.promptText(controlName),
				new PromptTextProperty(TextPropEditorFactory.getInstance(), propertyObject));
		Property selectOnFocus = new Property(ControlDescription.numberSelectOnFocus(controlName),
				new SelectOnFocusProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),
						propertyObject));
		Property nullString = new Property(ControlDescription.zeroString(controlName),
				new ZeroStringProperty(TextPropEditorFactory.getInstance(), propertyObject));
		Property negtiveForeColor = new Property(ControlDescription.negtiveForeColor(controlName),
				new NegativeForeColorProperty(ColorPickerPropEditorFactory.getInstance(), propertyObject));
		Property imeOptions = new Property(ControlDescription.imeOptions(controlName),
				new NumberEditorImeOptionsProperty(new ComboBoxPropEditorFactory(ImeOptionsItem.getInstance()),
						propertyObject));
		Property onFocusScript = new Property(ControlDescription.onFocus(controlName),
				new NumberEditorOnFocusProperty(
						new TextButtonPropEditorFactory(new TextFormulaScriptDialog("OnFocus", formKey)),
						propertyObject));
		
		// properties goes into every branch; properties1, properties2 and properties3 are the tag-
		// and type-dependent extras.
		Property[] properties = {stripTrailingZeros,decPrecision,decScale,showZero,groupingSeparator,roundingMode,promptText};
		Property[] properties1 = {selectOnFocus};
		Property[] properties2 = {nullString,negtiveForeColor};
		Property[] properties3 = {imeOptions,onFocusScript};
		
		// getTagName() is compared against a literal, so metaObject and its tag must be non-null.
		if (metaObject.getTagName().equals("NumberEditor")) {//数字编辑框
			//公共部分
			numberEditorPropertyArray.addAll(PropertyUtil.newProperties(properties));
			//除掉列表视图
			numberEditorPropertyArray.addAll(PropertyUtil.newProperties(properties1));
		}else if(metaObject.getTagName().equals("ListViewColumn")){//列表视图内的数字编辑框
			//公共部分
			numberEditorPropertyArray.addAll(PropertyUtil.newProperties(properties));
		}else{
			//公共部分
			numberEditorPropertyArray.addAll(PropertyUtil.newProperties(properties));
			//表格类内的数字编辑框
			numberEditorPropertyArray.addAll(PropertyUtil.newProperties(properties2));
		}
		
		//移动端特有属性
		if(type != 0){
			// The IME options and focus script are appended after the tag-based groups, so they
			// come last.
			numberEditorPropertyArray.addAll(PropertyUtil.newProperties(properties3));
		}
		
		return numberEditorPropertyArray;
	}

	/**************************************************** token: TextArea 文本域 ****************************************************************/

	/**
	 * 获取文本域属性
	 * 其中包括: 1) maxLength 2) invalidChars 3) trim 4) caseType 5) promptText
	 * 6) selectOnFocus 7) preIcon 8) icon 9) embedText 10) embedTextSize 11) embedTextColor
	 * 12) imeOptions 13) onFocusScript 14) holdFocus
	 * @param textAreaName 文本域控件id
	 * @param propertyObject 属性对象
	 * @return
	 */
	public static ObservableList<Property> getTextAreaProperty(String textAreaName, IPropertyObject propertyObject, AbstractMetaObject metaObject,String formKey, int type) {

		// For a non-zero type, builds fourteen entries and adds the five common ones, plus nine
		// more when the tag is TextArea (14 in total). For type 0 it returns only max length. The
		// locals are declared before the branch because each branch assigns only what it uses.
		ObservableList<Property> textAreaPropertyArr = FXCollections.observableArrayList();

		Property maxLength;
		Property invalidChars;
		Property trim;
		Property textEditorCaseType;
		Property promptText ;
		
		Property selectOnFocus ;
		Property preIcon;
		Property iconLocation;
		Property embedText;
		Property embedTextSize;
		Property embedTextColor;
		Property imeOptions;
		Property onFocusScript ;
		Property holdFocus;
		
		// Everything except max length is built only inside this branch.
		if (type != 0) {
			maxLength = new Property(ControlDescription.textEidtorMaxLength(textAreaName),
					new TextAreaMaxLengthProperty(new SpinnerPropEditorFactory(-1, Integer.MAX_VALUE, 1),
							propertyObject));

			invalidChars = new Property(ControlDescription.textEidtorInvalidChars(textAreaName),
					new TextEditorInvalidCharsProperty(
							TextPropEditorFactory.getInstance(), propertyObject));

			trim = new Property(ControlDescription.trim(textAreaName),
					new TextAreaTrimProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),
							propertyObject));

			textEditorCaseType = new Property(ControlDescription.textEditorCaseType(textAreaName),
					new TextAreaCaseTypeProperty(new ComboBoxPropEditorFactory(new CaseTypeItem()),
							propertyObject));

			promptText = new Property(ControlDescription.textEditorPromptText(textAreaName), 
					new TextAreaPromptTextProperty(TextPropEditorFactory.getInstance(),
					propertyObject));
			
			selectOnFocus = new Property(ControlDescription.textSelectOnFocus(textAreaName),
					new TextAreaSelectOnFocusProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),
					propertyObject));
			preIcon = new Property(ControlDescription.textEidtorPreIcon(textAreaName),
					new TextAreaPreIconProperty(FileChoosePropEditorFactory.getInstance(), propertyObject));

			iconLocation = new Property(ControlDescription.textIcon(textAreaName),
					new TextAreaIconProperty(FileChoosePropEditorFactory.getInstance(), propertyObject));

			embedText = new Property(ControlDescription.textEidtorEmbedText(textAreaName),
					new TextAreaEmbedTextProperty(TextPropEditorFactory.getInstance(), propertyObject));

			embedTextSize = new Property(ControlDescription.embedTextSize(textAreaName),
					new TextAreaEmbedTextSizeProperty(new SpinnerPropEditorFactory(-1, Integer.MAX_VALUE, 1),
							propertyObject));

			embedTextColor = new Property(ControlDescription.embedTextColor(textAreaName),
					new TextAreaEmbedTextColorProperty(ColorPickerPropEditorFactory.getInstance(),
							propertyObject));

			imeOptions = new Property(ControlDescription.imeOptions(textAreaName),
					new TextAreaImeOptionsProperty(new ComboBoxPropEditorFactory(ImeOptionsItem.getInstance()),
							propertyObject));

			onFocusScript = new Property(ControlDescription.onFocus(textAreaName),
					new TextAreaOnFocusProperty(
							new TextButtonPropEditorFactory(
									new TextFormulaScriptDialog("OnFocus", formKey)),
							propertyObject));

			holdFocus = new Property(ControlDescription.holdFocus(textAreaName),
					new TextAreaHoldFocusProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),
							propertyObject));
			
			Property[] properties = {maxLength,invalidChars,trim,textEditorCaseType,promptText};
			Property[] properties1 = {selectOnFocus,preIcon,iconLocation,embedText,embedTextSize,embedTextColor,imeOptions,onFocusScript,holdFocus};
			
			textAreaPropertyArr.addAll(PropertyUtil.newProperties(properties));
			// Any other tag stops at the five common entries.
			if(metaObject.getTagName().equals("TextArea")){
				textAreaPropertyArr.addAll(PropertyUtil.newProperties(properties1));
			}
			
		}else{
			// Type 0 builds only max length, with the same editor and backing class as the other
			// branch.
			maxLength = new Property(ControlDescription.textEidtorMaxLength(textAreaName),
					new TextAreaMaxLengthProperty(new SpinnerPropEditorFactory(-1, Integer.MAX_VALUE, 1),
							propertyObject));
			textAreaPropertyArr.addAll(PropertyUtil.newProperties(maxLength));
		}
		
		return textAreaPropertyArr;
	}
	
	/**************************************************** token: TextButton 按钮文本 ****************************************************/
	/**
	 * 获取按钮文本属性列表
	 * @param textButtonName
	 *            控件id
	 * @param propertyObject
	 *            属性对象
	 * @param metaObject
	 * @return 属性列表: onClickScript, maxLength, invalidChars, caseType, icon, embedText, promptText
	 */
	public static ObservableList<Property> getTextButtonProperty(String textButtonName, IPropertyObject propertyObject,
			AbstractMetaObject metaObject,String formKey) {
		// Six entries are always added; a seventh, prompt text, is added only when the tag name is
		// TextButton. The local iconLocation holds the textIcon entry.
		ObservableList<Property> property = FXCollections.observableArrayList();

		Property onClickScript = new Property(ControlDescription.textButtonOnClick(textButtonName),
				new TextButtonOnClickProperty(
						new TextButtonPropEditorFactory(
								new TextFormulaScriptDialog("OnClick", formKey)),
						propertyObject));

		Property maxLength = new Property(ControlDescription.textButtonMaxLength(textButtonName),
				new TextButtonMaxLengthProperty(new SpinnerPropEditorFactory(-1, Integer.MAX_VALUE, 1),
						propertyObject));

		Property invalidChars = new Property(ControlDescription.textButtonInvalidChars(textButtonName),
				new TextButtonInvalidCharsProperty(TextPropEditorFactory.getInstance(), propertyObject));

		Property textButtonCaseType = new Property(ControlDescription.textButtonCaseType(textButtonName),
				new TextButtonCaseTypeProperty(new ComboBoxPropEditorFactory(new CaseTypeItem()),
						propertyObject));
		
		Property iconLocation = new Property(ControlDescription.textIcon(textButtonName),
				new TextButtonIconProperty(FileChoosePropEditorFactory.getInstance(), propertyObject));

		Property embedText = new Property(ControlDescription.textEidtorEmbedText(textButtonName),
				new TextButtonEmbedTextProperty(TextPropEditorFactory.getInstance(), propertyObject));
		
		Property[] properties = {onClickScript,maxLength,invalidChars,textButtonCaseType,iconLocation,embedText};
		
		property.addAll(PropertyUtil.newProperties(properties));
		
		// getTagName() is compared directly, so metaObject and its tag must be non-null; prompt
		// text is appended last.
		if(metaObject.getTagName().equals("TextButton")){
			//表单中TextButton文本域有此属性
			Property promptText = new Property(ControlDescription.textButtonPromptText(textButtonName),
					new TextButtonPromptTextProperty(TextPropEditorFactory.getInstance(), propertyObject));
			property.addAll(PropertyUtil.newProperties(promptText));
		}
		
		return property;
	}
	
	/**************************************************** token: Embed ****************************************************************/
	public static ObservableList<Property> getEmbedProperty(String formEmbedName, IPropertyObject propertyObject, AbstractMetaObject metaObject,String formKey) {
		// Returns four entries: embedded form key combo, root key text, include-data-table
		// true/false, and a vars dialog. Unlike the other builders here, each backing class also
		// receives metaObject.
		ObservableList<Property> property = FXCollections.observableArrayList();

		// Form-key choices come from a newly constructed EmbedFormKeyItem.
		Property formKeyProp = new Property(ControlDescription.embedFormKey(formEmbedName),
				new EmbedFormKeyProperty(new ComboBoxPropEditorFactory(new EmbedFormKeyItem()), propertyObject, metaObject));
		
		Property rootKey = new Property(ControlDescription.embedRootKey(formEmbedName),
				new EmbedRootKeyProperty(TextPropEditorFactory.getInstance(), propertyObject, metaObject));

		Property includeDataTableProp = new Property(ControlDescription.embedIncludeDataTable(formEmbedName),
				new EmbedIncludeDataTableProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()), propertyObject, metaObject));
		
		Property varsProperty = new Property(ControlDescription.embedVars(formEmbedName),
				new EmbedVarsProperty(new TextButtonPropEditorFactory(EmbedVarsDialog.getInstance()), propertyObject, metaObject));
		
		Property[] properties = {formKeyProp,rootKey,includeDataTableProp,varsProperty};
		property.addAll(PropertyUtil.newProperties(properties));

		return property;
	}

	
	/**************************************************** token: TextEditor 文本框 ************************************************************/

	/**
	 * 获取文本框属性
	 * 其中包括: 1) maxLength 2) invalidChars 3) trim 4) caseType 5) promptText
	 * 6) selectOnFocus 7) preIcon 8) icon 9) embedText 10) onEnterKeyScript 11) holdFocus
	 * 移动端另外包括: embedTextSize, embedTextColor, imeOptions, onFocusScript
	 * @param textEditorName 文本框控件id
	 * @param propertyObject 属性对象
	 * @return
	 */
	public static ObservableList<Property> getTextEditorProperty(String textEditorName, IPropertyObject propertyObject,AbstractMetaObject metaObject,String formKey, int type) {

		// Five common entries are always added. Six more follow when the tag is TextEditor, and
		// four further ones when the tag is TextEditor and BaseDesignComponent2.deviceType is
		// non-zero. A TextEditor with a non-zero device type gets 15 entries; any other tag gets
		// 5.
		ObservableList<Property> textEditorPropertyArr = FXCollections.observableArrayList();
		
		Property maxLength = new Property(ControlDescription.textEidtorMaxLength(textEditorName),
				new TextEditorMaxLengthProperty(new SpinnerPropEditorFactory(-1, Integer.MAX_VALUE, 1),
						propertyObject));

		Property invalidChars = new Property(ControlDescription.textEidtorInvalidChars(textEditorName),
				new TextEditorInvalidCharsProperty(
						TextPropEditorFactory.getInstance(), propertyObject));

		Property trim = new Property(ControlDescription.trim(textEditorName),
				new TextEditorTrimProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),
						propertyObject));

		Property textEditorCaseType = new Property(ControlDescription.textEditorCaseType(textEditorName),
				new TextEditorCaseTypeProperty(new ComboBoxPropEditorFactory(new CaseTypeItem()),
						propertyObject));

		Property promptText = new Property(ControlDescription.textEditorPromptText(textEditorName), 
				new TextEditorPromptTextProperty(TextPropEditorFactory.getInstance(),
				propertyObject));
		
		Property[] properties = {maxLength,invalidChars,trim,textEditorCaseType,promptText};
		
		textEditorPropertyArr.addAll(PropertyUtil.newProperties(properties));
		
		// Grid cells and other tags skip everything inside this block.
		if(metaObject.getTagName().equals("TextEditor")){//只有文本框才有
			
			Property selectOnFocus = new Property(ControlDescription.textSelectOnFocus(textEditorName),
					new TextEditorSelectOnFocusProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),
					propertyObject));

			Property preIcon = new Property(ControlDescription.textEidtorPreIcon(textEditorName),
					new TextEditorPreIconProperty(FileChoosePropEditorFactory.getInstance(), propertyObject));

			Property iconLocation = new Property(ControlDescription.textIcon(textEditorName),
					new TextEditorIconProperty(FileChoosePropEditorFactory.getInstance(), propertyObject));

			Property embedText = new Property(ControlDescription.textEidtorEmbedText(textEditorName),
					new TextEditorEmbedTextProperty(TextPropEditorFactory.getInstance(), propertyObject));

			Property onEnterKeyScript = new Property(ControlDescription.keyEnter(textEditorName),
					new TextEditorKeyEnterProperty(
							new TextButtonPropEditorFactory(
									new TextFormulaScriptDialog("KeyEnter", formKey)),
							propertyObject));


			Property holdFocus = new Property(ControlDescription.holdFocus(textEditorName),
					new TextEditorHoldFocusProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),
							propertyObject));

			Property[] properties1 = {selectOnFocus,preIcon,iconLocation,embedText,onEnterKeyScript,holdFocus};

			textEditorPropertyArr.addAll(PropertyUtil.newProperties(properties1));
			
			// This test reads the static deviceType, not the type parameter, so these four entries
			// follow the static value whatever type a caller passes. The tag test repeats the
			// enclosing condition, so only deviceType decides here.
			if(metaObject.getTagName().equals("TextEditor") && BaseDesignComponent2.deviceType != 0){
				
				Property embedTextSize = new Property(ControlDescription.embedTextSize(textEditorName),
						new TextEditorEmbedTextSizeProperty(new SpinnerPropEditorFactory(-1, Integer.MAX_VALUE, 1),
								propertyObject));

				Property embedTextColor = new Property(ControlDescription.embedTextColor(textEditorName),
						new TextEditorEmbedTextColorProperty(ColorPickerPropEditorFactory.getInstance(),
								propertyObject));
				
				Property imeOptions = new Property(ControlDescription.imeOptions(textEditorName),
						new TextEditorImeOptionsProperty(new ComboBoxPropEditorFactory(ImeOptionsItem.getInstance()),
								propertyObject));
				
				Property onFocusScript = new Property(ControlDescription.onFocus(textEditorName),
						new TextEditorOnFocusProperty(
								new TextButtonPropEditorFactory(
										new TextFormulaScriptDialog("OnFocus", formKey)),
								propertyObject));
				
				Property[] properties2 = {embedTextSize,embedTextColor,imeOptions,onFocusScript};
				textEditorPropertyArr.addAll(PropertyUtil.newProperties(properties2));
			}
		}
		return textEditorPropertyArr;
	}

	/**************************************************** token: PasswordEditor 密码框 ************************************************************/

	/**
	 * 获取密码框属性列表
	 * 移动端：1)maxLength;2)invalidChars;3)trim;4)caseType;5)promptText;
	 * 密码框另外包括：selectOnFocus, preIcon, embedText, embedTextSize, embedTextColor,
	 * imeOptions, onFocusScript, onEnterKeyScript, holdFocus, safeInput, showSwitchIcon
	 * <i></i>
	 * 电脑端：1)promptText;2)preIcon;3)embedText
	 * @param controlName
	 *            密码输入框id
	 * @param propertyObject
	 *            属性对象
	 * @param metaObject
	 *            元素对象
	 * @return 属性列表
	 */
	public static ObservableList<Property> getPasswordEditorProperty(String controlName, IPropertyObject propertyObject,
			AbstractMetaObject metaObject,String formKey,int type) {
		// For a non-zero type, adds five common entries, plus eleven more when the tag is
		// PasswordEditor (16 in total). For type 0, adds three entries: prompt text, leading icon
		// and embedded text. These share descriptions with the non-zero branch but are bound to
		// different backing classes.
		ObservableList<Property> passwordEditorPropertyArray = FXCollections.observableArrayList();
		

		if (type != 0) {
			Property maxLength = new Property(ControlDescription.textEidtorMaxLength(controlName),
					new MaxLengthProperty2(new SpinnerPropEditorFactory(-1, Integer.MAX_VALUE, 1),
							propertyObject));

			Property invalidChars = new Property(ControlDescription.textEidtorInvalidChars(controlName),
					new InvalidCharsProperty2(
							TextPropEditorFactory.getInstance(), propertyObject));

			Property trim = new Property(ControlDescription.trim(controlName),
					new TrimProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),
							propertyObject));

			Property textEditorCaseType = new Property(ControlDescription.textEditorCaseType(controlName),
					new CaseTypeProperty(new ComboBoxPropEditorFactory(new CaseTypeItem()),
							propertyObject));

			Property promptText = new Property(ControlDescription.textEditorPromptText(controlName),
					new PromptTextProperty2(TextPropEditorFactory.getInstance(),
					propertyObject));
			Property[] properties = {maxLength,invalidChars,trim,textEditorCaseType,promptText};
			passwordEditorPropertyArray.addAll(PropertyUtil.newProperties(properties));
			
			// Any other tag on a non-zero type keeps only the five common entries.
			if(metaObject.getTagName().equals("PasswordEditor")){
				Property selectOnFocus = new Property(ControlDescription.textSelectOnFocus(controlName),
						new SelectOnFocusProperty2(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),
								propertyObject));
				Property preIcon = new Property(ControlDescription.textEidtorPreIcon(controlName),
						new PreIconProperty(FileChoosePropEditorFactory.getInstance(), propertyObject));

				Property embedText = new Property(ControlDescription.textEidtorEmbedText(controlName),
						new EmbedTextProperty(TextPropEditorFactory.getInstance(), propertyObject));

				Property embedTextSize = new Property(ControlDescription.embedTextSize(controlName),
						new EmbedTextSizeProperty(new SpinnerPropEditorFactory(-1, Integer.MAX_VALUE, 1),
								propertyObject));

				Property embedTextColor = new Property(ControlDescription.embedTextColor(controlName),
						new EmbedTextColorProperty(ColorPickerPropEditorFactory.getInstance(),
								propertyObject));

				Property imeOptions = new Property(ControlDescription.imeOptions(controlName),
						new ImeOptionsProperty2(new ComboBoxPropEditorFactory(ImeOptionsItem.getInstance()),
								propertyObject));

				Property onFocusScript = new Property(ControlDescription.onFocus(controlName),
						new OnFocusProperty2(
								new TextButtonPropEditorFactory(
										new TextFormulaScriptDialog("OnFocus", formKey)),
								propertyObject));

				Property onEnterKeyScript = new Property(ControlDescription.keyEnter(controlName),
						new KeyEnterProperty(
								new TextButtonPropEditorFactory(
										new TextFormulaScriptDialog("KeyEnter", formKey)),
								propertyObject));

				Property holdFocus = new Property(ControlDescription.holdFocus(controlName),
						new HoldFocusProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),
								propertyObject));
				Property safeInput = new Property(ControlDescription.editorSafeInput(controlName),
						new SafeInputProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),
								propertyObject));
				Property showSwitchIcon = new Property(ControlDescription.showSwitchIcon(controlName),
						new ShowSwitchIconProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),
								propertyObject));

				// The eleven extras are appended after the common five, in the order listed.
				Property[] properties1 = {selectOnFocus,preIcon,embedText,embedTextSize,embedTextColor,imeOptions,onFocusScript,onEnterKeyScript,holdFocus,safeInput,showSwitchIcon};
				passwordEditorPropertyArray.addAll(PropertyUtil.newProperties(properties1));
				
			}
		}else{
			// Type 0 skips max length, invalid characters, trim and case type entirely.
			Property promptHint = new Property(ControlDescription.textEditorPromptText(controlName),
					new PromptHintProperty(TextPropEditorFactory.getInstance(), propertyObject));
			Property frontIcon = new Property(ControlDescription.textEidtorPreIcon(controlName),
					new LeadingIconProperty(FileChoosePropEditorFactory.getInstance(), propertyObject));
			Property text = new Property(ControlDescription.textEidtorEmbedText(controlName),
					new EmbedTextValueProperty(TextPropEditorFactory.getInstance(), propertyObject));
			Property[] properties = {promptHint,frontIcon,text};
			passwordEditorPropertyArray.addAll(PropertyUtil.newProperties(properties));
		}
		
		
		return passwordEditorPropertyArray;
	}
	/**************************************************** token: StepEditor 步进编辑器 ************************************************************/

	/**
	 * 获取步进编辑器属性
	 * @param controlName 控件id
	 * @param propertyObject 属性对象
	 * @param metaObject 元素对象
	 * @return 属性列表
	 */
	public static ObservableList<Property> getStepEditorProperty(String controlName, IPropertyObject propertyObject,
			AbstractMetaObject metaObject, int type) {
		// Returns an empty list for type 0. Otherwise it returns four entries: minimum, maximum,
		// step value and edit type. The local erroTip holds the step-value entry and step holds
		// the edit type.
		ObservableList<Property> stepEditorPropertyArray = FXCollections.observableArrayList();
		if (type != 0) {
			// Minimum and maximum use identical double-spinner arguments. The step-value entry
			// differs only in its third argument, 1 instead of 0d.
			Property minimum = new Property(ControlDescription.stepEditorMinValue(controlName),
					new MinValueProperty(
							new SpinnerPropDoubleEditorFactory(Integer.MIN_VALUE, Integer.MAX_VALUE, 0d, 0.1d),
							propertyObject));
			Property maximum = new Property(ControlDescription.stepEditorMaxValue(controlName),
					new StepMaxValueProperty(
							new SpinnerPropDoubleEditorFactory(Integer.MIN_VALUE, Integer.MAX_VALUE, 0d, 0.1d),
							propertyObject));
			Property erroTip = new Property(ControlDescription.stepEditorStep(controlName),
					new StepProperty(
							new SpinnerPropDoubleEditorFactory(Integer.MIN_VALUE, Integer.MAX_VALUE, 1, 0.1d),
							propertyObject));
			// Edit type choices come from a newly constructed StepEditorEditTypeItem.
			Property step = new Property(ControlDescription.stepEditorEditType(controlName),
					new StepEditTypeProperty(new ComboBoxPropEditorFactory(new StepEditorEditTypeItem()),
							propertyObject));
			Property[] properties = {minimum,maximum,erroTip,step};
			stepEditorPropertyArray.addAll(PropertyUtil.newProperties(properties));
		}
		return stepEditorPropertyArray;
	}

	/****************************************************
	 * token: ImageButton 图片按钮 *************************************************
	 ******************************************************/

	/**
	 * 获取图片按钮控件属性列表, 其中包括: 
	 * 1) icon图标 
	 * 2) onClickScript
	 * 点击事件
	 * @param buttonName
	 *            控件id
	 * @param propertyObject
	 *            属性对象
	 * @param metaObject
	 * @return 属性列表
	 */
	public static ObservableList<Property> getImageButtonProperty(String buttonName, IPropertyObject propertyObject,
			AbstractMetaObject metaObject,String formKey,int type) {
		// Returns an empty list for type 0. Otherwise it returns icon and on-click, with on-click
		// backed by ButtonOnClickProperty2 rather than the button builder's classes.
		if (type != 0) {
		Property icon = new Property(ControlDescription.imageButtonIcon(buttonName), new ImageButtonIconProperty(
				FileChoosePropEditorFactory.getInstance(), propertyObject));

		Property onClickScript = new Property(ControlDescription.imageButtonOnClick(buttonName),
				new ButtonOnClickProperty2(
						new TextButtonPropEditorFactory(
								new TextFormulaScriptDialog("OnClick", formKey)),
						propertyObject));
		return PropertyUtil.newProperties(icon, onClickScript);
		}
		return FXCollections.observableArrayList();
	}

	/**************************************************** token: Month-DatePicker 月份选择器 ************************************************************/

	/**
	 * 获取月份选择器的属性
	 * @param groupKey
	 * @param propertyObject
	 * @param metaObject
	 * @return
	 */
	public static ObservableList<Property> getMonthPickerProperty(String groupKey, IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		// Returns one entry, the edit type. It is added for every device, since the month picker
		// takes no type parameter.
		ObservableList<Property> monthPickerProperty = FXCollections.observableArrayList();

		// 编辑类型
		monthPickerProperty.add(new Property(ControlDescription.comboxBoxEditType(groupKey), new MonthPickerEditTypeProperty(
				new ComboBoxPropEditorFactory(ComboBoxEditTypeItem.getInstance()), propertyObject)));

		return monthPickerProperty;
	}

	/**
	 * 获取月份选择器日期格式属性
	 * @param groupKey
	 * @param propertyObject
	 * @param metaObject
	 * @return
	 */
	private static Property getMonthPickerDateFormatProperty(String groupKey, IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		return new Property(ControlDescription.dataFormat(groupKey),
				new MonthPickerDateFormatProperty(TextPropEditorFactory.getInstance(), propertyObject));
	}


	/**************************************************** token: Time-DatePicker 时间选择器 ************************************************************/

	/**
	 * 获取时间选择器的属性
	 * @param groupKey
	 * @param propertyObject
	 * @param metaObject
	 * @return
	 */
	public static ObservableList<Property> getTimePickerProperty(String groupKey, IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		// Returns one entry, show-seconds, whatever the device.
		ObservableList<Property> timePickerProperty = FXCollections.observableArrayList();

		// 是否显示秒
		timePickerProperty.add(getTimePickerSecondProperty(groupKey, propertyObject, metaObject));

		return timePickerProperty;
	}

	/**
	 * 获取时间选择器是否显示秒属性
	 * @param groupKey 日期选择器id
	 * @param propertyObject 设计器属性
	 * @param metaObject 元素属性
	 * @return
	 */
	private static Property getTimePickerSecondProperty(String groupKey, IPropertyObject propertyObject,
			AbstractMetaObject metaObject) {
		// Show-seconds is a true/false combo backed by TrueFalseItem.
		return new Property(ControlDescription.isSecond(groupKey),
				new TimePickerSecondProperty(new ComboBoxPropEditorFactory(TrueFalseItem.getInstance()),
						propertyObject));
	}


	 
	 
}
