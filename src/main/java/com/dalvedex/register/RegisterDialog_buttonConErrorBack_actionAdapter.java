/*
 * Forwards every action event to buttonConErrorBack_actionPerformed of the RegisterDialog it was
 * built with, so the dialog holds the logic.
 */
package com.dalvedex.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterDialog_buttonConErrorBack_actionAdapter implements ActionListener {
  RegisterDialog adaptee;

  RegisterDialog_buttonConErrorBack_actionAdapter(RegisterDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.buttonConErrorBack_actionPerformed(e);
  }
}
