/*
 * Hands action events to btnProxyNext_actionPerformed on the RegisterDialog given at construction,
 * keeping the handling code in the dialog.
 */
package com.dalvedex.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterDialog_btnProxyNext_actionAdapter implements ActionListener {
  RegisterDialog adaptee;

  RegisterDialog_btnProxyNext_actionAdapter(RegisterDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnProxyNext_actionPerformed(e);
  }
}
