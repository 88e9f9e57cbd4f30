/*
 * Supplies three settings pages, Scanning, Cleaning and Other, for an on-access scanner
 * configuration. createPage builds a page by index, and getNumberOfPages reports three.
 * ScanningPage and CleaningPage each read a named block from an NDFFile in openFile and map its
 * fields onto AWT checkboxes. Their getValues rebuilds a block from the checkboxes, and
 * getModified compares that block with the one kept from the last open or save. saveFile writes
 * the block back, creating the file if it is missing. OtherPage's openFile reads nothing and only
 * restores its defaults.
 */
import datarep.common.GroupBoxPanel;
import datarep.common.LeftSideLayout;
import datarep.common.Spacer;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.FlowLayout;
import java.awt.Panel;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import norman.ndf.NDFFile;
import norman.nplg.NPage;
import norman.nplg.NPlugin;

public class Nvccf2 extends NPlugin {

static class ScanningPage extends NPage implements ItemListener
{
	private Nvccf2 plugin;
	/**
	 * Block last loaded or successfully saved; getModified treats null, before any open or save,
	 * as modified.
	 */
	ScanningBlock myBlock;

	// All check boxes and other AWT objects
	CheckboxGroup excludeGroup, cannotScanGroup;
	GroupBoxPanel strategyBox, excludeBox, unscannedBox;
	Checkbox scanOnOpenCheck, scanOnCloseCheck, excludeDefaultSettings, excludeSpecify;
	Checkbox checkXFiles, checkRemote, checkExcludeList;
	Panel leftSidePanel, flowPanel;
	Checkbox ignoreUnscanned, warnIfUnscanned, warnAndDenyUnscanned;

	public ScanningPage( Nvccf2 plugin ) {
		super(new LeftSideLayout(0,5,true));
		this.plugin = plugin;
		
		excludeGroup = new CheckboxGroup();
		cannotScanGroup = new CheckboxGroup();
		strategyBox = new GroupBoxPanel("Strategy",new LeftSideLayout(0,0,false));
		excludeBox = new GroupBoxPanel("Exclude from scan",new LeftSideLayout(0,0,false));
		unscannedBox = new GroupBoxPanel("How to handle files that cannot be scanned",
							new LeftSideLayout(0,0,false));
							
		scanOnOpenCheck = new Checkbox("Scan files before they are used",false);
		scanOnCloseCheck = new Checkbox("Scan new or changed files",false);
		// Both exclude options share excludeGroup, so selecting one deselects the other; the three
		// category checkboxes below start enabled until itemStateChanged, reset or openFile
		// changes them.
		excludeDefaultSettings = new Checkbox("Use default values",true,excludeGroup);
		excludeSpecify = new Checkbox("Specify files to exclude from scan:",false,excludeGroup);
		checkXFiles = new Checkbox("Files of indeterminate format",true);
		checkRemote = new Checkbox("Files on network drives",false);
		checkExcludeList = new Checkbox("Files in exclude list",false);
		leftSidePanel = new Panel(new LeftSideLayout(0,0,false));
		flowPanel = new Panel(new FlowLayout(FlowLayout.LEFT,5,5));
		ignoreUnscanned = new Checkbox("Ignore",false,cannotScanGroup);
		warnIfUnscanned = new Checkbox("Display warning",true,cannotScanGroup);
		warnAndDenyUnscanned = new Checkbox("Display warning and deny access",false,cannotScanGroup);

		// add items to container
		strategyBox.add(scanOnOpenCheck);
		strategyBox.add(scanOnCloseCheck);
		leftSidePanel.add(checkXFiles);
		leftSidePanel.add(checkRemote);
		leftSidePanel.add(checkExcludeList);
		// Placed before leftSidePanel in a left-aligned FlowLayout, the spacer shifts the category
		// checkboxes right of the exclude radio buttons.
		flowPanel.add(new Spacer(10,10));
		flowPanel.add(leftSidePanel);
		excludeBox.add(excludeDefaultSettings);
		excludeBox.add(excludeSpecify);
		excludeBox.add(flowPanel);
		unscannedBox.add(ignoreUnscanned);
		unscannedBox.add(warnIfUnscanned);
		unscannedBox.add(warnAndDenyUnscanned);
		this.add(strategyBox);
		this.add(excludeBox);
		this.add(unscannedBox);

		this.setName("Scanning");
		// Only the two exclude radio buttons need live updates; every other control is read later
		// by getValues.
		excludeDefaultSettings.addItemListener(this);
		excludeSpecify.addItemListener(this);
	}

