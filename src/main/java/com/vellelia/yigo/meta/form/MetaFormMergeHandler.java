package com.vellelia.yigo.meta.form;

import com.vellelia.yigo.common.def.FullscreenType;
import com.vellelia.yigo.meta.factory.IMetaFactory;
import com.vellelia.yigo.meta.mobiledef.MetaMobileDef;

/**
 * Merges the light mobile settings of the solution and of the form's project into the form being
 * loaded. The factory names the form (setMetaForm, setMetaFactory), calls preMergeMetaObject
 * before post-processing it, and mergeCommonPropertiesWithMobileDef once the form is processed.
 * Each thread has its own handler, so forms loaded side by side do not share state.
 */
public class MetaFormMergeHandler {
	/**
	 * Each thread gets its own handler, created on first use. No code in this class clears the
	 * fields when a load ends, so a thread that loads forms one after another keeps the last form
	 * and factory until they are set again.
	 */
	private static final ThreadLocal<MetaFormMergeHandler> INSTANCE = new ThreadLocal<MetaFormMergeHandler>() {
		@Override
		protected MetaFormMergeHandler initialValue() {
			return new MetaFormMergeHandler();
		}
	};

	private MetaForm metaForm = null;
	private IMetaFactory metaFactory = null;
	private MetaMobileDef mobileDefInProject = null;
	private MetaMobileDef mobileDefInSolution = null;

	public static MetaFormMergeHandler getInstance() {
		return INSTANCE.get();
	}

	public MetaForm getMetaForm() {
		return metaForm;
	}

	public void setMetaForm(MetaForm metaForm) {
		this.metaForm = metaForm;
	}

	public IMetaFactory getMetaFactory() {
		return metaFactory;
	}

	public void setMetaFactory(IMetaFactory metaFactory) {
		this.metaFactory = metaFactory;
	}

	/**
	 * Looks up the mobile definitions of the form's project and of the solution once, so the
	 * components post-processed next read them without asking the factory again. Without a
	 * factory or form both stay null.
	 */
	public void preMergeMetaObject() throws Throwable {
		// Cleared first so that a form with no factory, no form or no project does not pick up the
		// definitions looked up for the previous form on this thread.
		mobileDefInProject = null;
		mobileDefInSolution = null;
		if (metaFactory == null || metaForm == null) {
			return;
		}
		// The attached project's key wins over the form's own project key, which is used only when
		// no project object is attached.
		String projectKey = metaForm.getProject() != null ? metaForm.getProject().getKey() : metaForm.getProjectKey();
		if (projectKey != null && !projectKey.isEmpty()) {
			mobileDefInProject = metaFactory.getMobileDef(projectKey);
		}
		// Asked for even when the form names no project, so solution settings still reach it.
		mobileDefInSolution = metaFactory.getMobileDef(null);
	}

	public MetaMobileDef getMobileDefInProject() {
		return mobileDefInProject;
	}

	public MetaMobileDef getMobileDefInSolution() {
		return mobileDefInSolution;
	}

	/**
	 * Fills the form settings left unset (navigation bar, keyboard, full screen type, status bar
	 * colour) from the project's mobile definition, then from the solution's; a value set on the
	 * form wins over both, and a project value wins over a solution value.
	 */
	public void mergeCommonPropertiesWithMobileDef() {
		if (metaForm == null) {
			return;
		}
		// The project definition must go first. mergeWith fills only unset values, so the first
		// definition applied wins, and swapping these calls would let the solution override the
		// project.
		mergeWith(mobileDefInProject);
		mergeWith(mobileDefInSolution);
	}

	/**
	 * A null definition leaves the form unchanged.
	 */
	private void mergeWith(MetaMobileDef mobileDef) {
		if (mobileDef == null) {
			return;
		}
		// Both null and "" count as unset here.
		if (isEmpty(metaForm.getHasNavigationBar())) {
			metaForm.setHasNavigationBar(mobileDef.getHasNavigationBar());
		}
		// Only null counts as unset, so an explicit false on the form is kept.
		if (metaForm.isDisableKeyboard() == null) {
			metaForm.setDisableKeyboard(mobileDef.isDisableKeyboard());
		}
		// NONE counts as unset, so a form left at NONE takes any other type the definition gives.
		if (metaForm.getFullScreenType() == FullscreenType.NONE) {
			metaForm.setFullScreenType(mobileDef.getFullscreenType());
		}
		if (isEmpty(metaForm.getStatusBarColor())) {
			metaForm.setStatusBarColor(mobileDef.getStatusBarColor());
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}
}
