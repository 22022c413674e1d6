package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractnode.node.Node;

import org.eclipse.gef.commands.Command;

/**
 * Adds a child to its owner or removes it; undo takes it back to where it was.
 */
public class NodeChildCommand extends Command {

	private final Node parent;
	private final Node child;
	private final boolean add;
	private int index;

	public NodeChildCommand(String label, Node parent, Node child, boolean add) {
		super(label);
		this.parent = parent;
		this.child = child;
		this.add = add;
	}

	@Override
	public void execute() {
		if (add) {
			parent.addChild(child);
		} else {
			index = parent.removeChild(child);
		}
	}

	@Override
	public void undo() {
		if (add) {
			parent.removeChild(child);
		} else {
			parent.addChild(child, index);
		}
	}
}
