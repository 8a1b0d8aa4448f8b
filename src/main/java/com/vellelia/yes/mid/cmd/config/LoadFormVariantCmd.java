/*
 * Loads a stored form variant for a project key and form key, with optional extra parameters.
 * Values arrive through the constructors and setters or through dealArguments, which also parses a
 * JSON object of extra parameters into the paras map. doCmd adds projectKey and formKey to that
 * same map and builds a VariantKey when a key generator class is configured. It then fetches the
 * variant from the IO that the configured factory returns for the source type. It returns the
 * loaded Variant, or null when there is no IO for that source type.
 */
package com.vellelia.yes.mid.cmd.config;

import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yes.common.util.StringUtil;
import com.vellelia.yes.mid.base.VariantSetting;
import com.vellelia.yes.mid.cmd.DefaultServiceCmd;
import com.vellelia.yes.mid.cmd.IServiceCmd;
import com.vellelia.yes.tools.json.JSONUtil;
import com.vellelia.yes.tools.json.YesJSONUtil;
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

public class LoadFormVariantCmd extends DefaultServiceCmd {

	public final static String TAG_NAME = "LoadFormVariant";

	private String projectKey;
	private String formKey;
	/**
	 * Starts as an empty mutable map. doCmd puts into whatever map is held here, so a map given to
	 * setParas must accept put and is changed by the call.
	 */
	private Map<String, Object> paras = new HashMap<String, Object>();

	public LoadFormVariantCmd() {
	}

	/**
	 * Sets only the two keys; paras keeps its empty default.
	 */
	public LoadFormVariantCmd(String projectKey, String formKey) {
		this.projectKey = projectKey;
		this.formKey = formKey;
	}

	/**
	 * 获取表单所属的工程标识
	 * 
	 * @return String 工程标识
	 */
	public String getProjectKey() {
		return projectKey;
	}

	/**
	 * 设置表单所属的工程标识
	 * 
	 * @param projectKey
	 *            工程标识
	 */
	public void setProjectKey(String projectKey) {
		this.projectKey = projectKey;
	}

	/**
	 * 获取表单标识
	 * 
	 * @return String 表单标识
	 */
	public String getFormKey() {
		return formKey;
	}

	/**
	 * 设置表单标识
	 * 
	 * @param formKey
	 *            表单标识
	 */
	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}

	/**
	 * 设置额外参数
	 * 
	 * @param paras
	 *            额外参数
	 */
	public void setParas(Map<String, Object> paras) {
		this.paras = paras;
	}

	@Override
	public void dealArguments(DefaultContext context, StringHashMap<Object> params) throws Throwable {
		if (params.containsKey("projectKey")) {
			this.projectKey = TypeConvertor.toString(params.get("projectKey"));
		}
		if (params.containsKey("formKey")) {
			this.formKey = TypeConvertor.toString(params.get("formKey"));
		}
		// A paras value that is not JSON object text is ignored and the current map stays. A valid
		// one replaces the map entirely rather than merging into it.
		if (params.containsKey("paras")) {
			String jsonData = TypeConvertor.toString(params.get("paras"));
			if (JSONUtil.isJSONObject(jsonData)) {
				this.paras = YesJSONUtil.toMap(new JSONObject(jsonData));
			}
		}
	}

	@Override
	public Object doCmd(DefaultContext context) throws Throwable {
		int sourceType = VariantSetting.getInstance().getSourceType();
		String keyGeneratorClass = VariantSetting.getInstance().getKeyGeneratorClass();
		String variantIOFactoryClass = VariantSetting.getInstance().getVariantIOFactoryClass();

		// These puts overwrite any projectKey or formKey entries that came in through paras, so
		// the fields always win, even when they are null.
		this.paras.put("projectKey", this.projectKey);
		this.paras.put("formKey", this.formKey);

		VariantKey key = null;
		// key stays null when no generator class is configured.
		if (!StringUtil.isBlankOrNull(keyGeneratorClass)) {
			IVariantKeyGenerator keyGenerator = (IVariantKeyGenerator) ReflectHelper.newInstance(context.getVE(),
					keyGeneratorClass);
			String docID = keyGenerator.generateDocID(context, this.paras);
			Map options = keyGenerator.getOptions(context, this.paras);
			key = new VariantKey(docID, options);
		}
		IVariantIOFactory ioFactory = (IVariantIOFactory) ReflectHelper.newInstance(context.getVE(),
				variantIOFactoryClass);
		IVariantIO io = ioFactory.getVariantIO(sourceType);
		Variant variant = null;
		if (io != null) {
			// The loaded object is cast to Variant, so an IO that returns another type throws
			// ClassCastException here.
			variant = (Variant) io.loadVariant(context, key, this.paras);
		}
		// Stays null when the factory has no IO for the source type.
		return variant;
	}

	@Override
	public IServiceCmd<DefaultContext> newInstance() {
		return new LoadFormVariantCmd();
	}

	@Override
	public String getCmd() {
		return TAG_NAME;
	}

}
