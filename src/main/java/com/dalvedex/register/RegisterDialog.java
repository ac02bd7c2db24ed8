/*
 * Runs a modal registration wizard and keeps its outcome in one preference string that the rest of
 * the program can query. The content pane is a CardLayout whose choice card leads to network
 * settings and the personal data form, to a reminder picker, or to a decline page. Submission
 * either records the data locally or posts it to a server script from a background thread while a
 * progress card is shown. The stored string takes three forms: "registered " plus the posted form
 * data, "do not register", or "remind after " plus day/month/year. isRegistered, the field getters
 * and hasToShow all parse the shared registrationString field, and button handlers reached through
 * small adapter classes switch cards by the names jbInit gives them, so those names must stay in
 * step.
 */
package com.dalvedex.register;

import com.bluevizia.util.FrameDialog;
import com.bluevizia.util.pref.IPreferences;
import com.bluevizia.util.runtime.RuntimeOS;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.PasswordAuthentication;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

/**
 * Country and industry tables come from the Countries and Industries interfaces: aCountryISO rows
 * hold an Integer ISO number in column 0 and names in columns 1 to 4, and aIndustries fills the
 * industry combo. Runnable lets the dialog itself serve as the network worker thread.
 */
@SuppressWarnings("deprecation")
public class RegisterDialog extends JDialog implements Runnable, Countries, Industries {
	/**
	 * Loaded once when the class initialises, with the default locale of that moment; main reloads
	 * it after changing the locale because this initialiser has already run by then.
	 */
	static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.register.Res");
	/**
	 * Shared preference store that holds the registration string (setRegInfo/getRegInfo) and the
	 * serial (getCipher).
	 */
	static IPreferences pref = IPreferences.getInstance();

	/**
	 * Goes through the overridden setVisible, so the starting card matches the stored state.
	 */
	public void startRegistrator() {
		setVisible(true);
	}	
	
	 
	/**
	 * Persists the whole registration string; inside this class saveRegistrationInfo is the
	 * caller.
	 */
	public void save(String s) {
	    pref.setRegInfo(s);
	  }	
	
 
	/**
	 * Returns the stored registration string with an empty default; callers still guard against
	 * null.
	 */
	public String load() {
	    return pref.getRegInfo("");
	  }
	 
	/**
	 * The serial comes from the preference store's cipher entry; init shows it in the read-only
	 * serial field, and send inspects it to choose local or server registration.
	 */
	public String getSerialNumber() {
	    return pref.getCipher("");
	  }	
	
	/**
	 * These three values define the stored-string formats: an exact match for declining, and
	 * prefixes for a pending reminder and for a completed registration.
	 */
	private final String noRegistration = "do not register";
	private final String remindAfter = "remind after ";
	final String registered = "registered";
	/**
	 * Separates day, month and year in the reminder string that jButton6_actionPerformed writes
	 * and hasToShow parses.
	 */
	private final String separator = "/";
	/**
	 * Server replies are compared in full against this prefix followed by 0 or 1.
	 */
	private final String sysMSG = "SystemMessage = ";
	/**
	 * Host and script path are joined into the http URL that run posts to.
	 */
	String ip = "vendor.example";
	String file = "/register/register.php";
	/**
	 * Proxy host, port and flag are set by btnProxyNext_actionPerformed and read by run when the
	 * worker starts.
	 */
	String proxy = "";
	int proxyPort = 0;
	boolean hasProxy = false; 
	/**
	 * Shared between the worker thread and the Cancel button, hence volatile; run treats it still
	 * being true after reading the reply as a failed registration.
	 */
	volatile boolean bThreadRun = true;
	
	/**
	 * Both constructors make the dialog modal to its owner and share init, so layout and stored
	 * state load the same way.
	 */
	public RegisterDialog(JFrame fr) {
		super(fr, true);
		init(fr);
	}
	
	public RegisterDialog(JDialog fr) {
		super(fr, true);
		init(fr);
	}
	
	/**
	 * Builds the sorted country list before jbInit, because jbInit sizes and places comboCountry
	 * and needs it to exist. After the layout it reads the serial and the stored registration
	 * string, enables window events so closing disposes the dialog, and fixes the size centred on
	 * the owner.
	 */
	private void init(Window fr) {
		try {
			// Chooses the name column of aCountryISO by language: 1 by default, 2 for German, 3
			// for French, 4 for Dutch; the ISO number in column 0 is the same in every case.
			int iCountryRowIndex = 1;
			if (Locale.getDefault().getLanguage().equals("de"))
				iCountryRowIndex = 2;
			if (Locale.getDefault().getLanguage().equals("fr"))
				iCountryRowIndex = 3;
			if (Locale.getDefault().getLanguage().equals("nl"))
				iCountryRowIndex = 4;
			// 200 is only a capacity hint; the Vector grows if the table has more rows.
			Vector v = new Vector(200);
			for (int i = 0; i < aCountryISO.length; i++) 
				v.add(new Country(((Integer)aCountryISO[i][0]).intValue(), (String)aCountryISO[i][iCountryRowIndex]));			
			// Sorts by names with accents flattened, since String.compareTo orders by char code
			// and would put a name starting with É after every name starting with Z.
			Collections.sort(v, new Comparator() { 
				public boolean equals(Object obj) { 
					if (hashCode() == obj.hashCode()) return true;
					return false;
				}
				public int compare(Object o1, Object o2) {
					return getUnlocaledName(o1.toString()).compareTo(getUnlocaledName(o2.toString()));
				}
			});				    
			// The combo holds Country objects: toString shows the name and hashCode carries the
			// ISO number that is sent to the server.
			comboCountry = new JComboBox(v);				    
	        jbInit();	        
		}
		catch(Exception ex) {
		    ex.printStackTrace();
		}			
		// Shows up to 11 countries before the drop-down scrolls.
		comboCountry.setMaximumRowCount(11);
		serNumber = getSerialNumber();		
	    // Primes registrationString so hasToShow can be called straight after construction without
	    // another load.
	    registrationString = load();
	    if (registrationString == null) 
	    	registrationString = "";
	    txtSerial.setText(serNumber);
	    // Needed so processWindowEvent receives WINDOW_CLOSING.
	    enableEvents(AWTEvent.WINDOW_EVENT_MASK);		
		try {
		    // Fixed size, and setResizable(false) keeps every card laid out at that size.
		    setSize(580, 400); 
		    setLocationRelativeTo(fr);		    
		    setResizable(false);
		    // Indeterminate, since the worker reports only text stages, never a percentage.
		    jProgressBar1.setIndeterminate(true);
		}
		catch(Exception e) {		    
		} 		
	}
	
	/**
	 * Maps each listed accented letter to its plain letter one char at a time; accents not in the
	 * list pass through unchanged and still sort by their code. The result is used only for
	 * ordering and is never shown.
	 */
	private String getUnlocaledName(String s) {
		s = s.replace('Ä', 'A');
		s = s.replace('ä', 'a');
		s = s.replace('ç', 'c');				
		s = s.replace('É', 'E');
		s = s.replace('ê', 'e');
		s = s.replace('ë', 'e');
		s = s.replace('é', 'e');
		s = s.replace('è', 'e');
		s = s.replace('Î', 'I');
		s = s.replace('ï', 'i');
		s = s.replace('Ö', 'O');
		s = s.replace('ô', 'o');
		s = s.replace('ö', 'o');				
		s = s.replace('ü', 'u');									
		return s;
	}			
	
