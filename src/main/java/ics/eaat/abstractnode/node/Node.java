package ics.eaat.abstractnode.node;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.List;

import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.TextPropertyDescriptor;

/**
 * Base of every model element: a name, an owner and property-change events. As an
 * IPropertySource it shows its properties in the Properties view.
 */
public class Node implements IPropertySource {

	public static final String PROPERTY_NAME = "PROPERTY_NAME";
	public static final String ADD_CHILD = "NodeAddChild";
	public static final String REMOVE_CHILD = "NodeRemoveChild";

	private String name = "";
	private Node parent;
	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);

	public String getName() {
		return name;
	}

	/** Fires PROPERTY_NAME on this node and on its owner, which the views listen on. */
	public void setName(String name) {
		String old = this.name;
		this.name = name;
		firePropertyChange(PROPERTY_NAME, old, name);
		if (parent != null) parent.firePropertyChange(PROPERTY_NAME, old, name);
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	/** A listener is registered once, however often it is added. */
	public void addPropertyChangeListener(PropertyChangeListener listener) {
		if (!Arrays.asList(listeners.getPropertyChangeListeners()).contains(listener)) {
			listeners.addPropertyChangeListener(listener);
		}
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	public void firePropertyChange(String property, Object oldValue, Object newValue) {
		listeners.firePropertyChange(property, oldValue, newValue);
	}

	/** The list of this node that holds children of the child's kind. */
	protected List<? extends Node> getChildList(Node child) {
		throw new IllegalArgumentException(child.getClass().getSimpleName() + " is no child of " + getClass().getSimpleName());
	}

	/** Inserts the child at index of its list and makes this node its owner. */
	@SuppressWarnings("unchecked")
	public void addChild(Node child, int index) {
		child.setParent(this);
		((List<Node>) getChildList(child)).add(index, child);
		fireChildChange(child, true);
	}

	/** Appends the child to its list. */
	public void addChild(Node child) {
		addChild(child, getChildList(child).size());
	}

	/** Removes the child from its list and returns the index it had there. */
	public int removeChild(Node child) {
		List<? extends Node> list = getChildList(child);
		int index = list.indexOf(child);
		list.remove(index);
		fireChildChange(child, false);
		return index;
	}

	protected void fireChildChange(Node child, boolean added) {
		firePropertyChange(added ? ADD_CHILD : REMOVE_CHILD, added ? null : child, added ? child : null);
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public Object getEditableValue() {
		return this;
	}

	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		return new IPropertyDescriptor[] {new TextPropertyDescriptor(PROPERTY_NAME, "Name")};
	}

	@Override
	public Object getPropertyValue(Object id) {
		return getName();
	}

	@Override
	public boolean isPropertySet(Object id) {
		return false;
	}

	@Override
	public void resetPropertyValue(Object id) {
	}

	@Override
	public void setPropertyValue(Object id, Object value) {
		setName((String) value);
	}
}
