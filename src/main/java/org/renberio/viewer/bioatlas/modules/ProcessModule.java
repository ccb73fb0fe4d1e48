package org.renberio.viewer.bioatlas.modules;

import java.awt.event.ActionEvent;

import org.renberio.viewer.j3d.ContextData;
import org.renberio.viewer.objects.Computation;
import org.renberio.viewer.objects.StrategyManager;
import org.renberio.viewer.swing.ComponentFactory;
import org.renberio.viewer.util.ExceptionHandler;

/**
 * A module whose work, {@link #process(ActionEvent)}, is a computation. A threaded process runs
 * on a thread of its own while the progress dialog follows it; its progress is that of the
 * view's strategy manager, which a cancelable process stops on Cancel.
 */
public abstract class ProcessModule extends AbstractModule
{
    private boolean isThreaded;
    private boolean isCancelable;
    private ProcessComputation computation = new ProcessComputation();

    public ProcessModule( String name, ContextData contextData, boolean isThreaded, boolean isCancelable )
    {
        super( name, contextData );
        this.isThreaded = isThreaded;
        this.isCancelable = isCancelable;
    }

    /**
     * Does the work of the process.
     *
     * @param actionEvent the click, or null when the module is run by code
     */
    public abstract void process( ActionEvent actionEvent );

    /**
     * Returns the computation of the current (or last) process.
     */
    public ProcessComputation getComputation()
    { return computation; }

    public void react( final ActionEvent actionEvent )
    {
        final ProcessComputation computation = new ProcessComputation();
        this.computation = computation;
        if ( !isThreaded )
        {
            computation.run( actionEvent );
            return;
        }
        new Thread( new Runnable()
        {
            public void run()
            { computation.run( actionEvent ); }
        }, getName() ).start();
        ComponentFactory.progressDialog( getName(), getContextData().getComponent(), computation,
            getContextData().getContext() );
    }

    /**
     * One run of the process; it has finished when process returned.
     */
    public class ProcessComputation implements Computation
    {
        private String description = getName();
        private boolean hasFinished = false;

        private StrategyManager getStrategyManager()
        { return getContextData().getStrategyManager(); }

        private void run( ActionEvent actionEvent )
        {
            try
            {
                process( actionEvent );
            }
            catch ( Exception exception )
            {
                ExceptionHandler.handleException( exception, ExceptionHandler.SILENT_IN_DEBUG, ProcessModule.this );
            }
            synchronized ( this )
            {
                hasFinished = true;
                getStrategyManager().resetComputation();
            }
        }

        public void setDescription( String description )
        { this.description = description; }

        public String getDescription()
        { return description; }

        public int getProgress()
        { return getStrategyManager().getProgress(); }

        public synchronized boolean hasFinished()
        { return hasFinished; }

        /**
         * Stops the strategy manager's commands until the process has finished.
         */
        public synchronized void cancel()
        {
            if ( !hasFinished && canCancel() )
            {
                getStrategyManager().cancel();
            }
        }

        public boolean canCancel()
        { return isCancelable && getStrategyManager().canCancel(); }
    }
}
