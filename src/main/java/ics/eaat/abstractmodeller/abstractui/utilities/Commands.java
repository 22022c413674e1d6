package ics.eaat.abstractmodeller.abstractui.utilities;

import ics.eaat.abstractmodeller.abstractui.command.NodeChildCommand;
import ics.eaat.abstractmodeller.abstractui.command.ReferenceSlotDeleteCommand;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.Prm;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.ui.PlatformUI;

/**
 * Builds the commands that change several parts of the model at once.
 */
public class Commands {

	/**
	 * Removes the concept from the model, with the connections of other concepts that end at it;
	 * the concepts that specialise it specialise nothing then.
	 */
	public static Command getPrmClassDeleteCommand(final PrmClass prmClass) {
		Prm prm = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess();
		CompoundCommand cc = new CompoundCommand("Delete Class");
		for (final PrmClass other : prm.getPrmClasses()) {
			if (other == prmClass) continue;
			for (ReferenceSlot slot : other.getReferenceSlots()) {
				if (slot.getTarget() == prmClass) cc.add(new ReferenceSlotDeleteCommand(slot));
			}
			if (other.getSuperClass() == prmClass) {
				cc.add(new Command() {
					public void execute() { other.setSuperClass(null); }
					public void undo() { other.setSuperClass(prmClass); }
				});
			}
		}
		cc.add(new NodeChildCommand("Delete Class", prm, prmClass, false));
		return cc;
	}

	/** Adds to the concept a copy of each inherited operation it has none of the same name of. */
	public static Command getCommandForAddingOverridenOperations(PrmClass prmClass) {
		CompoundCommand cc = new CompoundCommand("Generate Inherited Operations");
		for (OCLFunction function : prmClass.getOCLOperationsToOverride()) {
			OCLFunction copy = new OCLFunction();
			copy.setName(function.getName());
			cc.add(new NodeChildCommand("Add Operation", prmClass, copy, true));
		}
		return cc;
	}
}
