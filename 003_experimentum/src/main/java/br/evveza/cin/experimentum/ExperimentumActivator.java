/*
 * Keeps the started plug-in instance reachable through getDefault and, at workbench startup, adds
 * a part listener to each open window. Each part opened later whose text operation target is a
 * ProjectionViewer then gets its own new ProjectionListener.
 */
package br.evveza.cin.experimentum;

import br.evveza.cin.experimentum.listeners.ProjectionListener;

import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator. As the workbench's startup hook (its own instance, which is never
 * started) it gives every text editor that opens a ProjectionListener.
 */
public class ExperimentumActivator extends AbstractUIPlugin implements IStartup {

	private static ExperimentumActivator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start succeeds, so getDefault returns null until the bundle has
		// started.
		plugin = this;
	}

	public static ExperimentumActivator getDefault() {
		return plugin;
	}

	@Override
	public void earlyStartup() {
		// earlyStartup does not run on the UI thread, so the work on the windows is posted to the
		// display thread.
		getWorkbench().getDisplay().asyncExec(() -> {
			// Only the windows open when this runs get a listener.
			for (IWorkbenchWindow window : getWorkbench().getWorkbenchWindows()) {
				window.getPartService().addPartListener(new IPartListener2() {
					@Override
					public void partOpened(IWorkbenchPartReference ref) {
						// For parts with no text target the adapter is not a ProjectionViewer and
						// the part is skipped.
						Object target = ref.getPart(false).getAdapter(ITextOperationTarget.class);
						if (target instanceof ProjectionViewer) {
							((ProjectionViewer) target).addProjectionListener(new ProjectionListener());
						}
					}
				});
			}
		});
	}

}
