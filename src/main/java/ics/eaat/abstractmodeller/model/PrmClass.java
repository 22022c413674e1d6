/*
 * Concept node with an abstract flag, an optional superclass and four child lists, one for each
 * child kind, which getChildList picks for Node's add and remove methods. It overrides the child
 * event so a connection notifies both of its ends, and it adds an Abstract combo to the Properties
 * view. It works out which inherited operations it lacks by walking the superclass chain. Concepts
 * sort by name.
 */
package ics.eaat.abstractmodeller.model;

import ics.eaat.abstractnode.node.Node;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.views.properties.ComboBoxPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * A concept: abstract or not, the concept it specialises, and its attributes, connections,
 * invariants and operations.
 */
public class PrmClass extends Node implements Comparable<PrmClass> {

	public static final String PROPERTY_CLASS_NAME = "PrmClassName";
	public static final String SOURCE_ADD_CONNECTION = "NodeSourceAddConnection";
	public static final String TARGET_ADD_CONNECTION = "NodeTargetAddConnection";
	public static final String REMOVE_CONNECTION = "NodeRemoveConnection";
	private static final String PROPERTY_ABSTRACT = "abstract";

	private boolean isAbstract;
	private PrmClass superClass;
	private ArrayList<Attribute> attributes = new ArrayList<Attribute>();
	private ArrayList<ReferenceSlot> referenceSlots = new ArrayList<ReferenceSlot>();
	private ArrayList<OCLInvariant> pOCLInvariants = new ArrayList<OCLInvariant>();
	private ArrayList<OCLFunction> pOCLFunctions = new ArrayList<OCLFunction>();

	@Override
	public void setName(String name) {
		String old = getName();
		super.setName(name);
		// This comes on top of the PROPERTY_NAME events fired by Node.setName, so listeners of
		// either name see a rename.
		firePropertyChange(PROPERTY_CLASS_NAME, old, name);
	}

	public boolean isAbstract() {
		return isAbstract;
	}

	public void setAbstract(boolean isAbstract) {
		this.isAbstract = isAbstract;
	}

	/** The concept this one specialises, or null. */
	public PrmClass getSuperClass() {
		return superClass;
	}

	public void setSuperClass(PrmClass superClass) {
		this.superClass = superClass;
	}

	public ArrayList<Attribute> getAttributes() {
		return attributes;
	}

	public void setAttributes(ArrayList<Attribute> attributes) {
		this.attributes = attributes;
	}

	public ArrayList<ReferenceSlot> getReferenceSlots() {
		return referenceSlots;
	}

	public void setReferenceSlots(ArrayList<ReferenceSlot> referenceSlots) {
		this.referenceSlots = referenceSlots;
	}

	public ArrayList<OCLInvariant> getPOCLInvariants() {
		return pOCLInvariants;
	}

	public void setPOCLInvariants(ArrayList<OCLInvariant> invariants) {
		this.pOCLInvariants = invariants;
	}

	public ArrayList<OCLFunction> getPOCLFunctions() {
		return pOCLFunctions;
	}

	public void setPOCLFunctions(ArrayList<OCLFunction> functions) {
		this.pOCLFunctions = functions;
	}

	/**
	 * The operations of the concepts this one specialises, directly or further up, whose name
	 * this concept has no operation of; the nearest one of each name.
	 */
	public ArrayList<OCLFunction> getOCLOperationsToOverride() {
		ArrayList<String> names = new ArrayList<String>();
		for (OCLFunction function : pOCLFunctions) {
			names.add(function.getName());
		}
		ArrayList<OCLFunction> result = new ArrayList<OCLFunction>();
		// The walk starts at the direct superclass and goes up, ending at the top of the chain or
		// on reaching this concept again.
		for (PrmClass ancestor = superClass; ancestor != null && ancestor != this; ancestor = ancestor.getSuperClass()) {
			for (OCLFunction function : ancestor.getPOCLFunctions()) {
				// The names seen so far cover this concept's own operations and the nearer
				// ancestors, so the nearest operation of each name wins. Example: this concept has
				// drive, its superclass has stop and drive, and the next one up has stop and park;
				// the result is the superclass's stop, then the top's park.
				if (!names.contains(function.getName())) {
					names.add(function.getName());
					result.add(function);
				}
			}
		}
		return result;
	}

	public boolean hasOCLOperationsToOverride() {
		// The full list is built only to test whether it is empty.
		return !getOCLOperationsToOverride().isEmpty();
	}

	@Override
	protected List<? extends Node> getChildList(Node child) {
		if (child instanceof Attribute) return attributes;
		if (child instanceof ReferenceSlot) return referenceSlots;
		if (child instanceof OCLInvariant) return pOCLInvariants;
		if (child instanceof OCLFunction) return pOCLFunctions;
		return super.getChildList(child);
	}

	/** A connection is announced on its source, this concept, and on its target concept. */
	@Override
	protected void fireChildChange(Node child, boolean added) {
		// Children other than connections keep Node's ADD_CHILD and REMOVE_CHILD events.
		if (!(child instanceof ReferenceSlot)) {
			super.fireChildChange(child, added);
			return;
		}
		// The target is read when the event fires, so a connection without a target is announced
		// only on its source.
		PrmClass target = ((ReferenceSlot) child).getTarget();
		firePropertyChange(added ? SOURCE_ADD_CONNECTION : REMOVE_CONNECTION, null, child);
		if (target != null) target.firePropertyChange(added ? TARGET_ADD_CONNECTION : REMOVE_CONNECTION, null, child);
	}

	@Override
	public int compareTo(PrmClass other) {
		// The order is String.compareTo on the names, so it is case-sensitive.
		return getName().compareTo(other.getName());
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Only the first parent descriptor, the Name text field, is kept; Abstract is added as a
		// combo where index 0 means false and 1 means true.
		return new IPropertyDescriptor[] {super.getPropertyDescriptors()[0],
				new ComboBoxPropertyDescriptor(PROPERTY_ABSTRACT, "Abstract", new String[] {"false", "true"})};
	}

	@Override
	public Object getPropertyValue(Object id) {
		// The combo works with indices, so the flag is reported as 1 or 0 rather than as a
		// boolean.
		return PROPERTY_ABSTRACT.equals(id) ? (isAbstract ? 1 : 0) : super.getPropertyValue(id);
	}

	@Override
	public void setPropertyValue(Object id, Object value) {
		if (PROPERTY_ABSTRACT.equals(id)) {
			// Any value other than the Integer 1 sets the flag false.
			setAbstract(Integer.valueOf(1).equals(value));
		} else {
			super.setPropertyValue(id, value);
		}
	}
}
