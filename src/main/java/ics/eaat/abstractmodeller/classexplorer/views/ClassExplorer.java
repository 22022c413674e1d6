/*
 * Shows the model as a workbench tree: the controller is the single root, with fixed Concepts and
 * Templates groups under it; each concept expands into Attributes, Connections, Invariants and
 * Operations group nodes, and each template into its color profiles. The inner content provider
 * asks the controller's access object afresh on every request and registers the view as property
 * listener on each concept and template it hands out. Model events then come back through
 * propertyChange, which refires the dirty flag and refreshes the tree for a fixed set of event
 * names. The view also drags selections out as template transfer data, opens a template editor on
 * double-click, hosts the delete, undo, redo and context-menu actions, and reports the
 * controller's saved state to the workbench when it closes.
 */
package ics.eaat.abstractmodeller.classexplorer.views;

import ics.eaat.abstractmodeller.abstractui.actions.RedoAction;
import ics.eaat.abstractmodeller.abstractui.actions.UndoAction;
import ics.eaat.abstractmodeller.abstractui.editor.CustomPropertySheetPage;
import ics.eaat.abstractmodeller.classexplorer.actions.AddColorProfileAction;
import ics.eaat.abstractmodeller.classexplorer.actions.AddInheritedOperationsAction;
import ics.eaat.abstractmodeller.classexplorer.actions.DeleteAction;
import ics.eaat.abstractmodeller.controller.Controller;
import ics.eaat.abstractmodeller.model.Attribute;
import ics.eaat.abstractmodeller.model.MetaTemplate;
import ics.eaat.abstractmodeller.model.OCLFunction;
import ics.eaat.abstractmodeller.model.OCLInvariant;
import ics.eaat.abstractmodeller.model.Prm;
import ics.eaat.abstractmodeller.model.PrmClass;
import ics.eaat.abstractmodeller.model.ReferenceSlot;
import ics.eaat.abstractmodeller.model.TemplateColorProfile;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.gef.dnd.TemplateTransfer;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.ISaveablePart2;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;

/**
 * One propertyChange method serves the controller, its access object and every registered concept
 * and template.
 */
public class ClassExplorer extends ViewPart implements PropertyChangeListener, IAdaptable, ISaveablePart2, ITabbedPropertySheetPageContributor {

	private TreeViewer treeView;
	private ViewContentProvider contentProvider;
	private ExplorerContext context;
	private DeleteAction deleteAction;
	
	private Controller controller;
	private UndoAction actionUndo; 
	private RedoAction actionRedo;
	private AddInheritedOperationsAction inheritedOperationAction;
	private AddColorProfileAction addColorProfileAction; 
	
	/**
	 * These two Strings act as the group nodes themselves: getChildren compares String elements to
	 * them by value, and getParent and propertyChange pass these array entries to the viewer.
	 */
	private String [] nodes = {"Concepts", "Templates"};
	private String [] objectNodes = {"Attributes", "Connections", "Invariants", "Operations"};
	
	/**
	 * Built on the first getAdapter request for a property sheet and reused after that.
	 */
	private CustomPropertySheetPage propertySheet;
	
	/**
	 * The shared controller is looked up once here; the content provider and the listeners read it
	 * through this field.
	 */
	public ClassExplorer() {
		context = new ExplorerContext();
		controller = Controller.getIntance(PlatformUI.getWorkbench());
	}
	
