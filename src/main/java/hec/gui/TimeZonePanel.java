package hec.gui;

import hec.lang.NamedType;

import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import rma.swing.RmaImage;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJRadioButton;
import rma.swing.event.ReflectListener;

/**
 * This class encapsulates a panel which allows the user to define a time zone
 * object.
 */
@SuppressWarnings("serial")
public class TimeZonePanel extends AbstractEditorPanel
{
	private final String USE_DLS = "Time Zone DOES Use Daylight Savings";
	private final String NOUSE_DLS = "Time Zone DOES NOT Use Daylight Savings";
	private final String TAB_NAME = "Time Zone" ;
	private static final int SCROLL_LEFT = 0;
	private static final int SCROLL_RIGHT = 1;
	/**
	 * Not final because buildControls overwrites it from the globe image width, and being static
	 * the last panel built sets it for all instances.
	 */
	private static int NUM_PIXELS_PER_TIME_ZONE = 100;
	private String[] m_timeZoneIds = null ;
	private String[] m_timeZonesLabels = null;

	/**
	 * m_usTimeZones, m_usGmtOffsets, millisUSGmtOffsets and m_usTimeZoneIds are parallel arrays:
	 * they must keep the same length and order, because one combo index is used to read all of
	 * them.
	 */
	private static final String[] m_usTimeZones = { 
		"(GMT -10:00) Hawaii",			//GMT-10:00
		"(GMT -09:00) Alaska",       	//GMT-09:00
		"(GMT -08:00) Pacific Time", 	//GMT-08:00
		"(GMT -07:00) Mountain Time",	//GMT-07:00
		"(GMT -06:00) Central Time",	//GMT-06:00
		"(GMT -05:00) Eastern Time",	//GMT-05:00
		"(GMT -04:00) Atlantic Time",	//GMT-04:00
		"(GMT -00:00) Greenwich Mean Time",	//GMT-00:00
		};

	private static final int[] m_usGmtOffsets = { -10, -9, -8, -7, -6, -5, -4, 0};
	
	// milliseconds per hour
	private static final int hours2millis = 60*60*1000  ;
	private static final int[] millisUSGmtOffsets = {
		-10 * hours2millis,			//GMT-10:00
		-9 * hours2millis,			//GMT-09:00
		-8 * hours2millis,			//GMT-08:00
		-07 * hours2millis,			//GMT-07:00
		-06 * hours2millis,			//GMT-06:00
		-05 * hours2millis,			//GMT-05:00
		-04 * hours2millis,			//GMT-04:00
		0};	//GMT-00:00

    private static final String[] m_usTimeZoneIds = {
        "GMT-10:00",			//GMT-10:00
        "GMT-09:00",           //GMT-09:00
        "GMT-08:00",          //GMT-08:00
        "GMT-07:00", 		//GMT-07:00
        "GMT-06:00", 		//GMT-06:00
        "GMT-05:00", 		//GMT-05:00
        "GMT-04:00",    //GMT-04:00
        "GMT-00:00"};      //GMT-00:00
	
	private int m_defaultTimeZoneIndex = -1;
	private int _oldHoursOffset ;
	protected RmaJComboBox timeZoneCombo = null;
	private JLabel useDayLightSavings = null;
	private JLabel globeImageLabel = null;
	private ImageIcon m_globeImage = null;
	private JRadioButton _usTzRadio = new RmaJRadioButton("U.S. Time Zones", true);
	protected JRadioButton _intTzRadio = new RmaJRadioButton("International Time Zones");
	private boolean _onlyStandardTimeZones;
	private Map<String, Integer> _stdTimeZones;
	String [] _stdTimeZonesLabels;

	//===========================================================================
	// constructors
	//===========================================================================
	/**
	 * Constructor for the JPanel which provides a time zone selection panel.
	 */
	public TimeZonePanel()
	{ 
		timeZoneCombo = new RmaJComboBox();
		useDayLightSavings = new JLabel(USE_DLS);
		buildDefaultTimeZoneList() ;
		buildControls() ;
	}

