package org.renberio.viewer.j3d;

import org.renberio.viewer.j3d.behaviors.dispatcher.DefaultDispatcher;
import org.renberio.viewer.j3d.behaviors.dispatcher.Dispatcher;
import org.renberio.viewer.j3d.creators.GeometryCreatorFactory;
import org.renberio.viewer.objects.ObjectContainer;
import org.renberio.viewer.objects.ObjectManager;
import org.renberio.viewer.objects.StateManager;
import org.renberio.viewer.objects.StatePrototypeManager;
import org.renberio.viewer.objects.StrategyManager;

/**
 * The <code>ContextData</code> is the hub of one view: it holds one of each manager, the
 * dispatcher, the root object container, the default color scheme bucket and a property map.
 * It works without a context too, for computations that need no view.
 */
public class ContextData
{
    //---- FIELDS ----------------------------------------------------------------------------------

    private Context context;

    private StateManager stateManager                     = new StateManager( this );
    private StatePrototypeManager statePrototypeManager   = new StatePrototypeManager( this );
    private ObjectManager objectManager                   = new ObjectManager();
    private StrategyManager strategyManager               = new StrategyManager( this );
    private SelectionManager selectionManager             = new SelectionManager( this );
    private ShapeManager shapeManager                     = new ShapeManager( this );
    private SpawnerManager spawnerManager                 = new SpawnerManager( this );
    private OverlayManager overlayManager                 = new OverlayManager( this );
    private TransformManager transformManager             = new TransformManager( this );
    private AppearanceManager appearanceManager           = new AppearanceManager( this );
    private ColorSchemeManager colorSchemeManager         = new ColorSchemeManager( this );
    private LabelManager labelManager                     = new LabelManager( this );
    private GeometryCreatorFactory geometryCreatorFactory = new GeometryCreatorFactory( this );
    private Dispatcher dispatcher                         = new DefaultDispatcher( this );

    private ObjectContainer objectContainer       = new ObjectContainer();
    private ColorSchemeBucket colorSchemeBucket   = new ColorSchemeBucket();
    private java.util.Map properties              = new java.util.Hashtable();

    private java.applet.AppletStub appletStub = null;
    private java.awt.Component component      = null;

    //---- CONSTRUCTOR -----------------------------------------------------------------------------

    /**
     * @param context the view of this data, or null for data without a view
     */
    public ContextData( Context context )
    {
        this.context = context;
    }

    //---- PUBLIC METHODS --------------------------------------------------------------------------

    public Context getContext()
    { return this.context; }

    public StateManager getStateManager()
    { return this.stateManager; }

    public StatePrototypeManager getStatePrototypeManager()
    { return this.statePrototypeManager; }

    public ObjectManager getObjectManager()
    { return this.objectManager; }

    public StrategyManager getStrategyManager()
    { return this.strategyManager; }

    public SelectionManager getSelectionManager()
    { return this.selectionManager; }

    public ShapeManager getShapeManager()
    { return this.shapeManager; }

    public SpawnerManager getSpawnerManager()
    { return this.spawnerManager; }

    public OverlayManager getOverlayManager()
    { return this.overlayManager; }

    public TransformManager getTransformManager()
    { return this.transformManager; }

    public AppearanceManager getAppearanceManager()
    { return this.appearanceManager; }

    public ColorSchemeManager getColorSchemeManager()
    { return this.colorSchemeManager; }

    public LabelManager getLabelManager()
    { return this.labelManager; }

    public GeometryCreatorFactory getGeometryCreatorFactory()
    { return this.geometryCreatorFactory; }

    public Dispatcher getDispatcher()
    { return this.dispatcher; }

    /**
     * Returns the root container of all objects of this view.
     */
    public ObjectContainer getObjectContainer()
    { return this.objectContainer; }

    public void setObjectContainer( ObjectContainer objectContainer )
    { this.objectContainer = objectContainer; }

    /**
     * Returns the default coloring, used for objects without a bucket of their own.
     */
    public ColorSchemeBucket getColorSchemeBucket()
    { return this.colorSchemeBucket; }

    public void setColorSchemeBucket( ColorSchemeBucket colorSchemeBucket )
    { this.colorSchemeBucket = colorSchemeBucket; }

    /**
     * Makes the scheme alone the default coloring.
     */
    public void setColorScheme( ColorScheme colorScheme )
    { setColorSchemeBucket( new ColorSchemeBucket( colorScheme ) ); }

    /**
     * Returns the property stored under the key, or null.
     */
    public Object getProperty( Object key )
    { return this.properties.get( key ); }

    /**
     * Stores a property; a null value removes it.
     */
    public void setProperty( Object key, Object value )
    {
        if ( value == null )
        {
            this.properties.remove( key );
        }
        else
        {
            this.properties.put( key, value );
        }
    }

    public java.applet.AppletStub getAppletStub()
    { return this.appletStub; }

    public void setAppletStub( java.applet.AppletStub appletStub )
    { this.appletStub = appletStub; }

    /**
     * Returns the component showing this view: the one set, else the context itself.
     */
    public java.awt.Component getComponent()
    { return this.component != null ? this.component : this.context; }

    public void setComponent( java.awt.Component component )
    { this.component = component; }

    /**
     * Releases the scene and the registries. The data must not be used afterwards.
     */
    public void cleanup()
    {
        this.dispatcher.cleanup();
        this.spawnerManager.clear();
        this.shapeManager.clear();
        this.selectionManager.clear();
        this.overlayManager.clear();
        this.transformManager.clear();
        this.appearanceManager.clear();
        this.colorSchemeManager.clear();
        this.labelManager.clear();
        this.stateManager.clear();
        this.statePrototypeManager.clearRegistry();
        this.strategyManager.clear();
        this.objectManager.clear();
        this.properties.clear();
    }
}
