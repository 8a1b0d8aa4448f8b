package com.vellelia.yes.erp.message.base.model;

import com.vellelia.yes.erp.message.base.context.MessageContext;
import com.vellelia.yes.erp.message.base.data.MessageEntity;
import com.vellelia.yes.erp.message.base.data.MessageEntityCache;
import com.vellelia.yes.mid.cmd.richdocument.strut.RichDocumentContext;
import com.vellelia.yes.util.ERPStringUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 消息模型
 * 
 */
public class MessageData {

	MessageType type;

	private String code;

	private List<Object> arguments = new ArrayList<Object>();

	private String finalContent;

	private String formId;

	private String optType;

	private String optKey;

	private String optCaption;

	private boolean supportSkip;

	private String digest;

	private String detailText;

	public MessageType getType() {
		return type;
	}

	public MessageData setType(MessageType type) {
		this.type = type;
		return this;
	}

	public String getCode() {
		return code;
	}

	public MessageData setCode(String code) {
		this.code = code;
		return this;
	}

	public List<Object> getArguments() {
		return arguments;
	}

	public MessageData setArguments(List<Object> arguments) {
		this.arguments = arguments;
		return this;
	}

	public boolean isSupportSkip() {
		return supportSkip;
	}

	public MessageData setSupportSkip(boolean supportSkip) {
		this.supportSkip = supportSkip;
		return this;
	}

	public String getFinalContent() {
		return finalContent;
	}

	public MessageData setFinalContent(String finalContent) {
		this.finalContent = finalContent;
		return this;
	}

	public String getFormId() {
		return formId;
	}

	public MessageData setFormId(String formId) {
		this.formId = formId;
		return this;
	}

	public String getOptType() {
		return optType;
	}

	public MessageData setOptType(String optType) {
		this.optType = optType;
		return this;
	}

	public String getOptKey() {
		return optKey;
	}

	public MessageData setOptKey(String optKey) {
		this.optKey = optKey;
		return this;
	}

	public String getOptCaption() {
		return optCaption;
	}

	public MessageData setOptCaption(String optCaption) {
		this.optCaption = optCaption;
		return this;
	}

	public String getDigest() {
		return digest;
	}

	public MessageData setDigest(String digest) {
		this.digest = digest;
		return this;
	}

	public String getDetailText() {
		return detailText;
	}

	public MessageData setDetailText(String detailText) {
		this.detailText = detailText;
		return this;
	}

	public MessageData() {
		super();
	}

	public MessageData(String messageCode) {
		super();
		this.code = messageCode;
	}

	/**
	 * 主要对需要的字段例如code,formId和类型等使用到的字段进行处理
	 */
	@Override
	public String toString() {
		String codeVar = ERPStringUtil.isBlankOrNull(code) ? "" : code;
		String typevar = ERPStringUtil.isBlankOrNull(type) ? "" : type.getName();
		String arg = arguments == null ? "" : arguments.toString();
		String formIdVar = ERPStringUtil.isBlankOrNull(formId) ? "" : formId;
		String optTypeVar = ERPStringUtil.isBlankOrNull(optType) ? "" : optType;
		String optKeyVar = ERPStringUtil.isBlankOrNull(optKey) ? "" : optKey;
		String optCaptionVar = ERPStringUtil.isBlankOrNull(optCaption) ? "" : optCaption;

		return new StringBuilder().append(MessageData.class.getName()).append("@").append("code:").append(codeVar)
				.append(", type").append(typevar).append(", arguments").append(arg).append(", formId".toString())
				.append(formIdVar).append(", optType").append(optTypeVar).append(", optKey").append(optKeyVar)
				.append(", optCaption").append(optCaptionVar).toString();
	}

	/**
	 * 只计算这几个字段
	 */
	@Override
	public int hashCode() {
		return Objects.hash(code, type, arguments, formId, optType, optKey, optCaption);
	}

	/**
	 * equals与hashCode对应
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (getClass() != obj.getClass()) {
			return false;
		}

		MessageData other = (MessageData) obj;
		if (Objects.equals(code, other.code) && Objects.equals(type, other.type)
				&& Objects.equals(arguments, other.arguments) && Objects.equals(formId, other.formId)
				&& Objects.equals(optType, other.optType) && Objects.equals(optKey, other.optKey)
				&& Objects.equals(optCaption, other.optCaption)) {
			return true;
		}
		return false;
	}

	private String computeDigest() {
		String str;
		try {
			str = DigestUtils.md5Hex(this.toString().getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			// 这个异常永远不会发生,只是有一个warning,不得不进行处理,包装成RuntimeException
			throw new RuntimeException("The Character Encoding is not supported");
		}
		return str;
	}

	public boolean isSamedigest(String digest) {
		if (digest == null) {
			return false;
		}

		return digest.equalsIgnoreCase(this.computeDigest());
	}

	/**
	 * 判断是否存在相同摘要编码的消息数据
	 * 
	 * @param digests
	 * @return
	 */
	public boolean isExisted(List<String> digests) {
		if (digests == null || digests.size() == 0) {
			return false;
		}

		for (String digest : digests) {
			if (isSamedigest(digest)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 追加消息参数
	 * 
	 * @param arguments
	 * @return
	 */
	public MessageData appendArgument(Object... arguments) {
		if (arguments != null && arguments.length > 0) {
			this.arguments.addAll(Arrays.asList(arguments));
		}

		return this;
	}

	/**
	 * 构建其他的附加属性
	 * 
	 * @throws Throwable
	 */
	public void complete() throws Throwable {
		// 加载一次消息的扩展信息
		MessageEntity entity = MessageEntityCache.findMessageEntityByCode(code);

		// 获取消息的级别
		type = entity.getMsgType();

		// 获取多行文本的扩展信息
		@SuppressWarnings("unchecked")
		Class<Object> formulaClass = (Class<Object>) Class.forName("com.vellelia.erp.basis.message.MessageFormula");

		Object formula = formulaClass.getConstructor(RichDocumentContext.class)
				.newInstance(MessageContext.getMessageEventData().getContext());

		detailText = (String) formulaClass.getMethod("getPreviewText", String.class, String.class).invoke(formula,
				code, entity.getDetailContent());

		// 生成最终消息内容
		String content = entity.getContent();
		this.finalContent = ERPStringUtil
				.formatMessage(MessageContext.getMessageEventData().getContext().getEnv(),content, arguments.toArray());

		// 计算消息摘要编码
		this.digest = this.computeDigest();
	}

	/**
	 * 转换为JSON对象
	 * 
	 * @return
	 * @throws Throwable
	 */
	public JSONObject toJSON() throws Throwable {
		JSONObject json = new JSONObject();
		json.put("type", getType());
		json.put("code", getCode());
		json.put("content", getFinalContent());
		json.put("longtext", getDetailText());
		json.put("formID", getFormId());
		json.put("optKey", getOptKey());
		json.put("optCaption", getOptCaption());
		json.put("optType", getOptType());
		json.put("digest", getDigest());

		return json;
	}

	/**
	 * 转换为JSON数组
	 * 
	 * @param datas
	 * @return
	 * @throws Throwable
	 */
	public JSONArray toJSONArray(List<MessageData> datas) throws Throwable {
		JSONArray array = new JSONArray();
		for (MessageData data : datas) {
			array.put(data.toJSON());
		}

		return array;
	}
}
