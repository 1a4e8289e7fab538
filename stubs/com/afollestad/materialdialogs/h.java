// Stand-in for the material-dialogs library's dialog (obfuscated name h): a plain Dialog with a
// title, a message and one positive button, which dismisses it after its callback.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class h extends Dialog {
    public final TextView content;
    public final Button positive;

    h(Context context, final m builder) {
        super(context);
        if (builder.title != null) setTitle(builder.title);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        content = new TextView(context);
        content.setText(builder.content);
        content.setVisibility(builder.content == null ? View.GONE : View.VISIBLE);
        root.addView(content);
        positive = new Button(context);
        positive.setText(builder.positiveText != null ? builder.positiveText : context.getString(android.R.string.ok));
        positive.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (builder.callback != null) builder.callback.a(h.this);
                dismiss();
            }
        });
        root.addView(positive);
        setContentView(root);
    }
}
