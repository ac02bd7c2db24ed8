// Uses the registration dialog as a host program would, then prints what the program reads back.
//   java -cp target/classes examples/RegisterExample.java                the full version
//   java -cp target/classes examples/RegisterExample.java SERIAL         stores the serial number first
//   java -cp target/classes examples/RegisterExample.java demo PRODUCT   the free demo of PRODUCT

import java.util.prefs.Preferences;

import javax.swing.JFrame;

import com.bluevizia.util.pref.IPreferences;
import com.dalvedex.register.DemoRegisterDialog;
import com.dalvedex.register.RegisterDialog;

public class RegisterExample {
    public static void main(String[] args) {
        JFrame frame = new JFrame("Register example");
        RegisterDialog dlg;
        if (args.length > 1 && args[0].equals("demo")) {
            dlg = new DemoRegisterDialog(frame, args[1]);
        } else {
            if (args.length > 0)
                // The host program keeps the serial number where the dialog reads it.
                Preferences.userNodeForPackage(IPreferences.class).put("cipher", args[0]);
            dlg = new RegisterDialog(frame);
        }
        if (dlg.hasToShow())
            dlg.startRegistrator();
        if (dlg.isRegistered()) {
            System.out.println("Registered: " + dlg.getFirstName() + " " + dlg.getLastName());
            System.out.println("Company: " + dlg.getCompany());
            System.out.println("City: " + dlg.getZip() + " " + dlg.getCity() + ", " + dlg.getCountry());
            System.out.println("Phone: " + dlg.getPhone());
            System.out.println("E-mail: " + dlg.getEMail());
        } else {
            System.out.println("Not registered; saved state: \"" + dlg.load() + "\"");
        }
        System.exit(0);
    }
}
