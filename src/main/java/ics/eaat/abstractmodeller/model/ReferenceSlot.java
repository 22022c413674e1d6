package ics.eaat.abstractmodeller.model;

import ics.eaat.abstractnode.node.Node;

/**
 * A connection from its concept, the owner, to a target concept.
 */
public class ReferenceSlot extends Node {

	private PrmClass target;

	public PrmClass getTarget() {
		return target;
	}

	public void setTarget(PrmClass target) {
		this.target = target;
	}

	@Override
	public String toString() {
		return getName() + " -> " + (target == null ? "" : target.getName());
	}
}
