/*
 * Offers a confirmed Delete action for a selection made entirely of one kind of model element:
 * PrmClass, Attribute, ReferenceSlot, OCLFunction, OCLInvariant, MetaTemplate or
 * TemplateColorProfile. selectionChanged enables the action through isValidSelection, which
 * demands a non-empty structured selection whose elements share one exact runtime class from that
 * list. run repeats the check and asks the user to confirm in an OK/Cancel box. It then builds one
 * delete command per element for the matching kind, wraps them in a CompoundCommand and executes
 * it through the controller's editing domain.
 */
package ics.eaat.abstractmodeller.classexplorer.actions;

import ics.eaat.abstractmodeller.abstractui.command.AttributeDeleteCommand;
import ics.eaat.abstractmodeller.abstractui.command.OCLFunctionDeleteCommand;
import ics.eaat.abstractmodeller.abstractui.command.OCLInvariantDeleteCommand;
import ics.eaat.abstractmodeller.abstractui.command.ReferenceSlotDeleteCommand;
import ics.eaat.abstractmodeller.abstractui.utilities.Commands;
import ics.eaat.abstractmodeller.classexplorer.commands.DeleteColorProfileCommand;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLInvariant;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.model.TemplateColorProfile;
import ics.eaat.abstractmodeller.templateui.command.UtilityCommand;
import ics.eaat.abstractnode.node.Node;

import java.util.ArrayList;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * The class DeleteAction, allow instances of nodes to be deleted from the model
 */
public class DeleteAction extends Action implements ISelectionListener {
	
	/** The window. */
	private IWorkbenchWindow window;
	
