/*
 * Exercises the memo applet end to end through AWT events against an in-memory HTTP host started
 * on a free port. Each test seeds records straight into host.records, opens the memo window by
 * clicking the applet's first component, then presses buttons by their current label and checks
 * the subject field, the range label and what the host stored. Actions that raise a modal alert go
 * through answerAlert, which runs them on a second thread, finds the alert window, clicks the
 * chosen button and returns the alert's message. start must run before any test body, and stop
 * shuts down the applet and then the host.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.TextArea;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Drives the applet as javaws and a person would: its Open Memo Pad button, then the memo window's
 * buttons and fields, against the host stand-in on a free port.
 */
class MemoPadTest {

	MemoHost host;
	FMMemoPad applet;

	@BeforeEach
	void start() throws Exception {
		// Port 0 lets the server take any free port, and getPort reports the one it took, so the
		// tests need no fixed port.
		host = new MemoHost(0);
		// FMProProxy keeps only the host and port of this URL and posts each request to /FMPro on
		// that host, so the file name here is never fetched.
		URL documentBase = new URL("http://localhost:" + host.getPort() + "/memopad.jnlp");
		applet = new FMMemoPad();
		applet.setStub(new AppletStub() {
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return documentBase; }
			public URL getCodeBase() { return documentBase; }
			public String getParameter(String name) { return null; }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int width, int height) {}
		});
		// open() needs init to have added the Open Memo Pad button as component 0.
		applet.init();
	}

	@AfterEach
	void stop() {
		applet.stop();
		host.stop();
	}

	/**
	 * Takes subject and priority pairs; an odd count throws on the missing priority. Ids come from
	 * host.nextID, so seeding two records gives "1" and "2" and the next record the applet makes
	 * gets "3".
	 */
	void seed(String... subjectsAndPriorities) {
		for (int i = 0; i < subjectsAndPriorities.length; i += 2) {
			Map<String, String> record = new HashMap<>();
			record.put("Subject", subjectsAndPriorities[i]);
			record.put("Priority", subjectsAndPriorities[i + 1]);
			host.records.put("" + host.nextID++, record);
		}
	}

	void open() {
		click((Button)applet.getComponent(0));
	}

	/**
	 * Sort and Find change their labels (Unsort, Find Now), so a button is found by its label at
	 * the moment of the press.
	 */
	void press(String label) {
		for (Button button : applet.DB.UI.buttons) {
			if (button.getLabel().equals(label)) {
				click(button);
				return;
			}
		}
		throw new AssertionError("No button " + label);
	}

	static void click(Button button) {
		// dispatchEvent delivers the event on the calling thread, so the click returns only after
		// the listeners have run.
		button.dispatchEvent(new ActionEvent(button, ActionEvent.ACTION_PERFORMED, button.getLabel()));
	}

	/**
	 * Runs the action, which must raise a modal alert, answers it with the button labelled answer,
	 * and returns the alert's message.
	 */
	static String answerAlert(Runnable action, String answer) throws Exception {
		// The action runs on its own thread because a modal alert would block the caller until the
		// alert is closed.
		Thread thread = new Thread(action);
		thread.start();
		// Polls every 50 ms, 200 times, so it gives up after about ten seconds.
		for (int wait = 0; wait < 200; wait++) {
			for (Window window : Window.getWindows()) {
				if (window instanceof createAlert && window.isShowing()) {
					createAlert alert = (createAlert)window;
					// Lets displayAlert settle into its modal wait before the button closes it.
					Thread.sleep(300);
					// Any answer that is not b1's label clicks b2.
					click(alert.b1.getLabel().equals(answer) ? alert.b1 : alert.b2);
					thread.join(10000);
					// Checks that the action finished once the alert closed.
					assertFalse(thread.isAlive());
					return ((TextArea)alert.p1.getComponent(0)).getText();
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No alert was shown");
	}

	String subject() {
		return applet.DB.UI.fields[CreateUI.SUBJECT].getText();
	}

	String counter() {
		return applet.DB.UI.labels[CreateUI.lRANGE].getText();
	}

	/**
	 * host.records is a LinkedHashMap, so the subjects come out in order of making, each followed
	 * by ';'.
	 */
	String storedSubjects() {
		StringBuilder subjects = new StringBuilder();
		for (Map<String, String> record : host.records.values()) {
			subjects.append(record.get("Subject")).append(';');
		}
		return subjects.toString();
	}

	@Test
	void openShowsFirstRecordAndClosingSavesAndHides() {
		seed("Buy milk", "Low", "Call Bob", "High", "Pay rent", "Medium");
		open();
		CreateUI ui = applet.DB.UI;
		assertTrue(ui.f.isVisible());
		assertEquals("Buy milk", subject());
		assertEquals("1 of 3", counter());

		ui.fields[CreateUI.SUBJECT].setText("Buy oat milk");
		// Closing the window both saves the edited subject to the host and hides the window.
		ui.f.dispatchEvent(new WindowEvent(ui.f, WindowEvent.WINDOW_CLOSING));
		assertFalse(ui.f.isVisible());
		assertEquals("Buy oat milk;Call Bob;Pay rent;", storedSubjects());

		open();
		// Reopening reuses the existing UI instead of building a new one.
		assertSame(ui, applet.DB.UI);
		assertTrue(ui.f.isVisible());
		assertEquals("Buy oat milk", subject());
	}

	@Test
	void emptyDatabaseShowsNoRecordsAlert() throws Exception {
		// With no records the host answers find all with error 401, which shows the no-records
		// alert.
		assertEquals(FMMemoPad.ALERTNORECORDS[1], answerAlert(this::open, "OK"));
		assertEquals("0 of 0", counter());
	}

	@Test
	void browseStepsThroughRecordsAndStopsAtEitherEnd() {
		seed("A", "Low", "B", "Low", "C", "Low");
		open();
		press(">>");
		assertEquals("B", subject());
		assertEquals("2 of 3", counter());
		// Three presses of >> from record 1 end on record 3, so the extra press leaves it
		// unchanged.
		press(">>");
		press(">>");
		assertEquals("C", subject());
		assertEquals("3 of 3", counter());
		press("<<");
		press("<<");
		press("<<");
		assertEquals("A", subject());
		assertEquals("1 of 3", counter());
	}

	@Test
	void newRecordIsStoredWhenMovingOn() {
		seed("A", "Low", "B", "Low");
		open();
		press("New");
		CreateUI ui = applet.DB.UI;
		assertEquals("", subject());
		assertEquals("Any", ui.checkboxGroups[CreateUI.PRIORITY].getSelectedCheckbox().getLabel());
		// The range label reads "----" while the new record has not been stored.
		assertEquals("----", counter());

		ui.fields[CreateUI.SUBJECT].setText("Call Bob");
		ui.checkboxGroups[CreateUI.PRIORITY].setSelectedCheckbox(ui.whichCheckbox("High"));
		press(">>");
		assertEquals("A;B;Call Bob;", storedSubjects());
		// Two seeded records leave nextID at 3, so the new record is stored under "3".
		assertEquals("High", host.records.get("3").get("Priority"));
		assertEquals("2 of 3", counter());
	}

	@Test
	void editIsStoredWhenMovingOnAndNotesComeBackWhole() throws Exception {
		seed("A", "Low", "B", "Low");
		open();
		// The newline, the non-ASCII characters, the quote, '&' and '=' test the form encoding and
		// the Properties round trip.
		String notes = "Two litres\nand eggs, 5 € – \"fresh\" & cheap=yes";
		applet.DB.UI.fields[CreateUI.SUBJECT].setText("A edited");
		applet.DB.UI.fieldArea[CreateUI.TASK].setText(notes);
		applet.DB.UI.checkboxes[CreateUI.COMPLETED].setState(true);
		press(">>");
		assertEquals("B", subject());
		press("<<");
		assertEquals("A edited", subject());
		assertEquals(notes, applet.DB.UI.fieldArea[CreateUI.TASK].getText());
		assertTrue(applet.DB.UI.checkboxes[CreateUI.COMPLETED].getState());
		assertEquals("A edited;B;", storedSubjects());

		// Another user deletes the record, so the host refuses the edit: it stays on screen.
		host.records.remove("1");
		applet.DB.UI.fields[CreateUI.SUBJECT].setText("A again");
		assertEquals(FMMemoPad.ALERTNOTSAVED[1], answerAlert(() -> press(">>"), "Keep"));
		assertEquals("A again", subject());
		assertEquals("1 of 2", counter());
		// Discard moves on, and the counter now reads 1 of 1 because the host no longer has record
		// 1.
		answerAlert(() -> press("<<"), "Discard");
		assertEquals("B", subject());
		assertEquals("1 of 1", counter());
	}

	@Test
	void deleteAsksAndRemovesOnlyWhenConfirmed() throws Exception {
		seed("A", "Low", "B", "Low", "C", "Low");
		open();
		press(">>");
		// Cancel leaves all three records stored and B on screen.
		assertEquals(FMMemoPad.ALERTDELETERECORD[1], answerAlert(() -> press("Delete"), "Cancel"));
		assertEquals("A;B;C;", storedSubjects());
		assertEquals("B", subject());

		answerAlert(() -> press("Delete"), "Delete");
		assertEquals("A;C;", storedSubjects());
		assertEquals("A", subject());
		assertEquals("1 of 2", counter());
	}

	@Test
	void sortOrdersByPriorityAndUnsortRestoresOrderOfMaking() {
		seed("A", "Low", "B", "High", "C", "Medium");
		open();
		// The host ranks priorities by their place in the list High, Medium, Low, so B (High), C
		// (Medium) and A (Low) come in that order.
		press("Sort");
		assertEquals("Unsort", applet.DB.UI.buttons[CreateUI.SORT].getLabel());
		assertEquals("B", subject());
		press(">>");
		assertEquals("C", subject());
		press(">>");
		assertEquals("A", subject());
		// Unsort goes back to the order of making, A, B, C.
		press("Unsort");
		assertEquals("Sort", applet.DB.UI.buttons[CreateUI.SORT].getLabel());
		assertEquals("A", subject());
		press(">>");
		assertEquals("B", subject());
	}

	@Test
	void findNowBrowsesOnlyTheFoundSet() throws Exception {
		seed("Buy milk", "Low", "Pay rent", "High", "Call Bob", "High");
		open();
		press("Find");
		CreateUI ui = applet.DB.UI;
		assertEquals("Find Now", ui.buttons[CreateUI.FIND].getLabel());
		assertTrue(ui.checkboxes2[CreateUI.PRIORITY][CreateUI.ANY].isVisible());
		assertEquals("Any", ui.checkboxGroups[CreateUI.PRIORITY].getSelectedCheckbox().getLabel());
		// The host matches a substring ignoring case, so "b" finds Buy milk and Call Bob but not
		// Pay rent.
		ui.fields[CreateUI.SUBJECT].setText("b");
		press("Find Now");
		assertEquals("Buy milk", subject());
		assertEquals("1 of 2", counter());
		press(">>");
		press(">>");
		assertEquals("Call Bob", subject());
		assertEquals("2 of 2", counter());

		press("Find");
		ui.fields[CreateUI.SUBJECT].setText("zzz");
		// No subject contains "zzz", so the host answers 401 and the no-records-found alert
		// appears.
		assertEquals(FMMemoPad.ALERTNORECORDSFOUND[1], answerAlert(() -> press("Find Now"), "OK"));
		press("Find All");
		assertEquals("1 of 3", counter());
	}

	@Test
	void findAllBrowsesEveryRecordAgain() {
		seed("Buy milk", "Low", "Pay rent", "High", "Call Bob", "High");
		open();
		press("Find");
		// Only Pay rent and Call Bob have priority High, so the found set holds 2 records.
		applet.DB.UI.checkboxGroups[CreateUI.PRIORITY].setSelectedCheckbox(applet.DB.UI.whichCheckbox("High"));
		press("Find Now");
		assertEquals("Pay rent", subject());
		assertEquals("1 of 2", counter());
		press("Find All");
		assertEquals("Buy milk", subject());
		assertEquals("1 of 3", counter());
		press(">>");
		assertEquals("Pay rent", subject());
	}
}
