// Stand-in for the material-dialogs library's builder (obfuscated name m): title, content,
// positive text and callback; e() builds the dialog, f() builds and shows it.
package com.afollestad.materialdialogs;

import android.content.Context;

public class m {
    final Context context;
    CharSequence title, content, positiveText;
    n callback;

    public m(Context context) {
        this.context = context;
    }

    public m a(int titleRes) {
        return a(context.getText(titleRes));
    }

    public m a(CharSequence title) {
        this.title = title;
        return this;
    }

    public m b(int contentRes) {
        this.content = context.getText(contentRes);
        return this;
    }

    /** No content. */
    public m b() {
        this.content = null;
        return this;
    }

    public m c(int positiveRes) {
        return c(context.getText(positiveRes));
    }

    public m c(CharSequence positive) {
        this.positiveText = positive;
        return this;
    }

    public m a(n callback) {
        this.callback = callback;
        return this;
    }

    public h e() {
        return new h(context, this);
    }

    public h f() {
        h dialog = e();
        dialog.show();
        return dialog;
    }
}