	/**
	 * Manual test entry: forces a French locale and reloads the bundle, so labels, the country
	 * column and the help page all follow French.
	 */
	public static void main(String[] args) {
		Locale.setDefault(Locale.FRANCE);
		res = ResourceBundle.getBundle("com.dalvedex.register.Res");
		new RegisterDialog(new JFrame("asdfsadfsdf")).setVisible(true);
	}
	
	/**
	 * Combo item pairing an ISO number with its display name.
	 */
	private class Country {
	    int iso;
	    String name;
	    
	    Country(int iso, String name) {
	        this.iso = iso;
	        this.name = name;
	    }
	    
	    public String toString() {
	        return name;
	    }
	    
	    /**
	     * Returns the ISO number, which getPostData sends as country_id.
	     */
	    public int hashCode() {
	        return iso;
	    }
	}
	
	/**
	 * Reloads from the preferences on each call and overwrites the shared registrationString, so
	 * every getter parses the latest stored value.
	 */
	public boolean isRegistered() {
		registrationString = load();
	    if (registrationString == null) 
	    	registrationString = "";
		return registrationString.startsWith(registered);
	}
	
	/**
	 * Reads one field out of the stored string "registered serial=...&first_name=...&...": takes
	 * the text between the key and the next '&' and URL-decodes it, so first_name=Ann+Lee& yields
	 * "Ann Lee". It relies on getPostData always writing another field after this one, so a '&'
	 * follows; returns null when not registered.
	 */
	public String getFirstName() {
		if (isRegistered()) {
        	String search = "first_name=";
        	int i = registrationString.indexOf(search);
        	int j = registrationString.indexOf("&", i);
        	try {
        		return URLDecoder.decode(registrationString.substring(i + search.length(), j), "UTF-8");
        	} catch(UnsupportedEncodingException ex) {
        		return null;
        	}	
		}
		return null;
	}

	/**
	 * Same extraction as getFirstName, for last_name.
	 */
	public String getLastName() {
		if (isRegistered()) {
			String search = "last_name=";
        	int i = registrationString.indexOf(search);
        	int j = registrationString.indexOf("&", i);
        	try {
        		return URLDecoder.decode(registrationString.substring(i + search.length(), j), "UTF-8");
        	} catch(UnsupportedEncodingException ex) {
        		return null;
        	}	
		}
		return null;
	}
	
	/**
	 * Same extraction as getFirstName, for company.
	 */
	public String getCompany() {
		if (isRegistered()) {
			String search = "company=";
        	int i = registrationString.indexOf(search);
        	int j = registrationString.indexOf("&", i);
        	try {
        		return URLDecoder.decode(registrationString.substring(i + search.length(), j), "UTF-8");
        	} catch(UnsupportedEncodingException ex) {
        		return null;
        	}	
		}
		return null;
	}	
	
	/**
	 * Same extraction as getFirstName, for city.
	 */
	public String getCity() {
		if (isRegistered()) {
			String search = "city=";
        	int i = registrationString.indexOf(search);
        	int j = registrationString.indexOf("&", i);
        	try {
        		return URLDecoder.decode(registrationString.substring(i + search.length(), j), "UTF-8");
        	} catch(UnsupportedEncodingException ex) {
        		return null;
        	}	
		}
		return null;
	}
	
	/**
	 * Same extraction, for zip; zip is written as plain digits, so decoding leaves it as typed.
	 */
	public String getZip() {
		if (isRegistered()) {
			String search = "zip=";
        	int i = registrationString.indexOf(search);
        	int j = registrationString.indexOf("&", i);
        	try {
        		return URLDecoder.decode(registrationString.substring(i + search.length(), j), "UTF-8");
        	} catch(UnsupportedEncodingException ex) {
        		return null;
        	}	
		}
		return null;
	}
	
	/**
	 * Parses country_id as a number and returns the name in column 1 of the matching row, the
	 * column the dialog uses for languages other than de, fr and nl, whatever the current locale;
	 * null when not registered or when no row matches.
	 */
	public String getCountry() {
		if (isRegistered()) {
			String search = "country_id=";
        	int i = registrationString.indexOf(search);
        	int j = registrationString.indexOf("&", i);
        	Integer iCountry = new Integer(registrationString.substring(i + search.length(), j));
        	for (int ii = 0; ii < aCountryISO.length; ii++) {
        		if (aCountryISO[ii][0].equals(iCountry))
        			return (String)aCountryISO[ii][1];
        	}
		}
		return null;
	}
	
	/**
	 * Same extraction as getFirstName, for phone.
	 */
	public String getPhone() {
		if (isRegistered()) {
			String search = "phone=";
        	int i = registrationString.indexOf(search);
        	int j = registrationString.indexOf("&", i);
        	try {
        		return URLDecoder.decode(registrationString.substring(i + search.length(), j), "UTF-8");
        	} catch(UnsupportedEncodingException ex) {
        		return null;
        	}	
		}
		return null;
	}	

	/**
	 * Same extraction, for email, which getPostData writes as typed and follows with &industry.
	 */
	public String getEMail() {
		if (isRegistered()) {
			String search = "email=";
        	int i = registrationString.indexOf(search);
        	int j = registrationString.indexOf("&", i);
        	try {
        		return URLDecoder.decode(registrationString.substring(i + search.length(), j), "UTF-8");
        	} catch(UnsupportedEncodingException ex) {
        		return null;
        	}	
		}
		return null;
	}	
	
	/**
	 * Picks the starting card from the freshly loaded string: the already-registered card for a
	 * completed registration, otherwise the choice card. As the dialog is modal,
	 * super.setVisible(true) blocks until it is disposed or hidden.
	 */
	@Override    
	public void setVisible(boolean b) {
	    registrationString = load();
		if (registrationString.startsWith(registered)) {
			cardLayout1.show(this.getContentPane(), "jPanel1");
		}else {
			cardLayout1.show(this.getContentPane(), "radioPnl");
		}
		super.setVisible(b);
	}
	
	/**
	 * Decides whether the program should open the dialog, using the cached string from init or the
	 * last isRegistered call. Registered or declined gives false. A reminder "remind after d/m/y"
	 * has a 0-based month as Calendar stores it, so "5/2/" plus a year is day 5 of the third
	 * month; the dialog stays hidden while midnight of that day is still after now. Any other
	 * string, empty included, shows it.
	 */
	public boolean hasToShow() {
		if(registrationString.startsWith(registered)) 
			return false;
		
		if(registrationString.equals(noRegistration)) 
			return false;
		
		if(registrationString.startsWith(remindAfter)) {
			String s = registrationString.substring(remindAfter.length());
			// i and j are the first and second slash: the day is before i, the month between them,
			// the year after j.
			int i = s.indexOf(separator);
			int j = s.indexOf(separator, i+1);
			
			Calendar c = Calendar.getInstance();
			
			Calendar c1 = Calendar.getInstance();
			// Calendar.set takes year, 0-based month, day, then hour, minute and second; zeroing
			// the time makes the reminder due from the start of that day.
			c1.set(Integer.parseInt(s.substring(j+1)), 
					Integer.parseInt(s.substring(i+1, j)), 
					Integer.parseInt(s.substring(0, i)),
					0,
					0,
					0);			
			if (c1.getTime().after(c.getTime()))
				return false;			
		}	
		return true;
	}
	
