/*
 * Tests the chooser against a frame holding one button, with Metal reinstalled before each test so
 * every test starts from the same look-and-feel. The tests cover the menu layout and installing a
 * look-and-feel from a menu item, by display name, by class name and through the chooser dialog.
 * Calls that open a dialog are paired with a background helper that finds the showing dialog and
 * answers it. The helper's future hands the dialog's option pane back to the test for checks on
 * its message or choices.
 */
package org.dorvarix.ui.dialogs;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.awt.Window;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.nimbus.NimbusLookAndFeel;
import javax.swing.plaf.synth.SynthButtonUI;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

// A dialog that no test answers fails its test instead of blocking the run
@Timeout(value = 20, threadMode = Timeout.ThreadMode.SEPARATE_THREAD)
class LookAndFeelChooserTest {

	/**
	 * Serves both as the Nimbus item's action command and as the class name passed to
	 * changeLookAndFeelClass.
	 */
	private static final String NIMBUS = NimbusLookAndFeel.class.getName();

	private JButton mButton;
	private LookAndFeelChooser mChooser;

	@BeforeEach
	void setUp() throws Exception {
		// Tests assert that Metal is still installed after a failed change, which only holds if
		// each test starts from Metal.
		UIManager.setLookAndFeel(new MetalLookAndFeel());
		mButton = new JButton("Press");
		JFrame frame = new JFrame();
		frame.add(mButton);

		mChooser = new LookAndFeelChooser(frame);
		mChooser.addSubMenu("Java");
		mChooser.addSubMenu("System");
		mChooser.registerLookAndFeelInfo(new UIManager.LookAndFeelInfo("Nimbus", NIMBUS));
		mChooser.registerLookAndFeel(new MetalLookAndFeel(), "Java");
		// The class cannot be loaded, so choosing this entry drives the error path while its name
		// still appears in the dialog.
		mChooser.registerLookAndFeelInfo(new UIManager.LookAndFeelInfo("Broken", "no.such.LookAndFeel"), "System");
		mChooser.registerLookAndFeel(new MetalLookAndFeel(), "Missing");
	}

	@Test
	void menuHoldsTopLevelItemsThenSubmenusInOrderMade() {
		JMenu menu = mChooser.getChooserMenu();

		// "Missing" was never made with addSubMenu, so its entry is left out
		assertEquals(3, menu.getItemCount());
		assertEquals(NIMBUS, menu.getItem(0).getActionCommand());
		JMenu java = (JMenu) menu.getItem(1);
		assertEquals("Java", java.getText());
		assertEquals(MetalLookAndFeel.class.getName(), java.getItem(0).getActionCommand());
		assertEquals("System", menu.getItem(2).getText());
	}

	@Test
	void clickingAMenuItemInstallsItsLookAndFeel() {
		mChooser.getChooserMenu().getItem(0).doClick();

		assertNimbusInstalled();
	}

	@Test
	void changeByNameInstallsOnlyARegisteredName() throws Exception {
		// The helper is started before the call so it is already polling when the dialog appears;
		// null answers with Cancel.
		Future<JOptionPane> dialog = answer(null);
		// Lowercase "nimbus" fails while "Nimbus" below succeeds, so names match only in their
		// exact case.
		mChooser.changeLookAndFeel("nimbus");
		assertEquals("Could not find the specified Look And Feel", dialog.get(10, TimeUnit.SECONDS).getMessage());
		assertInstanceOf(MetalLookAndFeel.class, UIManager.getLookAndFeel());

		mChooser.changeLookAndFeel("Nimbus");
		assertNimbusInstalled();
	}

	@Test
	void changeByClassNameIgnoresNullAndReportsAClassThatFails() throws Exception {
		// No helper is running here, so a dialog from a null class name would stall this test
		// until the timeout.
		mChooser.changeLookAndFeelClass(null);
		assertInstanceOf(MetalLookAndFeel.class, UIManager.getLookAndFeel());

		Future<JOptionPane> dialog = answer(null);
		mChooser.changeLookAndFeelClass("no.such.LookAndFeel");
		// The message ends with the name of the exception's class.
		assertEquals("Problem Changing the Look & Feel!\n\njava.lang.ClassNotFoundException", dialog.get(10, TimeUnit.SECONDS).getMessage());
		assertInstanceOf(MetalLookAndFeel.class, UIManager.getLookAndFeel());

		mChooser.changeLookAndFeelClass(NIMBUS);
		assertNimbusInstalled();
	}

	@Test
	void chooserDialogListsEveryNameAndInstallsTheChosenOne() throws Exception {
		Future<JOptionPane> dialog = answer(null);
		mChooser.openChooserDialog();
		// The names come back in the order they were registered.
		assertArrayEquals(new Object[] { "Nimbus", "Metal", "Broken" }, dialog.get(10, TimeUnit.SECONDS).getSelectionValues());
		assertInstanceOf(MetalLookAndFeel.class, UIManager.getLookAndFeel());

		// The future is not needed, because the Nimbus check below shows whether the answer was
		// taken.
		answer("Nimbus");
		mChooser.openChooserDialog();
		assertNimbusInstalled();
	}

	private void assertNimbusInstalled() {
		assertInstanceOf(NimbusLookAndFeel.class, UIManager.getLookAndFeel());
		// The button's UI shows that the change reached components that already existed, not only
		// the UIManager setting.
		assertInstanceOf(SynthButtonUI.class, mButton.getUI());
	}

	// Answers the next dialog from another thread, as a user would: OK with the input, or Cancel for null
	private static Future<JOptionPane> answer(Object input) {
		return Executors.newSingleThreadExecutor().submit(() -> {
			while (true) {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						// Takes the option pane to be the first child of the dialog's content
						// pane.
						JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
						// The pane is changed on the event thread, and setting its value is what
						// closes the dialog.
						SwingUtilities.invokeAndWait(() -> {
							pane.setInputValue(input);
							pane.setValue(input == null ? JOptionPane.CANCEL_OPTION : JOptionPane.OK_OPTION);
						});
						return pane;
					}
				}
				// Polls every 50 ms until a dialog shows; the class timeout ends a wait that never
				// finds one.
				Thread.sleep(50);
			}
		});
	}
}
