package br.evveza.cin.experimentum.actions;

import br.evveza.cin.experimentum.ExperimentumActivator;
import br.evveza.cin.experimentum.ExperimentumData;
import br.evveza.cin.experimentum.dialogs.TestCaseResultsDialog;
import br.evveza.cin.experimentum.infra.ExperimentumPersistence;
import br.evveza.cin.experimentum.util.ExperimentumConstants;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

/**
 * This action implements workbench action delegate.
 * The action proxy will be created by the workbench and
 * shown in the UI. When the user tries to use the action,
 * this delegate will be created and execution will be 
 * delegated to it.
 * @see IWorkbenchWindowActionDelegate
 */
public class StopAction implements IWorkbenchWindowActionDelegate {
	
	private IWorkbenchWindow window;
	private int numberOfErrors;
	
	private boolean task1Accomplished = false;
	
	/**
	 * The action has been activated. The argument of the
	 * method represents the 'real' action sitting
	 * in the workbench UI.
	 * @see IWorkbenchWindowActionDelegate#run
	 */
	public void run(IAction action) {
		
		// Submitting is only allowed while the clock runs, so the elapsed span is closed exactly
		// once here.
		if (ExperimentumData.getInstance().isRunning()) { // if time is not running... do not stop... only start
			
			// The first call grades task one by running the configured script; once it passes,
			// later calls end the second task instead.
			if (!task1Accomplished) {
				
				// Saving all unsaved files
				ExperimentumActivator.getDefault().getWorkbench().saveAllEditors(false);
				
				try {
					// Pause after saving editors, presumably so the script sees the written files.
					Thread.sleep(1500);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				
				try {
					
					// Getting the test script path from the preference store
					String scriptTestPathLabel = ExperimentumActivator.getDefault()
							.getPreferenceStore().getString(ExperimentumConstants.SCRIPT_TEST_PATH_LABEL);
					
					// The preference value is run as a whole command line; an empty or bad path
					// throws and lands in the catch below.
					Process process = Runtime.getRuntime().exec(scriptTestPathLabel);

					// stderr is read on its own thread while stdout is read here, so a script that
					// writes much to stderr cannot fill that pipe and stall.
					StringBuilder errorText = new StringBuilder();
					Thread errorReader = new Thread(() -> {
						try (BufferedReader err = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
							String errorLine;
							while ((errorLine = err.readLine()) != null) { // reading the error output
								errorText.append(errorLine).append("\n");
								System.err.println(errorLine);
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					});
					errorReader.start();

					BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
					String outputLine;
					
					// The first output line containing SUCCESS marks the task done; time is stopped
					// and data saved once, whatever later lines say.
					while ((outputLine = in.readLine()) != null) { // testing the return value in the output
						if (outputLine.contains("SUCCESS") && !task1Accomplished) {
							this.stopTime();
							this.finalizeTask();
							task1Accomplished = true;
							
						}
						System.out.println(outputLine);
					}
					in.close();

					// Errors count failed attempts on this delegate instance and are copied to the
					// shared data before saving.
					if (!task1Accomplished) {
						numberOfErrors ++;
						ExperimentumData.getInstance().setNumberOfErrors(numberOfErrors);
					}
					
					// The results dialog blocks until closed; the collected stderr is shown after it.
					TestCaseResultsDialog task1Dialog = new TestCaseResultsDialog(window.getShell());
					task1Dialog.open(task1Accomplished);
					
					
					try {
						errorReader.join();
						process.waitFor();
					} catch (InterruptedException e) {
						MessageDialog.openError(null, "Experimentum error", e.getMessage());
						e.printStackTrace();
					}
					// A nonzero exit shows the collected stderr even when SUCCESS was seen.
					if (process.exitValue() != 0) {
						MessageDialog.openError(null, "Experimentum error", errorText.toString());
					}
					
				} catch (Throwable e) {
					MessageDialog.openError(null, "Experimentum error", e.getMessage());
					e.printStackTrace();
				}
				
			} else {
				
				// Second task: confirm, stop time, ask for the ID, then save and disable both this
				// action and the timer action.
				boolean answer = MessageDialog.openConfirm(window.getShell(), 
						"Experimentum",	"Você tem certeza que quer finalizar a segunda tarefa?");
				
				if (answer) {
					
					stopTime();
					
					InputDialog inputDialog = new InputDialog(null, "Identificação","Por favor, digite seu ID: ", "", null);
					inputDialog.open();
					// Cancelling leaves the value null, and the persistence step then skips the
					// subject name.
					ExperimentumData.getInstance().setSubjectName(inputDialog.getValue());
					
					finalizeTask();
					action.setEnabled(false);
					ExperimentumData.getInstance().getAction().setEnabled(false);
					MessageDialog.openInformation(null, "Experimentum", "MUITO OBRIGADO!!!");
				}
				
			}

		} else {
			MessageDialog.openInformation(null, "Experimentum",
					"Não é possível terminar a tarefa se o tempo estiver pausado");
		}
		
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
	
	private void finalizeTask() {
	
		ExperimentumData experimentumData = ExperimentumData.getInstance();

		ExperimentumPersistence ep = new ExperimentumPersistence(experimentumData);
		ep.saveAllData();

		ExperimentumData.getInstance().reset();
		// Resets the shared timer button to its stopped look so it matches TimeAction.running.
		ExperimentumData.getInstance().getAction().setImageDescriptor(TimeAction.playIcon);
		TimeAction.running = false;
	}
	
	private void stopTime() {
		ExperimentumData.getInstance().stopTime();
	}

}
