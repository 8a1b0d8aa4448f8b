/*
 * Builds project profiles and collections in memory to check how diff source projects mark a diff
 * project and how merging keeps the projects already there.
 */
package com.vellelia.yigo.meta.solution;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * Projects of Solution.xml: a project naming source projects is a diff project, and merging
 * solutions keeps the projects already there.
 */
public class MetaProjectCollectionTest {

	private static MetaProjectProfile profile(String key, String caption) {
		MetaProjectProfile p = new MetaProjectProfile();
		p.setKey(key);
		p.setCaption(caption);
		return p;
	}

	@Test
	public void diffSourceProjectsMakeADiffProject() {
		MetaProjectProfile p = profile("vest", "Vest");
		assertFalse(p.isDiffProject());
		// The value is split on commas, each entry is trimmed and blank entries are dropped, so "
		// basic, , sales " gives [basic, sales].
		p.setDiffSourceProjects(" basic, , sales ");
		assertTrue(p.isDiffProject());
		assertEquals("[basic, sales]", p.getDiffSourceProjectList().toString());
	}

	@Test
	public void mergeAddsOnlyNewProjects() {
		MetaProjectCollection mine = new MetaProjectCollection();
		mine.add(profile("basic", "Mine"));
		MetaProjectCollection other = new MetaProjectCollection();
		other.add(profile("basic", "Other"));
		other.add(profile("sales", "Sales"));
		// The other collection's basic project is skipped, so its caption stays Mine, and sales is
		// appended after it at index 1.
		mine.toMerge(other);
		assertEquals(2, mine.size());
		assertEquals("Mine", mine.get("basic").getCaption());
		assertEquals("Sales", mine.get(1).getCaption());
	}
}
