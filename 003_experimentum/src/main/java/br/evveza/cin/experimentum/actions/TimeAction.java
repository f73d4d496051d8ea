package br.evveza.cin.experimentum.actions;

import br.evveza.cin.experimentum.ExperimentumActivator;
import br.evveza.cin.experimentum.ExperimentumData;
import br.evveza.cin.experimentum.util.ExperimentumConstants;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;
import org.osgi.framework.Bundle;

/**
 * This action implements workbench action delegate.
 * The action proxy will be created by the workbench and
 * shown in the UI. When the user tries to use the action,
 * this delegate will be created and execution will be 
 * delegated to it.
 * @see IWorkbenchWindowActionDelegate
 */
public class TimeAction implements IWorkbenchWindowActionDelegate {
	private IWorkbenchWindow window;
	private long total;

	// True se o cronômetro está rodando
	static boolean running = false;
	
	public static ImageDescriptor playIcon;
	public static ImageDescriptor pauseIcon;
	
	static {
		Bundle bundle = ExperimentumActivator.getDefault().getBundle();
		playIcon = ImageDescriptor.createFromURL(FileLocator.find(bundle, new Path(ExperimentumConstants.PLAY_ICON_PATH), null));
		pauseIcon = ImageDescriptor.createFromURL(FileLocator.find(bundle, new Path(ExperimentumConstants.PAUSE_ICON_PATH), null));
	}

	/**
	 * The action has been activated. The argument of the
	 * method represents the 'real' action sitting
	 * in the workbench UI.
	 * @see IWorkbenchWindowActionDelegate#run
	 */
	public void run(IAction action) {
		
		// Stores the real toolbar action so StopAction can later change its icon and disable it.
		ExperimentumData.getInstance().setAction(action);
		
		// Toggles: starting asks for confirmation, pausing does not; each pause adds the elapsed
		// span to the total.
		if (!running) { // se o cronômetro está parado, começar a tracar o tempo
			boolean answer = MessageDialog.openConfirm(window.getShell(), "Experimentum", "Tem certeza que deseja iniciar o tempo?");
			if (answer) {
				ExperimentumData.getInstance().startTime(); // start tracking time
				running = true;
				action.setImageDescriptor(pauseIcon);
			}
		} else {
			ExperimentumData.getInstance().stopTime();
			running = false;
			action.setImageDescriptor(playIcon);
		}
			
		// Prints the time added up so far.
		total = ExperimentumData.getInstance().getTotalTime();
		System.out.println("Tempo em segundos = " + total * 0.001);
	}

	/**
	 * Selection in the workbench has been changed. We 
	 * can change the state of the 'real' action here
	 * if we want, but this can only happen after 
	 * the delegate has been created.
	 * @see IWorkbenchWindowActionDelegate#selectionChanged
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}

	/**
	 * We can use this method to dispose of any system
	 * resources we previously allocated.
	 * @see IWorkbenchWindowActionDelegate#dispose
	 */
	public void dispose() {
	}

	/**
	 * We will cache window object in order to
	 * be able to provide parent shell for the message dialog.
	 * @see IWorkbenchWindowActionDelegate#init
	 */
	public void init(IWorkbenchWindow window) {
		this.window = window;
	}
}
