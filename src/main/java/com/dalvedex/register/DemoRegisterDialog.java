/*
 * Builds a demo-registration variant of the registration dialog and supplies the request body it
 * sends. jbInit sets the target host and script path, lets the superclass build the form, then
 * hides the serial-number and write-it-down widgets, disables the proxy back button and drops the
 * radio panel. getPostData turns the product name, default locale language, form fields and
 * operating system name into one URL-encoded form string.
 */
package com.dalvedex.register;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Dialog for free demo registration.
 * Posts the registration data to the script /register/demo_registrator.php.
 */
public class DemoRegisterDialog extends RegisterDialog {

    /**
     * Product name given to either constructor; it is sent first in the post data, and a null
     * value makes URLEncoder.encode throw NullPointerException.
     */
    String product;
    public DemoRegisterDialog(JFrame fr, String product) {
        super(fr);
        this.product = product;
    }

    public DemoRegisterDialog(JDialog fr, String product) {
        super(fr);
        this.product = product;
    }

    void jbInit() throws Exception {
    	ip = "www.registration-server.example";
    	file = "/register/demo_registrator.php";

    	super.jbInit();
    	
    	lblSerial.setVisible(false);
    	txtSerial.setVisible(false);
    	lblWarningNoteDown.setVisible(false);
    	btnProxyBack.setEnabled(false);
    	
    	// The panel is taken out of the content pane rather than hidden, so it takes no layout
    	// space.
    	getContentPane().remove(radioPnl);
    }

    Object getCongratulationMessage(){
        return res.getString("Congratulation_");
    }

    /**
     * Each text value is encoded as UTF-8, so an ampersand or equals sign typed by the user cannot
     * split a pair, e.g. a company of "A&B Ltd" goes out as "company=A%26B+Ltd". Country is sent
     * as the hash code of the selected item and industry as the combo's selected index; a null
     * selected country throws NullPointerException.
     */
    String getPostData() throws UnsupportedEncodingException{
        return new StringBuffer("product=").append(URLEncoder.encode(product,"UTF-8")).
            append("&language=").append(URLEncoder.encode(Locale.getDefault().getLanguage(),"UTF-8")).
            append("&first_name=").append(URLEncoder.encode(txtFirst.getText(),"UTF-8")).
            append("&last_name=").append(URLEncoder.encode(txtLast.getText(),"UTF-8")).
            append("&company=").append(URLEncoder.encode(txtCompany.getText(),"UTF-8")).
            append("&city=").append(URLEncoder.encode(txtCity.getText(),"UTF-8")).
            append("&zip=").append(URLEncoder.encode(txtZip.getText(),"UTF-8")).
            append("&country_id=").append(comboCountry.getSelectedItem().hashCode()).
            append("&phone=").append(URLEncoder.encode(txtPhone.getText(),"UTF-8")).
            append("&email=").append(URLEncoder.encode(txtEmail.getText(),"UTF-8")).
            append("&industry=").append(comboIndustry.getSelectedIndex()).
            append("&registered_via=").append("software").
            append("&os_name=").append(URLEncoder.encode(System.getProperty("os.name"),"UTF-8")).
            toString();
    }
}
