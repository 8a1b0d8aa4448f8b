/*
 * Binds the pre-load process list of a MetaDataObject to the process grid inherited from
 * AbstractProcessDesignAspect. getMetaProcesses reads the list from the current meta object, and
 * save writes the grid rows back as a new MetaPreLoadProcess.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaPreLoadProcess;
import com.vellelia.yigo.meta.dataobject.MetaProcess;

public class PreLoadProcessDesignAspect extends AbstractProcessDesignAspect {
	private MetaPreLoadProcess preLoadProcessForSave = null;

	public PreLoadProcessDesignAspect(IPlugin editor,IAspect aspect) {
		super(editor,aspect);
	}
	
	@Override
	public GenericNoKeyCollection<MetaProcess> getMetaProcesses() {
		// The raw cast returns the specific list as a generic MetaProcess collection. The result
		// is null when there is no meta object or no list.
		return (GenericNoKeyCollection) getPreLoadProcess();
	}

	/**
	 * When expanded, the selected row goes to saveProperty before the rows are read. A new list is
	 * then built from the rows' user data in grid order. With zero rows, null is set, which
	 * removes the data object's pre-load process.
	 */
	public void save(AbstractMetaObject dataobject) {
		if(this.isExpanded()){
			EnGridRow row = processGrid.getSelectionModel().getSelectionRow();
			saveProperty(row);
		}
		MetaPreLoadProcess metaPreLoadProcess = null;
		if(processGrid.getModel().getRowCount()>0){
			metaPreLoadProcess = new MetaPreLoadProcess();
			for(int i=0;i<processGrid.getModel().getRowCount();i++){
				metaPreLoadProcess.add((MetaProcess)processGrid.getModel().getRow(i).getUserData());
			}
		}
		((MetaDataObject)dataobject).setPreLoadProcess(metaPreLoadProcess);
	}

	@Override
	public String getTitle() {
		return  StringTable.getString("DataObject","PreLoadProcess");
	}
	
 	/**
 	 * Returns null when getMetaObject yields none or the data object has no pre-load process.
 	 */
 	private MetaPreLoadProcess getPreLoadProcess(){
    	MetaPreLoadProcess preLoadProcess= null;
		MetaDataObject dataObject = getMetaObject();
		if(dataObject!=null){
			preLoadProcess=dataObject.getPreLoadProcess();
		}
		return preLoadProcess;
    }
}
