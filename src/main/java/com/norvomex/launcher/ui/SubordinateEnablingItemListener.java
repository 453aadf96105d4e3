package com.norvomex.launcher.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * Enables a component while a button is selected, or while it is not when inverted.
 */
public class SubordinateEnablingItemListener implements ItemListener {
    private boolean inverted;
    private AbstractButton button;
    private JComponent subordinate;

    public SubordinateEnablingItemListener(boolean inverted, AbstractButton button, JComponent subordinate) {
        this.inverted = inverted;
        this.button = button;
        this.subordinate = subordinate;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        subordinate.setEnabled(button.isSelected() != inverted);
    }
}
