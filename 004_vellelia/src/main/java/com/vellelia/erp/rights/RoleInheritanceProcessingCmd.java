/*
 * Copies a parent role's menu-entry rights into the role document being edited, running inside a
 * rich-document context. doCmd reads the parent's comma-separated EntryRights from SYS_Role and
 * turns it into a key set with getSet. It then walks the metadata entry tree through
 * LoadEntryRightsDataTable and the recursive loadEntryDataTable, which append one row per granted
 * entry to a fresh copy of SYS_Role_EntryRights_Query. For the Del operation it also overwrites
 * the role's EntryRights and copies the parent's TCode detail rows. The changed tables are flagged
 * dirty and the dirty JSON is returned.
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

import org.json.JSONArray;
import org.json.JSONObject;

public class RoleInheritanceProcessingCmd extends RichDocumentDefaultCmd {
	public static final String CMD = "RoleInheritanceProcessing";
	
	/**
	 * Set by dealArguments before doCmd runs. roleId becomes SOID/RoleID on every generated row,
	 * and parentRoleId is the OID whose rights are read.
	 */
	private Long roleId = null;
	private Long parentRoleId = null;
	/**
	 * Replaced by the type argument in dealArguments. doCmd compares it with Del exactly, with
	 * case mattering.
	 */
	private String operationType="Del";
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> values) throws Throwable {
		super.dealArguments(context, values);
		this.roleId = TypeConvertor.toLong(values.get("roleId"));
		// The argument keys differ in case: parentRoleID has a capital ID while roleId does not.
		this.parentRoleId = TypeConvertor.toLong(values.get("parentRoleID"));
		this.operationType=(String) values.get("type");
	}
	
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		// The rich document and its DB manager come from the parent context, so the command works
		// on the caller's document.
		RichDocumentContext rtDocContext = (RichDocumentContext)context.getParentContext();
		RichDocument doc = rtDocContext.getRichDocument();
		IDBManager dbManager = rtDocContext.getDBManager();
		
		// cloneEmpty gives the query table's columns with no rows. It is filled below and swapped
		// in for the original.
		DataTable resultTable = doc.get("SYS_Role_EntryRights_Query").cloneEmpty();
		
		DataTable parentDt = dbManager.execPrepareQuery("select EntryRights from SYS_Role where OID = ?", new Object[]{parentRoleId});
		// Row 0 is read directly, so the parent role must exist. EntryRights holds keys such as
		// proj/Menu,proj/Menu/Sub.
		String parentEntryRights = parentDt.getString(0, "EntryRights");
		HashSet<String> set = getSet(parentEntryRights);
		
		LoadEntryRightsDataTable(set, resultTable, this.roleId, rtDocContext);
		
		// Removing before adding replaces the table under the same key, and the dirty flag marks
		// it among the document's changes.
		doc.remove("SYS_Role_EntryRights_Query");
		doc.add("SYS_Role_EntryRights_Query", resultTable);
		doc.addDirtyTableFlag("SYS_Role_EntryRights_Query");
		// 如果是删除操作
		if(this.operationType.equals("Del")) {
			// 更新权限框架
			doc.get("SYS_Role").setObject("EntryRights", parentEntryRights);
			// The role's EntryRights becomes the parent's string unchanged.
			doc.addDirtyTableFlag("SYS_Role");
			
			// 写tcode信息到EAU_RoleOwnTCodeDtl
			DataTable tcodeDtl = doc.get("EAU_RoleOwnTCodeDtl").cloneEmpty();
			// All of the parent's TCode rows are copied. The role's existing rows are dropped
			// because tcodeDtl starts empty and replaces the document table.
			DataTable parentTCodeDt = dbManager.execPrepareQuery("select * from EAU_RoleOwnTCodeDtl where SOID = ?", new Object[]{parentRoleId});
			// first() is false when the parent has no TCode rows, leaving tcodeDtl empty, so the
			// role ends up with none.
			if(parentTCodeDt.first()) {
				for (int i = 0; i < parentTCodeDt.size(); i++) {
					Long parentTCodeID = parentTCodeDt.getLong(i, "TCodeID");
					String parentTCodeCode = parentTCodeDt.getString(i, "TCodeCode");
					int newRow = tcodeDtl.append();
					// Each copy gets a fresh OID from the context, and both SOID and RoleID point
					// at the role being edited.
					tcodeDtl.setObject(newRow, "OID", rtDocContext.applyNewOID());
					tcodeDtl.setObject(newRow, "SOID", roleId);
					tcodeDtl.setObject(newRow, "RoleID", roleId);
					tcodeDtl.setObject(newRow, "TCodeID", parentTCodeID);
					tcodeDtl.setObject(newRow, "TCodeCode", parentTCodeCode);
				}
			}
			
			doc.remove("EAU_RoleOwnTCodeDtl");
			doc.add("EAU_RoleOwnTCodeDtl", tcodeDtl);
			doc.addDirtyTableFlag("EAU_RoleOwnTCodeDtl");
		}
		
		return rtDocContext.getDirtyJSON();
	}
	
	 /**
	  * Splits on commas, trims each part, and lets duplicates collapse in the set. Example: "a/b,
	  * c/d,a/b" yields {a/b, c/d}, and an empty string yields an empty set. A "*" part grants
	  * every entry in the loaders below.
	  */
	 public static HashSet<String> getSet(String str) {
		 HashSet<String> set = new HashSet<String>();
			if (!str.isEmpty()) {
				String[] parentEntryRightsArr = str.split(",");
				for (int i = 0; i < parentEntryRightsArr.length; i++) {
					set.add(parentEntryRightsArr[i].trim());
				}
			}
			return set;
		}
	 
	 /**
	  * Walks the top level of the metadata entry list, keying each entry as project/key with
	  * ParentKey root, and recurses into the children of each matching entry. A final root row
	  * with OID 0 closes the tree; its ChildrenCount is the number of matched top-level entries.
	  * Returns the same dt it was given.
	  */
	 public static DataTable LoadEntryRightsDataTable(HashSet<String> set, DataTable dt, long roleId, RichDocumentContext rtDocContext) throws Throwable {
			IMetaFactory metaFactory = rtDocContext.getMetaFactory();
			
			MetaEntry meta = metaFactory.getEntryList(null);
			int count = meta.size();
			JSONArray jsonArray = new JSONArray();
			JSONObject topTreeNode = new JSONObject();
			String entryKey = null;
			
			for(int i=0; i<count; i++) {
				AbstractCompositeObject obj = meta.get(i);
				String entryName="", type="", formKey="", parentKey="", params="", tCode="";
				String key = "";
				String lan = rtDocContext.getEnv().getLocale();
				JSONObject node = new JSONObject();
				// Composite type 0 is handled as an entry item, and any other type is cast to
				// MetaEntry as a group.
				if(0 == obj.getCompositeType()) { // entryitem
					type = "EntryItem";
					MetaEntryItem item = (MetaEntryItem)obj;
					key = item.getProject() + "/" + item.getKey();
					parentKey = "root";
					// 记录权限框架
					node.put("ParentKey", parentKey);
					
					params = item.getParameters();
					tCode = item.getTCode();
					formKey = item.getFormKey();
					entryName = MetaUtil.getString(metaFactory, lan, item.getProject(), "Entry", key.replace('/', '_'), item.getCaption());
				}else { // group
					type = "Entry";
					MetaEntry group = (MetaEntry)obj;
					key = group.getProject() + "/" + group.getKey();
					entryKey = key;
					parentKey = "root";
					// 记录权限框架
					node.put("ParentKey", parentKey);
					
					entryName = MetaUtil.getString(metaFactory, lan, group.getProject(), "Entry", key.replace('/', '_'), group.getCaption());
				}
				
				// An entry that is neither in the set nor covered by * is skipped along with its
				// whole subtree, because recursion happens only inside this branch.
				if(set.contains(key) || set.contains("*")) {
					int row = dt.append();
					// OID is the table size after the append, a running 1-based number: the first
					// row gets 1, the next 2. The count also includes rows added by the recursion.
					dt.setLong(row, "OID", Long.valueOf(Integer.valueOf(dt.size()).longValue())); // 赋予一个自增的值
					dt.setLong(row, "SOID", roleId); // 主表的关联字段
					dt.setString(row, "EntryKey", key);
					dt.setString(row, "EntryName", entryName);
					dt.setString(row, "FormKey", formKey);
					dt.setString(row, "Type", type);
					dt.setString(row, "Parameters", params);
					dt.setString(row, "TCode", tCode);
					dt.setString(row, "ParentKey", node.get("ParentKey").toString());
					dt.setObject(row, "ChildrenCount", Integer.valueOf(0));


					node.put("EntryKey", key); // 原始数据
					node.put("FormKey", formKey);
					node.put("name", entryName); // 树节点格式
					node.put("EntryName", entryName); // 树节点格式
					
					if(set.contains(key) || set.contains("*"))
						node.put("checked", true);
					
					JSONArray childArray = new JSONArray();
					// Descendants are appended during this call after this row, so they get higher
					// OIDs. row still indexes this entry's row when ChildrenCount is set
					// afterwards.
					loadEntryDataTable(lan, obj, childArray, key, metaFactory, set, dt, roleId);
					if(obj instanceof MetaEntry) {
						node.put("children", childArray);
						
						// Counts only direct children that matched the set, not every child in the
						// metadata.
						dt.setObject(row, "ChildrenCount", Integer.valueOf(childArray.length()));
					}
					
					jsonArray.put(node);
				}
				
			}
			// Appended last but given OID 0, which the size-based OIDs never use because they
			// start at 1.
			int row = dt.append();
			dt.setLong(row, "OID", Long.valueOf(0)); // 赋予一个自增的值
			dt.setLong(row, "SOID", roleId); // 主表的关联字段
			dt.setString(row, "EntryKey", "root");
			dt.setString(row, "EntryName", "菜单");
			dt.setString(row, "ParentKey", "");
			dt.setObject(row, "ChildrenCount",Integer.valueOf(jsonArray.length()));
			
			topTreeNode.put("name", "全选");			
			topTreeNode.put("children", jsonArray);
			topTreeNode.put("open", true);
			
			return dt;
		}

		/**
		 * Recursively visits a group's children, building keys as parentKey/childKey, e.g.
		 * proj/Menu then proj/Menu/Sub. Items and null end the recursion. Each matching child adds
		 * a JSON node to jsonArray and a row to dt. A group's row is appended only after its
		 * descendants, so within this subtree the children get lower OIDs than their group.
		 */
		public static void loadEntryDataTable(String lan, AbstractMetaObject meta, JSONArray jsonArray, String parentKey, IMetaFactory metaFactory, HashSet<String> set, DataTable dt, long roleId) throws Throwable {
			if(!(meta instanceof MetaEntryItem) && meta != null) { // 结束递归调用
				if(meta instanceof MetaEntry) {
					MetaEntry parentEntry = (MetaEntry)meta;
					for (int i = 0; i < parentEntry.size(); i++) {
						AbstractCompositeObject obj = parentEntry.get(i);
						
						String entryKey = "", entryName="", type="", formKey="", rightsRelation="", parameters="",tCode="";
						JSONObject node = new JSONObject();
						MetaServiceRightsCollection collection = null;
						if(obj instanceof MetaEntry) { // group
							type = "Entry";
							MetaEntry group = (MetaEntry)obj;
							entryKey = parentKey + "/" + group.getKey();
							// Captions are looked up under Entry in the project, using the key
							// with slashes turned into underscores.
							entryName = MetaUtil.getString(metaFactory, lan, group.getProject(), "Entry", entryKey.replace('/', '_'), group.getCaption());
						}else if(obj instanceof MetaEntryItem) { // entryitem
							type = "EntryItem";
							MetaEntryItem item = (MetaEntryItem)obj;
							parameters = item.getParameters();
							entryKey = parentKey + "/" + item.getKey();
							entryName = MetaUtil.getString(metaFactory, lan, item.getProject(), "Entry", entryKey.replace('/', '_'), item.getCaption());
							
							formKey = item.getFormKey();
							tCode=item.getTCode();
							rightsRelation = item.getRightsRelation();
							
							// Service rights are gathered for every item under a visited group,
							// whether or not the item itself matches the set.
							collection = item.getServiceRightsCollection();
							if(collection != null && !collection.isEmpty()) {
								LinkedList<MetaServiceRights> rightsList = new LinkedList<MetaServiceRights>();
								collection.getChildMetaObjects(rightsList);
								ServiceRights serviceRights = new ServiceRights();
								for (MetaServiceRights rights : rightsList) {
									serviceRights.addServiceID(rights.getKey());
								}
								
								// Stored in the static entryBindingServices map keyed by the full
								// entry key, so the result is shared beyond this command.
								if(serviceRights.getServiceIDs() != null && !serviceRights.getServiceIDs().isEmpty()) //如果不为空
									BindingServiceIDsCache.entryBindingServices.put(entryKey,serviceRights);
							}
						}
						
						if(set.contains(entryKey) || set.contains("*")) {
							node.put("EntryKey", entryKey); // 原始数据
							node.put("EntryName", entryName); // 原始数据
							node.put("name", entryName); // 树节点格式
							if(set.contains(entryKey) || set.contains("*"))
								node.put("checked", true);
							node.put("ParentKey", parentKey);
							
							node.put("formKey", formKey);
							node.put("rightsRelation", rightsRelation);
							if (collection!=null&&!collection.isEmpty()) {
								node.put("serviceRights", collection.toJSONArray2());
							}
							
							JSONArray childArray = new JSONArray();
							// For an item this returns at once, leaving childArray empty and
							// ChildrenCount 0.
							loadEntryDataTable(lan, obj, childArray, entryKey, metaFactory, set, dt, roleId);
							if(obj instanceof MetaEntry) {
								node.put("children", childArray);
							}

							// Appended after the recursive call, so dt.size() here already
							// includes all descendant rows.
							int row = dt.append();
							dt.setLong(row, "OID", Long.valueOf(Integer.valueOf(dt.size()).longValue())); // 赋予一个自增的值
							dt.setLong(row, "SOID", roleId); // 主表的关联字段
							dt.setString(row, "EntryKey", node.get("EntryKey").toString());
							dt.setString(row, "EntryName", entryName);
							dt.setString(row, "FormKey", formKey);
							dt.setString(row, "Type", type);
							dt.setString(row, "Parameters", parameters);
							dt.setString(row, "TCode", tCode);
							dt.setString(row, "ParentKey", node.get("ParentKey").toString());
							dt.setObject(row, "ChildrenCount",Integer.valueOf(childArray.length()));
							
							jsonArray.put(node);
							
						}
						
					}
				}
			}
			
		}
	 
	 
	 
	 
	/**
	 * Returns a command with unset fields, which dealArguments fills for each call.
	 */
	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new RoleInheritanceProcessingCmd();
	}
	
	@Override
	public String getCmd() {
		return CMD;
	}

}
