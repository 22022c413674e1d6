/*
 * Removes a color profile from its owning template as an undoable GEF command. Undo re-adds a
 * profile with the old name and attributes and keeps the new object the controller returns, so a
 * later redo removes that one.
 */
package ics.eaat.abstractmodeller.classexplorer.commands;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.TemplateColorProfile;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class DeleteColorProfileCommand extends Command {
	
	protected MetaTemplate template;
	
	protected TemplateColorProfile profile;
	
	public DeleteColorProfileCommand(TemplateColorProfile profile) {
		// The owner must be a MetaTemplate, or the cast throws ClassCastException when the command
		// is built.
		this.template = (MetaTemplate) profile.getOwner();
		this.profile = profile;
	}
	
	@Override
	public boolean canExecute() {
		if(template != null && profile != null && template.getColorProfiles().contains(profile)) return true;
		return false;
	}

	@Override
	public void execute() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().removeColorProfile(template, profile);
	}

	@Override
	public boolean canUndo() {	
		// Undo needs the profile to be gone from the template's list, which holds after execute.
		if(template != null && !template.getColorProfiles().contains(profile)) return true;
		return false;
	}

	@Override
	public void undo() {
		profile = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().addColorProfile(template, profile.getName(), profile.getAttributes());
	}

}
