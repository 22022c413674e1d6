/*
 * Checks the Class Explorer's view of the sample model: the tree it renders after loading, the
 * save prompt when its tab is closed, and that save and load keep the model's structure and links.
 * Each test starts from the fixture, which copies the sample into a temporary folder, shows and
 * activates the view and loads the copy, so every test begins with a saved model. Tests compare
 * the text of render(), which expands every row first and indents each row by one space per depth.
 */
package ics.eaat.abstractmodeller.classexplorer.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ics.eaat.abstractmodeller.classexplorer.commands.AddColorProfileCommand;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.Prm;
import ics.eaat.abstractmodeller.model.PrmClass;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.file.Files;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.Test;

class ModelViewTest extends ExplorerFixture {

	/**
	 * Expected render of the sample: the root row is the file name, followed by the Concepts and
	 * Templates groups. Each concept has four group rows, even when they are empty, and a
	 * connection shows as name -> target. The trailing empty string makes the text end in a
	 * newline, as render() does after each row.
	 */
	static final String SAMPLE = String.join("\n", "model.xml", " Concepts", "  Car", "   Attributes", "    speed", "    colour",
			"   Connections", "    owner -> Person", "   Invariants", "   Operations", "    drive", "  Person", "   Attributes",
			"    name", "   Connections", "   Invariants", "   Operations", "  Vehicle", "   Attributes", "   Connections",
			"   Invariants", "    hasWheels", "   Operations", "    drive", "    stop", " Templates", "  Road", "   Day",
			"   Night", "  Garage", "");

	@Test
	void showsTheModelLoadedWithRootAndConceptsExpanded() {
		// Checked before render(), which would expand everything, so this sees only what loading
		// expanded: the root's element is the controller itself, and the group row's element is
		// the string Concepts.
		assertTrue(viewer.getExpandedState(controller) && viewer.getExpandedState("Concepts"));
		assertEquals(SAMPLE, render());
	}

	/** Clicks the close button of the view's tab, as a user closes the view. */
	private void closeByItsTab() throws Exception {
		Control control = viewer.getControl();
		while (!(control instanceof CTabFolder)) control = control.getParent();
		CTabFolder folder = (CTabFolder) control;
		// Drains pending events so the tab folder's layout is current before its bounds are read.
		while (folder.getDisplay().readAndDispatch()) {
		}
		Rectangle tab = folder.getSelection().getBounds();
		// The close button is taken to sit 13 pixels in from the tab's right edge, at half the
		// tab's height; toDisplay turns that point into the screen coordinates xdotool needs.
		Point close = folder.toDisplay(tab.x + tab.width - 13, tab.y + tab.height / 2);
		xdotool("mousemove", "" + close.x, "" + close.y, "click", "1");
	}

	@Test
	void closingAsksToSaveOnlyWhenUnsaved() throws Exception {
		String saved = Files.readString(file.toPath());
		// The model was just loaded and is saved, so no dialog is expected; the Cancel timer is
		// armed only in case one opens anyway.
		Runnable cancel = answer("Save Model", "Cancel");
		closeByItsTab();
		assertNull(page.findView(VIEW_ID));
		// A negative delay removes the pending timer, so it cannot press a button in a dialog
		// opened by a later step.
		Display.getCurrent().timerExec(-1, cancel);
		// Held weakly so the collection check at the end can tell whether anything still refers to
		// the first closed view.
		WeakReference<ClassExplorer> closed = new WeakReference<>(view);

		MetaTemplate road = named(controller.getControllerAccess().getMetaTemplates(), "Road");
		for (String button : new String[] {"Cancel", "No", "Yes"}) {
			view = (ClassExplorer) page.showView(VIEW_ID);
			viewer = (TreeViewer) view.getSite().getSelectionProvider();
			// Only a saved model gets a new colour profile, so each close meets unsaved changes.
			// After Cancel the view stays open and the model stays unsaved, so no command is added
			// on the next pass.
			if (controller.isSaved()) controller.getEditingDomain().executeCommand(new AddColorProfileCommand(road));
			answer("Save Model", button);
			closeByItsTab();
			// Cancel keeps the view open, No and Yes both close it, and only Yes writes the file.
			assertEquals(button.equals("Cancel"), page.findView(VIEW_ID) != null, button);
			assertEquals(button.equals("Yes"), !Files.readString(file.toPath()).equals(saved), button);
		}
		// The view field was reassigned in the loop, so only a reference held elsewhere, such as
		// by the model, could keep the first view alive.
		System.gc();
		assertNull(closed.get(), "the model still holds the closed view");
		// Reloading from disk shows the colour profiles that the Yes answer wrote.
		controller.load(file);
		assertEquals(3, named(controller.getControllerAccess().getMetaTemplates(), "Road").getColorProfiles().size());
	}

	@Test
	void saveAndLoadKeepTheModel() throws Exception {
		controller.save();
		File copy = new File(file.getParentFile(), "copy.xml");
		Files.copy(file.toPath(), copy.toPath());
		controller.load(copy);
		assertEquals(SAMPLE.replace("model.xml", "copy.xml"), render());
		Prm prm = controller.getControllerAccess();
		PrmClass vehicle = named(prm.getPrmClasses(), "Vehicle");
		PrmClass car = named(prm.getPrmClasses(), "Car");
		assertTrue(vehicle.isAbstract());
		assertSame(vehicle, car.getSuperClass());
		assertSame(named(prm.getPrmClasses(), "Person"), car.getReferenceSlots().get(0).getTarget());
		assertSame(car, car.getAttributes().get(0).getParentClass());
		assertEquals("#00ff00", named(prm.getMetaTemplates(), "Road").getColorProfiles().get(0).getAttributes().get("speed"));
		assertNotNull(named(prm.getMetaTemplates(), "Road").getColorProfiles().get(0).getOwner());
	}

	@Test
	void aFileThatDoesNotExistGivesAnEmptyModelThatSaveCreates() throws Exception {
		File created = new File(file.getParentFile(), "new.xml");
		controller.load(created);
		assertEquals("new.xml\n Concepts\n Templates\n", render());
		controller.save();
		assertTrue(created.exists());
	}
}
