/*
 * Collects one exclude-list entry, a file mask and a comment, in a modal dialog. A caller presets
 * the fields with setMask and setComment, shows the dialog, and after it returns checks
 * getExitCode before reading getMask and getComment. OK copies both text fields into fileMask and
 * comment before disposing. Cancel only clears okExit, so the getters keep whatever the last OK
 * stored, or null if OK was never pressed.
 */
import datarep.common.LeftSideLayout;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AddEditDialog extends Dialog implements ActionListener
{
	Frame parentFrame;
	String fileMask;
	String comment;
	/**
	 * Set true by OK and false by Cancel; it starts false.
	 */
	boolean okExit;

	TextField maskField = new TextField(20);
	TextField commentField = new TextField(40);
	
	Button browseButton = new Button("Browse...");
	Button okButton = new Button("OK");
	Button cancelButton = new Button("Cancel");
	Panel buttonPanel = new Panel(new FlowLayout(FlowLayout.RIGHT, 5,5));
	
	public AddEditDialog(Frame parent, boolean editMode)
	{
		super(parent, true);
		parentFrame = parent;

		if (editMode)
			setTitle("Edit excludelist entry");
		else
			setTitle("Add excludelist entry");

		setLayout(new LeftSideLayout(0, 0, true));
		
		// Add file / mask textfield
		add(new Label("File or filemask:"));
		add(maskField);

		add(new Label("Comment:"));
		add(commentField);
		
		// Add buttons
		buttonPanel.add(browseButton);
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		browseButton.addActionListener(this);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		add(buttonPanel);
		
		// Set bounds of the dialogbox
		setSize(300, 160);
		
		// Centres the 300 by 160 box over the parent. A parent at (100,50) sized 800 by 600 gives
		// x = 100 + 250 = 350 and y = 50 + 220 = 270. A parent smaller than the box gives a
		// negative offset, so the dialog sits up and left of it.
		Rectangle myRect = parent.getBounds();
		myRect.x += (myRect.width - 300) / 2;
		myRect.y += (myRect.height - 160) / 2;
		myRect.width = 300;
		myRect.height = 160;
		setBounds(myRect);
	}
	
	public void setMask(String mask)
	{
		maskField.setText(mask);		
	}

	public String getMask()
	{
		return fileMask;		
	}
	
	public void setComment(String comm)
	{
		commentField.setText(comm);
	}
	
	public String getComment()
	{
		return comment;
	}
	
	public boolean getExitCode()
	{
		return okExit;
	}
	
	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
		
		if (src == okButton)	
		{
			fileMask = maskField.getText();
			comment = commentField.getText();
			okExit = true;
			dispose();	
		}
		else if (src == cancelButton)
		{
			okExit = false;
			dispose();	
		}
		else if (src == browseButton)
		{
			FileDialog fileChooser = new FileDialog(parentFrame, "Choose file or path to exclude", FileDialog.LOAD);
			// Blocks until the chooser closes. getFile is null when the user cancels, and the
			// mask is then kept.
			fileChooser.show();
			if (fileChooser.getFile() != null)
				maskField.setText(fileChooser.getDirectory() + fileChooser.getFile());		
		}
	}
	
	/**
	 * Adds a 5-pixel margin on every side to the dialog's own insets, which keeps the labels and
	 * fields off the border.
	 */
	public Insets getInsets()
	{
		Insets i = super.getInsets();
		i.top += 5;
		i.bottom += 5;
		i.left += 5;
		i.right += 5;
		return i;
	}
}