	public void createPartControl(Composite parent) {
		treeView = new TreeViewer(parent);
		contentProvider = new ViewContentProvider();
		treeView.setContentProvider(contentProvider);
		// getElements does not read this input; it always returns the controller as the one root.
		treeView.setInput(Controller.getIntance(PlatformUI.getWorkbench()).getControllerAccess());
		// Drags copy the selection as GEF TemplateTransfer data; dragStart vetoes selections that
		// cannot be sent, and dragSetData fills the payload.
		treeView.addDragSupport(DND.DROP_COPY, new Transfer[] {TemplateTransfer.getInstance()}, new DragSourceListener() {

			@Override
			public void dragFinished(DragSourceEvent event) {
			}

			@Override
			public void dragSetData(DragSourceEvent event) {
				IStructuredSelection selection = (IStructuredSelection)treeView.getSelection();
				if(!selection.isEmpty()) {
					boolean valid = true;
					// Exact runtime classes are compared, so a subclass and its superclass count
					// as different types and the payload is left unset.
					Class type = selection.getFirstElement().getClass();
					for(Object obj: selection.toList()) {
						if(obj.getClass() != type) {
							valid = false;
							break;
						}
					}
					if(valid) {
						// For concepts, abstract ones are left out: dragging three concepts of
						// which one is abstract sends a list of two.
						if(type == PrmClass.class) {
							ArrayList<PrmClass> list = new ArrayList<PrmClass>();
							for(Object obj: selection.toList()) {
								if(obj instanceof PrmClass) {
									PrmClass prmClass = (PrmClass)obj;
									if(!prmClass.isAbstract()) list.add(prmClass);
								}
							}
							event.data = list;
						} else {
							event.data = selection.toList();
						}
					}
				}
			}

			@Override
			public void dragStart(DragSourceEvent event) {
				IStructuredSelection selection = (IStructuredSelection)treeView.getSelection();
				if(!selection.isEmpty()) {
					boolean valid = true;
					Class type = selection.getFirstElement().getClass();
					for(Object obj: selection.toList()) {
						// A group label (any String) or any mix of classes cancels the drag; an
						// empty selection leaves doit at its default.
						if(obj.getClass() != type || obj.getClass() == String.class) {
							valid = false;
							break;
						}
					}
					event.doit = valid;
				}				
			}
			
		});
		treeView.addDoubleClickListener(new IDoubleClickListener(){

			@Override
			public void doubleClick(DoubleClickEvent event) {
				
				// Only the first selected element is looked at, and this listener does nothing
				// unless it is a template.
				Object obj = ((IStructuredSelection)event.getSelection()).getFirstElement();
				
				if(obj instanceof MetaTemplate) {
					Controller.getIntance(PlatformUI.getWorkbench()).openTemplateEditor((MetaTemplate)obj);
				}			
			}
		});
		
		// Tree selections become the view's selection in the workbench, so other parts can follow
		// them.
		getSite().setSelectionProvider(treeView);
 		
		// The view listens to both the access object and the controller; dispose removes both
		// registrations.
		controller.getControllerAccess().addPropertyChangeListener(this);
		controller.addPropertyChangeListener(this);
		hookContextMenu();
		
		// Editor part events refresh the whole tree through partSelectionListener; dispose removes
		// it again from the part service.
		PlatformUI.getWorkbench()
        .getActiveWorkbenchWindow().getPartService().addPartListener(partSelectionListener);	
		
	}

	@Override
	public void init(IViewSite site) throws PartInitException {
		// The workbench calls init before createPartControl, so the actions exist before the
		// context menu or getAdapter use them. Delete, undo and redo then take over the global
		// handlers while this view is active.
		super.init(site);

		IActionBars bars = site.getActionBars();
		
		actionUndo = new UndoAction(site.getWorkbenchWindow(), this);		
		actionRedo = new RedoAction(site.getWorkbenchWindow(), this);	
		deleteAction = new DeleteAction(site.getWorkbenchWindow());	
		inheritedOperationAction = new AddInheritedOperationsAction(site.getWorkbenchWindow());
		addColorProfileAction = new AddColorProfileAction(site.getWorkbenchWindow());
		
		bars.setGlobalActionHandler(ActionFactory.DELETE.getId(), deleteAction);
		bars.setGlobalActionHandler(ActionFactory.UNDO.getId(), actionUndo);
		bars.setGlobalActionHandler(ActionFactory.REDO.getId(), actionRedo);
		
		bars.updateActionBars();
	}
	
	
	/**
	 * Builds children lazily: every getChildren call reads the model again, and getParent rebuilds
	 * group nodes that compare equal to the ones handed out, so the viewer can match them.
	 */
	class ViewContentProvider implements ITreeContentProvider 
	{
		public void dispose() {}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {}