	/**
	 * Switches whole pages of the dialog; the names passed to show are the strings jbInit uses
	 * when adding each panel.
	 */
	CardLayout cardLayout1 = new CardLayout();
	JPanel proxyPnl = new JPanel();
	JPanel proxyCenterPnl = new JPanel();
	JPanel proxySouthPnl = new JPanel();
	JRadioButton radioProxy = new JRadioButton();
	JRadioButton radioDirect = new JRadioButton();
	ButtonGroup proxyButtonGroup = new ButtonGroup();
	JLabel lblProxyIP = new JLabel();
	JTextField txtAddress = new JTextField();
	JLabel lblProxyPort = new JLabel();
	JTextField txtPort = new JTextField();
	JButton btnProxyBack = new JButton();
	JButton btnProxyNext = new JButton();
	JPanel infoPnl = new JPanel();
	JPanel infoCenterPnl = new JPanel();
	JPanel infoSouthPnl = new JPanel();
	JLabel lblSerial = new JLabel();
	JTextField txtSerial = new JTextField();
	JLabel lblFirst = new JLabel();
	JTextField txtFirst = new JTextField();
	JLabel lblLast = new JLabel();
	JTextField txtLast = new JTextField();
	JLabel lblCompany = new JLabel();
	JTextField txtCompany = new JTextField();
	JLabel lblCity = new JLabel();
	JTextField txtCity = new JTextField();
	JLabel lblZip = new JLabel();
	JTextField txtZip = new JTextField();
	JLabel lblCountry = new JLabel();
	JComboBox comboCountry;
	JLabel lblPhone = new JLabel();
	JTextField txtPhone = new JTextField();
	JLabel lblEMail = new JLabel();
	JTextField txtEmail = new JTextField();	
	
	JLabel lblIndustry = new JLabel();
	JComboBox comboIndustry = new JComboBox(aIndustries);
	
	JButton btnInfoBack = new JButton();
	JButton btnRegister = new JButton();
	/**
	 * Default that init replaces with the serial from the preferences.
	 */
	String serNumber = "123456";
	/**
	 * Cached stored string shared by the getters, hasToShow and the save path; isRegistered and
	 * setVisible overwrite it from the preferences.
	 */
	String registrationString = "";
	JPanel radioPnl = new JPanel();
	JPanel radioCenterPnl = new JPanel();
	JPanel radioSouthPnl = new JPanel();
	ButtonGroup buttonGroup1 = new ButtonGroup();
	JPanel panelAlreadyRegistered = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel2 = new JPanel();
	GridBagLayout gridBagLayout4 = new GridBagLayout();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel2 = new JLabel();	
	 
	JPanel jPanel3 = new JPanel();
	GridBagLayout gridBagLayout5 = new GridBagLayout();
	JButton jButton2 = new JButton();
	JProgressBar jProgressBar1 = new JProgressBar();
	JLabel jLabel3 = new JLabel();
	JPanel jPanel4 = new JPanel();
	JButton jButton1 = new JButton();
	JPanel jPanel5 = new JPanel();
	GridBagLayout gridBagLayout6 = new GridBagLayout();
	JLabel jLabel4 = new JLabel();
	JLabel jLabel6 = new JLabel();
	JLabel jLabel7 = new JLabel();
	JPanel jPanel6 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JScrollPane jScrollPane1 = new JScrollPane();
	JPanel jPanel7 = new JPanel();
	JButton jButton4 = new JButton();
	JEditorPane jEditorPane1 = new JEditorPane();
	JPanel jPanel8 = new JPanel();
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel jPanel9 = new JPanel();
	JPanel jPanel10 = new JPanel();
	JButton jButton6 = new JButton();
	JRadioButton jRadioButton1 = new JRadioButton();
	FlowLayout flowLayout1 = new FlowLayout();
	GridBagLayout gridBagLayout7 = new GridBagLayout();
	JRadioButton jRadioButton2 = new JRadioButton();
	ButtonGroup btnGrpRemLater = new ButtonGroup();
	JRadioButton jRadioButton3 = new JRadioButton();
	JRadioButton jRadioButton4 = new JRadioButton();
	JRadioButton jRadioButton5 = new JRadioButton();
	JLabel jLabel5 = new JLabel();
	JLabel jLabel8 = new JLabel();
	JLabel jLabel9 = new JLabel();
	JLabel jLabel10 = new JLabel();
	JLabel lblWarningNoteDown = new JLabel();
	JLabel lblWarningNoteUp = new JLabel();
	/**
	 * Created anew on each failed attempt in run to host connectionErrorPanel; both error buttons
	 * dispose it.
	 */
	JDialog conErrorDlg;
	JPanel connectionErrorPanel = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	JPanel jPanel11 = new JPanel();
	JPanel jPanel12 = new JPanel();
	JButton buttonConErrorBack = new JButton();
	JButton buttonConErrorCancel = new JButton();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JLabel jLabel13 = new JLabel();
	JLabel jLabel14 = new JLabel();
	JLabel jLabel17 = new JLabel();
	JLabel jLabel18 = new JLabel();
	JPanel jPanel13 = new JPanel();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JLabel jLabel15 = new JLabel();
	JLabel jLabel16 = new JLabel();
	JLabel jLabel19 = new JLabel();
	JLabel jLabel20 = new JLabel();
	JLabel jLabel21 = new JLabel();
	JButton btnRegNow = new JButton();
	JButton btnLater = new JButton();
	JButton btnDoNotReg = new JButton();
	JLabel jLabel22 = new JLabel();
	JLabel jLabel23 = new JLabel();
	JLabel jLabel24 = new JLabel();
	JLabel jLabel24link = new JLabel();
	JLabel jLabel25 = new JLabel();

