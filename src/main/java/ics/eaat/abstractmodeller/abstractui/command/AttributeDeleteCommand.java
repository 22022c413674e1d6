package ics.eaat.abstractmodeller.abstractui.command;

import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.PrmClass;

/**
 * Removes the attribute from its concept; undo puts it back where it was.
 */
public class AttributeDeleteCommand extends NodeChildCommand {

	public AttributeDeleteCommand(PrmClass prmClass, Attribute attribute) {
		super("Delete Attribute", prmClass, attribute, false);
	}
}
