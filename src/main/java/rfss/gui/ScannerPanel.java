/*
 * Swing panel that lets the user pick scan settings and a receiver, start or stop a spectrum scan,
 * and follow its progress. startScan builds ScanParameters from the selected combo box entry and
 * stored defaults. It then registers this panel, plus a SpectrumScanData collector when the memory
 * preference is on, with Main's scanner and asks it to acquire data. The scanner reports back
 * through the SpectrumDataSourceListener methods: scanWaiting shows a countdown, scanStarted
 * attaches XML and CSV writers and opens visualisations, newSpectrumData moves the progress bars,
 * and scanFinished unregisters the panel and restores the controls. The receiver choice and the
 * typed start time are saved as defaults whenever they change.
 */
package rfss.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import ol.swing.SkinnedTextField;
import ol.swing.SwingUtils;

import rfss.Main;
import rfss.data.DataSource;
import rfss.data.SpectrumData;
import rfss.data.SpectrumDataSourceListener;
import rfss.data.SpectrumScanData;
import rfss.data.SpectrumScanDataCSVFileWriter;
import rfss.data.SpectrumScanDataFileWriter;
import rfss.data.config.Notes;
import rfss.data.config.ReceiverSettings;
import rfss.data.config.Scan;
import rfss.data.config.ScanParameters;
import rfss.data.config.ScanSettings;
import rfss.receiver.ReceiverFactory;
import rfss.scanner.ScannerBusyException;
import rfss.scanner.SpectrumScanner;
import rfss.util.Formatters;
import rfss.visad.VisualisationLink;

/**
 * Acts as its own listener for the button, the receiver combo box, the start-time field and the
 * scanner callbacks, so all event handling is in the methods below.
 */
