package ics.eaat.abstractmodeller.model;

import ics.eaat.abstractnode.node.Node;

/**
 * An operation of a concept.
 */
public class OCLFunction extends Node {

	public PrmClass getPrmClass() {
		return (PrmClass) getParent();
	}
}
