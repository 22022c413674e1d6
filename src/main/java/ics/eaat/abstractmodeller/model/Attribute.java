package ics.eaat.abstractmodeller.model;

import ics.eaat.abstractnode.node.Node;

/**
 * An attribute of a concept.
 */
public class Attribute extends Node {

	public PrmClass getParentClass() {
		return (PrmClass) getParent();
	}
}
