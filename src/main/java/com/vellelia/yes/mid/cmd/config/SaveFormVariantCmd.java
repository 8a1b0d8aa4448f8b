/*
 * Saves a form variant, sent as JSON, under a project key and form key. dealArguments fills the
 * Variant created in the constructor from the data parameter. doCmd builds a projectKey/formKey
 * parameter map and derives a VariantKey when a key generator class is configured. It then hands
 * the variant to the IO that the configured factory returns for the source type. It returns true
 * even when no IO is available and nothing is written.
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
import com.vellelia.yigo.struct.variant.Variant;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SaveFormVariantCmd extends DefaultServiceCmd {

	private String projectKey;
	private String formKey;
	/**
	 * Created empty in the constructor, so a request without data saves an empty Variant.
	 */
	private Variant variant;

	public SaveFormVariantCmd() {
		variant = new Variant();
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> params) throws Throwable {
		if (params.containsKey("projectKey")) {
			this.projectKey = TypeConvertor.toString(params.get("projectKey"));
		}
		if (params.containsKey("formKey")) {
			this.formKey = TypeConvertor.toString(params.get("formKey"));
		}
		// The data string must be JSON object text; anything else makes the JSONObject constructor
		// throw before doCmd runs. fromJSON is called on the Variant made in the constructor.
		if (params.containsKey("data")) {
			String jsonData = TypeConvertor.toString(params.get("data"));
			this.variant.fromJSON(new JSONObject(jsonData));
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		int sourceType = VariantSetting.getInstance().getSourceType();
		String keyGeneratorClass = VariantSetting.getInstance().getKeyGeneratorClass();
		String VariantIOFactoryClass = VariantSetting.getInstance().getVariantIOFactoryClass();
		// Unlike the load command, this one accepts no extra parameters; only these two keys reach
		// the generator and the IO.
		Map<String, Object> paras = new HashMap<String, Object>();
		paras.put("projectKey", this.projectKey);
		paras.put("formKey", this.formKey);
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
		IVariantIO io = ioFactory.getVariantIO(sourceType);
		// When the factory has no IO for the source type, the save is skipped and the command
		// still returns true.
		if (io != null) {
			io.saveVariant(context, key, this.variant, paras);
		}
		return true;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new SaveFormVariantCmd();
	}

	@Override
	public String getCmd() {
		// The command name is a literal here, not a constant.
		return "SaveFormVariant";
	}

}
