/*
 * Moves a process file and BPM.xml staged in the temporary directory into the solution directory
 * and deploys the process through the meta factory. doCmd checks that both staged files exist and
 * that each source and target path stays inside its base directory, copies the process file unless
 * an identical one is already there, always copies BPM.xml to the project folder, calls
 * deployProcess, deletes the staged files and returns true.
 */
package com.vellelia.yes.mid.cmd.deploy;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.FileUtil;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;
import com.vellelia.yigo.mid.util.MD5Util;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

public class DeployCmd extends DefaultServiceCmd {
	private String filePath = "";//相对路径
	private String fileName = "";//文件名称

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> args) throws Throwable {
		filePath = TypeConvertor.toString(args.get("filePath"));
		fileName = TypeConvertor.toString(args.get("fileName"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		String tmpDir = FileUtil.removeSlant(System.getProperty("java.io.tmpdir"));//拿到临时文件夹
		filePath = FileUtil.removeSlant(filePath);
		// projectKey is the text before the first "/", or if there is none, before the first "\";
		// for "proj/bpm" it is "proj".
		int index = filePath.indexOf("/");
		if(index==-1) {
			index = filePath.indexOf("\\");
		}
		String projectKey = filePath.substring(0, index);
		File tmpFile = new File(tmpDir + "/" + fileName);
		if(!isInside(new File(tmpDir), tmpFile)) {
			throw new IllegalArgumentException("Invalid file name: " + fileName);
		}
		if(!tmpFile.exists()) {
			throw new MidCoreException(MidCoreException.FILE_NOT_EXISTS, MidCoreException.formatMessage(null, MidCoreException.FILE_NOT_EXISTS, tmpFile.getPath()));
		}
		File tmpBpmFile = new File(tmpDir + "/BPM.xml");
		if(!tmpBpmFile.exists()) {
			throw new MidCoreException(MidCoreException.FILE_NOT_EXISTS, MidCoreException.formatMessage(null, MidCoreException.FILE_NOT_EXISTS, tmpBpmFile.getPath()));
		}
		String solutionPath = CoreSetting.getInstance().getSolutionPath();
		File solutionFile = new File(solutionPath + "/" + filePath + "/" + fileName);
		File solutionDir = new File(solutionPath);
		File solutionBpmFile = new File(solutionPath + "/" + projectKey +  "/BPM.xml");
		// Both targets are checked before any copy, so a rejected path leaves the solution
		// directory untouched.
		if(!isInside(solutionDir, solutionFile) || !isInside(solutionDir, solutionBpmFile)) {
			throw new IllegalArgumentException("Invalid file path: " + filePath + "/" + fileName);
		}
		// An existing target with a different MD5 aborts with DUPLICATE_FILENAME before BPM.xml is
		// copied or anything is deployed; a matching MD5 skips the copy and still deploys.
		if(solutionFile.exists()) {
			String tmpMD5 = MD5Util.getMD5(tmpFile);
			String solutionMD5 = MD5Util.getMD5(solutionFile);
			//如果MD5不一致，说明已经更新过了，部署时需要提示客户重开一个解决方案
			if(!tmpMD5.equals(solutionMD5)) {
				throw new MidCoreException(MidCoreException.DUPLICATE_FILENAME, MidCoreException.formatMessage(null, MidCoreException.DUPLICATE_FILENAME, tmpDir));
			}
			System.out.println("process already deploy!");
		}
		else {
			FileUtils.copyFile(tmpFile, solutionFile);
		}
		// FileUtils.copyFile overwrites the project's BPM.xml whether or not the process file was
		// copied.
		FileUtils.copyFile(tmpBpmFile, solutionBpmFile);
		context.getVE().getMetaFactory().deployProcess(projectKey, filePath + "/" + fileName);
		System.out.println("deploy success!");
		// Staged files are removed only after deployProcess returns, so a failed deployment leaves
		// them in place; repeating Deploy without new staging fails with FILE_NOT_EXISTS.
		if(tmpFile.exists()) 
		{
			tmpFile.delete();
		}
		if(tmpBpmFile.exists()) 
		{
			tmpBpmFile.delete();
		}
		return true;
	}

	private static boolean isInside(File dir, File file) throws IOException {
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		// Appending the separator keeps a sibling such as "/sol2" from matching base "/sol".
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		return path.startsWith(prefix);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new DeployCmd();
	}

	@Override
	public String getCmd() {
		return "Deploy";
	}
}
