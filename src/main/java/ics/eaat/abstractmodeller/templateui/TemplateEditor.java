/*
 * Editor part for one template, showing the template's name and a list of its colour profile
 * names. init takes the template from the Input. createPartControl builds the widgets, fills the
 * list and then registers a listener that refills the list on each property event of the template;
 * dispose removes that listener. The editor never reports itself dirty and its save methods do
 * nothing. Input compares templates by identity, so the workbench reuses an editor that is already
 * open for the same template.
 */
package ics.eaat.abstractmodeller.templateui;

import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.TemplateColorProfile;

import java.beans.PropertyChangeListener;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPersistableElement;
import org.eclipse.ui.part.EditorPart;

/**
 * Editor of one template: shows its name and its colour profiles.
 */
public class TemplateEditor extends EditorPart {

	public static final String ID = "ics.eaat.abstractmodeller.templateui.TemplateEditor";

	private MetaTemplate template;
	private List profiles;
	/**
	 * The listener is kept in a field so that dispose removes the same instance that was added.
	 */
	private final PropertyChangeListener listener = event -> fill();

	@Override
	public void init(IEditorSite site, IEditorInput input) {
		setSite(site);
		setInput(input);
		// The input must be this class's Input; any other kind throws ClassCastException here.
		template = ((Input) input).template;
		setPartName(template.getName());
	}

	@Override
	public void createPartControl(Composite parent) {
		parent.setLayout(new GridLayout());
		new Label(parent, SWT.NONE).setText("Template: " + template.getName());
		new Label(parent, SWT.NONE).setText("Colour profiles:");
		profiles = new List(parent, SWT.BORDER | SWT.V_SCROLL);
		profiles.setLayoutData(new GridData(GridData.FILL_BOTH));
		// The list is filled before the listener is added, so no event can reach a list that
		// doesn't exist yet.
		fill();
		template.addPropertyChangeListener(listener);
	}

	private void fill() {
		// The list is rebuilt from scratch on each event. Adding, removing or renaming a profile
		// shows up, because Node.setName also fires on the profile's owner.
		profiles.removeAll();
		for (TemplateColorProfile profile : template.getColorProfiles()) {
			profiles.add(profile.getName());
		}
	}

	@Override
	public void dispose() {
		template.removePropertyChangeListener(listener);
		super.dispose();
	}

	@Override
	public void setFocus() {
		profiles.setFocus();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	/** The input of a template's editor: one editor a template. */
	public static class Input implements IEditorInput {

		private final MetaTemplate template;

		public Input(MetaTemplate template) {
			this.template = template;
		}

		@Override
		public boolean equals(Object other) {
			// Equality rests on identity, not on the name, so two templates with the same name get
			// separate editors. hashCode follows the template to stay consistent with this.
			return other instanceof Input && ((Input) other).template == template;
		}

		@Override
		public int hashCode() {
			return template.hashCode();
		}

		@Override
		public <T> T getAdapter(Class<T> adapter) {
			return null;
		}

		@Override
		public boolean exists() {
			// Returning false keeps this input out of the workbench's list of recently opened
			// editors.
			return false;
		}

		@Override
		public ImageDescriptor getImageDescriptor() {
			return null;
		}

		@Override
		public String getName() {
			return template.getName();
		}

		@Override
		public IPersistableElement getPersistable() {
			return null;
		}

		@Override
		public String getToolTipText() {
			return template.getName();
		}
	}
}
