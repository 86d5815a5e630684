/*
 * Lets the user pick a saved scan data file and write it out as a CSV file, showing progress in
 * the frame. Browse fills the source field and derives a .csv destination, and Convert checks both
 * paths and starts a SpectrumScanDataFileReader with this frame as its handler. Once the scan
 * parameters are loaded, paramsLoaded creates the CSV writer and registers it and this frame as
 * data listeners. The frame then moves the progress bar on each data callback, records any error
 * in conversionError and reports the outcome when the scan finishes. The destination text field is
 * read again in paramsLoaded, so it carries the path from one step to the next.
 */
package rfss.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSeparator;
import javax.swing.JTextField;

import ol.swing.SwingUtils;

import rfss.Main;
import rfss.data.DataFileHandler;
import rfss.data.DataSource;
import rfss.data.SpectrumData;
import rfss.data.SpectrumDataSourceListener;
import rfss.data.SpectrumScanDataCSVFileWriter;
import rfss.data.SpectrumScanDataFileReader;

/**
 * GUI for converting saved files to other formats
 * Currently converts to CSV.
 */
public class FileConvertFrame extends JFrame implements  ActionListener,DataFileHandler,SpectrumDataSourceListener {


	/**
	 * Action commands set on the three buttons in initComponents and matched by actionPerformed to
	 * pick the branch.
	 */
	private static final String CMD_CONVERT="Convert";
	private static final String CMD_CANCEL="Cancel";
	private static final String CMD_BROWSE="Browse";
	
	private JPanel buttonsPanel;
	private JButton convertBttn;
	private JButton cancelBttn;
	private JPanel topPanel;
	private JSeparator jSeparator1;
	private JPanel mainPanel;
	private JTextField sourceFiletxt;
	private JLabel sourceLbl;
	private JButton browseButton;
	private JTextField destFiletxt;
	private JLabel destLbl;
	private JLabel progressTxt;
	private JProgressBar progressBar;
	/** What went wrong in the conversion under way, or null. */
	private Exception conversionError;
	
	///END VARIABLE DECLARATION

	public FileConvertFrame() {
		initComponents();
		SwingUtils.centerOnScreen(this);
	}
	
	public void paramsLoaded(SpectrumScanDataFileReader dataSrc) {
		
		progressTxt.setText("Writing CSV Header Information...");
		// Cleared at the start of every conversion so an error from an earlier run is not reported
		// for this one.
		conversionError = null;
		
		// The destination comes from the text field at this moment, which actionPerformed has
		// already rewritten as an absolute path.
		SpectrumScanDataCSVFileWriter csvFilewriter= new SpectrumScanDataCSVFileWriter(dataSrc.getScanParams(), destFiletxt.getText());
		dataSrc.addSpectrumScanDataListener(this);
		dataSrc.addSpectrumScanDataListener(csvFilewriter);
		
		// The writer gets its scanStarted from this direct call, with the reader as the source,
		// before the label switches to "Converting data".
		csvFilewriter.scanStarted(dataSrc);
		
		progressTxt.setText("Converting data");
	}
	
	public void newSpectrumData(SpectrumData data,int percentComplete,int totalPercentComplete) {
		// Uses the per-file percentage, not the total; the bar keeps JProgressBar's default 0 to
		// 100 range, so 45 fills it 45 percent.
		progressBar.setValue(percentComplete);
		progressBar.repaint();
	}
	
	public void scanStarted(DataSource dataSrc) {}
	public void scanWaiting(DataSource dataSrc,long waitTime) {}
	/**
	 * Only records the error; nothing is shown until scanFinished reads it.
	 */
	public void scanError(Exception error) {
		conversionError = error;
	}

