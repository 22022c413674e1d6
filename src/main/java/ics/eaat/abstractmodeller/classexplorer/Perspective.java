package ics.eaat.abstractmodeller.classexplorer;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The Class Explorer on the left, the Properties view below the editor area.
 */
public class Perspective implements IPerspectiveFactory {

	public static final String ID = "ics.eaat.abstractmodeller.classexplorer.perspective";

	@Override
	public void createInitialLayout(IPageLayout layout) {
		layout.addView("ics.eaat.abstractmodeller.classexplorer.views.ClassExplorer", IPageLayout.LEFT, 0.35f, layout.getEditorArea());
		layout.addView(IPageLayout.ID_PROP_SHEET, IPageLayout.BOTTOM, 0.6f, layout.getEditorArea());
	}
}
