package com.bluevizia.util;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Helpers for the program's frames and dialogs.
 */
public class FrameDialog {

    /**
     * Gives the buttons of a button row one common size: the largest preferred size among them.
     * Call it once the buttons are in the row.
     */
    public static void dress(JPanel row) {
        Component[] c = row.getComponents();
        Dimension size = new Dimension(0, 0);
        for (int i = 0; i < c.length; i++) {
            if (c[i] instanceof JButton) {
                Dimension d = c[i].getPreferredSize();
                size.width = Math.max(size.width, d.width);
                size.height = Math.max(size.height, d.height);
            }
        }
        for (int i = 0; i < c.length; i++) {
            if (c[i] instanceof JButton)
                ((JButton)c[i]).setPreferredSize(new Dimension(size));
        }
    }
}
