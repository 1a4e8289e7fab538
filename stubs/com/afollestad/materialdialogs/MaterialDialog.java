// Stand-in for the material-dialogs library's MaterialDialog: a plain Dialog with a title, a message and one
// positive button, which dismisses it after its callback; Builder and ButtonCallback as the app calls them.
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaterialDialog extends Dialog {
    public final TextView content;
    public final Button positive;

    MaterialDialog(Context context, final Builder builder) {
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
                if (builder.callback != null) builder.callback.onPositive(MaterialDialog.this);
                dismiss();
            }
        });
        root.addView(positive);
        setContentView(root);
    }

    /** Title, content, positive text and callback; build() builds the dialog, show() builds and shows it. */
    public static class Builder {
        final Context context;
        CharSequence title, content, positiveText;
        ButtonCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(int contentRes) {
            this.content = context.getText(contentRes);
            return this;
        }

        public Builder noContent() {
            this.content = null;
            return this;
        }

        public Builder positiveText(int positiveRes) {
            return positiveText(context.getText(positiveRes));
        }

        public Builder positiveText(CharSequence positive) {
            this.positiveText = positive;
            return this;
        }

        public Builder callback(ButtonCallback callback) {
            this.callback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(context, this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }

    /** The button callback. */
    public abstract static class ButtonCallback {
        /**
         * Only onPositive is given here; the library's ButtonCallback also has onNegative,
         * onNeutral and onAny.
         */
        public ButtonCallback() {
        }

        /** Called when the positive button is pressed. */
        public void onPositive(MaterialDialog dialog) {
        }
    }
}