		public Object[] getElements(Object inputElement) 
		{			
			return new Object[] {controller};
		}

		public Object[] getChildren(Object parentElement) 
		{
			// A Prm element sits above the controller, though getElements never returns one as a
			// root.
			if(parentElement instanceof Prm) {
				return new Object[] {controller};
				
			} else if(parentElement instanceof Controller) {
				return nodes;
				
			} else if(parentElement instanceof String && parentElement.toString().equals(nodes[0])) {
				
				// Sorts the returned list object in place by PrmClass's natural ordering, so
				// concepts appear in that order while templates keep the access object's order.
				ArrayList<PrmClass> list = controller.getControllerAccess().getPrmClasses();
				Collections.sort(list);
				for(PrmClass prmClass: list) {
					// The view starts listening to a concept only once the Concepts group has been
					// expanded; dispose removes the listener from every concept the access object
					// lists.
					prmClass.addPropertyChangeListener(ClassExplorer.this);
				}
				return list.toArray();
				
			} else if(parentElement instanceof String && parentElement.toString().equals(nodes[1])) {
				
				ArrayList<MetaTemplate> list = controller.getControllerAccess().getMetaTemplates();
				for(MetaTemplate template: list) {
					template.addPropertyChangeListener(ClassExplorer.this);
				}
				return list.toArray();
				
			} else if(parentElement instanceof MetaTemplate) {

				// A template's children are its color profiles, in list order.
				return ((MetaTemplate)parentElement).getColorProfiles().toArray();
								
			} else if(parentElement instanceof PrmClass) {
				
				PrmClass prmClass = (PrmClass)parentElement;
				prmClass.addPropertyChangeListener(ClassExplorer.this);
				
				// New group nodes are made on every call; they equal the ones made before for the
				// same concept, so expanded groups stay expanded. The connections node copies the
				// reference slots as they are at this moment.
				Object [] list = {new ClassAttributesNode(prmClass), new ClassConnectionNode(prmClass), new ClassInvariantsNode(prmClass), new ClassOperationsNode(prmClass)};
				return list;
				
			} else if(parentElement instanceof ClassAttributesNode) {
				
				ClassAttributesNode attNode = (ClassAttributesNode)parentElement;						
				ArrayList<Attribute> list = attNode.getPrmClass().getAttributes();
				return list.toArray();
				
			}  else if(parentElement instanceof ClassConnectionNode) {
				
				ClassConnectionNode attConn = (ClassConnectionNode)parentElement;				
				// Returns the slots copied when this node was built, not the concept's current
				// ones.
				return attConn.getConnections();
				
			} else if(parentElement instanceof ClassInvariantsNode) {
				
				ClassInvariantsNode attNode = (ClassInvariantsNode)parentElement;						
				ArrayList<OCLInvariant> list = attNode.getPrmClass().getPOCLInvariants();
				return list.toArray();
				
			} else if(parentElement instanceof ClassOperationsNode) {
				
				ClassOperationsNode attNode = (ClassOperationsNode)parentElement;						
				ArrayList<OCLFunction> list = attNode.getPrmClass().getPOCLFunctions();
				return list.toArray();
				
			}else {
				// Leaf elements such as attributes, invariants, operations, slots and profiles end
				// here; hasChildren answers false for them.
				return null;
			}						
		}

