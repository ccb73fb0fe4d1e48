package org.renberio.viewer.sequence.dispatcher;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.vecmath.Point3d;
import javax.vecmath.Point3f;
import javax.vecmath.Vector3d;

import org.renberio.viewer.annotation.attributes.LayoutPosition;
import org.renberio.viewer.annotation.contexts.AnnotationContextData;
import org.renberio.viewer.annotation.dispatcher.AbstractUpDispatcher;
import org.renberio.viewer.annotation.filters.ChainAnnotationChainFilter;
import org.renberio.viewer.annotation.filters.ResidueSearchFilter;
import org.renberio.viewer.annotation.filters.StringSearchFilter;
import org.renberio.viewer.annotation.objects.Alignment;
import org.renberio.viewer.annotation.objects.AnnotationContainer;
import org.renberio.viewer.annotation.objects.ChainAnnotation;
import org.renberio.viewer.bioatlas.Application;
import org.renberio.viewer.bioatlas.Parameter;
import org.renberio.viewer.bioatlas.objects.Chain;
import org.renberio.viewer.bioatlas.objects.Residue;
import org.renberio.viewer.bioatlas.operations.SequenceSearchOperation;
import org.renberio.viewer.interfaces.ApplicationContext;
import org.renberio.viewer.interfaces.SequencePublisher;
import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.j3d.DispatchManager;
import org.renberio.viewer.j3d.Selection;
import org.renberio.viewer.j3d.behaviors.KeyHandler;
import org.renberio.viewer.j3d.behaviors.UpdateBehavior;
import org.renberio.viewer.j3d.commands.ColorCommand;
import org.renberio.viewer.j3d.commands.ExpandCommand;
import org.renberio.viewer.j3d.commands.SpawnCommand;
import org.renberio.viewer.j3d.commands.VisibleCommand;
import org.renberio.viewer.j3d.objects.Rectangle;
import org.renberio.viewer.j3d.operations.KeyStrokeOperation;
import org.renberio.viewer.j3d.operations.ZoomBoxOperation;
import org.renberio.viewer.objects.AbstractObject;
import org.renberio.viewer.objects.ObjectManager;
import org.renberio.viewer.objects.Operation;
import org.renberio.viewer.objects.State;
import org.renberio.viewer.objects.StateManager;
import org.renberio.viewer.objects.filters.ObjectClassFilter;
import org.renberio.viewer.objects.visitors.ObjectCollector;
import org.renberio.viewer.objects.visitors.ObjectLocalizer;
import org.renberio.viewer.util.ExceptionHandler;

/**
 * Upstream dispatcher for the sequence viewer. It handles the viewer's 
 * specific operations like the sequence search.
 */
public class SequenceUpDispatcher extends AbstractUpDispatcher
{
	/**
	 * The container for the sequence data. 
	 */
	public AnnotationContainer annotationContainer = null;
	
	/**
	 * Set while a selection is forwarded; suppresses the next pan and zoom adaptation.
	 */
	private boolean isFocusLocked=false;
	
	/**
	 * The most recently recognized sequence we tried to publish. 
	 */
	private String publishedSequence = "";
	
	/**
	 * The current text search string.
	 */
	private String searchString = new String();
	
	/**
	 * Timestamp of the latest key input. The search string is reset when
	 * more than three seconds passed since then.
	 */
	private long searchTimestamp = -1;
	
	/**
	 * Timestamp of the last zoom box update.
	 */
	private transient long zoomBoxUpdateTime=-Integer.MAX_VALUE;
	
	/**
	 * locally cached Collection of Chain Annotations
	 */
	private Collection cachedChainAnnotations = null;
	
	/** local thread for search tasks */
	private Thread textSearchThread = null;
	
	/** 
	 * Class constructor. Nothing to do here.
	 */
	public SequenceUpDispatcher()
	{

	}

