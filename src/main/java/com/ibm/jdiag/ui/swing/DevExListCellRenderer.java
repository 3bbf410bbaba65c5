/*
 * Renders list entries that carry device data, each as a label with the element's name and the
 * device's image. The label paints its own background: yellow when selected, otherwise the
 * parent's background, or its own when there is no parent. When both an icon and text are present,
 * the icon's area is left unfilled. getListCellRendererComponent stores the selection and focus
 * flags in fields that paint later reads, so each cell is configured and then painted in turn. A
 * focus rectangle is drawn only when UIManager has a Color under "DevExList.focus".
 */
package com.ibm.jdiag.ui.swing;

import com.ibm.jdiag.device.DeviceInfo;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;

/**
 * Return a component that has been configured to display the specified value.
 */
class DevExListCellRenderer extends JLabel implements ListCellRenderer {
	/**
	 * True if the rendered value is the selected element in the JList
	 */
	protected boolean selected = false;

	/**
	 * True if object is selected with keyboard arrow
	 */
	private boolean hasFocus = false;

	@Override
	public Component getListCellRendererComponent(JList list, Object value,	int index, boolean isSelected, boolean cellHasFocus) {
		selected = isSelected;
		hasFocus = cellHasFocus;
		// The value must be a ListModelElement whose object is a DeviceInfo, or these casts throw.
		// A new ImageIcon is built on every call.
		ListModelElement elt = (ListModelElement)value;
		DeviceInfo data = (DeviceInfo)elt.getObject();
		setText(elt.getName());
		Image image = data.getDeviceUI().getImage();
		setIcon(new ImageIcon(image));
		return this;
	}

	@Override
	public void paint(Graphics g) {
		Icon ic = getIcon();
		Color bg = null;
		if(selected) {
			bg = SELECTED_BACKGROUND_COLOR;
		}else{
			if(getParent() != null) {
				bg = getParent().getBackground();
			}else{
				bg = getBackground();
			}
		}
		g.setColor(bg);
		if(ic != null && getText() != null) {
			// For a 16-pixel-wide icon and a 4-pixel gap, the fill starts at x = 20, leaving the
			// icon area unpainted.
			int shift = ic.getIconWidth() + getIconTextGap();
			g.fillRect(shift, 0, getWidth()-shift, getHeight()-1);
		}else{
			g.fillRect(0, 0, getWidth(), getHeight()-1);
		}

		if(hasFocus) {
			Color focusedBoxColor = null;
			Object focusBoxColor = UIManager.get("DevExList.focus");
			if (focusBoxColor instanceof Color) {
				focusedBoxColor = (Color)focusBoxColor;
			}

			if (focusedBoxColor != null) {
				g.setColor(focusedBoxColor);
				if(ic != null && getText() != null) {
					int shift = ic.getIconWidth() + getIconTextGap();
					g.drawRect(shift-1, 0, getWidth()-1-shift, getHeight()-1);
				}else{
					g.drawRect(0, 0, getWidth(), getHeight()-1);
				}
			}
		}

		// Runs after the background fill so the label's icon and text are drawn over it.
		super.paint(g);
	}

	// Default colors
	public static final Color SELECTED_BACKGROUND_COLOR = Color.YELLOW;
}
