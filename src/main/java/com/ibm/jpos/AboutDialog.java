package com.ibm.jpos;

import com.ibm.jutil.ResourceConst;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * JavaPOS Services Project - About dialog: shows the text it is given, with an OK button. Closing
 * it disposes it, and its owner too when the owner was never shown (a frame made only to own the
 * dialog), so a program that only shows this dialog then ends.
 */
public class AboutDialog extends JDialog
{
    public AboutDialog(JFrame owner, String text)
    {
        super(owner, ResourceConst.WORD_ABOUT, true);
        JButton okButton = new JButton(ResourceConst.WORD_OK);
        okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                close();
            }
        });
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                close();
            }
        });
        JPanel panel = new JPanel(new BorderLayout(10, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(15, 15, 10, 15));
        panel.add(new JLabel(text), BorderLayout.CENTER);
        JPanel buttonPanel = new JPanel();
        buttonPanel.add(okButton);
        panel.add(buttonPanel, BorderLayout.SOUTH);
        setContentPane(panel);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        pack();
        setLocationRelativeTo(owner);
    }

    private void close()
    {
        dispose();
        if (!getOwner().isShowing())
        {
            getOwner().dispose();
        }
    }
}
