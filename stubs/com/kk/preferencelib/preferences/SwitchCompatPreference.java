// Stand-in for the com.kk preference library's switch preference: a SwitchPreference that tells
// its OnSwitchChangeListener of every change of state, setChecked included.
package com.kk.preferencelib.preferences;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

public class SwitchCompatPreference extends SwitchPreference {
    private OnSwitchChangeListener switchListener;

    public SwitchCompatPreference(Context context) {
        super(context);
    }

    public SwitchCompatPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchCompatPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnSwitchChangeListener(OnSwitchChangeListener listener) {
        switchListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = isChecked() != checked;
        super.setChecked(checked);
        if (changed && switchListener != null) switchListener.onSwitchChange(Boolean.valueOf(checked));
    }
}
