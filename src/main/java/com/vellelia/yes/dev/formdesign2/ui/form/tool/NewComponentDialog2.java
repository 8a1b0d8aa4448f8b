/*
 * Builds the dialog in which the form designer picks a control type, key and caption for a
 * component to add under a parent design component, then reports that choice through the parent
 * site's listener. The constructor fills the type list according to the parent's type, lays out a
 * label/field grid, and stacks two binding panes that stay hidden until a type selection calls for
 * one. Selecting a type fills key and caption and toggles those panes. Text listeners on the key
 * fields and the combo editor enable or disable OK, which starts disabled. Pressing OK runs
 * confirmHandler, which gathers the values and makes one fireComponentNew call.
 */
package com.vellelia.yes.dev.formdesign2.ui.form.tool;

import com.vellelia.yes.design.basis.fxext.control.ExTextField;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.formdesign2.ui.form.base.BaseDesignComponent2;
import com.vellelia.yes.dev.formdesign2.ui.form.base.IDesignFormListener2;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yigo.common.def.ControlType;

import java.util.Arrays;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.stage.Window;

import org.controlsfx.tools.Utils;

public class NewComponentDialog2 extends Dialog<ButtonType> {
	/**
	 * Component key; every text change reruns the OK check in controlEventHandler, and when isNew
	 * it is overwritten with a generated key on each type selection.
	 */
	ExTextField keyText = new ExTextField(true); // 属性Key
	TextField captionText = new TextField(); // 属性Caption
	/**
	 * Type picker: the selected item's value is parsed with ControlType.parse, and its editor text
	 * also drives one of the OK checks.
	 */
	ComboBoxEx<String> typeCmb = new ComboBoxEx<>(true); // 控件类型下拉数据
	/**
	 * Backing list for typeCmb, filled once by initTypeItemList before setItems is called.
	 */
	private ObservableList<BaseComboItem<String>> items = FXCollections.observableArrayList();

	/**
	 * Parent design component: its type chooses the type list, and its site supplies existing
	 * keys, the binding panes' site and the listener notified on confirm.
	 */
	BaseDesignComponent2 component = null;
	/**
	 * When true, key and caption are generated and stay editable; when false, they are taken from
	 * the selected item's text and locked.
	 */
	boolean isNew = true;
	/**
	 * Passed unchanged to fireComponentNew; nothing else in this class reads it.
	 */
	private Object context = null;

	private GridPane contentPane = new GridPane();
	private StackPane expandPane = new StackPane();
	/**
	 * Both panes are built in the constructor before the listeners are wired, because every
	 * listener dereferences them.
	 */
	TableKeySetPane gridBindingTablePane = null;
	BindingGridKeySetPane subDetaiBindingGridPane = null;

	public NewComponentDialog2(BaseDesignComponent2 component, Object context, boolean isNew) {
		Window window = Utils.getWindow(null);
		this.initOwner(window);
		this.setTitle(StringTable.getString("Form", "NewComponent"));
		// The "NewComponent" title is always set first and is then replaced when isNew is false.
		if (!isNew) {
			this.setTitle(StringTable.getString("Form", "AddComponent"));
		}
		this.isNew = isNew;
		this.component = component;
		this.context = context;
		
		contentPane.setHgap(6);
		contentPane.setVgap(18);
		contentPane.setPadding(new Insets(10, 10, 20, 10));
		// The first column is fixed at 50 pixels (min, preferred and max) for the labels; the
		// second has no limits, so the Hgrow fields take the extra width.
		ColumnConstraints column1 = new ColumnConstraints(50, 50, 50);
		ColumnConstraints column2 = new ColumnConstraints();
		contentPane.getColumnConstraints().addAll(new ColumnConstraints[] { column1, column2 });

		// Must run before setItems so the combo starts with the complete list.
		initTypeItemList(component.getComponentType());

		typeCmb.setItems(items);
		typeCmb.setPrefWidth(380);
		typeCmb.setMaxWidth(Double.MAX_VALUE);

		contentPane.add(new Label(StringTable.getString("General", "Type")), 0, 0);
		contentPane.add(typeCmb, 1, 0);
		GridPane.setHgrow(typeCmb, Priority.ALWAYS);

		contentPane.add(new Label(StringTable.getString("General", "Key")), 0, 1);
		contentPane.add(keyText, 1, 1);
		GridPane.setHgrow(keyText, Priority.ALWAYS);

		contentPane.add(new Label(StringTable.getString("General", "Caption")), 0, 2);
		contentPane.add(captionText, 1, 2);
		GridPane.setHgrow(captionText, Priority.ALWAYS);

		// 子从表Grid绑定关联表
		subDetaiBindingGridPane = new BindingGridKeySetPane(component.getSite());

		// 绑定表key关联
		gridBindingTablePane = new TableKeySetPane(this, component.getSite());
		gridBindingTablePane.setPadding(new Insets(0));
		gridBindingTablePane.setVisible(false);
		
		subDetaiBindingGridPane.setVisible(false);

		// 扩展pane
		expandPane.getChildren().addAll(gridBindingTablePane, subDetaiBindingGridPane);
		// Both panes share one StackPane cell spanning both columns of row 3; the visibility set
		// by the type listener decides which one is seen.
		contentPane.add(expandPane, 0, 3, 2, 1);

		// Buttons are added here, before lookupButton is used below, since the lookup finds only
		// buttons already on the pane.
		getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);
		
