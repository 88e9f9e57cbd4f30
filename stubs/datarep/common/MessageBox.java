/*
 * Stand-in for MessageBox of the datarep.common UI library, which no registry serves:
 * a modal message dialog.
 */
package datarep.common;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.StringTokenizer;

/**
 * The constructor shows the dialog and returns when a button closed it. buttons[1..] are the
 * button labels; the label of the button pressed is put into buttons[0].
 */
public class MessageBox extends Dialog implements ActionListener
{
	String[] buttons;

	public MessageBox(Frame parent, String title, String message, String[] buttons)
	{
		super(parent, title, true);
		this.buttons = buttons;

		Panel textPanel = new Panel(new GridLayout(0, 1));
		StringTokenizer lines = new StringTokenizer(message, "\n");
		while (lines.hasMoreTokens())
			textPanel.add(new Label(lines.nextToken()));
		add(textPanel, BorderLayout.CENTER);

		Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.CENTER, 5, 5));
		for (int i = 1; i < buttons.length; i++)
		{
			Button button = new Button(buttons[i]);
			button.addActionListener(this);
			buttonPanel.add(button);
		}
		add(buttonPanel, BorderLayout.SOUTH);

		pack();
		// Centred over the parent.
		Rectangle myRect = parent.getBounds();
		setLocation(myRect.x + (myRect.width - getSize().width) / 2,
					myRect.y + (myRect.height - getSize().height) / 2);
		setVisible(true);
	}

	/**
	 * A 10 pixel margin on every side around the frame insets.
	 */
	public Insets getInsets()
	{
		Insets i = super.getInsets();
		return new Insets(i.top + 10, i.left + 10, i.bottom + 10, i.right + 10);
	}

	public void actionPerformed(ActionEvent e)
	{
		buttons[0] = ((Button)e.getSource()).getLabel();
		dispose();
	}
}
