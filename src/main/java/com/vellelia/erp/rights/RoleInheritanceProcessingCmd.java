/*
 * Rebuilds a role's menu-rights grid from its parent role's rights; with type Del it also copies
 * the parent's rights string and transaction-code rows onto the role. doCmd reads the parent's
 * comma-separated EntryRights from SYS_Role. getSet turns that string into a key set.
 * LoadEntryRightsDataTable then walks the menu metadata and appends a row for every entry whose
 * path key is in the set, or for every entry when the set holds "*"; loadEntryDataTable does the
 * same recursively for nested entries. The rebuilt tables replace the ones in the parent context's
 * rich document and are flagged dirty, and doCmd returns that context's dirty JSON. dealArguments
 * must run before doCmd, because doCmd reads only the fields it fills.
 */
package com.vellelia.erp.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yes.mid.rights.cache.BindingServiceIDsCache;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.base.AbstractCompositeObject;
import com.vellelia.yigo.meta.base.AbstractMetaObject;
import com.vellelia.yigo.meta.common.MetaServiceRights;
import com.vellelia.yigo.meta.common.MetaServiceRightsCollection;
import com.vellelia.yigo.meta.entry.MetaEntry;
import com.vellelia.yigo.meta.entry.MetaEntryItem;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.util.MetaUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yes.struct.rights.ServiceRights;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The three fields carry the arguments from dealArguments to doCmd, so one instance holds the
 * state of a single argument set.
 */
public class RoleInheritanceProcessingCmd extends RichDocumentDefaultCmd {
    
    public static final String CMD = "RoleInheritanceProcessing";
    //role主键
    private Long roleId = null;
    //parentRoleID主键
    private Long parentRoleId = null;
    //类型
    private String type = "Del";

    @Override
    public void dealArguments(DefaultContext context, StringHashMap<Object> argsMap) throws Throwable {
        super.dealArguments(context, argsMap);
        // The parent key is read as parentRoleID, with a different capitalisation from roleId.
        this.roleId = TypeConvertor.toLong(argsMap.get("roleId"));
        this.parentRoleId = TypeConvertor.toLong(argsMap.get("parentRoleID"));
        // The argument replaces the Del default, and doCmd calls equals on it, so a type argument
        // must be passed.
        this.type = (String) argsMap.get("type");
    }

    @Override
    public Object doCmd(DefaultContext context) throws Throwable {    
        // The document and database come from the parent context, not from context itself, so this
        // command must run nested inside a rich-document command.
        RichDocumentContext mContext = (RichDocumentContext) context.getParentContext();
        RichDocument mDocument = mContext.getRichDocument();
        IDBManager dbManager = mContext.getDBManager();
        //SYS_Role_EntryRights_Query的空表
        DataTable sys_Role_EntryRights_Query = mDocument.get("SYS_Role_EntryRights_Query").cloneEmpty();
        //根据parentRoleId去查询表头EntryRights
        DataTable parentDt = dbManager.execPrepareQuery("select EntryRights from SYS_Role where OID = ?", parentRoleId);
        // Only row 0 is read, so parentRoleID must match an existing SYS_Role OID; an empty
        // EntryRights string gives an empty set, and then only the root row is built.
        String parentEntryRights = parentDt.getString(0, "EntryRights");
        // The method appends into the cloned empty table and returns that same table, so the
        // return value is not needed here.
        LoadEntryRightsDataTable(getSet(parentEntryRights), sys_Role_EntryRights_Query, roleId, mContext);
        //替换SYS_Role_EntryRights_Query数据表
        mDocument.remove("SYS_Role_EntryRights_Query");
        // The old table is removed and the new one is added under the same name, which replaces
        // it; the dirty flag then marks it as changed.
        mDocument.add("SYS_Role_EntryRights_Query", sys_Role_EntryRights_Query);
        mDocument.addDirtyTableFlag("SYS_Role_EntryRights_Query");
        
        // Only Del copies the parent's rights string and transaction codes; any other type
        // rebuilds only the query grid.
        if(this.type.equals("Del")){
            // The role's header EntryRights becomes an exact copy of the parent's string, which
            // matches the grid built above.
            mDocument.get("SYS_Role").setObject("EntryRights", parentEntryRights);
            //有数据变化的表单
            mDocument.addDirtyTableFlag("SYS_Role");
            
            
            // Starting from an empty clone drops every TCode row the role had, so the role ends up
            // with exactly the parent's TCodeIDs.
            DataTable sysDataTable = mDocument.get("EAU_RoleOwnTCodeDtl").cloneEmpty();
            //parentRoleId为父roleId
            String sql="select TCodeID from EAU_RoleOwnTCodeDtl where SOID = ?";
            DataTable detailTable = dbManager.execPrepareQuery(sql, parentRoleId);
            // When first() is false the parent has no rows, and the role's table is replaced by
            // the empty clone.
            if(detailTable.first()){
                for (int i = 0; i < detailTable.size(); i++) {
                    // The parent detail row's TCodeID column value is copied as TCodeID here.
                    Long oid=detailTable.getLong(i, "TCodeID");
                    //SOID=roleId
                    int append = sysDataTable.append();
                    // Each copied row gets a fresh OID from the context so that it differs from
                    // the parent's row, while SOID and RoleID both point at the role being edited.
                    sysDataTable.setObject(append, "OID", mContext.applyNewOID());
                    sysDataTable.setObject(append, "SOID", roleId);
                    sysDataTable.setObject(append, "RoleID", roleId);
                    sysDataTable.setObject(append, "TCodeID", oid);
                }
            }
            //替换EAU_RoleOwnTCodeDtl数据表
            mDocument.remove("EAU_RoleOwnTCodeDtl");
            mDocument.add("EAU_RoleOwnTCodeDtl", sysDataTable);
            mDocument.addDirtyTableFlag("EAU_RoleOwnTCodeDtl");
        }
        
        return mContext.getDirtyJSON();
    }

