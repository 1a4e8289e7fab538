// Stand-in for the material-dialogs library's button callback (obfuscated name n).
package com.afollestad.materialdialogs;

public abstract class n {
    public n() {
    }

    /** Called when the positive button is pressed. */
    public void a(h dialog) {
    }
}
