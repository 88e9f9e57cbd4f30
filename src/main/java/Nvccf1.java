/*
 * Provides a settings plugin with three pages: scanning options, an exclude list and quarantine
 * options. Each page reads and writes its own named block ("Scanning", "Exclude", "Quarantine") in
 * an NDF file. Each page's openFile reads the block's bytes, deserializes them into a block object
 * and loads the controls. getValues builds a fresh block from the controls, and saveFile
 * serializes it and writes it back. If writeBlock throws FileNotFoundException, saveFile creates
 * the file as a config file and writes once more. The Scanning and Quarantine pages fall back to
 * reset defaults for fields whose validFlags bit is clear.
 */
import CoffeeTable.Grid.GridAdapter;
import CoffeeTable.Grid.GridEvent;
import CoffeeTable.Grid.GridPanel;

import datarep.common.GroupBoxPanel;
import datarep.common.LeftSideLayout;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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

/**
 * createPage returns null for any index outside 0 to 2, which matches the three pages reported by
 * getNumberOfPages.
 */
public class Nvccf1 extends NPlugin {
    /**
     * Maps two checkboxes to findFlags bits and three to excludeFlags bits of a ScanningBlock.
     */
    static class ScanningPanel extends NPage {
        private Nvccf1 plugin;
        /**
         * Holds the block last loaded or saved. It is null until openFile or a successful
         * saveFile, and while null getModified always reports a change.
         */
        ScanningBlock myBlock;
        GroupBoxPanel scanGroup, excludeGroup;
        Checkbox checkUnknown, checkCommercials;
        Checkbox checkXFiles, checkRemote, checkExcludeList;
        public ScanningPanel(Nvccf1 plugin) {
            super(new LeftSideLayout(0,5,true));
            this.plugin=plugin;
            scanGroup=new GroupBoxPanel("Scan for",new LeftSideLayout(0,0,false));
            excludeGroup=new GroupBoxPanel("Exclude from scan (default values)",new LeftSideLayout(0,0,false));
            checkUnknown=new Checkbox("New, unknown viruses",true);
            checkCommercials=new Checkbox("Agressive commercials",false);
            checkXFiles=new Checkbox("Files of indeterminate format",false);
            checkRemote=new Checkbox("Files on network drives",false);
            checkExcludeList=new Checkbox("Files in exclude list",true);
            scanGroup.add(new Label("Viruses, trojans, worms and:",Label.LEFT));
            scanGroup.add(checkUnknown);
            scanGroup.add(checkCommercials);
            excludeGroup.add(checkXFiles);
            excludeGroup.add(checkRemote);
            excludeGroup.add(checkExcludeList);
            add(scanGroup);
            add(excludeGroup);
            setName("Scanning");
        }
        // flag 2 resets the "scan for" group, flag 4 the "exclude" group
        public void reset(int flag) {
            if((flag&2)!=0) {
                checkUnknown.setState(true);
                checkCommercials.setState(false);
            }
            if((flag&4)!=0) {
                checkXFiles.setState(false);
                checkRemote.setState(false);
                checkExcludeList.setState(true);
            }
        }
        /**
         * If readBlock or readExternal throws, the error is only printed. s is then still used,
         * carrying whatever validFlags and flags a new ScanningBlock holds.
         */
        public void openFile(File f,InputStream is) {
            NDFFile myNdf=new NDFFile(0,f.getAbsolutePath());
            ScanningBlock s=new ScanningBlock();
            try {
                byte[] myByteArray = myNdf.readBlock("Scanning",0);
                s.readExternal(new DataInputStream(new ByteArrayInputStream(myByteArray)));
            } catch(ClassNotFoundException Ex) {
                System.out.println("Fatal error: Class not found");
            } catch(IOException Ex) {
                System.out.println(Ex);
            }
            // Bit 2 of validFlags guards the scan-for fields and bit 4 the exclude fields. A clear
            // bit means the block holds no value, so the reset defaults are shown instead.
            if((s.validFlags&2)==0)
                reset(2);
            else {
                // findFlags bit 0x80000 is "unknown viruses" and 0x40000 is
                // "commercials"; getValues must set the same bits for a save and reload to
                // round-trip.
                checkUnknown.setState((s.findFlags&0x80000)!=0);
                checkCommercials.setState((s.findFlags&0x40000)!=0);
            }
            if((s.validFlags&4)==0)
                reset(4);
            else {
                checkXFiles.setState((s.excludeFlags&ScanningBlock.EXCLUDE_XFILES)!=0);
                checkRemote.setState((s.excludeFlags&ScanningBlock.EXCLUDE_REMOTE)!=0);
                checkExcludeList.setState((s.excludeFlags&ScanningBlock.EXCLUDE_LIST)!=0);
            }
            // Set even after a failed read, so getModified compares the controls against the block
            // actually loaded.
            myBlock=s;
        }
        /**
         * validFlags is set to 6, marking both groups present, so a reload takes the stored flags
         * rather than the defaults. Each checkbox is tested once, so each bit is added at most
         * once. For example, with only "New, unknown viruses" checked, 0x80000 is added to
         * findFlags and nothing to excludeFlags.
         */
        ScanningBlock getValues() {
            ScanningBlock s=new ScanningBlock();
            s.validFlags=6;
            if(checkUnknown.getState())
                s.findFlags+=0x80000;
            if(checkCommercials.getState())
                s.findFlags+=0x40000;
            if(checkXFiles.getState())
                s.excludeFlags+=ScanningBlock.EXCLUDE_XFILES;
            if(checkRemote.getState())
                s.excludeFlags+=ScanningBlock.EXCLUDE_REMOTE;
            if(checkExcludeList.getState())
                s.excludeFlags+=ScanningBlock.EXCLUDE_LIST;
            return s;
        }
        /**
         * Compares only findFlags and excludeFlags, not validFlags. If a file lacked the scan-for
         * bit, reset checks "unknown viruses" and getValues yields 0x80000. The page then reports
         * a change unless the stored findFlags also held 0x80000.
         */
        public boolean getModified() {
            if(myBlock==null)
                return true;
            ScanningBlock s=getValues();
            if(s.findFlags!=myBlock.findFlags||s.excludeFlags!=myBlock.excludeFlags)
                return true;
            return false;
        }
        /**
         * The buffer is sized from s.size only as a starting capacity. myBlock is replaced only
         * after a write succeeds, so a failed save leaves getModified reporting the change.
         */
        public void saveFile(File f,OutputStream os) {
            NDFFile myNdf=new NDFFile(0,f.getAbsolutePath());
            ScanningBlock s=getValues();
            ByteArrayOutputStream out=new ByteArrayOutputStream(s.size);
            try {
                s.writeExternal(new DataOutputStream(out));
                myNdf.writeBlock("Scanning",NDFFile.ACCESS_READWRITE,out.toByteArray());
                myBlock=s;
            } catch(FileNotFoundException Ex) {
                // file does not exist yet: create it and retry
                try {
                    // If creating the file or the second write fails, only a message is printed
                    // and myBlock keeps the last saved block.
                    myNdf.createFile(NDFFile.TYPE_NVCCONFIG);
                    myNdf.writeBlock("Scanning",NDFFile.ACCESS_READWRITE,out.toByteArray());
                    myBlock=s;
                } catch(IOException Ex2) {
                    System.out.println("Unable to create file "+f.getAbsolutePath());
                }
            } catch(IOException Ex) {
                System.out.println(Ex);
            }
        }
    }
    /**
     * Shows masks and descriptions in a two-column grid. Unlike the other pages, it tracks changes
     * with a flag. The add, edit and remove actions set that flag, and a load that finds masks or
     * a successful save clears it.
     */
    static class ExcludePage extends NPage implements ActionListener {
        private Nvccf1 plugin;
        ExcludeBlock myBlock;
        boolean modified;
        GridPanel excludeList;
        Button addButton, editButton, removeButton;
        Panel buttonPanel;
        /**
         * Enables Edit and Remove only while getFirstSelectedRow returns a nonzero row. Rows are
         * numbered from 1 (as getValues reads them), so a result of 0 disables both buttons.
         */
        static class GridHandler extends GridAdapter {
            private ExcludePage page;
            public void gridSelChanged(GridEvent e) {
                if(e.getSource()==page.excludeList) {
                    if(page.excludeList.getFirstSelectedRow()!=0) {
                        page.editButton.setEnabled(true);
                        page.removeButton.setEnabled(true);
                    } else {
                        page.editButton.setEnabled(false);
                        page.removeButton.setEnabled(false);
                    }
                }
            }
            GridHandler(ExcludePage page) {this.page=page;}
        }
        /**
         * Edit and Remove start disabled and are enabled only by GridHandler on a selection
         * change. Column 1 holds the mask and column 2 the description, matching the indices used
         * by addItem, getValues and actionPerformed.
         */
        public ExcludePage(Nvccf1 plugin) {
            super(new BorderLayout());
            this.plugin=plugin;
            excludeList=new GridPanel();
            addButton=new Button("Add...");
            editButton=new Button("Edit...");
            removeButton=new Button("Remove...");
            buttonPanel=new Panel(new FlowLayout(FlowLayout.LEFT,5,5));
            editButton.setEnabled(false);
            removeButton.setEnabled(false);
            buttonPanel.add(addButton);
            buttonPanel.add(editButton);
            buttonPanel.add(removeButton);
            add("South",buttonPanel);
            excludeList.setFlags(530);
            excludeList.setRowHeaderWidth(0,false);
            excludeList.setNumCols(2);
            excludeList.setColHeaderText(1,"Mask:",false);
            excludeList.setColHeaderText(2,"Description:",false);
            excludeList.setAutoResizeColumns(true);
            excludeList.addGridListener(new GridHandler(this));
            add("Center",excludeList);
            addButton.addActionListener(this);
            editButton.addActionListener(this);
            removeButton.addActionListener(this);
            setName("Exclude list");
            modified=false;
        }
        /**
         * Appends after the last row. For example, with 3 rows the new row is inserted as row 4. A
         * null comment becomes "No description". The modified flag is left to callers, so rows
         * loaded by openFile do not count as changes.
         */
        public void addItem(String mask,String comment) {
            int row=excludeList.getNumRows()+1;
            if(comment==null)
                comment="No description";
            excludeList.insertRow(row);
            excludeList.setCellText(1,row,mask,true);
            excludeList.setCellText(2,row,comment,true);
        }
        /**
         * Rows are appended to whatever the grid already holds. comments is indexed in step with
         * masks, so it must be at least as long. When masks is null, for example after a failed
         * read, nothing is added and modified keeps its value.
         */
        public void openFile(File f,InputStream is) {
            NDFFile myNdf=new NDFFile(0,f.getAbsolutePath());
            ExcludeBlock exclude=new ExcludeBlock();
            try {
                byte[] myByteArray = myNdf.readBlock("Exclude",0);
                exclude.readExternal(new DataInputStream(new ByteArrayInputStream(myByteArray)));
            } catch(ClassNotFoundException Ex) {
                System.out.println("Fatal error: Class not found");
            } catch(IOException Ex) {
                System.out.println(Ex);
            }
            if(exclude.masks!=null) {
                int i;
                for(i=0;i<exclude.masks.length;i++)
                    addItem(exclude.masks[i],exclude.comments[i]);
                modified=false;
                return;
            }
        }
        /**
         * Reads every row into parallel arrays and sums a size estimate of both string lengths
         * plus 2 per row. For example, mask "*.tmp" with "No description" adds 5+14+2=21.
         * validFlags is set to 1.
         */
        ExcludeBlock getValues() {
            ExcludeBlock b=new ExcludeBlock();
            int rows=excludeList.getNumRows(),i;
            b.masks=new String[rows];
            b.comments=new String[rows];
            // grid rows are 1-based
            for(i=0;i<rows;i++) {
                b.masks[i]=excludeList.getCellText(1,i+1);
                b.comments[i]=excludeList.getCellText(2,i+1);
                b.size+=b.masks[i].length()+b.comments[i].length()+2;
            }
            b.validFlags=1;
            return b;
        }
        public boolean getModified() {
            return modified;
        }
        /**
         * modified is cleared only after a write succeeds, so a failed save keeps the page marked
         * as changed.
         */
        public void saveFile(File f,OutputStream os) {
            NDFFile myNdf=new NDFFile(0,f.getAbsolutePath());
            int access=NDFFile.ACCESS_READWRITE;
            ExcludeBlock b=getValues();
            ByteArrayOutputStream out=new ByteArrayOutputStream(b.size);
            try {
                b.writeExternal(new DataOutputStream(out));
                myNdf.writeBlock("Exclude",access,out.toByteArray());
                modified=false;
            } catch(FileNotFoundException Ex) {
                // file does not exist yet: create it and retry
                try {
                    myNdf.createFile(NDFFile.TYPE_NVCCONFIG);
                    myNdf.writeBlock("Exclude",access,out.toByteArray());
                    modified=false;
                } catch(IOException Ex2) {
                    System.out.println("Unable to create file "+f.getAbsolutePath());
                }
            } catch(IOException Ex) {
                System.out.println(Ex);
            }
        }
        /**
         * Add and Edit read getExitCode right after show and act only when it is true. The second
         * constructor argument is false for Add and true for Edit. Remove deletes the first
         * selected row without asking and marks the page changed.
         */
        public void actionPerformed(ActionEvent e) {
            Object src=e.getSource();
            if(src==addButton) {
                // The dialog's parent frame comes from the host object held by the plugin.
                AddEditDialog prompt=new AddEditDialog(plugin.myHost.getFrame(),false);
                prompt.show();
                if(prompt.getExitCode()) {
                    modified=true;
                    addItem(prompt.getMask(),prompt.getComment());
                }
            }
            if(src==editButton) {
                // Edits the first selected row only. Its current mask and description prefill the
                // dialog and are overwritten in place if it exits with true.
                int row=excludeList.getFirstSelectedRow();
                AddEditDialog prompt;
                prompt=new AddEditDialog(plugin.myHost.getFrame(),true);
                prompt.setMask(excludeList.getCellText(1,row));
                prompt.setComment(excludeList.getCellText(2,row));
                prompt.show();
                if(prompt.getExitCode()) {
                    modified=true;
                    excludeList.setCellText(1,row,prompt.getMask(),true);
                    excludeList.setCellText(2,row,prompt.getComment(),true);
                }
            }
            if(src==removeButton) {
                excludeList.deleteRow(excludeList.getFirstSelectedRow());
                modified=true;
            }
        }
    }
    /**
     * Maps a path field, three choices and two checkboxes onto a QtnBlock. validFlags uses bit 1
     * for location, 2 for minimum time, 4 for maximum time, 8 for maximum size and 16 for the
     * usage flags.
     */
    static class QuarantinePage extends NPage {
        private Nvccf1 plugin;
        QtnBlock myBlock;
        GroupBoxPanel propertiesGroup, usageGroup;
        TextField location;
        Choice minTime,maxTime,maxSize;
        Checkbox backupCheck, unrepairableCheck;
        Panel pathPanel, minTimePanel, maxTimePanel, maxSizePanel;
        // Seconds of each minTime and maxTime choice, in the order of their items.
        static int minTimeTable[]={86400,172800,345600,604800};
        static int maxTimeTable[]={604800,1209600,1814400,2592000};
        /**
         * The item order of each choice must match its table. minTime and maxTime each have four
         * items, matching minTimeTable and maxTimeTable. maxSize has seven, matching spaceTable in
         * getValues.
         */
        public QuarantinePage(Nvccf1 plugin) {
            super(new LeftSideLayout(0,5,true));
            this.plugin=plugin;
            propertiesGroup=new GroupBoxPanel("Quarantine properties",new LeftSideLayout(0,5,false));
            usageGroup=new GroupBoxPanel("How to use the quarantine",new LeftSideLayout(0,5,false));
            location=new TextField("",40);
            minTime=new Choice();
            maxTime=new Choice();
            maxSize=new Choice();
            backupCheck=new Checkbox("Backup files to quarantine before repair",false);
            unrepairableCheck=new Checkbox("Move unrepairable files to quarantine",false);
            pathPanel=new Panel(new FlowLayout(FlowLayout.LEFT,5,5));
            minTimePanel=new Panel(new FlowLayout(FlowLayout.LEFT,5,5));
            maxTimePanel=new Panel(new FlowLayout(FlowLayout.LEFT,5,5));
            maxSizePanel=new Panel(new FlowLayout(FlowLayout.LEFT,5,5));
            location.setBackground(SystemColor.window);
            location.setForeground(SystemColor.windowText);
            pathPanel.add(new Label("Path:",Label.LEFT));
            pathPanel.add(location);
            minTime.addItem("1 day");
            minTime.addItem("2 days");
            minTime.addItem("4 days");
            minTime.addItem("1 week");
            minTime.setBackground(SystemColor.window);
            minTime.setForeground(SystemColor.windowText);
            minTimePanel.add(new Label("Minimum time to keep file in quarantine:",Label.LEFT));
            minTimePanel.add(minTime);
            maxTime.addItem("1 week");
            maxTime.addItem("2 weeks");
            maxTime.addItem("3 weeks");
            maxTime.addItem("1 month");
            maxTime.setBackground(SystemColor.window);
            maxTime.setForeground(SystemColor.windowText);
            maxTimePanel.add(new Label("Maximum time to keep file in quarantine:",Label.LEFT));
            maxTimePanel.add(maxTime);
            maxSize.addItem("1 %");
            maxSize.addItem("2 %");
            maxSize.addItem("5 %");
            maxSize.addItem("10 %");
            maxSize.addItem("20 %");
            maxSize.addItem("50 %");
            maxSize.addItem("100 %");
            maxSize.setBackground(SystemColor.window);
            maxSize.setForeground(SystemColor.windowText);
            maxSizePanel.add(new Label("Maximum size of quarantine (% of partition)",Label.LEFT));
            maxSizePanel.add(maxSize);

            propertiesGroup.add(pathPanel);
            propertiesGroup.add(minTimePanel);
            propertiesGroup.add(maxTimePanel);
            propertiesGroup.add(maxSizePanel);
            usageGroup.add(backupCheck);
            usageGroup.add(unrepairableCheck);
            add(propertiesGroup);
            add(usageGroup);
            setName("Quarantine");
        }
        // flags: 1 location, 2 min time, 4 max time, 8 max size, 16 usage checkboxes
        public void reset(int flag) {
            if((flag&1)!=0)
                location.setText("$(NVCQUARANTINE)");
            if((flag&2)!=0)
                minTime.select(0);
            if((flag&4)!=0)
                maxTime.select(0);
            // Index 2 is the "5 %" item.
            if((flag&8)!=0)
                maxSize.select(2);
            if((flag&0x10)!=0) {
                backupCheck.setState(true);
                unrepairableCheck.setState(true);
            }
        }
        /**
         * As in the other pages, a failed read is only printed. Each field is then loaded or reset
         * according to its validFlags bit in the block that was created.
         */
        public void openFile(File f,InputStream is) {
            NDFFile myNdf=new NDFFile(0,f.getAbsolutePath());
            QtnBlock qtn=new QtnBlock();
            try {
                byte[] myByteArray = myNdf.readBlock("Quarantine",0);
                qtn.readExternal(new DataInputStream(new ByteArrayInputStream(myByteArray)));
            } catch(ClassNotFoundException Ex) {
                System.out.println("Fatal error: Class not found");
            } catch(IOException Ex) {
                System.out.println(Ex);
            }
            if((qtn.validFlags&1)!=0)
                location.setText(qtn.location);
            else
                reset(1);
            if((qtn.validFlags&2)!=0)
            {
                // Stored in seconds; a value not in the table selects "1 day".
                int i=minTimeTable.length-1;
                // Searches from the last entry down and stops at index 0 without comparing it. For
                // example, 345600 stops at i=2, "4 days", and an unmatched value falls through to
                // i=0.
                while(i>0&&minTimeTable[i]!=qtn.minTime)
                    i--;
                minTime.select(i);
            }
            else
                reset(2);
            if((qtn.validFlags&4)!=0)
            {
                // Stored in seconds, a month as 30 days; a value not in the table selects "1 week".
                int i=maxTimeTable.length-1;
                while(i>0&&maxTimeTable[i]!=qtn.maxTime)
                    i--;
                maxTime.select(i);
            }
            else
                reset(4);
            // Maps the stored percentage to its item index. For example, 20 selects index 4, "20
            // %", and a value not in the list keeps i=0, "1 %".
            if((qtn.validFlags&8)!=0)
            {
                int i=0;
                if(qtn.maxSpace==1)
                    i=0;
                if(qtn.maxSpace==2)
                    i=1;
                if(qtn.maxSpace==5)
                    i=2;
                if(qtn.maxSpace==10)
                    i=3;
                if(qtn.maxSpace==20)
                    i=4;
                if(qtn.maxSpace==50)
                    i=5;
                if(qtn.maxSpace==100)
                    i=6;
                maxSize.select(i);
            }
            else
                reset(8);
            // QUARANTINE_BACKUP drives the backup checkbox and QUARANTINE_MOVE_INFECTED the
            // unrepairable checkbox.
            if((qtn.validFlags&0x10)!=0) {
                backupCheck.setState((qtn.flags&QtnBlock.QUARANTINE_BACKUP)!=0);
                unrepairableCheck.setState((qtn.flags&QtnBlock.QUARANTINE_MOVE_INFECTED)!=0);
            } else
                reset(16);
            // Kept even after a failed read, so getModified compares against what was actually
            // loaded.
            myBlock=qtn;
        }
        /**
         * Converts each selected index back through its table. For example, maxTime index 1
         * becomes 1209600 seconds and maxSize index 3 becomes 10. spaceTable must list the same
         * percentages as the maxSize items, in the same order.
         */
        QtnBlock getValues() {
            QtnBlock b = new QtnBlock();
            int spaceTable[]={1,2,5,10,20,50,100};
            b.location=location.getText();
            b.validFlags|=1;
            b.minTime=minTimeTable[minTime.getSelectedIndex()];
            b.validFlags|=2;
            b.maxTime=maxTimeTable[maxTime.getSelectedIndex()];
            b.validFlags|=4;
            b.maxSpace=spaceTable[maxSize.getSelectedIndex()];
            b.validFlags|=8;
            if(backupCheck.getState())
                b.flags+=QtnBlock.QUARANTINE_BACKUP;
            if(unrepairableCheck.getState())
                b.flags+=QtnBlock.QUARANTINE_MOVE_INFECTED;
            b.validFlags+=16;
            return b;
        }
        /**
         * Any difference in validFlags counts as a change. A block loaded from a file that lacked
         * some fields therefore reports modified even if nothing was touched, since getValues
         * always marks every field present.
         */
        public boolean getModified() {
            QtnBlock b;
            if(myBlock==null)
                return true;
            b=getValues();
            if(b.validFlags==myBlock.validFlags) {
                if(b.location.compareTo(myBlock.location)!=0)
                    return true;
                if(b.minTime!=myBlock.minTime)
                    return true;
                if(b.maxTime!=myBlock.maxTime)
                    return true;
                if(b.maxSpace!=myBlock.maxSpace)
                    return true;
                if(b.flags!=myBlock.flags)
                    return true;
                return false;
            }
            return true;
        }
        /**
         * Same save pattern as the other pages: myBlock is replaced only after a successful write,
         * directly or after creating the file.
         */
        public void saveFile(File f,OutputStream os) {
            NDFFile myNdf=new NDFFile(0,f.getAbsolutePath());
            QtnBlock b=getValues();
            int access=NDFFile.ACCESS_READWRITE;
            ByteArrayOutputStream out=new ByteArrayOutputStream(b.size);
            try {
                b.writeExternal(new DataOutputStream(out));
                myNdf.writeBlock("Quarantine",access,out.toByteArray());
                myBlock=b;
            } catch(FileNotFoundException Ex) {
                // file does not exist yet: create it and retry
                try {
                    myNdf.createFile(NDFFile.TYPE_NVCCONFIG);
                    myNdf.writeBlock("Quarantine",access,out.toByteArray());
                    myBlock=b;
                } catch(IOException Ex2) {
                    System.out.println("Unable to create file "+f.getAbsolutePath());
                }
            } catch(IOException Ex) {
                System.out.println(Ex);
            }
        }
    }
    public Nvccf1() {
        setName("Common\nsettings");
        setIconFile("Common_settings.gif");
    }
    public NPage createPage(int index) {
        switch(index) {
            case 0: return new ScanningPanel(this);
            case 1: return new ExcludePage(this);
            case 2: return new QuarantinePage(this);
        }
        return null;
    }
    public int getPluginType() {
        return 2;
    }
    public int getLoadOrder() {
        return 1;
    }
    /**
     * Must stay in step with the cases handled by createPage.
     */
    public int getNumberOfPages() {
        return 3;
    }
}
