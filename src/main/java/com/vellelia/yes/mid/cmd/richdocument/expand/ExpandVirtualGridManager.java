/*
 * Hands out expanded grids for the tables of one form's rich document, keeping one ExpandDataModel
 * per table key in a map created on first use. initContext must run before any lookup, because the
 * data tables, services and VE come from that context. A table qualifies only if the document
 * holds its data table and the grid mapped to its key has column expansion. getExpandVirtualGrid
 * drops the cached model first, so each call builds and initializes a new one.
 */
package com.vellelia.yes.mid.cmd.richdocument.expand;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.cmd.richdocument.expand.context.GridExpandColumnContext;
import com.vellelia.yes.mid.cmd.richdocument.expand.data.DocumentExpandDataService;
import com.vellelia.yes.mid.cmd.richdocument.expand.model.ExpandDataModel;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.grid.MetaGrid;
import com.vellelia.yigo.struct.datatable.DataTable;

public class ExpandVirtualGridManager {
    private MetaForm form = null;
    private StringHashMap<ExpandDataModel> expandModels = null;
    private RichDocumentContext richDocumentContext = null;
    
    public ExpandVirtualGridManager(MetaForm _sourceForm){
        this.form = _sourceForm;
    }
    
    public void initContext(RichDocumentContext _richDocumentContext){
        richDocumentContext = _richDocumentContext;
    }

    public ERPVirtualGrid getExpandVirtualGrid(String tableKey) throws Throwable {
        this.resetExpandModel(tableKey);
        ExpandDataModel expandModel = this.getExpandModel(tableKey);
        if(expandModel == null){
            return null;
        }
        return new ERPVirtualGrid(expandModel, this.richDocumentContext.getVE());
    }

    public ExpandDataModel getExpandModel(String tableKey) throws Throwable {
        DataTable dataTable = this.richDocumentContext.getRichDocument().get_impl(tableKey);
        // Returns null when the document has no data table under this key or its grid has no
        // column expansion; otherwise a cached model is reused.
        if(dataTable == null || !isExpandTable(tableKey)){
            return null;
        }
        return getOrCreateExpandModel(tableKey, dataTable);
    }
    
    public boolean isExpandTable(String tableKey) {
        IDLookup lookup = IDLookup.getIDLookup(form);
        String gridKey = lookup.getGridKeyByTableKey(tableKey);
        // A table not mapped to any grid is not an expand table.
        if (StringUtil.isBlankOrNull(gridKey)) {
            return false;
        }
        MetaGrid grid = lookup.getMetaGridByGridKey(gridKey);
        return grid.hasColumnExpand();
    }
    
    /**
     * Both reset forms do nothing before the first model is cached; this one drops every model,
     * the other only the given key.
     */
    public void resetExpandModel(){
        if(this.expandModels != null){
            this.expandModels.clear();
        }
    }
    
    public void resetExpandModel(String tableKey){
        if(this.expandModels != null){
            this.expandModels.remove(tableKey);
        }
    }

    private ExpandDataModel getOrCreateExpandModel(String tableKey, DataTable dataTable) throws Throwable {
        if(this.expandModels == null){
            this.expandModels = new StringHashMap<>();
        }
        ExpandDataModel exPandModel = this.expandModels.get(tableKey);
        if(exPandModel == null){
            GridExpandColumnContext columnContext = this.createColumnContext(tableKey, dataTable);
            // The model is cached under the table key, then initialized with a data service over
            // the current rich document context.
            exPandModel = new ExpandDataModel(columnContext);
            this.expandModels.put(tableKey, exPandModel);
            exPandModel.init(new DocumentExpandDataService(this.richDocumentContext));
        }
        return exPandModel;
    }

    private GridExpandColumnContext createColumnContext(String tableKey, DataTable dataTable) throws Throwable {
        IDLookup idLookup = IDLookup.getIDLookup(form);
        // The grid is found through the same table-to-grid key mapping that isExpandTable checks,
        // and the meta table comes from the document's data object rather than the form.
        MetaGrid metaGrid = idLookup.getMetaGridByGridKey(idLookup.getGridKeyByTableKey(tableKey));
        MetaTable sourceMetaTable = this.richDocumentContext.getDocument().getMetaDataObject().getMetaTable(tableKey);
        GridExpandColumnContext columnContext = new GridExpandColumnContext(metaGrid, sourceMetaTable, form);
        columnContext.init(dataTable, this.richDocumentContext.getMidParser(), this.richDocumentContext.getDictCache());
        return columnContext;
    }

}