	/** 
	 * Process method for Operations in the queue.
	 */
	public void process(Context context, Operation operation)
	{
		ContextData contextData = context.getContextData();

		if (operation.is("MOVE_OVERVIEW"))
		{
			// not used in sequence viewer 
			return;
		}
		
		if (operation.is("MOUSEOVER"))
		{
			// propagate information to show on status bar
			processMouseOver(context.getContextData(),operation);
			return;
		}
		else if(operation.is("INTERSECT")) {
			processIntersect(contextData, operation); 
			return;
		} 		
		else if(operation.is("KEY_INPUT")) {
			processKeyInput(contextData, operation);
			return;
		} 
		else if (operation.is("SEARCH_SEQUENCE"))
		{
			// Search requests don't return here, but none of the later branches match them.
			this.processSearchString(contextData, operation);
		}
		
		if (operation.is("KEYSTROKE")) {
			processKeystroke(contextData, operation);
			return;
		}
		else if (operation.is("UPDATE_COLORING"))
		{
			processUpdateColoring(contextData, operation);			
			return;
		}
		else if (operation.is("ZOOM")) {
			// Zooms that came from another context are dropped here. Only this context's own zooms
			// are dispatched.
			if (operation.getContext() == context) 
				DispatchManager.runDispatch(context, operation);
			return;
		}

		if (operation.is("COPY")) {
			processCopy(contextData,operation);
		}
		else if (operation.is("PASTE")) {
			processPaste(contextData, operation);
		}
		else if (operation.is("TRANSFER_SELECTION")) {
			processTransferSelection(contextData, operation); 
			context.waitForUpdate();
			// After a transfer, the anchor is reset and the previous selection records are
			// cleared.
			setRangeAnchor(contextData, null);
			publishSequences(contextData);
		}
		else if(operation.is("FORWARD_SELECTION")) {
			processTransferSelection(contextData, operation);
			context.waitForUpdate();
			// Unlike TRANSFER_SELECTION, a forwarded selection is marked unconsumed so it keeps
			// travelling, and the anchor is kept.
			operation.setConsumed(false);
			publishSequences(contextData); 
		}
		else if(operation.is("SELECT")) {
			forwardOperation(contextData,operation);
		} else if(operation.is("SELECT_CONTROL")) {
			forwardOperation(contextData,operation);
		} else if(operation.is("SELECT_SHIFT")) {
			forwardOperation(contextData,operation);
		} else if(operation.is("SELECT_SHIFT_CONTROL")) {
			forwardOperation(contextData,operation);
		} else if(operation.is("SELECT_ALT")) {
			forwardOperation(contextData,operation);
		} 
		else if(operation.is("SELECT_ALT_CTRL")) {
			forwardOperation(contextData,operation);
		} 
		else if (operation.is("MOVE_ZOOMBOX"))
		{
			// forwardOperation sets the lock, so the first zoom box move after a forwarded
			// selection leaves the view where it is. The lock is then released.
			if(!this.isFocusLocked)
				processPanMove(contextData, operation);
			
			isFocusLocked = false; 
			
			// update zoom box of all other contexts
			if (operation.getContext() == contextData.getContext())
				if (operation.is("MOVE_ZOOMBOX")) {		
					// we do nothing but trigger the 3D-Viewer-Thread for current ContextData
					((AnnotationContextData)contextData).getZoomBoxThread().schedule(contextData.getContext(), operation);
				}						
				// Every MOVE_ZOOMBOX returns here, whatever context it came from. Only operations
				// of this context schedule the zoom box thread.
				return;
		}
		else if(operation.is("SWITCH_ALIGNMENT"))
		{
			processSwitchAlignment(contextData, operation);
			context.waitForUpdate();
		}
	}	
	
	/**
	 * Moves the zoom box to the center of the selection (or of the given object).
	 */
	public void selectionZoom(final AnnotationContextData contextData, final ContextData sourceContextData, final AbstractObject priorityObject)
	{
		if(isFocusLocked == false) 
		{
			contextData.getContext().addUpdateCallback(new UpdateBehavior.Callback()
			{								
				public void execute() {
					// the objects whose residues define the zoom target
					Collection objectChains = null; 
					
					ContextData referenceContextData = contextData.getReferenceContextData();
					
					Selection selection = referenceContextData.getSelectionManager().getSelection();
					
					boolean failed = priorityObject==null;
					
					if (!failed)
					{							
						objectChains = new HashSet(); 
						objectChains.add(priorityObject);
						// get all associations (down)
						contextData.getReferenceContextData().getObjectManager().getDownAssociations(priorityObject, objectChains); 
						
						Collection residueCollection = new HashSet();
						ObjectManager.extract(objectChains, residueCollection, Residue.class);
						
						Collection higherLevelAssociations = new HashSet(objectChains.size());
						
						// Walk up one association level at a time until some residue is reachable.
						// If a level adds nothing, the selection is used instead.
						while (!failed && residueCollection.isEmpty())
						{		
							higherLevelAssociations.clear();
							
							referenceContextData.getObjectManager().getDirectUpAssociations(objectChains, higherLevelAssociations);
							
							if (higherLevelAssociations.isEmpty())
							{
								// nothing found in higher assoc.
								failed = true;
							}
							
							objectChains.addAll(higherLevelAssociations);
							
							ObjectManager.extract(objectChains, residueCollection, Residue.class);							
						}			
						
						// Expand the found objects downward again so that residues under the
						// higher-level objects are included.
						higherLevelAssociations.clear();
						contextData.getReferenceContextData().getObjectManager().getDownAssociations(objectChains, higherLevelAssociations);
						objectChains.addAll(higherLevelAssociations); 
					}										
					
					if (failed)
					{	
						// Without a usable priority object, the whole selection and its
						// associations define the zoom target.
						objectChains = new HashSet(selection);
						referenceContextData.getObjectManager().getAssociations(selection, objectChains);
					}
					
					Alignment alignment = contextData.getActiveBoxAlignment();
					float alignmentPosition = annotationContainer.getPosition(alignment);
					
					StateManager stateManager = contextData.getStateManager();								
					State.Immutable alignmentState = stateManager.getImmutableState(alignment);
					
					LayoutPosition.Immutable alignmentStateLayoutPosition = (LayoutPosition.Immutable)alignmentState.getAttribute(LayoutPosition.class);
					// The layout position, when present, overrides the container's position of the
					// alignment.
					if (alignmentStateLayoutPosition!=null) alignmentPosition = alignmentStateLayoutPosition.getPosition().x;
					
					int range = (int) contextData.getZoomBox().getWidth();
					
					// max: move all the way to the right to find position 
					
					int minimalDifference = alignment.getLength();
					// minimalDifference starts at the alignment length, and each chain is scanned
					// up to minimalDifference + range. A chain without selected residues returns
					// that limit and never wins. Example: length 100 and zoom box width 20 give a
					// limit of 120; a chain centred at 13 lowers the limit for the next chain to
					// 33.
					int difference = minimalDifference;
					
					Iterator chainAnnotation_it = alignment.getChainAnnotations().iterator();
					
					while (chainAnnotation_it.hasNext())
					{
						ChainAnnotation chainAnnotation = (ChainAnnotation) chainAnnotation_it.next();							
						
						if (chainAnnotation!=null)
						{						
							difference = computeSelectionCenter(
								chainAnnotation.getGapSequence(), 
								objectChains, 
								range, 
								minimalDifference+range
							);
						}		
						
						// keep the leftmost center
						if (difference<minimalDifference)
						{
							minimalDifference = difference;								
						}
					}
					
					contextData.getZoomBox().getCoordinate().x = alignmentPosition + minimalDifference;
					
					ZoomBoxOperation operation = new ZoomBoxOperation(
						contextData.getContext(),
						"MOVE_ZOOMBOX",
						contextData.getZoomBox()						
					);
					
					dispatch(operation);
				}
				
			});
		}
		// The lock only suppresses a call made while it is set. It is cleared here right away,
		// whenever the queued callback runs.
		this.isFocusLocked = false;
	}
	
