/*
 * Puts an OnPostDataLoad script on a new design form, builds the form's property list, and reads
 * the value of the FormOnPostLoad property. Afterwards the meta form must have no OnPostDataLoad
 * script and must have an OnPostShow script with the same content. Reading that value is the only
 * step between setup and the checks.
 */
package com.vellelia.yes.dev.prop.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.vellelia.yes.design.basis.prop.base.Property;
import com.vellelia.yes.dev.formdesign2.ui.form.DesignForm2;
import com.vellelia.yigo.meta.common.MetaBaseScript;
import com.vellelia.yigo.meta.form.MetaForm;

import javafx.application.Platform;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The form's property list moves an old post-data-load script to the post-show script.
 */
class FormPropertyListUtilTest {

	@BeforeAll
	static void startToolkit() {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// started by another test
		}
		Platform.setImplicitExit(false);
	}

	@Test
	void showingPostLoadKeepsOldPostDataLoadScriptOnForm() throws Exception {
		CompletableFuture<MetaForm> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				DesignForm2 form = new DesignForm2(null);
				MetaBaseScript script = new MetaBaseScript("OnPostDataLoad");
				script.setContent("SetValue('A', 1)");
				form.getMetaForm().setOnPostDataLoad(script);
				for (Property p : FormPropertyListUtil.getFormPropertyList(form)) {
					if ("FormOnPostLoad".equals(p.getKey())) {
						// The value is thrown away. The read is done only for its effect on the
						// form.
						p.getPropertyValue().getValue();
					}
				}
				// The meta form is handed back to the test thread, where the assertions run after
				// get returns.
				result.complete(form.getMetaForm());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		MetaForm metaForm = result.get(10, TimeUnit.SECONDS);
		assertNull(metaForm.getOnPostDataLoad());
		assertNotNull(metaForm.getOnPostShow());
		assertEquals("SetValue('A', 1)", metaForm.getOnPostShow().getContent());
	}
}
