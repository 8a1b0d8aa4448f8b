/*
 * Service command that hashes a file in the solution directory with MD5 and reports whether the
 * hex digest equals the one the caller passed in. dealArguments must run before doCmd, because
 * doCmd reads the md5 and appKey values it stores. The file name comes from appKey when that is
 * non-empty, otherwise Config.md5. A name that resolves outside the solution directory, or a
 * missing file, raises FILE_NOT_EXISTS.
 */
package com.vellelia.yes.mid.web.cmd;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.base.CoreSetting;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.base.MidCoreException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.codec.digest.DigestUtils;

public class CheckMD5Cmd extends DefaultServiceCmd {// 检查MD5(与解决方案目录下的md5文件比对)
	private String md5;
	
	private String appKey;
	
	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> arguments) throws Throwable {
		this.md5 = TypeConvertor.toString(arguments.get("md5"));
		this.appKey = TypeConvertor.toString(arguments.get("appKey"));
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		String md5Name = "";
		// With appKey "crm" the file read is crm.md5; a null or empty appKey falls back to
		// Config.md5.
		if (this.appKey != null && !this.appKey.isEmpty()) {
			md5Name = this.appKey + ".md5";
		} else {
			md5Name = "Config.md5";
		}
		CoreSetting coreSetting = CoreSetting.getInstance();
		String solutionPath = coreSetting.getSolutionPath();
		String config_md5_path = solutionPath + "/" + md5Name;
		
		File config_md5 = new File(config_md5_path);
		// Containment is checked before existence, so an appKey such as "../x" is rejected with
		// the same not-found error as an absent file.
		if (!isInside(new File(solutionPath + "/"), config_md5) || config_md5.exists() == false) {
			throw new MidCoreException(MidCoreException.FILE_NOT_EXISTS, MidCoreException.formatMessage(null, MidCoreException.FILE_NOT_EXISTS, new Object[] { md5Name }));
		}
		
		FileInputStream is = new FileInputStream(config_md5);
		ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
		byte[] buffer = new byte[4096];
		int len = 0;
		while ((len = is.read(buffer)) != -1) {
			baos.write(buffer, 0, len);
		}
		
		// md5Hex returns 32 lowercase hex characters, and the equals below is case-sensitive, so a
		// digest passed in uppercase yields false.
		String appMD5 = DigestUtils.md5Hex(baos.toByteArray());
		baos.close();
		is.close();
		
		return this.md5.equals(appMD5);
	}

	/**
	 * Canonical paths resolve ".." and symbolic links; the trailing separator keeps a sibling such
	 * as /sol2/a from passing as inside /sol.
	 */
	private static boolean isInside(File baseDir, File file) throws IOException {
		String basePath = baseDir.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		return file.getCanonicalPath().startsWith(basePath);
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new CheckMD5Cmd();
	}

	public String getCmd() {
		return "CheckMD5";
	}

}
