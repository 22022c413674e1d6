package ics.eaat.abstractmodeller.classexplorer.views;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractnode.node.Node;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Opens a copy of the README's sample model in the running program's Class Explorer.
 */
abstract class ExplorerFixture {

	static final String VIEW_ID = "ics.eaat.abstractmodeller.classexplorer.views.ClassExplorer";

	final Controller controller = Controller.getIntance(PlatformUI.getWorkbench());
	IWorkbenchPage page;
	ClassExplorer view;
	TreeViewer viewer;
	File file;

	@BeforeEach
	void openSample(@TempDir Path dir) throws Exception {
		file = dir.resolve("model.xml").toFile();
		Files.copy(Paths.get(System.getProperty("sample.model")), file.toPath());
		page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		view = (ClassExplorer) page.showView(VIEW_ID);
		page.activate(view);
		controller.load(file);
		viewer = (TreeViewer) view.getSite().getSelectionProvider();
	}

	@AfterEach
	void leaveNothingUnsaved() throws Exception {
		controller.load(new File(file.getParentFile(), "none.xml"));
	}

	static <T extends Node> T named(List<T> nodes, String name) {
		return nodes.stream().filter(node -> node.getName().equals(name)).findFirst().get();
	}

	/** The whole tree, expanded, one row a line, indented by depth. */
	String render() {
		viewer.expandAll();
		StringBuilder out = new StringBuilder();
		render(((Tree) viewer.getControl()).getItems(), "", out);
		return out.toString();
	}

	private void render(TreeItem[] items, String indent, StringBuilder out) {
		for (TreeItem item : items) {
			out.append(indent).append(item.getText()).append('\n');
			render(item.getItems(), indent + " ", out);
		}
	}

	TreeItem item(Object element) {
		render();
		return find(((Tree) viewer.getControl()).getItems(), element);
	}

	private TreeItem find(TreeItem[] items, Object element) {
		for (TreeItem item : items) {
			TreeItem found = item.getData() == element ? item : find(item.getItems(), element);
			if (found != null) return found;
		}
		return null;
	}

	void select(Object... elements) {
		render();
		viewer.setSelection(new StructuredSelection(elements));
	}

	/** The item of the view's context menu as it shows for the selection, or null. */
	MenuItem menuItem(String text) {
		Menu menu = viewer.getControl().getMenu();
		menu.notifyListeners(SWT.Show, new Event());
		for (MenuItem item : menu.getItems()) {
			if (item.getText().equals(text)) return item;
		}
		return null;
	}

	static void click(MenuItem item) {
		item.notifyListeners(SWT.Selection, new Event());
	}

	/** Moves the pointer over the tree and runs xdotool there, as a user, with the event loop running. */
	void xdotool(String... args) throws Exception {
		viewer.getControl().getShell().forceActive();
		Point tree = viewer.getControl().toDisplay(20, 20);
		ArrayList<String> command = new ArrayList<String>(List.of("xdotool", "mousemove", "" + tree.x, "" + tree.y));
		command.addAll(List.of(args));
		Process process = new ProcessBuilder(command).start();
		Display display = Display.getCurrent();
		for (long end = System.currentTimeMillis() + 1000; process.isAlive() || System.currentTimeMillis() < end;) {
			if (!display.readAndDispatch()) Thread.sleep(10);
		}
	}

	/** Ctrl+Z takes the tree back to before, Ctrl+Shift+Z to how it is now, each leaving the model unsaved. */
	void assertUndoRedo(String before) throws Exception {
		String after = render();
		controller.save();
		xdotool("key", "ctrl+z");
		assertEquals(before, render());
		assertFalse(controller.isSaved());
		controller.save();
		xdotool("key", "ctrl+shift+z");
		assertEquals(after, render());
		assertFalse(controller.isSaved());
	}

	/** Presses the button of the dialog titled title once it opens; returns the timer that does it. */
	static Runnable answer(String title, String button) {
		Display display = Display.getCurrent();
		Runnable press = () -> {
			for (Shell shell : display.getShells()) {
				if (shell.getText().equals(title)) press(shell, button);
			}
		};
		display.timerExec(500, press);
		return press;
	}

	private static boolean press(Control control, String text) {
		if (control instanceof Button && ((Button) control).getText().replace("&", "").equals(text)) {
			control.notifyListeners(SWT.Selection, new Event());
			return true;
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				if (press(child, text)) return true;
			}
		}
		return false;
	}

	/**
	 * Clicks OK or Cancel of the native confirmation that is about to open, centred on the window:
	 * Cancel left of OK on its bottom row.
	 */
	void confirm(boolean ok) throws Exception {
		Rectangle window = controller.getShell().getBounds();
		int x = window.x + window.width / 2 + (ok ? 85 : -85);
		int y = window.y + window.height / 2 + 37;
		new ProcessBuilder("xdotool", "sleep", "0.7", "mousemove", "" + x, "" + y, "click", "1").start();
	}
}
