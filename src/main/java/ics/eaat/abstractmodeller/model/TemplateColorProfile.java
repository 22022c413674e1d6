package ics.eaat.abstractmodeller.model;

import ics.eaat.abstractnode.node.Node;

import java.util.HashMap;

/**
 * A colour profile of a template: the colour (such as "#ff0000") of each attribute it names.
 */
public class TemplateColorProfile extends Node {

	private HashMap<String, String> attributes = new HashMap<String, String>();

	/** The template that owns this profile. */
	public Node getOwner() {
		return getParent();
	}

	public HashMap<String, String> getAttributes() {
		return attributes;
	}

	public void setAttributes(HashMap<String, String> attributes) {
		this.attributes = attributes;
	}
}
