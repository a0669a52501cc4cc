/*
 * Builds a frame on the Swing event thread whose chooser holds Metal at the top level and every
 * installed look-and-feel in an "Installed" submenu. The same chooser is reached through a menu on
 * the menu bar and through a button that opens its dialog.
 */
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.dorvarix.ui.dialogs.LookAndFeelChooser;

/** A window whose menu and button change its look-and-feel. */
public class LookAndFeelChooserExample {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame("Look & Feel Chooser Example");
			LookAndFeelChooser chooser = new LookAndFeelChooser(frame);
			chooser.registerLookAndFeel(new MetalLookAndFeel());
			// The submenu is made before any entry names it, since entries filed under a submenu
			// that was never added are left out of the menu.
			chooser.addSubMenu("Installed");
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				chooser.registerLookAndFeelInfo(info, "Installed");
			}

			JMenuBar menuBar = new JMenuBar();
			menuBar.add(chooser.getChooserMenu());
			frame.setJMenuBar(menuBar);
			JButton button = new JButton("Choose a Look & Feel...");
			button.addActionListener(e -> chooser.openChooserDialog());
			frame.add(button);

			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setSize(400, 200);
			frame.setVisible(true);
		});
	}
}
