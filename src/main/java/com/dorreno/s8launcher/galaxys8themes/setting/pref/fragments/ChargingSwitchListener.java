package com.dorreno.s8launcher.galaxys8themes.setting.pref.fragments;

import com.charging.manager.ChargingManager;
import com.charging.model.ChargingSettings;
import com.kk.preferencelib.preferences.OnSwitchChangeListener;

final class ChargingSwitchListener
    implements OnSwitchChangeListener
{

    ChargingSwitchListener(CommonPreferences preferences)
    {
        this.preferences = preferences;
    }

    /**
     * newValue must be a Boolean. In both directions the setting is saved before the manager is enabled
     * or disabled.
     */
    public final void onSwitchChange(Object newValue)
    {
        if (((Boolean)newValue).booleanValue())
        {
            ChargingSettings.setEnabled(preferences.context, true);
            ChargingManager.getInstance(preferences.context).enable();
        } else
        {
            ChargingSettings.setEnabled(preferences.context, false);
            ChargingManager.getInstance(preferences.context).disable();
        }
    }

    final CommonPreferences preferences;
}