    //数据转换  全选的菜单项放在hashset当中
    public static HashSet<String> getSet(String str) {
        // Splits on commas and trims each key; for example "Fin/GL, Fin/GL/Post,*" gives
        // {"Fin/GL", "Fin/GL/Post", "*"}. Duplicates collapse into one key, an empty string gives
        // an empty set, and str must not be null.
        HashSet<String> set = new HashSet<String>();
        //判断entryRights是否为空
        if(!str.isEmpty()){
            //把entryRights分割放入到hash类型的hset当中
            String tt[] = str.split(",");
            for (int i = 0; i < tt.length; i++) {
                set.add(tt[i].trim());
            }
            return set;
        }
        return set;
    }

    /**
     * Appends one row for each visible top-level entry and recurses into it through
     * loadEntryDataTable, then appends a root row, and returns the same dataTable it was given. An
     * entry is visible only when allParent holds its key or "*". The children of a hidden entry
     * are never visited, even when their own keys are in the set.
     */
    public static DataTable LoadEntryRightsDataTable(HashSet<String> allParent, DataTable dataTable, long soid,RichDocumentContext mContext) throws Throwable {
        IMetaFactory factory = mContext.getMetaFactory();
        // getEntryList(null) gives the menu tree, and its direct children are the top-level nodes
        // handled here.
        MetaEntry returnEntry = factory.getEntryList(null);
        int count = returnEntry.size();
        JSONArray jArray = new JSONArray();
        JSONObject jobj = new JSONObject();
        Set<String> checkedEntryKey = null;
        Set<String> uncheckedEntryKey = null;
        for (int i = 0; i < count; i++) {
            AbstractCompositeObject o = returnEntry.get(i);
            String key = "";
            String fullKey = "";
            String project = "";
            String envcaption = mContext.getEnv().getLocale();
            //entry's formKey
            String formKey = "";
            String nodeType = "";
            String parameters = "";
            String tCode = "";
            JSONObject jobj2 = new JSONObject();
            // Composite type 0 is cast to MetaEntryItem and any other type to MetaEntry, so only
            // items fill in the form key, parameters and TCode.
            if (o.getCompositeType() == 0) {
                nodeType = "EntryItem";
                MetaEntryItem aEntry = (MetaEntryItem) o;
                project = aEntry.getProject();
                // Top-level keys are project/key; for example project "Fin" and key "GL" give
                // "Fin/GL", and nested keys extend this prefix with "/" at each level.
                fullKey = project + "/" + aEntry.getKey();
                jobj2.put("ParentKey", "root");
                parameters = aEntry.getParameters();
                tCode = aEntry.getTCode();
                formKey = aEntry.getFormKey();
                // The display name is looked up under the key with its slashes turned into
                // underscores ("Fin_GL" in that example), and the entry's caption is also passed
                // in.
                key = MetaUtil.getString(factory, envcaption, aEntry.getProject(), "Entry", fullKey.replace('/', '_'), aEntry.getCaption());
            } else {
                nodeType = "Entry";
                MetaEntry aEntry = (MetaEntry) o;
                project = aEntry.getProject();
                fullKey = project + "/" + aEntry.getKey();
                jobj2.put("ParentKey", "root");
                key = MetaUtil.getString(factory, envcaption, aEntry.getProject(), "Entry", fullKey.replace('/', '_'), aEntry.getCaption());
            }
            
            //判断菜单数据如果不在角色权限中任务不需要添加任何子菜单
            if (allParent.contains(fullKey) || allParent.contains("*")) {
                int pos = dataTable.append();
                //角色
                dataTable.setLong(pos, "OID", Long.valueOf(Integer.valueOf(dataTable.size()).longValue()));
                dataTable.setLong(pos, "SOID", Long.valueOf(soid));
                //权限
                dataTable.setString(pos, "EntryKey", fullKey);
                dataTable.setString(pos, "EntryName", key);
                dataTable.setString(pos, "FormKey", formKey);
                dataTable.setString(pos, "Type", nodeType);
                dataTable.setString(pos, "Parameters", parameters);
                dataTable.setString(pos, "TCode", tCode);
                
                dataTable.setString(pos, "ParentKey", (String) jobj2.get("ParentKey"));
                // ChildrenCount starts at 0 and, for Entry nodes, is overwritten once the
                // recursion has counted the visible children.
                dataTable.setObject(pos, "ChildrenCount", Integer.valueOf(0));
                jobj2.put("EntryKey", fullKey);
                jobj2.put("FormKey", formKey);
                jobj2.put("name", key);
                jobj2.put("EntryName", key);
                //全选逻辑
                if (allParent.contains(fullKey) || allParent.contains("*")) {
                    jobj2.put("checked", true);
                }
                //递归加载model的子节点
                JSONArray childArray = new JSONArray();
                // Descendant rows are appended during this call, so they follow this row and get
                // higher OIDs; childArray ends up holding only the children that passed the
                // filter.
                loadEntryDataTable(envcaption, o, childArray, fullKey, factory, allParent, dataTable, soid);
                if (o instanceof MetaEntry) {
                    jobj2.put("children", childArray);
                    // For example, an Entry with three children of which two are in the set gets
                    // ChildrenCount 2.
                    dataTable.setObject(pos, "ChildrenCount", Integer.valueOf(childArray.length()));
                }
                jArray.put(jobj2);
            }
        }
        //root
        int pos = dataTable.append();
        //角色
        dataTable.setLong(pos, "OID", Long.valueOf(0L));
        // This trailing root row takes OID 0, an empty ParentKey and a ChildrenCount equal to the
        // number of visible top-level entries; it is appended even when no entry is visible.
        dataTable.setLong(pos, "SOID", Long.valueOf(soid));
        //权限
        dataTable.setString(pos, "EntryKey", "root");
        dataTable.setString(pos, "EntryName", "菜单");
        
        dataTable.setString(pos, "ParentKey", "");
        dataTable.setObject(pos, "ChildrenCount", Integer.valueOf(jArray.length()));
        
        jobj.put("name", "全选");
        jobj.put("children", jArray);
        jobj.put("open", true);
        return dataTable;
    }

