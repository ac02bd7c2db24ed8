/*
 * Passes each action event straight to buttonConErrorCancel_actionPerformed on the RegisterDialog
 * given at construction, so handling stays inside that dialog.
 */
package com.dalvedex.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterDialog_buttonConErrorCancel_actionAdapter implements ActionListener {
  RegisterDialog adaptee;

  RegisterDialog_buttonConErrorCancel_actionAdapter(RegisterDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.buttonConErrorCancel_actionPerformed(e);
  }
}
