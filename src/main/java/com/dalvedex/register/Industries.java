/*
 * Holds the industry names for the registration form, looked up once from the Res resource bundle
 * when the interface is first initialized.
 */
package com.dalvedex.register;

import java.util.ResourceBundle;

public interface Industries{
    /**
     * A missing bundle or key throws MissingResourceException here and fails initialization of the
     * interface.
     */
    static ResourceBundle res = ResourceBundle.getBundle("com.dalvedex.register.Res");

    /**
     * Twenty entries in all, with an empty string at index 0 before the nineteen localized names.
     */
    public static String[] aIndustries={"",
			      res.getString("Agriculture_Mining"),
			      res.getString("Advertising_Marketing"),
			      res.getString("Arts_and"),
			      res.getString("Education"),
			      res.getString("Financial_Services"),
			      res.getString("Healthcare"),
			      res.getString("Hospitality_Industry"),
			      res.getString("Information"),
			      res.getString("Internet"),
			      res.getString("Local_and_Regional"),
			      res.getString("Manufacturing"),
			      res.getString("National_and"),
			      res.getString("Real_Estate"),
			      res.getString("Retail_Trade"),
			      res.getString("Science"),
			      res.getString("Services"),
			      res.getString("Transportation"),
			      res.getString("Utilities"),
			      res.getString("Wholesale_Trade")};
}
