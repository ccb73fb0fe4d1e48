/*
 * Shows molecular structures in a Swing frame or a host container, with a molecule view above an
 * annotation overview and a sequence view. `main` builds an applet stub from name=value arguments
 * and drives the lifecycle a host would: `init`, `start`, then `update` and `startVisualization`
 * once the frame is visible, and `stop` and `destroy` when the window closes. The object is its
 * own application context, a string-keyed map; `AppletStub`, `SequencePublisher` and
 * `ParentContainer` are put into it before `init`, which reads `AppletStub`. `init` has to come
 * first, because it creates the three contexts, the status bar, the menus and the popup that every
 * later call uses. Views saved through `SAVE_VIEW_AS` collect in `savedViews`, and the popup lists
 * them each time `initializePopupMenu` rebuilds it.
 */
package org.renberio.viewer.bioatlas;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.media.j3d.Transform3D;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

import org.renberio.viewer.annotation.contexts.AnnotationContext;
import org.renberio.viewer.annotation.contexts.AnnotationContextData;
import org.renberio.viewer.annotation.objects.Alignment;
import org.renberio.viewer.annotation.objects.AnnotationContainer;
import org.renberio.viewer.annotation.objects.ChainAnnotation;
import org.renberio.viewer.annotation.objects.Segment;
import org.renberio.viewer.applet.AppletStub;
import org.renberio.viewer.bioatlas.contexts.MoleculeContext;
import org.renberio.viewer.bioatlas.contexts.MoleculeDispatch;
import org.renberio.viewer.bioatlas.loaders.Loader;
import org.renberio.viewer.bioatlas.loaders.PdbLoader;
import org.renberio.viewer.bioatlas.loaders.RdbLoader;
import org.renberio.viewer.bioatlas.loaders.SdfLoader;
import org.renberio.viewer.bioatlas.loaders.SmilesLoader;
import org.renberio.viewer.bioatlas.modules.AbstractModule;
import org.renberio.viewer.bioatlas.modules.AnnotationToggleModule;
import org.renberio.viewer.bioatlas.modules.AttenuationModule;
import org.renberio.viewer.bioatlas.modules.AvatarSwitchModule;
import org.renberio.viewer.bioatlas.modules.CaptureModule;
import org.renberio.viewer.bioatlas.modules.CoilCheck;
import org.renberio.viewer.bioatlas.modules.MeshCheck;
import org.renberio.viewer.bioatlas.modules.OperationModule;
import org.renberio.viewer.bioatlas.modules.PasteModule;
import org.renberio.viewer.bioatlas.modules.RemoveDistanceModule;
import org.renberio.viewer.bioatlas.modules.RibbonCheck;
import org.renberio.viewer.bioatlas.modules.RunApplicationModule;
import org.renberio.viewer.bioatlas.modules.SaveAsModule;
import org.renberio.viewer.bioatlas.modules.SelectResiduesModule;
import org.renberio.viewer.bioatlas.modules.SlabModule;
import org.renberio.viewer.bioatlas.modules.SolidRenderingModule;
import org.renberio.viewer.bioatlas.modules.StereoModule;
import org.renberio.viewer.bioatlas.modules.VanDerWaalsCheck;
import org.renberio.viewer.bioatlas.modules.WireframeCheck;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.interfaces.ApplicationContext;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.DispatchManager;
import org.renberio.viewer.j3d.GCThread;
import org.renberio.viewer.j3d.Selection;
import org.renberio.viewer.j3d.Transform;
import org.renberio.viewer.j3d.behaviors.dispatcher.Dispatch;
import org.renberio.viewer.j3d.commands.SpawnCommand;
import org.renberio.viewer.j3d.operations.ParameterStringOperation;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.ObjectContainer;
import org.renberio.viewer.objects.Operation;
import org.renberio.viewer.sequence.contexts.SequenceContext;
import org.renberio.viewer.sequence.creators.AlignmentGeometryCreator;
import org.renberio.viewer.sequence.creators.ChainAnnotationGeometryCreator;
import org.renberio.viewer.sequence.creators.SequenceGeometryCreator;
import org.renberio.viewer.sequence.dispatcher.SequenceUpDispatcher;
import org.renberio.viewer.sequence.modules.SequenceModule;
import org.renberio.viewer.sequence.objects.strategies.ResidueStrategy;
import org.renberio.viewer.sequence.objects.strategies.SegmentStrategy;
import org.renberio.viewer.stubs.PrintingSequencePublisher;
import org.renberio.viewer.swing.ContextPanel;
import org.renberio.viewer.swing.CursorManager;
import org.renberio.viewer.swing.JConsole;
import org.renberio.viewer.swing.JStatusBar;
import org.renberio.viewer.swing.Menu;
import org.renberio.viewer.swing.Module;
import org.renberio.viewer.swing.PopupMenu;
import org.renberio.viewer.urn.LocalURNResolver;
import org.renberio.viewer.urn.URNStreamHandler;
import org.renberio.viewer.util.Log;

