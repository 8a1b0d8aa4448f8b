/*
 * Serves a file from the solution directory, or from a project's referenced directory, as a
 * FileData holding its bytes from an optional byte offset to the end. preProcess copies the
 * filePath and range parameters into instance fields, and process then reads those fields, so each
 * request needs its own instance, which newInstance supplies. process works out the base directory
 * and checks the target path against it. A path that leaves the base, or that does not name an
 * existing regular file, gets null back. Otherwise the whole remainder of the file is read into
 * memory, and no permission check is made.
 */
package com.vellelia.yes.mid.file.service;

import com.vellelia.yes.base.MidAppException;
import com.vellelia.yes.common.log.LogSvr;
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
import java.io.RandomAccessFile;
import java.nio.file.Path;

public class DownloadConfigFileService extends GeneralService<DefaultContext> {

	/**
	 * Relative path from the request; process overwrites it with the full path, so it holds one
	 * request's state.
	 */
	private String filePath = null;
	/**
	 * Byte offset to start reading at; zero or a negative value reads from the start.
	 */
	private Long range = 0L;
	/**
	 * Read chunk size, 0x2800 = 10240 bytes.
	 */
	private static int BUFFER_SIZE = 0x2800;

	@Override
	public String getServiceName() {
		return "DownloadConfigFile";
	}

	@Override
	public void dealWithEnv(DefaultContext context, String cmdKey, IServiceEnvData env) throws Throwable {

	}

	@Override
	public void preProcess(DefaultContext context, String cmdKey, StringHashMap<Object> paras) throws Throwable {
		super.preProcess(context, cmdKey, paras);
		this.filePath =  TypeConvertor.toString(paras.get("filePath"));
		this.range =  TypeConvertor.toLong(paras.get("range"));
	}

	@Override
	public void checkSecurity(DefaultContext context, String cmdKey, StringHashMap<Object> paras) throws Throwable {
		//没有权限要求
	}

	@Override
	public Object process(DefaultContext context, String cmdKey, StringHashMap<Object> paras) throws Throwable {
		// Refuses to serve anything when middle-tier start-up did not succeed, raising code 3 with
		// the localized "MidStartFailed" text.
		if (!MidSystemInit.initSucessed){
			throw new MidAppException(3, StringTable.getString(context.getEnv(), "", "MidStartFailed"));
		}
		// The file name is the part after the last backslash, so a path using only forward
		// slashes, such as "ProjA/conf/a.xml", keeps its whole text as the name.
		String[] tempArr = filePath.split("\\\\");
		String fileName = tempArr[tempArr.length - 1];
		String solutionPath = CoreSetting.getInstance().getSolutionPath();
		// When the path contains a "/", its first segment is taken as a project key, and that
		// project's reference path, if set, replaces the solution path as the base.
		tempArr = filePath.split("/");
		if(tempArr.length > 1){
			String projectKey = tempArr[0];
			MetaProjectCollection projectCollection = context.getVE().getMetaFactory().getSolution().getProjectCollection();
			if (projectCollection != null) {
				MetaProjectProfile profile = projectCollection.get(projectKey);
				if (profile != null) {
					String refPath = profile.getRefPath();
					if (refPath != null && !refPath.isEmpty()) {
						// An absolute reference path (leading "/" or a ":" after the first
						// character) is used as is, and the base is the text before the project
						// key minus one separator: "/data/projects/ProjA" with key "ProjA" gives
						// index 15, so substring(0, 14) is "/data/projects". A relative one is
						// first resolved against the solution path.
						if (refPath.startsWith("/") || refPath.indexOf(":") > 0) {
							solutionPath = refPath.substring(0, refPath.indexOf(profile.getKey()) - 1);
						} else {
							File file = new File(solutionPath, refPath);
							String projectPath = file.getCanonicalPath();
							solutionPath = projectPath.substring(0, projectPath.indexOf(profile.getKey()) - 1);
						}
					}
				}
			}
		}
		
		// Base and target share the same prefix so isInside can compare them; the relative path
		// keeps its project segment, giving base/ProjA/conf/a.xml.
		File baseDir = new File(solutionPath + File.separator);
		filePath = solutionPath + File.separator + filePath;
		File file = new File(filePath);
		// Paths that climb out of the base through ".." are answered with null, the same as a
		// missing file.
		if (!isInside(baseDir, file)) {
			LogSvr.getInstance().debug("Config file not exists with path : " + filePath);
			return null;
		}
		if (!file.exists() || !file.isFile()) {
			LogSvr.getInstance().debug("Config file not exists with path : " + filePath);
			return null; 
		}
		
		RandomAccessFile raFile = null;
		ByteArrayOutputStream outStream = null;
		try {
			raFile = new RandomAccessFile(file, "r");
			// Seeking past the end leaves nothing to read, so the data comes back empty.
			if(this.range > 0){
				raFile.seek(this.range);
			}
			outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[BUFFER_SIZE];
			int len = 0;
			// Reads until end of file, so the whole rest of the file is held in memory at once.
			while (-1 != (len = raFile.read(buffer))) {
				outStream.write(buffer, 0, len);
			}
			FileData fileData = new FileData();
			fileData.setData(outStream.toByteArray());
			fileData.setFileName(fileName);
			return fileData;
		} finally {
			if (raFile != null) {
				raFile.close();
			}
			if (outStream != null) {
				outStream.close();
			}
		}
		
	}

	/**
	 * Compares normalized absolute paths component by component, with base /sol: /sol/a/b.xml is
	 * inside, /sol/../etc/x normalizes to /etc/x and is outside, /solx/a does not match, and /sol
	 * itself is excluded.
	 */
	private static boolean isInside(File baseDir, File file) {
		Path base = baseDir.getAbsoluteFile().toPath().normalize();
		Path target = file.getAbsoluteFile().toPath().normalize();
		return target.startsWith(base) && !target.equals(base);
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
	public IServiceCmd<DefaultContext> getPrototype(DefaultContext context, String cmdKey) {
		return null;
	}

	@Override
	public IServiceProvider<DefaultContext> newInstance() {
		return new DownloadConfigFileService();
	}


}