	public static List<String> getUsTimeZoneIdentifiers() {
		return Collections.unmodifiableList(Arrays.asList(TimeZonePanel.m_usTimeZoneIds));
	}
	public List<String> getStdTimeZoneIdentifiers() {
		return Collections.unmodifiableList(Arrays.asList(_stdTimeZonesLabels));
	}
	
	/**
	 * This method takes a time zone object (presumably a possibly user-defined one) and
	 * converts it to the standard US time zone object (with no DST).  Returns null if
	 * the object passed in uses DST or its raw offset matches no US time zone.
	 * @param dssTimeZone the time zone to match
	 * @return usTimeZone as defined in the TimeZone class
	 */
	public static TimeZone matchUsTimeZones(TimeZone dssTimeZone)
	{
		TimeZone timeZoneUS = null ;

		if (dssTimeZone.useDaylightTime()) return timeZoneUS ;

		// Compared in milliseconds against millisUSGmtOffsets, so an offset of -5 hours matches -5
		// * 3600000 = -18000000 and picks "GMT-05:00" from the same position in m_usTimeZoneIds.
		int millisDssRawOffset = dssTimeZone.getRawOffset() ;
		int ii = 0 ;
		for ( ; ii < millisUSGmtOffsets.length; ii++)
		{
			if (millisDssRawOffset == millisUSGmtOffsets[ii])
			{
				timeZoneUS = TimeZone.getTimeZone(m_usTimeZoneIds[ii]) ;
 				break ;
 			}
		}

		return timeZoneUS ;
	}


	//===========================================================================
	// private methods
	//===========================================================================
	private void buildControls()
	{
		setLayout(new GridBagLayout());
		JPanel settingPanel = new JPanel(new GridBagLayout());
		settingPanel.setBorder(BorderFactory.createTitledBorder("Settings"));
		GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, 
				                                        GridBagConstraints.HORIZONTAL, RmaInsets.insets(5,5,0,5), 0, 0);
		add(settingPanel, gbc);
		settingPanel.add(_usTzRadio, gbc);
		gbc.gridx = 1;
		settingPanel.add(_intTzRadio, gbc);
		gbc.gridy = 1;
		gbc.gridx = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 2;
		timeZoneCombo.setModel(new DefaultComboBoxModel<>(m_usTimeZones));
		settingPanel.add(timeZoneCombo, gbc);
		m_globeImage = RmaImage.getImageIcon("Images/globe.gif");
		// The globe image is treated as 24 hourly bands, so a 480-pixel-wide image gives 20 pixels
		// per hour of offset.
		NUM_PIXELS_PER_TIME_ZONE = m_globeImage.getIconWidth()/24;


		JPanel imagePanel = new JPanel(new GridBagLayout());
		globeImageLabel = new JLabel(m_globeImage);

