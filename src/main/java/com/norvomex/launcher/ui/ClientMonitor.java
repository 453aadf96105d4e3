/*
 * Shows the output of two processes in one window, as two read-only black text panes side by side,
 * each in a titled scroll pane. The getters hand out listeners for reading threads to call. Each
 * line a listener gets is queued to the Swing event thread and appended at the end of its pane, in
 * white for output and pink for errors. setClientsPresent chooses which panes are shown.
 */
package com.norvomex.launcher.ui;

import com.norvomex.launcher.launch.IMonitorThreadUpdateListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Shows the output of the Amber (1) and Blue (2) clients, errors in another colour.
 */
public class ClientMonitor extends JFrame {
    private static final Color OUT_COLOR = Color.WHITE;
    private static final Color ERR_COLOR = Color.PINK;

    private JPanel pnlClients;
    private JTextPane txtClient1;
    private JTextPane txtClient2;
    private JScrollPane scrClient1;
    private JScrollPane scrClient2;

    public ClientMonitor(WindowAdapter onClose) {
        super("Client Monitor");
        txtClient1 = createOutputPane();
        txtClient2 = createOutputPane();
        scrClient1 = new JScrollPane(txtClient1);
        scrClient1.setBorder(BorderFactory.createTitledBorder("Amber Squad"));
        scrClient2 = new JScrollPane(txtClient2);
        scrClient2.setBorder(BorderFactory.createTitledBorder("Blue Squad"));
        // A GridLayout with one row and zero columns puts every child in one row at equal widths,
        // so one pane alone fills the width and two panes share it.
        pnlClients = new JPanel(new GridLayout(1, 0));
        pnlClients.setPreferredSize(new Dimension(900, 500));
        setContentPane(pnlClients);
        // Both panes are added before pack, so the window is sized with both in place; later calls
        // may drop one.
        setClientsPresent(true, true);
        pack();
        setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        addWindowListener(onClose);
    }

    private JTextPane createOutputPane() {
        JTextPane pane = new JTextPane();
        pane.setEditable(false);
        pane.setBackground(Color.BLACK);
        return pane;
    }

    /**
     * Each call returns a new listener. The output and error listeners of one client write to the
     * same pane, so their lines interleave in the order their tasks reach the event thread.
     */
    public IMonitorThreadUpdateListener getClient1OutListener() {
        return createLineListener(txtClient1, OUT_COLOR);
    }

    public IMonitorThreadUpdateListener getClient1ErrListener() {
        return createLineListener(txtClient1, ERR_COLOR);
    }

    public IMonitorThreadUpdateListener getClient2OutListener() {
        return createLineListener(txtClient2, OUT_COLOR);
    }

    public IMonitorThreadUpdateListener getClient2ErrListener() {
        return createLineListener(txtClient2, ERR_COLOR);
    }

    public void setClientsPresent(boolean client1Present, boolean client2Present) {
        // Removing every child first keeps the panes in amber-then-blue order and stops a pane
        // from being added twice. revalidate then lays the panel out again with its new children.
        pnlClients.removeAll();
        if (client1Present) {
            pnlClients.add(scrClient1);
        }
        if (client2Present) {
            pnlClients.add(scrClient2);
        }
        pnlClients.revalidate();
    }

    public void addClient1Text(String text, Color color) {
        addText(txtClient1, text, color);
    }

    private IMonitorThreadUpdateListener createLineListener(final JTextPane pane, final Color color) {
        return new IMonitorThreadUpdateListener() {
            @Override
            public void onUpdate(String line) {
                // The line break is added here because lines arrive without it.
                addText(pane, line + "\n", color);
            }
        };
    }

    private void addText(final JTextPane pane, final String text, final Color color) {
        // Listeners run on reading threads, and Swing documents are changed on the event thread,
        // so the insert is queued there; queued tasks run in the order they were queued.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                SimpleAttributeSet style = new SimpleAttributeSet();
                StyleConstants.setForeground(style, color);
                Document document = pane.getStyledDocument();
                try {
                    document.insertString(document.getLength(), text, style);
                } catch (BadLocationException e) {
                    // The end of the document is always a valid location
                }
            }
        });
    }
}