/**
 * The viewer application: the molecule view with its menus, popup menu and status bar, and the
 * annotation overview and the sequence view below it; TOGGLE_ACTIVATION operations on the
 * molecule view switch its annotations (AnnotationToggleModule). The molecule view's selection is
 * transferred to the sequence view (TRANSFER_SELECTION), and the selections the sequence view
 * requests (REQUEST_SELECTION) become the molecule view's. It shows the structures its applet
 * parameters give: subvolume0, subvolume1, ... each the URL of a structure (file:, http: or
 * urn:renberio:parameter:NAME for the text of parameter NAME), read by the loader the URL's ending
 * names; smiles0, smiles1, ... each SMILES text.
 */
public class Capture implements Application, ApplicationContext, PopupContext
{
    /**
     * Used only by `show`, to log structures that fail to load.
     */
    private static final Log log = new Log(Capture.class);

    /**
     * Shared by every instance; `load` passes it only for specs that start with `urn:`, so `file:`
     * and `http:` URLs keep the platform's default handlers.
     */
    private static final URNStreamHandler urnStreamHandler = new URNStreamHandler();

    /**
     * Backing map of `get` and `set`; a key never set yields null.
     */
    private HashMap applicationContext = new HashMap();
    private JPanel component;
    private MoleculeContext moleculeContext;
    private AnnotationContext annotationContext;
    private SequenceContext sequenceContext;
    private AnnotationToggleModule annotationToggleModule;
    private JStatusBar statusBar;
    /**
     * Every menu `addMenu` creates, kept so `update` can refresh them and `destroy` can clean them
     * up; the popup menu is not among them.
     */
    private ArrayList menus = new ArrayList();
    private PopupMenu popupMenu;
    /**
     * The views saved by name, in the order they were saved: each maps the molecule view to its
     * viewing platform transform and each layer to the transform that rotates it.
     */
    private Map savedViews = new LinkedHashMap();