	/**
	 * Find the alignment that will be the new view
	 * - We need to find out which alignment has the selected objects.
	 * - Only chain annot. can associate with alignments
	 */
	public Alignment findLeftAlignment(AnnotationContextData contextData, AbstractObject priorityObject) {
		Alignment result = null;
		
		if (annotationContainer != null) {
			
			Collection objects = null;			
			ContextData referenceContextData = contextData.getReferenceContextData();
			contextData.getObjectManager();
			
			Collection selected = referenceContextData.getSelectionManager().getSelection();
			
			if (priorityObject != null) {
				objects = new HashSet();
				referenceContextData.getObjectManager().getAssociations(priorityObject, objects);
				
				objects.add(priorityObject);
			} else {
				if ((selected!=null) && (! selected.isEmpty())) {
					objects = new HashSet(selected);
					referenceContextData.getObjectManager().getAssociations(selected, objects);
				}
			}
			
			if ((objects != null)) {
				
				// keep only the chains
				ObjectManager.extract(objects, Chain.class);
				
				ChainAnnotationChainFilter chainFilter = new ChainAnnotationChainFilter();
				ObjectCollector collector = new ObjectCollector(chainFilter);
				
				Iterator iterator;
				
				// Collect every chain annotation of the container that belongs to one of the
				// chains in objects.
				for (iterator = objects.iterator(); iterator.hasNext(); ) {
					Chain chain = (Chain) iterator.next();
					
					chainFilter.setChain(chain);
					
					collector.visit(annotationContainer);
				}
				
				objects = collector.getObjects();
				
				ResidueSearchFilter filter = new ResidueSearchFilter();
				
				collector = new ObjectCollector(filter);
					
				// The selected residues come from the current selection even when a priority
				// object was given.
				Collection selectionResidues = new HashSet(selected);
					
				referenceContextData.getObjectManager().getAssociations(selected, selectionResidues);
					
				ObjectManager.extract(selectionResidues, Residue.class);
				
				// Each residue's visit adds the chain annotations containing it to the collector.
				// Removing them from objects means each annotation is matched at most once. The
				// collector ends up with the annotations holding any selected residue.
				for (iterator = selectionResidues.iterator(); iterator.hasNext(); ) {
					Residue residue = (Residue) iterator.next();
					
					filter.setResidue(residue);
					
					collector.visit(objects);
					
					objects.removeAll(collector.getObjects());
				}
					
				objects = collector.getObjects();
					
				ObjectLocalizer localizer = new ObjectLocalizer();
					
				localizer.setSearchMode(ObjectLocalizer.SEARCH_FIRST);
					
				localizer.localize(objects, annotationContainer);
					
				objects = localizer.getObjects();
				
				// Only the alignments that contain those chain annotations remain.
				ObjectManager.extract(objects, Alignment.class);
				
				if (! objects.isEmpty()) {
					// Walk the container's alignments in their own order and stop at the first one
					// contained in objects. The assignment sits in the update clause, so the loop has no
					// body.
					for (iterator = annotationContainer.getAlignments().iterator(); 
						 iterator.hasNext() && !objects.contains(result); 
						 result = (Alignment) iterator.next()) ;
					return result;
				} else {
					return null;
				}
			}
		}
		
		return result;
	}

