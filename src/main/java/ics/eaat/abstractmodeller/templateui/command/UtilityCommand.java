package ics.eaat.abstractmodeller.templateui.command;

import ics.eaat.abstractmodeller.abstractui.command.NodeChildCommand;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.MetaTemplate;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

/**
 * Builds the commands on templates.
 */
public class UtilityCommand {

	/** Removes the template from the model; undo puts it back where it was. */
	public static Command getDeleteCommandForTemplate(MetaTemplate template) {
		return new NodeChildCommand("Delete Template", Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess(), template, false);
	}
}
