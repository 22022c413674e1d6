package ics.eaat.abstractmodeller.abstractui.actions;

import java.util.EventObject;

import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Redoes the last undone command of the controller's command stack; enabled while there is one.
 */
public class RedoAction extends UndoAction {

	public RedoAction(IWorkbenchWindow window, IWorkbenchPart part) {
		super(window, "&Redo");
	}

	@Override
	public void commandStackChanged(EventObject event) {
		setEnabled(stack.canRedo());
	}

	@Override
	public void run() {
		stack.redo();
	}
}
