/*
 * Adds a color profile to a template as an undoable GEF command; execute keeps the profile the
 * controller access returns, and undo hands that same object back for removal.
 */
package ics.eaat.abstractmodeller.classexplorer.commands;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.TemplateColorProfile;

import org.eclipse.gef.commands.Command;
import org.eclipse.ui.PlatformUI;

public class AddColorProfileCommand extends Command {
	
	protected MetaTemplate template;
	
	protected TemplateColorProfile profile;
	
	public AddColorProfileCommand(MetaTemplate template) {
		this.template = template;
	}
	
	@Override
	public boolean canExecute() {
		if(template != null) return true;
		return false;
	}

	@Override
	public void execute() {
		profile = Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().addColorProfile(template);
		super.execute();
	}

	public boolean canUndo() {
		// Undo is allowed only while the profile kept by execute is still in the template's list,
		// so a second undo is refused.
		if(template != null && template.getColorProfiles().contains(profile)) return true;
		return false;
	}

	@Override
	public void undo() {
		Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess().removeColorProfile(template, profile);
	}

}