	/**
	 * Instantiates a new delete action.
	 *
	 * @param window the window
	 */
	public DeleteAction(IWorkbenchWindow window) {
		this.window = window;
		this.window.getSelectionService().addSelectionListener(this);
		// Disabled until the first selection event reaches selectionChanged.
		this.setEnabled(false);
		this.setText("Delete");
	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.Action#run()
	 */
	@Override
	public void run() {
		// The selection is re-read at run time instead of cached; the cast relies on
		// isValidSelection having accepted only structured selections.
		IStructuredSelection structuredSelection = (IStructuredSelection) window.getSelectionService().getSelection();
		// Holds the runtime class of the previous accepted element; every later element must match
		// it exactly.
		Class<? extends Node> type = null;
		// For an empty selection, valid stays true and type stays null, so the confirmation box
		// appears but none of the delete branches below matches.
		boolean valid = true;
		/**
		 * Checks if the selection is proper
		 */
		for (Object obj : structuredSelection.toList()) {
			// An element must be a Node and one of the seven deletable kinds; anything else, such
			// as a String in the selection, cancels the whole delete.
			if (!(obj instanceof Node) || 
					(!(obj instanceof PrmClass) 
					&& !(obj instanceof ReferenceSlot) 
					&& !(obj instanceof TemplateColorProfile) 
					&& !(obj instanceof Attribute)
					&& !(obj instanceof OCLInvariant) 
					&& !(obj instanceof OCLFunction)
					&& !(obj instanceof MetaTemplate))) {
				valid = false;
				break;
			}
			/**
			 * Checks if all selected items are of same type
			 */
			if ((type != null ) && (obj.getClass() != type)) {
				valid = false;
				break;
			}
			// The cast is unchecked; the first test in this loop ensures obj is a Node.
			type = (Class<? extends Node>) obj.getClass();
		}
		/**
		 * If valid selection then delete everything.
		 */
		if (valid) {
			MessageBox messageBox = new MessageBox(Controller.getIntance(PlatformUI.getWorkbench()).getShell(),
					SWT.OK | SWT.CANCEL);
			messageBox.setText("Warning");
			messageBox.setMessage("Do you really want to delete from model?");
			// open blocks until the user answers and returns the id of the pressed button.
			int result = messageBox.open();
			// Only SWT.OK is handled, so Cancel or closing the box leaves the model untouched.
			switch (result) {
			case SWT.OK:
				/**
				 * Deleting classes
				 */
				if(type == PrmClass.class){
					CompoundCommand cc = new CompoundCommand("Delete Classes");
					ArrayList<PrmClass> selectedPrmClasses = new ArrayList<PrmClass>();
					selectedPrmClasses.addAll(structuredSelection.toList());
					for(PrmClass prmClass: selectedPrmClasses){
						// Building the class delete command is delegated to Commands, one command
						// per selected class.
						cc.add(Commands.getPrmClassDeleteCommand(prmClass));
					}
					Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cc);
					return;
				}
				/**
				 * Deleting Attributes
				 */
				else if(type == Attribute.class){
					ArrayList<Attribute> selectedAttributes = new ArrayList<Attribute>();
					selectedAttributes.addAll(structuredSelection.toList());
					if (selectedAttributes != null && !selectedAttributes.isEmpty()) {
						CompoundCommand cc = new CompoundCommand("Delete Attributes");
						for (Attribute attribute : selectedAttributes) {
							// Each attribute is passed together with its parent class from
							// getParentClass.
							AttributeDeleteCommand cmd = new AttributeDeleteCommand(attribute.getParentClass(), attribute);
							cc.add(cmd);
						}
						Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cc);
						return;
					}
				/**
				 * Deleting class connections
				 */	
				}else if(type == ReferenceSlot.class){
					ArrayList<ReferenceSlot> selectedRefs = new ArrayList<ReferenceSlot>();				
					selectedRefs.addAll(structuredSelection.toList());
					if (selectedRefs != null && !selectedRefs.isEmpty()) {
						CompoundCommand cc = new CompoundCommand("Delete Class Connections");
						for (ReferenceSlot reference : selectedRefs) {
							ReferenceSlotDeleteCommand cmd = new ReferenceSlotDeleteCommand(reference);
							cc.add(cmd);
						}
						Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cc);
						return;
					}				
				/**
				 * Deleting OCLFunction
				 */
				}else if(type == OCLFunction.class){
					ArrayList<OCLFunction> selectedOps = new ArrayList<OCLFunction>();
					selectedOps.addAll(structuredSelection.toList());
					if (selectedOps != null && !selectedOps.isEmpty()) {
						CompoundCommand cc = new CompoundCommand("Delete Class Operations");
						for (OCLFunction function : selectedOps) {
							OCLFunctionDeleteCommand cmd = new OCLFunctionDeleteCommand(function);
							cc.add(cmd);
						}
						Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cc);
						return;
					}								
				/**
				 * Deleting OCLInvariant
				 */
				}else if(type == OCLInvariant.class){
					ArrayList<OCLInvariant> selectedInvs = new ArrayList<OCLInvariant>();
					selectedInvs.addAll(structuredSelection.toList());
					if (selectedInvs != null && !selectedInvs.isEmpty()) {
						CompoundCommand cc = new CompoundCommand("Delete Class Invariants");
						for (OCLInvariant inv : selectedInvs) {
							OCLInvariantDeleteCommand cmd = new OCLInvariantDeleteCommand(inv);
							cc.add(cmd);
						}
						Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cc);
						return;
					}				
				/**
				 * Deleting MetaTemplate
				 */
				}else if(type == MetaTemplate.class){
					ArrayList<MetaTemplate> selectedTemplates = new ArrayList<MetaTemplate>();
					selectedTemplates.addAll(structuredSelection.toList());
					if (selectedTemplates != null && !selectedTemplates.isEmpty()) {
						CompoundCommand cc = new CompoundCommand("Delete Templates");
						for (MetaTemplate template : selectedTemplates) {
							// Template deletion comes from
							// UtilityCommand.getDeleteCommandForTemplate instead of a dedicated
							// delete command class.
							Command cmd = UtilityCommand.getDeleteCommandForTemplate(template);
							cc.add(cmd);
						}
						Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cc);
						return;
					}
				/**
				 * Deleting TemplateColorProfile
				 */				
				}else if(type == TemplateColorProfile.class){
					ArrayList<TemplateColorProfile> selectedProfiles = new ArrayList<TemplateColorProfile>();
					selectedProfiles.addAll(structuredSelection.toList());
					if (selectedProfiles != null && !selectedProfiles.isEmpty()) {
						CompoundCommand cc = new CompoundCommand("Delete Color Profiles");
						for (TemplateColorProfile profile : selectedProfiles) {
							// Color profiles are removed with DeleteColorProfileCommand, one per
							// selected profile.
							Command cmd = new DeleteColorProfileCommand(profile);
							cc.add(cmd);
						}
						Controller.getIntance(PlatformUI.getWorkbench()).getEditingDomain().executeCommand(cc);
						return;
					}					
				}
			}
		}
	}

	/**
	 * Checks if is valid selection.
	 *
	 * @param selection the selection
	 * @return true, if is valid selection
	 */
	private boolean isValidSelection(ISelection selection) {
		// Tracks the exact runtime class of the previous element so that a mixed selection is
		// rejected.
		Class<? extends Node> type = null;
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			if (!structuredSelection.isEmpty()) {
				for (Object obj : structuredSelection.toList()) {
					// Here the same-class test runs before the kind test; for example, [Attribute,
					// Attribute] passes, while [Attribute, OCLFunction] fails on the second
					// element.
					if ((type != null ) && (obj.getClass() != type)) {
						return false;
					}
					if (!(obj instanceof PrmClass)
						&& !(obj instanceof ReferenceSlot) 
						&& !(obj instanceof Attribute)
						&& !(obj instanceof TemplateColorProfile)
						&& !(obj instanceof OCLInvariant) 
						&& !(obj instanceof OCLFunction)
						&& !(obj instanceof MetaTemplate))
						return false;
					type = (Class<? extends Node>) obj.getClass();
				}
				// Reached only when every element of a non-empty selection has the same exact
				// class from the list.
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
		// Re-evaluated on every selection change in the window, so Delete is offered only for a
		// uniform selection of deletable elements.
		this.setEnabled(isValidSelection(selection));
	}
}