        imagePanel.add( globeImageLabel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE  ,
                               RmaInsets.insets( 0, 0,  0,0), 0, 0) ) ;
		add(imagePanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
											   RmaInsets.insets(5, 5, 0, 5), 0, 0));
        add(useDayLightSavings, new GridBagConstraints( 0, 2, 2, 1, 1.0, 0.0, GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
                                                        RmaInsets.insets( 5, 5, 5, 5), 0, 0 ) );
        
        imagePanel.setBorder( new BevelBorder( BevelBorder.LOWERED ) ) ;

		// select the index-th element in the combo box
		m_defaultTimeZoneIndex = m_usGmtOffsets.length-1 ;
		if (m_defaultTimeZoneIndex != -1)
		{
            timeZoneCombo.setSelectedIndex(m_defaultTimeZoneIndex) ;
            TimeZone tz = TimeZone.getTimeZone("GMT");
            tz = TimeZone.getTimeZone(m_timeZoneIds[m_defaultTimeZoneIndex]);
            rotateGlobeImage(tz.getRawOffset() / hours2millis);
		}

		ButtonGroup bg = new ButtonGroup();
		bg.add(_intTzRadio);
		bg.add(_usTzRadio);
		// Both radio buttons share this listener: it swaps in the matching label list and then
		// refreshes the label and globe for the new selection.
		ActionListener buttonAL = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				if(e.getSource() == _intTzRadio)
				{
					if(_onlyStandardTimeZones)
					{
						timeZoneCombo.setModel(new DefaultComboBoxModel<>(_stdTimeZonesLabels));
					}
					else
					{
						timeZoneCombo.setModel(new DefaultComboBoxModel<>(m_timeZonesLabels));
					}
					
				}
				else if(e.getSource() == _usTzRadio)
				{
				    timeZoneCombo.setModel(new DefaultComboBoxModel<>(m_usTimeZones));
				}
				timeZoneComboAction();
				
			}
		};
		_intTzRadio.addActionListener(buttonAL);
		_usTzRadio.addActionListener(buttonAL);
		_intTzRadio.setMnemonic('I');
		_usTzRadio.setMnemonic('U');
		
		// setup the action listener for the combo box - use the ReflectListener method
		timeZoneCombo.addActionListener(new ReflectListener(this, "timeZoneComboAction"));
		timeZoneCombo.setModifiable(true);
		
		// Runs once at build time so the daylight-saving label and the globe agree with the
		// initial selection.
		timeZoneComboAction();
	}

	/**
	 * Fills m_timeZoneIds and m_timeZonesLabels position for position, so a label's index is also
	 * its ID's index.
	 */
	protected void buildDefaultTimeZoneList()
	{
		// get a list of all timezones available to this (JRE) system
		m_timeZoneIds = TimeZone.getAvailableIDs() ;
		m_timeZonesLabels = new String[m_timeZoneIds.length];
		
		_stdTimeZones = new HashMap<>(); 
		
		// collect those time zones which do not use daylight savings
		TimeZone tz = null ;
		TimeZone defaultTz = TimeZone.getDefault() ;
		List<String> stdTimeZoneLabels = new ArrayList<>();

		for (int i=0; i<m_timeZoneIds.length; i++)
		{
            tz = TimeZone.getTimeZone(m_timeZoneIds[i]);

			// Integer division truncates toward zero, so +5:30 is shown as "+5:00" and -3:30 as
			// "-3:00".
			int hrOffset = tz.getRawOffset() / hours2millis ;
			
			// now find out where the default is
			if (defaultTz.getID().equals(m_timeZoneIds[i]))	m_defaultTimeZoneIndex = i ;
			
			m_timeZonesLabels[i] = "(GMT "+hrOffset+") "+m_timeZoneIds[i];
			
			if(hrOffset < 0){
				// Negative offsets already carry their sign; zero and positive ones get an
				// explicit '+', so GMT itself is labelled "(GMT +0:00)".
				m_timeZonesLabels[i] = "(GMT "+hrOffset+":00)"+" "+m_timeZoneIds[i];
			}
			else{
				m_timeZonesLabels[i] = "(GMT "+"+"+hrOffset+":00)"+" "+m_timeZoneIds[i];
			}
			
			if (false == tz.useDaylightTime())
			{
				// Maps each label to its index in the full ID list; the filtered combo shows only
				// these labels, so its own index cannot be used to read m_timeZoneIds.
				_stdTimeZones.put(m_timeZonesLabels[i], i);
				stdTimeZoneLabels.add(m_timeZonesLabels[i]);
			}			
		}
		_stdTimeZonesLabels = new String[stdTimeZoneLabels.size()];
		stdTimeZoneLabels.toArray(_stdTimeZonesLabels);
	}
	
	//===========================================================================
	// public methods
	//===========================================================================
	public void timeZoneComboAction()
	{
		int newHoursOffset = -1 ;
		int oldHoursOffset ;
		if (_intTzRadio.isSelected())
		{
			int index;
			// With the filtered list showing, the combo index is a position in
			// _stdTimeZonesLabels, so the label is looked up to get the full-list index.
			if(_onlyStandardTimeZones)
			{
				String tzLabel = (String)timeZoneCombo.getSelectedItem();
				Integer stdIndex = _stdTimeZones.get(tzLabel);
				index = (stdIndex != null) ? stdIndex : timeZoneCombo.getSelectedIndex();
			}
			else
			{
				index = timeZoneCombo.getSelectedIndex() ;
			}
			
			if (index < 0) return;
	        TimeZone tz = TimeZone.getTimeZone(m_timeZoneIds[index]) ;

			if (tz.useDaylightTime())
			{
				useDayLightSavings.setText(USE_DLS);
			}
			else
			{
				useDayLightSavings.setText(NOUSE_DLS);
			}

			newHoursOffset = tz.getRawOffset() / hours2millis ;

			oldHoursOffset = _oldHoursOffset ;
		}
		else // using US time zone
		{
			int index = timeZoneCombo.getSelectedIndex() ;
			
			// none of the US timezone uses DLS
			useDayLightSavings.setText(NOUSE_DLS);

			// find index into table
			if (index > -1)
			{
                // Stays -1 when nothing is selected in the US list, so the globe turns toward -1
                // hours.
                newHoursOffset = m_usGmtOffsets[index] ;     // hrOffset in hours - easier to rotate globe this way
			}

			oldHoursOffset = _oldHoursOffset ;
		}

		useDayLightSavings.repaint();
		/*
		 * Rotate globe depending on the old GMT offset and new GMT offset
		 *	Rotation is done as a separate thread so we don't lock up the GUI
		 */
		_oldHoursOffset = newHoursOffset ;
		int diff = newHoursOffset - oldHoursOffset ;

		final int finalNewHoursOffset = newHoursOffset ;
		final int finalOldHoursOffset = oldHoursOffset ;
		// No frames are drawn when the offset does not change.
		if (diff == 0) return ;
		
		/*
		 * Create and start a thread to draw the globe
		 */
		Runnable drawThread = new Runnable()  {
			@Override
			public void run() {
					// Steps one hour per frame, 25 ms apart, including both ends: going from -5 to
					// 0 draws -5, -4, ... 0, six frames.
					if (diff < 0)
				{
					for (int i=finalOldHoursOffset; i != finalNewHoursOffset - 1; i--)
					{
						rotateGlobeImage(i) ;
						try {Thread.sleep(25); } 
						catch (Exception ee) { }
					}
				}
				else
				{
					for (int i=finalOldHoursOffset; i != finalNewHoursOffset + 1; i++)
					{
						rotateGlobeImage(i) ;
						try { Thread.sleep(25); } 
						catch (Exception ee) { }
					}
				}
			}
		};
		// The animation runs on its own thread so the sleeps do not block the event dispatch
		// thread.
		Thread worker = new Thread(drawThread, "Globe Drawing Thread");
		worker.start();
	}
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	@Override
	public void fillPanel(NamedType dobj)
	{
	}

	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	@Override
	public String getTabname() 
	{
		return TAB_NAME ;
	}

	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	@Override
	public boolean savePanel(NamedType dobj)
	{
		return true ;
	}
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public void fillPanel( ) 
	{
		// don't need to do anything here
	}
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public void clearPanel( )
	{ 
        // Index -1 leaves the combo with no selection, so getSelectedTimeZone then returns null.
        timeZoneCombo.setSelectedIndex(-1);
	}
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	/**
	 * Returns a TimeZone object after the interfaces have been set.  The TimeZone object
	 * will be an object as defined in the java.util.TimeZone class - see that Javadoc for
	 * more details.
	 * @return a TimeZone object
	 */
	public TimeZone getSelectedTimeZone()
	{
		TimeZone tz = null ;
        int index = timeZoneCombo.getSelectedIndex();
		
			if (_intTzRadio.isSelected())
			{
				
				// In standard-only mode the combo index is mapped back to the full ID list through
				// the label, as in timeZoneComboAction.
				if(_onlyStandardTimeZones)
				{
					
					String tzLabel =  (String) timeZoneCombo.getSelectedItem();
					Integer stdIndex = _stdTimeZones.get(tzLabel);
					if (stdIndex != null) index = stdIndex;
				}	
				
				if(index >= 0 && index < m_timeZoneIds.length) {
				// then use international tz's
				 tz = TimeZone.getTimeZone(m_timeZoneIds[index]);
				}
				else{
				    return null;
				}
			}
			else
			{
				// then use US tz's (non-DST)
			    
				if(index >= 0 && index <  m_usTimeZones.length){
					// Built from the whole-hour offset, so index 5 gives "GMT-5:00".
					String tzs = "GMT"+Integer.toString(TimeZonePanel.m_usGmtOffsets[index])+":00";
					tz = TimeZone.getTimeZone(tzs);
				}
				else{
					return null;
				}
			}

		return tz;
	}
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	/**
	 * Sets the selected item in the combo box from the given time zone.
	 * @param tz time zone to select
	 */
	public void setSelectedTimeZone(TimeZone tz)
	{
		setSelectedTimeZone(tz, false);
	}
	
	/*
	 * Sets the selected item in the combo box by matching the ID of the given
	 * TimeZone, optionally swapping between the US and international lists
	 * when the ID is only found in the other list.
	 */
	public void setSelectedTimeZone(TimeZone tz, boolean swapBetweenUSAndIntenational) {
		if (tz == null) {
			return;
		}
		String tzid = tz.getID();
		
		// the US time zone list uses "GMT-00:00" where other IDs may have "GMT+00:00":
		// look for the pattern "+00:00" and replace '+' with '-'
		if (tzid.contains("+00:00")) {
			tzid = tzid.replace('+', '-');
		}
		
		String[] primaryIdArray;
		String[] secondaryIdArray;
		
		if (_intTzRadio.isSelected()) {
			primaryIdArray = m_timeZoneIds;
			secondaryIdArray = m_usTimeZoneIds;
		} else {
			primaryIdArray = m_usTimeZoneIds;
			secondaryIdArray = m_timeZoneIds;
		}
		
		int primaryIdx = -1;
		
		
		for (int i=0; i<primaryIdArray.length; i++)
		{
			if (primaryIdArray[i].equals(tzid))
			{	
				primaryIdx = i;
				break;
			}
		}
		
		if (primaryIdx > -1 && _intTzRadio.isSelected() && _onlyStandardTimeZones) {
			primaryIdx = modelRowOf(m_timeZonesLabels[primaryIdx]);
		}
		
		// The match index is used directly as a combo row, so it must also fall inside the current
		// model.
		if (primaryIdx > -1 && primaryIdx < timeZoneCombo.getModel().getSize()) {
			timeZoneCombo.setSelectedIndex(primaryIdx);
			timeZoneComboAction();
		} else if (false == swapBetweenUSAndIntenational) {
			return;
		} else {
			int secondaryIdx = -1;
			for (int i = 0; i < secondaryIdArray.length; i++) {
				if (secondaryIdArray[i].equals(tzid)) {
					secondaryIdx = i;
					break;
				}
			}
			
			if (secondaryIdx > -1) {
				// doClick fires the shared radio listener, which installs the other list before
				// the index below is applied to it.
				if (_intTzRadio.isSelected()) {
					_usTzRadio.doClick();
				} else {
					_intTzRadio.doClick();
					if (_onlyStandardTimeZones) secondaryIdx = modelRowOf(m_timeZonesLabels[secondaryIdx]);
				}
				timeZoneCombo.setSelectedIndex(secondaryIdx);
				timeZoneComboAction();
			}
			return;
		}
	}
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	private int modelRowOf(Object item)
	{
		for (int i = 0; i < timeZoneCombo.getModel().getSize(); i++)
		{
			if (item.equals(timeZoneCombo.getModel().getElementAt(i))) return i;
		}
		return -1;
	}
	
	public void setInternationalDefault(boolean useInternational)
	{
		if (useInternational && !_intTzRadio.isSelected()) _intTzRadio.doClick(0);
		else _intTzRadio.setSelected(useInternational);
	}
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public void setInternationalOnly()
	{
		// doClick fires the radio listener so the international list is installed before the
		// buttons are hidden.
		_intTzRadio.doClick(0);
		_intTzRadio.setVisible(false);
		_usTzRadio.setVisible(false);
		((JComponent) _usTzRadio.getParent()).setBorder(null);
	}
	
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public void setStandardTimeZonesOnly(boolean tf)
	{
		// Takes effect on the next radio click; the list already in the combo is not replaced
		// here.
		_onlyStandardTimeZones = tf;
	}
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	private void rotateGlobeImage(int numHours)
	{
		int offsetLeft, offsetRight ;
		int w = m_globeImage.getIconWidth();
		int h = m_globeImage.getIconHeight();
		// ImageIcon reports -1 for a width or height it could not load, and then nothing is drawn.
		if ((w < 0) || (h < 0))
		{
			return ;
		}
		else
		{
			// create a buffered image to hold global image
			BufferedImage bImage = new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB) ;

			// calculate current image shift from new time zone
			if (numHours > 0) // one part of the globe image
			{
				// With 20 pixels per hour and numHours 3, the copies go at -60 and (25 - 3) * 20 =
				// 440.
				offsetLeft = -1 * Math.abs(numHours) * NUM_PIXELS_PER_TIME_ZONE ;
				offsetRight = (25-Math.abs(numHours)) * NUM_PIXELS_PER_TIME_ZONE ;
			}
			else // other part of the globe image
			{
				// With 20 pixels per hour and numHours -3, the copies go at 60 and -(25 - 3) * 20
				// = -440.
				offsetRight = Math.abs(numHours) * NUM_PIXELS_PER_TIME_ZONE ;
				offsetLeft = -1 * (25-Math.abs(numHours)) * NUM_PIXELS_PER_TIME_ZONE ;
			}

			Graphics2D g = (Graphics2D) bImage.getGraphics() ;
			Rectangle rect = new Rectangle(0, 0, m_globeImage.getIconWidth(), m_globeImage.getIconHeight());
	    	g.setClip(rect.x, rect.y, rect.width, rect.height);
	    	AffineTransform at = new AffineTransform();
	    	g.translate(offsetLeft, 0);
			g.drawImage(m_globeImage.getImage(), at, null);
	    	// Undoes the first shift so the second copy is placed at offsetRight from the origin,
	    	// not from the first copy.
	    	g.translate(-1* offsetLeft, 0) ;
	    	g.translate(offsetRight, 0);
			g.drawImage(m_globeImage.getImage(), at, null);
			globeImageLabel.setIcon(new ImageIcon(bImage,""));
			globeImageLabel.repaint();
		}
	}
	
	//-----------------------------------------------------------------------
	//-----------------------------------------------------------------------
	public int getHoursOffset()
	{
		int idx = timeZoneCombo.getSelectedIndex() ;

		// determine whether to use short set or long set of time zones
		if (_usTzRadio.isSelected())
		{
			// Returns -1 when nothing is selected in the US list, the same value as an offset of
			// -1 hours.
			if (idx < 0) return -1 ;
			else return m_usGmtOffsets[idx];
		}
		else // using international time zones
		{
			if (_onlyStandardTimeZones)
			{
				String tzLabel = (String)timeZoneCombo.getSelectedItem();
				idx = _stdTimeZones.get(tzLabel);
			}
			// Whole hours only, truncated toward zero as in the labels.
			return TimeZone.getTimeZone(m_timeZoneIds[idx]).getRawOffset() / hours2millis ;
		}
	}

	//===========================================================================
	// test main
	//===========================================================================
	/*
	 * Testing main() method
	 */
    public static void main(String[] args)
    {
        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch (Exception e)
		{
        }
		
        PanelEditor pe = new PanelEditor((Frame)null, true);
        TimeZonePanel tzp = new TimeZonePanel();
        pe.addPanel(tzp);
        pe.setTitle("Select Time Zone");
		pe.pack();
		pe.setVisible(true);
		
		TimeZone selectedTimeZone = tzp.getSelectedTimeZone() ;

		Logger logger = Logger.getLogger(TimeZonePanel.class.getName());
		// Reports the zone chosen in the dialog before the test program exits.
		logger.info(selectedTimeZone.toString());
		
		System.exit(0);
    }
}
