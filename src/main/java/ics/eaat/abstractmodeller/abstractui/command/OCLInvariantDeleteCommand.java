package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.model.OCLInvariant;

/**
 * Removes the invariant from its concept; undo puts it back where it was.
 */
public class OCLInvariantDeleteCommand extends NodeChildCommand {

	public OCLInvariantDeleteCommand(OCLInvariant invariant) {
		super("Delete Invariant", invariant.getPrmClass(), invariant, false);
	}
}