	/**
	 * Handles keyboard input: text search, panning and clearing the selection.
	 */
	public void processKeystroke(ContextData contextData,Operation operation) {
		operation.setConsumed(true);
		Context context = contextData.getContext();
		
		KeyStrokeOperation keyStrokeOperation = (KeyStrokeOperation)operation;		
		KeyEvent event = (KeyEvent) keyStrokeOperation.getInputEvent();
		
		if (event!=null)
		{	
			int keyCode = event.getKeyCode();
			char keyChar = event.getKeyChar();
			int modifiers = event.getModifiers();

			boolean alt = (modifiers & KeyEvent.ALT_MASK)!=0;
			boolean shift = (modifiers & KeyEvent.SHIFT_MASK)!=0;
			boolean ctrl = (modifiers & KeyEvent.CTRL_MASK)!=0;

			boolean updateSelect = false;

			long diff = 
			(System.currentTimeMillis()-searchTimestamp);
			// Keys more than 3 seconds apart start a new search. The initial timestamp of -1 makes
			// the first key always reset it.
			if (diff>3000L)
			{
				searchString = "";
			}			

			if (keyCode == KeyEvent.VK_ESCAPE)
			{									
				// deselect everything
				searchString = "";
				updateSelect = true;
			}
			else if (keyCode == KeyEvent.VK_BACK_SPACE)
			{				
				if (searchString.length() > 0)
				{
					searchString = searchString.substring(0, searchString.length() -1);
					processTextSearch(contextData);
				}
				else
				{
					// Backspace on an empty search string beeps and clears the selection.
					Toolkit.getDefaultToolkit().beep();
					searchString="";	
					updateSelect = true;
				}
			}			
			else if (  !ctrl )
			{
				if (!alt)
				{
					// Letters are matched by key code, so shifted letters count too. The typed
					// character is appended as is.
					if (   (keyCode>=KeyEvent.VK_A && keyCode<=KeyEvent.VK_Z)
							|| keyChar=='*' || keyChar=='?' )
					{
						searchString += keyChar;
						processTextSearch(contextData);						
					}

					// ',' and '.' pan by 1 only without Shift. With Ctrl they pan by 10.
					if (!shift)
					{
						if (keyChar == ',')
						{
							processPan(contextData, -1);
						}
						else if (keyChar == '.')
						{
							processPan(contextData, +1);
						}
					}				
				}
			}
			else if (ctrl)
			{
				if (keyChar == ',')
				{
					processPan(contextData, -10);
				}
				else if (keyChar == '.')
				{
					processPan(contextData, +10);
				}
			}

			// clear the selection
			if (updateSelect)
			{	
				// An empty REQUEST_SELECTION clears the selection.
				Operation op = new Operation(context, "REQUEST_SELECTION", null);
				op.setObjects(new HashSet());
				op.setSerializable(true);
				DispatchManager.dispatch(context, op);
			}

		}

		// Updated for every keystroke operation, even one without a key event, so the 3 second
		// window counts from the last one.
		this.searchTimestamp = System.currentTimeMillis();
	}


	public void filterContextObjects(Collection objects) 
	{
		ObjectManager.filter(objects, ChainAnnotation.class);
		ObjectManager.filter(objects, Alignment.class);
		ObjectManager.filter(objects, AnnotationContainer.class);
	}

