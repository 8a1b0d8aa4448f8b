/*
 * Loads a form from an inline XML string and checks how its body's theme collection groups the
 * styles. It then saves the form to a temporary folder and loads it back through a resource
 * resolver. assertBlueTheme runs on both the loaded and the reloaded form, so a style that save
 * loses or regroups fails the test.
 */
package com.vellelia.yigo.meta.form.component.theme;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.vellelia.yes.meta.persist.dom.form.MetaFormLoad;
import com.vellelia.yes.meta.persist.dom.form.MetaFormSave;
import com.vellelia.yigo.meta.factory.MetaResourceResolver;
import com.vellelia.yigo.meta.form.MetaForm;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * A form's theme as the desktop builders look it up: the default theme of the body, a component's
 * theme by its key, a component class's theme by its tag name, and the style under SubID "".
 */
class MetaThemeLoadTest {

	/**
	 * Blue is the default theme. Green also defines Logo, so picking the default must give
	 * logo.png and not green.png. Panel has two styles, one with no SubID and one with SubID
	 * Title.
	 */
	private static final String FORM = "<Form Key=\"F\" Caption=\"F\"><Body>"
			+ "<ThemeCollection DefaultTheme=\"Blue\">"
			+ "<Theme Key=\"Green\"><Style ID=\"Logo\" Image=\"green.png\"/></Theme>"
			+ "<Theme Key=\"Blue\">"
			+ "<Style ID=\"Logo\" Image=\"logo.png\"/>"
			+ "<Style ID=\"Panel\" BackColor=\"#0000ff\" BackImage=\"back.png\"/>"
			+ "<Style ID=\"Panel\" SubID=\"Title\" BackColor=\"#ffffff\"/>"
			+ "</Theme></ThemeCollection></Body></Form>";

	private static MetaForm load(java.io.InputStream in) throws Throwable {
		MetaFormLoad load = new MetaFormLoad(1);
		load.load(in);
		return (MetaForm) load.getRootMetaObject();
	}

	/**
	 * The default theme is found by its key in the collection, then styles are found by ID and
	 * then by SubID, with "" for a style that sets none.
	 */
	private static void assertBlueTheme(MetaForm form) {
		MetaThemeCollection themes = form.getMetaBody().getThemeCollection();
		MetaTheme theme = themes.get(themes.getDefaultTheme());
		assertEquals("Blue", theme.getKey());

		// Logo is found only among the component themes and Panel only among the class themes, as
		// the null checks on the other collection show.
		MetaIDTheme logo = theme.getComponentThemeCollection().get("Logo");
		assertEquals("logo.png", logo.get("").getProperty("Image"));
		assertNull(theme.getClassThemeCollection().get("Logo"));

		MetaIDTheme panel = theme.getClassThemeCollection().get("Panel");
		assertEquals("#0000ff", panel.get("").getProperty("BackColor"));
		assertEquals("back.png", panel.get("").getProperty("BackImage"));
		assertEquals("#ffffff", panel.get("Title").getProperty("BackColor"));
		assertNull(theme.getComponentThemeCollection().get("Panel"));
	}

	@Test
	void stylesGroupByIDAndSubIDAndSurviveSave(@TempDir File out) throws Throwable {
		MetaForm form = load(new ByteArrayInputStream(FORM.getBytes(StandardCharsets.UTF_8)));
		assertBlueTheme(form);

		// Save and reload both use a resolver rooted at the temporary folder, with F.xml as the
		// resource key.
		new MetaFormSave(form).save(new MetaResourceResolver(out.getAbsolutePath()), "F.xml");
		MetaFormLoad reload = new MetaFormLoad(1);
		reload.load(new MetaResourceResolver(out.getAbsolutePath()), "F.xml");
		assertBlueTheme((MetaForm) reload.getRootMetaObject());
	}
}
