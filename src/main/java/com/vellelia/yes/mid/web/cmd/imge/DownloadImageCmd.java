/*
 * Service command DownloadImage: looks for an image first in the form's /Resource/ folder. Failing
 * that, and given a form key, it asks the attachment provider. It returns an InputStream or null,
 * and refuses any path containing a '..' segment before either lookup.
 */
package com.vellelia.yes.mid.web.cmd.imge;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.meta.util.MetaResolverUtil;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class DownloadImageCmd extends DefaultServiceCmd {
	private String formKey = "";
	private String path = "";

	public DownloadImageCmd(){
		
	}
	
	public DownloadImageCmd(String formKey, String path) {
		this.formKey = formKey;
		this.path = path;
	}
	
	public void dealArguments(DefaultContext context, StringHashMap<Object> params)
			throws Throwable {
		this.path = TypeConvertor.toString(params.get("path"));
		this.formKey = TypeConvertor.toString(params.get("formKey"));
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		// Slashes are normalized first, so '..' segments separated by backslashes are also
		// rejected.
		path = path.replace("\\", "/");
		if (hasParentSegment(path))
			return null;
		InputStream in = MetaResolverUtil.loadResourceInputStream(context.getVE().getMetaFactory(), formKey, "/Resource/" + path);
		if (in != null) {
			return in;
		}
		// An empty form key still reaches the resource lookup above, but the attachment provider
		// is only asked with a real key.
		if (formKey == null || formKey.isEmpty())
			return null;
		byte[] result = AttachmentUtil.newProvider("", context.getVE()).download(context, formKey, path);
		if (result == null)
			return null;
		ByteArrayInputStream ia = new ByteArrayInputStream(result);
		return ia;
	}

	/**
	 * A segment counts as '..' only after trimming; "a/ .. /b" is refused, "a..b" is not.
	 */
	private static boolean hasParentSegment(String path) {
		for (String segment : path.split("/")) {
			if ("..".equals(segment.trim())) {
				return true;
			}
		}
		return false;
	}

	public IServiceCmd<DefaultContext> newInstance() {
		return new DownloadImageCmd();
	}

	public String getCmd() {
		return "DownloadImage";
	}

	public boolean getNeedServiceRight() {
		return true;
	}

}
