/*
 * Form rights with copy and merge. clone rebuilds the flags, lists and defStatus through the
 * public setters. merge joins operation rights as a union and combines field restrictions
 * according to defStatus.
 */
package com.vellelia.yigo.struct.rights;

/**
 * 表单权限
 */
public class FormRights extends BaseFormRights{
	
	/**
	 * 构造函数
	 */
	public FormRights(){
		super();
	}
	
	/**
	 * 构造函数
	 * @param formKey 表单key
	 */
	public FormRights(String formKey){
		super(formKey);
	}
	
	/**
	 * Flags are set before the lists because setAll(true) clears a list and adding a field key
	 * clears the flag. Lists are copied only when their flag is false, and needCache is not
	 * copied, so it stays true.
	 */
	@Override
	public FormRights clone(){
		FormRights fr = new FormRights(formKey);
		fr.setAllEnableRights(hasAllEnableRights);
		fr.setAllVisibleRights(hasAllVisibleRights);
		fr.setAllOptRights(hasAllOptRights);
		if (!hasAllEnableRights) {
			for (String s : enableRights) {
				fr.addEnableRights(s);
			}
		}
		if (!hasAllOptRights) {
			for (String s : optRights) {
				fr.addOptRights(s);
			}
		}
		if (!hasAllVisibleRights) {
			for (String s : visibleRights) {
				fr.addVisibleRights(s);
			}
		}
		fr.setDefStatus(defStatus);
		return fr;
	}
	
	/**
	 * 合并
	 * @param fr 另一个权限，其formKey必须与本对象的formKey一致
	 */
	public void merge(BaseFormRights fr){
		if(fr == null) return;
		if(!this.formKey.equals(fr.getFormKey())) throw new RuntimeException("不同表单的权限无法合并.");
		// Operation rights become a union: an all flag on either side makes the result all.
		if(!this.hasAllOptRights){
			if(fr.hasAllOptRights()){
				this.hasAllOptRights = true;
			}else{
				this.optRights.removeAll(fr.getOptRights());
				this.optRights.addAll(fr.getOptRights());
			}
		}
		
		// Field rights change only for a non-default source. Nothing changes if this side is
		// non-default and unrestricted. If either side is unrestricted, this takes the source's
		// list and flag. Otherwise the lists are intersected, so a field stays restricted only if
		// both restrict it: hidden [a,b] and [b,c] give [b], and an empty result means
		// unrestricted.
		if (!fr.defStatus) {
			if (!this.hasAllVisibleRights || this.isDefStatus()) {
				if (this.hasAllVisibleRights || fr.hasAllVisibleRights) {
					this.visibleRights.clear();
					this.visibleRights.addAll(fr.getVisibleRights());
					this.hasAllVisibleRights = fr.hasAllVisibleRights;
				} else {
					this.visibleRights.retainAll(fr.getVisibleRights());
					if (this.visibleRights.isEmpty()) {
						this.hasAllVisibleRights = true;
					}
				}
			}
			if (!this.hasAllEnableRights || this.isDefStatus()) {
				if (this.hasAllEnableRights || fr.hasAllEnableRights) {
					this.enableRights.clear();
					this.enableRights.addAll(fr.getEnableRights());
					this.hasAllEnableRights = fr.hasAllEnableRights;
				} else {
					this.enableRights.retainAll(fr.getEnableRights());
					if (this.enableRights.isEmpty()) {
						this.hasAllEnableRights = true;
					}
				}
			}
			this.defStatus = false;
		}
		
	}
}
