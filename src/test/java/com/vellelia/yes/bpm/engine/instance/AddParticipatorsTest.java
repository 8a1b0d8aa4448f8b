package com.vellelia.yes.bpm.engine.instance;

import static com.vellelia.yes.bpm.engine.instance.BPMInstanceFactoryTest.customer;
import static com.vellelia.yes.bpm.engine.instance.BPMInstanceFactoryTest.id;
import static com.vellelia.yes.bpm.engine.instance.BPMInstanceFactoryTest.newContext;
import static com.vellelia.yes.bpm.engine.instance.BPMInstanceFactoryTest.rows;
import static com.vellelia.yes.bpm.engine.instance.BPMInstanceFactoryTest.start;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.vellelia.yes.bpm.service.cmd.BPMService;
import com.vellelia.yes.common.struct.StringHashMap;
import com.vellelia.yigo.bpm.common.BPMContext;
import com.vellelia.yigo.mid.base.DefaultContext;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The BPM service's AddParticipators as the client sends it (operator IDs as a JSON array, the node
 * key, the instance ID, isInsert), on the sample's CustomerApproval process run as in
 * BPMInstanceFactoryTest. The engine adds participators only to multi-user nodes, so the sample is
 * read from a copy whose task Apply is a MultiUserTask.
 */
class AddParticipatorsTest {
	/**
	 * A temporary copy of the sample, deleted in tearDown.
	 */
	private static Path copy;

	@BeforeAll
	static void setUp() throws Throwable {
		Path sample = Paths.get(AddParticipatorsTest.class.getClassLoader().getResource("solutions/sample").toURI());
		copy = Files.createTempDirectory("yes-sample");
		try (Stream<Path> files = Files.walk(sample)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path to = copy.resolve(sample.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(to);
				} else {
					Files.copy(file, to);
				}
			}
		}
		Path process = copy.resolve("basic/BPM/CustomerApproval.xml");
		// Every occurrence of UserTask in the process file becomes MultiUserTask. That includes
		// task Apply, which the engine only then lets take added participators.
		Files.writeString(process, Files.readString(process).replace("UserTask", "MultiUserTask"));
		// From here on, the shared engine set-up reads the copy instead of the sample.
		BPMInstanceFactoryTest.load(copy.toString());
	}

	@AfterAll
	static void tearDown() throws Throwable {
		BPMInstanceFactoryTest.tearDown();
		try (Stream<Path> files = Files.walk(copy)) {
			// Reverse order visits a folder's files before the folder itself, so each folder is
			// empty when it is deleted.
			files.sorted(Comparator.reverseOrder()).forEach(file -> file.toFile().delete());
		}
	}

	/** The document is given to the context, as behind the document load's licence check. */
	private static void addParticipators(long oid, long instanceID, String operators, boolean isInsert) throws Throwable {
		DefaultContext context = newContext();
		try {
			// The arguments are strings as the client sends them: the operators as a JSON array,
			// the instance ID and isInsert as text.
			StringHashMap<Object> args = new StringHashMap<Object>();
			args.put("operatorListStr", operators);
			args.put("nodeKey", "Apply");
			args.put("instanceID", Long.toString(instanceID));
			args.put("isInsert", Boolean.toString(isInsert));
			BPMContext bpm = new BPMContext(context);
			bpm.setFormKey("Customer");
			bpm.setDocument(customer(oid, ""));
			new BPMService().process(bpm, "AddParticipators", args);
			context.commit();
		} finally {
			context.close();
		}
	}

	/** The operators of the task Apply (node 2) of the instance, in the order they were stored. */
	private static List<Long> participators(long instanceID) throws Throwable {
		List<Long> ids = new ArrayList<Long>();
		// The rows are sorted by OperatorID.
		for (Object[] row : rows("select OperatorID from BPM_NodeParticipator where InstanceID=? and NodeID=2 order by OperatorID", instanceID)) {
			ids.add(id(row[0]));
		}
		return ids;
	}

	@Test
	void operatorsJoinTheCurrentNodesParticipatorsAppendedOrInserted() throws Throwable {
		// the task's own participator is the operator who started the process
		long appended = start(1101L, "C-11");
		// Before anything is added, the only participator is 21, the operator every context runs
		// as.
		assertEquals(List.of(21L), participators(appended));
		addParticipators(1101L, appended, "[31,32]", false);
		assertEquals(List.of(21L, 31L, 32L), participators(appended));

		// A second document and instance, so the inserted operators do not mix with the appended
		// ones.
		long inserted = start(1102L, "C-12");
		addParticipators(1102L, inserted, "[33,34]", true);
		assertEquals(List.of(21L, 33L, 34L), participators(inserted));
	}
}
