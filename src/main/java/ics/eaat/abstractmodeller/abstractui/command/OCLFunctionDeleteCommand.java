package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.model.OCLFunction;

/**
 * Removes the operation from its concept; undo puts it back where it was.
 */
public class OCLFunctionDeleteCommand extends NodeChildCommand {

	public OCLFunctionDeleteCommand(OCLFunction function) {
		super("Delete Operation", function.getPrmClass(), function, false);
	}
}
