/*
 * Equinox entry point that creates the display, runs the workbench with an inline advisor and
 * turns the workbench's return code into the application's exit code. The advisor opens windows on
 * the Class Explorer perspective and registers the platform's Undo, Redo and Delete actions. Once
 * startup is done, it passes the last command-line argument to the controller to load.
 */
package ics.eaat.abstractmodeller.classexplorer;

import ics.eaat.abstractmodeller.controller.Controller;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Starts the workbench on the Class Explorer perspective and opens the model file that is the
 * last program argument.
 */
public class Application implements IApplication {

	@Override
	public Object start(IApplicationContext context) {
		// The arguments are read before the workbench runs and are final, so the anonymous advisor
		// can capture them for postStartup.
		final String[] args = Platform.getApplicationArgs();
		Display display = PlatformUI.createDisplay();
		try {
			int code = PlatformUI.createAndRunWorkbench(display, new WorkbenchAdvisor() {
				@Override
				public String getInitialWindowPerspectiveId() {
					return Perspective.ID;
				}

				@Override
				public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
					return new WorkbenchWindowAdvisor(configurer) {
						@Override
						public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer actionBars) {
							return new ActionBarAdvisor(actionBars) {
								// The platform's Undo, Redo and Delete keys reach the active part's handlers.
								@Override
								protected void makeActions(IWorkbenchWindow window) {
									register(ActionFactory.UNDO.create(window));
									register(ActionFactory.REDO.create(window));
									register(ActionFactory.DELETE.create(window));
								}
							};
						}
					};
				}

				@Override
				public void postStartup() {
					if (args.length > 0) {
						try {
							// Only the last argument counts; a path that doesn't exist yet loads
							// an empty model.
							Controller.getIntance(PlatformUI.getWorkbench()).load(new File(args[args.length - 1]));
						} catch (IOException e) {
							// postStartup can't throw IOException, so a file that can't be read
							// aborts startup unchecked.
							throw new IllegalArgumentException(e);
						}
					}
				}
			});
			// A restart request becomes EXIT_RESTART; any other code exits normally.
			return code == PlatformUI.RETURN_RESTART ? EXIT_RESTART : EXIT_OK;
		} finally {
			// The finally block releases the display even when the workbench run throws.
			display.dispose();
		}
	}

	@Override
	public void stop() {
	}
}
