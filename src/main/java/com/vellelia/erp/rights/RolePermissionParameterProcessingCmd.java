/*
 * Handles a role's authority-parameter data in one of two ways, chosen by the type argument. With
 * Copy, it evaluates a LoadParameterFileRights formula for the parent role and puts the result
 * into the document as SYS_Role_ParameterFileRights_Query. With any other type, it pushes this
 * role's authority profile down to each role whose ParentRoleID is this role. For each such child
 * it deletes the child's authority objects and field values in the database, then saves copies of
 * the parent profile's rows with new OIDs. dealArguments fills the three fields that doCmd reads.
 */
package com.vellelia.erp.rights;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocument;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentDefaultCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.connection.IDBManager;
import com.vellelia.yigo.struct.datatable.DataTable;

public class RolePermissionParameterProcessingCmd extends RichDocumentDefaultCmd {
    
    public static final String CMD = "RolePermissionParameterProcessing";
    //role主键
    private Long roleId = null;
    //parentRoleID主键
    private Long parentRoleId = null;
    //类型
    private String shiftType = "Copy";
    
    @Override
    public void dealArguments(DefaultContext context, StringHashMap<Object> argsMap) throws Throwable {
        super.dealArguments(context, argsMap);
        this.roleId = TypeConvertor.toLong(argsMap.get("roleId"));
        this.parentRoleId = TypeConvertor.toLong(argsMap.get("parentRoleID"));
        // The argument replaces the Copy default, and doCmd calls equals on it, so it must be
        // present.
        this.shiftType = (String) argsMap.get("type");
    }
    
