/*
 * Returns a file under the solution directory, or under a project's referenced directory, as
 * FileData. preProcess stores the filePath and range parameters in fields. process then resolves
 * the base directory, checks that the file lies inside it, and reads from the range offset to the
 * end. A missing file, or one that resolves outside the base, yields null.
 */
package com.vellelia.yes.mid.file.service;

import com.vellelia.yes.base.MidAppException;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.i18n.StringTable;
import com.vellelia.yes.init.MidSystemInit;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.base.IServiceEnvData;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.mid.service.GeneralService;
import com.vellelia.yes.struct.filedata.FileData;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.solution.MetaProjectCollection;
import com.vellelia.yigo.meta.solution.MetaProjectProfile;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.service.IServiceProvider;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class DownloadConfigFileService extends GeneralService<DefaultContext>{

	/**
	 * Relative path from the request, set by preProcess; process replaces it with the absolute
	 * path.
	 */
	private String filePath = null;
	/**
	 * Byte offset to start reading from; zero or less reads the whole file.
	 */
	private Long range =  0L;
	private static int BUFFER_SIZE = 10240;
	public String getServiceName() {
		return "DownloadConfigFile";
	}
	@Override
	public void dealWithEnv(DefaultContext vec, String cmdKey,
			IServiceEnvData envData) throws Throwable {
	}
    
	public void preProcess(DefaultContext vec,String cmdKey,StringHashMap<Object> map) throws Throwable{
		super.preProcess(vec, cmdKey, map);
		filePath = TypeConvertor.toString(map.get("filePath"));
		range = TypeConvertor.toLong(map.get("range"));
    }

	@Override
	public void checkSecurity(DefaultContext vec, String cmdKey,
			StringHashMap<Object> pamameters) throws Throwable {
	}

	@Override
	public Object process(DefaultContext vec, String cmdKey,
			StringHashMap<Object> pamameters) throws Throwable {
		// Refuses to serve anything until MidSystemInit reports a successful start.
		if(!MidSystemInit.initSucessed){
			throw new MidAppException(MidAppException.MID_START_FAILED,StringTable.getString(vec.getEnv(), "", "MidStartFailed"));
		}
		
		String fileName = "";
		// The returned file name is the part after the last backslash, or the whole path if there
		// is no backslash.
		String []tempFile = filePath.split("\\\\");
		fileName = tempFile[tempFile.length-1];
		String path = CoreSetting.getInstance().getSolutionPath();
		tempFile = filePath.split("/");
		// With at least one slash, the first segment is taken as a project key. That project's
		// refPath, when set, replaces the solution path as the base.
		if(tempFile.length>1){
		    String project = tempFile[0];
		    MetaProjectCollection projectCollection = vec.getVE().getMetaFactory().getSolution().getProjectCollection();
		    if(projectCollection!=null){
		        MetaProjectProfile projectProfile = projectCollection.get(project);
		        if(projectProfile!=null){
		            String refPath = projectProfile.getRefPath();
		            if(refPath!=null && !refPath.isEmpty()){
		            	// 相对路径按解决方案目录解析
		            	if(!refPath.startsWith("/") && refPath.indexOf(":")<=0){
		            		File pf = new File(path,refPath);
			            	refPath = pf.getCanonicalPath();
			            	path = refPath.substring(0,refPath.indexOf(projectProfile.getKey())-1);
		            	}else{
		            		path = refPath.substring(0,refPath.indexOf(projectProfile.getKey())-1);
		            	}
		                
		            }
		        }
		    }
		    
		}
		
    	File baseDir = new File(path + File.separator);
    	filePath = path + File.separator + filePath;
    	File configFile = new File(filePath);
    	// isInside compares canonical paths, so ".." segments and symbolic links are resolved
    	// before the check.
    	if(configFile.exists() && configFile.isFile() && isInside(baseDir, configFile)){
    		ByteArrayOutputStream baos = null;
    		RandomAccessFile inputFile = null;
    		try {
    			FileData fileData = new FileData();
    			inputFile = new RandomAccessFile(configFile, "r");
    			// A positive range skips that many bytes; the remainder is read fully into memory.
    			if(range > 0){
	            	inputFile.seek(range);
	            }
    			int  buffere =0;
    			baos = new ByteArrayOutputStream();
    			byte[] bs = new byte[BUFFER_SIZE];
    			while ((buffere = inputFile.read(bs)) != -1) {
					baos.write(bs,0,buffere);
				}
    			fileData.setData(baos.toByteArray());
    			fileData.setFileName(fileName);
    			return fileData;
    		}finally{
    			if(inputFile != null)
    				inputFile.close();
    			if(baos != null)
        			baos.close();
    		}
    	}else{
    		System.out.println("Config file not exists with path : " + filePath);
    	}
		return null ;
	}

	/**
	 * A trailing separator is added before the prefix test, so a sibling such as /sol2/x does not
	 * count as inside /sol.
	 */
	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	@Override
	protected Object[][] getCmdImplTable() {
		   
		return null;
	}
	@Override
	protected IServiceCmd<DefaultContext> getDefaultImpl() {
		return null;
	}
	@Override
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext vec,String cmdKey) {
		return null;
	}
	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new DownloadConfigFileService();
	}
}
