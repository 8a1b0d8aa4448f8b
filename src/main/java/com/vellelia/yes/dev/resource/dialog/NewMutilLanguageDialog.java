/*
 * Builds and reads a JavaFX dialog for naming a new multi-language resource from a language, a
 * group and, outside CommonGroup, an object key. The constructor stores the solution path and
 * project, lays out the grid with OK disabled, fills the language and group combos, selects
 * CommonGroup, and only then attaches the listener objects, each of which receives this dialog.
 * The project value does two jobs: it filters the form, data object and process lists, and it
 * decides whether setOKDisable checks the selections at all. After the dialog closes, callers read
 * the chosen values through getKey, getFoldGroup and getType.
 */
package com.vellelia.yes.dev.resource.dialog;

import com.vellelia.yes.design.basis.cache.Cache;
import com.vellelia.yes.design.basis.cache.bpm.CacheProcess;
import com.vellelia.yes.design.basis.cache.bpm.CacheProcessList;
import com.vellelia.yes.design.basis.cache.bpm.CacheSpecProcess;
import com.vellelia.yes.design.basis.cache.component.CacheForm;
import com.vellelia.yes.design.basis.cache.component.CacheFormList;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObject;
import com.vellelia.yes.design.basis.cache.dataobject.CacheDataObjectList;
import com.vellelia.yes.design.basis.global.GlobalSetting;
import com.vellelia.yes.design.basis.prop.editor.util.ComboBoxEx;
import com.vellelia.yes.design.basis.struct.BaseComboItem;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.dev.multiLanguagedesign.tool.I18nFolds;
import com.vellelia.yigo.meta.solution.MetaLang;
import com.vellelia.yigo.meta.solution.MetaLangConfig;

import java.util.Iterator;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;

import org.controlsfx.tools.Utils;

/**
 * 新建多语资源
 */
public class NewMutilLanguageDialog extends Dialog<ButtonType> {

	/**
	 * Dialog for a new multi-language resource: a language type, a group, and, for groups other
	 * than CommonGroup, a form, data object or process whose key prefixes the resource key.
	 */
	private ComboBoxEx<String> typeComboBox = new ComboBoxEx<String>();
	/**
	 * Package-private, unlike the language and group combos, so classes in this package that are
	 * handed the dialog can reach it directly.
	 */
	ComboBoxEx<String> billOjectComboBox = new ComboBoxEx<String>(true);
	private ComboBoxEx<String> foldGroupComboBox = new ComboBoxEx<String>();
	private Label billObjectLable = null;
	private Label foldGroupLabel = null;
	/**
	 * This value is stored as the item value of the first group entry and compared in
	 * setOKDisable, getKey and getFoldGroup.
	 */
	private static String CommonGroup = "CommonGroup";
	/**
	 * The three list builders keep only entries whose project key equals this value, and
	 * setOKDisable checks the selections only when it is non-empty.
	 */
	String project = null;
	String solutionPath = null;

	public NewMutilLanguageDialog(String solutionPath, String project, String title, String resType) {
		initOwner(Utils.getWindow(null));
		setTitle(title);
		this.solutionPath = solutionPath;
		this.project = project;

		// init has to run before the visibility block below, because the two labels that block
		// hides stay null until init creates them.
		init();
		// With resType "i18n" and no project, only the language row stays visible, and
		// setOKDisable then enables OK for any state.
		if (resType.equals("i18n")) {
			if ((project == null) || project.isEmpty()) {
				billOjectComboBox.setVisible(false);
				billObjectLable.setVisible(false);
				foldGroupLabel.setVisible(false);
				foldGroupComboBox.setVisible(false);
			}
		} 
		typeComboBox.setItems(getLangTypeList());
		foldGroupComboBox.setItems(getFoldGroupList());
		// Index 0 is CommonGroup, added first by getFoldGroupList, so the object row is not needed
		// by default.
		foldGroupComboBox.getSelectionModel().select(0);
		// Listeners are attached after the initial group selection, so that selection fires none
		// of them and OK stays disabled.
		eventHandler();
	}