		/**
		 * Has to mirror getChildren so the viewer can reveal an element; group nodes are rebuilt
		 * rather than looked up, which works because they compare equal by concept.
		 */
		public Object getParent(Object element) 
		{
			
			if(element instanceof Prm) {
				
				return null;
				
			}  else if(element instanceof Controller) {
				
				// The controller's parent is the access object, the viewer's input, even though
				// getElements lists the controller itself as root.
				return controller.getControllerAccess();
				
			}
			else if(element instanceof String) {
				
				// Every String is taken to be one of the two group labels, both of which sit under
				// the controller.
				return controller;
				
			} else if(element instanceof PrmClass) {
				
				return nodes[0];	
				
			}  else if(element instanceof MetaTemplate) {
				
				return nodes[1];	
				
			} else if(element instanceof ClassAttributesNode) {
				
				return ((ClassAttributesNode)element).getPrmClass();	
				
			} else if(element instanceof ClassConnectionNode) {
				
				return ((ClassConnectionNode)element).getPrmClass();	
				
			} else if(element instanceof ClassInvariantsNode) {
				
				return ((ClassInvariantsNode)element).getPrmClass();					
				
			} else if(element instanceof ClassOperationsNode) {
				
				return ((ClassOperationsNode)element).getPrmClass();	
				
			} else if(element instanceof ClassConnection) {
				
				return ((ClassConnection)element).getParent();	
				
			} else if(element instanceof ReferenceSlot) {
				
				// The slot's parent is cast to PrmClass, and the new node also copies that
				// concept's current reference slots.
				return new ClassConnectionNode((PrmClass)((ReferenceSlot)element).getParent());
				
			} else if(element instanceof Attribute) {
				
				return new ClassAttributesNode(((Attribute)element).getParentClass());	
				
			} else if(element instanceof OCLInvariant) {
				
				return new ClassInvariantsNode(((OCLInvariant)element).getPrmClass());
				
			} else if(element instanceof OCLFunction) {
				
				return new ClassOperationsNode(((OCLFunction)element).getPrmClass());
				
			}else if (element instanceof TemplateColorProfile) {
				
				// A profile's parent is its owner, the template that lists it.
				return ((TemplateColorProfile)element).getOwner();
				
			}else {
				return null;
			}
		}

		public boolean hasChildren(Object element) 
		{
			if(element instanceof Prm) {
				return true;
			}else if(element instanceof Controller) {
				return true;
			}else if(element instanceof String && element.toString().equals(nodes[0])) {
				// Asked again on each call, so the first concept added shows an expander after the
				// next refresh.
				return (!controller.getControllerAccess().getPrmClasses().isEmpty())?true:false;
			}else if(element instanceof String && element.toString().equals(nodes[1])) {
				return (!controller.getControllerAccess().getMetaTemplates().isEmpty())?true:false;
			}else if(element instanceof PrmClass) {
				// A concept always has its four group nodes, so it reports children even when all
				// four groups are empty.
				return true;
			}else if(element instanceof ClassAttributesNode) {
				return (!((ClassAttributesNode)element).getPrmClass().getAttributes().isEmpty())?true:false;
			}else if(element instanceof ClassInvariantsNode) {
				return (!((ClassInvariantsNode)element).getPrmClass().getPOCLInvariants().isEmpty())?true:false;
			}else if(element instanceof ClassOperationsNode) {
				return (!((ClassOperationsNode)element).getPrmClass().getPOCLFunctions().isEmpty())?true:false;
			}else if(element instanceof ClassConnectionNode) {
				// Uses the slot copy taken when this node was built.
				return (!((ClassConnectionNode)element).isEmpty())?true:false;
			}else if(element instanceof MetaTemplate) {
				return ((MetaTemplate)element).hasColorProfile();
			}else {
				return false;
			}
		}
	}

	public void setFocus() 
	{
		this.treeView.getControl().setFocus();
		
	}

