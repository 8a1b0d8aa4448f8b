/*
 * Holds one translation record. Its type, language, solution, project and form keys place it in
 * the I18NInfoMap tree under its translation key, and its four caption fields carry the text. The
 * caption methods prefer a non-empty manual caption over the automatic one, and use the full
 * variants only when asked for the full caption.
 */
package com.vellelia.yigo.struct.i18n;

public class I18NInfoItem {
	
	private long OID;
	private long POID;
	
	/**
	 * Like formKey, these use "*" for global scope, because I18NInfo.getItem turns null or empty
	 * lookup keys into "*".
	 */
	private String solutionKey;
	private String projectKey;
	
	// 表单关键字如果为空的情况下，表示为全局，那么默认使用"*"来表示
	
	private String formKey;

	// 一般来说翻译时就是字符串本身，其它时候可以放自定义的Key
	private String translationKey;
	
	// 暂定为Component、Operation、Entry、BPM和Common，分别表示组件、操作、表实体、BOS流程和其它
	private String translationType;
	
	// 语言键值
	private String lang;
	
	// 翻译后的内容
	private String caption;
	
	// 翻译后完整性内容
	private String captionFull;
	
	// 翻译手工修改内容
	private String manualCaption;

	// 翻译手工修改后的内容完整性内容
	private String manualCaptionFull;
	
	// 最后修改时间
	private long lastModified;
	
	public long getOID() {
		return OID;
	}
	public void setOID(long oID) {
		OID = oID;
	}
	public long getPOID() {
		return POID;
	}
	public void setPOID(long pOID) {
		POID = pOID;
	}
	public String getSolutionKey() {
		return solutionKey;
	}
	public void setSolutionKey(String solutionKey) {
		this.solutionKey = solutionKey;
	}
	public String getProjectKey() {
		return projectKey;
	}
	public void setProjectKey(String projectKey) {
		this.projectKey = projectKey;
	}
	public String getFormKey() {
		return formKey;
	}
	public void setFormKey(String formKey) {
		this.formKey = formKey;
	}
	/**
	 * This is the key inside the form-level map. A second item with the same key, type, language
	 * and scope replaces this one.
	 */
	public String getTranslationKey() {
		return translationKey;
	}
	public void setTranslationKey(String translationKey) {
		this.translationKey = translationKey;
	}
	/**
	 * The first-level key of the tree; it must equal one of the I18NInfo TranslationType constants
	 * for the caption methods to reach it.
	 */
	public String getTranslationType() {
		return translationType;
	}
	public void setTranslationType(String translationType) {
		this.translationType = translationType;
	}
	public String getLang() {
		return lang;
	}
	public void setLang(String lang) {
		this.lang = lang;
	}
	/**
	 * The caption methods return this only when manualCaption is null or empty.
	 */
	public String getCaption() {
		return caption;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	
	/**
	 * This is used only for full-caption requests, where null counts as an empty string.
	 */
	public String getCaptionFull() {
		return captionFull;
	}
	public void setCaptionFull(String captionFull) {
		this.captionFull = captionFull;
	}
	public String getManualCaption() {
		return manualCaption;
	}
	public void setManualCaption(String manualCaption) {
		this.manualCaption = manualCaption;
	}
	
	public String getManualCaptionFull() {
		return manualCaptionFull;
	}
	public void setManualCaptionFull(String manualCaptionFull) {
		this.manualCaptionFull = manualCaptionFull;
	}
	public long getLastModified() {
		return lastModified;
	}
	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}
	
	
}
