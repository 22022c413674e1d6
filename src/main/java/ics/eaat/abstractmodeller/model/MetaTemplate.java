/*
 * Template node whose only own children are its colour profiles. getChildList routes
 * TemplateColorProfile nodes to that list, so addChild and removeChild on a template edit it and
 * fire the child events.
 */
package ics.eaat.abstractmodeller.model;

import ics.eaat.abstractnode.node.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * A template with its colour profiles.
 */
public class MetaTemplate extends Node {

	private ArrayList<TemplateColorProfile> colorProfiles = new ArrayList<TemplateColorProfile>();

	public ArrayList<TemplateColorProfile> getColorProfiles() {
		return colorProfiles;
	}

	/**
	 * The setter keeps the list it is given rather than a copy.
	 */
	public void setColorProfiles(ArrayList<TemplateColorProfile> colorProfiles) {
		this.colorProfiles = colorProfiles;
	}

	public boolean hasColorProfile() {
		return !colorProfiles.isEmpty();
	}

	@Override
	protected List<? extends Node> getChildList(Node child) {
		return child instanceof TemplateColorProfile ? colorProfiles : super.getChildList(child);
	}
}