	/**
	 * Only SELECTED events act, because choosing one radio button fires SELECTED for it, and that
	 * branch alone sets the enabled state of the categories.
	 */
	public void itemStateChanged( ItemEvent e ) {
		Object src = e.getSource();
		if ((src == excludeSpecify) && (e.getStateChange() == ItemEvent.SELECTED)) {
			// If user has chosen to specify exclude rules,
			// enable all the excluded file categories.
			checkXFiles.setEnabled(true);
			checkRemote.setEnabled(true);
			checkExcludeList.setEnabled(true);
		} else if ((src == excludeDefaultSettings) && (e.getStateChange() == ItemEvent.SELECTED)) {
			// Use default values. Disable all excluded file categories.
			checkXFiles.setEnabled(false);
			checkRemote.setEnabled(false);
			checkExcludeList.setEnabled(false);
		}
	}

	// Reset field(s) referred to by flags to default values.
	// This is called primarily in openFile().
	public void reset( int flags ) {
		// Flag bits match ScanningBlock.validFlags: 1 strategy, 4 exclusions, 8 unscanned
		// handling. Note the reset strategy turns both scans on, unlike the constructor's false.
		if ((flags&1) != 0) {
			scanOnOpenCheck.setState(true);
			scanOnCloseCheck.setState(true);
		}
		if ((flags&4) != 0) {
			excludeDefaultSettings.setState(true);
			checkXFiles.setState(false);
			checkXFiles.setEnabled(false);
			checkRemote.setState(false);
			checkRemote.setEnabled(false);
			// Default exclusions select only the exclude list, and the categories are disabled
			// because default values are in force.
			checkExcludeList.setState(true);
			checkExcludeList.setEnabled(false);
		}
		if ((flags&8) != 0) {
			warnIfUnscanned.setState(true);
		}
	}

	// Load the Scanning block; fields missing from it get default values.
	public void openFile( File file, InputStream stream ) {
		NDFFile myNdf = new NDFFile(0,file.getAbsolutePath());
		ScanningBlock s = new ScanningBlock();

		int access = 0;
		try {
			byte[] myByteArray = myNdf.readBlock("Scanning|OA|WS", access);
			s.readExternal(new DataInputStream(new ByteArrayInputStream(myByteArray)));
		} catch (ClassNotFoundException e) {
			System.out.println("Fatal error: Class not found");
		} catch (IOException e) {
			System.out.println("ScanningBlock: "+e);
		}
		// Each group is restored independently, so a block may carry stored values for some groups
		// and defaults for others.
		if ((s.validFlags & 1) == 0)
			reset(1);
		else {
			scanOnOpenCheck.setState((s.hookFlags & ScanningBlock.HOOK_OPEN_FOR_READ) != 0);
			scanOnCloseCheck.setState((s.hookFlags & ScanningBlock.HOOK_CLOSE_AFTER_WRITE) != 0);
		}

		if ((s.validFlags & 4) == 0)
			reset(4);
		else {
			excludeSpecify.setState(true);
			// enable all the excluded file categories.
			checkXFiles.setEnabled(true);
			checkRemote.setEnabled(true);
			checkExcludeList.setEnabled(true);
			checkXFiles.setState((s.excludeFlags & ScanningBlock.EXCLUDE_XFILES) != 0);
			checkRemote.setState((s.excludeFlags & ScanningBlock.EXCLUDE_REMOTE) != 0);
			checkExcludeList.setState((s.excludeFlags & ScanningBlock.EXCLUDE_LIST) != 0);
		}

		if ((s.validFlags & 8) == 0)
			reset(8);
		else if (s.unscannedMode == 1)
			ignoreUnscanned.setState(true);
		else if (s.unscannedMode == 2)
			warnIfUnscanned.setState(true);
		else
			warnAndDenyUnscanned.setState(true);

		// Kept even after a failed read, so getModified compares against what was actually loaded.
		myBlock = s;
	}

	/**
	 * Starts from a fresh block and adds each constant at most once. For example, with exclusions
	 * specified, validFlags is 1+4+8 = 13; with default exclusions it is 1+8 = 9, and excludeFlags
	 * is left untouched.
	 */
	ScanningBlock getValues() {
		ScanningBlock s = new ScanningBlock();

		if (scanOnOpenCheck.getState()) s.hookFlags += ScanningBlock.HOOK_OPEN_FOR_READ;
		if (scanOnCloseCheck.getState()) s.hookFlags += ScanningBlock.HOOK_CLOSE_AFTER_WRITE;
		// Currently, if a scan block is stored, we always store hookFlags.
		// Hence, hookFlags is always a valid field, irrespective of flag settings.
		s.validFlags = 1;

		// Check the FLAGS of exclude settings - to see if we can have specific values too.
		if (excludeSpecify.getState()) {
			s.validFlags += 4;
			if (checkXFiles.getState()) s.excludeFlags += ScanningBlock.EXCLUDE_XFILES;
			if (checkRemote.getState()) s.excludeFlags += ScanningBlock.EXCLUDE_REMOTE;
			if (checkExcludeList.getState()) s.excludeFlags += ScanningBlock.EXCLUDE_LIST;
		}

		// A null selection also falls through to mode 3.
		Checkbox selected = cannotScanGroup.getSelectedCheckbox();
		if (selected == ignoreUnscanned)
			s.unscannedMode = 1;
		else if (selected == warnIfUnscanned)
			s.unscannedMode = 2;
		else // Must be warnAndDenyUnscanned
			s.unscannedMode = 3;
		
		s.validFlags += 8;

		return s;
	}

