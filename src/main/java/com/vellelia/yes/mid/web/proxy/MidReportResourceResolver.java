/*
 * Supplies input streams for report output: plain resources come from the meta factory's Resource
 * folder, and data resources come from either the meta factory's Data folder or an attachment data
 * directory on disk. Any failure is printed and yields null instead of propagating.
 */
package com.vellelia.yes.mid.web.proxy;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.report.output.transform.IResourceResolver;
import com.vellelia.yes.report.util.PrintPathUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.tools.ve.VE;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MidReportResourceResolver implements IResourceResolver{
	private VE ve = null;
	private String formKey = null;
	
	public MidReportResourceResolver(VE ve, String formKey){
		this.ve = ve;
		this.formKey = formKey;
	}

	@Override
	public InputStream loadResource(String path) {
		InputStream in = null;
		IMetaFactory metaFactory = this.ve.getMetaFactory();
		try{
			in = metaFactory.loadResource("Resource" + File.separatorChar + path);
		}catch(Throwable e){
			e.printStackTrace();
		}
		return in;
	}

	@Override
	public InputStream loadDataResource(String path) {
		InputStream in = null;
		try{
			String dataPath = PrintPathUtil.getAttachDataPath(this.formKey);
			IMetaFactory metaFactory = this.ve.getMetaFactory();
			if(StringUtil.isBlankOrNull(dataPath)){
				// No attachment data path configured: load from the solution's Data resources
				in = metaFactory.loadResource("Data" + File.separatorChar + path);
			}else{
				String filePath = dataPath + File.separatorChar + path;
				File file = new File(filePath);
				// The file is opened only when its canonical path stays under dataPath and it
				// exists, so a path such as "../x" that leaves the directory returns null.
				if(isInside(new File(dataPath), file) && file.exists()){
					in = new FileInputStream(file);
					return in;
				}
				return null;
			}
		}catch(Throwable e){
			e.printStackTrace();
		}
		return in;
	}

	private static boolean isInside(File base, File file) throws IOException {
		String basePath = base.getCanonicalPath();
		String filePath = file.getCanonicalPath();
		// Appending the separator keeps "/data2/a" from matching the base "/data".
		String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
		return filePath.startsWith(prefix);
	}

}
