/*
 * Serves four mobile UI commands under the "ProxyUI" service name: listing combo box or check list
 * box items, running a combo box's query source, loading the children of a dictionary tree node,
 * and checking whether a dictionary's root or filter needs a client-side rebuild. A static
 * name-to-command map is filled once at class load, and getPrototype looks commands up in it by
 * name. Each command stores its request arguments in fields in dealArguments, and doCmd reads
 * those fields, so dealArguments must run first. GetItems, GetDictChildren and CheckDict find the
 * live form through the mobile session view info, keyed by the Env's client ID and the formID
 * argument. GetQueryItems works from form metadata and the database instead, and all four return
 * org.json objects or arrays.
 */
package com.vellelia.yes.mid.mobile.web.services;

import com.vellelia.yes.common.struct.ComboBoxItem;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.base.ViewContext;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.ViewServiceCmd;
import com.vellelia.yes.mid.mobile.web.form.Form;
import com.vellelia.yes.mid.mobile.web.form.component.control.Dict;
import com.vellelia.yes.mid.mobile.web.viewcache.SessionViewInfo;
import com.vellelia.yes.mid.session.view.SessionViewInfoContainerHolder;
import com.vellelia.yes.tools.dic.proxy.DictTreeServiceProxyFactory;
import com.vellelia.yes.tools.dic.proxy.IDictTreeServiceProxy;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.view.base.IImplGrid;
import com.vellelia.yes.view.behavior.CheckListBoxBaseBehavior;
import com.vellelia.yes.view.behavior.ComboBoxBaseBehavior;
import com.vellelia.yes.view.behavior.DictBaseBehavior;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.dataobject.MetaColumn;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaComponent;
import com.vellelia.yigo.meta.form.component.control.properties.MetaCheckListBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaComboBoxProperties;
import com.vellelia.yigo.meta.form.component.control.properties.MetaQueryDef;
import com.vellelia.yigo.meta.form.component.grid.MetaGridCell;
import com.vellelia.yigo.mid.service.IServiceProvider;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.dict.Item;
import com.vellelia.yigo.struct.dict.ItemData;
import com.vellelia.yigo.struct.env.Env;
import com.vellelia.yigo.view.model.base.CellLocation;
import com.vellelia.yigo.view.model.base.IComponent;
import com.vellelia.yigo.view.model.component.grid.IGrid;
import com.vellelia.yigo.view.model.component.grid.IGridCell;
import com.vellelia.yigo.view.model.unit.IUnitBehavior;
import com.vellelia.yigo.view.model.unit.context.IUnitContext;
import com.vellelia.yigo.view.model.unit.context.UnitContext;
import com.vellelia.yigo.view.model.unit.dictfilter.IDictFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProxyUIService extends WebUIBaseService {

    /**
     * Holds one prototype command per name and is shared by every instance of this service; it is
     * filled once when the class loads, by WebUIBaseService.initPrototype with a new service
     * instance.
     */
    private static HashMap<String, IServiceCmd<?>> prototype = null;
    static {
        prototype = new HashMap<String, IServiceCmd<?>>();
        WebUIBaseService.initPrototype(prototype, new ProxyUIService());
    }

    @Override
    public String getServiceName() {
        return "ProxyUI";
    }

    @Override
    protected Object[][] getCmdImplTable() {
        // Each row pairs the command name used for lookup with the object that handles it; getCmd
        // on these objects returns different strings.
        return new Object[][] { 
                { "GetDictChildren", new GetDictChildrenImpl() }, 
                { "CheckDict", new CheckDictImpl() },
                {"GetQueryItems",new GetQueryItemsImpl()},
                { "GetItems", new GetItemsImpl() }};
    }

    @Override
    protected IServiceCmd<ViewContext> getDefaultImpl() {
        // No fallback command is supplied for this service.
        return null;
    }

    /**
     * Leaves the environment as it is for every command.
     */
    @Override
    public void dealWithEnv(ViewContext wrappedSrvCtx, String cmd, IServiceEnvData viewSrvEnvData) throws Throwable {

    }

    public void checkSecurity(ViewContext wrappedSrvCtx, String cmd) throws Throwable {

    }

    @Override
    public IServiceCmd<ViewContext> getPrototype(ViewContext wrappedSrvCtx, String cmd) {
        // HashMap.get gives null for a name that is not registered; the cast is unchecked.
        return (IServiceCmd<ViewContext>) prototype.get(cmd);
    }

    public IServiceProvider<ViewContext> newInstance() {
        return new ProxyUIService();
    }

    /**
     * Resolves a key to a combo box or check list box, either a standalone control or the focused
     * cell of a grid, and returns its items only when they were rebuilt.
     */
    private class GetItemsImpl extends ViewServiceCmd {
        /**
         * Stays -1 until dealArguments reads the formID argument.
         */
        private int formID = -1;

        private String key = "";

        @Override
        public IServiceCmd<ViewContext> newInstance() {
            return new GetItemsImpl();
        }

        @Override
        public void dealArguments(ViewContext context, StringHashMap<Object> arguments) throws Throwable {
            this.formID = TypeConvertor.toInteger(arguments.get("formID")).intValue();
            this.key = TypeConvertor.toString(arguments.get("key"));
        }

        @Override
        public Object doCmd(ViewContext context) throws Throwable {
            Env env = context.getVE().getEnv();
            String clientID = env.getClientID();
            // The session view info is looked up by client ID, so a client can only reach forms in
            // its own mobile session.
            SessionViewInfo viewInfo = (SessionViewInfo) SessionViewInfoContainerHolder.getMobileInstance().get(clientID);
            Form form = (Form) viewInfo.findForm(this.formID).getForm();
            // A key that names no component is treated as a grid cell key: the cell location
            // supplies the key of the grid that owns it, and the grid itself becomes the
            // component. A key found nowhere raises a Throwable that names the key.
            IComponent component = form.getComponent(key);
            if(component == null){
                CellLocation cellLocation = form.findCellLocation(key);
                if(cellLocation == null){
                    throw new Throwable("未取到下拉框相关控件："+key);
                }else{
                    String gridKey = cellLocation.getKey();
                    component = form.findComponent(gridKey);
                }
            }
            int type = component.getComponentType();
            IUnitContext unitContext = null;
            IUnitBehavior behavior = null;
            boolean isGrid = false;
            // 217: grid, 204: combo box, 202: check list box
            if (type == 217) {
                // For a grid, the focused row and column pick the cell; the cell's type replaces
                // the grid's so the checks below test the cell, and the unit context carries the
                // grid key and position. For a standalone control the context stays null.
                IGrid grid = (IGrid) component;
                int curRowIndex = grid.getFocusRowIndex();
                int curColIndex = grid.getFocusColIndex();
                IGridCell gridCell = grid.getCellAt(curRowIndex, curColIndex);
                unitContext = new UnitContext(grid.getKey(), curRowIndex, curColIndex);
                type = gridCell.getCellType();
                behavior = gridCell.getUnitBehavior();
                isGrid = true;
            } else {
                behavior = component.getUnitBehavior();
            }
            // Any type other than the two handled below returns an empty object.
            JSONObject retJson = new JSONObject();
            if (type == 204) {
                retJson = getItems(unitContext, (ComboBoxBaseBehavior) behavior, isGrid);
            } else if (type == 202) {
                retJson = getItems(unitContext, (CheckListBoxBaseBehavior) behavior, isGrid);
            }
            return retJson;
        }
        
        /**
         * Rebuilds when the behavior has no cached items, and always for a grid cell. It returns
         * {"needRebuild": false} when the cache is used, or {"needRebuild": true, "items": [...]}
         * with each item's toJSON. For example, a standalone control with 3 cached items gives
         * false and no items, while a grid cell with the same cache is refreshed against its row
         * and column and gives true.
         */
        private JSONObject getItems(IUnitContext unitContext, CheckListBoxBaseBehavior behavior, boolean isGrid) throws Throwable{
            long begin = System.currentTimeMillis();
            boolean needRebuild = (behavior.getItems().size() == 0) || isGrid;
            if(needRebuild){
                behavior.refreshItems(unitContext);
            }
            JSONObject retJson = new JSONObject();
            retJson.put("needRebuild", needRebuild);
            if(needRebuild){
                List<ComboBoxItem> items = behavior.getItems();
                JSONArray itemsArry = new JSONArray();
                ComboBoxItem item = null;
                for (int i = 0; i < items.size(); i++) {
                    item = items.get(i);
                    itemsArry.put(item.toJSON());
                }
                retJson.put("items", itemsArry);
            }
            long end = System.currentTimeMillis();
            // Elapsed milliseconds go to standard output on every call.
            System.out.println("comboboxservice=============GetItems  cost :" + (end-begin) + "ms");
            return retJson;
        }
        
        /**
         * Follows the same rules for combo box behaviors; the cast in doCmd picks this overload
         * over the check list one.
         */
        private JSONObject getItems(IUnitContext unitContext, ComboBoxBaseBehavior behavior, boolean isGrid) throws Throwable{
            long begin = System.currentTimeMillis();
            boolean needRebuild = (behavior.getItems().size() == 0) || isGrid;
            if(needRebuild){
                behavior.refreshItems(unitContext);
            }
            JSONObject retJson = new JSONObject();
            retJson.put("needRebuild", needRebuild);
            if(needRebuild){
                List<ComboBoxItem> items = behavior.getItems();
                JSONArray itemsArry = new JSONArray();
                ComboBoxItem item = null;
                for (int i = 0; i < items.size(); i++) {
                    item = items.get(i);
                    itemsArry.put(item.toJSON());
                }
                retJson.put("items", itemsArry);
            }
            long end = System.currentTimeMillis();
            System.out.println("comboboxservice=============GetItems  cost :" + (end-begin) + "ms");
            return retJson;
        }
        

        public String getCmd() {
            return "getItems";
        }

    }
    
    /**
     * Runs the query definition of a combo box or check list box whose items come from a query,
     * binding values sent by the client, and returns value/caption pairs.
     */
    private class GetQueryItemsImpl extends ViewServiceCmd{

        /**
         * Metadata keys, not a live form ID: this command reads the form definition, not session
         * state.
         */
        private String formKey = "";
        private String fieldKey = "";
        private int queryIndex = -1;
        private List<Object> paras = null;
        @Override
        public IServiceCmd<ViewContext> newInstance() {
            return new GetQueryItemsImpl();
        }

        @Override
        public void dealArguments(ViewContext context, StringHashMap<Object> arguments) throws Throwable {
            this.formKey = (String)arguments.get("formKey");
            this.fieldKey = (String)arguments.get("fieldKey");
            
            this.queryIndex = TypeConvertor.toInteger(arguments.get("queryIndex"));
            // "paras" is a JSON array string whose elements are added to paras in order; a null or
            // empty string leaves paras as an empty list.
            String strJson = (String)arguments.get("paras");
            JSONUtil.toList(strJson);
            paras = new ArrayList<Object>();
            if(strJson != null && strJson.length() > 0){
                JSONArray jsonArray = new JSONArray(strJson);
                for(int i = 0; i < jsonArray.length(); i++){
                    paras.add(jsonArray.get(i));
                }    
            }
        }

        @Override
        public Object doCmd(ViewContext context) throws Throwable {
            
            MetaForm metaForm = context.getVE().getMetaFactory().getMetaForm(formKey);
            AbstractMetaObject metaObject = null;
            // The field key is tried first as a component and then as a grid cell.
            MetaComponent meta = metaForm.componentByKey(fieldKey);
            if (meta != null) {
                metaObject = meta.getProperties();
            }else{
                MetaGridCell metaCell = metaForm.metaGridCellByKey(fieldKey);
                metaObject = metaCell.getProperties();
            }
            int type = 0;
            MetaQueryDef queryDef = null;
            // Only combo box and check list box properties supply a source type and query
            // definition; any other properties object throws.
            if(metaObject instanceof MetaComboBoxProperties){
                type = ((MetaComboBoxProperties)metaObject).getSourceType();
                queryDef = ((MetaComboBoxProperties)metaObject).getQueryDef();
            }else if(metaObject instanceof MetaCheckListBoxProperties){
                type = ((MetaCheckListBoxProperties)metaObject).getSourceType();
                queryDef = ((MetaCheckListBoxProperties)metaObject).getQueryDef();
            }else{
                throw new RuntimeException("GetQueryItems调用时发生错误，错误的字段类型fieldKey:"+fieldKey);
            }
            
            // source type 2: items come from a query
            if(type != 2){
                throw new RuntimeException("调用getQueryItems时，下拉框"+fieldKey+"的sourceType错误，sourceType："+type);
            }
            
            // The statement text, its declared parameter types and the converted values are passed
            // together to a prepared query. Client values pair with declared types by position:
            // the first value is converted with the first declared type, and so on.
            String sql = queryDef.getStatement().getContent();
            List<Integer> dataTypes = queryDef.getParameterCollection().getDataTypes();
            List<Object> values = new ArrayList<Object>();
            for (int i = 0; i < paras.size(); i++) {
                values.add(TypeConvertor.toDataType(dataTypes.get(i), paras.get(i)));
            }
            DataTable dt = context.getDBManager().execPrepareQuery(sql, dataTypes, values);
            JSONArray jsonArray = new JSONArray();
            // Column 0 gives each value; the caption comes from column 1 when the result has more
            // than one column, otherwise from column 0 too. For example, a one-column row "A"
            // yields value "A" and caption "A". An empty result yields an empty array.
            if(dt.first()){
                while(!dt.isAfterLast()){
                    JSONObject item = new JSONObject();
                    item.put("value", TypeConvertor.toString(dt.getObject(0)));
                    item.put("caption", TypeConvertor.toString(dt.getObject(dt.getMetaData().getColumnCount() > 1 ? 1 : 0)));                
                    jsonArray.put(item);
                    dt.next();
                }
            }
            return jsonArray;
        }

        public String getCmd() {
            return "getQueryItems";
        }

    }
    

    /**
     * Returns the child nodes of one dictionary tree node as JSON for the client's tree, using the
     * dictionary behavior found for the key.
     */
    private class GetDictChildrenImpl extends ViewServiceCmd {
        private String strItemData = null;
        private int formID = -1;
        private String key = null;
        /**
         * Used when the request carries no stateMask; it is passed unchanged to the tree proxy.
         */
        private int stateMask = 7;

        @Override
        public IServiceCmd<ViewContext> newInstance() {
            return new GetDictChildrenImpl();
        }

        @Override
        public void dealArguments(ViewContext context, StringHashMap<Object> arguments) throws Throwable {
            this.formID = TypeConvertor.toInteger(arguments.get("formID")).intValue();
            this.key = (String) arguments.get("key");
            // JSON text describing the parent node; it is parsed into an ItemData in doCmd.
            this.strItemData = (String) arguments.get("itemData");

            this.stateMask = arguments.get("stateMask") == null ? 7 : TypeConvertor.toInteger(arguments.get("stateMask")).intValue();
        }

        @Override
        public Object doCmd(ViewContext context) throws Throwable {
            long begin = System.currentTimeMillis();
            Env env = context.getVE().getEnv();
            String clientID = env.getClientID();
            SessionViewInfo viewInfo = (SessionViewInfo) SessionViewInfoContainerHolder.getMobileInstance().get(clientID);
            Form form = (Form) viewInfo.findForm(this.formID).getForm();
            IComponent component = form.getComponent(key);
            DictBaseBehavior dictBehavior = null;
            IUnitContext unitContext = null;
            // A Dict control uses its own behavior with a null unit context. Otherwise the key
            // must be a grid cell key, and the focused cell supplies the context. Unlike
            // CheckDict, this path refreshes the focused cell's behavior before reading it.
            if(component != null && component instanceof Dict){
                Dict dict = (Dict)component;
                dictBehavior = (DictBaseBehavior)dict.getUnitBehavior();
            }else{
                CellLocation cellLocation = form.findCellLocation(key);
                if(cellLocation == null){
                    throw new Throwable("未取到字典相关控件："+key);
                }else{
                    IImplGrid grid = (IImplGrid)form.findComponent(cellLocation.getKey());
                    int curRowIndex = grid.getFocusRowIndex();
                    int curColIndex = grid.getFocusColIndex();
                    IGridCell gridCell = grid.getCellAt(curRowIndex,curColIndex);
                    unitContext = new UnitContext(grid.getKey(),curRowIndex,curColIndex);
                    grid.refreshCellBehavior(curRowIndex, curColIndex);
                    dictBehavior = (DictBaseBehavior)gridCell.getUnitBehavior();                    
                }
            }
            
            
            // The filter is the one stored on the behavior, which CheckDict sets through
            // setDictFilter.
            String itemKey = dictBehavior.getDictHandler().getItemKey(unitContext);
            IDictFilter filter = dictBehavior.getDictFilter();
            JSONObject jsonItemData = new JSONObject(strItemData);
            ItemData itemData = new ItemData(jsonItemData);
            IDictTreeServiceProxy treeProxy = DictTreeServiceProxyFactory.getInstance().newProxy(context.getVE());
            List<Item> children = treeProxy.getChildren(itemKey, itemData, filter, this.stateMask, null, null);

            JSONArray dataArray = new JSONArray();
            // The data object metadata for the dictionary is read once, outside the loop, and is
            // used for each child's NodeType column and expand decision.
            MetaDataObject dataObj = context.getVE().getMetaFactory().getDataObject(itemKey);
            for (Item item : children) {      
                JSONObject jsonObj = new JSONObject();            
                jsonObj.put("oid", item.getID());
                jsonObj.put("itemKey", item.getItemKey());
                String displayCaption = item.getCaption();
                jsonObj.put("name", displayCaption);
                // NodeType is read from the main table of the data object; a value of 1 marks the
                // node disabled, and outside secondary type 4 it also makes isParent true.
                int nodeType = TypeConvertor.toInteger(item
                        .getValue(dataObj.getMainTableKey(), "NodeType"));
                jsonObj.put("isParent", isExpandNode(dataObj,item));
                if (nodeType == 1) {
                    jsonObj.put("disable", true);
                }
                dataArray.put(jsonObj);
            }
            
            long end = System.currentTimeMillis();
            System.out.println("dictservice=============GetDictChildren   cost :" + (end-begin) + "ms");
            return dataArray;
        }
        
        /**
         * For secondary type 4 a node can expand unless the data relation reports its item key as
         * the last layer; for other types a node can expand only when its node type is 1.
         */
        private boolean isExpandNode(MetaDataObject dataObj,Item item){
            boolean ret = false;
            if(dataObj.getSecondaryType()==4){//单据多级,最后一层的判断根据数据关系进行判断
                String itemKey = item.getItemKey();
                ret = !dataObj.getRelation().isLastLayer(itemKey);
            }else{
                ret = item.getNodeType()==1;
            }
            return ret;
        }

        public String getCmd() {
            return "";
        }

    }
    
    /**
     * Recomputes a dictionary's root and filter and tells the client whether its tree must be
     * rebuilt, adding root, caption, filter and display column details when it must.
     */
    private class CheckDictImpl extends ViewServiceCmd {
        private int formID = -1;
        private String key = null;

        @Override
        public IServiceCmd<ViewContext> newInstance() {
            return new CheckDictImpl();
        }

        @Override
        public void dealArguments(ViewContext context, StringHashMap<Object> arguments) throws Throwable {
            this.formID = TypeConvertor.toInteger(arguments.get("formID")).intValue();
            this.key = (String) arguments.get("key");
        }

        @Override
        public Object doCmd(ViewContext context) throws Throwable {
            long begin = System.currentTimeMillis();
            Env env = context.getVE().getEnv();
            String clientID = env.getClientID();
            SessionViewInfo viewInfo = (SessionViewInfo) SessionViewInfoContainerHolder.getMobileInstance().get(clientID);
            Form form = (Form) viewInfo.findForm(this.formID).getForm();
            IComponent component = form.getComponent(key);
            DictBaseBehavior dictBehavior = null;
            IUnitContext unitContext = null;
            // Resolves the key like GetDictChildren, but reads the grid cell's behavior without
            // refreshing it.
            if(component != null && component instanceof Dict){
                Dict dict = (Dict)component;
                dictBehavior = (DictBaseBehavior)dict.getUnitBehavior();
            }else{
                CellLocation cellLocation = form.findCellLocation(key);
                if(cellLocation == null){
                    throw new Throwable("未取到字典相关控件："+key);
                }else{
                    IImplGrid grid = (IImplGrid)form.findComponent(cellLocation.getKey());
                    int curRowIndex = grid.getFocusRowIndex();
                    int curColIndex = grid.getFocusColIndex();
                    IGridCell gridCell = grid.getCellAt(curRowIndex,curColIndex);
                    unitContext = new UnitContext(grid.getKey(),curRowIndex,curColIndex);
                    dictBehavior = (DictBaseBehavior)gridCell.getUnitBehavior();                    
                }
            }
            
            boolean needRebuild = false;            
            // setRoot's result is the first value of needRebuild.
            ItemData rootItem = dictBehavior.getDictHandler().getRoot(unitContext);
            needRebuild = dictBehavior.setRoot(rootItem); 
                        
            String itemKey = dictBehavior.getDictHandler().getItemKey(unitContext);
            // The filter is recomputed for the current context and stored on the behavior, where
            // GetDictChildren later reads it.
            IDictFilter filter = dictBehavior.getDictHandler().getDictFilter(unitContext, itemKey);
            dictBehavior.setDictFilter(filter);
            if(dictBehavior.isNeedRefreshFilter()){//过滤条件 被清空过了，需要刷新一下
                // The flag is cleared after the refresh, so later calls force a rebuild only when
                // a root change or the flag calls for it again.
                dictBehavior.getDictHandler().refreshFilter(unitContext, filter);
                dictBehavior.setNeedRefreshFilter(false);
                needRebuild = true;
            }
            
                     
            JSONObject retJson = new JSONObject();
            retJson.put("needRebuild", needRebuild);
            // With no root, the reply holds only needRebuild. A root OID of 0 takes its caption
            // from the root data object's caption; any other OID takes the cached dictionary
            // item's caption.
            if (needRebuild && rootItem!=null) {
                String caption = null;
                if(rootItem.getOID().longValue() == 0){
                    caption = context.getVE().getMetaFactory().getDataObject(rootItem.getItemKey()).getCaption();
                }else{          
                    Item item = context.getVE().getDictCache().getItem(itemKey, rootItem.getOID());
                    caption = item.getCaption();
                }
                int dictType = dictBehavior.getDictHandler().getDictType(itemKey);
                JSONObject root = rootItem.toJSON();
                retJson.put("rootCaption", caption);
                retJson.put("root", root);   
                retJson.put("secondaryType", dictType);
                retJson.put("itemKey", itemKey);
                if(filter != null){
                    retJson.put("dictFilter", filter.toJSON());
                }
                
                MetaDataObject metaObj = context.getVE().getMetaFactory().getDataObject(itemKey);
                // Each display column is sent as a key and caption pair, in the data object's
                // order.
                if(!metaObj.getDisplayColumnsStr().equals("Code;Name")){//表示不是默认值的时候才将displayColumns进行返回
                    List<MetaColumn> displayColumns = metaObj.getDisplayColumns();
                    MetaColumn column = null;
                    JSONArray arr = new JSONArray();
                    JSONObject obj = null;
                    for(int i = 0; i < displayColumns.size(); i++){
                        column = displayColumns.get(i);
                        obj = new JSONObject();
                        obj.put("key", column.getKey());
                        obj.put("caption", column.getCaption());
                        arr.put(obj);
                    }
                    retJson.put("displayColumns", arr);
                }
            }
            long end = System.currentTimeMillis();
            System.out.println("dictservice=============CheckDict   cost :" + (end-begin) + "ms");
            return retJson;
        }

        public String getCmd() {
            return "CheckDict";
        }

    }

}
