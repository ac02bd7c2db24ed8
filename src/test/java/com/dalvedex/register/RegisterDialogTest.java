/*
 * Each test starts from empty regInfo and cipher preferences and a fresh local HTTP server. The
 * server records each request it accepts as host, path and body, and answers with the text in
 * reply, asking for Basic proxy credentials when credentials is set. The helpers put clicks and
 * typing on the Swing event thread and poll from the test thread until windows show or close.
 * Assertions check the dialog's widgets and the saved state, often through a second dialog built
 * on the same preferences.
 */
package com.dalvedex.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Calendar;
import java.util.Locale;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.bluevizia.util.pref.IPreferences;
import com.sun.net.httpserver.HttpServer;

/**
 * Drives the dialog through its own buttons, fields and cards, as a user would. The online jobs
 * go through the dialog's proxy setting to a local server.
 */
public class RegisterDialogTest {
    /**
     * This is the same user node IPreferences reads, so putting or removing regInfo and cipher
     * here sets what a new dialog finds.
     */
    static Preferences prefs = Preferences.userNodeForPackage(IPreferences.class);
    /**
     * The XDG_OPEN_LOG environment variable must be set; vendorLinksGoToTheOpener reads this file
     * as one line per address handed to the opener.
     */
    static File openerLog = new File(System.getenv("XDG_OPEN_LOG"));

    /**
     * This server stands in for the network: the dialog is pointed at it as its HTTP proxy, so
     * each request arrives with an absolute URI that names the real host.
     */
    HttpServer proxy;
    /**
     * Holds one "host/path body" entry per accepted request; a Vector because the server's thread
     * adds while the test thread reads.
     */
    Vector requests = new Vector();
    /**
     * The body of every accepted answer; tests set "SystemMessage = 1" for a serial the server
     * already knows and "Script error" for an answer the dialog treats as a communication error.
     */
    String reply = "SystemMessage = 0";
    /**
     * When set, a request whose Proxy-Authorization header differs gets a 407 with a Basic
     * challenge and is not recorded, so only the dialog's authenticated retry is counted.
     */
    String credentials;

    @Before
    public void setUp() throws Exception {
        // English, so that resource strings, country names and the Why2Register page match the
        // expected values.
        Locale.setDefault(Locale.ENGLISH);
        prefs.remove("regInfo");
        prefs.remove("cipher");
        // Port 0 lets the system pick a free port; the tests read it back from getAddress.
        proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        proxy.createContext("/", ex -> {
            if (credentials != null && !credentials.equals(ex.getRequestHeaders().getFirst("Proxy-Authorization"))) {
                ex.getResponseHeaders().set("Proxy-Authenticate", "Basic realm=\"test\"");
                ex.sendResponseHeaders(407, -1);
            } else {
                // The host comes from the absolute request URI, which a client sends only to a
                // proxy; a direct request would record null here.
                requests.add(ex.getRequestURI().getHost() + ex.getRequestURI().getPath() + " " + read(ex.getRequestBody()));
                byte[] b = reply.getBytes("UTF-8");
                ex.sendResponseHeaders(200, b.length);
                ex.getResponseBody().write(b);
            }
            ex.close();
        });
        proxy.start();
    }

