/*
 * Loads one level of a tree grid's children under a parent value. It builds an empty DataTable
 * from the form's table metadata, then fills it by reflectively calling a static loader chosen by
 * the table key: file tree, entry tree or form node tree. For the form node tree it decides which
 * form key goes with the parent: an embedded form whose root key matches, otherwise the belonging
 * form or the container key. When the form key is PP_MaterialItemBOMQuery, the table is then
 * replaced by a BOM report built from the JSON parameters. dealArguments must run before doCmd,
 * because doCmd reads the fields it sets.
 */
package com.vellelia.yes.mid.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.richdocument.strut.IDLookup;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yigo.meta.dataobject.MetaDataObject;
import com.vellelia.yigo.meta.dataobject.MetaTable;
import com.vellelia.yigo.meta.factory.MetaFactory;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.MetaEmbed;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.struct.datatable.DataTable;
import com.vellelia.yigo.struct.usrpara.Paras;
import com.vellelia.yigo.tools.document.DataTableUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class LoadGridTreeOneLevelCmd extends DefaultServiceCmd {
	public final static String CMD = "LoadGridTreeOneLevel";
	
	private String formKey;
	private String belongFormKey;
	private String tableKey;
	private String parentValue;
	private Paras paras;
	
	public static String STR_ChildrenCount="ChildrenCount";
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		this.formKey = (String) args.get("formKey");
		this.tableKey = (String) args.get("tableKey");
		this.parentValue = (String) args.get("parentValue");
		
		this.belongFormKey = (String) args.get("belongFormKey");
		Object para = args.get("parameters");
		
		// "parameters" is optional; when it is absent, paras is left null and only the BOM branch
		// reads it.
		if(para != null){
			JSONObject jobject1 = new JSONObject(para.toString());
			paras = new Paras();
			paras.fromJSON(jobject1);
		}
	}
	
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		DataTable dt = null;
		
		MetaForm metaform = MetaFactory.getGlobalInstance().getMetaForm(formKey);
		MetaDataObject dataObject = metaform.getDataSource().getDataObject();
		
		MetaTable metaTable = dataObject.getTable(tableKey);
		// The empty table carries metaTable's columns so the loaders can add rows to it; it is
		// returned unchanged when no branch below matches.
		dt = DataTableUtil.newEmptyDataTable(metaTable);		
		
		// Table keys are compared without regard to case, and each loader is a static method, so
		// invoke gets a null target.
		if ("ED_FileTree".equalsIgnoreCase(this.tableKey)){
			Class<?> cls = Class.forName("com.vellelia.yes.design.io.LoadFileTree");
			Method m = cls.getDeclaredMethod("loadFileTree",new Class<?>[] { DefaultContext.class, DataTable.class, String.class });
			m.invoke(null, new Object[] { context, dt, this.parentValue });
		}
		else if ("ED_Entry".equalsIgnoreCase(this.tableKey)){
			Class<?> cls = Class.forName("com.vellelia.yes.design.io.IOMetaObject");
			Method m = cls.getDeclaredMethod("loadEntrysTree",new Class<?>[] { DataTable.class, String.class });
			m.invoke(null, new Object[] { dt, this.parentValue });
		}
		else if ("ED_FormNodeTree".equalsIgnoreCase(this.tableKey)){
			Class<?> cls = Class.forName("com.vellelia.yes.design.io.IOMetaObject");
			Method method = cls.getDeclaredMethod("loadPanels", new Class<?>[] { DefaultContext.class, DataTable.class, String.class, String.class, String.class });
			
			// OwnerFormKey and ContainerKey are read from the context's parameters, not from the
			// command arguments.
			String ownerFormKey = (String)context.getPara("OwnerFormKey");
			String containerKey = (String)context.getPara("ContainerKey");

			MetaForm rootForm = MetaFactory.getGlobalInstance().getMetaForm(ownerFormKey);
			IDLookup idLookup = IDLookup.getIDLookup(rootForm);
			List<MetaEmbed> embeds = rootForm.getEmbeds();
			
			boolean hasEmbed = false;
			// hasEmbed is overwritten on every pass, so after the loop it is true only when the
			// break ran after a root-key match; with no embeds it stays false.
			for(MetaEmbed embed : embeds){
				hasEmbed = MetaFactory.getGlobalInstance().getMetaForm(embed.getFormKey()).getAllUIComponents().containsKey(this.parentValue);
				// 控件键可能出现在多个嵌入表单中，需再按根键匹配
				if(hasEmbed){
					if(!embed.getRootKey().equals(this.parentValue)){
						hasEmbed = false;
						continue;
					}
					method.invoke(null, new Object[] { context, dt, this.parentValue,embed.getFormKey(), ownerFormKey });
					break;
				}
			}
			
			if(!hasEmbed){
				// Fallback order: use belongFormKey if the owner form's ID lookup knows the field,
				// else use containerKey when it is non-empty, else use belongFormKey again.
				if(idLookup.containFieldKey(this.parentValue)){
					method.invoke(null, new Object[] { context, dt, this.parentValue,this.belongFormKey, ownerFormKey});
				}
				else{
					if(StringUtils.isNotEmpty(containerKey)){
						// The container key stands in for both the form key and the owner form
						// key.
						method.invoke(null, new Object[] { context, dt, this.parentValue,containerKey,containerKey});
					}
					else{
						method.invoke(null, new Object[] { context, dt, this.parentValue,this.belongFormKey,ownerFormKey});
					}
				}
			}
			
		}
		
		// 物料BOM查询
		if(formKey.equalsIgnoreCase("PP_MaterialItemBOMQuery") ){
			 // This is a separate if, not part of the chain above, so it runs after any table
			 // branch and its result replaces dt.
			 Class<?> cls = Class.forName("com.vellelia.erp.pp.report.MaterialBOMReport");
			 Constructor<?> constructor = cls.getConstructor(new Class<?>[] { RichDocumentContext.class });
			 
			 Method m = cls.getDeclaredMethod("LoadMaterialBOMTree", new Class<?>[] { Paras.class } );
			 RichDocumentContext doccontext = new RichDocumentContext(context);
			 Object obj =  constructor.newInstance(new Object[] {doccontext});
			 // LoadMaterialBOMTree is an instance method, called on a report built around a
			 // RichDocumentContext that wraps the current context.
			 dt =(DataTable)m.invoke(obj, new Object[] {paras});
		}
		
		return dt;
	}

	@Override
	public String getCmd() {
		return CMD;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadGridTreeOneLevelCmd();
	}

}