	/**
	 * Sets texts from the resource bundle, wires listeners and adds seven cards: radioPnl
	 * (choice), proxyPnl (network), infoPnl (form), jPanel1 (already registered), jPanel3
	 * (progress), jPanel6 (help page) and jPanel8 (reminder choice). connectionErrorPanel, jPanel5
	 * and jPanel13 are not cards but contents of separate dialogs. Fields declared later in the
	 * class, such as chkProxyAuth, can be used here because all field initialisers run before the
	 * constructor body.
	 */
	void jbInit() throws Exception
	{		
		setTitle(res.getString("Registration"));
		this.getContentPane().setLayout(cardLayout1);
		
		String startHtmlBold = "<html><body><b>";
		String endHtmlBold = "</b></body></html>";
		String blueViziaLink = "<html><body><i><u>www.vendor.example</u></i></body></html>";

		proxyPnl.setLayout(new BorderLayout());
		proxyCenterPnl.setLayout(new GridBagLayout());
		radioProxy.setText(res.getString("Use_proxy_server"));
		// Both radio buttons share one handler, so switching either way enables or disables the
		// proxy fields.
		radioProxy.addActionListener(new RegisterDialog_radioProxy_actionAdapter(this));
		radioDirect.addActionListener(new RegisterDialog_radioProxy_actionAdapter(this));
		// Proxy fields start disabled because the direct connection is preselected further down.
		lblProxyIP.setEnabled(false);
		lblProxyIP.setText(res.getString("Address"));
		txtAddress.setEnabled(false);
		txtAddress.setPreferredSize(new Dimension(150, 21));
		// Key listeners let checkProxyNext run again as the address and port are typed.
		txtAddress.addKeyListener(new RegisterDialog_keyAdapter(this));
		lblProxyPort.setEnabled(false);
		lblProxyPort.setText(res.getString("Port"));
		txtPort.setEnabled(false);
		txtPort.setPreferredSize(new Dimension(150, 21));
		txtPort.addKeyListener(new RegisterDialog_keyAdapter(this));		
		btnProxyBack.setEnabled(true);
		btnProxyBack.setText(res.getString("Back"));
		btnProxyBack.addActionListener(new RegisterDialog_btnProxyBack_actionAdapter(this));
		btnProxyNext.setText(res.getString("Next"));
		btnProxyNext.addActionListener(new RegisterDialog_btnProxyNext_actionAdapter(this));
		infoPnl.setLayout(new BorderLayout());
		infoCenterPnl.setLayout(new GridBagLayout());
		lblSerial.setText(res.getString("Serial_Number"));
		lblFirst.setText(res.getString("First_Name_"));
		lblLast.setText(res.getString("Last_Name_"));
		lblCompany.setText(res.getString("Company_"));
		lblCity.setText(res.getString("City_"));
		lblZip.setText(res.getString("Postal_Code_Zip_"));
		lblCountry.setText(res.getString("Country_"));
		lblPhone.setText(res.getString("Phone_"));
		lblEMail.setText(res.getString("Email_"));
		txtSerial.setPreferredSize(new Dimension(300, 21));
		// Shown but not editable; getPostData sends whatever this field holds.
		txtSerial.setEditable(false);
		txtFirst.setPreferredSize(new Dimension(300, 21));
		txtLast.setPreferredSize(new Dimension(300, 21));
		txtCity.setPreferredSize(new Dimension(300, 21));
		txtZip.setPreferredSize(new Dimension(300, 21));
		txtCompany.setPreferredSize(new Dimension(300, 21));
		txtPhone.setPreferredSize(new Dimension(300, 21));
		txtEmail.setPreferredSize(new Dimension(300, 21));
		comboCountry.setPreferredSize(new Dimension(300, 21));
		comboIndustry.setPreferredSize(new Dimension(300, 21));
		lblIndustry.setText(res.getString("Industry"));		
		btnInfoBack.setText(res.getString("Back"));
		btnInfoBack.addActionListener(new RegisterDialog_btnInfoBack_actionAdapter(this));
		btnRegister.setText(res.getString("Register"));
		btnRegister.addActionListener(new RegisterDialog_btnRegister_actionAdapter(this));
		radioPnl.setLayout(new BorderLayout());
		radioCenterPnl.setLayout(new GridBagLayout());
		panelAlreadyRegistered.setLayout(borderLayout1);
		jPanel2.setLayout(gridBagLayout4);
		jLabel1.setText(res.getString("You_are_already"));
		jLabel2.setForeground(Color.blue);
		jLabel2.setText(blueViziaLink);
		jLabel2.addMouseListener(new RegisterDialog_SiteLabel_mouseAdapter(this));
		jPanel3.setLayout(gridBagLayout5);
		jButton2.setText(res.getString("Cancel"));
		jButton2.addActionListener(new RegisterDialog_jButton2_actionAdapter(this));
		jProgressBar1.setStringPainted(true);
		jLabel3.setText(res.getString("Go_to"));
		jButton1.setText(res.getString("Close"));
		jButton1.addActionListener(new RegisterDialog_jButton1_actionAdapter(this));
		jPanel5.setLayout(gridBagLayout6);
		jLabel6.setText(res.getString("Go_to"));
		jLabel7.setForeground(Color.blue);
		jLabel7.setText(blueViziaLink);
		jLabel7.addMouseListener(new RegisterDialog_SiteLabel_mouseAdapter(this));
		jPanel6.setLayout(borderLayout2);
		jButton4.setText(res.getString("Do_not_register"));
		jButton4.addActionListener(new RegisterDialog_jButton4_actionAdapter(this));
		jEditorPane1.setContentType("text/html");
		// A click moves the caret, and the character run at the caret is checked for an anchor;
		// when it has an href, that href is passed to mailTo.
		jEditorPane1.addMouseListener(new MouseAdapter() {
			@Override public void mouseReleased(MouseEvent e) {
				Element elem = ((HTMLEditorKit) jEditorPane1.getEditorKit()).getCharacterAttributeRun();
				if (elem.getAttributes().getAttribute(HTML.Tag.A) != null) {
					SimpleAttributeSet sas = (SimpleAttributeSet) elem.getAttributes().getAttribute(HTML.Tag.A);
					if (sas != null && sas.getAttribute(HTML.Attribute.HREF) != null) {
						String s = sas.getAttribute(HTML.Attribute.HREF).toString();
						mailTo(s);
					}
				}
			}
		});
		// Looks up the help page in a folder named by the language code, such as fr for French.
		URL page = getClass().getResource(new StringBuffer("/com/dalvedex/register/").append(Locale.getDefault().getLanguage()).append("/Why2Register.html").toString());
		// No page in the user's language: the English one, as for the texts and the countries.
		jEditorPane1.setPage(page != null ? page : getClass().getResource("/com/dalvedex/register/en/Why2Register.html"));
		jEditorPane1.setEditable(false);
		jPanel8.setLayout(borderLayout3);
		jButton6.setSelected(false);
		jButton6.setText(res.getString("Remind_me_later"));
		jButton6.addActionListener(new RegisterDialog_jButton6_actionAdapter(this));
		jPanel10.setBorder(BorderFactory.createEtchedBorder());
		jPanel10.setDoubleBuffered(true);
		jPanel10.setLayout(flowLayout1);
		jPanel9.setLayout(gridBagLayout7);
		jRadioButton1.setSelected(true);
		jRadioButton1.setText(res.getString("Next_time_I_run_the"));
		jRadioButton2.setText(res.getString("Tommorow"));
		jRadioButton3.setText(res.getString("After_a_week"));
		jRadioButton4.setText(res.getString("After_two_weeks"));
		jRadioButton5.setText(res.getString("After_a_month"));
		// Headings wrap bundle text in HTML so the JLabel renders it bold.
		jLabel5.setText(new StringBuffer(startHtmlBold).append(res.getString("WHY_REGISTER")).append(endHtmlBold).toString());
		radioDirect.setSelected(true);
		radioDirect.setText(res.getString("Direct_connection_to"));
		jLabel8.setText(new StringBuffer(startHtmlBold).append(res.getString("Network_Settings")).append(endHtmlBold).toString());		
		jLabel9.setText(new StringBuffer(startHtmlBold).append(res.getString("Registration_Data")).append(endHtmlBold).toString());
		jLabel10.setText(res.getString("Registering_"));
		infoPnl.setPreferredSize(new Dimension(460, 300));	
		lblWarningNoteDown.setForeground(Color.black);
		lblWarningNoteDown.setFont(new Font("System", Font.PLAIN, 11));
		lblWarningNoteDown.setText(res.getString("Note_Your_valid_email"));
		lblWarningNoteUp.setForeground(Color.red);
		// Hidden until check finds an invalid field.
		lblWarningNoteUp.setVisible(false);
		lblWarningNoteUp.setText(res.getString("Invalid_or_incomplete"));
		connectionErrorPanel.setLayout(borderLayout4);
		buttonConErrorBack.setText(res.getString("Back"));
		buttonConErrorBack.addActionListener(new RegisterDialog_buttonConErrorBack_actionAdapter(this));
		buttonConErrorCancel.setText(res.getString("Cancel"));
		buttonConErrorCancel.addActionListener(new RegisterDialog_buttonConErrorCancel_actionAdapter(this));
		jPanel11.setLayout(gridBagLayout1);
		jLabel13.setText(new StringBuffer(startHtmlBold).append(res.getString("Communication_error")).append(endHtmlBold).toString());
		jLabel14.setText(res.getString("Please_check_your"));
		jLabel17.setText(res.getString("or_register_via"));		
		jLabel18.setText(blueViziaLink);
		jLabel18.setForeground(Color.blue);
		jLabel18.addMouseListener(new RegisterDialog_SiteLabel_mouseAdapter(this));
		infoCenterPnl.setFont(new Font("Dialog", Font.PLAIN, 11));
		jPanel13.setLayout(gridBagLayout2);
		jLabel15.setText(res.getString("Your_license_shows"));
		jLabel16.setText(res.getString("Additional_online"));
		jLabel19.setText(res.getString("have_a_valid"));
		jLabel20.setForeground(Color.blue);
		jLabel20.setText(blueViziaLink);
		jLabel20.addMouseListener(new RegisterDialog_SiteLabel_mouseAdapter(this));
		jLabel21.setText(res.getString("_Thank_you_"));
		btnRegNow.setText(res.getString("Register_now"));
		btnRegNow.addActionListener(new RegisterDialog_btnRegNow_actionAdapter(this));
		btnLater.setText(res.getString("Remind_me_later"));
		btnLater.addActionListener(new RegisterDialog_btnLater_actionAdapter(this));
		btnDoNotReg.setText(res.getString("Do_not_register"));
		btnDoNotReg.addActionListener(new RegisterDialog_btnDoNotReg_actionAdapter(this));
		btnRegNow1.setText(res.getString("Register_now"));
		btnRegNow1.addActionListener(new RegisterDialog_btnRegNow_actionAdapter(this));
		btnLater1.setText(res.getString("Remind_me_later"));
		btnLater1.addActionListener(new RegisterDialog_btnLater_actionAdapter(this));
		jLabel26.setText(res.getString("Remind_me_"));
		proxySouthPnl.setBorder(BorderFactory.createEtchedBorder());
		radioSouthPnl.setBorder(BorderFactory.createEtchedBorder());
		infoSouthPnl.setBorder(BorderFactory.createEtchedBorder());
		jPanel4.setBorder(BorderFactory.createEtchedBorder());
		jPanel7.setBorder(BorderFactory.createEtchedBorder());
		panelProxyAuth.setBorder(titledBorder1);
		panelProxyAuth.setLayout(gridBagLayout3);		
		// Groups the five reminder choices so exactly one is selected at a time.
		btnGrpRemLater.add(jRadioButton1);
		btnGrpRemLater.add(jRadioButton2);
		btnGrpRemLater.add(jRadioButton3);
		btnGrpRemLater.add(jRadioButton4);
		btnGrpRemLater.add(jRadioButton5);
		// Card names here must match the strings passed to cardLayout1.show elsewhere; radioPnl is
		// added first, so it is the visible card until setVisible picks one.
		this.getContentPane().add(radioPnl, "radioPnl");
		radioSouthPnl.add(btnRegNow);
		radioSouthPnl.add(btnLater);
		radioSouthPnl.add(btnDoNotReg);
		FrameDialog.dress(radioSouthPnl);
		radioPnl.add(radioCenterPnl, java.awt.BorderLayout.CENTER);
		radioPnl.add(radioSouthPnl, java.awt.BorderLayout.SOUTH);
		this.getContentPane().add(proxyPnl, "proxyPnl");
		proxyCenterPnl.add(radioProxy, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		proxyCenterPnl.add(lblProxyIP, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
		proxyCenterPnl.add(txtAddress, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		proxyCenterPnl.add(lblProxyPort, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));
		proxyCenterPnl.add(radioDirect, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		proxyCenterPnl.add(jLabel8, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
		proxyButtonGroup.add(radioProxy);
		proxyButtonGroup.add(radioDirect);
		proxySouthPnl.add(btnProxyBack);
		proxySouthPnl.add(btnProxyNext);		
		FrameDialog.dress(proxySouthPnl);
		proxyPnl.add(proxyCenterPnl, java.awt.BorderLayout.CENTER);
		proxyPnl.add(proxySouthPnl, java.awt.BorderLayout.SOUTH);
		this.getContentPane().add(infoPnl, "infoPnl");
		infoCenterPnl.add(lblFirst, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 4, 10), 0, 0));
		infoCenterPnl.add(lblCompany, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 4, 10), 0, 0));
		infoCenterPnl.add(lblCity, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 4, 10), 0, 0));
		infoCenterPnl.add(txtSerial, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 4, 10), 0, 0));
		infoCenterPnl.add(txtFirst, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 4, 10), 0, 0));
		infoCenterPnl.add(txtLast, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 4, 10), 0, 0));
		infoCenterPnl.add(txtCity, new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 4, 10), 0, 0));
		infoCenterPnl.add(txtZip, new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 4, 10), 0, 0));
		infoCenterPnl.add(txtPhone, new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 4, 10), 0, 0));
		infoCenterPnl.add(txtEmail, new GridBagConstraints(1, 10, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 4, 10), 0, 0));
		infoCenterPnl.add(lblZip, new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 4, 10), 0, 0));
		infoCenterPnl.add(lblCountry, new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 4, 10), 0, 0));
		infoCenterPnl.add(lblPhone, new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 4, 10), 0, 0));
		infoCenterPnl.add(lblEMail, new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 4, 10), 0, 0));
		infoCenterPnl.add(comboCountry, new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 4, 10), 0, 0));
		infoCenterPnl.add(txtCompany, new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 4, 10), 0, 0));
		infoCenterPnl.add(lblLast, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 3, 10), 0, 0));
		infoCenterPnl.add(jLabel9, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
		infoCenterPnl.add(lblWarningNoteDown, new GridBagConstraints(0, 11, 2, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 4, 10), 0, 0));
		
		infoCenterPnl.add(comboIndustry, new GridBagConstraints(1, 13, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 10), 0, 0));		
		infoCenterPnl.add(lblIndustry, new GridBagConstraints(0, 13, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));		
		
		infoCenterPnl.add(lblWarningNoteUp, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 4, 10), 0, 0));
		infoSouthPnl.add(btnInfoBack);
		infoSouthPnl.add(btnRegister);
		FrameDialog.dress(infoSouthPnl);
		infoPnl.add(infoCenterPnl, java.awt.BorderLayout.CENTER);
		infoPnl.add(infoSouthPnl, java.awt.BorderLayout.SOUTH);
		// Registered under the name "jPanel1" although the field is panelAlreadyRegistered;
		// setVisible and both success paths show it by that name.
		this.getContentPane().add(panelAlreadyRegistered, "jPanel1");
		panelAlreadyRegistered.add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(jLabel1, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
		jPanel2.add(jLabel2, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel2.add(jLabel3, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		panelAlreadyRegistered.add(jPanel4, BorderLayout.SOUTH);
		jPanel4.add(jButton1, null);
		// Progress card with label, indeterminate bar and Cancel, shown while run works.
		this.getContentPane().add(jPanel3, "jPanel3");
		jPanel3.add(jButton2, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel3.add(jProgressBar1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		jPanel3.add(jLabel10, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		// Help page card: the scrollable page with buttons to set a reminder or to decline for
		// good.
		this.getContentPane().add(jPanel6, "jPanel6");
		jPanel6.add(jScrollPane1, BorderLayout.CENTER);
		jScrollPane1.getViewport().add(jEditorPane1, null);
		jPanel5.add(jLabel4, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
		jPanel5.add(jLabel6, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 45, 0, 0), 0, 0));
		jPanel5.add(jLabel7, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel6.add(jPanel7, BorderLayout.SOUTH);
		jPanel7.add(btnLater1);
		jPanel7.add(jButton4);
		// Reminder card: the radio choices in the centre, Register now and Remind me later below.
		this.getContentPane().add(jPanel8, "jPanel8");
		jPanel8.add(jPanel9, BorderLayout.CENTER);
		jPanel8.add(jPanel10, BorderLayout.SOUTH);
		jPanel10.add(btnRegNow1);
		jPanel10.add(jButton6, null);
		// Content of the communication error dialog built in run; it is never added to the card
		// layout.
		connectionErrorPanel.add(jPanel12, BorderLayout.SOUTH);
		jPanel12.add(buttonConErrorBack, null);
		jPanel12.add(buttonConErrorCancel, null);
		jPanel11.add(jLabel13, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(10, 0, 5, 0), 0, 0));
		jPanel11.add(jLabel14, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 11, 0, 11), 0, 0));
		jPanel11.add(jLabel17, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 45, 10, 0), 0, 0));
		jPanel11.add(jLabel18, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 0), 0, 0));
		connectionErrorPanel.add(jPanel11, BorderLayout.CENTER);
		// jPanel13 is the message panel send shows after a local registration.
		jPanel13.add(jLabel15, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel13.add(jLabel16, new GridBagConstraints(0, 1, 3, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel13.add(jLabel19, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 25, 0), 0, 0));
		jPanel13.add(jLabel20, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 25, 0), 0, 0));
		jPanel13.add(jLabel21, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 3, 25, 0), 0, 0));
		radioCenterPnl.add(jLabel5, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
		radioCenterPnl.add(jLabel22, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		radioCenterPnl.add(jLabel23, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		radioCenterPnl.add(jLabel24, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		radioCenterPnl.add(jLabel24link, new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		radioCenterPnl.add(jLabel25, new GridBagConstraints(0, 4, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel9.add(jRadioButton2, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel9.add(jRadioButton3, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel9.add(jRadioButton5, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel9.add(jRadioButton4, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		jPanel9.add(jLabel26, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
		jPanel9.add(jRadioButton1, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		infoCenterPnl.add(lblSerial, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 0, 10), 0, 0));
		
		txtProxyUserName.setEnabled(false);
		labelProxyUserName.setEnabled(false);
		labelProxyPass.setEnabled(false);
		txtProxyPassword.setEnabled(false);
		txtProxyUserName.addKeyListener(new RegisterDialog_keyAdapter(this));
		// Ticking authentication enables the credential fields and re-checks Next, which then also
		// needs a user name.
		chkProxyAuth.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean enabled = chkProxyAuth.isSelected();
				txtProxyUserName.setEnabled(enabled);
				labelProxyUserName.setEnabled(enabled);
				labelProxyPass.setEnabled(enabled);				
				txtProxyPassword.setEnabled(enabled);
				checkProxyNext();
			}
		});
		panelProxyAuth.add(txtProxyUserName, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		proxyCenterPnl.add(panelProxyAuth, new GridBagConstraints(0, 5, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(20, 0, 0, 0), 0, 0));
		panelProxyAuth.add(chkProxyAuth, new GridBagConstraints(0, 0, 2, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(10, 0, 10, 0), 0, 0));
		panelProxyAuth.add(labelProxyUserName, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		panelProxyAuth.add(labelProxyPass, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 5), 0, 0));
		panelProxyAuth.add(txtProxyPassword, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 10, 0), 0, 0));
		proxyCenterPnl.add(txtPort, new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));		
		
	    String startHtml = "<html><body>";
	    String endHtml = "&nbsp;</body></html>";	
		jLabel22.setText(new StringBuffer(startHtml).append(res.getString("Instant_customer")).append(endHtml).toString());
		jLabel23.setText(new StringBuffer(startHtml).append(res.getString("Regular_program")).append(endHtml).toString());
		jLabel24.setText(new StringBuffer(startHtml).append(res.getString("Access_to_specials")).append(endHtml).toString());
		jLabel24link.setForeground(Color.blue);
		jLabel24link.setText(blueViziaLink);
		jLabel24link.addMouseListener(new RegisterDialog_SiteLabel_mouseAdapter(this));
		jLabel25.setText(new StringBuffer(startHtml).append(res.getString("News_by_your_request")).append(endHtml).toString());
	}
	
	/**
	 * Closing the window disposes the dialog, which also returns from the modal setVisible call in
	 * the caller.
	 */
	protected void processWindowEvent(WindowEvent e) {
	    super.processWindowEvent(e);
	    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
	      dispose();
	    }
	}	
	
	/**
	 * Called by check once every field has passed. A serial whose second-to-last character is 'B'
	 * is recorded at once; any other serial shows the progress card and starts a new thread
	 * running run. bThreadRun is set true first so the worker can tell a completed exchange from a
	 * cancelled or failed one.
	 */
	void send() {		
		try {
			// Serials with 'B' as the second-to-last character are registered locally, without contacting the server
			if (serNumber != null && serNumber.length() > 2 && serNumber.charAt(serNumber.length() - 2) == 'B') {
				String post_data = getPostData();
				cardLayout1.show(this.getContentPane(), "infoPnl");
				// Same stored form as the server path, "registered " plus the form data, so the
				// getters work for both.
				registrationString = new StringBuffer(registered).append(" ").append(post_data).toString();
				System.err.println(getPostData());
				saveRegistrationInfo();
				// Modal message; the dialog is disposed only after the user closes it.
				JOptionPane.showMessageDialog(this, jPanel13, res.getString("Registration"), JOptionPane.PLAIN_MESSAGE);
				cardLayout1.show(this.getContentPane(), "jPanel1");
				this.dispose();
								
			} else {
				cardLayout1.show(this.getContentPane(), "jPanel3");
				bThreadRun = true;
				new Thread(this).start();
			}			
		} catch (Exception e) {
		}		
	}
	
	/**
	 * Builds the form-style body. Names, company, city, phone and the OS name are URL-encoded;
	 * serial, zip and email go in as typed, zip being digits only after check. country_id is the
	 * selected Country's ISO number via hashCode, industry the combo index. The order matters to
	 * the getters, which read up to the next '&', so each field a getter reads must keep a field
	 * after it.
	 */
	String getPostData() throws UnsupportedEncodingException {
		return new StringBuffer("serial=").append(txtSerial.getText()).append("&first_name=")
		   .append(URLEncoder.encode(txtFirst.getText(), "UTF-8")).append("&last_name=")
			.append(URLEncoder.encode(txtLast.getText(), "UTF-8")).append("&company=")
			.append(URLEncoder.encode(txtCompany.getText(), "UTF-8")).append("&city=")
			.append(URLEncoder.encode(txtCity.getText(), "UTF-8")).append("&zip=")
			.append(txtZip.getText()).append("&country_id=")
			.append(comboCountry.getSelectedItem().hashCode()).append("&phone=")
			.append(URLEncoder.encode(txtPhone.getText(), "UTF-8")).append("&email=")
			.append(txtEmail.getText()).append("&industry=")
			.append(comboIndustry.getSelectedIndex())
			.append("&registered_via=software").append("&os_name=")
			.append(URLEncoder.encode(System.getProperty("os.name"), "UTF-8")).toString();		
	}
	
	/**
	 * The success panel; run sets its jLabel4 text before showing it.
	 */
	Object getCongratulationMessage() {
		return jPanel5;		
	}	 
	
	/**
	 * Optionally configures a proxy, posts the form data to the server script, reads the whole
	 * reply and compares it with the two accepted system messages. On a match it stores the
	 * registration, shows the success message on the event thread and clears bThreadRun. A
	 * non-matching reply while bThreadRun is still true, or any exception, ends in the catch,
	 * which returns to the network card and opens the error dialog.
	 */
	public void run() {
		DataOutputStream dos;
		InputStream in;
		HttpURLConnection connection = null;
		try {
			jProgressBar1.setString(res.getString("Connecting_"));
			boolean proxyAuth = chkProxyAuth.isSelected();
			// System properties and the default Authenticator are process-wide, so these settings
			// stay in force for other HTTP connections in the same JVM after the dialog closes.
			if (hasProxy) {
				Properties systemProperties = System.getProperties();				
				systemProperties.setProperty("http.proxyHost", proxy);
				systemProperties.setProperty("http.proxyPort", Integer.toString(proxyPort));
				systemProperties.put("proxySet", "true");
				if (proxyAuth) {
					Authenticator.setDefault(new SimpleAuthenticator(txtProxyUserName.getText(), new String(txtProxyPassword	.getPassword())));
				}
			}
			String scriptURL = new StringBuffer("http://").append(ip).append(file).toString();
			URL server = new URL(scriptURL);
			connection = (HttpURLConnection) server.openConnection();
			// With output enabled, HttpURLConnection sends the request as a POST.
			connection.setDoOutput(true);			
			dos = new DataOutputStream(connection.getOutputStream());
			String post_data = getPostData();
			System.out.println(new StringBuffer("POST CONTENT\n").append(post_data).toString());
			// writeBytes writes one byte per char, the low eight bits of each.
			dos.writeBytes(post_data);
			dos.flush();
			dos.close();			
			jProgressBar1.setString(res.getString("sending_"));
			jProgressBar1.setString(res.getString("Processing"));
			in = connection.getInputStream();
			// Read the whole reply: its body may arrive after the headers.
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			// read returns -1 at end of stream, which ends the loop.
			while ((n = in.read(buf)) > 0)
				reply.write(buf, 0, n);
			in.close();				
			// Decoded with the platform default charset.
			String msg = new String(reply.toByteArray());
			System.out.println(new StringBuffer("MESSAGE RESPONCE RECIEVED --> ").append(msg).toString());
			if (msg.length() > 0) {
				// Only an exact reply counts: "SystemMessage = 0" selects the congratulations text
				// and "SystemMessage = 1" the other bundle text; extra characters such as a
				// trailing newline fail the match.
				if (msg.equals(sysMSG + "0") || msg.equals(sysMSG + "1")) {
					cardLayout1.show(this.getContentPane(), "infoPnl");
					jLabel4.setText(msg.endsWith("0") ? res.getString("Congratulations_you") : res.getString("This_software_has"));
					// Same stored form as the local path in send.
					registrationString = new StringBuffer(registered).append(" ").append(post_data).toString();
					saveRegistrationInfo();					
					// The message dialog is modal and is built on the event thread; invokeAndWait
					// makes the worker wait until the user closes it before switching card and
					// disposing.
					SwingUtilities.invokeAndWait(new Runnable() {
						public void run() {
							JOptionPane.showMessageDialog(RegisterDialog.this, getCongratulationMessage(), res.getString("Registration"), JOptionPane.PLAIN_MESSAGE);
						}
					});
					cardLayout1.show(this.getContentPane(), "jPanel1");
					bThreadRun = false;					
				}	
			}
			// Still true means no accepted reply and no cancel, so this throw routes to the error
			// handling below.
			if (bThreadRun)
				throw new Exception("Can not connect for 60sec or send not full info !?!?!?");
			
			this.dispose();
		} catch (Exception ex) {
			ex.printStackTrace();
			try {
				// On the event thread, returns to the network card so the user can change proxy
				// settings, then shows the modal error dialog; invokeAndWait blocks the worker
				// until it closes.
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						cardLayout1.show(getContentPane(), "proxyPnl");
						conErrorDlg = new JDialog(RegisterDialog.this, res.getString("Communication_error"), true);
						conErrorDlg.getContentPane().add(connectionErrorPanel);
						conErrorDlg.pack();
						conErrorDlg.setLocationRelativeTo(RegisterDialog.this);
	
						conErrorDlg.setVisible(true);
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			// Cleared on every exit path, and the connection is released if one was opened.
			bThreadRun = false;
			if (connection != null)
				connection.disconnect();
		}
	}

	/**
	 * Enables the address and port only while the proxy option is selected, then re-checks Next.
	 */
	void radioProxy_actionPerformed(ActionEvent e) {
		boolean b = radioProxy.isSelected();
		lblProxyIP.setEnabled(b);
		txtAddress.setEnabled(b);
		lblProxyPort.setEnabled(b);
		txtPort.setEnabled(b);
		checkProxyNext();				
	}

	/**
	 * Copies the proxy settings into the fields run reads; with a proxy selected, Next is enabled
	 * only after the port text has matched the digits-only pattern.
	 */
	void btnProxyNext_actionPerformed(ActionEvent e) {
		hasProxy = radioProxy.isSelected();
		if(hasProxy)
		{
			proxy=txtAddress.getText();
			proxyPort = Integer.parseInt(txtPort.getText());
		}
		cardLayout1.show(this.getContentPane(),"infoPnl");		
	}

	/**
	 * Back from the form to the network card; what was typed stays in the fields.
	 */
	void btnInfoBack_actionPerformed(ActionEvent e) {
		cardLayout1.show(this.getContentPane(), "proxyPnl");				
	}
	
	/**
	 * Validation decides whether anything is sent.
	 */
	void btnRegister_actionPerformed(ActionEvent e) {
		check();
	}
	
	/**
	 * Re-checks Next after typing in a proxy field, so the button tracks the current text.
	 */
	void keyReleased(KeyEvent e) { 
		if (e.getSource().equals(txtAddress) || e.getSource().equals(txtPort))
			checkProxyNext();
		if (e.getSource().equals(txtProxyUserName) || e.getSource().equals(txtProxyPassword)) {
			checkProxyNext();
		}			
	}
	
	/**
	 * && binds tighter than ||, so Next is enabled for a direct connection, or when the address
	 * matches letters, digits and dots and the port is digits only; address "proxy.local" with
	 * port "8080" enables it, "proxy:8080" in the address does not. With authentication ticked, an
	 * otherwise enabled Next also needs a non-blank user name.
	 */
	void checkProxyNext() {
		boolean en = txtAddress.getText().matches(getProxyPattern()) && txtPort.getText().matches(getZipPattern()) || !radioProxy.isSelected();
		btnProxyNext.setEnabled(en);
		if (chkProxyAuth.isSelected() && en)
			btnProxyNext.setEnabled(txtProxyUserName.getText().trim().length() > 0);
	}
	
	/**
	 * Checks each form field against its pattern, paints failing labels red, shows the top warning
	 * if any failed, then either calls send or reports invalid data. Country is set to pass
	 * unconditionally and the industry is not checked.
	 */
	void check() {		
		boolean bFirst = txtFirst.getText() != null && txtFirst.getText().matches(getPattern());
		boolean bLast = txtLast.getText() != null && txtLast.getText().matches(getPattern());
		boolean bCity = txtCity.getText() != null && txtCity.getText().matches(getPattern());  
		boolean bZip = txtZip.getText() != null && txtZip.getText().matches(getZipPattern());
		boolean bCompany = txtCompany.getText() != null && txtCompany.getText().matches(getPattern());
		
		boolean bCountry = true;
		boolean bPhone = txtPhone.getText() != null && txtPhone.getText().matches(getPhonePattern());
		boolean bEmail = txtEmail.getText() != null && txtEmail.getText().matches(getEmailPattern());
		
		// A fresh JLabel supplies the look and feel's default label colour for fields that pass.
		Color labelForegroundColor = new JLabel().getForeground();
		lblFirst.setForeground(bFirst ? labelForegroundColor : Color.red);
		lblLast.setForeground(bLast ? labelForegroundColor : Color.red);
		lblCity.setForeground(bCity ? labelForegroundColor : Color.red);
		lblZip.setForeground(bZip ? labelForegroundColor: Color.red);
		lblCompany.setForeground(bCompany ? labelForegroundColor : Color.red);
		lblCountry.setForeground(bCountry ? labelForegroundColor : Color.red);
		lblPhone.setForeground(bPhone ? labelForegroundColor : Color.red);
		lblEMail.setForeground(bEmail ? labelForegroundColor : Color.red);
		lblWarningNoteUp.setVisible(!bFirst || !bLast || !bCity || !bZip || !bCompany || !bCountry || !bPhone || !bEmail);

		if (bFirst && bLast && bCity && bZip && bCompany && bCountry && bPhone && bEmail)
			send();
		else
			JOptionPane.showMessageDialog(this, res.getString("Invalid_or_incomplete"), res.getString("Invalid_Data"), JOptionPane.ERROR_MESSAGE);
	}
	
	/**
	 * Must start with a non-space character, then any mix of spaces and non-spaces: "Ann Lee"
	 * passes, " Ann" and the empty string fail.
	 */
	String getPattern() {
		return "\\S+[ \\S]*";
	}
	
	String getProxyPattern() {
		return "[a-zA-Z0-9\\.]+";
	}
	
	/**
	 * One or more digits; also used for the proxy port. "12345" passes, "AB12" fails.
	 */
	String getZipPattern() {
		return "[0-9]+";
	}

	/**
	 * Starts with a digit or '+', then digits, spaces, '+', parentheses, commas or semicolons:
	 * "+49 (30) 123" passes, "(030) 123" fails on its first character.
	 */
	String getPhonePattern() {
		return "[0-9\\+]+[ \\+0-9\\(\\),;]*";
	}
	
	String getEmailPattern() {
		return "[a-zA-Z]+[\\w~#\\.\\-]*@[\\w~#\\.\\-]+\\.[a-zA-Z]{2,4}";
	}

	void comboCountry_actionPerformed(ActionEvent e) {
		check();
	}

 
	
	/**
	 * Single path for persisting the current registrationString.
	 */
	void saveRegistrationInfo() {		
		save(registrationString);		
	}

	/**
	 * Back from the network card to the choice card.
	 */
	void btnProxyBack_actionPerformed(ActionEvent e) {
		cardLayout1.show(this.getContentPane(), "radioPnl");
	}
	
	/**
	 * Opens the URL through the RuntimeOS helper; an IOException is printed, not shown to the
	 * user.
	 */
	void viewURL(String url) { 
		try {
			RuntimeOS.getInstance().runURL(url);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Same handling for links clicked in the help page.
	 */
	void mailTo(String email) { 
		try {
			RuntimeOS.getInstance().mailTo(email);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	 
	
	/**
	 * Hover effect for the link labels; the cast holds because
	 * RegisterDialog_SiteLabel_mouseAdapter is attached only to JLabels.
	 */
	void mouseEntered(MouseEvent e) {
		((JLabel)e.getSource()).setForeground(Color.red);
		((JLabel)e.getSource()).setCursor(new Cursor(Cursor.HAND_CURSOR)); 
	}
	 
	/**
	 * Restores the blue link colour and the default cursor.
	 */
	void mouseExited(MouseEvent e) {
		((JLabel)e.getSource()).setForeground(Color.blue);
		((JLabel)e.getSource()).setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); 
	}	

	/**
	 * The link on the connection error panel opens the register page; every other link label opens
	 * the site root.
	 */
	void mousePressed(MouseEvent e) {
		if (e.getSource().equals(jLabel18))
			viewURL("http://www.vendor.example/register.php");		
		else 
			viewURL("http://www.vendor.example");
	}

	/**
	 * Close on the already-registered card.
	 */
	void jButton1_actionPerformed(ActionEvent e) {
		this.dispose();
	}

	/**
	 * Cancel during the upload: clearing the flag first means run does not treat the exchange as
	 * failed when it finishes.
	 */
	void jButton2_actionPerformed(ActionEvent e) {
		bThreadRun = false;
		this.dispose();
	}	
	
	/**
	 * Records a permanent decline, so hasToShow returns false from then on.
	 */
	void jButton4_actionPerformed(ActionEvent e) {
		registrationString = noRegistration;		
		saveRegistrationInfo();		
		this.dispose();
	}

	void jButton6_actionPerformed(ActionEvent e) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(System.currentTimeMillis());
		if (jRadioButton2.isSelected())
			c.add(Calendar.DATE, 1);
		if (jRadioButton3.isSelected())
			c.add(Calendar.DATE, 7);
		if (jRadioButton4.isSelected())
			c.add(Calendar.DATE, 14);
		if (jRadioButton5.isSelected())
			c.add(Calendar.MONTH, 1);
		registrationString = new StringBuffer(remindAfter).append(c.get(Calendar.DAY_OF_MONTH)).append(separator)
		.append(c.get(Calendar.MONTH)).append(separator).append(c.get(Calendar.YEAR)).toString();
		saveRegistrationInfo();
		this.dispose();
	}

	/**
	 * Closes only the error dialog, leaving the wizard on the network card run switched to.
	 */
	void buttonConErrorBack_actionPerformed(ActionEvent e) {
		conErrorDlg.dispose();
	}
	
	/**
	 * Closes the error dialog and the wizard without saving anything.
	 */
	void buttonConErrorCancel_actionPerformed(ActionEvent e) {
		conErrorDlg.dispose();
		this.dispose();
	} 
	
	/**
	 * Also wired to btnRegNow1 on the reminder card.
	 */
	public void btnRegNow_actionPerformed(ActionEvent e) {
		cardLayout1.show(this.getContentPane(), "proxyPnl");
	}
	/**
	 * Shared by btnLater and btnLater1 on the help page; opens the reminder card.
	 */
	public void btnLater_actionPerformed(ActionEvent e) {
		cardLayout1.show(this.getContentPane(), "jPanel8");
	}
	/**
	 * Opens the help page card with its reminder and decline buttons.
	 */
	public void btnDoNotReg_actionPerformed(ActionEvent e) {
		cardLayout1.show(this.getContentPane(), "jPanel6");
	}
	
	JButton btnRegNow1 = new JButton();
	JButton btnLater1 = new JButton();
	JLabel jLabel26 = new JLabel();
	JPanel panelProxyAuth = new JPanel();
	TitledBorder titledBorder1 = new TitledBorder("");
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	
	
	/**
	 * Initialised from the static bundle, which is loaded before any instance exists.
	 */
	JCheckBox chkProxyAuth = new JCheckBox(res.getString("Proxy_server_requires"));
	JLabel labelProxyUserName = new JLabel(res.getString("User_name"));
	JLabel labelProxyPass = new JLabel(res.getString("Password"));
	JTextField txtProxyUserName = new JTextField();
	JPasswordField txtProxyPassword = new JPasswordField();
	
	 
	/**
	 * Answers every authentication request with the same stored user name and password; run
	 * installs it as the JVM-wide default.
	 */
	public static class SimpleAuthenticator extends Authenticator {	 
	    private String username, password;
	 
	    public SimpleAuthenticator(String username, String password) {
	        this.username = username;
	        this.password = password;
	    }
	 
	    protected PasswordAuthentication getPasswordAuthentication() {
	        return new PasswordAuthentication(username, password.toCharArray());
	    }
	}	
}	
	
/**
 * Forwards press and hover events from the link labels to the dialog's handlers of the same names.
 */
class RegisterDialog_SiteLabel_mouseAdapter extends java.awt.event.MouseAdapter {
	RegisterDialog adaptee;
	RegisterDialog_SiteLabel_mouseAdapter(RegisterDialog adaptee) {
		this.adaptee = adaptee;
	}
	public void mousePressed(MouseEvent e) {
		adaptee.mousePressed(e);
	}
	
	public void mouseEntered(MouseEvent e) {
		adaptee.mouseEntered(e);
	}
	
	public void mouseExited(MouseEvent e) {
		adaptee.mouseExited(e);
	}	
}                                                                                                          
