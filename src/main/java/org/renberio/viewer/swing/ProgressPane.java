/*
 * Builds a panel with a centred label for the job description, a progress bar from 0 to 100
 * beneath it and a Cancel button at the bottom. The button sets the flag that isCanceled reports
 * and then disables itself, so it fires only once. Nothing in the class clears the flag again.
 */
package org.renberio.viewer.swing;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;

public class ProgressPane extends JPanel {

    private static final String NO_PROGRESS = "<no progress information>";
    private JTextArea textArea;
    private JLabel textLabel;
    private JButton cancelButton;
    private JProgressBar progressBar;
    private boolean isCanceled = false;

    public ProgressPane() {
        textArea = new JTextArea();
        textArea.setMargin(new Insets(5,5,5,5));
        textArea.setEditable(false);
        textLabel = new JLabel("", SwingConstants.CENTER);
        textLabel.setPreferredSize(new Dimension(250,50));
        cancelButton = new JButton("Cancel");
        cancelButton.setActionCommand("cancel");
        cancelButton.addActionListener(new ButtonListener());
        progressBar = new JProgressBar(0, 100);
        progressBar.setStringPainted(true);
        progressBar.setString(NO_PROGRESS);
        setLayout(new BorderLayout());
        JPanel progressPanel = new JPanel(new BorderLayout());
        progressPanel.add(textLabel, "Center");
        progressPanel.add(progressBar, "South");
        add(progressPanel, "Center");
        add(cancelButton, "South");
    }
    
    public void setDescription(String description){
        textLabel.setText(description);
    }
    
    /**
     * Zero shows the placeholder text instead of a percentage. Any other value clears the string,
     * so the bar paints its own percentage text for that value: 40 shows 40%.
     */
    public void setProgress(int progress) {
        if (progress == 0) {
            progressBar.setString(NO_PROGRESS);
            progressBar.setStringPainted(true);
        } else {
            progressBar.setString(null);
            progressBar.setValue(progress);
        }
    }
    
    public boolean isCanceled() {
        return isCanceled;
    }
    
    public void setCancelEnabled(boolean enabled) {
        cancelButton.setEnabled(enabled);
    }
    
    class ButtonListener implements ActionListener {
        
        public void actionPerformed(ActionEvent evt) {
            isCanceled = true;
            cancelButton.setEnabled(false);
        }
        
    }
    
}
