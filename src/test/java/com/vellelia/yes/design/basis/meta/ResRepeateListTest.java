package com.vellelia.yes.design.basis.meta;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * The duplicate-resource tips shown after loading a solution list every kind of duplicate.
 */
class ResRepeateListTest {

	@Test
	void duplicateProcessIsShown() {
		ResRepeateList list = new ResRepeateList();
		list.addRepeateProcess(new ResRepeateItem("G5_Purchase", "Purchase approval", "/solution/G5/BPM"));
		ArrayList<ResRepeateGroup> tips = list.getRepeateTips();
		assertEquals(1, tips.size());
		// One duplicate process gives exactly one group, with this fixed name.
		assertEquals("重复的流程", tips.get(0).getGroupName());
		assertEquals("G5_Purchase", tips.get(0).getRepeateItems().get(0).getKey());
	}
}
