/*
 * Records attachment details against a workflow instance found by its business object id.
 * dealArguments copies OID, Key, AttachmentOID, AttachmentInfo and AttachmentPara from the
 * arguments. doCmd passes those values, with the context's database manager, to the instance's
 * attachment data, then saves the instance data container and returns null.
 */
package com.vellelia.yes.bpm.service.cmd;

import com.vellelia.yes.bpm.engine.instance.BPMInstance;
import com.vellelia.yes.bpm.engine.instance.BPMInstanceFactory;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.common.util.TypeConvertor;

public class RegisterAttachmentCmd extends BPMServiceCmd {
	public static final String TAG = "RegisterAttachment";

	private Long OID;
	private String key;
	private Long AttachmentOID;
	private String attachmentInfo;

	private String attachmentPara;

	@Override
	public IServiceCmd<BPMContext> newInstance() {
		return new RegisterAttachmentCmd();
	}

	@Override
	public void dealArguments(BPMContext context, StringHashMap<Object> args)
			throws Throwable {
		this.OID = TypeConvertor.toLong(args.get("OID"));
		this.key = TypeConvertor.toString(args.get("Key"));
		this.AttachmentOID = TypeConvertor.toLong(args.get("AttachmentOID"));
		this.attachmentInfo = TypeConvertor.toString(args.get("AttachmentInfo"));
		this.attachmentPara = TypeConvertor.toString(args.get("AttachmentPara"));
	}

	@Override
	public Object doCmd(BPMContext context) throws Throwable {
		// The third lookup argument is true here. When no instance comes back, the attachment
		// update is skipped, but the container save below still runs.
		BPMInstance ins = BPMInstanceFactory.getBPMInstanceByOID(context,
				this.OID, true);
		if (ins != null) {
			ins.getInstanceData()
					.getAttachment()
					.updateInfo(this.key, this.AttachmentOID,
							this.attachmentInfo, this.attachmentPara, context.getDBManager());
		}
		context.getInstanceDataContainer().save();
		return null;
	}

	public String getCmd() {
		return TAG;
	}

	/**
	 * The setters fill the fields directly, so the command can be driven without dealArguments.
	 */
	public void setOID(Long oID) {
		OID = oID;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setAttachmentOID(Long attachmentOID) {
		AttachmentOID = attachmentOID;
	}

	public void setAttachmentInfo(String attachmentInfo) {
		this.attachmentInfo = attachmentInfo;
	}

	public void setAttachmentPara(String attachmentPara) {
		this.attachmentPara = attachmentPara;
	}

}