	private void init() {

		GridPane gridPane = new GridPane();
		gridPane.setHgap(10);
		gridPane.setVgap(10);

		// The first column asks for a preferred width of 80; the second has a minimum and
		// preferred width of 200 and a maximum of 300.
		ColumnConstraints column1 = new ColumnConstraints(80);
		ColumnConstraints column2 = new ColumnConstraints(200, 200, 300);

		gridPane.getColumnConstraints().addAll(column1, column2);

		gridPane.add(new Label(StringTable.getString("I18N", "LanguageType")), 0, 0);
		gridPane.add(typeComboBox, 1, 0);

		foldGroupLabel = new Label(StringTable.getString("I18N", "GroupType"));
		gridPane.add(foldGroupLabel, 0, 1);
		gridPane.add(foldGroupComboBox, 1, 1);

		billObjectLable = new Label(StringTable.getString("I18N", "LanguageObject"));
		gridPane.add(billObjectLable, 0, 2);
		gridPane.add(billOjectComboBox, 1, 2);

		this.getDialogPane().getButtonTypes().addAll(ButtonType.OK, ButtonType.CANCEL);

		// setOKDisable is the only place here that enables OK again.
		Button button = (Button) this.getDialogPane().lookupButton(ButtonType.OK);
		button.setDisable(true);

		this.getDialogPane().setContent(gridPane);

		this.setResizable(false);
	}

	private void eventHandler() {
		this.typeComboBox.getSelectionModel().selectedItemProperty()
				.addListener(new MultiLanguageComboOkListener(this));
		this.foldGroupComboBox.getSelectionModel().selectedItemProperty()
				.addListener(new BillObjectTypeListener(this));
		this.billOjectComboBox.getSelectionModel().selectedItemProperty()
				.addListener(new MultiLanguageOkRefreshListener(this));
		// This handler is set on the dialog itself, so it is called whenever the dialog is asked
		// to close.
		this.setOnCloseRequest(new MultiLanguageFileExistsHandler(this));
	}

	// 判断ok按钮是否可点击
	final void setOKDisable() {
		if ((project != null) && !project.isEmpty()) {
			String language = (typeComboBox.getSelectedItem() == null) ? ""
					: typeComboBox.getSelectedItem().getValue();
			String folds = (foldGroupComboBox.getSelectedItem() == null) ? ""
					: foldGroupComboBox.getSelectedItem().getValue();
			String object = (billOjectComboBox.getSelectedItem() == null) ? ""
					: billOjectComboBox.getSelectedItem().getValue();

			// OK is disabled first, then re-enabled only when the required fields are filled, so a
			// cleared choice disables it again.
			getDialogPane().lookupButton(ButtonType.OK).setDisable(true);
			// For example, with language "en" and CommonGroup selected, OK enables even with no
			// object. With any other group and the blank object entry, object is "" and OK stays
			// disabled. With no group selected, folds is "", so the else branch runs and OK also
			// stays disabled.
			if (folds.equals(CommonGroup)) {				
				if (!(language.isEmpty()) && !(folds.isEmpty()))
					getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
			} else {
				if (!(language.isEmpty()) && !(folds.isEmpty()) && !(object.isEmpty()))
					getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
			}		
		} else {
			// Without a project, OK is enabled whatever is or is not selected.
			getDialogPane().lookupButton(ButtonType.OK).setDisable(false);
		}
	}

	/**
	 * 返回模型中的FormKey的列表
	 */
	final ObservableList<BaseComboItem<String>> getFormList() {
		ObservableList<BaseComboItem<String>> list = FXCollections.observableArrayList();

		CacheFormList formList = Cache.getInstance().getFormList();
		// The blank first entry lets the user clear the choice; its empty value counts as no
		// object in setOKDisable.
		list.add(new BaseComboItem<String>("", ""));
		for (int index = 0, size = formList.size(); index < size; index++) {
			CacheForm cacheForm = formList.get(index);

			String key = cacheForm.getKey();
			String projectvalue = cacheForm.getProject().getKey();
			// When project is null, equals returns false for every form, so the list holds only
			// the blank entry.
			if (projectvalue.equals(project)) {
				String caption = cacheForm.getCaption();
				// Only the key becomes the item value that getKey uses as a prefix; the caption
				// appears only in the displayed text.
				String value = key + " " + caption;
				BaseComboItem<String> item = new BaseComboItem<String>(key, value);
				list.add(item);
			}
		}
		return list;
	}

	/**
	 * 返回模型中的DataObjectKey的列表
	 */
	final ObservableList<BaseComboItem<String>> getDataObjectList() {

		ObservableList<BaseComboItem<String>> list = FXCollections.observableArrayList();

		CacheDataObjectList dataObjectList = Cache.getInstance().getDataObjectList();
		list.add(new BaseComboItem<String>("", ""));
		for (int index = 0, size = dataObjectList.size(); index < size; index++) {
			CacheDataObject dataObj = dataObjectList.get(index);

			String key = dataObj.getKey();
			String formKey = dataObj.getFormKey();
			String projectvalue = dataObj.getProject().getKey();
			if (projectvalue.equals(project)) {
				// Data objects that have a form key are skipped; only those without a form are
				// offered.
				if ((formKey == null) || formKey.isEmpty()) {
					String caption = dataObj.getCaption();
					String value = key + " " + caption;
					BaseComboItem<String> item = new BaseComboItem<String>(key, value);
					list.add(item);
				}
			}
		}
		return list;
	}

