/*
 * Undo action tied to the controller's one command stack. The constructor registers it as a
 * listener and then sets its enablement once, so the action starts right and follows every change
 * to the stack. RedoAction reuses that constructor and overrides only the check and the run.
 */
package ics.eaat.abstractmodeller.abstractui.actions;

import ics.eaat.abstractmodeller.controller.Controller;

import java.util.EventObject;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Undoes the last command of the controller's command stack; enabled while there is one.
 */
public class UndoAction extends Action implements CommandStackListener {

	protected final CommandStack stack;

	public UndoAction(IWorkbenchWindow window, IWorkbenchPart part) {
		this(window, "&Undo");
	}

	protected UndoAction(IWorkbenchWindow window, String text) {
		super(text);
		stack = Controller.getIntance(window.getWorkbench()).getEditingDomain().getCommandStack();
		stack.addCommandStackListener(this);
		// The stack is assigned just above, which matters because RedoAction's override reads it
		// while the object is still being built.
		commandStackChanged(null);
	}

	@Override
	public void commandStackChanged(EventObject event) {
		setEnabled(stack.canUndo());
	}

	@Override
	public void run() {
		stack.undo();
	}
}
