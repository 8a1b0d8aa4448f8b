/*
 * Adds copying and merging across roles to form rights. merge unions operation rights and
 * intersects the visible and enable restriction lists, so the result grants whatever either side
 * grants.
 */
package com.vellelia.yes.struct.rights;

/**
 * 表单权限信息
 */
public class FormRights extends BaseFormRights {

	public FormRights() {
		super();
	}

	public FormRights(String formKey) {
		super(formKey);
	}

	public FormRights clone() {
		FormRights fr = new FormRights(this.formKey);
		// A new instance already has every field visible and enabled, so the flags are set only
		// when true; false comes from the single-key adds below, which clear the flag.
		if (this.hasAllEnableRights) {
			fr.setAllEnableRights();
		}
		if (this.hasAllVisibleRights) {
			fr.setAllVisibleRights();
		}
		// Set before adding keys, because false clears the operation list.
		fr.setAllOptRights(this.hasAllOptRights);
		if (!this.hasAllEnableRights) {
			for (String s : this.enableRights) {
				fr.addEnableRights(s);
			}
		}
		if (!this.hasAllOptRights) {
			for (String s : this.optRights) {
				fr.addOptRights(s);
			}
		}
		if (!this.hasAllVisibleRights) {
			for (String s : this.visibleRights) {
				fr.addVisibleRights(s);
			}
		}
		fr.setDefStatus(this.defStatus);
		return fr;
	}

	public void merge(BaseFormRights fr) {
		if (fr == null)
			return;
		if (!formKey.equals(fr.getFormKey())) {
			throw new RuntimeException("不同表单的权限无法合并.");
		}
		if (!this.hasAllOptRights) {
			if (fr.hasAllOptRights()) {
				this.hasAllOptRights = true;
			} else {
				this.optRights.removeAll(fr.getOptRights());
				this.optRights.addAll(fr.getOptRights());
			}
		}

		// While both sides are still default, only operation rights are merged.
		if (this.isDefStatus() && fr.defStatus) {
			// 继续使用默认状态
		} else {
			// 规则：
			// 一旦多角色中有一个角色的表单、字段是可见、可编辑的，则表单、字段的状态为可见、可编辑
			// 多个角色不互斥，如果2个或2个以上的角色中，同时出现可见、编辑状态互斥，则取可见、可编辑的状态
			if (this.hasAllVisibleRights && !isDefStatus()) {
				// 已经全部可见，则不需要处理可见的合并
			} else {
				if (this.hasAllVisibleRights || fr.hasAllVisibleRights) {
					this.visibleRights.clear();
					this.hasAllVisibleRights = true;
				} else {
					// The lists name restricted fields, so intersecting keeps only fields
					// restricted on both sides: hidden [a,b] and [b,c] give [b], while [a] and [c]
					// give an empty list, which becomes all visible.
					this.visibleRights.retainAll(fr.getVisibleRights());
					if (this.visibleRights.isEmpty()) {
						this.hasAllVisibleRights = true;
					}
				}

			}
			if (this.hasAllEnableRights && !isDefStatus()) {
				// 已经全部可编辑，则不需要处理可编辑的合并
			} else {
				if (this.hasAllEnableRights || fr.hasAllEnableRights) {
					this.enableRights.clear();
					this.hasAllEnableRights = true;
				} else {
					this.enableRights.retainAll(fr.getEnableRights());
					if (this.enableRights.isEmpty()) {
						this.hasAllEnableRights = true;
					}
				}

			}
			// Later merges see this as non-default, so an all-granted flag is kept from then on.
			this.defStatus = false;
		}
	}
}
