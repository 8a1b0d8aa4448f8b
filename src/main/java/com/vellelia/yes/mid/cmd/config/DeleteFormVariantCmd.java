/*
 * Deletes a stored form variant identified by a project key and a form key. dealArguments copies
 * those two request values into fields. doCmd reads the variant settings, builds a VariantKey only
 * when a key generator class is configured, and passes the delete to the IO that a reflectively
 * created factory returns for the configured source type. The command reports true whether or not
 * an IO was found.
 */
package com.vellelia.yes.mid.cmd.config;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.VariantSetting;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.util.ReflectHelper;
import com.vellelia.yigo.common.util.TypeConvertor;
import com.vellelia.yigo.mid.base.DefaultContext;
import com.vellelia.yigo.mid.variant.IVariantIO;
import com.vellelia.yigo.mid.variant.IVariantIOFactory;
import com.vellelia.yigo.mid.variant.IVariantKeyGenerator;
import com.vellelia.yigo.mid.variant.VariantKey;

import java.util.HashMap;
import java.util.Map;

public class DeleteFormVariantCmd extends DefaultServiceCmd {

	public final static String TAG_NAME = "DeleteFormVariant";

	private String projectKey;
	private String formKey;

	/**
	 * A key absent from params leaves its field unchanged, which is null on a fresh instance.
	 */
	public void dealArguments(DefaultContext context, StringHashMap<Object> params) throws Throwable {
		if (params.containsKey("projectKey")) {
			this.projectKey = TypeConvertor.toString(params.get("projectKey"));
		}
		if (params.containsKey("formKey")) {
			this.formKey = TypeConvertor.toString(params.get("formKey"));
		}
	}

	public Object doCmd(DefaultContext context) throws Throwable {
		int sourceType = VariantSetting.getInstance().getSourceType();
		String keyGeneratorClass = VariantSetting.getInstance().getKeyGeneratorClass();
		String VariantIOFactoryClass = VariantSetting.getInstance().getVariantIOFactoryClass();
		// The same map goes to the key generator and to the IO, so both see projectKey and formKey
		// under these names; either value may be null if the request lacked it.
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("projectKey", this.projectKey);
		paras.put("formKey", this.formKey);
		// When no generator class is configured, key stays null and the IO is called with a null
		// key.
		VariantKey key = null;
		if (!StringUtil.isBlankOrNull(keyGeneratorClass)) {
			IVariantKeyGenerator keyGenerator = (IVariantKeyGenerator) ReflectHelper.newInstance(context.getVE(),
					keyGeneratorClass);
			String docID = keyGenerator.generateDocID(context, paras);
			Map options = keyGenerator.getOptions(context, paras);
			key = new VariantKey(docID, options);
		}
		IVariantIOFactory ioFactory = (IVariantIOFactory) ReflectHelper.newInstance(context.getVE(),
				VariantIOFactoryClass);
		// If the factory has no IO for this source type, nothing is deleted, yet the command still
		// returns true.
		IVariantIO io = ioFactory.getVariantIO(sourceType);
		if (io != null) {
			io.deleteVariant(context, key, paras);
		}
		return true;
	}

	/**
	 * Returns a fresh command, so each request gets its own field values.
	 */
	public IServiceCmd<DefaultContext> newInstance() {
		return new DeleteFormVariantCmd();
	}

	public String getCmd() {
		return TAG_NAME;
	}

}