public class ScannerPanel extends JPanel implements 
													ActionListener, 
													ItemListener, 
													FocusListener,
													SpectrumDataSourceListener{

	/** Constant for the 'Start Scan' button */
	private static final String START_CMD = "Start Scan";
	/** Constant for the 'Stop Scan' button */
	private static final String STOP_CMD = "Stop Scan";
    
  /**
   * Preference key, read from the package node of ScanLaunchParamsPanel, that decides whether a
   * scan's data is also collected in memory; when it has never been stored it counts as true.
   */
  public static final String SAVE_TO_MEMORY_KEY  = "SaveToMemory";
  
  /** The main parent class */
  private Main main;
  /** The SpectrumScanData object that is populated as the spectrum is read */
  private SpectrumScanData currScanData;
  
  private JLabel scanSettingsLabel;
	/**
	 * Holds ScanSettings entries; the newest is inserted at index 0 and selected, and the selected
	 * one is what startScan uses.
	 */
	private JComboBox scanSettingsCB;

  private JLabel receiverLabel;
  private JComboBox receiverCB;

	/** Label for wait/scan start text field */

  private JLabel startTimeLabel;
  private JTextField startTimeTF;

  private JLabel fileNameLabel;
  private JTextField fileNameTF;

	/**
	 * Its text is saved as the default notes every time a scan is started.
	 */
	private JTextArea notesTxtArea;
  
	private JPanel informationPanel;
  private JButton actionButton;

  /**
   * Shows the frequency of the latest spectrum point, or the dashed placeholder while idle.
   */
  private SkinnedTextField freqTF;
  
  /**
   * Both bars run from 0 to 100; this one follows percentComplete and the total bar follows
   * totalScanPercentComplete from newSpectrumData.
   */
  private JProgressBar currScanProgress;
  private JProgressBar totalScanProgress; 
  private JLabel currScanProgLbl;
  private JLabel totalScanProgLbl;
  
  /** Indicator of time when scan will start */
  private JLabel countdownIndicator;
  
  /** Frame to display any error messages */
  private ErrorFrame errorFrame;
  
  /** Log object to chatter to */
  private static final Logger logger = Logger.getLogger(ScannerPanel.class.getName());

  /** Creates a new instance of ScannerPanel */
  public ScannerPanel (Main main) {
    super();
    this.main = main;
    initComponents();
    // Seeds the combo box with an entry built from the stored Scan and receiver defaults, so a
    // scan can start before any other settings are added.
    scanSettingsAdded(new ScanSettings(Scan.getDefaults(),ReceiverSettings.getDefaults()));
  }
  
  /**
   * Inserting at index 0 and selecting the entry makes the most recently added settings the ones
   * the next scan uses.
   */
  public void scanSettingsAdded(ScanSettings scanSettings){
		((DefaultComboBoxModel)scanSettingsCB.getModel()).insertElementAt(scanSettings,0);
		scanSettingsCB.setSelectedItem(scanSettings);
	}
  
	/**
	 * Collects the visualisation keys whose boolean preference is true, always in the order
	 * frequency, scan number, image plot, 3D plot; each defaults to false, so with no stored
	 * preferences the list is empty.
	 */
	public List getVisTypesToDisplay(){
    List list = new ArrayList(4);
    Preferences prefs	=	Preferences.userNodeForPackage(ScanLaunchParamsPanel.class);
    if (prefs.getBoolean(VisualisationLink.SS_VS_FREQ, false))
		  list.add(VisualisationLink.SS_VS_FREQ);
    if(prefs.getBoolean(VisualisationLink.SS_VS_SCAN_NUMBER,false))
      list.add(VisualisationLink.SS_VS_SCAN_NUMBER);
    if(prefs.getBoolean(VisualisationLink.IMAGE_PLOT,false))
      list.add(VisualisationLink.IMAGE_PLOT);
    if(prefs.getBoolean(VisualisationLink.PLOT_3D,false))
      list.add(VisualisationLink.PLOT_3D);
		return list;
	}
  
  public boolean saveToMemory(){
    Preferences prefs	=	Preferences.userNodeForPackage(ScanLaunchParamsPanel.class);
    return prefs.getBoolean(SAVE_TO_MEMORY_KEY, true);
  }
  
  /**
   * Returns the panel to idle: controls enabled, both bars at zero, placeholder frequency, and the
   * button back to Start so the next click goes to startScan.
   */
  private void reset(){
    setEnabled(true);
    currScanProgress.setValue(0);
    totalScanProgress.setValue(0);
    freqTF.setText("----.----MHz");
    actionButton.setText(START_CMD);
    actionButton.setActionCommand(START_CMD);
  }
  
	/**
	 * Returns false without registering any listener if the scanner is already scanning, and the
	 * controls are enabled again. A busy exception is only logged; the button still switches to
	 * Stop and true is returned.
	 */
	public boolean startScan(){
		logger.log(Level.INFO,"Starting Scan...");
    // Notes are saved first, so they persist even when the scanner turns out to be busy.
    Notes.saveDefaultNotes(notesTxtArea.getText());
    // Controls stay locked while the parameters are built and are unlocked at the end only if no
    // scan is begun.
    setEnabled(false);
    ScanParameters params = ScanParameters.getDefaults();
    Object selectedScanSettings = scanSettingsCB.getSelectedItem();
    // An empty selection, or one that is not a ScanSettings, leaves params at the stored defaults.
    if(selectedScanSettings != null && selectedScanSettings instanceof ScanSettings){
      ScanSettings scanSettings = (ScanSettings)selectedScanSettings;
      //Don't want to update last start time from previous scan.
      scanSettings.getScan().setStartTime(params.getScan().getStartTime());
      params.setScan(new Scan(scanSettings.getScan()));
      params.setReceiverSettings(scanSettings.getReceiverSettings());
      logger.log(Level.INFO,"Using ScanSettings selected from ComboBox");
    }
    else
      logger.log(Level.INFO,"Using ScanSettings from defaults");
    ReceiverSettings currSelectedRec = ReceiverSettings.getDefaults();
    // Copy mode and attenuator from the chosen settings onto the default receiver settings
    currSelectedRec.setMode(params.getReceiverSettings().getMode());
    currSelectedRec.setAttenuator(params.getReceiverSettings().isAttenuatorOn());
    // As a result, everything about the receiver except mode and attenuator comes from the stored
    // defaults, not from the selected entry.
    params.setReceiverSettings(currSelectedRec);

    // Shows the start time that will be used, which for a combo box entry is the default start
    // time copied in above.
    startTimeTF.setText(Formatters.dateTimeFormat.format(params.getScan().getStartTime()));
		SpectrumScanner	scanner	=	main.getScanner();
    if (!scanner.isCurrentlyScanning()) {
      // currScanData holds this scan's data only when saving to memory, and is null otherwise.
      currScanData = null;
      if(this.saveToMemory()){
        currScanData = new SpectrumScanData(params);
        scanner.addSpectrumScanDataListener(currScanData);
      }
      // Registering the panel is what routes scanWaiting, scanStarted, newSpectrumData and
      // scanFinished for this scan back here.
      scanner.addSpectrumScanDataListener(this);
      try{
        // params now carries the chosen scan plus the default receiver settings with the chosen
        // mode and attenuator.
        scanner.acquireSpectrumScanData(params);
      } catch(ScannerBusyException e){
        logger.log(Level.WARNING,"Could not start scan. Scanner Busy");
      }
      // Switching the action command makes the next button press call stopScan instead of
      // startScan.
      actionButton.setText(STOP_CMD);
      actionButton.setActionCommand(STOP_CMD);
      return true;
    }
    setEnabled(true);
    return false;
	}
  
	/**
	 * Cancels through Main's scanner and resets the controls at once, without waiting for a
	 * scanFinished callback.
	 */
	public void stopScan(){
		SpectrumScanner	scanner	=	main.getScanner();
		scanner.cancelAcquisition();
		reset();
	}

  /**
   * Called on every normal event so a stale error is not left on screen; recentring means the next
   * error appears in the middle of the screen.
   */
  private void clearErrorDialog(){
    errorFrame.hide();
    errorFrame.setError(null);
    SwingUtils.centerOnScreen(errorFrame);
  }
	
  /**
   * Called for each spectrum point: for example percentComplete 40 and totalScanPercentComplete 10
   * set the bars to 40 and 10 on their 0 to 100 ranges, and the frequency field shows the point's
   * frequency followed by MHz.
   */
  public void newSpectrumData(SpectrumData d,int percentComplete,int totalScanPercentComplete){
    clearErrorDialog();
    currScanProgress.setValue(percentComplete);
    totalScanProgress.setValue(totalScanPercentComplete);
    freqTF.setText(Formatters.displayFrequencyFormat.format(d.getFrequency())+"MHz");
    repaint();
	}

  /**
   * Reports the delay before a scheduled scan: the start-time field is filled from the source's
   * parameters and locked, countDown is cast to int for formatting, and the indicator is made
   * visible by painting it black.
   */
  public void scanWaiting(DataSource source, long countDown) {
    startTimeTF.setText(Formatters.dateTimeFormat.format(source.getScanParams().getScan().getStartTime()));
    startTimeTF.setEnabled(false);
    clearErrorDialog();
    countdownIndicator.setText("Waiting: "+Formatters.timeFormat.format((int)countDown));
    countdownIndicator.setForeground(Color.BLACK);
    
	}
	
	/**
	 * Runs once the scan actually begins: the countdown is hidden again by matching the panel
	 * background, and a new XML writer and a new CSV writer are registered on the source.
	 */
	public void scanStarted(DataSource sd){
    clearErrorDialog();
    countdownIndicator.setForeground(this.getBackground());
    SpectrumScanDataFileWriter xmlWriter = new SpectrumScanDataFileWriter(sd.getScanParams());
    SpectrumScanDataCSVFileWriter csvWriter = new SpectrumScanDataCSVFileWriter(sd.getScanParams());
		sd.addSpectrumScanDataListener(xmlWriter);
		sd.addSpectrumScanDataListener(csvWriter);
    // Each writer is given this start event directly, because it was added only now, inside the
    // source's scanStarted callback.
    xmlWriter.scanStarted(sd);
    csvWriter.scanStarted(sd);
    // What startScan chose counts, even if the preference changed since.
    if(currScanData != null){
      // The in-memory data is added to the scan tree, and its visualisations are opened using the
      // preference list as it stands now.
      main.getMainFrame().getScanTree().fileAdded(currScanData);
      logger.log(Level.INFO,"Displaying Visualisations for Scan");
      main.getMainFrame().getScanTree().showVisForData(currScanData,this.getVisTypesToDisplay());
    }
		ScanParameters	tmpScanParams	=	sd.getScanParams();
    // The file name field switches from the data directory to the file name the source's
    // parameters carry.
    fileNameTF.setText(tmpScanParams.getFileName());
    startTimeTF.setText(Formatters.dateTimeFormat.format(tmpScanParams.getScan().getStartTime()));
	}
  
  /**
   * Restores idle controls after the source reports the end of a scan.
   */
  public void scanFinished(DataSource scanner){
    clearErrorDialog();
    // Only this panel is unregistered here; the writers and currScanData remove themselves in
    // their own scanFinished.
    scanner.removeSpectrumScanDataListener(this);
    reset();
	}
  
  /**
   * Stores the exception every time, but shows the frame and logs only when it is not already
   * visible, so repeated errors update one window.
   */
  public void scanError(Exception exception)
  {
    errorFrame.setError(exception);
    if(!errorFrame.isVisible())
    {
      errorFrame.show();
      logger.log(Level.INFO,"Displaying exception: ");
    }
  }
  
  /**
   * Overrides JPanel.setEnabled to toggle only the two combo boxes and the two text fields; the
   * notes area, frequency field and button keep their state, and the panel's own enabled flag is
   * not set.
   */
  public void setEnabled(boolean enabled){
    receiverCB.setEnabled(enabled);
    scanSettingsCB.setEnabled(enabled);
    startTimeTF.setEnabled(enabled);
    fileNameTF.setEnabled(enabled);
  }
  
  /**
   * Builds a three-column GridBagLayout with one row per group: settings with countdown, receiver,
   * start time with frequency, two progress rows, notes with launch parameters, button, file name.
   * rowMain advances after each row, and every component gets fresh constraints so no setting
   * carries into the next cell.
   */
  private void initComponents(){
    setLayout(new GridBagLayout());
    GridBagConstraints gbcMain = new GridBagConstraints();
    int rowMain = 0;
    //ScanSettings row

    scanSettingsLabel = new JLabel("Scan Settings");
    gbcMain = new GridBagConstraints();
    gbcMain.gridx				=	0;
    gbcMain.gridy				=	rowMain;
    gbcMain.gridwidth		=	1;
    gbcMain.insets			=	new Insets(4,4,4,4);
    gbcMain.anchor			=	GridBagConstraints.WEST;
    add(scanSettingsLabel,gbcMain);

    scanSettingsCB = new JComboBox();
    gbcMain = new GridBagConstraints();
    gbcMain.gridx				=	1;
    gbcMain.gridy				=	rowMain;
    gbcMain.gridwidth		=	1;
    gbcMain.insets			=	new Insets(4,4,4,4);
    gbcMain.anchor			=	GridBagConstraints.WEST;
    gbcMain.fill 				= 	GridBagConstraints.HORIZONTAL;
    gbcMain.weightx=1.0;
		add(scanSettingsCB,gbcMain);
    
    countdownIndicator = new JLabel();
    // Matching foreground to background hides the countdown text until scanWaiting turns it black.
    countdownIndicator.setForeground(countdownIndicator.getBackground());
    gbcMain = new GridBagConstraints();
    gbcMain.gridx				=	2;
    gbcMain.gridy				=	rowMain;
    gbcMain.gridwidth		=	1;
    gbcMain.insets			=	new Insets(4,4,4,4);
    gbcMain.anchor			=	GridBagConstraints.WEST;
    gbcMain.fill 				= 	GridBagConstraints.HORIZONTAL;
    gbcMain.weightx=1.0;
    add(countdownIndicator,gbcMain);
    
    rowMain++;

    //Receiver row
    receiverLabel = new JLabel("Receiver");
    gbcMain = new GridBagConstraints();
    gbcMain.gridx				=	0;
    gbcMain.gridy				=	rowMain;
    gbcMain.gridwidth		=	1;
    gbcMain.insets			=	new Insets(4,4,4,4);
    gbcMain.anchor			=	GridBagConstraints.WEST;
    add(receiverLabel,gbcMain);

    receiverCB 					= 	new JComboBox(ReceiverFactory.RECEIVER_NAMES);
    receiverCB.setSelectedItem(ReceiverFactory.getDefaultReceiverName());
    // Each selection change stores the chosen receiver name as the default receiver preference.
    receiverCB.addItemListener(this);
    gbcMain = new GridBagConstraints();
    gbcMain.gridx				=	1;
    gbcMain.gridy				=	rowMain;
    gbcMain.gridwidth		=	1;
    gbcMain.insets			=	new Insets(4,4,4,4);
    gbcMain.anchor			=	GridBagConstraints.WEST;
    add(receiverCB,gbcMain);

    rowMain++;
    
    startTimeLabel = new JLabel("Start Time:");
    gbcMain = new GridBagConstraints();
    gbcMain.gridx				=	0;
    gbcMain.gridy				=	rowMain;
    gbcMain.gridwidth		=	1;
    gbcMain.insets			=	new Insets(4,4,4,4);
    gbcMain.anchor			=	GridBagConstraints.WEST;
    add(startTimeLabel,gbcMain);

    // Time Field
    startTimeTF					=	new JTextField(30);
    // A minimum width of 200 keeps the date readable when the layout shrinks.
    startTimeTF.setMinimumSize(new Dimension(200,(int)startTimeTF.getPreferredSize().getHeight()));
    startTimeTF.setText(Formatters.dateTimeFormat.format(new Date()));
    // When the field loses focus, focusLost parses the typed start time and saves it.
    startTimeTF.addFocusListener(this);
    
    gbcMain = new GridBagConstraints();
    gbcMain.gridx				=	1;
    gbcMain.gridy				=	rowMain;
    gbcMain.gridwidth		=	1;
    gbcMain.insets			=	new Insets(4,4,4,4);
    gbcMain.anchor			=	GridBagConstraints.WEST;
    gbcMain.weightx =0.5;
    add(startTimeTF,gbcMain);
    
    // Frequency Field

    freqTF = new SkinnedTextField("----.----MHz");

    freqTF.setBorder(BorderFactory.createLoweredBevelBorder());
    gbcMain = new GridBagConstraints();
    gbcMain.gridx				=	2;
    gbcMain.gridy				=	rowMain;
    gbcMain.gridwidth		=	1;
    gbcMain.insets			=	new Insets(4,4,4,4);
    gbcMain.anchor			=	GridBagConstraints.SOUTHEAST;
    add(freqTF,gbcMain);    
    
  
    rowMain++;
    
    currScanProgLbl = new JLabel("Current scan progress") ;
    gbcMain = new GridBagConstraints();
    gbcMain.gridx				=	0;
    gbcMain.gridy				=	rowMain;
    gbcMain.gridwidth		=	1;
    gbcMain.insets			=	new Insets(4,4,4,4);
    gbcMain.anchor			=	GridBagConstraints.WEST;
    add(currScanProgLbl,gbcMain);

    currScanProgress 					= 	new JProgressBar();
    currScanProgress.setValue(0);
    currScanProgress.setMinimum(0);
    currScanProgress.setMaximum(100);
    gbcMain = new GridBagConstraints();
    gbcMain.gridx				=	1;
    gbcMain.gridy				=	rowMain;
    gbcMain.gridwidth		=	2;
    gbcMain.insets			=	new Insets(4,4,4,4);
    gbcMain.anchor			=	GridBagConstraints.WEST;
    gbcMain.fill 				= 	GridBagConstraints.HORIZONTAL;
    gbcMain.weightx =1.0;
    add(currScanProgress,gbcMain);
    
    rowMain++;
    
    totalScanProgLbl = new JLabel("Total scan progress") ;
    gbcMain = new GridBagConstraints();
    gbcMain.gridx				=	0;
    gbcMain.gridy				=	rowMain;
    gbcMain.gridwidth		=	1;
    gbcMain.insets			=	new Insets(4,4,4,4);
    gbcMain.anchor			=	GridBagConstraints.WEST;
    add(totalScanProgLbl,gbcMain);
    
    totalScanProgress 					= 	new JProgressBar();
    totalScanProgress.setValue(0);
    totalScanProgress.setMinimum(0);
    totalScanProgress.setMaximum(100);
    gbcMain = new GridBagConstraints();
    gbcMain.gridx				=	1;
    gbcMain.gridy				=	rowMain;
    gbcMain.gridwidth		=	2;
    gbcMain.insets			=	new Insets(4,4,4,4);
    gbcMain.anchor			=	GridBagConstraints.WEST;
    gbcMain.fill 				= 	GridBagConstraints.HORIZONTAL;
    gbcMain.weightx =1.0;
    add(totalScanProgress,gbcMain);
    
    rowMain++;
    notesTxtArea =  new JTextArea();
    JPanel notesPanel = new JPanel(new BorderLayout());
    notesPanel.add(new JScrollPane(notesTxtArea));
    notesPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Notes"));
    gbcMain = new GridBagConstraints();
    gbcMain.gridx				=	0;
    gbcMain.gridy				=	rowMain;
    gbcMain.gridwidth		=	2;
    gbcMain.insets			=	new Insets(4,4,4,4);
    gbcMain.anchor			=	GridBagConstraints.WEST;
    gbcMain.fill =GridBagConstraints.BOTH;
    gbcMain.weightx = 1.0;
    
    add(notesPanel,gbcMain);
    
    // saveToMemory and getVisTypesToDisplay read their flags from the preference node of this
    // panel's class package.
    informationPanel	=	new ScanLaunchParamsPanel();
    informationPanel.setEnabled(true);
    gbcMain = new GridBagConstraints();
    gbcMain.gridx				=	2;
    gbcMain.gridy				=	rowMain;
    gbcMain.gridwidth		=	1;
    gbcMain.insets			=	new Insets(4,4,4,4);
    gbcMain.anchor			=	GridBagConstraints.WEST;
    gbcMain.fill = GridBagConstraints.BOTH;
    add(informationPanel,gbcMain);

    rowMain++;

    actionButton					=	new JButton(START_CMD);
    gbcMain = new GridBagConstraints();
    gbcMain.gridx				=	2;
    gbcMain.gridy				=	rowMain;
    gbcMain.gridwidth		=	3;
    gbcMain.insets			=	new Insets(4,4,4,4);
    gbcMain.anchor			=	GridBagConstraints.SOUTHEAST;
    add(actionButton,gbcMain );

    rowMain++;
    // File name text field
    fileNameLabel       = new JLabel("File Name:");
    gbcMain = new GridBagConstraints();
    gbcMain.gridx				=	0;
    gbcMain.gridy				=	rowMain;
    gbcMain.gridwidth		=	1;
    gbcMain.insets			=	new Insets(4,4,4,4);
    gbcMain.anchor			=	GridBagConstraints.WEST;
    add(fileNameLabel,gbcMain);

    fileNameTF					=	new JTextField();
    Preferences rfssPrefs = Preferences.userNodeForPackage(Main.class);
    // Shows the data directory preference, or its default, until scanStarted replaces it with the
    // scan's file name; the field is read-only.
    fileNameTF.setText(rfssPrefs.get(Main.RFSS_DATA_DIR_KEY,Main.RFSS_DATA_DIR_DEFAULT));
    fileNameTF.setEditable(false);
    gbcMain = new GridBagConstraints();
    gbcMain.gridx				=	1;
    gbcMain.gridy				=	rowMain;
    gbcMain.gridwidth		=	2;
    gbcMain.insets			=	new Insets(4,4,4,4);
    gbcMain.anchor			=	GridBagConstraints.WEST;
    gbcMain.fill = GridBagConstraints.HORIZONTAL; 
    gbcMain.weightx = 1.0;
    add(fileNameTF,gbcMain);   
    
    errorFrame = new ErrorFrame(this);
    // Listeners are attached only after every component exists.
    actionButton.addActionListener(this);
    receiverCB.addItemListener(this);
  }

  /**
   * Dispatches on the command string, which startScan and reset switch between Start and Stop; any
   * other command is ignored.
   */
  public void actionPerformed(ActionEvent e){
    String cmd = e.getActionCommand();
    if(cmd.equals(START_CMD)){
      this.startScan();
    }else if(cmd.equals(STOP_CMD)){
      this.stopScan();
    }
  }

  /**
   * Fires for both the deselection and the selection of an item; each writes the currently
   * selected name, so the value left stored is the new choice.
   */
  public void itemStateChanged(ItemEvent e){
		Preferences	recSettingsPrefs = Preferences.userNodeForPackage(ReceiverFactory.class);
		recSettingsPrefs.put(ReceiverSettings.DEFAULT_RECEIVER_KEY,receiverCB.getSelectedItem().toString());
  }

  public void focusGained(FocusEvent e) {
  }

  /**
   * Parses the typed start time, falling back to the current time when the text cannot be parsed;
   * for example, typing text that is not a date and tabbing away saves and shows now. The parsed
   * value becomes the default Scan start time, and rewriting the field normalises its format.
   */
  public void focusLost(FocusEvent event) {
    String dateString  = startTimeTF.getText();
    Date startTime = null;
    try{ 
      startTime = Formatters.dateTimeFormat.parse(dateString);
    } catch(ParseException e){
      logger.log(Level.WARNING,"Could not parse StartTime from preferences. Using current time.",e);
      startTime = new Date();
    }
    logger.log(Level.INFO,"Saving start time"+Formatters.dateTimeFormat.format(startTime));
    Scan s = Scan.getDefaults();
    s.setStartTime(startTime);
    s.saveAsDefaults();
    startTimeTF.setText(Formatters.dateTimeFormat.format(startTime));
  }
  
}