	/**
	 * Only this frame is removed from the reader; the CSV writer stays registered.
	 */
	public void scanFinished(DataSource dataSrc) {
		// A CSV file that could not be written is reported here instead of success.
		progressTxt.setText(conversionError == null ? "Conversion Complete!" : "Could not convert: " + conversionError.getMessage());
		// release resources
		dataSrc.removeSpectrumScanDataListener(this);
	}

	
	/**
	 * The conversion continues in paramsLoaded once the reader has loaded the scan parameters.
	 */
	private void convertFile(File sourceFile) {
		SpectrumScanDataFileReader reader= new SpectrumScanDataFileReader(this,sourceFile.getAbsolutePath());
		progressTxt.setText("Loading Parameters...");
		reader.startReadingFile();
	}


	public void actionPerformed(ActionEvent e) {
		String actionCommand = e.getActionCommand();
		// Cancel only hides and recentres the frame for its next showing; a reader already started
		// is not touched by this branch.
		if (actionCommand.equals(CMD_CANCEL) ) {
			hide();
			SwingUtils.centerOnScreen(this);
			
		}
		else if (actionCommand.equals(CMD_CONVERT) ) {
			
			// Relative paths typed by the user resolve against the working directory.
			File sourceFile=new File(sourceFiletxt.getText());
			File destFile=new File(destFiletxt.getText());
			if (!sourceFile.exists()) {
				JOptionPane.showMessageDialog(this,"File \""+sourceFile.getAbsolutePath()+"\" does not exist!","File not found.",JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (destFile.exists()) {
				// confirm overwite
				int answer = JOptionPane.showConfirmDialog(this,"Destination file aready exists.Are you sure you want to overwrite it ?","Overwrite file",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
				if (answer!=JOptionPane.YES_OPTION) return; //exit unless the user agrees to overwrite
			}
			
			// Written back as an absolute path because paramsLoaded reads this field again to open
			// the writer, so the file written is the one just checked.
			destFiletxt.setText(destFile.getAbsolutePath());
		
			convertFile(sourceFile);
		
			
		}
		else if (actionCommand.equals(CMD_BROWSE)) {
			
			String fileName="";
			
			// The chooser is shared through Main, so the settings made here stay on it for other
			// users.
			JFileChooser fileChooser=Main.fileChooser;
			
			// The preferences node belongs to the package of rfss.Main, so the data directory
			// chosen elsewhere in the app is shared here.
			Preferences rfssPrefs= Preferences.userNodeForPackage(Main.class);
			// Falls back to the default directory when no data directory has been stored.
			fileChooser.setCurrentDirectory( new File(rfssPrefs.get(Main.RFSS_DATA_DIR_KEY,Main.RFSS_DATA_DIR_DEFAULT)) );
			fileChooser.setApproveButtonText("Select");
			fileChooser.setFileFilter(SpectrumScannerDataFileFilter.instance);
			int returnVal = fileChooser.showOpenDialog(this);
			if(returnVal == JFileChooser.APPROVE_OPTION) {
				fileName=fileChooser.getSelectedFile().getAbsolutePath();
				sourceFiletxt.setText(fileName); 
				// The file's extension, if any, becomes .csv, so scan1.xml and scan1.ssd both become
				// scan1.csv.
				destFiletxt.setText(fileName.replaceFirst("(\\.[^.\\\\/]*)?$",".csv"));
			}
			// The filter is cleared whether or not a file was chosen, so later uses of the shared
			// chooser are not limited to scan data files.
			fileChooser.setFileFilter(null);
		}
	}	
	

	///BEGIN GUI BUILDER CODE

	private void initComponents() {
		
		//ADD FRAME ICON IMAGE
		setIconImage(Icons.excelFrameIcon.getImage());

		//BOTTOM PANEL WITH BUTTONS
		
		buttonsPanel = new javax.swing.JPanel();
		convertBttn = new javax.swing.JButton();
		cancelBttn = new javax.swing.JButton();

		setTitle("Convert Data File"); //No I18N
		setResizable(false);
		// Closing the window only hides it, as Cancel does, so the frame and its field contents
		// are kept for the next showing.
		setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
	
		
		//MIDDLE SECTION WITH DATA FORM COMPONENTS
		
		
		topPanel= new JPanel();
		 jSeparator1 = new javax.swing.JSeparator();
		// Three columns: label, text field and Browse button on row 0, destination on row 1, then
		// the progress label and bar spanning all three columns on rows 2 and 3.
		mainPanel = new JPanel(new GridBagLayout());
		 sourceLbl=new JLabel("Source: ");
		GridBagConstraints gbc=new GridBagConstraints();
		gbc.insets=new Insets(4,4,4,4);
		gbc.gridx=0;gbc.gridy=0;
		gbc.anchor=GridBagConstraints.WEST;
		mainPanel.add(sourceLbl,gbc);
		 // Fifty columns set the preferred width that pack uses to size the fixed-size frame; the
		 // destination field has no column count and is stretched to the same column width.
		 sourceFiletxt=new JTextField(50);
		gbc=new GridBagConstraints();
		gbc.insets=new Insets(4,4,4,4);
		gbc.gridx=1;gbc.gridy=0;
		// Only the text field column takes spare width, so the labels and Browse button keep their
		// preferred sizes.
		gbc.weightx=1;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		mainPanel.add(sourceFiletxt,gbc);
		 browseButton=new JButton("Browse");
		browseButton.setActionCommand(CMD_BROWSE);
		browseButton.addActionListener(this);
		gbc=new GridBagConstraints();
		gbc.insets=new Insets(4,4,4,4);
		gbc.gridx=2;gbc.gridy=0;
		gbc.weightx=0;
		gbc.anchor=GridBagConstraints.WEST;
		mainPanel.add(browseButton,gbc);
		
		 destLbl=new JLabel("Destination: ");
		gbc=new GridBagConstraints();
		gbc.insets=new Insets(4,4,4,4);
		gbc.gridx=0;gbc.gridy=1;
		gbc.anchor=GridBagConstraints.WEST;
		mainPanel.add(destLbl,gbc);
		 destFiletxt=new JTextField();
		gbc=new GridBagConstraints();
		gbc.insets=new Insets(4,4,4,4);
		gbc.gridx=1;gbc.gridy=1;
		gbc.weightx=1;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		mainPanel.add(destFiletxt,gbc);
		
		
		progressTxt=new JLabel();
		gbc=new GridBagConstraints();
		gbc.insets=new Insets(4,4,4,4);
		gbc.gridx=0;gbc.gridy=2;
		gbc.gridwidth=3;
		gbc.weightx=1;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.anchor=GridBagConstraints.WEST;
		mainPanel.add(progressTxt,gbc);
		
		progressBar=new JProgressBar(JProgressBar.HORIZONTAL);
		gbc=new GridBagConstraints();
		gbc.insets=new Insets(4,4,4,4);
		gbc.gridx=0;gbc.gridy=3;
		gbc.gridwidth=3;
		gbc.weightx=1;
		gbc.fill=GridBagConstraints.HORIZONTAL;
		mainPanel.add(progressBar,gbc);
		
		
		// Add Buttons to Buttons Panel
		
		buttonsPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		convertBttn.setText("Convert"); //No I18N
		convertBttn.setActionCommand(CMD_CONVERT);
		convertBttn.addActionListener(this);
		buttonsPanel.add(convertBttn);
		cancelBttn.setText("Cancel"); //No I18N
		cancelBttn.setActionCommand(CMD_CANCEL);
		cancelBttn.addActionListener(this);
		buttonsPanel.add(cancelBttn);
	
		
		// Add Buttons Panel
		getContentPane().add(buttonsPanel, java.awt.BorderLayout.SOUTH);

		// Add main Panel
		
		mainPanel.setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
		topPanel.setLayout(new BorderLayout());
		topPanel.add(jSeparator1,BorderLayout.SOUTH);
		topPanel.add(mainPanel,BorderLayout.CENTER);
		
		
		
		getContentPane().add(topPanel, java.awt.BorderLayout.CENTER);
		
		
		// Sizes the frame from the components' preferred sizes; with setResizable(false) that size
		// then stays fixed.
		pack();
		
		//center the dialog on the screen
		SwingUtils.centerOnScreen(this);
			
		
	}

	
}
