/*
 * Adds a menu entry to the DSS list window that writes a text definition file for a mobile web
 * display of the selected records. When the entry is chosen, the user is prompted for a title, two
 * parameter names, a web root directory and an output file. Then a fixed header is written,
 * followed by numbered lines that group the selected pathnames by A part (level 1), B part (level
 * 2) and C part (level 3, plus a level 4 plot line). The parameter fields are kept on the
 * instance, so a value entered once becomes the default on the next run.
 */
package hec.plugins.dssvue.mobileDSS;

import hec.dssgui.DataReferenceSet;
import hec.dssgui.ListSelection;
import hec.heclib.dss.DSSPathname;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import rma.util.RMAFilenameFilter;

/**
 * Tool to write a definition file for the mobile DSS display 
 */
public class GenerateMobileDssDef {
	
	/**
	 * C part values matched case-insensitively against each record; they can be replaced by user
	 * input in setupMobileDef.
	 */
	protected String primaryParameter = "STAGE";
	protected String secondaryParameter = "FLOW";
	
	/**
	 * Labels written into the header and substituted for a matching C part in level 2 lines.
	 */
	protected String primaryParamName = "PrimaryParameter";
	protected String secondaryParamName = "SecondaryParameter";
	
	/**
	 * Registers the adequate tools with the DssVue program when called.
	 * @param args
	 */
	public static void main( java.lang.Object args[] ) {
    	// One instance serves every click of the menu item, so parameter entries persist between
    	// runs.
    	final GenerateMobileDssDef plugin = new GenerateMobileDssDef();
    	final ListSelection listSelection = (ListSelection)args[ 0 ];
        JMenuItem setmenu = new JMenuItem("Setup Mobile Web Definition");
        setmenu.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent e) {
        		plugin.setupMobileDef( listSelection);
            }
        });
        listSelection.registerPlugin(6, setmenu);
	}
	
	/**
	 * Returns without writing anything if nothing is selected, or if the title, directory or file
	 * dialog is cancelled. A parameter prompt that is cancelled or answered with fewer than two
	 * characters keeps the current value.
	 */
	protected void setupMobileDef(ListSelection listSelection) {
		if ( listSelection.getSelectionList().size() == 0) {
    		JOptionPane.showMessageDialog(listSelection, 
    				"No records selected", "Cannot process file", JOptionPane.WARNING_MESSAGE);
            return;
		}
		Object obj = JOptionPane.showInputDialog(listSelection, "Enter Web Site Title");
		if ( obj == null) return;
		String title = obj.toString();

		obj = JOptionPane.showInputDialog(listSelection, "Enter Primary Parameter (to show up in second list)\ne.g., FLOW or STAGE");
		if ( obj != null && obj.toString().length() > 1)
			this.primaryParameter = obj.toString();
		obj = JOptionPane.showInputDialog(listSelection, "Enter Secondary Parameter (in case first is not available)\ne.g., FLOW or STAGE or nothing");
		if ( obj != null && obj.toString().length() > 1)
			this.secondaryParameter = obj.toString();

    	JFileChooser chooser = new JFileChooser();
    	chooser.setDialogTitle("Enter web root directory (location of default.htm)");
    	chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    	int result = chooser.showOpenDialog(listSelection);
    	// The chosen directory is written as RootDirectory and used as the starting point for the
    	// file dialog.
    	File file = (result == JFileChooser.APPROVE_OPTION) ? chooser.getSelectedFile() : null;
    	if(file == null) return;
    	String dirName = file.getAbsolutePath();
    	
    	DataReferenceSet drs = listSelection.getSelectionList();
    	Vector<DSSPathname> paths = new Vector<DSSPathname>();
    	for ( int i=0; i<drs.size(); ++i) {
    		DSSPathname path = new DSSPathname( drs.get(i).pathname(0));
    		paths.add( path);
    	}
    	try {
	    	chooser = new JFileChooser();
	    	chooser.setAcceptAllFileFilterUsed(false);
	        chooser.setDialogTitle("Enter Definition File to save to");
	        chooser.setCurrentDirectory(file);
	        // For example, title "Ohio" in directory /web suggests /web/Ohio_Def.txt.
	        String suggestedName = dirName + "/" + title + "_Def.txt";	    // set suggested name here
			File suggestedFile = new File(suggestedName);		
			chooser.setSelectedFile(suggestedFile);
	    	chooser.setFileFilter(new RMAFilenameFilter("txt", "*.txt"));
	    	if (chooser.showOpenDialog(listSelection) != JFileChooser.APPROVE_OPTION) return;
	    	file = chooser.getSelectedFile();
	    	if(file == null) return;
	    	String fileName = file.getAbsolutePath();
	    	// A name typed without an extension, such as "basin", becomes "basin.txt".
	    	if ( !fileName.endsWith(".txt") ) fileName = fileName + ".txt";
	        PrintWriter textOut = new PrintWriter(new FileWriter(fileName));
	        // Uses the collected pathnames, so records are written in selection order.
	        this.writeWebSetup(dirName, listSelection.getDssFilename(), title, paths, textOut);
	        textOut.close();
    		JOptionPane.showMessageDialog(listSelection, 
    				drs.size() + " data sets definitions written to " + fileName, 
    				"Write Successful", JOptionPane.INFORMATION_MESSAGE);
    	}
    	catch(Exception e) {
    		JOptionPane.showMessageDialog(listSelection, 
    				e.toString(), "Cannot write to file", JOptionPane.WARNING_MESSAGE);
    	}
	}
	
	/**
	 * Grouping compares each path only with the previous one, so a location that appears in
	 * separate runs of the list gets repeated level 1 or 2 lines.
	 */
	protected void writeWebSetup(String dir, String dssFilename, String title, Vector<DSSPathname> paths, PrintWriter textOut) {
		Vector<String> output = null;
		
		textOut.println("RootDirectory:: " + dir);
		textOut.println("Database:: " + dssFilename);
		textOut.println("RootHtml:: default.htm");
		textOut.println("Title:: " + title);
		textOut.println("Time:: T-10D, T");
		textOut.println("UpdateMins:: 60");
		textOut.println("BasinHtml:: basin.htm");
		textOut.println("LocationHtml:: location.htm");
		textOut.println("ParameterHtml:: parameter.htm");
		textOut.println("PlotHtml:: plots.htm");
		textOut.println(this.primaryParamName + ":: " + this.primaryParameter);
		textOut.println(this.secondaryParamName + ":: " + this.secondaryParameter);
		output = new Vector<String>(paths.size());
		DSSPathname path;
		// Index of the current level 2 line that may still be repointed. A value of 0 means no
		// repointing is pending.
		int bLineNumber = 0;
		DSSPathname currentPath = new DSSPathname();
		DSSPathname tempPath = new DSSPathname();
		for ( int i=0; i<paths.size(); ++i) {
			boolean lnew = false;
			path = paths.get(i);
			// The first path always differs from the empty starting pathname unless its A part is
			// also empty.
			if ( !path.aPart().equalsIgnoreCase(currentPath.aPart())) {
				String s = DSSPathname.makeNice( path.aPart()); 
				output.add("1 "+s);
				lnew = true;
			}
			// A new A part forces a new B line even if the B part happens to repeat.
			if ( !path.bPart().equalsIgnoreCase(currentPath.bPart()) || lnew) {
				String s = DSSPathname.makeNice( path.bPart()); 
				tempPath = new DSSPathname(path.pathname());
				// Parameter matching ignores case in both the C part and the configured names.
				if (path.cPart().equalsIgnoreCase(this.primaryParameter))
					tempPath.setCPart(this.primaryParamName);
				else if (path.cPart().equalsIgnoreCase(this.secondaryParameter))
					tempPath.setCPart( this.secondaryParamName);
				output.add("2 "+s+":: " + tempPath.pathname());
				// A B line that already uses the primary parameter is final. Any other B line
				// stays open so a later C part of the same location can claim it.
				if (path.cPart().equalsIgnoreCase(this.primaryParameter))
					bLineNumber = 0;
				else
					bLineNumber = output.size()-1;
				lnew = true;
			}
			// A new location always gets a C line, even if its C part equals the previous
			// record's.
			if ( !path.cPart().equalsIgnoreCase(currentPath.cPart())  || lnew) {
				String s = DSSPathname.makeNice( path.cPart()); 
				output.add("3 "+s+":: " + path.pathname());
				output.add("4 (plot):: " + path.pathname());
				// Example with primary STAGE: at /A/B/FLOW/ the B line points to
				// SecondaryParameter. A following /A/B/STAGE/ then rewrites that line to
				// PrimaryParameter and clears the index. Further FLOW records leave it unchanged.
				if ( bLineNumber > 0) {
					s = DSSPathname.makeNice(path.bPart());
					if (path.cPart().equalsIgnoreCase(this.primaryParameter)) {
						tempPath = new DSSPathname(path.pathname());
						tempPath.setCPart(this.primaryParamName);
						output.set(bLineNumber, "2 "+s + ":: " + tempPath.pathname());
						bLineNumber = 0;
					}
					else if (path.cPart().equalsIgnoreCase(this.secondaryParameter)) {
						tempPath = new DSSPathname(path.pathname());
						tempPath.setCPart(this.secondaryParamName);
						output.set(bLineNumber, "2 "+s + ":: " + tempPath.pathname());
						// bLineNumber stays set until a primary parameter is found for this location
					}
				}
			}
			// The next record is compared against this one.
			currentPath = path;
		}
		// The grouped lines are printed only after all paths are processed, because earlier B
		// lines may be rewritten.
		for ( int i=0; i<output.size(); ++i)
			textOut.println(output.get(i));
	}

}
