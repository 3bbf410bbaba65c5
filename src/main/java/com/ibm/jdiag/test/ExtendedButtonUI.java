/*
 * A Swing button look-and-feel delegate that marks keyboard focus. When focus arrives, a button
 * that has a border gets a red one-pixel line padded so its insets stay about the same, and a
 * borderless button gets a brighter, opaque background. When focus leaves, the saved border, or
 * the saved colour and opacity, is put back. The saved state lives in fields of the UI instance,
 * which the nested listener reaches through its ui reference, so each focus loss relies on the
 * gain before it having filled those fields. installUI adds the listener and uninstallUI removes
 * it.
 */
package com.ibm.jdiag.test;

import java.awt.Color;
import java.awt.Insets;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Extended property for JButton
 * Draw a red border around button if there is a keyboard focus.
 * Handled focus by creating {@link JDiagButtonChange} listener.
 */
public class ExtendedButtonUI extends BasicButtonUI {
	/**
	 * Listener for JButton.
	 */
	static class JDiagButtonChange extends FocusAdapter {
	    public void focusGained(FocusEvent e) {
	        JButton button = (JButton)e.getComponent();
	        if(button.getBorder() != null) {
	            focusBorder(button);
	        }else{
	            focusColor(button);
	        }
	    }

	    public void focusLost(FocusEvent e) {
	        JButton button = (JButton)e.getComponent();
	        if(button.getBorder() != null) {
	            unfocusBorder(button);
	        }else{
	            unfocusColor(button);
	        }
	    }

	    /**
	     * For a compound border, the outside border's insets become padding around the focus line,
	     * and the inside border is swapped for empty space of the same insets. The layout keeps
	     * its size, but the inside border is not drawn while the button has focus.
	     */
	    private void focusBorder(JButton button) {
	        Border newBorder = FOCUS_BORDER;
	        ui.oldBorder = button.getBorder();

	        if(ui.oldBorder instanceof CompoundBorder) {
	            Border insideBorder = ((CompoundBorder)ui.oldBorder).getInsideBorder();
	            Border outsideBorder = ((CompoundBorder)ui.oldBorder).getOutsideBorder();

	            Border insideSpace = new EmptyBorder(insideBorder.getBorderInsets(button));
	            newBorder = padFocusBorder(button, outsideBorder);
	            newBorder = new CompoundBorder(newBorder, insideSpace);
	        }else{
	            newBorder = padFocusBorder(button, ui.oldBorder);
	        }
	        button.setBorder(newBorder);
	    }

	    /**
	     * The line's thickness is taken off each inset. For insets of 3 on every side with t = 1,
	     * you get a 1-pixel red line plus 2 pixels of empty space, so the total stays 3. Insets of
	     * 0 are clamped to 0 padding, so the border grows by 1.
	     */
	    private static Border padFocusBorder(JButton button, Border border) {
	        Insets in = border.getBorderInsets(button);
	        int t = FOCUS_BORDER_THICKNESS;
	        return new CompoundBorder(FOCUS_BORDER, new EmptyBorder(Math.max(0, in.top - t),
	                Math.max(0, in.left - t), Math.max(0, in.bottom - t), Math.max(0, in.right - t)));
	    }

	    /**
	     * A transparent button is made opaque so the brighter background shows. oldOpacity set to
	     * false records that this must be undone on focus loss.
	     */
	    private void focusColor(JButton button) {
	        if(!button.isOpaque()) {
	            button.setOpaque(true);
	            ui.oldOpacity = false;
	        }
	        // focusLost restores the background saved here.
	        ui.oldColor = button.getBackground();
	        button.setBackground(button.getBackground().brighter());
	    }

	    private void unfocusBorder(JButton button) {
	        button.setBorder(ui.oldBorder);
	    }

	    private void unfocusColor(JButton button) {
	        // Restore transparency only if the button was transparent before gaining focus
	        if(!ui.oldOpacity) {
	            button.setOpaque(false);
	            ui.oldOpacity = true;
	        }
	        // oldColor is only set in focusColor, so this relies on the earlier focus gain having
	        // run that path.
	        button.setBackground(ui.oldColor);
	    }

	    JDiagButtonChange(ExtendedButtonUI ui) {
	        super();
	        this.ui = ui;
	    }

	    private ExtendedButtonUI ui;
	}

	/**
	 * @return the component UI.
	 */
	public static ComponentUI createUI(JComponent c) {
		return new ExtendedButtonUI();
	}

	/**
	 * Add focus listener to UI.
	 * It gives the visual feedback defined in the JDiagButtonChange class.
	 */
	public void installUI(JComponent c) {
		((JButton)c).addFocusListener(listener);
		super.installUI(c);
	}

	/**
	 * Remove focus listener from UI.
	 */
	public void uninstallUI(JComponent c) {
		((JButton)c).removeFocusListener(listener);
		super.uninstallUI(c);
	}

	/**
	 * Each UI instance has its own listener, bound to this instance so it can store and restore
	 * state in the fields below.
	 */
	private JDiagButtonChange listener = new JDiagButtonChange(this);
	private Border oldBorder;
	private Color oldColor;
	/**
	 * true means the button's opacity was not changed and there is nothing to undo.
	 */
	private boolean oldOpacity = true;

	// Colors and border definition.
	public static final Color FOCUS_BORDER_COLOR = Color.RED;
	public static final int FOCUS_BORDER_THICKNESS = 1;
	public static final Border FOCUS_BORDER = BorderFactory.createLineBorder(FOCUS_BORDER_COLOR, FOCUS_BORDER_THICKNESS);
}