	public void processCopy(ContextData contextData, Operation operation)
	{
		String report = this.createSequenceReport(contextData);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(report), null);
	}	
	
	/**
	 *  This just sets the range anchor, no selection will be done on the X axis 
	 */
	protected void setRangeAnchor(ContextData contextData, AbstractObject object)
	{
		// Only the anchor is set and the previous selection records are cleared. selectRange does
		// nothing, so no range is selected.
		setAnchor(object);
		getPreviousSelection().clear();
		getPreviousTransferSelection().clear();
	}
	
	/**
	 * No range selection is done here.
	 */
	protected void selectRange(ContextData contextData, AbstractObject tempAnchor, AbstractObject object)
	{
	}

	/**
	 * Switches to the alignment containing the transferred selection and
	 * adapts the zoom box to it.
	 */
	protected void processTransferSelection(final ContextData contextData, final Operation operation) {
		
		final AnnotationContextData annotationContextData = (AnnotationContextData)contextData;

		contextData.getContext().addUpdateCallback(new UpdateBehavior.Callback()
		{					
			public void execute() 
			{		
				// Runs in an update callback. Recoloring comes first, before the target alignment
				// is looked up.
				SequenceUpDispatcher.this.processUpdateColoring(contextData, null);		
				
				Alignment alignment = SequenceUpDispatcher.this.findLeftAlignment(annotationContextData, operation.getObject());
				boolean adaptZoomToSelection = true;							
				
				// only for alignment we want to select them on the scale 
				if (alignment==null) {
					// When no alignment holds the selection, the active one is kept and the zoom
					// box is not moved.
					adaptZoomToSelection = false;
					alignment = annotationContextData.getActiveBoxAlignment();					
				}					
				
				// adapt right range to the alignment section
				if (alignment != null)
				{
					if (alignment != annotationContextData.getActiveBoxAlignment())
					{
						Context context = contextData.getContext();
						Operation switchOperation = new Operation(
							context,
							"SWITCH_ALIGNMENT",
							alignment				
						);
						
						switchOperation.setSerializable(false);
						
						// The switch is dispatched without serialization and then applied to this
						// context as well.
						DispatchManager.runDispatch(context, switchOperation);
						
						// local process call on current context
						SequenceUpDispatcher.this.processSwitchAlignment(annotationContextData, switchOperation);
					}					
					
					// selectionZoom adds its callback after the switch callback has been added.
					if (adaptZoomToSelection) {
						selectionZoom(				
							annotationContextData,
							operation.getContext().getContextData(),
							operation.getObject()
						);
					}
				}			
			}			
		});
	}	
	
	/**
	 * Scroll sequence in the viewport.
	 * 
	 * @param contextData ...
	 * @param step ...
	 */
	protected void processPan(ContextData contextData, float step)
	{
		Rectangle zoomBox = ((AnnotationContextData)contextData).getZoomBox();
		zoomBox.getCoordinate().x += step;
		
		Operation operation = new ZoomBoxOperation(
			contextData.getContext(),
			"MOVE_ZOOMBOX",
			zoomBox			
		);		
		
		// Routed through process, so a set focus lock swallows this pan once.
		SequenceUpDispatcher.this.process(contextData.getContext(), operation);	
	}
	
	/**
	 * Check and process the pan movement of the alignment.
	 * 
	 * @param contextData ...
	 * @param operation ...
	 */
	private void processPanMove(final ContextData contextData, final Operation operation)
	{
		UpdateBehavior.Callback callback = new UpdateBehavior.Callback()
		{
			public void execute()
			{
				Rectangle zoomBox = (Rectangle) operation.getObject();
						
				if (zoomBox!=null)
				{
					Point3d point = contextData.getContext().getViewingPlatformPosition();
					// this is just being calculated in X coordinate					
					float x = limitXRange(
						(AnnotationContextData)contextData, 
						zoomBox.getCoordinate().x
					);			
					// the zoom box stays where the view is
					zoomBox.getCoordinate().x = x;
					
					contextData.getContext().setViewingPlatformPosition(
						new Vector3d(x,point.y,point.z)	
					);
				}
			}	
		};
		
		// Inside an active update cycle the move is queued as a callback. Otherwise it runs at
		// once on the calling thread.
		if (contextData.getContext().isUpdateBehaviorRunning())
		{
			contextData.getContext().addUpdateCallback(callback);			
		}
		else
		{
			callback.execute();
		}
	}	
	
	/**
	 * Switches the alignment shown in the box to the operation's alignment.
	 * 
	 * @param contextData
	 */
	private void processSwitchAlignment(final ContextData contextData, final Operation operation) 
	{				
		
		contextData.getContext().addUpdateCallback(new UpdateBehavior.Callback() {
			public void execute() {
				
				Alignment alignment = (Alignment) operation.getObject();
				Alignment oldAlignment = ((AnnotationContextData)contextData).getActiveBoxAlignment();
										
				// Nothing happens when the requested alignment is already active.
				if (oldAlignment != alignment) {					
		        						
					Collection alignments = 
						((AnnotationContextData)contextData).getAnnotationContainer().getAlignments();
					
				 	new VisibleCommand(contextData, false);
				 	
				 	// de-express all objects
				  	ExpandCommand expandCommand = new ExpandCommand(contextData, false);								   	
				  	
				  	// The managers are emptied before the collapse runs over all alignments. The
				  	// new alignment becomes active only after that.
				  	contextData.getObjectManager().clear();
					contextData.getColorSchemeManager().clear();
					contextData.getAppearanceManager().clear();
					contextData.getShapeManager().clear();			
					contextData.getStateManager().clear();
					
					// this code parts remove all objects from the alignment(s)
					contextData.getStrategyManager().execute(alignments, expandCommand);
				  	
				  	// now change the active alignment
				  	((AnnotationContextData)contextData).setActiveBoxAlignment(alignment);
				  	
				  	// set only the alignment visible - no respawn
				  	expandCommand = new ExpandCommand(contextData, true, false);								   	
				  	// Only the new alignment is expanded, without respawn. Spawning then starts
				  	// from the annotation container.
				  	contextData.getStrategyManager().execute(alignment, expandCommand);
				  	
				  	// prepare respawn execution 
				  	Collection spawners = new HashSet();
				  	spawners.add(annotationContainer);
				  	SpawnCommand.searchSpawners(contextData, spawners);
				  	
				  	// create spawn command instance
				  	SpawnCommand spawn = new SpawnCommand(contextData);  			  	
				  	
				  	// and execute it on the annotation container
				  	contextData.getStrategyManager().execute(annotationContainer, spawn);				  	
				    
				    // start recoloring again
					ColorCommand colorCommand = new ColorCommand(contextData, contextData.getColorSchemeBucket());
					// Recolors the shapes now present without respawning them.
					colorCommand.setRespawning(false); 
					contextData.getStrategyManager().execute(contextData.getShapeManager().getObjects(), colorCommand);
				}								
			}
		});
	}
		
	/**
	 * Starts a text search based on the search string.
	 * 
	 * @param contextData
	 */
	private void processTextSearch(final ContextData contextData)
	{
		// While a search thread is waiting, each new request interrupts it, and the catch restarts
		// the 500 ms wait. Example: letters typed 200 ms apart run a single search 500 ms after
		// the last one.
		if (textSearchThread != null) {			
			// interrupt if currently running
			textSearchThread.interrupt();
		} else {
			// prepare new thread
			textSearchThread = new Thread(new Runnable() {
				public void run() {
					try {
						// the search only starts after a pause of 500 ms; an interrupt
						// (another search request) restarts the waiting
						Thread.sleep(500);
						runTextSearch(contextData);
						// Once cleared, the next request starts a new thread.
						textSearchThread = null;
					} catch (InterruptedException ie) {
						this.run();
					}       	
				}        
			});							
			// start thread
			textSearchThread.start();
		}
		
		{
			// set status text
			showStatus(contextData, "Search String: " + searchString);
		}
	}	
	
	/**
	 * Process the text search in the sequence(s) of the annotation container.
	 *
	 * @param contextData ...
	 */
	private void runTextSearch(final ContextData contextData)
	{				
		contextData.getContext().addUpdateCallback(new UpdateBehavior.Callback()
		{
			public void execute() {
				try
				{
					StringSearchFilter stringSearchFilter = new StringSearchFilter(searchString);
					
					// matches resembles residues 
					Collection matches = new HashSet();
					
					// collect the chain annotations once and cache them
					if (cachedChainAnnotations==null)
					{
						// The chain annotations are collected only on the first search and kept
						// until cleanup() drops them.
						cachedChainAnnotations = new ArrayList(10);
						ObjectCollector objectCollector;
						objectCollector = new ObjectCollector(new ObjectClassFilter(ChainAnnotation.class));	
						objectCollector.setObjects(cachedChainAnnotations);
						objectCollector.visit(contextData.getObjectContainer().getObjects());			
					}
					
				    Iterator chainAnnotation_it = cachedChainAnnotations.iterator();
				    ChainAnnotation chainAnnotation;
				    
				    while (chainAnnotation_it.hasNext())
				    {
				    	chainAnnotation = (ChainAnnotation) chainAnnotation_it.next();
				    	matches.addAll(stringSearchFilter.filter(chainAnnotation.getGapSequence()));		    
				    }
				    
					Operation operation = new Operation(contextData.getContext(), "REQUEST_SELECTION", null);									
					operation.setSerializable(true);
					
					// Recording the search text here keeps publishSequences from publishing a
					// selection whose string equals it.
					publishedSequence = searchString;                     			
					
					// beep if nothing was found, but not for an empty search string
					if (matches==null || (matches.isEmpty() && searchString.length()!=0))
					{					
						Toolkit.getDefaultToolkit().beep();		
					}					
					else
					{
						// An empty search string reaches this branch with no matches and requests
						// an empty selection, which clears it.
						HashSet searchMatches = new HashSet(matches.size());
						
						((AnnotationContextData)contextData).getReferenceContextData().getObjectManager().collapseUpExtended(matches,searchMatches);
						
						// Matched residues are collapsed upward in the reference context's object
						// manager before they are requested as the selection.
						operation.setObjects(searchMatches);	
						// fire the rest of the behavior & the dispatcher path
						DispatchManager.runDispatch(contextData.getContext(), operation);	
					}
				}
				catch (Exception e)
				{
					ExceptionHandler.handleException(e, ExceptionHandler.VISIBLE_IN_RELEASE, this);			
				}
			}			
			
		});			
	}
	
	/** 
	 * Get the application context.
	 */
	private ApplicationContext getApplicationContext(ContextData contextData)
	{
		ContextData referenceContextData = 
			((AnnotationContextData)contextData).getReferenceContextData();
		
		// The result is null when the reference context has no Application property.
		Application application = (Application) referenceContextData.getProperty("Application");
		
		if (application!=null)
		{
			return application.getApplicationContext();
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Publish the selected sequences to the application context.
	 */
	private void publishSequences(ContextData contextData)
	{
		ApplicationContext applicationContext = getApplicationContext(contextData);
		
		if (applicationContext!=null)
		{
			SequencePublisher sequencePublisher = (SequencePublisher) applicationContext.get("SequencePublisher");
			if (sequencePublisher!=null)
			{		
				String sequences = this.createSequenceString(contextData);
				
				// Only a changed string without '-' is published, so each selected chain part must
				// be contiguous. Example: chain AC-DE with C and D selected gives C-D and is not
				// published. Clearing the selection after a publish publishes the empty string.
				if (!sequences.equals(publishedSequence) && sequences.indexOf("-")==-1)
				{
					publishedSequence = sequences;
					sequencePublisher.publish(sequences);
				}
			}
		}
	}
	
	/**
	 * Create the text string that contains the selected sequences, separated by '|'. 
	 */
	private String createSequenceString(ContextData contextData)
	{
		int index;
		
		Vector reportSequences = new Vector();
		String sequence;
		String sequence_selected;
		Iterator chainAnnotation_it = ((AnnotationContextData)contextData).getActiveBoxAlignment().getChainAnnotations().iterator();
		ChainAnnotation chainAnnotation;
		Iterator residue_it;
		Residue residue;
		
		boolean selectedChain=false;
		
		ContextData referenceContextData = 
			((AnnotationContextData)contextData).getReferenceContextData();		
		                
		Collection selectedObjects = referenceContextData.getSelectionManager().getSelection();                
		ObjectCollector objectCollector = new ObjectCollector(new ObjectClassFilter(Residue.class));		
		objectCollector.visit(selectedObjects);
		selectedObjects = objectCollector.getObjects();
		
		while (chainAnnotation_it.hasNext())
		{
			chainAnnotation = (ChainAnnotation) chainAnnotation_it.next();
			residue_it = chainAnnotation.getGapSequence().iterator();
			sequence = new String();
			sequence_selected = new String();
			selectedChain = false;
			
			while (residue_it.hasNext())
			{
				residue = (Residue) residue_it.next();            
				
				if (residue==null)
				{
					sequence+="-";
					sequence_selected+="-";
				}
				else
				{            
					sequence += residue.getTemplate().getSingleLetterCode();
					
					// find and add to alternative set
					if (selectedObjects.contains(residue)) 
					{
						sequence_selected += 
							residue.getTemplate().getSingleLetterCode();
						selectedChain=true;
					}
					else
					{
						// Unselected residues and gaps both become '-', so columns stay aligned
						// before trimming.
						sequence_selected += "-";
					}
				}
			}
			
			// Only chains with at least one selected residue are reported. This also keeps the
			// leading-gap loop below inside the string.
			if (selectedChain)
			{								
				reportSequences.add(sequence_selected);
			}
		}
		
		sequence = "";
		
		for (residue_it = reportSequences.iterator();residue_it.hasNext();)
		{
			String sequenceChunk;
			sequenceChunk = (String) residue_it.next();
			
			// trim leading and trailing gaps
			index=0;
			while (sequenceChunk.charAt(index)=='-') index++;
			
			sequenceChunk = sequenceChunk.substring(index);
			index=sequenceChunk.length()-1;
			
			// index > 0 keeps the trailing scan inside the string.
			while (sequenceChunk.charAt(index)=='-' && index>0)
			{
				index--;
			}
			
			sequenceChunk = sequenceChunk.substring(0, index + 1);
			
			sequence += sequenceChunk;
			if (residue_it.hasNext()) sequence += "|";
		}	
		
		return sequence;
	}
	
	/**
	 * Create the text sequence report for the copy operation.
	 * 
	 */
	private String createSequenceReport(ContextData contextData)
	{	
		// enter selection in clustal format
		String report = new String("CLUSTAL format of " + Parameter.applicationName + " selection\n\n");
		Vector reportSequences = new Vector();
		String sequence;
		String sequence_selected;
		String name;
		Vector reportSequenceNames= new Vector();
		Iterator chainAnnotation_it = ((AnnotationContextData)contextData).getActiveBoxAlignment().getChainAnnotations().iterator();
		int longestLabel=0;
		ChainAnnotation chainAnnotation;
		Iterator residue_it;
		Residue residue;
		
		boolean selectedChain=false;
		
		ContextData referenceContextData = 
			((AnnotationContextData)contextData).getReferenceContextData();
		
		Collection selectedObjects = referenceContextData.getSelectionManager().getSelection();
		
		ObjectCollector objectCollector = new ObjectCollector(new ObjectClassFilter(Residue.class));
		
		objectCollector.visit(selectedObjects);
		
		selectedObjects = objectCollector.getObjects();
		
		while (chainAnnotation_it.hasNext())
		{
			chainAnnotation = (ChainAnnotation) chainAnnotation_it.next();
			residue_it = chainAnnotation.getGapSequence().iterator();
			sequence = new String();
			sequence_selected = new String();
			selectedChain = false;
			
			while (residue_it.hasNext())
			{
				residue= (Residue) residue_it.next();
				
				if (residue==null)
				{
					sequence+="-";
					sequence_selected+="-";
				}
				else
				{
					sequence += residue.getTemplate().getSingleLetterCode();
					
					// find and add to alternative set
					if (selectedObjects.contains(residue)) 
					{
						sequence_selected += residue.getTemplate().getSingleLetterCode();
						selectedChain=true;
					}
					else
					{
						sequence_selected += "-";
					}
				}
			}
			
			name = chainAnnotation.getName();
			reportSequenceNames.add(name);
			// Every chain contributes its full row. A chain with a selection adds a second row
			// named name_SELECTED.
			reportSequences.add(sequence);
			
			if (selectedChain)
			{
				name = name+"_SELECTED";
				reportSequenceNames.add(name);
				reportSequences.add(sequence_selected);
			}
			
			// Only the last name added is measured. When a _SELECTED row exists, that name is the
			// longer one.
			if (name.length()>longestLabel) longestLabel=name.length();
		}
		
		int sequenceCount=reportSequences.size();
		
		// first: split the sequences into lines of at most 60 characters
		boolean found=true;
		
		while (found)
		{
			found=false;
			// size is taken before the pass, so the pieces cut off are split on the next pass and
			// the rows stay in blocks of sequenceCount. Example: two rows of 130 characters become
			// blocks of 60, 60 and 10 characters, each block holding both rows in their original
			// order.
			int size=reportSequences.size();
			
			for (int i=0;i<size;i++)
			{
				sequence = (String) reportSequences.elementAt(i);
				if (sequence.length()>60)
				{
					String rest = null;
					
					name = (String) reportSequenceNames.elementAt(i);
					rest = sequence.substring(60);
					sequence = sequence.substring(0,60);
					reportSequences.setElementAt(sequence,i);
					found=true;
					reportSequences.add(rest);
					reportSequenceNames.add(name);
				}
			}
		}
		
		for (int index=0; index<reportSequences.size();index++)
		{
			// newline split
			if (index>0 && index % sequenceCount == 0)
			{
				// A blank line separates the blocks of sequenceCount rows.
				report +=  '\n';
			}            
			
			name = (String) reportSequenceNames.elementAt(index);
			
			name += ' ';
			
			sequence = (String) reportSequences.elementAt(index);
			
			report+=name;
			
			// align
			for (int j=name.length();j<=longestLabel;j++)
			{
				// Pads the name and its space to longestLabel + 1 characters, so every sequence
				// starts in the same column. Example: with longestLabel 5, "ab" is followed by
				// four spaces.
				report+=' ';
			}
			
			report+=sequence+'\n';
		}
		
		return report;
	}	
	
	/**
	 * Limit the X range value to the allowed range.
	 * 
	 * @param contextData
	 * @param x 
	 * 
	 * @return The limited X range value.
	 */
	public static float limitXRange(final AnnotationContextData contextData, float x)
	{
	 	final Point3f viewingPlatformPosition = 
	 		new Point3f(contextData.getContext().getViewingPlatformPosition());
	 	
	 	
		// get minimum and maximum position

		Point3f alignmentPosition = null;
		
		State.Immutable state = 
			contextData.getStateManager().getImmutableState(contextData.getActiveBoxAlignment());
		
		LayoutPosition.Immutable statePosition = 
			(LayoutPosition.Immutable) state.getAttribute(LayoutPosition.class);
		
		// Without a layout position, x is returned unchanged.
		if (statePosition!=null)
    	{
			alignmentPosition = statePosition.getPosition();
    		
	    	// The visible width is taken as 0.8 times the camera's z distance.
	    	float viewWidthAtCameraDistance = 
	    		viewingPlatformPosition.z*0.8f;
	    	
	    	float alignmentWidth = 
	    		contextData.getActiveBoxAlignment().getLength();    	
	    	
	    	// An alignment narrower than the view is centred and x is ignored. Example: camera z
	    	// 100 gives a width of 80, so an alignment of length 50 at x 0 is centred at 25.
	    	if (
	    		alignmentWidth < viewWidthAtCameraDistance
	    	)
	    	{
	    		x = alignmentPosition.x + alignmentWidth/2.0f;
	    		
	    		return x;
	    		
	    	}
	    	else
	    	{    		
	    		// Otherwise x is clamped so that half a view width stays inside each end. Example:
	    		// length 200 at x 0 with width 80 limits x to 40..160.
	    		float halfviewWidth = viewWidthAtCameraDistance/2.0f;
	    		float maximum = alignmentPosition.x + alignmentWidth;
	    		float minimum = alignmentPosition.x + halfviewWidth;
	    		
		    	if (x < minimum)
		    	{
		    		x = minimum;    		
		    	}
		     	else if (x> maximum - halfviewWidth)
		    	{
		    		x = maximum-halfviewWidth;
		    	}  	
	    	}    		
    	}
		
		return x;
	}
	
	/**
	 * Compute the centre of the selection of the range where also all random
	 * gaps in the sequences are allowed. 
	 * 
	 * @param range ...
	 * 
	 * @return The position within the sequence where we found the center of
	 * 	the selection and gaps. This might later be checked against the maximum
	 * 	range allowed.
	 */
	private static int computeSelectionCenter(
		Collection ordered,
		Collection objects, 
		int range, 
		int distance
	)
	{
		// lowest and highest start at distance, which marks "nothing found". With no match the
		// method returns distance itself. Example: matches at columns 10, 14 and 17 with range 20
		// give lowest 10, highest 17 and a centre of 10 + 7/2 = 13.
		int lowest = distance;
		int highest = distance;
		
		boolean gapThresholdReached=false;		
		
		Iterator it_objects = ordered.iterator();		
		
		int i = -1;
		Residue object;
		
		while (it_objects.hasNext() && !gapThresholdReached)
		{
			object = (Residue) it_objects.next();
			i++;
			
			// Before the first match, lowest still equals distance, so only the distance bound
			// applies. After it, the scan stops once the span from the first match exceeds range
			// columns.
			if (i > distance || i-lowest > range)
			{             
				gapThresholdReached=true;
			}
			if (!gapThresholdReached && objects.contains(object))
			{
				if (lowest==distance)
				{
					lowest=i;
					highest=lowest;
				}
				else
				{
					highest=i;
				}
            }
		}
		
		// give back medium coordinate
		return lowest + (highest-lowest)/2;
	}		

	/**
	 * Starts a text search with the string from the system clipboard.
	 */
	public void processPaste(ContextData contextData, Operation operation)
	{
		Transferable transferable = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
		
		if (transferable!=null)
		{
			try
			{
				// Clipboard content without a string flavor ends in the handlers below and starts
				// no search.
				String string = (String) transferable.getTransferData(DataFlavor.stringFlavor);
				searchString = string;
				processTextSearch(contextData);
				// The pasted text is put back on the clipboard as a plain string.
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(string), null);
			}
			catch (UnsupportedFlavorException e)
			{
				ExceptionHandler.handleException(e, ExceptionHandler.SILENT_IN_DEBUG, this);
			}
			catch (IOException e)
			{
				ExceptionHandler.handleException(e, ExceptionHandler.SILENT_IN_DEBUG, this);
			}
		}
	}
	
	/**
	 * Shows the object under the mouse on the status bar.
	 */
	public void processMouseOver(ContextData contextData, Operation operation)
	{
		AbstractObject object = operation.getObject();
		
		if (object!=null)
		{
			showStatus(contextData, object.toString());
		}
		else
		{
			// Clears the status text when nothing is under the mouse.
			showStatus(contextData, "");
		}
		
		KeyHandler.setCursor(contextData, "Select", false);
	}
	
	/**
	 * Locks the focus while a non-empty selection is forwarded.
	 */
	protected void forwardOperation(ContextData contextData, Operation operation)
	{
		isFocusLocked = true;
		
		// The lock holds only when the operation carries an object or a non-empty object set.
		if ((operation.getObjects()==null || operation.getObjects().isEmpty()) && operation.getObject()==null)
		{
			isFocusLocked = false;
		}
		
		super.forwardOperation(contextData, operation);
	}
	
	public void cleanup()
	{
		if (cachedChainAnnotations!=null)
		{
			cachedChainAnnotations.clear();
			// The next search collects the chain annotations again.
			cachedChainAnnotations = null;
		}
	}
	
	/**
	 * Starts a text search for the sequence of the search operation.
	 */
	private void processSearchString(ContextData contextData, Operation operation)
	{
		SequenceSearchOperation searchOperation = (SequenceSearchOperation) operation;
		searchString = searchOperation.getSequence();
		processTextSearch(contextData);
	}

}
