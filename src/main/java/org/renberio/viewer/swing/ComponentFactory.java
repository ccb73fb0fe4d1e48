package org.renberio.viewer.swing;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.renberio.viewer.bioatlas.Parameter;
import org.renberio.viewer.j3d.Context;
import org.renberio.viewer.objects.Computation;
import org.renberio.viewer.util.ExceptionHandler;

/**
* Static factory methods for dialogs.
*/
public class ComponentFactory
	{
	/**
	* Display a message dialog in a modal window.
	* The method blocks until the modal dialog is closed.
	*/
	public static void modalMessageBox(String message)
		{
		modalMessageBox(message, null);
		}
	
	/**
	* Display a message dialog in a modal window.
	* The <tt>component</tt> is used for positioning.
	* The method blocks until modal dialog is closed.
	*/
	public static void modalMessageBox(final String message, final Component component)
		{
		try
			{
			// invokeAndWait runs the dialog on the event dispatch thread and blocks the caller
			// until it has run. It must therefore not be called from the event dispatch thread.
			SwingUtilities.invokeAndWait
				(new Runnable()
					{
					public void run()
						{
						SwingSettings.update();

						JOptionPane optionPane = new JOptionPane(message);
						// A single "OK" button replaces the option pane's default buttons.
						String[] options = new String[] { "OK" };
						
						optionPane.setOptions(options);
						
						JDialog dialog = optionPane.createDialog(component, Parameter.applicationName + " message");
						
						dialog.setVisible(true);
						dialog.setResizable(false);
						}
					});
			}
		catch(Exception exception)
			{
			ExceptionHandler.handleException(exception, ExceptionHandler.SILENT_IN_DEBUG);
			}
		}
	
	/**
	* Display a message dialog.
	* The <tt>component</tt> parameter is used for placement of the dialog.
	*/
	public static void messageDialog(Component component, String message, String title, int messageType, Icon icon)
		{
		SwingSettings.update();
		
		title = Parameter.applicationName + " - " + title;
	
		if(icon != null)
			{
			JOptionPane.showMessageDialog(component, message, title, messageType, icon);
			}
		else
			{
			JOptionPane.showMessageDialog(component, message, title, messageType);
			}

		// The component must be non-null, because focus is handed back to it after the dialog
		// closes.
		component.requestFocus();
		}

	/**
	* Display a confirm dialog.
	* The <tt>component</tt> parameter is used for placement of the dialog.
	*/
	public static int confirmDialog(Component component, String message, String title, int messageType, Icon icon)
		{
		SwingSettings.update();

		title = Parameter.applicationName + " - " + title;
	
		int result = JOptionPane.CANCEL_OPTION;
		
		if(icon != null)
			{
			result = JOptionPane.showConfirmDialog
				(
				component, 
				message, 
				title, 
				JOptionPane.OK_CANCEL_OPTION,
				messageType, 
				icon
				);
			}
		else
			{
			result = JOptionPane.showConfirmDialog(component, message, title, JOptionPane.OK_CANCEL_OPTION, messageType);
			}

		// The component must be non-null here as well. The result is the button chosen,
		// OK_CANCEL_OPTION style.
		component.requestFocus();
		
		return result;
		}
		
	/**
	* To avoid opening the progress monitor for a short-running task, 
	* this timer is used to delay the display of the progress dialog.
	*/
	public static final int		TIME_TO_OPEN_PROGRESS_DISPLAY	= 2000;	// 2 seconds

	/** 
	* Display a progress dialog over the context, showing the progress of the computation.
	*/
	public static void progressDialog
			(
			final String message, 
			final Component component, 
			final Computation computation, 
			final Context context
			)
		{
		SwingSettings.update();

		final ProgressPane			progressPane	= new ProgressPane();
		final JOptionPane		optionPane	= new JOptionPane();
		final JDialog			dialog			= optionPane.createDialog
			(component, Parameter.applicationName + " - Progress");
		
		// Only the dialog window is reused. Its content is replaced by the ProgressPane.
		dialog.getContentPane().removeAll();
		dialog.getContentPane().add(progressPane);

		final ProgressDisplay progressDisplay = new ProgressDisplay()
			{
			// These calls come from the progress thread, so each update is posted to the event
			// dispatch thread.
			public void setProgress(final int progress)
				{
				SwingUtilities.invokeLater
					(new Runnable()
						{
						public void run()
							{
							progressPane.setProgress(progress);
							}
						});
				}
			
			public void setDescription(final String description)
				{
				SwingUtilities.invokeLater
					(new Runnable()
						{
						public void run()
							{
							progressPane.setDescription(description);
							}
						});
				}
			
			public void setCancelEnabled(final boolean isCancelEnabled)
				{
				SwingUtilities.invokeLater
					(new Runnable()
						{
						public void run()
							{
							progressPane.setCancelEnabled(isCancelEnabled);
							}
						});
				}
			
			public void start()
				{
				}
				
			public boolean hasCanceled()
				{
				// A finished computation counts as cancelled, so the dialog closes either way.
				boolean hasCanceled = progressPane.isCanceled() || computation.hasFinished();
				
				if(hasCanceled) close();
				
				return hasCanceled;
				}

			public void close()
				{
				try
					{
					// Waits until the dialog is disposed before returning focus to the context.
					SwingUtilities.invokeAndWait
						(new Runnable()
							{
							public void run()
								{
								dialog.dispose(); 
								}
							});
					}
				catch(Exception exception)
					{
					ExceptionHandler.handleException(exception, ExceptionHandler.SILENT_IN_DEBUG);
					}

				context.requestFocus();
				} 
				
			};
			
		Runnable displayProgress = new Runnable()
			{
			public void run()
				{
				SwingSettings.update();

				// If the computation finished during the delay, no dialog is ever opened.
				if(!computation.hasFinished())
					{
					ProgressThread progressThread = new ProgressThread(progressDisplay, computation);
					// The thread is started before show(), because show() on this modal dialog
					// blocks until it is disposed.
					progressThread.start();
					
					dialog.setResizable(false);
					dialog.show();

					context.requestFocus();
					}
				}
			};

		try
			{
			Thread thread = new Thread
				(
				new Runnable()
					{
					public void run()
						{
						try
							{
							// A 2000 ms delay means short computations never show a dialog. An
							// interrupt only opens it sooner.
							Thread.sleep(TIME_TO_OPEN_PROGRESS_DISPLAY);
							}
						catch(InterruptedException exception)
							{
							}
							
						SwingUtilities.invokeLater(displayProgress);
						}
						
					}
				);
				
			thread.start();
			}
		catch(Exception exception)
			{
			context.requestFocus();
			
			ExceptionHandler.handleException(exception, ExceptionHandler.SILENT_IN_DEBUG);
			}
		}
	}
