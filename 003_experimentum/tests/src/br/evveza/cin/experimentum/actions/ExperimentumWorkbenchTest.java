/*
 * Drives the plug-in inside a live workbench. The helpers find controls by walking the widget
 * tree, fire Selection events on toolbar items found by tooltip, and answer modal dialogs from a
 * display timer that keeps firing, because a press blocks inside the dialog's own event loop. The
 * tests share the ExperimentumData singleton, the preference store and the results file on disk,
 * so later tests rely on what earlier ones leave behind: the time running, two errors counted,
 * task one saved. The last tests call the time and persistence methods directly instead of using
 * buttons.
 */
package br.evveza.cin.experimentum.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import br.evveza.cin.experimentum.ExperimentumActivator;
import br.evveza.cin.experimentum.ExperimentumData;
import br.evveza.cin.experimentum.infra.ExperimentumPersistence;
import br.evveza.cin.experimentum.prefs.ExperimentumPreferences;
import br.evveza.cin.experimentum.util.ExperimentumConstants;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.text.ITextOperationTarget;
import org.eclipse.jface.text.source.projection.ProjectionViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.eclipse.ui.ide.IDE;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * Runs in the workbench that Tycho starts: the toolbar buttons are pressed as a user presses them
 * and the dialogs they open are answered from here. The tests build on each other, so they run in
 * name order; user.home is a folder of this build's own.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExperimentumWorkbenchTest {

	private static final String TIME = "Start or pause the time";
	private static final String SUBMIT = "Submit the task";
	/**
	 * The file the submit action saves to once the preference page holds "results.properties";
	 * tests c to f read or check it.
	 */
	private static final File RESULTS = new File(ExperimentumConstants.RESULTS_PATH, "results.properties");

	/**
	 * Display.getCurrent is non-null only on the UI thread, which these tests run on.
	 */
	private final Display display = Display.getCurrent();
	/**
	 * Available only after the activator has started, because getDefault stays null until then.
	 */
	private final IPreferenceStore store = ExperimentumActivator.getDefault().getPreferenceStore();
	private final ExperimentumData data = ExperimentumData.getInstance();

	@BeforeClass
	public static void freshResults() {
		// Deleted once before any test, so the existence checks in c and d see no file from an
		// earlier run.
		RESULTS.delete();
		new File(ExperimentumConstants.RESULTS_PATH, "rules.properties").delete();
	}

	/**
	 * Returns the first ToolItem in the main window whose tooltip equals the text, and fails the
	 * test when there is none.
	 */
	private ToolItem button(String tooltip) {
		for (Control control : all(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell())) {
			if (control instanceof ToolBar) {
				for (ToolItem item : ((ToolBar) control).getItems()) {
					if (tooltip.equals(item.getToolTipText())) {
						return item;
					}
				}
			}
		}
		throw new AssertionError("no button " + tooltip);
	}

	/**
	 * Pre-order list: the control itself first, then each child's subtree in turn.
	 */
	private static List<Control> all(Control control) {
		List<Control> controls = new ArrayList<Control>(Arrays.asList(control));
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				controls.addAll(all(child));
			}
		}
		return controls;
	}

	/**
	 * Presses the button, answering the dialogs it opens in turn: "OK" or "Cancel" presses that
	 * button, "close" closes the window, "ID:x" types x and presses OK. Gives the texts each showed.
	 */
	private List<String> press(String tooltip, String... replies) {
		List<String> shown = new ArrayList<String>();
		Deque<String> left = new ArrayDeque<String>(Arrays.asList(replies));
		Shell main = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		// Scheduled before the press, because the press blocks while a dialog is open and the
		// timer fires inside that dialog's event loop.
		display.timerExec(300, new Runnable() {
			@Override
			public void run() {
				Shell[] shells = display.getShells();
				// Scans from the last shell backwards and handles only the first visible one that
				// is a JFace Window or the results shell, so each tick answers at most one dialog.
				for (int i = shells.length - 1; i >= 0; i--) {
					if (shells[i] != main && shells[i].isVisible() && (shells[i].getData() instanceof Window
							|| shells[i].getText().equals("Test Case Results"))) {
						String texts = texts(shells[i]);
						// A page still loading uses no reply; the timer tries the same dialog
						// again on its next tick.
						if (texts != null) {
							shown.add(texts);
							reply(shells[i], left.poll());
						}
						break;
					}
				}
				// Rescheduling stops once every reply is used, so a press with no replies checks
				// just once.
				if (!left.isEmpty()) {
					display.timerExec(300, this);
				}
			}
		});
		button(tooltip).notifyListeners(SWT.Selection, new Event());
		// Each reply must have been used by the time the press returns; a dialog that never
		// appeared fails here.
		assertTrue("unanswered: " + left, left.isEmpty());
		return shown;
	}

	/**
	 * The texts the dialog shows, or null while its page is still loading.
	 */
	private static String texts(Shell shell) {
		// Joined with '|', title first, e.g. "title|label|page".
		StringBuilder texts = new StringBuilder(shell.getText());
		for (Control control : all(shell)) {
			if (control instanceof Label) {
				texts.append('|').append(((Label) control).getText());
			} else if (control instanceof Browser) {
				String page = ((Browser) control).getText();
				// An empty Browser text means the page has not loaded yet.
				if (page.isEmpty()) {
					return null;
				}
				texts.append('|').append(page);
			}
		}
		return texts.toString();
	}

	private static void reply(Shell shell, String reply) {
		if (reply.equals("close")) {
			shell.close();
			return;
		}
		// For "ID:S-42" every Text field gets "S-42", and then OK is pressed.
		if (reply.startsWith("ID:")) {
			for (Control control : all(shell)) {
				if (control instanceof Text) {
					((Text) control).setText(reply.substring(3));
				}
			}
		}
		click(shell, reply.startsWith("ID:") ? "OK" : reply);
	}

	private static void click(Shell shell, String label) {
		for (Control control : all(shell)) {
			// Mnemonic ampersands are stripped, so "&OK" matches "OK".
			if (control instanceof Button && ((Button) control).getText().replace("&", "").equals(label)) {
				control.notifyListeners(SWT.Selection, new Event());
				return;
			}
		}
		throw new AssertionError("no button " + label + " in " + shell.getText());
	}

	/**
	 * Sets the text as typing does: the field editor reads it when the key is released.
	 */
	private static void type(Text field, String text) {
		field.setText(text);
		field.notifyListeners(SWT.KeyUp, new Event());
	}

	private void script(String body) throws Exception {
		// A temporary shell script with a shebang, made executable; its path becomes the script
		// the submit action runs.
		File script = File.createTempFile("task", ".sh");
		Files.write(script.toPath(), ("#!/bin/sh\n" + body + "\n").getBytes());
		script.setExecutable(true);
		store.setValue(ExperimentumConstants.SCRIPT_TEST_PATH_LABEL, script.getPath());
	}

	private static Properties results() throws Exception {
		Properties results = new Properties();
		try (FileInputStream in = new FileInputStream(RESULTS)) {
			results.load(in);
		}
		return results;
	}

	@Test
	public void a_preferencePageKeepsBothFieldsAndWantsThemFilled() throws Exception {
		Shell main = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		PreferenceDialog dialog = PreferencesUtil.createPreferenceDialogOn(main,
				"br.evveza.cin.experimentum.prefs.ExperimentumPreferences", null, null);
		dialog.setBlockOnOpen(false);
		dialog.open();
		// The dialog is closed even when an assertion fails, so an open dialog cannot block the
		// later tests.
		try {
		ExperimentumPreferences page = (ExperimentumPreferences) dialog.getSelectedPage();
		// The page is invalid until both fields hold text; filling only the first gives the error
		// message.
		assertFalse(page.isValid());
		List<Text> fields = new ArrayList<Text>();
		for (Control control : all(page.getControl())) {
			if (control instanceof Text) {
				fields.add((Text) control);
			}
		}
		type(fields.get(0), "/bin/true");
		assertFalse(page.isValid());
		assertEquals("Please fill all fields", page.getErrorMessage());
		type(fields.get(1), "results.properties");
		assertTrue(page.isValid());
		click(dialog.getShell(), "Apply and Close");
		} finally {
			dialog.close();
		}
		assertEquals("/bin/true", store.getString(ExperimentumConstants.SCRIPT_TEST_PATH_LABEL));
		assertEquals("results.properties", store.getString(ExperimentumConstants.PROPERTIES_FILE_PATH_LABEL));
		// Checks that the values reached the preference file in the workspace metadata, not just
		// the store in memory.
		File saved = ResourcesPlugin.getWorkspace().getRoot().getLocation()
				.append(".metadata/.plugins/org.eclipse.core.runtime/.settings/br.evveza.cin.experimentum.prefs").toFile();
		assertTrue(new String(Files.readAllBytes(saved.toPath())).contains("results.properties"));
	}

	@Test
	public void b_timeButtonStartsAfterConfirmingAndPauses() throws Exception {
		// Cancel shows exactly one dialog and leaves the time stopped.
		assertEquals(1, press(TIME, "Cancel").size());
		assertFalse(data.isRunning());
		press(TIME, "OK");
		assertTrue(data.isRunning());
		assertSame(TimeAction.pauseIcon, data.getAction().getImageDescriptor());
		// The sleep makes the measured total at least 100 ms.
		Thread.sleep(100);
		// Pausing asks nothing, so no reply is given.
		press(TIME);
		assertFalse(data.isRunning());
		assertSame(TimeAction.playIcon, data.getAction().getImageDescriptor());
		assertTrue(data.getTotalTime() >= 100);
	}

	@Test
	public void c_submitWhileThePauseOnlyTells() throws Exception {
		// A submit while the time is paused only shows a message: no error is counted and no file
		// is written.
		List<String> shown = press(SUBMIT, "OK");
		assertTrue(shown.get(0).contains("Não é possível terminar a tarefa se o tempo estiver pausado"));
		assertEquals(0, data.getNumberOfErrors());
		assertFalse(RESULTS.exists());
	}

	@Test
	public void d_failingScriptsCountErrorsAndShowRed() throws Exception {
		// Restarts the time; output containing FAILED counts one error and shows a red page.
		press(TIME, "OK");
		script("echo FAILED");
		String red = press(SUBMIT, "close").get(0);
		assertTrue(red, red.contains("#F00"));
		assertEquals(1, data.getNumberOfErrors());
		// A non-zero exit with stderr output shows the red page and then a second dialog with the
		// stderr text; the count rises to 2 and the time keeps running.
		script("echo broken >&2; exit 3");
		List<String> shown = press(SUBMIT, "close", "OK");
		assertTrue(shown.get(0).contains("#F00"));
		assertTrue(shown.get(1).contains("broken"));
		assertEquals(2, data.getNumberOfErrors());
		assertTrue(data.isRunning());
		assertFalse(RESULTS.exists());
	}

	@Test
	public void e_passingScriptStopsTheTimeAndSavesTaskOne() throws Exception {
		// Enough stderr to fill its pipe before stdout ends, and a second line saying SUCCESS.
		script("printf '%70000s\\n' '' >&2; echo running; echo ALL TESTS SUCCESS; echo SUCCESS");
		// Passing gives a green page, stops the time and saves task one with the two errors from
		// the earlier test, no subject name and no TotalTime2.
		assertTrue(press(SUBMIT, "close").get(0).contains("#0F0"));
		assertFalse(data.isRunning());
		assertSame(TimeAction.playIcon, data.getAction().getImageDescriptor());
		Properties results = results();
		assertTrue(Long.parseLong(results.getProperty("TotalTime")) > 0);
		assertEquals("2", results.getProperty("NumberOfErrors"));
		assertNull(results.getProperty("SubjectName"));
		assertFalse(results.containsKey("TotalTime2"));
	}

	@Test
	public void f_taskTwoAsksTheIdSavesAndEnds() throws Exception {
		// Task one's time is kept to check that task two leaves it unchanged.
		String totalTime = results().getProperty("TotalTime");
		press(TIME, "OK");
		// Three dialogs in turn: the confirmation, the ID entry and the closing message.
		List<String> shown = press(SUBMIT, "OK", "ID:S-42", "OK");
		assertTrue(shown.get(0).contains("finalizar a segunda tarefa"));
		assertTrue(shown.get(2).contains("MUITO OBRIGADO"));
		Properties results = results();
		assertEquals(totalTime, results.getProperty("TotalTime"));
		assertTrue(Long.parseLong(results.getProperty("TotalTime2")) > 0);
		assertEquals("S-42", results.getProperty("SubjectName"));
		assertEquals("2", results.getProperty("NumberOfErrors"));
		// After task two both toolbar buttons are disabled.
		assertFalse(button(SUBMIT).getEnabled());
		assertFalse(button(TIME).getEnabled());
	}

	@Test
	public void g_foldingSwitchedInAnEditorIsPrinted() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("folding");
		project.create(null);
		project.open(null);
		IFile file = project.getFile("notes.txt");
		file.create(new ByteArrayInputStream("one\ntwo\n".getBytes()), true, null);
		// readAndDispatch returns false once the queue is empty, which ends the loop.
		while (display.readAndDispatch()) {
			// lets the startup hook register its part listener
		}
		IEditorPart editor = IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file,
				"org.eclipse.ui.genericeditor.GenericEditor");
		ProjectionViewer viewer = (ProjectionViewer) editor.getAdapter(ITextOperationTarget.class);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// System.out is swapped to capture what the listener prints and restored in finally; two
		// toggles print "disabled" and then "enabled".
		System.setOut(new PrintStream(printed, true));
		try {
			viewer.doOperation(ProjectionViewer.TOGGLE);
			viewer.doOperation(ProjectionViewer.TOGGLE);
		} finally {
			System.setOut(out);
		}
		assertEquals("disabled\nenabled\n", printed.toString());
	}

	@Test
	public void h_timeAddsUpOverPauses() throws Exception {
		// Two 60 ms runs with a pause between them must add up to at least 120 ms.
		data.reset();
		data.startTime();
		Thread.sleep(60);
		data.stopTime();
		data.startTime();
		Thread.sleep(60);
		data.stopTime();
		assertTrue(data.getTotalTime() >= 120);
	}

	@Test
	public void i_secondWriteKeepsTotalTimeAndLeavesOutNulls() throws Exception {
		// Uses another file name so task one's saved results stay as they are.
		store.setValue(ExperimentumConstants.PROPERTIES_FILE_PATH_LABEL, "rules.properties");
		File file = new File(ExperimentumConstants.RESULTS_PATH, "rules.properties");
		data.reset();
		data.setSubjectName(null);
		data.setNumberOfErrors(4);
		new ExperimentumPersistence(data).saveAllData();
		Properties first = new Properties();
		try (FileInputStream in = new FileInputStream(file)) {
			first.load(in);
		}
		// After reset the first save writes TotalTime as 0 and leaves out the null SubjectName.
		assertEquals("0", first.getProperty("TotalTime"));
		assertFalse(first.containsKey("SubjectName"));
		data.startTime();
		Thread.sleep(20);
		data.stopTime();
		new ExperimentumPersistence(data).saveAllData();
		Properties second = new Properties();
		try (FileInputStream in = new FileInputStream(file)) {
			second.load(in);
		}
		// The second save keeps TotalTime and writes the new time as TotalTime2, at least 20 ms.
		assertEquals("0", second.getProperty("TotalTime"));
		assertTrue(Long.parseLong(second.getProperty("TotalTime2")) >= 20);
	}

}
