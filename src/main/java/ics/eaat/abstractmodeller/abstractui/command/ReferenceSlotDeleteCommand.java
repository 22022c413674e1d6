package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.model.ReferenceSlot;

/**
 * Removes the connection from its concept; undo puts it back where it was.
 */
public class ReferenceSlotDeleteCommand extends NodeChildCommand {

	public ReferenceSlotDeleteCommand(ReferenceSlot reference) {
		super("Delete Connection", reference.getParent(), reference, false);
	}
}