	@Override
	public void dispose() {
		// A closed view stops listening to editors, the model and the concepts and templates it
		// registered on; a node deleted while it was open may still find its tree disposed.
		getSite().getWorkbenchWindow().getPartService().removePartListener(partSelectionListener);
		controller.getControllerAccess().removePropertyChangeListener(this);
		controller.removePropertyChangeListener(this);
		for(PrmClass prmClass: controller.getControllerAccess().getPrmClasses()) prmClass.removePropertyChangeListener(this);
		for(MetaTemplate template: controller.getControllerAccess().getMetaTemplates()) template.removePropertyChangeListener(this);
		super.dispose();
	}

	public void propertyChange(PropertyChangeEvent evt) 
	{
		// Skips all work once the tree widget is disposed.
		if(treeView.getControl().isDisposed()) return;
		// Every change may change the saved state: the workbench asks isDirty again.
		firePropertyChange(PROP_DIRTY);
		// Only these event names rebuild the tree; other events only refire the dirty flag. A full
		// refresh asks the provider again for every expanded node, so group nodes are rebuilt and
		// listeners are added again on expanded concepts.
		if(
				evt.getPropertyName().equals("PrmClassName") 
				|| evt.getPropertyName().equals("PROPERTY_NAME") 
				|| evt.getPropertyName().equals("NodeAddChild") 
				|| evt.getPropertyName().equals("NodeSourceAddConnection")
				|| evt.getPropertyName().equals("NodeRemoveConnection")
				|| evt.getPropertyName().equals("NodeTargetAddConnection")
				|| evt.getPropertyName().equals("NodeRemoveChild")
				|| evt.getPropertyName().equals("PROPERTY_LOAD")
				|| evt.getPropertyName().equals("PROJECTLOADED")
		) {		
			treeView.refresh();
			if(evt.getPropertyName().equals("PROJECTLOADED")) {
				// After a project loads, the root and the Concepts group are opened; nodes[0] is
				// the same String that getChildren returned.
				treeView.setExpandedState(controller, true);
				treeView.setExpandedState(nodes[0], true);
			}
		}
		
	}
	
	private void hookContextMenu() {
		// The menu is emptied and refilled each time it opens, so the optional entries reflect
		// whether their actions are enabled at that moment.
		MenuManager menuMgr = new MenuManager("#PopupMenu");
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(new IMenuListener() {
			public void menuAboutToShow(IMenuManager manager) {
				fillContextMenu(manager);
			}
		});
		Menu menu = menuMgr.createContextMenu(treeView.getControl());
		treeView.getControl().setMenu(menu);
		// Registering the menu lets other plug-ins contribute entries, placed in the additions
		// group that fillContextMenu adds.
		getSite().registerContextMenu(menuMgr, treeView);
	}
	
	private void fillContextMenu(IMenuManager manager) {
		
		// Delete is always listed, enabled or not; inherited operations and add color profile
		// appear only when enabled.
		manager.add(deleteAction);
		if(inheritedOperationAction.isEnabled()) manager.add(inheritedOperationAction);
		if(addColorProfileAction.isEnabled()) {
			manager.add(addColorProfileAction);
		}
		manager.add(new Separator());
		manager.add(new Separator("additions"));
	}
	
	@Override
	public Object getAdapter(Class adapter) {
		// The content provider is exposed to outside callers; the property sheet wraps the editing
		// domain's command stack and shares this view's undo and redo actions.
		if(adapter == ITreeContentProvider.class) {			
			return contentProvider;
			
		} else if(adapter == IPropertySheetPage.class) {			
			if(propertySheet == null) {				
				propertySheet = new CustomPropertySheetPage(controller.getEditingDomain().getCommandStack(), actionUndo, actionRedo );
			}			
			return propertySheet;
			
		} else {
			return super.getAdapter(adapter);
		}
	}		
	
	/**
	 * Group node for one concept's attributes; its text serves as both label and toString.
	 */
	class ClassAttributesNode
	{
		PrmClass prmClass;
		String text = "Attributes";
		
		public ClassAttributesNode(PrmClass prmClass) {
			this.prmClass = prmClass;
		}
		
		public PrmClass getPrmClass() {
			return prmClass;
		}
		
