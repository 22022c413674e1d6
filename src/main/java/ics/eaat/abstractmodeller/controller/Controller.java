package ics.eaat.abstractmodeller.controller;

import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.Prm;
import ics.eaat.abstractmodeller.templateui.TemplateEditor;
import ics.eaat.abstractnode.node.Node;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.beans.XMLDecoder;
import java.beans.XMLEncoder;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;

import org.eclipse.gef.EditDomain;
import org.eclipse.gef.commands.Command;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PartInitException;

/**
 * Holds the model of the open file, its command stack and its saved state. The model root stays
 * the same object across loads, so whoever listens on it keeps hearing its events.
 */
public class Controller {

	public static final String PROJECTLOADED = "PROJECTLOADED";
	public static final String PROPERTY_SAVED = "PROPERTY_SAVED";

	private static Controller instance;

	private final IWorkbench workbench;
	private final Prm prm = new Prm();
	private final EditingDomain editingDomain = new EditingDomain();
	private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
	private File file;
	private boolean saved = true;

	private Controller(IWorkbench workbench) {
		this.workbench = workbench;
		// Executing, undoing or redoing leaves the model unsaved.
		editingDomain.getCommandStack().addCommandStackListener(event -> setSaved(false));
	}

	public static Controller getIntance(IWorkbench workbench) {
		if (instance == null) {
			instance = new Controller(workbench);
		}
		return instance;
	}

	public Prm getControllerAccess() {
		return prm;
	}

	public EditingDomain getEditingDomain() {
		return editingDomain;
	}

	public Shell getShell() {
		return workbench.getWorkbenchWindows()[0].getShell();
	}

	public boolean isSaved() {
		return saved;
	}

	private void setSaved(boolean saved) {
		boolean old = this.saved;
		this.saved = saved;
		listeners.firePropertyChange(PROPERTY_SAVED, old, saved);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		listeners.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removePropertyChangeListener(listener);
	}

	/** Reads the model from the file (an empty model where it doesn't exist yet) and fires PROJECTLOADED. */
	public void load(File file) throws IOException {
		Prm loaded = new Prm();
		if (file.exists()) {
			try (XMLDecoder decoder = new XMLDecoder(new BufferedInputStream(new FileInputStream(file)), null, null, Prm.class.getClassLoader())) {
				loaded = (Prm) decoder.readObject();
			} catch (RuntimeException e) {
				throw new IOException("Can't read the model " + file, e);
			}
		}
		this.file = file;
		replace(prm.getPrmClasses(), loaded.getPrmClasses());
		replace(prm.getMetaTemplates(), loaded.getMetaTemplates());
		editingDomain.getCommandStack().flush();
		setSaved(true);
		listeners.firePropertyChange(PROJECTLOADED, null, prm);
	}

	private <T extends Node> void replace(ArrayList<T> list, ArrayList<T> loaded) {
		list.clear();
		list.addAll(loaded);
		for (T node : loaded) {
			node.setParent(prm);
		}
	}

	/** Writes the model back to the file it came from. */
	public void save() {
		try (XMLEncoder encoder = new XMLEncoder(new BufferedOutputStream(new FileOutputStream(file)))) {
			encoder.setExceptionListener(e -> {
				throw new IllegalStateException("Can't write the model " + file, e);
			});
			encoder.writeObject(prm);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		setSaved(true);
	}

	/** Opens the template's editor, or brings it to the front. */
	public void openTemplateEditor(MetaTemplate template) {
		try {
			workbench.getActiveWorkbenchWindow().getActivePage().openEditor(new TemplateEditor.Input(template), TemplateEditor.ID);
		} catch (PartInitException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return file == null ? "Model" : file.getName();
	}

	/** The edit domain whose command stack holds every change to the model. */
	public static class EditingDomain extends EditDomain {

		public void executeCommand(Command command) {
			getCommandStack().execute(command);
		}
	}
}
