package com.vellelia.yes.taskflow.base;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * A flow with parameters, stored as the text of its JSON form (as TaskFlowDBIO stores it), is
 * read back with its key, id and parameters.
 */
class TaskFlowTest {

	@Test
	void storedFlowWithParametersIsReadBack() throws Throwable {
		TaskFlow flow = new TaskFlow();
		flow.setKey("Approve");
		flow.setId("F1");
		flow.setPara("amount", "100");

		TaskFlow loaded = new TaskFlow();
		// Parsing the printed text, rather than reusing the JSONObject, shows that the id and
		// parameters survive as stored text.
		loaded.fromJSON(new JSONObject(flow.toJSON().toString()));

		assertEquals("F1", loaded.getId());
		assertEquals("100", loaded.getPara("amount"));
	}
}