		public String getText() {
			return text;
		}
		
		@Override
		public boolean equals(Object obj) {
			// Equality is identity of the concept, so a node rebuilt by getParent or a later
			// getChildren matches the one the viewer already holds, and expansion survives
			// refreshes.
			return obj instanceof ClassAttributesNode && ((ClassAttributesNode)obj).prmClass == prmClass;
		}
		
		@Override
		public int hashCode() {
			// Equal nodes share a concept, so they always hash alike; the four group types of one
			// concept share a hash but are never equal.
			return prmClass.hashCode();
		}
		
		@Override
		public String toString() {
			return text;
		}
	}
	
	/**
	 * Group node for one concept's OCL functions, matched by concept identity like the attributes
	 * node.
	 */
	class ClassOperationsNode
	{
		PrmClass prmClass;
		String text = "Operations";
		
		public ClassOperationsNode(PrmClass prmClass) {
			this.prmClass = prmClass;
		}
		
		public PrmClass getPrmClass() {
			return prmClass;
		}
		
		public String getText() {
			return text;
		}
		
		@Override
		public boolean equals(Object obj) {
			return obj instanceof ClassOperationsNode && ((ClassOperationsNode)obj).prmClass == prmClass;
		}
		
		@Override
		public int hashCode() {
			return prmClass.hashCode();
		}
		
		@Override
		public String toString() {
			return text;
		}
	}
	
	/**
	 * Group node for one concept's OCL invariants, matched by concept identity like the attributes
	 * node.
	 */
	class ClassInvariantsNode 
	{
		PrmClass prmClass;
		String text = "Invariants";
		
		public ClassInvariantsNode(PrmClass prmClass) {
			this.prmClass = prmClass;
		}
		
		public PrmClass getPrmClass() {
			return prmClass;
		}
		
		public String getText() {
			return text;
		}
		
		@Override
		public boolean equals(Object obj) {
			return obj instanceof ClassInvariantsNode && ((ClassInvariantsNode)obj).prmClass == prmClass;
		}
		
		@Override
		public int hashCode() {
			return prmClass.hashCode();
		}
		
		@Override
		public String toString() {
			return text;
		}
	}
	
	/**
	 * Group node for one concept's reference slots; unlike the other group nodes it also holds a
	 * list of those slots.
	 */
	class ClassConnectionNode
	{
		PrmClass prmClass;
		String text = "Connections";
		
		/**
		 * Filled once in the constructor; changes to the concept's slots show only after the
		 * provider builds a new node.
		 */
		ArrayList<ReferenceSlot> list = new ArrayList<ReferenceSlot>();
		
		public ClassConnectionNode(PrmClass prmClass) {
			this.prmClass = prmClass;
			for(ReferenceSlot ref: prmClass.getReferenceSlots()) {
				list.add(ref);
			}
		}
		
		public PrmClass getPrmClass() {
			return prmClass;
		}
		
		public String getText() {
			return text;
		}
		
		@Override
		public boolean equals(Object obj) {
			// Compares only the concept, so two nodes built at different times stay equal even
			// when their slot copies differ.
			return obj instanceof ClassConnectionNode && ((ClassConnectionNode)obj).prmClass == prmClass;
		}
		
		@Override
		public int hashCode() {
			return prmClass.hashCode();
		}
		
		@Override
		public String toString() {
			return text;
		}
		
		public boolean isEmpty() {
			return list.isEmpty();
		}
		
		/**
		 * Returns null rather than an empty array when there are no slots.
		 */
		public Object[] getConnections() {
			if(!list.isEmpty()) return list.toArray();
			else return null;
		}
	}
	
	/**
	 * Pairs a concept with one reference slot and its group node; its label is the slot's own
	 * text.
	 */
	class ClassConnection
	{
		PrmClass prmClass;
		ReferenceSlot connection;
		ClassConnectionNode parent;
		public ClassConnection(PrmClass prmClass, ReferenceSlot connection, ClassConnectionNode parent) {
			this.prmClass = prmClass;
			this.connection = connection;
			this.parent = parent;
		}
		
