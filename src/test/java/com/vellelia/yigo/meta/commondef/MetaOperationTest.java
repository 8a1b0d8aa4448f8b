package com.vellelia.yigo.meta.commondef;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import com.vellelia.yigo.meta.common.MetaBaseScript;

import org.junit.jupiter.api.Test;

/**
 * An operation with a RefKey takes over the common operation it names: what it leaves empty comes
 * from the referenced one, what it sets stays.
 */
public class MetaOperationTest {

	/**
	 * The key and the caption set on own survive; the icon and the action, left empty, come from
	 * common.
	 */
	@Test
	public void copyFromFillsOnlyWhatIsEmpty() {
		MetaBaseScript action = new MetaBaseScript("Action");
		action.setContent("SaveData()");
		MetaOperation common = new MetaOperation();
		common.setKey("UISave");
		common.setCaption("Save");
		common.setIcon("save.png");
		common.setAction(action);

		MetaOperation own = new MetaOperation();
		own.setKey("Save");
		own.setRefKey("UISave");
		own.setCaption("Save order");
		own.copyFrom(common);

		assertEquals("Save", own.getKey());
		assertEquals("Save order", own.getCaption());
		assertEquals("save.png", own.getIcon());
		assertEquals("SaveData()", own.getAction().getContent());
		// The action is a separate object, so editing own's script leaves common's untouched.
		assertNotSame(action, own.getAction());
	}
}