		Button okButton = (Button) getDialogPane().lookupButton(ButtonType.OK);
		// Selecting a type does not touch this button directly; it writes keyText, whose listener
		// then re-evaluates the button.
		okButton.setDisable(true); // 禁用okbutton
		getDialogPane().setContent(contentPane);
		getDialogPane().autosize();
		this.setResizable(true);

		// Registered only after every control exists, since each handler reaches into typeCmb,
		// keyText and the binding panes.
		cmbEventHandler();
		controlEventHandler();
		// Deferred to a later run of the FX thread so the focus request happens after the
		// constructor returns.
		Platform.runLater(new Runnable() {
			@Override
			public void run() {
				typeCmb.requestFocus();
			}
		});
		// Only OK gets a handler, so nothing is reported when the dialog is cancelled.
		getConfirmBtn().setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent event) {
				confirmHandler();
			}
		});
		this.getDialogPane().setStyle("-fx-font-family: 'Microsoft YaHei';-fx-font-size: 12");
	}

	// NewComponentDialog/AddComponentDialog确认事件
	void confirmHandler() {
		// Every listener path that enables OK requires a selected type, so type is expected to be
		// non-null here.
		BaseComboItem<String> type = getTypeCmbValue();
		String key = getKey();
		String caption = getCaption();

		// The item's value is the type key, for example "Grid", which is turned into the numeric
		// control type.
		String typeKey = (type.getValue()).toString();
		int controlType = ControlType.parse(typeKey);
		String tableKey = null;
		String tableCaption = null;
		boolean isNewTable = false;

		// 如果是Grid类控件, 返回grid所绑定表格的信息
		if (Arrays.asList(NewComponentFactory.IsListControl).contains(controlType)) {
			// Table fields are read only for types in NewComponentFactory.IsListControl; for other
			// types tableKey and tableCaption stay null.
			tableKey = gridBindingTablePane.getTxtKey().getText();
			tableCaption = gridBindingTablePane.getTxtCaption().getText();
			String selected = gridBindingTablePane.getTableCmb().getSelectedItem().getValue();
			// A table combo value of "new" is reported as isNewTable = true; any other selection
			// leaves it false.
			if (selected.equals("new")) {
				isNewTable = true;
			}
		}

		// Empty string, not null, is passed for every type except 247.
		String bindingGridKey = "";
		// 如果是子从表
		if (controlType == 247) {
			bindingGridKey = subDetaiBindingGridPane.getGridKey();
		}

		// All gathered values go to the site's listener in one call; this dialog does not build
		// the component itself.
		IDesignFormListener2 listener = component.getSite().getListener();
		listener.fireComponentNew(component, controlType, key, caption, context, tableKey, tableCaption, bindingGridKey,
				isNewTable);
	}

	// 控件类型下拉框事件设置
	private void cmbEventHandler() {

		// Runs on each new selection; a null selection, as when the selection is cleared, is
		// ignored.
		typeCmb.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<BaseComboItem<String>>() {
			@Override
			public void changed(ObservableValue<? extends BaseComboItem<String>> observable,
					BaseComboItem<String> oldValue, BaseComboItem<String> newValue) {
				if (newValue == null) {
					return;
				} else {
					// 新建组件, 自动填好Key/Caption
					if (isNew) {
						// key值
						String key = UniqueKeyUtil.getKey(component.getSite().getKeys(),
								newValue.getValue().toString());
						// Key and caption both get the same key, made unique against the site's
						// existing keys from the type value; setting keyText fires the keyText
						// listener that updates OK.
						keyText.setText(key);
						// caption值
						captionText.setText(key);

					} else {
						// key不可编辑
						keyText.setEditable(false);
						captionText.setEditable(false);

						// The item text is split at "-": a text of "Cap-Key" gives key "Key" and
						// caption "Cap".
						keyText.setText(newValue.getText().split("-")[1]);
						captionText.setText(newValue.getText().split("-")[0]);
					}

					int componentType = component.getComponentType();
					// 如果父控件是Panel类、类型为-1或子从表
					if (component.isPanel() || componentType == -1 || componentType == 247) {
						// Binding panes are considered only when the parent is a panel or has type
						// -1 or 247; for any other parent both panes keep their current
						// visibility.
						int newComponentType = ControlType.parse(newValue.getValue());
						boolean isList = Arrays.asList(NewComponentFactory.IsListControl).contains(newComponentType);
						// Both panes are hidden first so that switching types never leaves a stale
						// pane showing.
						gridBindingTablePane.setVisible(false);
						subDetaiBindingGridPane.setVisible(false);

						if (isList) {
							// 列表类控件需要设置绑定的key和表
							gridBindingTablePane.setVisible(true);
						} else if (newValue.getValue().equals("SubDetail")) {
							// Chosen by the literal "SubDetail" value, not by the parsed control
							// type.
							subDetaiBindingGridPane.setVisible(true);
						}
					}
				}
			}
		});
	}

	// 控件key选择后的事件设置
	private void controlEventHandler() {
		// 关联表Key变化时更新确定按钮状态
		gridBindingTablePane.getTxtKey().textProperty().addListener(new ChangeListener<String>() {
			// Enables OK only when the table key, the component key and a selected type are all
			// non-empty; it does not repeat the list and table-index test of the keyText listener.
			public void changed(ObservableValue<? extends String> observableValue, String oldValue, String newValue) {
				String key = newValue;
				BaseComboItem<String> typeItem = typeCmb.getSelectionModel()
						.getSelectedItem();

				if (key == null || key.isEmpty() || keyText.getText() == null || keyText.getText().isEmpty()
						|| typeItem == null) {
					((Button) getDialogPane().lookupButton(ButtonType.OK)).setDisable(true);
				} else {
					((Button) getDialogPane().lookupButton(ButtonType.OK)).setDisable(false);
				}
			}
		});

		// 如果控件是Grid, 需要选择绑定的表
		keyText.textProperty().addListener(new ChangeListener<String>() {
			public void changed(ObservableValue<? extends String> observableValue, String oldValue, String newValue) {
				String key = newValue;
				BaseComboItem<String> typeItem = typeCmb.getSelectionModel()
						.getSelectedItem();

				// key 和type 非空
				// 是列表类控件, 有数据源且新建表Key为空时禁用
				boolean isDisable = false;

				int componentType = component.getComponentType();
				// 如果父控件是Panel类、类型为-1或子从表
				if (typeItem != null
						&& (component.isPanel() || componentType == -1 || componentType == 247)) {
					String itemKey = typeItem.getValue();
					boolean isList = Arrays.asList(NewComponentFactory.IsListControl).contains(ControlType.parse(itemKey));
					// 新建表Key为空
					boolean isNullKeyTxt = gridBindingTablePane.getTxtKey().getText().isEmpty()
							|| gridBindingTablePane.getTxtKey().getText() == null;
					// The table combo's last index is treated specially. For example, with 3
					// entries and index 2 selected, isNoSoureTable is true, so an empty table key
					// does not disable OK.
					int tableCount = gridBindingTablePane.getTableCmb().getItems().size();
					boolean isNoSoureTable = gridBindingTablePane.getTableCmb().getSelectionModel()
							.getSelectedIndex() == tableCount - 1;
					// Disables only when a list type is chosen, a table other than the last is
					// selected and the table key is empty; with index 0 of 3 and an empty key the
					// result is disabled.
					isDisable = (isList && !isNoSoureTable) && isNullKeyTxt;
				}
				// Any one of these keeps OK disabled: an empty key, no selected type, or the
				// list/table rule above.
				if (key == null || key.isEmpty() || typeItem == null || isDisable) {
					((Button) getDialogPane().lookupButton(ButtonType.OK)).setDisable(true);
				} else {
					((Button) getDialogPane().lookupButton(ButtonType.OK)).setDisable(false);
				}
			}
		});

		// 获取comboBox中输入的值是否能为确定按钮赋值
		typeCmb.getEditor().textProperty().addListener(new ChangeListener<String>() {
			// Only typed text that parses to a list control type changes the button; other text
			// leaves it as it is. The check itself uses the selected item, not the typed text.
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				String key = keyText.getText();
				BaseComboItem<String> typeItem = typeCmb.getSelectionModel()
						.getSelectedItem();

				// 输入值为列表类控件时, 根据key和类型决定按钮可用性
				if (Arrays.asList(NewComponentFactory.IsListControl).contains(ControlType.parse(newValue))) {
					if (key == null || key.isEmpty() || typeItem == null) {
						((Button) getDialogPane().lookupButton(ButtonType.OK)).setDisable(true);
					} else {
						((Button) getDialogPane().lookupButton(ButtonType.OK)).setDisable(false);
					}
				}
			}
		});
	}

	/**
	 * The first argument is the type key read back later with getValue; the second is the shown
	 * text, built as the key, a space and the localized name.
	 */
	private static BaseComboItem<String> addItem(String key, String caption) {
		return new BaseComboItem<String>(key, caption);
	}

	/**
	 * Returns null when nothing is selected.
	 */
	public BaseComboItem<String> getTypeCmbValue() {
		return typeCmb.getSelectionModel().getSelectedItem();
	}

	public String getKey() {
		return keyText.getText();
	}

	public String getCaption() {
		return captionText.getText();
	}

	/**
	 * Looked up from the dialog pane on each call; this is the same OK button that the listeners
	 * enable and disable.
	 */
	public Button getConfirmBtn() {
		return (Button) getDialogPane().lookupButton(ButtonType.OK);
	}

	/**
	 * Parent type 247 gets the layout panels plus Grid, 40000 gets the short navigation list, and
	 * any other value gets the full panel list.
	 */
	private void initTypeItemList(int parentType) {
		// parentType:组件的父类型
		if (parentType == 247) {
			setSubDetailComponentTypeList();
		}
		else if (parentType == 40000) {
			setNavigationBarList();
		}
		else {
			setPanelComponentTypeList();
		}
	}

	// 设置组件类型的下拉数据
	private void setPanelComponentTypeList() {

		// This builder clears first; the other two append without clearing and rely on items being
		// empty when the constructor calls them once.
		items.clear();
		items.add(addItem("Dict", "Dict " + StringTable.getString("Form", "Dict")));
		items.add(addItem("NumberEditor", "NumberEditor " + StringTable.getString("Form", "NumberEditor")));
		items.add(addItem("TextEditor", "TextEditor " + StringTable.getString("Form", "TextEditor")));
		items.add(addItem("ComboBox", "ComboBox " + StringTable.getString("Form", "ComboBox")));
		items.add(addItem("DatePicker", "DatePicker " + StringTable.getString("Form", "DatePicker")));
		items.add(addItem("Button", "Button " + StringTable.getString("Form", "Button")));
		items.add(addItem("HyperLink", "HyperLink " + StringTable.getString("Form", "HyperLink")));
		items.add(addItem("UTCDatePicker", "UTCDatePicker " + StringTable.getString("Form", "UTCDatePicker")));
		items.add(addItem("ToolBar", "ToolBar " + StringTable.getString("Form", "ToolBar")));
		items.add(addItem("Grid", "Grid " + StringTable.getString("Form", "Grid")));
		items.add(addItem("ListView", "ListView " + StringTable.getString("Form", "ListView")));
		items.add(addItem("TiledList", "TiledList " + StringTable.getString("Form", "TiledList")));
		items.add(addItem("Gallery", "Gallery " + StringTable.getString("Form", "Gallery")));
		items.add(addItem("WaterFall", "WaterFall " + StringTable.getString("Form", "WaterFall")));
		items.add(addItem("Rotator", "Rotator " + StringTable.getString("Form", "Rotator")));
		items.add(addItem("RotatorList", "RotatorList " + StringTable.getString("Form", "RotatorList")));
		items.add(addItem("WizardList", "WizardList " + StringTable.getString("Form", "WizardList")));
		items.add(addItem("Label", "Label " + StringTable.getString("Form", "Label")));
		items.add(addItem("Embed", "Embed " + StringTable.getString("Form", "Embed")));
		items.add(addItem("RadioButton", "RadioButton " + StringTable.getString("Form", "RadioButton")));
		items.add(addItem("CheckBox", "CheckBox " + StringTable.getString("Form", "CheckBox")));
		items.add(addItem("CheckListBox", "CheckListBox " + StringTable.getString("Form", "CheckListBox")));
		items.add(addItem("Image", "Image " + StringTable.getString("Form", "Picture")));
		items.add(addItem("Icon", "Icon " + StringTable.getString("Form", "Icon")));
		items.add(addItem("ImageButton", "ImageButton " + StringTable.getString("Form", "ImageButton")));
		items.add(addItem("TextArea", "TextArea " + StringTable.getString("Form", "TextArea")));
		items.add(addItem("PasswordEditor", "PasswordEditor " + StringTable.getString("Form", "PasswordEditor")));
		items.add(addItem("RichEditor", "RichEditor " + StringTable.getString("Form", "RichEditor")));
		items.add(addItem("DynamicDict", "DynamicDict " + StringTable.getString("Form", "DynamicDict")));
		items.add(addItem("DictView", "DictView " + StringTable.getString("Form", "DictView")));
		items.add(addItem("Separator", "Separator " + StringTable.getString("Form", "Separator")));
		items.add(addItem("TextButton", "TextButton " + StringTable.getString("Form", "TextButton")));
		items.add(addItem("DropdownButton", "DropdownButton " + StringTable.getString("Form", "DropdownButton")));
		items.add(addItem("SplitButton", "SplitButton " + StringTable.getString("Form", "SplitButton")));
		items.add(addItem("Chart", "Chart " + StringTable.getString("Form", "Chart")));
		items.add(addItem("BPMGraph", "BPMGraph " + StringTable.getString("Form", "BPMGraph")));

		// Layout panel entries; the same ten appear in the list built for parent type 247.
		items.add(addItem("GridLayoutPanel", "GridLayoutPanel " + StringTable.getString("Form", "GridLayoutPanel")));
		items.add(
				addItem("ColumnLayoutPanel", "ColumnLayoutPanel " + StringTable.getString("Form", "ColumnLayoutPanel")));
		items.add(addItem("TabPanel", "TabPanel " + StringTable.getString("Form", "TabPanel")));
		items.add(addItem("WizardPanel", "WizardPanel " + StringTable.getString("Form", "WizardPanel")));
		items.add(addItem("SplitPanel", "SplitPanel " + StringTable.getString("Form", "SplitPanel")));
		items.add(addItem("BorderLayoutPanel", "BorderLayoutPanel " + StringTable.getString("Form", "BorderLayoutPanel")));
		items.add(addItem("FlexFlowLayoutPanel", "FlexFlowLayoutPanel " + StringTable.getString("Form", "FlexFlowLayoutPanel")));
		items.add(addItem("FlowLayoutPanel", "FlowLayoutPanel " + StringTable.getString("Form", "FlowLayoutPanel")));
		items.add(addItem("FluidTableLayoutPanel", "FluidTableLayoutPanel " + StringTable.getString("Form", "FluidTableLayoutPanel")));
		items.add(addItem("LinearLayoutPanel", "LinearLayoutPanel " + StringTable.getString("Form", "LinearLayoutPanel")));

		// This "SubDetail" value is the string the type listener tests to show
		// subDetaiBindingGridPane.
		items.add(addItem("SubDetail", "SubDetail " + StringTable.getString("Form", "SubDetail")));
		items.add(addItem("SubForm", "SubForm " + StringTable.getString("Form", "SubForm")));
		items.add(addItem("Map", "Map " + StringTable.getString("Form", "Map")));
		items.add(addItem("Container", "Container " + StringTable.getString("Form", "Container")));
		items.add(addItem("Attachment", "Attachment " + StringTable.getString("Form", "Attachment")));
		items.add(addItem("StepEditor", "StepEditor " + StringTable.getString("Form", "StepEditor")));
		items.add(addItem("WebBrowser", "WebBrowser " + StringTable.getString("Form", "WebBrowser")));

		items.add(addItem("TabGroup", "TabGroup " + StringTable.getString("Form", "TabGroup")));
		items.add(addItem("SegmentedControl", "SegmentedControl " + StringTable.getString("Form", "SegmentedControl")));
		items.add(addItem("TableView", "TableView " + StringTable.getString("Form", "TableView")));
		items.add(addItem("NavigationList", "NavigationList " + StringTable.getString("Form", "NavigationList")));
		items.add(addItem("RefreshControl", "RefreshControl " + StringTable.getString("Form", "RefreshControl")));
		items.add(addItem("FlatCanvas", "FlatCanvas " + StringTable.getString("Form", "FlatCanvas")));

	}

	// 初始化下拉框
	private void setSubDetailComponentTypeList() {

		// Eleven entries: the ten layout panels followed by Grid.
		items.add(addItem("GridLayoutPanel", "GridLayoutPanel " + StringTable.getString("Form", "GridLayoutPanel")));
		items.add(
				addItem("ColumnLayoutPanel", "ColumnLayoutPanel " + StringTable.getString("Form", "ColumnLayoutPanel")));
		items.add(addItem("TabPanel", "TabPanel " + StringTable.getString("Form", "TabPanel")));
		items.add(addItem("WizardPanel", "WizardPanel " + StringTable.getString("Form", "WizardPanel")));
		items.add(addItem("SplitPanel", "SplitPanel " + StringTable.getString("Form", "SplitPanel")));
		items.add(addItem("BorderLayoutPanel", "BorderLayoutPanel " + StringTable.getString("Form", "BorderLayoutPanel")));
		items.add(addItem("FlexFlowLayoutPanel", "FlexFlowLayoutPanel " + StringTable.getString("Form", "FlexFlowLayoutPanel")));
		items.add(addItem("FlowLayoutPanel", "FlowLayoutPanel " + StringTable.getString("Form", "FlowLayoutPanel")));
		items.add(addItem("FluidTableLayoutPanel", "FluidTableLayoutPanel " + StringTable.getString("Form", "FluidTableLayoutPanel")));
		items.add(addItem("LinearLayoutPanel", "LinearLayoutPanel " + StringTable.getString("Form", "LinearLayoutPanel")));
		items.add(addItem("Grid", "Grid " + StringTable.getString("Form", "Grid")));
	}

	/**
	 * Seventeen entries, appended to items without clearing.
	 */
	private void setNavigationBarList() {
		items.add(addItem("LinearLayoutPanel", "LinearLayoutPanel " + StringTable.getString("Form", "LinearLayoutPanel")));
		items.add(addItem("GridLayoutPanel", "GridLayoutPanel " + StringTable.getString("Form", "GridLayoutPanel")));
		items.add(addItem("Label", "Label " + StringTable.getString("Form", "Label")));
		items.add(addItem("TextArea", "TextArea " + StringTable.getString("Form", "TextArea")));
		items.add(addItem("TextEditor", "TextEditor " + StringTable.getString("Form", "TextEditor")));
		items.add(addItem("ComboBox", "ComboBox " + StringTable.getString("Form", "ComboBox")));
		items.add(addItem("CheckBox", "CheckBox " + StringTable.getString("Form", "CheckBox")));
		items.add(addItem("CheckListBox", "CheckListBox " + StringTable.getString("Form", "CheckListBox")));
		items.add(addItem("NumberEditor", "NumberEditor " + StringTable.getString("Form", "NumberEditor")));
		items.add(addItem("PasswordEditor", "PasswordEditor " + StringTable.getString("Form", "PasswordEditor")));
		items.add(addItem("Button", "Button " + StringTable.getString("Form", "Button")));
		items.add(addItem("HyperLink", "HyperLink " + StringTable.getString("Form", "HyperLink")));
		items.add(addItem("Image", "Image " + StringTable.getString("Form", "Image")));
		items.add(addItem("Dict", "Dict " + StringTable.getString("Form", "Dict")));
		items.add(addItem("DatePicker", "DatePicker " + StringTable.getString("Form", "DatePicker")));
		items.add(addItem("SegmentedControl", "SegmentedControl " + StringTable.getString("Form", "SegmentedControl")));
		items.add(addItem("TabGroup", "TabGroup " + StringTable.getString("Form", "TabGroup")));

	}
}
