package com.vellelia.yes.view.uistruct;

import com.vellelia.yes.view.dependency.Relation;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.struct.variant.Variant;
import com.vellelia.yigo.tools.ve.VE;
import com.vellelia.yigo.view.UIExprManager;

import java.util.List;

/**
 * Builds what a form's UI logic runs on from its metadata.
 */
public class FormBuildUtil {

	/**
	 * Fills the form's dependency with the trees of its formulas, enable, visible and check rule
	 * expressions and parameters, and adds the relations of its dynamic cells.
	 */
	public static void buildDependency(VE ve, MetaForm metaForm, FormDependency dependency) throws Throwable {
		buildDependency(ve, metaForm, dependency, null);
	}

	/**
	 * As above, with the formulas, enable, visible and check rules a variant adds or replaces.
	 */
	public static void buildDependency(VE ve, MetaForm metaForm, FormDependency dependency, Variant variant) throws Throwable {
		UIExprManager manager = new UIExprManager(metaForm, ve);
		manager.setVariant(variant);
		FormDependency built = manager.build();
		// The built trees are copied into the given dependency rather than replacing it, so
		// whoever already holds that object sees them.
		dependency.setCalcTree(built.getCalcTree());
		dependency.setCheckRuleTree(built.getCheckRuleTree());
		dependency.setEnableTree(built.getEnableTree());
		dependency.setVisibleTree(built.getVisibleTree());
		dependency.setParaTree(built.getParaTree());
		// Unlike the trees above, the relation tree is kept: the dynamic cell relations are added
		// to the one the dependency already has, and a null list adds nothing.
		List<Relation> relations = manager.buildDynamicCellRelations();
		if (relations != null) {
			dependency.getRelationTree().addRelations(relations);
		}
	}
}
