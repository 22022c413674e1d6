/*
 * Offers a workbench action that adds a color profile to each selected MetaTemplate, grouping the
 * additions into one compound command. The constructor registers the action as a selection
 * listener on the window, so selectionChanged keeps the enabled state in step with the selection
 * through isValidSelection. run reads the selection again from the same service, checks the
 * element types once more and hands one AddColorProfileCommand per template to the controller's
 * editing domain.
 */
package ics.eaat.abstractmodeller.classexplorer.actions;

import ics.eaat.abstractmodeller.classexplorer.commands.AddColorProfileCommand;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.MetaTemplate;

import java.util.ArrayList;

import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * AddColorProfileAction creates a color profile for user selected templates.
 */
public class AddColorProfileAction extends Action implements ISelectionListener{
	
	/** The window. */
	private IWorkbenchWindow window;
	
	/**
	 * Instantiates a new adds the color profile action.
	 * 
	 * @param window the window
	 */
	public AddColorProfileAction(IWorkbenchWindow window) {
		this.window = window;
		// Registering here makes selectionChanged fire for selections anywhere in this window.
		this.window.getSelectionService().addSelectionListener(this);
		// Starts disabled because no selection event has arrived yet; the first event decides the
		// real state.
		this.setEnabled(false);
		this.setText("Add Color Profile");
	}	
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	@Override
	public void run(){
		// The selection is fetched fresh instead of cached from selectionChanged; the cast assumes
		// a structured selection, which isValidSelection requires before enabling the action.
		IStructuredSelection structuredSelection = (IStructuredSelection)window.getSelectionService().getSelection();
		boolean valid = true;
		for(Object obj: structuredSelection.toList()){
			if(!(obj instanceof MetaTemplate)){
				valid = false;
				break;
			}
		}
		if(valid){
			// All per-template commands go into one CompoundCommand so a single executeCommand
			// call runs them together.
			CompoundCommand cc = new CompoundCommand("Add Color Profiles");
			ArrayList<MetaTemplate> selectedTemplates = new ArrayList<MetaTemplate>();
			// toList is untyped, so addAll takes it unchecked; the loop above has already
			// confirmed every element is a MetaTemplate.
			selectedTemplates.addAll(structuredSelection.toList());
			for(MetaTemplate template: selectedTemplates){
				cc.add(new AddColorProfileCommand(template));
			}
			Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cc);
		}
	}
	
	/**
	 * Checks if is valid selection.
	 * 
	 * @param selection the selection
	 * @return true, if is valid selection
	 */
	private boolean isValidSelection(ISelection selection){
		// Returns true only for a non-empty structured selection made entirely of MetaTemplate
		// objects; for example, two templates plus one class give false, and an empty selection
		// gives false.
		if(selection instanceof IStructuredSelection){
			IStructuredSelection structuredSelection = (IStructuredSelection)selection;
			if(!structuredSelection.isEmpty()){
				for(Object obj: structuredSelection.toList()){
					if(!(obj instanceof MetaTemplate))
						return false;
				}
				return true;
			}
		}
		return false;
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.ISelectionListener#selectionChanged(org.eclipse.ui.IWorkbenchPart, org.eclipse.jface.viewers.ISelection)
	 */
	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		this.setEnabled(isValidSelection(selection));		
	}

}
