/*
 * Property sheet page whose root entry is an UndoablePropertySheetEntry. Each value edited in the
 * Properties view therefore runs as a command on the stack passed in, and undoes together with the
 * other model changes.
 */
package ics.eaat.abstractmodeller.abstractui.editor;

import ics.eaat.abstractmodeller.abstractui.actions.RedoAction;
import ics.eaat.abstractmodeller.abstractui.actions.UndoAction;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.ui.properties.UndoablePropertySheetEntry;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.views.properties.PropertySheetPage;

/**
 * Property sheet page whose edits run as commands on the given stack, with the given Undo and
 * Redo actions.
 */
public class CustomPropertySheetPage extends PropertySheetPage {

	private final UndoAction undoAction;
	private final RedoAction redoAction;

	public CustomPropertySheetPage(CommandStack stack, UndoAction undoAction, RedoAction redoAction) {
		this.undoAction = undoAction;
		this.redoAction = redoAction;
		setRootEntry(new UndoablePropertySheetEntry(stack));
	}

	@Override
	public void setActionBars(IActionBars actionBars) {
		super.setActionBars(actionBars);
		// The shared actions become this page's global handlers, so the platform's Undo and Redo
		// keys act on the model stack while the page is active.
		actionBars.setGlobalActionHandler(ActionFactory.UNDO.getId(), undoAction);
		actionBars.setGlobalActionHandler(ActionFactory.REDO.getId(), redoAction);
	}
}
