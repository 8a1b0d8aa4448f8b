/*
 * Extends the form data-object pane with a master-detail relation pane and a migration check rule
 * pane, added as further children. load, save, setMetaObject and setEditable each run the parent's
 * version first and then pass the same argument on to both added children.
 */
package com.vellelia.yes.dev.designaspect;

import javafx.scene.Node;

public class DataObjectDesignAspect extends FormDataObjectDesignAspect {
	private RelationDesignAspect relationAspect = null;// 主从关系
	private MigrationCheckRuleDesignAspect migrationCheckRuleAspect = null;// 迁移校验规则

	public DataObjectDesignAspect() {
		super();
		this.relationAspect = new RelationDesignAspect();
		this.migrationCheckRuleAspect = new MigrationCheckRuleDesignAspect(null, this, null);
		this.addChildren(relationAspect,migrationCheckRuleAspect );
	}

	@Override
	public Node getToolBar() {
		return null;
	}

	@Override
	public Node toNode() {
		return null;
	}

	@Override
	public void load() throws Throwable {
		super.load();
		this.relationAspect.load();
		this.migrationCheckRuleAspect.load();
	}

	@Override
	public void save() {
		super.save();
		this.relationAspect.save();
		this.migrationCheckRuleAspect.save();
	}

	@Override
	public void setMetaObject(Object metaObject) {
		super.setMetaObject(metaObject);
		this.relationAspect.setMetaObject(metaObject);
		this.migrationCheckRuleAspect.setMetaObject(metaObject);
	}

	@Override
	public void setEditable(boolean editable) {
		super.setEditable(editable);
		this.relationAspect.setEditable(editable);
		this.migrationCheckRuleAspect.setEditable(editable);
	}
}
