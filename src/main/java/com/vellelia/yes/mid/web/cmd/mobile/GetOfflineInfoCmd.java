/*
 * Builds, for an offline client, a JSON catalogue of what the offline definition covers: forms,
 * standalone data objects and common definitions, each with an MD5 of its file, plus the relative
 * paths of resource files. doCmd reads the meta factory from the context and stores it in a field.
 * It then calls four put methods in turn, each filling its own JSON array from the offline config
 * collection. The put methods only work once that field is set. Resource listing also depends on
 * offlineResourcePath, which putResourceInfo sets before its recursive helper reads it; entries
 * whose file is absent on disk are left out.
 */
package com.vellelia.yes.mid.web.cmd.mobile;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.meta.base.IMetaResolver;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectList;
import com.vellelia.yigo.meta.dataobject.MetaDataObjectProfile;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.form.MetaFormList;
import com.vellelia.yigo.meta.form.MetaFormProfile;
import com.vellelia.yigo.meta.offlinedef.MetaConfigInfo;
import com.vellelia.yigo.meta.offlinedef.MetaConfigInfoCollection;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.util.MD5Util;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetOfflineInfoCmd extends DefaultServiceCmd {

	/**
	 * Root of the solution's Resource folder; set by putResourceInfo and used by
	 * getOfflineResource to turn absolute file paths into relative ones.
	 */
	String offlineResourcePath;
	/**
	 * Copied from the context in doCmd; every put method reads it, so calling them before doCmd
	 * has run would find it unset.
	 */
	IMetaFactory metaFactory;
	
	/**
	 * Takes no arguments; the result depends only on the meta factory's offline definition and the
	 * files on disk.
	 */
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		
	}
	
	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		
		IMetaFactory metaFactory = context.getVE().getMetaFactory();
		this.metaFactory = metaFactory;
		// With no offline definition or no config collection the command returns null, not an
		// empty JSON object.
		if(metaFactory.getOfflineDef()==null||metaFactory.getOfflineDef().getOfflineinfoCollection()==null){
			return null;
		}
		
		JSONObject result = new JSONObject();

		//获取离线中包含的单据
		JSONArray formResults = new JSONArray();
		putFormInfo(formResults);
		result.put("offlineFormInfos", formResults);
		
		//获取离线中包含的数据对象
		JSONArray dataObjectResults = new JSONArray();
		putDataObjectInfo(dataObjectResults);
		result.put("offlineDataObjectInfos", dataObjectResults);
		
		//获取离线中包含的公共定义
		JSONArray commdefResults = new JSONArray();
		putCommonInfo(commdefResults);
		result.put("offlineCommonInfos", commdefResults);
		
        //获取离线中包含的资源
        JSONArray resResults = new JSONArray();
        putResourceInfo(resResults);
        result.put("offlineResourceInfos", resResults);
		
		return result;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		// Returns a new object, so the fields set by doCmd belong to that instance alone.
		return new GetOfflineInfoCmd();
	}

	@Override
	public String getCmd() {
		return "GetOfflineInfo";
	}

	//获取离线中包含的单据
	public void putFormInfo(JSONArray formResults) throws Throwable{
		MetaFormList formProfiles = metaFactory.getMetaFormList();
		MetaConfigInfoCollection confInfos = metaFactory.getOfflineDef().getOfflineinfoCollection();
		
		for (Iterator iterator = formProfiles.iterator(); iterator.hasNext();) {
			MetaFormProfile formProfile = (MetaFormProfile) iterator.next();

			// 单据所属工程或单据键值在离线配置中
			if (confInfos.getProjectFormKeys()!=null&&confInfos.getProjectFormKeys().contains(formProfile.getProject().getKey())||confInfos.getFormKeys()!=null&&confInfos.getFormKeys().contains(formProfile.getKey())) {
				IMetaResolver resolver = metaFactory.getProjectResolver(formProfile.getProject().getKey());

				// The resolver maps the profile's resource name to a file path; the MD5 of that
				// file lets the client tell whether its copy is current.
				File resolverfile = new File(resolver.getPath(formProfile.getResource()));
				if (resolverfile.exists()) {
					JSONObject formJson = new JSONObject();
					formJson.put("formKey", formProfile.getKey());
					formJson.put("md5", MD5Util.getMD5(resolverfile));
					formResults.put(formJson);
				}
			}			
		}	
	}
	
	//获取离线中包含的数据对象
	public void putDataObjectInfo(JSONArray dataObjectResults) throws Throwable{
		
		MetaDataObjectList metaDataObjectProfileList = metaFactory.getDataObjectList();
		MetaConfigInfoCollection confInfos = metaFactory.getOfflineDef().getOfflineinfoCollection();
		
		for (Iterator iterator = metaDataObjectProfileList.iterator(); iterator.hasNext();) {
			MetaDataObjectProfile dataObjectProfile = (MetaDataObjectProfile) iterator.next();
			// Only data objects with a null or empty form key and a non-null project go on; data
			// objects tied to a form are skipped here.
			if (!(dataObjectProfile.getFormKey()==null||dataObjectProfile.getFormKey().length()==0) || dataObjectProfile.getProject()==null) {
				continue;
			}

			// 数据对象所属工程或数据对象键值在离线配置中
			if (confInfos.getDataObjectProjectKeys()!=null&&confInfos.getDataObjectProjectKeys().contains(dataObjectProfile.getProject().getKey())||confInfos.getDataObjectKeys()!=null&&confInfos.getDataObjectKeys().contains(dataObjectProfile.getKey())) {
				IMetaResolver resolver = metaFactory.getProjectResolver(dataObjectProfile.getProject().getKey());

				File resolverfile = new File(resolver.getPath(dataObjectProfile.getResource()));
				if (resolverfile.exists()) {
					JSONObject dataObjectJson = new JSONObject();
					dataObjectJson.put("dataObjectKey", dataObjectProfile.getKey());
					dataObjectJson.put("md5", MD5Util.getMD5(resolverfile));
					dataObjectResults.put(dataObjectJson);
				}
			}
		}
		
	}
	
	//获取离线中包含的公共定义
	public void putCommonInfo(JSONArray commonResults) throws Throwable{
		MetaConfigInfoCollection confInfos = metaFactory.getOfflineDef().getOfflineinfoCollection();
		
		ArrayList<MetaConfigInfo> commdefs = confInfos.getCommdefInfo();
		if(commdefs==null) return ;
		for(MetaConfigInfo commdef:commdefs){
			JSONObject commonJson = new JSONObject();
			
			// Each common-definition entry names a project, and that project's resolver locates
			// its CommonDef.xml.
			IMetaResolver resolver = metaFactory.getProjectResolver(commdef.getProject());
			
			if(resolver!=null){
				File resolverfile = new File(resolver.getPath("CommonDef.xml"));
				if(resolverfile.exists()){
					commonJson.put("projectKey", commdef.getProject());
					commonJson.put("md5", MD5Util.getMD5(resolverfile));
					commonResults.put(commonJson);
				}
			}else{
				// With no resolver and a null or empty project key, the solution root's
				// CommonDef.xml is used instead; a non-empty key without a resolver yields no
				// entry.
				if(commdef.getProject()==null||commdef.getProject().length()==0){
					String path = CoreSetting.getInstance().getSolutionPath().replace("\\", "/");
					File commonDefFile = new File(path+"/CommonDef.xml");
					if(commonDefFile.exists()){
						commonJson.put("projectKey", commdef.getProject());
						commonJson.put("md5", MD5Util.getMD5(commonDefFile));
						commonResults.put(commonJson);
					}
				}
			}
		}
	}
	
    //获取离线中包含的资源
    private void putResourceInfo(JSONArray resResults){
        
        MetaConfigInfoCollection confInfos = metaFactory.getOfflineDef().getOfflineinfoCollection();
        ArrayList<MetaConfigInfo> resources = confInfos.getResourceInfo();
        
        // Set before the early return so it reflects the current solution path; backslashes become
        // forward slashes so the joined paths use one separator.
        offlineResourcePath = new File(CoreSetting.getInstance().getSolutionPath().replace("\\", "/") + "/Resource").getPath();
        if (resources == null || resources.size()<=0){
            return;
        }
        for (MetaConfigInfo metaConfigInfo : resources) {          
            // Each configured path is resolved under the Resource folder, so "img\a.png" becomes
            // Resource/img/a.png.
            String path = metaConfigInfo.getPath().replace("\\", "/");
            File resourceFile = new File(offlineResourcePath+"/"+path);
            getOfflineResource(resResults,resourceFile);
        }
    }
    
    
    /**
     * Walks a file or folder depth-first: folders add nothing themselves, each file adds its path
     * relative to offlineResourcePath, and a missing path adds nothing.
     */
    private void getOfflineResource(JSONArray resResults,File resourceFile) {
        if (resourceFile.exists()) {
            if(resourceFile.isDirectory()) {//判断是否是文件夹
                for (final File file1 : resourceFile.listFiles()) { //循环文件夹内的文件
                    getOfflineResource(resResults,file1); //递归调用
                }
            }else{
                String path = resourceFile.getPath();
                String relativePath = FileUtil.getRelativePath(path, offlineResourcePath);
                resResults.put(relativePath);
            }
        }
    }
}
