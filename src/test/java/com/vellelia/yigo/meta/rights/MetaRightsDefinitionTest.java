/*
 * Merges a definition that holds one form exception into a definition that has no collections.
 */
package com.vellelia.yigo.meta.rights;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Merging the rights definitions of several solutions.
 */
class MetaRightsDefinitionTest {

	@Test
	void mergeIntoADefinitionWithoutCollectionsTakesTheOtherExceptions() {
		MetaRightsDefinition base = new MetaRightsDefinition();
		MetaRightsDefinition other = new MetaRightsDefinition();
		MetaFormRightsCollection forms = new MetaFormRightsCollection();
		MetaFormDefinition secret = new MetaFormDefinition();
		secret.setFormKey("Secret");
		forms.add(secret);
		other.setFormRightsCollection(forms);

		// Base has no collections of its own, yet after the merge it denies all rights only to the
		// Secret form named by the other definition. Other forms and any dictionary keep all
		// rights.
		base.toMerge(other);

		assertFalse(base.hasAllFormRights("Secret"));
		assertTrue(base.hasAllFormRights("Open"));
		assertTrue(base.hasAllDictRights("Any"));
	}
}
