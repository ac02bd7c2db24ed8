/*
 * Passes each action event on to btnInfoBack_actionPerformed of the RegisterDialog supplied at
 * construction, keeping the logic in the dialog.
 */
package com.dalvedex.register;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterDialog_btnInfoBack_actionAdapter implements ActionListener {
  RegisterDialog adaptee;

  RegisterDialog_btnInfoBack_actionAdapter(RegisterDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.btnInfoBack_actionPerformed(e);
  }
}
