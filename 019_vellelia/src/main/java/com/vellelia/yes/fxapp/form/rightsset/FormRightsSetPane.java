/*
 * Shows a list of forms on the left and, on the right, the rights data pane for the form selected
 * in that list. The list is filled once from JSON objects with key and caption fields. Choosing a
 * row asks the data pane to show that form's rights for the type and oid last passed to loadData.
 * loadData stores that pair and refreshes the current form, and saveRights writes the current
 * form's rights back through the same data pane.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yigo.tools.ve.VE;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableColumn.CellDataFeatures;
import javafx.util.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormRightsSetPane extends SplitPane implements IRightsSetPane {
	private VE ve = null;
	TableViewExt<FormEntry> formList = new TableViewExt<FormEntry>();
	private FormRightsDataPane formData = null;
	private String type;
	private long oid;

	public FormRightsSetPane(VE ve, JSONArray formListData) {
		this.ve = ve;
		init(formListData);
	}

	private void init(JSONArray formListData) {
		TableColumn<FormEntry, String> name = new TableColumn<FormEntry, String>(StringTable.getString(ve.getEnv(), "", "Name"));
		name.setId("caption");
		TableColumn<FormEntry, String> key = new TableColumn<FormEntry, String>(StringTable.getString(ve.getEnv(), "", "Key"));
		key.setId("key");
		// One factory serves both columns and picks the field by column id: the column whose id is
		// key shows the form key, and any other column shows the caption.
		Callback<CellDataFeatures<FormEntry, String>, ObservableValue<String>> callBack = new Callback<CellDataFeatures<FormEntry, String>, ObservableValue<String>>() {
			@Override
			public ObservableValue<String> call(CellDataFeatures<FormEntry, String> param) {
				FormEntry data = param.getValue();
				if (data == null) {
					return new ReadOnlyStringWrapper("");
				}
				String key = param.getTableColumn().getId();
				if (key.equals("key")) {
					return new ReadOnlyStringWrapper(data.getKey());
				} else {
					return new ReadOnlyStringWrapper(data.getCaption());
				}
			}
		};
		name.setCellValueFactory(callBack);
		key.setCellValueFactory(callBack);
		formList.addColumn(name);
		formList.addColumn(key);
		for (int i = 0; i < formListData.length(); i++) {
			JSONObject json = formListData.getJSONObject(i);
			// optString yields an empty string rather than failing when a field is absent.
			String formKey = json.optString("key");
			String caption = json.optString("caption");
			formList.addData(new FormEntry(formKey, caption));
		}
		
		formData = new FormRightsDataPane(ve);
		this.getItems().addAll(formList, formData.toPane());
		setDividerPositions(new double[] { 0.32, 0.68 });
		formList.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<FormEntry>() {
			@Override
			public void changed(ObservableValue<? extends FormEntry> observable, FormEntry oldValue, FormEntry newValue) {
				// Reselecting a row with the same key does nothing, and clearing the selection
				// leaves the data pane as it was; errors from loading are printed, not rethrown.
				if (newValue != null && oldValue != null) {
					if (newValue.getKey().equals(oldValue.getKey())){
						return;
					}
					try {
						showData(newValue.getKey());
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}else{
					if (newValue != null){
						try {
							showData(newValue.getKey());
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}					
				}
			}
		});
	}

	public void showData(String formKey) throws Throwable {	
		formData.showData(formKey, type, oid);
	}

	/**
	 * Until this runs, type is null and oid is 0, so showData calls made on selection before then
	 * pass those values.
	 */
	public void loadData(String type, long oid) throws Throwable {	
		this.type = type;
		this.oid = oid;
		reLoadData();
	}

	@Override
	public void setEnable(boolean b) {
		// The list is disabled while editing is enabled, so the form being edited cannot change
		// partway through an edit.
		formData.setEnable(b);
		formList.setDisable(b);
	}

	@Override
	public void reLoadData() throws Throwable {
		FormEntry formEntry = formList.getSelectionModel().getSelectedItem();
		if (formEntry != null){
			String formKey = formList.getSelectionModel().getSelectedItem().getKey();
			formData.showData(formKey, type, oid);
		}

	}

	@Override
	public void saveRights() throws Throwable {
		// Expects a selected row; getSelectedItem returns null when none is selected.
		String formKey = formList.getSelectionModel().getSelectedItem().getKey();
		formData.saveRights(formKey, type, oid);
	}

}
