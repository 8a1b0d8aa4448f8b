/*
 * Turns report resource paths into input streams for the report output. Ordinary resources always
 * come from the meta factory under the "Resource" folder. Data resources come from the attachment
 * data directory that PrintPathUtil gives for the form key, or from the meta factory's "Data"
 * folder when that directory is blank or null. Any failure is printed and leads to a null stream.
 */
package com.vellelia.yes.report;

import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.report.output.transform.IResourceResolver;
import com.vellelia.yes.report.util.PrintPathUtil;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.tools.ve.VE;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class MidReportResourceResolver implements IResourceResolver {
	private VE ve = null;
	private String formKey = null;
	public MidReportResourceResolver(VE ve,String formKey) {
		this.ve = ve;
		this.formKey = formKey;
	}
	
	@Override
	public InputStream loadResource(String path) {
		InputStream in = null;
		IMetaFactory metaFactory = ve.getMetaFactory();
		try {
			in = metaFactory.loadResource("Resource" + File.separatorChar + path);
		} catch (Throwable e) {
			// Any failure, including a missing resource that makes the factory throw, is printed
			// and leaves the result null, so callers must handle a null stream.
			e.printStackTrace();
		}
		return in;
	}

	@Override
	public InputStream loadDataResource(String path) {
		InputStream in = null;
		try {
			String dataPath = PrintPathUtil.getAttachDataPath(formKey);
			IMetaFactory metaFactory = ve.getMetaFactory();
			
			if(StringUtil.isBlankOrNull(dataPath)){
				in = metaFactory.loadResource("Data" + File.separatorChar + path);
			}else{
				String filePath = dataPath + File.separatorChar + path;
				File file = new File(filePath);
				if(file.exists()){
					in = new FileInputStream(file);
				}else{
					// Once a data directory is set, a missing file returns null at once and does
					// not fall back to the meta factory's Data folder.
					return null;
				}
			}
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
		return in;
	}

}
