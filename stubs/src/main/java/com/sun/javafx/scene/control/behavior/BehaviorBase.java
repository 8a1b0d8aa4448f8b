// Stand-in for com.sun.javafx.scene.control.behavior.BehaviorBase. JavaFX 17 holds a class of
// this name with another API (abstract, built on InputMap); the program's behaviours were written
// against JavaFX 8's (concrete, built from a list of KeyBinding, with mouse hooks its skins call).
// This class serves both: JavaFX 17's own behaviours (ButtonBehavior, TextFieldBehavior, ...) keep
// the members they link against, and the program's behaviours find JavaFX 8's.
package com.sun.javafx.scene.control.behavior;

import com.sun.javafx.scene.control.inputmap.InputMap;
import com.sun.javafx.scene.control.inputmap.InputMap.Mapping;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import javafx.event.EventHandler;
import javafx.geometry.NodeOrientation;
import javafx.scene.Node;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;

public class BehaviorBase<N extends Node> {

	private final N node;
	private final List<Mapping<?>> installedDefaultMappings = new ArrayList<>();
	private final List<Runnable> childInputMapDisposalHandlers = new ArrayList<>();
	private InputMap<N> inputMap;

	// JavaFX 8 part: the key bindings and the handler that dispatches them
	private final List<KeyBinding> keyBindings;
	private final EventHandler<KeyEvent> keyEventListener = e -> {
		if (!e.isConsumed()) {
			callActionForEvent(e);
		}
	};

	/** JavaFX 17 form. */
	public BehaviorBase(N node) {
		this.node = node;
		this.keyBindings = Collections.emptyList();
	}

	/** JavaFX 8 form: key events on the control run the action of the binding they match. */
	public BehaviorBase(N control, List<KeyBinding> keyBindings) {
		this.node = control;
		this.keyBindings = keyBindings == null ? Collections.<KeyBinding>emptyList()
				: Collections.unmodifiableList(new ArrayList<>(keyBindings));
		if (!this.keyBindings.isEmpty()) {
			control.addEventHandler(KeyEvent.ANY, keyEventListener);
		}
	}

	/** JavaFX 17's subclasses return their own map; behaviours without one get an empty map. */
	public InputMap<N> getInputMap() {
		if (inputMap == null) {
			inputMap = createInputMap();
		}
		return inputMap;
	}

	public final N getNode() {
		return node;
	}

	public void dispose() {
		// only the mappings this behaviour installed are removed, not the whole map
		if (!installedDefaultMappings.isEmpty()) {
			InputMap<N> map = getInputMap();
			for (Mapping<?> mapping : installedDefaultMappings) {
				map.getMappings().remove(mapping);
			}
		}
		for (Runnable r : childInputMapDisposalHandlers) {
			r.run();
		}
		if (!keyBindings.isEmpty()) {
			node.removeEventHandler(KeyEvent.ANY, keyEventListener);
		}
	}

	protected void addDefaultMapping(List<Mapping<?>> newMapping) {
		addDefaultMapping(getInputMap(), newMapping.toArray(new Mapping<?>[newMapping.size()]));
	}

	protected void addDefaultMapping(Mapping<?>... newMapping) {
		addDefaultMapping(getInputMap(), newMapping);
	}

	protected void addDefaultMapping(InputMap<N> inputMap, Mapping<?>... newMapping) {
		// a mapping the map already holds (e.g. set by the user) is kept, not doubled
		List<Mapping<?>> existing = new ArrayList<>(inputMap.getMappings());
		for (Mapping<?> mapping : newMapping) {
			if (existing.contains(mapping)) {
				continue;
			}
			inputMap.getMappings().add(mapping);
			installedDefaultMappings.add(mapping);
		}
	}

	protected <T extends Node> void addDefaultChildMap(InputMap<T> parentInputMap, InputMap<T> newChildInputMap) {
		parentInputMap.getChildInputMaps().add(newChildInputMap);
		childInputMapDisposalHandlers.add(() -> parentInputMap.getChildInputMaps().remove(newChildInputMap));
	}

	protected InputMap<N> createInputMap() {
		return new InputMap<>(node);
	}

	protected void removeMapping(Object key) {
		InputMap<N> map = getInputMap();
		map.lookupMapping(key).ifPresent(mapping -> {
			map.getMappings().remove(mapping);
			installedDefaultMappings.remove(mapping);
		});
	}

	void rtl(Node node, Runnable rtlMethod, Runnable nonRtlMethod) {
		if (isRTL(node)) {
			rtlMethod.run();
		} else {
			nonRtlMethod.run();
		}
	}

	<T> void rtl(Node node, T object, Consumer<T> rtlMethod, Consumer<T> nonRtlMethod) {
		if (isRTL(node)) {
			rtlMethod.accept(object);
		} else {
			nonRtlMethod.accept(object);
		}
	}

	boolean isRTL(Node n) {
		return n.getEffectiveNodeOrientation() == NodeOrientation.RIGHT_TO_LEFT;
	}

	// ---- JavaFX 8 part ----

	/** Runs the action of the most specific binding the event matches. */
	protected void callActionForEvent(KeyEvent e) {
		String action = matchActionForEvent(e);
		if (action != null) {
			// callAction is empty here, whereas JavaFX 8's base ran its focus traversal actions
			// itself; a behaviour that does not override it ignores them.
			callAction(action);
			e.consume();
		}
	}

	protected String matchActionForEvent(KeyEvent e) {
		KeyBinding best = null;
		int bestSpecificity = 0;
		for (KeyBinding binding : keyBindings) {
			int specificity = binding.getSpecificity(e);
			if (specificity > bestSpecificity) {
				bestSpecificity = specificity;
				best = binding;
			}
		}
		return best == null ? null : best.getAction();
	}

	/** Runs the named action of a matched binding; behaviours with bindings override it. */
	protected void callAction(String name) {
	}

	/** Mouse hooks the JavaFX 8 skins call; the behaviours that care override them. */
	public void mousePressed(MouseEvent e) {
	}

	public void mouseDragged(MouseEvent e) {
	}

	public void mouseReleased(MouseEvent e) {
	}

	public void mouseEntered(MouseEvent e) {
	}

	public void mouseExited(MouseEvent e) {
	}

	public void contextMenuRequested(ContextMenuEvent e) {
	}
}
