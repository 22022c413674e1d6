/*
 * Offers a workbench action that adds inherited operations to the selected PrmClass objects.
 * Enablement is driven by selectionChanged: the action is on only when the selection is non-empty,
 * holds only PrmClass objects, and each of them reports hasOCLOperationsToOverride. run reads the
 * current selection again and checks only the element types. It then asks
 * Commands.getCommandForAddingOverridenOperations for one command per class, groups them into a
 * compound command and executes it through the controller's editing domain.
 */
package ics.eaat.abstractmodeller.classexplorer.actions;

import ics.eaat.abstractmodeller.abstractui.utilities.Commands;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.PrmClass;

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
 * The Class AddInheritedOperationsAction, adds all inherited operations to user
 * selected classes.
 */
public class AddInheritedOperationsAction extends Action implements ISelectionListener {
	
	/** The window. */
	private IWorkbenchWindow window;
	
	/**
	 * Instantiates a new adds the inherited operations action.
	 *
	 * @param window the window
	 */
	public AddInheritedOperationsAction(IWorkbenchWindow window){
		this.window = window;
		this.window.getSelectionService().addSelectionListener(this);
		// Disabled until the first selection event reaches selectionChanged.
		this.setEnabled(false);
		this.setText("Generate Inherited Operations");
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	@Override
	public void run(){
		// The cast assumes a structured selection, which isValidSelection requires before the
		// action can be enabled and run.
		IStructuredSelection structuredSelection = (IStructuredSelection) window.getSelectionService().getSelection();
		boolean valid = true;
		for (Object obj : structuredSelection.toList()) {
			// Only the element type is checked here; the hasOCLOperationsToOverride condition is
			// applied by isValidSelection, which governs enablement.
			if (!(obj instanceof PrmClass)) {
				valid = false;
				break;
			}
		}
		if (valid) {
			CompoundCommand cc = new CompoundCommand("Generate Inherited Operations");
			ArrayList<PrmClass> selectedPrmClasses = new ArrayList<PrmClass>();
			// toList is untyped, so the list is filled unchecked; the loop above has confirmed
			// every element is a PrmClass.
			selectedPrmClasses.addAll(structuredSelection.toList());
			for (PrmClass prmClass : selectedPrmClasses) {
				// Each class contributes one command built by Commands, added in selection order.
				cc.add(Commands.getCommandForAddingOverridenOperations(prmClass));
			}
			Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cc);
		}
	}
	
	/**
	 * Checks if is valid class selection.
	 *
	 * @param selection the selection
	 * @return true, if is valid selection
	 */
	private boolean isValidSelection(ISelection selection){
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			if (!structuredSelection.isEmpty()) {
				for (Object obj : structuredSelection.toList()) {
					if (!(obj instanceof PrmClass))
						return false;
					PrmClass prmClass = (PrmClass)obj;
					// A single class with nothing to override disables the whole action; for
					// example, selecting classes A and B where only A has such operations gives
					// false.
					if(!prmClass.hasOCLOperationsToOverride())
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
		// Re-evaluated on every selection change in the window, so the menu state follows the
		// current selection.
		this.setEnabled(isValidSelection(selection));
	}

}