    @After
    public void tearDown() throws Exception {
        // Disposes every window left over, message boxes included, on the event thread, before the
        // server stops with no delay.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows())
                w.dispose();
        });
        proxy.stop(0);
    }

    // ---- helpers ----

    static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int n;
        while ((n = in.read(b)) > 0)
            out.write(b, 0, n);
        return out.toString("UTF-8");
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Checks the condition, then the 10 s deadline, then sleeps 20 ms; the first false check
        // after the deadline fails the test with "timed out".
        for (long end = System.currentTimeMillis() + 10000; !condition.call(); Thread.sleep(20))
            assertTrue("timed out", System.currentTimeMillis() < end);
    }

    static void edt() throws Exception {
        // An empty task that returns once every event queued before it has run, for example a
        // click sent with invokeLater.
        SwingUtilities.invokeAndWait(() -> { });
    }

    static RegisterDialog open(RegisterDialog d) throws Exception {
        // Queued rather than run with invokeAndWait, so the test thread goes on while
        // startRegistrator is still busy, then polls until the dialog shows.
        SwingUtilities.invokeLater(d::startRegistrator);
        waitFor(d::isShowing);
        return d;
    }

    static void click(AbstractButton b) throws Exception {
        // invokeAndWait would not return while a modal box opened by the click is up, since
        // doClick waits for its listeners; with invokeLater, the modal box's own event loop still
        // runs the empty task in edt(), so this helper returns once the click has taken effect.
        SwingUtilities.invokeLater(b::doClick);
        edt();
    }

    /** Types a whole field's text and releases a key, as the dialog listens for key releases. */
    static void type(JTextComponent field, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // setText fires no key events, so a KEY_RELEASED is dispatched by hand right after it,
            // both on the event thread.
            field.setText(text);
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_0, '0'));
        });
    }

    /** Waits for the modal dialog that the registration dialog opens with this title. */
    static JDialog child(RegisterDialog d, String title) throws Exception {
        JDialog[] found = new JDialog[1];
        waitFor(() -> {
            // Looks only at showing windows the dialog owns; if several carry the title, the last
            // one found is kept.
            for (Window w : d.getOwnedWindows())
                if (w.isShowing() && title.equals(((JDialog)w).getTitle()))
                    found[0] = (JDialog)w;
            return found[0] != null;
        });
        return found[0];
    }

    static Object message(JDialog optionDialog) {
        // An option dialog holds its JOptionPane as the first component of its content pane; the
        // message is a string, or in the serial-with-B case the dialog's own panel.
        return ((JOptionPane)optionDialog.getContentPane().getComponent(0)).getMessage();
    }

    /** The Why2Register page, which the editor loads in the background. */
    static String page(RegisterDialog d) throws Exception {
        // Stays null until the editor has loaded the page, so poll first.
        waitFor(() -> d.jEditorPane1.getPage() != null);
        return d.jEditorPane1.getPage().toString();
    }

    static void close(Window w) throws Exception {
        SwingUtilities.invokeAndWait(w::dispose);
    }

    static void selectCountry(JComboBox combo, int iso) {
        // Matches an item whose hashCode equals the numeric country code: 250 gives the item shown
        // as France and 276 Germany, as the tests below check; with no match the selection stays
        // as it was.
        for (int i = 0; i < combo.getItemCount(); i++)
            if (combo.getItemAt(i).hashCode() == iso)
                combo.setSelectedIndex(i);
    }

    /** From the welcome card to the registration data, through the local proxy. */
    void toDetails(RegisterDialog d, int port, String user, String password) throws Exception {
        // The demo dialog already opens on the proxy card, so the welcome button is pressed only
        // when the welcome card shows.
        if (d.radioPnl.isVisible())
            click(d.btnRegNow);
        assertTrue(d.proxyPnl.isVisible());
        click(d.radioProxy);
        type(d.txtAddress, "127.0.0.1");
        type(d.txtPort, Integer.toString(port));
        if (user != null) {
            click(d.chkProxyAuth);
            type(d.txtProxyUserName, user);
            type(d.txtProxyPassword, password);
        }
        click(d.btnProxyNext);
        assertTrue(d.infoPnl.isVisible());
    }

    static void fillDetails(RegisterDialog d) throws Exception {
        // The values hold a space and an ampersand, so the posted body must encode them
        // (Jean+Marc) and the saved state must give them back whole.
        type(d.txtFirst, "Jean Marc");
        type(d.txtLast, "Dupont");
        type(d.txtCompany, "Acme & Fils");
        type(d.txtCity, "Lyon");
        type(d.txtZip, "69001");
        type(d.txtPhone, "+33 4 12 34 56");
        type(d.txtEmail, "jean.dupont@acme.fr");
        SwingUtilities.invokeAndWait(() -> selectCountry(d.comboCountry, 250));
    }

    static RegisterDialog newDialog() {
        return new RegisterDialog(new JFrame());
    }

    // ---- one test a job ----

    @Test
    public void opensOnTheWelcomeOrTheAlreadyRegisteredCard() throws Exception {
        RegisterDialog d = open(newDialog());
        assertTrue(d.radioPnl.isVisible());
        assertTrue(d.hasToShow());
        close(d);

        // With a registered state saved, the dialog opens on the already-registered card, and
        // jButton1 closes it.
        prefs.put("regInfo", "registered serial=1&first_name=A&last_name=B");
        d = open(newDialog());
        assertTrue(d.panelAlreadyRegistered.isVisible());
        click(d.jButton1);
        assertFalse(d.isShowing());
    }

    @Test
    public void registersOnlineThroughAnAuthenticatingProxy() throws Exception {
        prefs.put("cipher", "1234-5678");
        credentials = "Basic " + Base64.getEncoder().encodeToString("user:secret".getBytes("UTF-8"));
        RegisterDialog d = open(newDialog());
        toDetails(d, proxy.getAddress().getPort(), "user", "secret");
        assertEquals("1234-5678", d.txtSerial.getText());
        fillDetails(d);
        click(d.btnRegister);
        // The dialog closes by itself once its Registration message box is dismissed.
        close(child(d, RegisterDialog.res.getString("Registration")));
        waitFor(() -> !d.isShowing());

        assertEquals(RegisterDialog.res.getString("Congratulations_you"), d.jLabel4.getText());
        assertEquals(1, requests.size());
        // The serial comes first in the form body, and the space in the first name is encoded as
        // +.
        assertTrue((String)requests.get(0), ((String)requests.get(0)).startsWith("vendor.example/register/register.php serial=1234-5678&first_name=Jean+Marc&"));
        assertTrue(prefs.get("regInfo", "").startsWith("registered serial=1234-5678&"));
        // A fresh dialog reads the stored state back: it has no need to show, and its getters give
        // the decoded fields, the country's name included.
        RegisterDialog again = newDialog();
        assertFalse(again.hasToShow());
        assertEquals("Jean Marc", again.getFirstName());
        assertEquals("Dupont", again.getLastName());
        assertEquals("Acme & Fils", again.getCompany());
        assertEquals("Lyon", again.getCity());
        assertEquals("69001", again.getZip());
        assertEquals("France", again.getCountry());
        assertEquals("+33 4 12 34 56", again.getPhone());
        assertEquals("jean.dupont@acme.fr", again.getEMail());

        // The server knows this serial already.
        prefs.remove("regInfo");
        reply = "SystemMessage = 1";
        RegisterDialog second = open(newDialog());
        toDetails(second, proxy.getAddress().getPort(), "user", "secret");
        fillDetails(second);
        click(second.btnRegister);
        close(child(second, RegisterDialog.res.getString("Registration")));
        // An answer of 1 marks the serial as known, and the dialog shows This_software_has instead
        // of the congratulation.
        assertEquals(RegisterDialog.res.getString("This_software_has"), second.jLabel4.getText());
    }

    @Test
    public void invalidDetailsAreMarkedAndNotPosted() throws Exception {
        RegisterDialog d = open(newDialog());
        toDetails(d, proxy.getAddress().getPort(), null, null);
        fillDetails(d);
        // Three bad fields at once: a space in the zip, no dot after the at sign and a blank first
        // name.
        type(d.txtZip, "69 001");
        type(d.txtEmail, "jean.dupont@acme");
        type(d.txtFirst, " ");
        click(d.btnRegister);
        close(child(d, RegisterDialog.res.getString("Invalid_Data")));

        // Only the labels of the bad fields turn red; the warning note shows, the dialog stays
        // open, and nothing is posted or saved.
        assertEquals(Color.red, d.lblZip.getForeground());
        assertEquals(Color.red, d.lblEMail.getForeground());
        assertEquals(Color.red, d.lblFirst.getForeground());
        assertNotEquals(Color.red, d.lblLast.getForeground());
        assertNotEquals(Color.red, d.lblPhone.getForeground());
        assertTrue(d.lblWarningNoteUp.isVisible());
        assertTrue(d.isShowing());
        assertTrue(requests.isEmpty());
        assertEquals("", prefs.get("regInfo", ""));
    }

    @Test
    public void connectionErrorsGoBackToTheNetworkSettingsOrCancel() throws Exception {
        reply = "Script error";
        RegisterDialog d = open(newDialog());
        toDetails(d, proxy.getAddress().getPort(), null, null);
        fillDetails(d);
        click(d.btnRegister);
        child(d, RegisterDialog.res.getString("Communication_error"));
        // After the communication error, Back returns to the proxy card with nothing saved.
        click(d.buttonConErrorBack);
        assertTrue(d.proxyPnl.isVisible());
        assertTrue(d.isShowing());
        assertEquals("", prefs.get("regInfo", ""));

        // Binding port 0 and closing the socket again yields a port with nothing listening, so the
        // next attempt fails to connect.
        ServerSocket s = new ServerSocket(0);
        int closedPort = s.getLocalPort();
        s.close();
        type(d.txtPort, Integer.toString(closedPort));
        click(d.btnProxyNext);
        click(d.btnRegister);
        child(d, RegisterDialog.res.getString("Communication_error"));
        click(d.buttonConErrorCancel);
        waitFor(() -> !d.isShowing());
        assertEquals("", prefs.get("regInfo", ""));
    }

    @Test
    public void serialWithBSecondToLastRegistersWithoutARequest() throws Exception {
        // With B as the second-to-last character, the dialog registers without any request to the
        // server, and its message box shows jPanel13 rather than a string.
        prefs.put("cipher", "12345B7");
        RegisterDialog d = open(newDialog());
        toDetails(d, proxy.getAddress().getPort(), null, null);
        fillDetails(d);
        click(d.btnRegister);
        JDialog done = child(d, RegisterDialog.res.getString("Registration"));
        assertEquals(d.jPanel13, message(done));
        close(done);
        waitFor(() -> !d.isShowing());
        assertTrue(requests.isEmpty());
        assertTrue(prefs.get("regInfo", "").startsWith("registered serial=12345B7&first_name=Jean+Marc&"));
        assertTrue(newDialog().isRegistered());
    }

    @Test
    public void remindLaterSavesTheDay() throws Exception {
        RegisterDialog d = open(newDialog());
        click(d.btnLater);
        assertTrue(d.jPanel8.isVisible());
        click(d.jRadioButton2);
        click(d.jButton6);
        assertFalse(d.isShowing());
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);
        // Calendar.MONTH counts from 0, so the expected text carries the month one lower than
        // written dates do, for example 0 for January.
        String tomorrow = "remind after " + c.get(Calendar.DAY_OF_MONTH) + "/" + c.get(Calendar.MONTH) + "/" + c.get(Calendar.YEAR);
        assertEquals(tomorrow, prefs.get("regInfo", ""));
        // A remind date after today keeps both this dialog and a fresh one from showing.
        assertFalse(d.hasToShow());
        assertFalse(newDialog().hasToShow());

        d = open(newDialog());
        click(d.btnLater);
        click(d.jButton6);
        assertTrue(prefs.get("regInfo", "").startsWith("remind after "));
        // Without the jRadioButton2 choice, a remind state is still saved, yet a fresh dialog has
        // to show.
        assertTrue(newDialog().hasToShow());
    }

    @Test
    public void doNotRegisterShowsWhyAndSavesTheRefusal() throws Exception {
        RegisterDialog d = open(newDialog());
        click(d.btnDoNotReg);
        assertTrue(d.jPanel6.isVisible());
        assertTrue(page(d).endsWith("/com/dalvedex/register/en/Why2Register.html"));
        click(d.jButton4);
        assertFalse(d.isShowing());
        assertEquals("do not register", prefs.get("regInfo", ""));
        assertFalse(newDialog().hasToShow());
    }

    @Test
    public void vendorLinksGoToTheOpener() throws Exception {
        // Starts with no log, so the line counts below begin at zero.
        openerLog.delete();
        RegisterDialog d = open(newDialog());
        // Each press sends that label's address to the opener; waiting for the first line before
        // the second press keeps the two lines in order.
        press(d.jLabel24link);
        waitFor(() -> openerLog.exists() && Files.readAllLines(openerLog.toPath()).size() == 1);
        press(d.jLabel18);
        waitFor(() -> Files.readAllLines(openerLog.toPath()).size() == 2);
        assertEquals("http://www.vendor.example", Files.readAllLines(openerLog.toPath()).get(0));
        assertEquals("http://www.vendor.example/register.php", Files.readAllLines(openerLog.toPath()).get(1));
    }

    static void press(Component c) throws Exception {
        // Only a press is sent, at (2,2) with button 1 and a click count of 1, so the labels must
        // act on mousePressed alone.
        SwingUtilities.invokeAndWait(() -> c.dispatchEvent(
                new MouseEvent(c, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 2, 2, 1, false, MouseEvent.BUTTON1)));
    }

    @Test
    public void demoRegistrationPostsToTheDemoScript() throws Exception {
        RegisterDialog d = open(new DemoRegisterDialog(new JFrame(), "Photo Tool"));
        assertTrue(d.proxyPnl.isVisible());
        assertFalse(d.btnProxyBack.isEnabled());
        toDetails(d, proxy.getAddress().getPort(), null, null);
        assertFalse(d.txtSerial.isVisible());
        fillDetails(d);
        click(d.btnRegister);
        JDialog done = child(d, RegisterDialog.res.getString("Registration"));
        assertEquals(RegisterDialog.res.getString("Congratulation_"), message(done));
        close(done);
        waitFor(() -> !d.isShowing());

        assertEquals(1, requests.size());
        // Demo posts go to the other host's script, with product and language ahead of the
        // personal fields.
        assertTrue((String)requests.get(0), ((String)requests.get(0)).startsWith(
                "www.registration-server.example/register/demo_registrator.php product=Photo+Tool&language=en&first_name=Jean+Marc&"));
        assertTrue(prefs.get("regInfo", "").startsWith("registered product=Photo+Tool&"));
        assertEquals("Dupont", d.getLastName());
    }

    // ---- the rules the jobs rest on ----

    @Test
    public void nextNeedsAValidProxyAndAUserNameForAuthentication() throws Exception {
        // A direct connection allows Next; a proxy needs an address without spaces and an
        // all-digit port, and ticking authentication also needs a non-blank user name; unticking
        // it, or going back to direct, lifts those needs.
        RegisterDialog d = open(newDialog());
        click(d.btnRegNow);
        assertTrue(d.btnProxyNext.isEnabled());
        click(d.radioProxy);
        assertFalse(d.btnProxyNext.isEnabled());
        type(d.txtAddress, "proxy.example");
        assertFalse(d.btnProxyNext.isEnabled());
        type(d.txtPort, "80a");
        assertFalse(d.btnProxyNext.isEnabled());
        type(d.txtPort, "8080");
        assertTrue(d.btnProxyNext.isEnabled());
        type(d.txtAddress, "proxy example");
        assertFalse(d.btnProxyNext.isEnabled());
        type(d.txtAddress, "127.0.0.1");
        assertTrue(d.btnProxyNext.isEnabled());

        click(d.chkProxyAuth);
        assertFalse(d.btnProxyNext.isEnabled());
        type(d.txtProxyUserName, " ");
        assertFalse(d.btnProxyNext.isEnabled());
        type(d.txtProxyUserName, "user");
        assertTrue(d.btnProxyNext.isEnabled());
        click(d.chkProxyAuth);
        assertTrue(d.btnProxyNext.isEnabled());

        type(d.txtAddress, "");
        assertFalse(d.btnProxyNext.isEnabled());
        click(d.radioDirect);
        assertTrue(d.btnProxyNext.isEnabled());
    }

    @Test
    public void countriesAreInTheUsersLanguageSortedWithoutAccents() throws Exception {
        // Each row gives a language, the name expected for code 276 and two names the first of
        // which must sort before the second; Ägypten before Albanien and Égypte before Espagne
        // show that accents are ignored in sorting.
        String[][] cases = {
            {"en", "Germany", "Egypt", "El Salvador"},
            {"de", "Deutschland", "Ägypten", "Albanien"},
            {"fr", "Allemagne", "Égypte", "Espagne"},
            {"nl", "Duitsland", "Oekraïne", "Oezbekistan"},
        };
        for (int i = 0; i < cases.length; i++) {
            Locale.setDefault(new Locale(cases[i][0]));
            RegisterDialog d = newDialog();
            Vector names = new Vector();
            for (int j = 0; j < d.comboCountry.getItemCount(); j++)
                names.add(d.comboCountry.getItemAt(j).toString());
            selectCountry(d.comboCountry, 276);
            assertEquals(cases[i][1], d.comboCountry.getSelectedItem().toString());
            assertTrue(cases[i][2], names.indexOf(cases[i][2]) >= 0 && names.indexOf(cases[i][2]) < names.indexOf(cases[i][3]));
            assertTrue(page(d).endsWith("/" + cases[i][0] + "/Why2Register.html"));
        }
        // Any other language: the English page.
        Locale.setDefault(new Locale("es"));
        // A language without its own page falls back to the English one.
        assertTrue(page(newDialog()).endsWith("/en/Why2Register.html"));
    }

    @Test
    public void hasToShowFollowsTheSavedState() throws Exception {
        String[][] states = {
            {"", "true"},
            {"registered serial=1&first_name=A", "false"},
            {"do not register", "false"},
        };
        for (int i = 0; i < states.length; i++) {
            prefs.put("regInfo", states[i][0]);
            assertEquals(states[i][0], Boolean.valueOf(states[i][1]).booleanValue(), newDialog().hasToShow());
        }
    }
}
