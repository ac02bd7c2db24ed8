/*
 * Forwards only key-released events to the dialog's keyReleased; key presses and typed keys fall
 * to KeyAdapter's empty defaults.
 */
package com.dalvedex.register;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class RegisterDialog_keyAdapter extends KeyAdapter {
  RegisterDialog adaptee;

  RegisterDialog_keyAdapter(RegisterDialog adaptee) {
    this.adaptee = adaptee;
  }
  public void keyReleased(KeyEvent e) {
    adaptee.keyReleased(e);
  }
}