	/**
	 * Field values are compared only for groups whose bit is set, so excludeFlags is ignored under
	 * default exclusions. Since getValues always sets bits 1 and 8, a loaded block lacking either
	 * bit reports modified until it is saved.
	 */
	public boolean getModified() {
		if (myBlock == null) return true;
		ScanningBlock s = getValues();
		if (s.validFlags != myBlock.validFlags) return true;
		if ((s.validFlags & 1) != 0)
			if (s.hookFlags != myBlock.hookFlags) return true;
		if ((s.validFlags & 4) != 0)
			if (s.excludeFlags != myBlock.excludeFlags) return true;
		if ((s.validFlags & 8) != 0) 
			if (s.unscannedMode != myBlock.unscannedMode) return true;
		return false;
	}

	// Save the Scanning block.
	public void saveFile( File file, OutputStream stream ) {
		NDFFile myNdf = new NDFFile(0,file.getAbsolutePath());

		ScanningBlock s = getValues();

		int access = NDFFile.ACCESS_READWRITE;

		// s.size only sizes the buffer initially; the buffer grows if the written data is larger.
		ByteArrayOutputStream out = new ByteArrayOutputStream(s.size);
		try {
			s.writeExternal(new DataOutputStream(out));
			myNdf.writeBlock("Scanning|OA|WS", access, out.toByteArray());
			// myBlock is updated only after a write succeeds, so a failed save leaves getModified
			// reporting changes.
			myBlock = s;
		} catch (FileNotFoundException e) {
			try {
				// On FileNotFoundException, a config-type file is created and the write is retried
				// once; a second failure is only printed.
				myNdf.createFile(NDFFile.TYPE_NVCCONFIG);
				// Try again.
				myNdf.writeBlock("Scanning|OA|WS", access, out.toByteArray());
				myBlock = s;
			} catch (IOException ex) {
				System.out.println("Unable to create file "+file.getAbsolutePath());
			}
		} catch (IOException e) {
			System.out.println(e);
		}
	}

}

/**
 * Offers one choice among deny, remove and ask, stored in CleaningBlock as dontCleanFlags and
 * cleanFlags, with -1 marking the chosen action.
 */
static class CleaningPage extends NPage
{
	private Nvccf2 plugin;
	CleaningBlock myBlock;

	// All check boxes and other AWT objects
	CheckboxGroup cleaningGroup;
	Checkbox denyAccess, removeInfected, queryUser;
	GroupBoxPanel groupBox;

	public CleaningPage( Nvccf2 plugin ) {
		super(new LeftSideLayout(0,5,true));
		this.plugin = plugin;
		
		cleaningGroup = new CheckboxGroup();
		denyAccess = new Checkbox("Deny access",false,cleaningGroup);
		removeInfected = new Checkbox("Remove",false,cleaningGroup);
		queryUser = new Checkbox("Ask user what to do",true,cleaningGroup);
		groupBox = new GroupBoxPanel("How to handle viruses, trojans, worms, etc.",
				new LeftSideLayout(0,0,false));

		// add items to container
		groupBox.add(denyAccess);
		groupBox.add(removeInfected);
		groupBox.add(queryUser);
		this.add(groupBox);

		this.setName("Cleaning");
	}

	// Reset field(s) referred to by flags to default values.
	// This is called primarily in openFile().
	public void reset( int flags ) {
		// Either bit 1 or bit 2 selects Remove as the default, unlike the constructor's initial
		// Ask choice.
		if ((flags & 3) != 0)
			removeInfected.setState(true);
	}
	
