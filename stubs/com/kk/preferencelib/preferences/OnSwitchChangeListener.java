// Stand-in for the com.kk preference library's switch listener.
package com.kk.preferencelib.preferences;

public interface OnSwitchChangeListener {
    /** newValue is the Boolean state the switch has just taken. */
    void onSwitchChange(Object newValue);
}