		public PrmClass getPrmClass() {
			return prmClass;
		}
		
		public ReferenceSlot getConnection() {
			return connection;
		}
		
		public ClassConnectionNode getParent() {
			return parent;
		}		
		
		@Override
		public String toString() {
			return connection.toString();
		}
	}
	
	/**
	 * Any part event about an editor refreshes the whole tree. getPart(false) does not restore a
	 * part, so editors that are not yet restored give null and are skipped.
	 */
	IPartListener2 partSelectionListener = new IPartListener2() { 
		
		public void partVisible(IWorkbenchPartReference partRef) {
			if(partRef.getPart(false) instanceof IEditorPart) treeView.refresh();
		}

		public void partOpened(IWorkbenchPartReference partRef) {
			if(partRef.getPart(false) instanceof IEditorPart) treeView.refresh();
		}
				
		public void partInputChanged(IWorkbenchPartReference partRef) {
			if(partRef.getPart(false) instanceof IEditorPart) treeView.refresh();
		}

		public void partHidden(IWorkbenchPartReference partRef) {
			if(partRef.getPart(false) instanceof IEditorPart) treeView.refresh();
		}

		public void partDeactivated(IWorkbenchPartReference partRef) {
			if(partRef.getPart(false) instanceof IEditorPart) treeView.refresh();
		}

		public void partClosed(IWorkbenchPartReference partRef) {
			if(partRef.getPart(false) instanceof IEditorPart) treeView.refresh();
		}

		public void partBroughtToTop(IWorkbenchPartReference partRef) {
			if(partRef.getPart(false) instanceof IEditorPart) treeView.refresh();
		}

		public void partActivated(IWorkbenchPartReference partRef) {
			if(partRef.getPart(false) instanceof IEditorPart) treeView.refresh();
		}
	};
	
	/**
	 * Id under which tabbed property sheet contributions are looked up for this view.
	 */
	public String getContributorId() {
		return "ics.eaat.abstractmodeller.abstractui";
	}
	
	/**
	 * Undo context that matches only itself, so operations tagged with it belong to this one
	 * instance.
	 */
	private class ExplorerContext implements IUndoContext {

		public ExplorerContext() {
			
		}
		
		public String getLabel() {
			return "ConcreteModellerUndoContext";
		}

		public boolean matches(IUndoContext context) {
			if(this == context) return true;
			return false;
		}		
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isDirty() {
		return !Controller.getIntance(PlatformUI.getWorkbench()).isSaved();
	}

	@Override
	public boolean isSaveAsAllowed() {
		return true;
	}

	@Override
	public boolean isSaveOnCloseNeeded() {
		// Same test as isDirty: closing needs a prompt only while the controller reports unsaved
		// changes.
		return !Controller.getIntance(PlatformUI.getWorkbench()).isSaved();
	}

	@Override
	public int promptToSaveOnClose() {		
		if(!Controller.getIntance(PlatformUI.getWorkbench()).isSaved()) {
			// Button indices: 0 = Yes, 1 = No, 2 = Cancel
			MessageDialog msg = new MessageDialog(this.getSite().getShell(), "Save Model", null, "Save Model before closing?", MessageDialog.QUESTION, new String[] {IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL}, 0); 
			int res = msg.open();			
			// Yes saves through the controller and then answers NO so the workbench does not save
			// a second time; No closes without saving; any other result, Cancel included, keeps
			// the view open.
			if(res == 0) {
				Controller.getIntance(PlatformUI.getWorkbench()).save();
				return ISaveablePart2.NO;
			}	else if(res == 1) {
				return ISaveablePart2.NO;
			}else {
				return ISaveablePart2.CANCEL;
			}
		}
		return ISaveablePart2.CANCEL;
	}		
}
