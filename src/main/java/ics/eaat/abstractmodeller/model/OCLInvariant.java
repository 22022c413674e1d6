package ics.eaat.abstractmodeller.model;

import ics.eaat.abstractnode.node.Node;

/**
 * An invariant of a concept.
 */
public class OCLInvariant extends Node {

	public PrmClass getPrmClass() {
		return (PrmClass) getParent();
	}
}
