/*
 * Runs the query defined for a form's combo box, check-list box or segmented control, and returns
 * its rows as a JSON array of value/caption objects. dealArguments stores formKey, fieldKey and
 * typeDefKey, plus a list of query parameters parsed from a JSON array. doCmd then finds a
 * MetaQueryDef, either through a dynamic cell type definition when typeDefKey is set, or by
 * searching the form's metadata for fieldKey. The parameters are converted to the query's declared
 * data types before the SQL runs. When no query definition is found, the result is an empty array.
 */
package com.vellelia.yes.mid.web.services;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.meta.i18n.StringTable;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.SimpleStringFormat;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.base.MetaException;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.editview.MetaEditViewColumn;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListViewColumn;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.form.component.control.properties.MetaSegmentedControlProperties;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeDef;
import com.vellelia.yigo.meta.form.component.grid.dynamic.MetaCellTypeGroup;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.IServiceContext;
import com.vellelia.yigo.struct.datatable.DataTable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

final class GetQueryItemsCmd extends DefaultServiceCmd {

    private ComboBoxService service;

    private GetQueryItemsCmd(ComboBoxService service) {
        super();
        this.service = service;
    }

    GetQueryItemsCmd(ComboBoxService service, byte unused) {
        this(service);
    }
    
    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        return new GetQueryItemsCmd(this.service);
    }

    @Override
    public final String getCmd() {
        return "getQueryItems";
    }
    
    /**
     * Declares that this command requires a service right.
     */
    @Override
    public final boolean getNeedServiceRight() {
        return true;
    }
    
    private String formKey = "",  fieldKey = "";
    /**
     * dealArguments appends to this list and never clears it; an instance from newInstance starts
     * with an empty one.
     */
    private List<Object> paras = new ArrayList<Object>();
    private String typeDefKey = "";
    
    @Override
    public void dealArguments(DefaultContext ctx, StringHashMap p) throws Throwable {
        formKey = (String)p.get("formKey");
        fieldKey = (String)p.get("fieldKey");
        typeDefKey = (String)p.get("typeDefKey"); // 有了TypeDefKey就不取fieldKey了。
        
        // Each JSON array element is kept as parsed and converted to its declared type only in
        // doCmd; a missing or empty paras value leaves the list empty.
        String paraListStr = (String)p.get("paras");
        if(paraListStr != null && paraListStr.length() > 0){
            JSONArray jsonAry = new JSONArray(paraListStr);
            for(int whichOneCanTell = 0; whichOneCanTell < jsonAry.length(); whichOneCanTell++){
                this.paras.add(jsonAry.get(whichOneCanTell));
            }
        }
    }
    
    @Override
    public Object doCmd(DefaultContext d) throws Throwable {
        DefaultContext context = d;
        MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
        MetaQueryDef queryDef = null;
        
        // A non-empty typeDefKey takes priority and fieldKey is not consulted; the cell type group
        // is looked up by formKey.
        if (typeDefKey != null && !typeDefKey.isEmpty()) {
            MetaCellTypeGroup grp = context.getVE().getMetaFactory().getCellTypeTable().get(formKey);
            MetaCellTypeDef typeDef = grp.get(typeDefKey);
            // Type values other than the three matched below leave queryDef null, so the response
            // is an empty array.
            int type = typeDef.getType();
            if (type == 204) {// 下拉框
                queryDef = ((MetaComboBoxProperties) (typeDef.getProperties())).getQueryDef();
            }
            else if (type == 202) {// 下拉框多选
                queryDef = ((MetaCheckListBoxProperties) (typeDef.getProperties())).getQueryDef();
            }
            else if (type == 260) {
                queryDef = ((MetaSegmentedControlProperties) (typeDef.getProperties())).getQueryDef();
            }
        }
        else {
            // fieldKey is searched in a fixed order: top-level component, grid cell, list view
            // column, edit view column, then detail component. The first match supplies the
            // properties and the later lookups are skipped.
            AbstractMetaObject metaObj = null;
            // Top level components.
            MetaComponent comp = metaForm.componentByKey(fieldKey);
            if (comp != null) {
                metaObj = comp.getProperties();
            }
            else {
                MetaGridCell gridCell = metaForm.metaGridCellByKey(fieldKey);
                if (gridCell != null) {
                    metaObj = gridCell.getProperties();
                }//no else.
    
                // get listview column by key
                if(metaObj == null){
                    MetaListViewColumn listViewCol = metaForm.metaListViewColumnByKey(fieldKey);
                    if (listViewCol != null) {
                        metaObj = listViewCol.getProperties();
                    }
                }// no else.
                
                // get EditView column by key
                if(metaObj == null){
                    MetaEditViewColumn editViewCol = metaForm.metaEditViewColumnByKey(fieldKey);
                    if (editViewCol != null) {
                        metaObj = editViewCol.getProperties();
                    }
                }// no else.
                
                if(metaObj == null){
                    MetaComponent compDetailCellPro = metaForm.metaDetailComponentByKey(fieldKey);
                    if (compDetailCellPro != null) {
                        metaObj = compDetailCellPro.getProperties();
                    }
                }// no else.
            }// no else.
    
            // 如果找不到属性元数据那就抛错。
            if(metaObj == null){
                // The message is the PropertiesUndefined string with fieldKey as its argument.
                throw new MetaException(MetaException.PROPERTIES_UNDEFINED, 
                        SimpleStringFormat.format(StringTable.getString(null, "", "PropertiesUndefined"), new Object[]{fieldKey}));
            }// no else.
    
            // Properties of any other type leave queryDef null and produce an empty array rather
            // than an error.
            if(metaObj instanceof MetaComboBoxProperties){
                MetaComboBoxProperties pro = (MetaComboBoxProperties) metaObj;
                queryDef = pro.getQueryDef();
            }else if(metaObj instanceof MetaCheckListBoxProperties){
                MetaCheckListBoxProperties checkListGridCellPro = (MetaCheckListBoxProperties)metaObj;
                queryDef = checkListGridCellPro.getQueryDef();
            }else if(metaObj instanceof MetaSegmentedControlProperties){
                MetaSegmentedControlProperties pro = (MetaSegmentedControlProperties) metaObj;
                queryDef = pro.getQueryDef();
            }// no else.
        }
        

        JSONArray resp = new JSONArray();
        
        if (queryDef != null) {
            String sql = queryDef.getStatement().getContent();
            ArrayList<Object> realPars = new ArrayList<Object>();
            // Parameter i is converted with declared data type i, so each supplied parameter needs
            // a declared type at the same index; with no parameters the query runs with an empty
            // list.
            if(this.paras.size()> 0 ){
                List dataTypeList = queryDef.getParameterCollection().getDataTypes();
                //对应上类型
                for(int whichOneCanTell = 0; whichOneCanTell < this.paras.size(); whichOneCanTell++){
                    realPars.add(TypeConvertor.toDataType((Integer)dataTypeList.get(whichOneCanTell), this.paras.get(whichOneCanTell)));
                }
            }
            DataTable dt = context.getDBManager().execPrepareQuery(sql, realPars);
            // first() returns false for an empty result, which leaves the array empty.
            if (dt.first()) {
                while (!dt.isAfterLast()) {
                    JSONObject itemJson = new JSONObject();
                    int captionIndex = 0;
                    // With one column, value and caption both come from column 0. With columns
                    // (id, name) or more, value is column 0, caption is column 1, and any further
                    // columns are ignored.
                    if(dt.getMetaData().getColumnCount() > 1){
                        captionIndex = 1;
                    }// no else
                    itemJson.put("value", TypeConvertor.toString(dt.getObject(0))); //第一个OID第二个Caption
                    itemJson.put("caption", TypeConvertor.toString(dt.getObject(captionIndex)));
                    resp.put(itemJson);
                    dt.next();
                }
            }
        }
        return resp;
    }
}
