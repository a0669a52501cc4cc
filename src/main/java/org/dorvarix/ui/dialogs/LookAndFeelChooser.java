/*
 * Lets a Swing application switch its look and feel through either a modal input dialog or a
 * generated menu. Callers register name and class pairs, grouped under submenu keys in an
 * insertion-ordered map whose root key is created first. A submenu must be added before anything
 * is registered under it. The dialog finds a class by its display name, while each menu item
 * carries its class name directly. Both paths end in updateLookAndFeel, which installs the class
 * and refreshes the root component's tree.
 */
package org.dorvarix.ui.dialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class LookAndFeelChooser {

	/**
	 * Key of the list whose entries sit directly on the top menu rather than in a submenu.
	 */
	public static final String MENU_ROOT = "ROOT";

	public LookAndFeelChooser(Component root) {
		mRootComponent = root;

		// Insertion order is kept, so root entries lead both the dialog list and the menu, and
		// submenus follow in the order they were added.
		mLookAndFeels  = new LinkedHashMap<String, List<UIManager.LookAndFeelInfo>>();
		mLookAndFeels.put(MENU_ROOT, new LinkedList<UIManager.LookAndFeelInfo>());
	}

	public void openChooserDialog() {
		// Every registered name, in menu order
		List<String> names = new LinkedList<String>();
		for (List<UIManager.LookAndFeelInfo> plafList : mLookAndFeels.values()) {
			for (UIManager.LookAndFeelInfo info : plafList) {
				names.add(info.getName());
			}
		}

		// Returns null on cancel, otherwise one of the offered names.
		Object name = JOptionPane.showInputDialog(mRootComponent, "Choose a Look & Feel", "Change Look & Feel",
												  JOptionPane.QUESTION_MESSAGE, null, names.toArray(), null);
		if (name != null) {
			changeLookAndFeel((String) name);
		}
	}

	public JMenu getChooserMenu() {
		JMenu rootMenu = new JMenu("Change Look & Feel");

		// The menu is a snapshot; entries registered afterwards appear only in a newly built menu.
		for (String key : mLookAndFeels.keySet()) {
			List<UIManager.LookAndFeelInfo> items = mLookAndFeels.get(key);

			JMenu menu;
			if (key.compareTo(MENU_ROOT) == 0) {
				menu = rootMenu;
			} else {
				menu = new JMenu(key);
				rootMenu.add(menu);
			}

			for (UIManager.LookAndFeelInfo info : items) {
				JMenuItem item = new JMenuItem(info.getName());
				// The class name travels as the action command, so the listener needs no name
				// lookup.
				item.setActionCommand(info.getClassName());
				item.addActionListener(changeLookAndFeelActionListener);
				menu.add(item);
			}
		}

		return rootMenu;
	}

	public void registerLookAndFeel(LookAndFeel plaf) {
		registerLookAndFeel(plaf, MENU_ROOT);
	}

	public void registerLookAndFeel(LookAndFeel plaf, String submenu) {
		// An unknown submenu key drops the registration silently.
		if (mLookAndFeels.containsKey(submenu)) {
			// Only the runtime class is recorded, so switching later creates a fresh instance of
			// that class instead of reusing plaf.
			UIManager.LookAndFeelInfo info = new UIManager.LookAndFeelInfo(plaf.getName(), plaf.getClass().getName());
			mLookAndFeels.get(submenu).add(info);
		}
	}

	public void registerLookAndFeelInfo(UIManager.LookAndFeelInfo info) {
		registerLookAndFeelInfo(info, MENU_ROOT);
	}

	public void registerLookAndFeelInfo(UIManager.LookAndFeelInfo info, String submenu) {
		if (mLookAndFeels.containsKey(submenu)) {
			mLookAndFeels.get(submenu).add(info);
		}
	}

	public void addSubMenu(String name) {
		// Reusing an existing name replaces its list, discarding its entries while keeping its
		// menu position.
		mLookAndFeels.put(name, new LinkedList<UIManager.LookAndFeelInfo>());
	}

	public void changeLookAndFeel(String name) {
		String className = getClassForName(name);
		if (className == null) {
			JOptionPane.showMessageDialog(mRootComponent, "Could not find the specified Look And Feel", "Error",
										  JOptionPane.ERROR_MESSAGE);
			return;
		}

		updateLookAndFeel(className);
	}

	// Update the look and feel directly from a class name
	public void changeLookAndFeelClass(String className) {
		if (className != null) {
			updateLookAndFeel(className);
		}
	}

	/**
	 * Returns the first match by exact, case-sensitive name across all submenus, or null;
	 * duplicate names resolve to the first in menu order.
	 */
	private String getClassForName(String name) {
		// Find the look and feel for the given name
		for (List<UIManager.LookAndFeelInfo> plafList : mLookAndFeels.values()) {
			for (UIManager.LookAndFeelInfo info : plafList) {
				if (info.getName().compareTo(name) == 0) {
					return info.getClassName();
				}
			}
		}

		return null;
	}

	private void updateLookAndFeel(String className) {
		try {
			UIManager.setLookAndFeel(className);
		} catch (Exception e) {
			JOptionPane
					.showMessageDialog(mRootComponent, "Problem Changing the Look & Feel!\n\n" + e.getClass().getName(),
									   "Error", JOptionPane.ERROR_MESSAGE);
		}

		// The refresh runs even after a failed switch, repainting with whatever look and feel is
		// still installed.
		if (mRootComponent != null) {
			SwingUtilities.updateComponentTreeUI(mRootComponent);
		}
	}

	// Action listener for handling changing the look and feel
	ActionListener changeLookAndFeelActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
			Object o = ae.getSource();
			if (o instanceof JMenuItem) {

				JMenuItem item = (JMenuItem) o;
				String className = ae.getActionCommand();

				System.out.println("Name: " + item.getText() + "\t\tClass: " + className);

				if (className == null) {
					JOptionPane.showMessageDialog(mRootComponent, "Could not find the specified Look And Feel",
												  "Error", JOptionPane.ERROR_MESSAGE);
					return;
				}

				updateLookAndFeel(className);
			}
		}
	};

	/**
	 * Maps each submenu key to its entries in registration order.
	 */
	private HashMap<String, List<UIManager.LookAndFeelInfo>> mLookAndFeels;
	private Component mRootComponent;
}
