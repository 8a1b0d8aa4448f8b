/*
 * Shows a two-column table of dictionaries (name and key) on the left of a split pane and a
 * DictRightsDataPane on the right that shows and saves rights for the selected dictionary. The
 * table rows are built once from a JSON array of objects with key and caption strings. loadData
 * records the subject type and id. Every later display or save passes the selected dictionary key,
 * together with that pair, to the data pane. Until loadData runs, those calls carry a null type
 * and an id of 0.
 */
package com.vellelia.yes.fxapp.form.rightsset;

import com.vellelia.yes.fxapp.i18n.StringTable;
import com.vellelia.yigo.tools.ve.VE;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.ReadOnlyStringWrapper;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TableColumn;
import javafx.util.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

public class DictRightsSetPane extends SplitPane implements IRightsSetPane{
	private boolean editable = true;
	private VE ve = null;

	private TableViewExt<DictEntry> dictList = new TableViewExt<DictEntry>();
	private DictRightsDataPane dictData = null;

	public DictRightsSetPane(VE ve, JSONArray dictListData){
		this.ve = ve;
		init(dictListData);
	}
	
	private void init(JSONArray dictListData){
		TableColumn<DictEntry, String> name = new TableColumn<DictEntry, String>(StringTable.getString(ve.getEnv(), "", "Name"));
		name.setId("caption");
		TableColumn<DictEntry, String> key = new TableColumn<DictEntry, String>(StringTable.getString(ve.getEnv(), "", "Key"));
		key.setId("key");
		
		// The column id decides whether the key or the caption is shown
		Callback < TableColumn.CellDataFeatures<DictEntry, String>, ObservableValue<String> > callBack = new Callback <TableColumn.CellDataFeatures<DictEntry, String>, ObservableValue<String>>() {
			@Override
			public ObservableValue<String> call(TableColumn.CellDataFeatures<DictEntry, String> param) {
				DictEntry data = param.getValue();
				if(data == null){
					return new ReadOnlyStringWrapper("");
				}
				String key = param.getTableColumn().getId();
	            if (key.equals("key")) {
	                return new ReadOnlyStringWrapper(data.getKey());
	            }else{
	            	return new ReadOnlyStringWrapper(data.getCaption());
	            }
			}
		};
		
		name.setCellValueFactory(callBack);
		key.setCellValueFactory(callBack);
		
		dictList.addColumn(name);
		dictList.addColumn(key);
		
		// Each element must hold both key and caption; org.json's getString throws if either is
		// missing, so one bad entry stops construction.
		for(int i=0;i<dictListData.length();i++){
			JSONObject json = dictListData.getJSONObject(i);
			String dictKey = json.getString("key");
			String caption = json.getString("caption");
			dictList.addData(new DictEntry(dictKey, caption));
		}
		
		dictData = new DictRightsDataPane(ve);
		
		super.getItems().addAll(dictList, dictData.toPane());
		// With the default horizontal orientation, the first divider gives the dictionary table
		// about the left 32% of the width.
		super.setDividerPositions(0.32, 0.68);
		
		// Selecting a row shows that dictionary's rights. Moving to a row with the same key as the
		// previous one does nothing, and a cleared selection leaves the data pane as it was.
		// Errors are printed rather than rethrown because the listener cannot throw the Throwable
		// that showData declares.
		dictList.getSelectionModel().selectedItemProperty().addListener(new ChangeListener<DictEntry>(){
			@Override
			public void changed(ObservableValue<? extends DictEntry> observable, DictEntry oldValue, DictEntry newValue) {
				if (newValue != null && oldValue != null) {
					if(newValue.getKey().equals(oldValue.getKey())){
						return;
					}else{
						try {
							
							showData(newValue.getKey());
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}else if(newValue != null){
					try {
						showData(newValue.getKey());
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	
	void showData(String itemKey) throws Throwable{
		dictData.showData(itemKey, type, oid);
	}
	
	private List<Long> exclude = new ArrayList<Long>();
	private long oid;
	private String type;
	
	public void loadData(String type, long oid) throws Throwable{
		this.type = type;
		this.oid  = oid;		
		reLoadData();
	}
	
	@Override
	public void setEnable(boolean b){
		dictData.setEnable(b);
		dictList.setDisable(b);
	}

	@Override
	public void reLoadData() throws Throwable {
		// Redisplays the currently selected dictionary with the stored type and id; with no
		// selection nothing is refreshed.
		DictEntry dictEntry = dictList.getSelectionModel().getSelectedItem();
		if(dictEntry != null){
			String itemKey = dictEntry.getKey();
			dictData.showData(itemKey, type, oid);
		}		
	}

	@Override
	public void saveRights() throws Throwable {
		String itemKey = dictList.getSelectionModel().getSelectedItem().getKey();
		dictData.saveRights(itemKey, type, oid);
	}
}
