package com.vellelia.yes.dev.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import com.vellelia.yes.dev.graph.base.OptAction;
import com.vellelia.yes.dev.graph.base.model.GraphModel;
import com.vellelia.yes.dev.graph.base.model.NodeModel;
import com.vellelia.yes.dev.graph.base.type.EElementDataType;
import com.vellelia.yes.dev.graph.base.type.EOptType;

import javafx.application.Platform;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The graph board shows one element view for each element of its model, also after the model is
 * swapped or a node is added through the board's add action.
 */
class GraphBoardTest {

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

	/**
	 * Runs the job on the FX thread and relays its result or failure, waiting at most 10 seconds.
	 */
	private static <T> T onFx(Supplier<T> job) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Platform.runLater(() -> {
			try {
				result.complete(job.get());
			} catch (Throwable t) {
				result.completeExceptionally(t);
			}
		});
		return result.get(10, TimeUnit.SECONDS);
	}

	@Test
	void setModelKeepsNoViewOfThePreviousModel() throws Exception {
		int views = onFx(() -> {
			GraphModel first = new GraphModel();
			// The node comes from the model's own creator. Its key and caption are set before it
			// is added.
			NodeModel node = first.getNodeModelCreator().createNodeModel(EElementDataType.NormalDataObject);
			node.setKey("A");
			node.setCaption("A");
			first.add(node);
			GraphBoard board = new GraphBoard(first);

			// The new model is empty, so any view left over would belong to the old model's node.
			board.setModel(new GraphModel());
			return board.getElementViews().size();
		});
		assertEquals(0, views);
	}

	@Test
	void addModelShowsTheDroppedNode() throws Exception {
		int views = onFx(() -> {
			// A board made without a model starts with no views, so the one counted is the dropped
			// node.
			GraphBoard board = new GraphBoard();
			// a node dropped on the board is added with its position and caption, no data type
			board.doAction(OptAction.createOptAction(EOptType.AddModel, 40, 30, "Node A"));
			return board.getElementViews().size();
		});
		assertEquals(1, views);
	}
}