	// Load the Cleaning block; a missing setting gets the default value.
	public void openFile( File file, InputStream stream ) {
		NDFFile myNdf = new NDFFile(0,file.getAbsolutePath());
		CleaningBlock c = new CleaningBlock();

		int access = 0;
		try {
			byte[] myByteArray = myNdf.readBlock("Cleaning|OA|WS", access);
			c.readExternal(new DataInputStream(new ByteArrayInputStream(myByteArray)));
			myBlock = c;
		} catch (ClassNotFoundException e) {
			System.out.println("Fatal error: Class not found");
		} catch (IOException e) {
			System.out.println("CleaningBlock: "+e);
		}
		// Bits 1 and 2 are tested together. dontCleanFlags of -1 wins over cleanFlags, and any
		// other combination selects Ask.
		if ((c.validFlags & 3) == 0)
			reset(3);
		else if (c.dontCleanFlags == -1)
			denyAccess.setState(true);
		else if (c.cleanFlags == -1)
			removeInfected.setState(true);
		else
			queryUser.setState(true);

		// Set again here so a failed read still leaves a block to compare against.
		myBlock = c;
	}

	/**
	 * For Ask, both flag fields stay as a fresh CleaningBlock holds them, which openFile then
	 * reads back as Ask unless either field is -1.
	 */
	CleaningBlock getValues() {
		CleaningBlock c = new CleaningBlock();

		Checkbox selected = cleaningGroup.getSelectedCheckbox();
		if (selected == denyAccess)
			c.dontCleanFlags = -1;
		else if (selected == removeInfected)
			c.cleanFlags = -1;
		
		// Both bits are always marked valid, because the radio group holds the whole setting.
		c.validFlags += 3;

		return c;
	}

	/**
	 * Unlike ScanningPage, this compares all fields regardless of validFlags bits.
	 */
	public boolean getModified() {
		if (myBlock == null) return true;
		CleaningBlock c = getValues();
		if (c.validFlags != myBlock.validFlags) return true;
		if (c.cleanFlags != myBlock.cleanFlags) return true;
		if (c.dontCleanFlags != myBlock.dontCleanFlags) return true;
		return false;
	}
	
	public void saveFile( File file, OutputStream stream ) {
		NDFFile myNdf = new NDFFile(0,file.getAbsolutePath());

		CleaningBlock c = getValues();

		int access = NDFFile.ACCESS_READWRITE;

		ByteArrayOutputStream out = new ByteArrayOutputStream(c.size);
		try {
			c.writeExternal(new DataOutputStream(out));
			myNdf.writeBlock("Cleaning|OA|WS", access, out.toByteArray());
			myBlock = c;
		} catch (FileNotFoundException e) {
			try {
				myNdf.createFile(NDFFile.TYPE_NVCCONFIG);
				// Try again.
				myNdf.writeBlock("Cleaning|OA|WS", access, out.toByteArray());
				myBlock = c;
			} catch (IOException ex) {
				System.out.println("Unable to create file "+file.getAbsolutePath());
			}
		} catch (IOException e) {
			System.out.println(e);
		}
	}
}

/**
 * Holds two user-interface options whose states come only from the constructor and reset.
 */
static class OtherPage extends NPage
{
	private Nvccf2 plugin;

	// All check boxes and other AWT objects
	Checkbox allowDisable, msgAfterRepair;
	GroupBoxPanel uiOptions;

	public OtherPage( Nvccf2 plugin ) {
		super(new LeftSideLayout(0,5,true));
		this.plugin = plugin;
		
		allowDisable = new Checkbox("Allow scanning to be disabled",false);
		msgAfterRepair = new Checkbox("Display message after automatic repair",true);
		uiOptions = new GroupBoxPanel("User interface options",
			new LeftSideLayout(0,5,false));

		// add items to container
		uiOptions.add(allowDisable);
		uiOptions.add(msgAfterRepair);
		this.add(uiOptions);

		this.setName("Other");
	}

	/**
	 * The flags are ignored; every call restores both options.
	 */
	public void reset( int flags ) {
		allowDisable.setState(false);
		msgAfterRepair.setState(true);
	}
	
	public void openFile( File file, InputStream stream ) {
		// Passing -1, which has all bits set, would reset every group; nothing is read from the
		// file.
		reset(-1);
	}
}
	
	public Nvccf2()
	{
		super();
		// The newline in the name splits the plugin's label over two lines.
		this.setName("On-access\nscanner");
		this.setIconFile("On_access.gif");
	}
		
	/**
	 * Indices 0 to 2 match getNumberOfPages; any other index returns null.
	 */
	public NPage createPage( int page ) {
		switch (page) {
			case 0: return new ScanningPage(this);
			case 1: return new CleaningPage(this);
			case 2: return new OtherPage(this);
		}
		return null;
	}

	public int getPluginType() { return 2; }
	public int getLoadOrder() { return 1; }
	
	public int getNumberOfPages() { return 3; }
	
}