    /**
     * Starts the viewer in a frame; each argument name=value is an applet parameter.
     */
    public static void main(String[] args)
    {
        AppletStub appletStub = new AppletStub();
        for (int i = 0; i < args.length; i++)
        {
            // The argument splits at the first '=', so `a=b=c` sets parameter `a` to `b=c`; an
            // argument with no '=' or starting with '=' (index 0 or -1) is ignored.
            int index = args[i].indexOf('=');
            if (index > 0)
                appletStub.setParameter(args[i].substring(0, index), args[i].substring(index + 1));
        }
        // Final so the window listener below can call `stop` and `destroy` on it.
        final Capture capture = new Capture();
        // These entries must be in place before `init`, which casts the `AppletStub` entry to
        // `java.applet.AppletStub` and hands it to the molecule view.
        capture.set("AppletStub", appletStub);
        capture.set("SequencePublisher", new PrintingSequencePublisher());
        JFrame frame = new JFrame(Parameter.applicationName);
        frame.setSize(800, 800);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        capture.set("ParentContainer", frame);
        capture.init();
        capture.start();
        // `getComponent` is null until `init` has run, so the content pane can only be set after
        // it.
        frame.setContentPane((JComponent) capture.getComponent());
        // `JFrame` notifies its window listeners before `EXIT_ON_CLOSE` ends the program, so
        // `stop` and `destroy` still run on closing.
        frame.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {
                    capture.stop();
                    capture.destroy();
                }
            });
        frame.setVisible(true);
        // Called only after the frame is visible: `update` refreshes each menu and the molecule
        // view, then `startVisualization` loads the structures.
        capture.update();
        capture.startVisualization();
    }

    // APPLICATION CONTEXT //

    public ApplicationContext getApplicationContext()
    {
        // Returns itself, so the application context's entries are exactly the map behind `get`
        // and `set`.
        return this;
    }

    public Object get(String key)
    {
        return applicationContext.get(key);
    }

    public void set(String key, Object value)
    {
        applicationContext.put(key, value);
    }

    // APPLICATION //

    public Component getComponent()
    {
        // Null before `init`.
        return component;
    }

    /**
     * Builds the molecule view, its menus, popup menu and status bar.
     */
    public void init()
    {
        GCThread.initialize();
        CursorManager.createCursor("PanZ", Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR));
        CursorManager.createCursor("Select", Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));

        moleculeContext = new MoleculeContext();
        ContextData contextData = moleculeContext.getContextData();
        // A value of another type under `AppletStub` fails here with a `ClassCastException`.
        contextData.setAppletStub((java.applet.AppletStub) get("AppletStub"));
        contextData.setProperty("Application", this);
        // The root panel is registered as the context data's component before the menus are built;
        // the menu bar, views and status bar are all added to it below.
        component = new JPanel(new BorderLayout());
        contextData.setComponent(component);
        statusBar = new JStatusBar();
        // The same status bar serves as the molecule dispatch's status display and as the target
        // of `show`'s load-failure messages.
        contextData.setProperty(MoleculeDispatch.STATUS_DISPLAY, statusBar);

        JMenuBar menuBar = new JMenuBar();
        addMenu(menuBar, "File", new Module[] {
            new RunApplicationModule("New window", contextData),
            new SaveAsModule("Save view as", contextData, this),
            new CaptureModule("Capture image", contextData),
            new ConsoleModule("Console", contextData) });
        // Must run before the Edit and Sequence menus, whose operations and module take
        // `sequenceContext` and `annotationContext`, which are null until this call.
        createSequenceView(contextData);
        addMenu(menuBar, "Edit", new Module[] {
            new OperationModule("Copy", contextData, new Operation(sequenceContext, "COPY", null)),
            new PasteModule("Paste", contextData, new Operation(sequenceContext, "PASTE", null)) });
        addMenu(menuBar, "View", new Module[] {
            new AttenuationModule("Attenuation", contextData),
            new AvatarSwitchModule("Avatar switching", contextData),
            new SlabModule("Slab", contextData),
            new SolidRenderingModule("Line rendering", contextData),
            new StereoModule("Stereo", contextData) });
        // `createRepresentationModules` is called again for the popup, so the menu bar and the
        // popup each hold their own module instances.
        addMenu(menuBar, "Representation", createRepresentationModules(contextData));
        addMenu(menuBar, "Sequence", new Module[] {
            new SequenceModule("Show sequence", moleculeContext, annotationContext, sequenceContext) });

        ContextPanel overview = new ContextPanel(annotationContext);
        // `BorderLayout` stretches NORTH and SOUTH children to the full width, so only the
        // preferred heights count: 100 pixels for the overview and 120 for the sequence view.
        overview.setPreferredSize(new Dimension(0, 100));
        ContextPanel sequenceView = new ContextPanel(sequenceContext);
        sequenceView.setPreferredSize(new Dimension(0, 120));
        // Not put into any menu here; kept in a field so `destroy` can clean it up.
        annotationToggleModule = new AnnotationToggleModule("Annotation", contextData);

        JPanel annotationViews = new JPanel(new BorderLayout());
        annotationViews.add(overview, BorderLayout.NORTH);
        annotationViews.add(sequenceView, BorderLayout.SOUTH);
        // Result: menu bar on top, the molecule view filling the middle with the overview and
        // sequence view stacked beneath it, and the status bar at the bottom.
        JPanel views = new JPanel(new BorderLayout());
        views.add(new ContextPanel(moleculeContext), BorderLayout.CENTER);
        views.add(annotationViews, BorderLayout.SOUTH);
        component.add(menuBar, BorderLayout.NORTH);
        component.add(views, BorderLayout.CENTER);
        component.add(statusBar, BorderLayout.SOUTH);

        // The popup's listener gets both clicks and motion of the molecule view;
        // `initializePopupMenu` can only run after `popupMenu` exists, as it starts with `clear`.
        popupMenu = new PopupMenu(moleculeContext, this);
        moleculeContext.addMouseListener(popupMenu.getMouseListener());
        moleculeContext.addMouseMotionListener(popupMenu.getMouseListener());
        initializePopupMenu();

        // A saved view maps the molecule context itself to its viewing platform transform, and
        // each top-level object to its rotation; objects with no registered transform are left
        // out. Saving again under an existing name replaces that view but keeps its original place
        // in the `LinkedHashMap` order.
        contextData.getDispatcher().registerDispatches("SAVE_VIEW_AS", Collections.singleton(new Dispatch()
            {
                public void dispatch(ContextData contextData, Operation operation)
                {
                    Map view = new HashMap();
                    view.put(contextData.getContext(), contextData.getContext().getViewingPlatformTransform());
                    for (Iterator it = contextData.getObjectContainer().getObjects().iterator(); it.hasNext();)
                    {
                        AbstractObject layer = (AbstractObject) it.next();
                        Transform transform = contextData.getTransformManager().getTransform(layer);
                        if (transform != null)
                            view.put(layer, transform.getTransform());
                    }
                    // The operation must be a `ParameterStringOperation`, whose parameter is the
                    // view's name; the popup lists the view from the next call of
                    // `initializePopupMenu` on.
                    savedViews.put(((ParameterStringOperation) operation).getParameter(), view);
                }
            }));
    }

    /**
     * Builds the annotation overview and the sequence view of the molecule view, and passes the
     * selections between the molecule and the sequence view.
     */
    private void createSequenceView(ContextData contextData)
    {
        // The overview and the sequence view both take the molecule view's context data as their
        // reference.
        annotationContext = new AnnotationContext();
        ((AnnotationContextData) annotationContext.getContextData()).setReferenceContextData(contextData);
        sequenceContext = new SequenceContext();
        AnnotationContextData sequenceContextData = (AnnotationContextData) sequenceContext.getContextData();
        sequenceContextData.setReferenceContextData(contextData);
        // The dispatcher is replaced before `REQUEST_SELECTION` is registered below, so that
        // registration lands on the new dispatcher.
        sequenceContextData.setDispatcher(new SequenceUpDispatcher());
        // Only the sequence view gets these geometry creators and strategies here.
        sequenceContextData.getGeometryCreatorFactory().register(AnnotationContainer.class, new SequenceGeometryCreator());
        sequenceContextData.getGeometryCreatorFactory().register(Alignment.class, new AlignmentGeometryCreator());
        sequenceContextData.getGeometryCreatorFactory().register(ChainAnnotation.class, new ChainAnnotationGeometryCreator());
        sequenceContextData.getStrategyManager().register(Residue.class, new ResidueStrategy());
        sequenceContextData.getStrategyManager().register(Segment.class, new SegmentStrategy());

        // One dispatch shared by the five ids below: after any of them it sends the molecule
        // view's current selection to the sequence view as `TRANSFER_SELECTION`, carrying the
        // triggering operation's object.
        Collection transfer = Collections.singleton(new Dispatch()
            {
                public void dispatch(ContextData contextData, Operation operation)
                {
                    Operation transfer = new Operation(moleculeContext, "TRANSFER_SELECTION", operation.getObject());
                    // The selection is copied into a new list, so the list sent on does not follow
                    // later changes to the selection.
                    transfer.setObjects(new ArrayList(contextData.getSelectionManager().getSelection()));
                    DispatchManager.dispatch(sequenceContext, transfer);
                }
            });
        // `TRANSFER_SELECTION` is among the ids, so a selection that reaches the molecule view
        // that way, such as the one `REQUEST_SELECTION` sends below, is passed on to the sequence
        // view as well.
        String[] ids = {"SELECT", "SELECT_CONTROL", "SELECT_SHIFT", "SELECT_SHIFT_CONTROL", "TRANSFER_SELECTION"};
        for (int i = 0; i < ids.length; i++)
            contextData.getDispatcher().registerDispatches(ids[i], transfer);
        sequenceContextData.getDispatcher().registerDispatches("REQUEST_SELECTION", Collections.singleton(new Dispatch()
            {
                public void dispatch(ContextData contextData, Operation operation)
                {
                    // The requested objects arrive as the operation's objects and are sent to the
                    // molecule view as `TRANSFER_SELECTION` with no object of its own.
                    Operation request = new Operation(moleculeContext, "TRANSFER_SELECTION", null);
                    request.setObjects(operation.getObjects());
                    DispatchManager.dispatch(moleculeContext, request);
                }
            }));
    }

    /**
     * Adds a menu of the modules; its entries are brought up to date each time it opens.
     */
    private void addMenu(JMenuBar menuBar, String name, Module[] modules)
    {
        final Menu menu = new Menu(name);
        for (int i = 0; i < modules.length; i++)
            menu.add(modules[i]);
        // The menu bar needs a `JMenu`, so `Menu`'s component is cast to one.
        JMenu component = (JMenu) menu.getComponent();
        component.addMenuListener(new MenuListener()
            {
                public void menuSelected(MenuEvent e)
                {
                }

                public void menuCanceled(MenuEvent e)
                {
                }

                // Refreshing happens in `menuDeselected`, when the menu closes, so each opening
                // shows the state left after the previous one; the first opening relies on the
                // `update` made at startup.
                public void menuDeselected(MenuEvent e)
                {
                    menu.update();
                }
            });
        menuBar.add(component);
        menus.add(menu);
    }

    /**
     * The representation items and the selection items of the molecule view; new ones each call,
     * as a menu item stands in one menu only.
     */
    private static Module[] createRepresentationModules(ContextData contextData)
    {
        // Five representation checks, then two selection items, in this order in both the
        // Representation menu and the popup.
        return new Module[] {
            WireframeCheck.createRepresentationModule(contextData),
            RibbonCheck.createRepresentationModule(contextData),
            CoilCheck.createRepresentationModule(contextData),
            VanDerWaalsCheck.createRepresentationModule(contextData),
            MeshCheck.createRepresentationModule(contextData),
            new SelectResiduesModule("Select whole residues", contextData),
            new RemoveDistanceModule("Remove all distances", contextData) };
    }

    /**
     * Makes the structures known to urn:renberio:parameter: URLs.
     */
    public void start()
    {
        // Registers this application as the source of parameter text for `urn:` URLs; `stop`
        // removes it, so URN specs resolve only between `start` and `stop`.
        LocalURNResolver.register(this);
    }

    /**
     * Loads and shows each structure the parameters give.
     */
    public void startVisualization()
    {
        java.applet.AppletStub appletStub = (java.applet.AppletStub) get("AppletStub");
        String spec;
        // Indices are read until the first missing one, so with only `subvolume0` and `subvolume2`
        // set, `subvolume2` is never read.
        for (int i = 0; (spec = appletStub.getParameter("subvolume" + i)) != null; i++)
        {
            // The ending is matched in lower case while the URL keeps the spec's case: `A.MOL` and
            // `x.sdf` go to `SdfLoader`, `y.rdb` to `RdbLoader`, and anything else, such as
            // `x.pdb` or a URN with no ending, to `PdbLoader`.
            String name = spec.toLowerCase();
            load(name.endsWith(".sdf") || name.endsWith(".mol") ? new SdfLoader()
                : name.endsWith(".rdb") ? (Loader) new RdbLoader() : new PdbLoader(), spec, spec);
        }
        for (int i = 0; (spec = appletStub.getParameter("smiles" + i)) != null; i++)
        {
            // The SMILES text goes to the loader as its parameter object and no URL is built; the
            // text itself names the source in any failure message.
            Loader loader = new SmilesLoader();
            loader.setParameterObject(spec);
            load(loader, null, spec);
        }
    }

    /**
     * Loads a structure from the URL (none for a loader that takes its parameter object) and
     * shows it.
     */
    private void load(Loader loader, String spec, String source)
    {
        // Any exception, from a malformed URL or from the loader, is reported the same way as a
        // null result, so one bad structure does not stop the loops over the others.
        try
        {
            // The standard `URL` class has no handler for `urn:`, so the URN handler is passed
            // explicitly; a null handler leaves the choice to the default handlers.
            show(loader.load(spec == null ? null
                : new URL(null, spec, spec.startsWith("urn:") ? urnStreamHandler : null)), source);
        }
        catch (Exception e)
        {
            show(null, source);
        }
    }

    /**
     * Shows a loaded structure in the molecule view, or reports that it could not be loaded.
     */
    private void show(ObjectContainer container, String source)
    {
        // A null container, whether returned by the loader or passed after an exception, is
        // reported both in the log and in the status bar.
        if (container == null)
        {
            log.error("Cannot load " + source);
            statusBar.setStatus("Cannot load " + source);
            return;
        }
        ContextData contextData = moleculeContext.getContextData();
        // The container joins the object container before spawning; the strategy manager picks the
        // `SpawnCommand`'s handling by the container's class, so a `Layer` goes through the
        // molecule view's layer strategy.
        contextData.getObjectContainer().addObject(container);
        contextData.getStrategyManager().execute(container, new SpawnCommand(contextData));
    }

    public void update()
    {
        // Menus are refreshed first, then the molecule view.
        for (Iterator it = menus.iterator(); it.hasNext();)
            ((Menu) it.next()).update();
        moleculeContext.update();
    }

    public void stop()
    {
        // Counterpart of `start`: later `urn:` lookups no longer find this application.
        LocalURNResolver.remove(this);
    }

    public void destroy()
    {
        // Clean-up runs from the widgets to the contexts: menus, popup and toggle module first,
        // then the overview and sequence views, whose context data refer to the molecule view's,
        // and the molecule view last.
        for (Iterator it = menus.iterator(); it.hasNext();)
            ((Menu) it.next()).cleanup();
        popupMenu.cleanup();
        annotationToggleModule.cleanup();
        annotationContext.getContextData().cleanup();
        sequenceContext.getContextData().cleanup();
        moleculeContext.getContextData().cleanup();
    }

    /**
     * Lays the coloring of each selection of the view over its current coloring again, e.g. after
     * everything was recolored.
     *
     * @param isResetting whether the selections' coloring is taken off first
     */
    public static void updateSelections(ContextData contextData, boolean isResetting)
    {
        for (Iterator it = contextData.getSelectionManager().getSelections().iterator(); it.hasNext();)
        {
            Selection selection = (Selection) it.next();
            if (isResetting)
                selection.resetColoring(false);
            // Each selection is copied before coloring, so the objects colored are fixed while
            // `applyColoring` runs; with `isResetting`, `resetColoring(false)` first takes the old
            // selection coloring off.
            selection.applyColoring(new ArrayList(selection));
        }
    }

    // POPUP CONTEXT //

    /**
     * Offers saving the view, the representation and selection items, and each saved view.
     */
    public void initializePopupMenu()
    {
        // Final so the saved-view items below can use it.
        final ContextData contextData = moleculeContext.getContextData();
        // Cleared first because the method runs again to rebuild the items; without it, every item
        // would be added a second time.
        popupMenu.clear();
        popupMenu.add(new SaveAsModule("Save view as", contextData, this));
        Module[] representationModules = createRepresentationModules(contextData);
        for (int i = 0; i < representationModules.length; i++)
            popupMenu.add(representationModules[i]);
        for (Iterator it = savedViews.entrySet().iterator(); it.hasNext();)
        {
            // Each saved view becomes an item named by its save name, in saving order.
            final Map.Entry view = (Map.Entry) it.next();
            popupMenu.add(new AbstractModule((String) view.getKey(), contextData)
                {
                    public void react(ActionEvent event)
                    {
                        for (Iterator it = ((Map) view.getValue()).entrySet().iterator(); it.hasNext();)
                        {
                            Map.Entry entry = (Map.Entry) it.next();
                            // Identity picks out the context's own entry, which restores the
                            // viewing platform transform; every other key is taken as a layer that
                            // still has a transform in the transform manager, and that transform
                            // receives the stored rotation.
                            if (entry.getKey() == contextData.getContext())
                                contextData.getContext().setViewingPlatformTransform((Transform3D) entry.getValue());
                            else
                                contextData.getTransformManager().getTransform((AbstractObject) entry.getKey())
                                    .setTransform((Transform3D) entry.getValue());
                        }
                    }
                });
        }
    }

    /**
     * Opens the console.
     */
    private static class ConsoleModule extends AbstractModule
    {
        ConsoleModule(String name, ContextData contextData)
        {
            super(name, contextData);
        }

        public void react(ActionEvent event)
        {
            // Each choice opens a new console frame.
            new JConsole().showInFrame();
        }
    }
}
