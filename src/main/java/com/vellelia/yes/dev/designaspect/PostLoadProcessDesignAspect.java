/*
 * Binds the post-load process list of a MetaDataObject to the process grid inherited from
 * AbstractProcessDesignAspect. getMetaProcesses reads the list from the current meta object, and
 * save writes the grid rows back as a new MetaPostLoadProcess.
 */
package com.vellelia.yes.dev.designaspect;

import com.vellelia.yes.design.basis.plugin.IAspect;
import com.vellelia.yes.design.basis.plugin.IPlugin;
import com.vellelia.yes.dev.i18n.StringTable;
import com.vellelia.yes.fxwd.engrid.model.EnGridRow;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.GenericNoKeyCollection;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaPostLoadProcess;
import com.vellelia.yigo.meta.dataobject.MetaProcess;

public class PostLoadProcessDesignAspect extends AbstractProcessDesignAspect {

	public PostLoadProcessDesignAspect(IPlugin editor,IAspect aspect) {
		super(editor,aspect);
	}
	
	@Override
	public GenericNoKeyCollection<MetaProcess> getMetaProcesses() {
		// The raw cast returns the specific list as a generic MetaProcess collection. The result
		// is null when there is no meta object or no list.
		return (GenericNoKeyCollection) getPostLoadProcess();
	}

	/**
	 * When expanded, the selected row goes to saveProperty before the rows are read. A new list is
	 * then built from the rows' user data in grid order. With zero rows, null is set, which
	 * removes the data object's post-load process.
	 */
	public void save(AbstractMetaObject dataobject) {
		if(this.isExpanded()){
			EnGridRow row = processGrid.getSelectionModel().getSelectionRow();
			saveProperty(row);
		}
		MetaPostLoadProcess metaPostLoadProcess = null;
		if(processGrid.getModel().getRowCount()>0){
			metaPostLoadProcess = new MetaPostLoadProcess();
			for(int i=0;i<processGrid.getModel().getRowCount();i++){
				metaPostLoadProcess.add((MetaProcess)processGrid.getModel().getRow(i).getUserData());
			}
		}
		((MetaDataObject)dataobject).setPostLoadProcess(metaPostLoadProcess);
	}

	@Override
	public String getTitle() {
		return  StringTable.getString("DataObject","PostLoadProcess");
	}
	
    /**
     * Returns null when getMetaObject yields none or the data object has no post-load process.
     */
    private MetaPostLoadProcess getPostLoadProcess(){
    	MetaPostLoadProcess postLoadProcess= null;
		MetaDataObject dataObject = getMetaObject();
		if(dataObject!=null){
			postLoadProcess=dataObject.getPostLoadProcess();
		}
		return postLoadProcess;
    }

	public void copy() {
		
	}

	public void cut() {
	
	}

	public void paste() {
	
	}

	public void delete() {
	
	}
}
