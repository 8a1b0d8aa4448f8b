package com.vellelia.yes.meta.persist.dom.form;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.vellelia.yigo.common.dom.DomHelper;
import com.vellelia.yigo.meta.factory.MetaResourceResolver;
import com.vellelia.yigo.meta.form.MetaForm;
import com.vellelia.yigo.meta.form.component.control.listview.MetaListView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads the sample solution's form file (src/main/resources/solutions/sample), writes
 * it back with MetaFormSave and reads the written file again; a list view's own attributes the
 * same way.
 */
public class MetaFormLoadSaveTest {

	private static Path solutionFolder() throws Exception {
		// Uses the copy on the class path when there is one. Otherwise it falls back to the source
		// folder, relative to the working directory.
		URL url = MetaFormLoadSaveTest.class.getClassLoader().getResource("solutions/sample/Solution.xml");
		if (url != null) {
			return Paths.get(url.toURI()).getParent();
		}
		return Paths.get("src/main/resources/solutions/sample");
	}

	/** The first file (in path order) of the solution whose root element is Form. */
	private static Path sampleFormFile(Path solution) throws Exception {
		List<Path> files;
		try (Stream<Path> walk = Files.walk(solution)) {
			// Sorted so the same file is chosen on every run, whatever order the walk returns.
			files = walk.filter(p -> p.toString().endsWith(".xml")).sorted().collect(Collectors.toList());
		}
		for (Path file : files) {
			try (InputStream in = Files.newInputStream(file)) {
				// Every .xml file up to the match is parsed. A file that is not well-formed stops
				// the search with an exception.
				if ("Form".equals(DomHelper.createDocument(in).getDocumentElement().getTagName())) {
					return file;
				}
			}
		}
		// Null when no form is found; the caller asserts on it with the folder in the message.
		return null;
	}

	/** Element names and nesting only, e.g. Form(DataSource(DataObject()) Body(...)). */
	private static String shape(Element element) {
		// For example, <Form><A/><B><C/></B></Form> gives "Form(A() B(C() ) )". Attributes and
		// text are ignored.
		StringBuilder sb = new StringBuilder(element.getTagName()).append('(');
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				sb.append(shape((Element) child)).append(' ');
			}
		}
		return sb.append(')').toString();
	}

	@Test
	public void formFileReadsBackToTheSameTreeAfterSave(@TempDir File out) throws Throwable {
		Path solution = solutionFolder();
		Path formFile = sampleFormFile(solution);
		assertNotNull(formFile, "no form file under " + solution);
		// The resource name is relative to the solution folder, which is the root the resolver is
		// given.
		String resource = solution.relativize(formFile).toString();

		MetaFormLoad load = new MetaFormLoad(1);
		load.load(new MetaResourceResolver(solution.toString()), resource);
		MetaForm form = (MetaForm) load.getRootMetaObject();

		new MetaFormSave(form).save(new MetaResourceResolver(out.getAbsolutePath()), "Form.xml");
		MetaFormLoad reload = new MetaFormLoad(1);
		reload.load(new MetaResourceResolver(out.getAbsolutePath()), "Form.xml");
		MetaForm again = (MetaForm) reload.getRootMetaObject();

		Document original;
		try (InputStream in = Files.newInputStream(formFile)) {
			original = DomHelper.createDocument(in);
		}
		Document written;
		try (InputStream in = Files.newInputStream(new File(out, "Form.xml").toPath())) {
			written = DomHelper.createDocument(in);
		}
		// Only element structure is compared, since attribute values and text may legitimately
		// differ between the source file and the save.
		assertEquals(shape(original.getDocumentElement()), shape(written.getDocumentElement()));
		assertEquals(form.getKey(), again.getKey());
		assertEquals(form.getCaption(), again.getCaption());
		assertEquals(form.getComponentCount(), again.getComponentCount());
		// Saving before and after the file round trip must give identical text.
		assertEquals(DomHelper.toString(new MetaFormSave(form).getDocument()),
				DomHelper.toString(new MetaFormSave(again).getDocument()));
	}

	@Test
	public void listViewKeepsItsOwnAttributes(@TempDir File out) throws Throwable {
		// the designer's view template: a list view bound to the form's table
		MetaFormLoad load = new MetaFormLoad(1);
		// This path is relative to the working directory. The template's table key is the literal
		// text #TableKey#.
		load.load(new MetaResourceResolver("src/main/resources/com/vellelia/yes/dev/formdesign2/template"),
				"ViewTemplate.xml");
		MetaForm form = (MetaForm) load.getRootMetaObject();
		MetaListView list = (MetaListView) form.componentByKey("list");
		assertEquals("#TableKey#", list.getTableKey());
		// The page row count is changed in memory, so the save must write an edited value rather
		// than only echo the template.
		list.setPageRowCount(20);

		new MetaFormSave(form).save(new MetaResourceResolver(out.getAbsolutePath()), "Form.xml");
		MetaFormLoad reload = new MetaFormLoad(1);
		reload.load(new MetaResourceResolver(out.getAbsolutePath()), "Form.xml");
		MetaListView again = (MetaListView) ((MetaForm) reload.getRootMetaObject()).componentByKey("list");
		assertEquals("#TableKey#", again.getTableKey());
		assertEquals(20, again.getPageRowCount());
	}
}