    /**
     * Walks the children of a MetaEntry and appends one row for each visible child, with ParentKey
     * set to prefixKey; a MetaEntryItem or any other object has no children here, so the method
     * returns at once. A child's row is appended after the rows of its own descendants. For
     * example, for Entry A holding item B, B is appended first and gets the lower OID.
     */
    public static void loadEntryDataTable(String envcaption, AbstractMetaObject abstractMetaObject, JSONArray jArray, String prefixKey,
            IMetaFactory factory, HashSet<String> allParent, DataTable dataTable, long soid) throws Throwable {
        if (!(abstractMetaObject instanceof MetaEntryItem))
            if (abstractMetaObject instanceof MetaEntry) {
                MetaEntry o=(MetaEntry)abstractMetaObject;
                for (int i = 0; i < o.size(); i++) {
                    //获取菜单项
                    AbstractCompositeObject oj = (o).get(i);
                    String key = "";
                    String fullKey = "";
                    String formKey = "";
                    //权限关系
                    String rightsRelation = "";
                    //entry的nodeType
                    String nodeType = "";
                    //entry的parameter
                    String parameters = "";
                    String tCode = "";
                    MetaServiceRightsCollection service = null;
                    //如果子节点还有子节点：递归
                    if (oj instanceof MetaEntry) {
                        nodeType = "Entry";
                        MetaEntry aEntry = (MetaEntry) oj;
                        // Child keys extend the parent's full key; for example "Fin/GL" and "Post"
                        // give "Fin/GL/Post".
                        fullKey = prefixKey + "/" + aEntry.getKey();
                        key = MetaUtil.getString(factory, envcaption, aEntry.getProject(), "Entry", fullKey.replace('/', '_'), aEntry.getCaption());
                        
                    }
                    // 菜单项
                    else if (oj instanceof MetaEntryItem) {
                        nodeType = "EntryItem";
                        MetaEntryItem aEntry = (MetaEntryItem) oj;
                        parameters = aEntry.getParameters();
                        fullKey = prefixKey + "/" + aEntry.getKey();
                        key = MetaUtil.getString(factory, envcaption, aEntry.getProject(), "Entry", fullKey.replace('/', '_'), aEntry.getCaption());
                        formKey = aEntry.getFormKey();
                        tCode = aEntry.getTCode();
                        rightsRelation=aEntry.getRightsRelation();
                        //服务组件
                        service = aEntry.getServiceRightsCollection();
                        // Every item visited that declares service rights is put into the shared
                        // static BindingServiceIDsCache. This happens before the visibility check
                        // below, so items that are then skipped are cached too.
                        if (service != null && !service.isEmpty()) {
                            LinkedList<MetaServiceRights> serviceMetaList = new LinkedList<MetaServiceRights>();
                            service.getChildMetaObjects((LinkedList) serviceMetaList);
                            ServiceRights rights = new ServiceRights();
                            for (MetaServiceRights uObj : serviceMetaList) {
                                rights.addServiceID(uObj.getKey());
                            }
                            // Only a non-empty ID list is put into the cache.
                            if (rights.getServiceIDs() != null && !rights.getServiceIDs().isEmpty()) {
                                BindingServiceIDsCache.entryBindingServices.put(fullKey, rights);
                            }
                        }
                    }
                    // A child that is neither an Entry nor an EntryItem keeps an empty fullKey, so
                    // it passes only when the set holds "*" or an empty string.
                    if (allParent.contains(fullKey) || allParent.contains("*")) {
                        JSONObject jobj2;
                        jobj2 = new JSONObject();
                        //权限key
                        jobj2.put("EntryKey", fullKey);
                        jobj2.put("EntryName", key);
                        jobj2.put("name", key);
                        //全选逻辑
                        if (allParent.contains(fullKey) || allParent.contains("*")) {
                            jobj2.put("checked", true);
                        }
                        // 父节点
                        jobj2.put("ParentKey", prefixKey);
                        jobj2.put("formKey", formKey);
                        jobj2.put("rightsRelation", rightsRelation);
                        //服务权限
                        if (service != null && !service.isEmpty()) {
                            jobj2.put("serviceRights", service.toJSONArray2());
                        }
                        //递归调用执行方法
                        JSONArray childArray = new JSONArray();
                        // For an item this call returns at once, so items always get ChildrenCount
                        // 0 and no children array.
                        loadEntryDataTable(envcaption, oj, childArray, fullKey, factory, allParent, dataTable, soid);
                        if (oj instanceof MetaEntry) {
                            jobj2.put("children", childArray);
                        }
                        // The row is appended only after the recursion, so its OID is higher than
                        // the OIDs of all its visible descendants.
                        int pos = dataTable.append();
                        //角色soid及索引
                        dataTable.setLong(pos, "OID", Long.valueOf(Integer.valueOf(dataTable.size()).longValue()));
                        dataTable.setLong(pos, "SOID", Long.valueOf(soid));
                        
                        dataTable.setString(pos, "EntryKey", (String) jobj2.get("EntryKey"));
                        dataTable.setString(pos, "EntryName", key);
                        dataTable.setString(pos, "FormKey", formKey);
                        dataTable.setString(pos, "Type", nodeType);
                        dataTable.setString(pos, "Parameters", parameters);
                        dataTable.setString(pos, "TCode", tCode);
                        
                        dataTable.setString(pos, "ParentKey", (String) jobj2.get("ParentKey"));
                        dataTable.setObject(pos, "ChildrenCount", Integer.valueOf(childArray.length()));
                        jArray.put(jobj2);
                    }
                }
            }
        return;
    }
    
    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        // The new object has no arguments yet, so dealArguments must be called on it before doCmd.
        return new RoleInheritanceProcessingCmd();
    }

    @Override
    public String getCmd() {
        return CMD;
    }
}
