/*
 * UI tests of the Class Explorer's editing actions, run through ExplorerFixture's helpers on a
 * model with the concepts Car, Person and Vehicle and the templates Road and Garage. Each test
 * selects elements and triggers a menu item or a key, then checks the rendered tree. Where the
 * model changed, it passes the rendering from before to assertUndoRedo.
 */
package ics.eaat.abstractmodeller.classexplorer.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.Prm;
import ics.eaat.abstractmodeller.model.PrmClass;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EditingTest extends ExplorerFixture {

	Prm prm;
	PrmClass car;
	PrmClass person;
	PrmClass vehicle;
	MetaTemplate road;

	@BeforeEach
	void findElements() {
		// The elements are looked up by name before each test, in the model the controller holds.
		prm = controller.getControllerAccess();
		car = named(prm.getPrmClasses(), "Car");
		person = named(prm.getPrmClasses(), "Person");
		vehicle = named(prm.getPrmClasses(), "Vehicle");
		road = named(prm.getMetaTemplates(), "Road");
	}

	@Test
	void deleteKeyRemovesAConceptWithTheConnectionsToItAfterOk() throws Exception {
		String before = render();
		select(person);
		confirm(true);
		// A real Delete key press goes through the platform's Delete action that Application
		// registers, not through the menu.
		xdotool("key", "Delete");
		assertFalse(render().contains("Person"), render());
		// Every connection Car had ends at Person, so deleting Person leaves Car with none.
		assertTrue(car.getReferenceSlots().isEmpty());
		assertUndoRedo(before);
	}

	@Test
	void deleteRemovesEachKindOfSelection() throws Exception {
		// Each row is one selection of a single kind, some with two elements, and the rows are
		// deleted in turn; the rendering at the end shows what remains.
		Object[][] selections = {{car.getAttributes().get(0), car.getAttributes().get(1)}, {car.getReferenceSlots().get(0)},
				{vehicle.getPOCLInvariants().get(0)}, {car.getPOCLFunctions().get(0), vehicle.getPOCLFunctions().get(0)},
				{road.getColorProfiles().get(1)}, {road, named(prm.getMetaTemplates(), "Garage")}};
		for (Object[] selection : selections) {
			select(selection);
			confirm(true);
			click(menuItem("Delete"));
			for (Object element : selection) {
				assertNull(item(element), element.toString());
			}
		}
		// After the deletions, Car keeps nothing, Person keeps its name attribute, Vehicle keeps
		// its stop operation and no template is left.
		assertEquals("model.xml\n Concepts\n  Car\n   Attributes\n   Connections\n   Invariants\n   Operations\n"
				+ "  Person\n   Attributes\n    name\n   Connections\n   Invariants\n   Operations\n"
				+ "  Vehicle\n   Attributes\n   Connections\n   Invariants\n   Operations\n    stop\n Templates\n", render());
	}

	@Test
	void deleteChangesNothingOnCancelAndIsDisabledForAMixedSelection() throws Exception {
		String before = render();
		select(car, person);
		confirm(false);
		click(menuItem("Delete"));
		assertEquals(before, render());
		// A cancelled delete runs no command, so the model stays saved.
		assertTrue(controller.isSaved());
		select(car, road);
		// A selection that mixes concepts and templates disables Delete.
		assertFalse(menuItem("Delete").isEnabled());
	}

	@Test
	void addColorProfileAddsOneToEachSelectedTemplate() throws Exception {
		String before = render();
		select(road, named(prm.getMetaTemplates(), "Garage"));
		click(menuItem("Add Color Profile"));
		// Road already holds Day and Night, so each of the two templates gets "Profile 1",
		// appended after its existing profiles.
		assertTrue(render().endsWith("  Road\n   Day\n   Night\n   Profile 1\n  Garage\n   Profile 1\n"), render());
		assertUndoRedo(before);
		select(road, car);
		assertNull(menuItem("Add Color Profile"));
	}

	@Test
	void generateInheritedOperationsCopiesTheMissingOnes() throws Exception {
		String before = render();
		select(car);
		click(menuItem("Generate Inherited Operations"));
		// Car has one operation of its own and gains copies of the inherited ones it lacks,
		// appended after it.
		assertTrue(render().contains("   Operations\n    drive\n    stop\n  Person"), render());
		assertUndoRedo(before);
		select(car);
		// Once the copies exist, nothing is left to inherit, so the item is no longer offered.
		assertNull(menuItem("Generate Inherited Operations"));
		select(vehicle);
		// Vehicle lacks no inherited operation either, so it gets no item.
		assertNull(menuItem("Generate Inherited Operations"));
	}
}
