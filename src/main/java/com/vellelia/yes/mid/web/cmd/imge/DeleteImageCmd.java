/*
 * Service command DeleteImage: takes a form key and a file path from the request and deletes that
 * file through the attachment provider.
 */
package com.vellelia.yes.mid.web.cmd.imge;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.file.util.AttachmentUtil;

public class DeleteImageCmd extends DefaultServiceCmd {
	private String formKey = "";
	private String filePath = "";

	public DeleteImageCmd(){
	}
	
	public DeleteImageCmd(String formKey, String filePath){
		this.formKey = formKey;
		this.filePath = filePath;
	}
	
	public void dealArguments(DefaultContext context, StringHashMap<Object> params)
			throws Throwable {
		this.formKey = TypeConvertor.toString(params.get("formKey"));
		this.filePath = TypeConvertor.toString(params.get("filePath"));
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		AttachmentUtil.newProvider("", context.getVE()).delete(context, formKey, filePath);
		// The command answers false in every case; errors raised by delete propagate as
		// exceptions.
		return false;
	}

	/**
	 * Returns a new empty command, whose fields are filled later by dealArguments.
	 */
	public IServiceCmd<DefaultContext> newInstance() {
		return new DeleteImageCmd();
	}

	public String getCmd() {
		return "DeleteImage";
	}

	public boolean getNeedServiceRight() {
		return true;
	}

}