	/**
	 * 返回模型中的BPMKey的列表
	 */
	final ObservableList<BaseComboItem<String>> getBPMList() {

		ObservableList<BaseComboItem<String>> list = FXCollections.observableArrayList();

		CacheProcessList processList = Cache.getInstance().getProcessList();

		list.add(new BaseComboItem<String>("", ""));
		for (int index = 0, size = processList.size(); index < size; index++) {
			CacheProcess process = processList.get(index);

			String projectvalue = process.getProject().getKey();
			if (projectvalue.equals(project)) {

				// Each spec process under a matching process becomes its own entry, so a process
				// with three versions adds three items.
				for (int listIndex = 0; listIndex < process.size(); listIndex++) {
					CacheSpecProcess specProcess = process.get(listIndex);
					String key = specProcess.getKey();
					String caption = specProcess.getCaption();
					int version = specProcess.getVersion();
					// Version 1 keeps the plain key; later versions get a suffix, so version 3 of
					// "P" becomes "P_V3".
					if (version > 1) {
						key = key + "_V" + version;
					}
					String value = key + " " + caption;
					BaseComboItem<String> item = new BaseComboItem<String>(key, value);
					list.add(item);
				}
			}
		}
		return list;
	}

	/**
	 * 根据选择的情况返回要创建的key
	 */
	public String getKey() {

		String fold = (this.foldGroupComboBox.getSelectedItem() == null) ? ""
				: (this.foldGroupComboBox.getSelectedItem().getValue());
		// For example, CommonGroup with language "en" gives "strings-en", object "F1" in another
		// group gives "F1-en", and a blank object gives "-en". Both branches expect a language to
		// be selected, because the type combo's item is read without a null check.
		if (fold.equals(CommonGroup)) {
			return "strings-" + this.typeComboBox.getSelectedItem().getValue();
		} else {
			String object = (this.billOjectComboBox.getSelectedItem() == null) ? ""
					: this.billOjectComboBox.getSelectedItem().getValue();
			return object + "-" + this.typeComboBox.getSelectedItem().getValue();
		}

	}

	/**
	 * 返回选择的语种Key
	 */
	private ObservableList<BaseComboItem<String>> getLangTypeList() {
		ObservableList<BaseComboItem<String>> list = FXCollections.observableArrayList();
		// The solution path passed to the constructor picks the solution whose language config is
		// listed.
		MetaLangConfig config = GlobalSetting.getMetaFactory().getSolution(solutionPath).getLangConfig();
		// Returning null here leaves the language combo with no items, so OK can never be enabled
		// when a project is set.
		if (config == null) {
			return null;
		}
		Iterator<MetaLang> it = config.iterator();
		while (it.hasNext()) {
			MetaLang langinfo = it.next();
			// The combo shows "description[key]", while the item value is the bare key that
			// getType and getKey return.
			String showStr = langinfo.getDescription() + "[" + langinfo.getKey() + "]";
			list.add(new BaseComboItem<String>(langinfo.getKey(), showStr));
		}
		return list;
	}

	public Button getConfirm() {
		return (Button) this.getDialogPane().lookupButton(ButtonType.OK);
	}

	public ObservableList<BaseComboItem<String>> getFoldGroupList() {
		ObservableList<BaseComboItem<String>> list = FXCollections.observableArrayList();
		// CommonGroup is added first so that it sits at index 0, which the constructor selects as
		// the default.
		list.add(new BaseComboItem<String>(CommonGroup, StringTable.getString("I18N", CommonGroup)));
		I18nFolds[] folds = I18nFolds.values();
		for (I18nFolds fold : folds) {
			// Each I18nFolds value becomes a group; its label key is the enum name plus "Group".
			list.add(new BaseComboItem<String>(fold.toString(), StringTable.getString("I18N", fold.toString() + "Group")));
		}
		return list;
	}

	/**
	 * CommonGroup maps to an empty string, so callers see no subfolder for common strings.
	 */
	public String getFoldGroup() {
		// When no group is selected this gives "", which is not CommonGroup, so that empty string
		// is returned.
		String folds = (foldGroupComboBox.getSelectedItem() == null) ? ""
				: foldGroupComboBox.getSelectedItem().getValue();
		if (folds.equals(CommonGroup))
			return "";
		else
			return folds;
	}

	public String getType() {
		// An empty string, not null, means no language has been chosen.
		if (this.typeComboBox.getSelectedItem() == null) {
			return "";
		}
		return this.typeComboBox.getSelectedItem().getValue();
	}
}