    @Override
    public Object doCmd(DefaultContext cmdcx) throws Throwable {
        // The context itself is cast, not its parent, so this command must be invoked with a
        // RichDocumentContext.
        RichDocumentContext context = (RichDocumentContext) cmdcx;
        RichDocument mDocument = context.getRichDocument();
        IDBManager dbManager = context.getDBManager();
        if(this.shiftType.equals("Copy")){
            //如果节点类型切换到Copy时
            //加载父角色的参数文件权限数据
            StringBuilder anyParams = new StringBuilder();
            // The formula text is built by concatenating parentRoleId; for example 42 gives
            // LoadParameterFileRights(42).
            anyParams.append("com.vellelia.erp.function.RightsFunction.LoadParameterFileRights(");
            anyParams.append(parentRoleId);
            anyParams.append(")");
            //调用函数
            DataTable dataTable = (DataTable) context.evalFormula(anyParams.toString(), "");
            mDocument.remove("SYS_Role_ParameterFileRights_Query");
            mDocument.add("SYS_Role_ParameterFileRights_Query", dataTable);
            mDocument.addDirtyTableFlag("SYS_Role_ParameterFileRights_Query");
        }else{
            // Clearing this in-document table is the only document change in this branch; the
            // copies below go straight to the database.
            mDocument.get("EAU_RoleAuthorityFieldValueDtl").clear();
            //根据roleId筛选子角色
            String sql1 = "select OID from SYS_Role where ParentRoleID = ?";
            // In this branch roleId is the parent, and each row found is one child role that
            // inherits from it.
            DataTable sysDataTable = dbManager.execPrepareQuery(sql1, roleId);
            Long profileOid = 0L;
            //子角色存在
            if(sysDataTable.isFirst()){
                //EAU_RoleAuthorityFieldValueDtl的表元数据
                MetaTable emptyTableEAU_RoleAuthorityFieldValueDtl = mDocument.getMetaForm().getMetaTable("EAU_RoleAuthorityFieldValueDtl");
                //EAU_SingleProfileOwnAuthority的表元数据
                MetaTable emptyTableEAU_SingleProfileOwnAuthority = mDocument.getMetaForm().getMetaTable("EAU_SingleProfileOwnAuthority");
                //循环子角色SOID
                for (int i = 0; i < sysDataTable.size(); i++) {
                    //可能会出现多个子角色故循环
                    //SOID为子ROLE表OID
                    Long SOID = sysDataTable.getLong(i, "OID");
                    //再去查授权配置文件的ID
                    String sql2 = "select AuthorityProfileID from EAU_RoleAuthorityProfile where RoleID = ?";
                    // Only the first profile row is used, both for the child here and for roleId
                    // below.
                    DataTable sysDataTable2 = dbManager.execPrepareQuery(sql2, SOID);
                    /*----------
                     * 判断子角色授权配置文件ID是否存在
                     * 存在则允许继续执行
                     *----------*/
                    if(sysDataTable2.isFirst()){
                        //记录子角色的授权配置ID
                        Long childProfileOid = sysDataTable2.getLong(0, "AuthorityProfileID");
                        //查父角色ID去判断是否存在授权配置文件ID
                        String sql3 = "select AuthorityProfileID from EAU_RoleAuthorityProfile where RoleID = ?";
                        // This query does not depend on the child, so it returns the same profile
                        // on every pass of the loop.
                        DataTable sysDataTable3 = dbManager.execPrepareQuery(sql3, roleId);
                        //父节点如果无授权配置文件则有一个初始值profileOid
                        if(sysDataTable3.isFirst()){
                            // If roleId has no profile row, profileOid stays 0 and the copy below
                            // queries SOID 0.
                            profileOid = sysDataTable3.getLong(0, "AuthorityProfileID");
                        }
                        //删除子角色授权配置文件字段值
                        String sql4 = "delete from EAU_RoleAuthorityFieldValueDtl where SOID = ?";
                        // The child's existing field values and authority objects are deleted
                        // first, so the child ends up with only the parent's rows and nothing is
                        // merged.
                        dbManager.execPrepareUpdate(sql4, childProfileOid);
                        //删除子角色授权配置文件的权限对象
                        String sql5 = "delete from EAU_SingleProfileOwnAuthority where SOID = ?";
                        dbManager.execPrepareUpdate(sql5, childProfileOid);
                        //Query the information corresponding to the parent role
                        //查询父角色对应数据
                        StringBuilder sql6 = new StringBuilder("select * from EAU_SingleProfileOwnAuthority where SOID = ?");
                        DataTable authority = dbManager.execPrepareQuery(sql6.toString(), profileOid);
                        //If the parent role has data, perform replication
                        //如果父角色有数据，则执行复制
                        if(authority.isFirst()){
                            for(int index = 0; index < authority.size(); index ++){
                                authority.setPos(index);
                                authority.setState(1);
                                //获得父数据的OID
                                Long poid = authority.getLong(index,"OID");
                                //替换soid为子角色soid
                                authority.setLong(index, "SOID", childProfileOid);
                                // The parent's OID is already kept in poid; after this step the
                                // row carries the new OID, and only poid can still find the
                                // parent's field values.
                                Long newOID = context.applyNewOID();
                                //替换oid去防止OID重复
                                authority.setLong(index, "OID", newOID);
                                //查询父数据对应的字段值明细
                                StringBuilder sql7 = new StringBuilder("select * from EAU_RoleAuthorityFieldValueDtl where POID = ?");;
                                DataTable fieldValue = dbManager.execPrepareQuery(sql7.toString(),poid);
                                if(fieldValue.isFirst()){
                                    // Each field-value row is re-pointed through POID to the new
                                    // authority row and given its own new OID, so both levels of
                                    // the copy stay linked under the child's profile.
                                    for(int index2 = 0; index2 < fieldValue.size(); index2 ++){
                                        fieldValue.setPos(index2);
                                        fieldValue.setState(1);
                                        //关联新的表头OID
                                        fieldValue.setLong(index2, "POID", newOID);
                                        //新OID
                                        fieldValue.setLong(index2, "OID", context.applyNewOID());
                                        //soid为子角色授权配置文件OID
                                        fieldValue.setLong(index2, "SOID", childProfileOid);
                                    }
                                    // Field values are saved once per authority row inside the
                                    // loop, while the authority table is saved once after all its
                                    // rows are rewritten.
                                    dbManager.saveDataTable(fieldValue, "EAU_RoleAuthorityFieldValueDtl", emptyTableEAU_RoleAuthorityFieldValueDtl, null);
                                }
                            }
                        }
                        // This save also runs when the parent profile had no authority rows.
                        dbManager.saveDataTable(authority, "EAU_SingleProfileOwnAuthority", emptyTableEAU_SingleProfileOwnAuthority, null);
                    }
                }
            }
        }
        return context.getDirtyJSON();
    }
    
    @Override
    public IServiceCmd<DefaultContext> newInstance() {
        return new RolePermissionParameterProcessingCmd();
    }

    @Override
    public String getCmd() {
        return CMD;
    }
}
