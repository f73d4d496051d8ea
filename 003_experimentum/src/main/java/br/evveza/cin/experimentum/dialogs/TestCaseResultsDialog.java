/*
 * Shows a modal window whose embedded browser renders a green success banner or a red failure
 * banner, chosen by the flag passed to open. open stores the flag, builds the contents and then
 * runs its own event loop, so the call returns only after the user closes the window.
 */
package br.evveza.cin.experimentum.dialogs;

import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class TestCaseResultsDialog extends Dialog {

	private boolean result1;
	
	public TestCaseResultsDialog(Shell parent) {
		super(parent, SWT.APPLICATION_MODAL | SWT.DIALOG_TRIM | SWT.RESIZE);
		setText("Test Case Results");
	}

	public void open(boolean result1) {

		this.result1 = result1;
		// Create the dialog window
		Shell shell = new Shell(getParent(), getStyle());
		shell.setText(getText());
		createContents(shell);
		shell.setSize(630, 120);
		// pack sizes the shell from its contents' preferred size, replacing the size set just
		// before.
		shell.pack();
		shell.open();
		Display display = getParent().getDisplay();
		// Pumps UI events until the shell is disposed, which keeps the caller blocked until then.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}

	/**
	 * Creates the dialog's contents
	 *
	 * @param shell the dialog window
	 */
	private void createContents(Shell shell) {
		
		Browser browser = new Browser(shell, SWT.NONE);
		browser.setSize(630, 120);
		
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		browser.setLayoutData(gridData);

		// Defaults describe failure; a true result swaps in green and the success heading.
		String color = "#F00";
		String resultText = "<h1>Tarefa não concluída!</h1>";
		
		if (result1) {
			color = "#0F0";
			resultText = "<h1>SUCESSO! Você terminou a tarefa!</h1>";
		}
		
		browser.setText("<div style=\"width:600px;height:80px;border:1px solid #000;background-color:" + color + ";\">" +
				"<center>" +
				resultText +
				"</center>" +
				"</div>");
	}
}
