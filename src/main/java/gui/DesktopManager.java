package gui;

import javax.swing.DefaultDesktopManager;

/**
 * The desktop manager of the application's desktop pane.
 */
public class DesktopManager extends DefaultDesktopManager {
}
