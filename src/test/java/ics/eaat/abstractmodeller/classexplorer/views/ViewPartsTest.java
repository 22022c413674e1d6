/*
 * Checks the Class Explorer's behaviour beyond the tree text: double-click opening the template
 * editor, renaming through the Properties view with undo, and what the drag source agrees to
 * carry. Events are sent straight to the widgets through notifyListeners, except undo, which goes
 * through xdotool as a real key press. Editors a test opens are closed afterwards without a save
 * prompt, so the next test starts with none.
 */
package ics.eaat.abstractmodeller.classexplorer.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ics.eaat.abstractmodeller.abstractui.editor.CustomPropertySheetPage;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.Prm;
import ics.eaat.abstractmodeller.model.PrmClass;

import java.lang.reflect.Constructor;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.views.properties.IPropertySheetEntry;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.PropertySheetPage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ViewPartsTest extends ExplorerFixture {

	@AfterEach
	void closeEditors() {
		page.closeAllEditors(false);
	}

	private void doubleClick(Object element) {
		Event event = new Event();
		// item() expands the whole tree first, so the row of a nested element exists to put in the
		// event.
		event.item = item(element);
		viewer.getControl().notifyListeners(SWT.DefaultSelection, event);
	}

	@Test
	void doubleClickOpensTheTemplateEditorOnlyForATemplate() {
		Prm prm = controller.getControllerAccess();
		doubleClick(named(prm.getPrmClasses(), "Car"));
		assertNull(page.getActiveEditor());
		MetaTemplate road = named(prm.getMetaTemplates(), "Road");
		// Double-clicked twice to show that a second open reuses the editor rather than adding
		// another.
		doubleClick(road);
		doubleClick(road);
		IEditorPart editor = page.getActiveEditor();
		assertEquals("Road", editor.getTitle());
		assertEquals(1, page.getEditorReferences().length);
	}

	@Test
	void propertiesRenameAConceptUndoably() throws Exception {
		PrmClass person = named(controller.getControllerAccess().getPrmClasses(), "Person");
		select(person);
		IViewPart properties = page.findView(IPageLayout.ID_PROP_SHEET);
		page.activate(properties);
		PropertySheetPage sheet = (PropertySheetPage) ((PropertySheet) properties).getCurrentPage();
		assertTrue(sheet instanceof CustomPropertySheetPage);
		// Hands the explorer's selection to the sheet directly, so its rows exist without waiting
		// for selection events.
		sheet.selectionChanged(view, viewer.getSelection());
		Tree tree = (Tree) sheet.getControl();
		String before = render();
		for (TreeItem row : tree.getItems()) {
			if (row.getText().equals("Name")) {
				IPropertySheetEntry entry = (IPropertySheetEntry) row.getData();
				// Sets the cell editor's value and applies it, as the sheet does when a user
				// finishes editing the Name row.
				entry.getEditor(tree).setValue("Driver");
				entry.applyEditorValue();
			}
		}
		// The rename shows both on the concept's own row and on Car's connection that targets it.
		assertTrue(render().contains("    owner -> Driver\n") && render().contains("  Driver\n"), render());
		assertFalse(controller.isSaved());
		xdotool("key", "ctrl+z");
		assertEquals(before, render());
		assertEquals("Person", person.getName());
	}

	/** Sends the drag events as SWT does to the listener ClassExplorer attached to the tree. */
	private Object drag(Object... selection) throws Exception {
		select(selection);
		DragSource source = (DragSource) viewer.getControl().getData(DND.DRAG_SOURCE_KEY);
		// The drag listeners receive a DNDEvent, whose constructor is not public, so the event is
		// built by reflection.
		Constructor<?> dndEvent = Class.forName("org.eclipse.swt.dnd.DNDEvent", true, DragSource.class.getClassLoader()).getDeclaredConstructor();
		dndEvent.setAccessible(true);
		Event event = (Event) dndEvent.newInstance();
		// doit starts true; a DragStart listener clears it to refuse the drag.
		event.doit = true;
		source.notifyListeners(DND.DragStart, event);
		if (!event.doit) return "no drag";
		source.notifyListeners(DND.DragSetData, event);
		return event.data;
	}

	@Test
	void dragCarriesOneKindWithoutAbstractConcepts() throws Exception {
		Prm prm = controller.getControllerAccess();
		PrmClass car = named(prm.getPrmClasses(), "Car");
		// The abstract Vehicle is dropped from the carried list, leaving Car alone. Mixing a
		// concept with a group label, or a concept with a template, refuses the drag.
		assertEquals(List.of(car), drag(car, named(prm.getPrmClasses(), "Vehicle")));
		assertEquals(prm.getMetaTemplates(), drag(prm.getMetaTemplates().toArray()));
		assertEquals("no drag", drag(car, "Concepts"));
		assertEquals("no drag", drag(car, named(prm.getMetaTemplates(), "Road")));
	}
}
