/*
 * Root node of the model, holding the concept and template lists. getChildList exposes them so
 * Node's add and remove methods route each kind to its list. Prm also creates and removes a
 * template's colour profiles, through the template's own child methods, so the template fires the
 * child events.
 */
package ics.eaat.abstractmodeller.model;

import ics.eaat.abstractnode.node.Node;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The model root: its concepts and its templates.
 */
public class Prm extends Node {

	private ArrayList<PrmClass> prmClasses = new ArrayList<PrmClass>();
	private ArrayList<MetaTemplate> metaTemplates = new ArrayList<MetaTemplate>();

	public ArrayList<PrmClass> getPrmClasses() {
		return prmClasses;
	}

	public void setPrmClasses(ArrayList<PrmClass> prmClasses) {
		this.prmClasses = prmClasses;
	}

	public ArrayList<MetaTemplate> getMetaTemplates() {
		return metaTemplates;
	}

	public void setMetaTemplates(ArrayList<MetaTemplate> metaTemplates) {
		this.metaTemplates = metaTemplates;
	}

	@Override
	protected List<? extends Node> getChildList(Node child) {
		return child instanceof PrmClass ? prmClasses : child instanceof MetaTemplate ? metaTemplates : super.getChildList(child);
	}

	/** Adds a profile named "Profile N", with the first N not yet used in the template. */
	public TemplateColorProfile addColorProfile(MetaTemplate template) {
		ArrayList<String> names = new ArrayList<String>();
		for (TemplateColorProfile profile : template.getColorProfiles()) {
			names.add(profile.getName());
		}
		// Counting starts at 1: with "Profile 1" and "Profile 3" taken, the loop stops at 2.
		int number = 1;
		while (names.contains("Profile " + number)) {
			number++;
		}
		return addColorProfile(template, "Profile " + number, new HashMap<String, String>());
	}

	public TemplateColorProfile addColorProfile(MetaTemplate template, String name, HashMap<String, String> attributes) {
		TemplateColorProfile profile = new TemplateColorProfile();
		profile.setName(name);
		// The attribute map is copied, so later changes to the caller's map don't reach the
		// profile.
		profile.setAttributes(new HashMap<String, String>(attributes));
		template.addChild(profile);
		return profile;
	}

	public void removeColorProfile(MetaTemplate template, TemplateColorProfile profile) {
		// Removing a profile the template doesn't hold fails in Node.removeChild, since indexOf
		// gives -1.
		template.removeChild(profile);
	}
}
