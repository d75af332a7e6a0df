/*
 * Provides a debug screen whose preference switches and text field trigger actions when changed,
 * not only store values. Turning a license switch on writes a license status JSON through
 * LicenseStatusUtils and then posts a LicenseStatusUpdateEvent on the default EventBus. Those
 * payloads list the gateway UUIDs from ConfigParser.all() as friends: all of them, all but the
 * first, or none. Other switches open the app review prompt or the geo display screen. Every
 * listener returns true, so the preference framework persists each new value in the default shared
 * preferences.
 */
package com.zenrevo.welcome.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreference;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.config.ConfigParser;
import com.zenrevo.welcome.event.LicenseStatusUpdateEvent;
import com.zenrevo.welcome.sdk.util.LogUtil;
import com.zenrevo.welcome.util.AppReviewUtil;
import com.zenrevo.welcome.utils.LicenseStatusUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DebugSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        // When the activity is recreated, the fragment manager restores the existing fragment, so
        // a new one is committed only on first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.settings, new DebugSettingsActivity.SettingsFragment())
                    .commit();
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ((TextView)findViewById(R.id.tv_header_title)).setText("Debug Settings");
        ((ImageView)findViewById(R.id.iv_header_left)).setOnClickListener(v -> {
            finish();
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Inflates root_preferences and attaches its listeners in onCreatePreferences. Each lookup is
     * null-checked, so a key missing from the XML is skipped instead of crashing.
     */
    public static class SettingsFragment extends PreferenceFragmentCompat {
        private static final String TAG = "SettingsFragment";

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey);

            SwitchPreference disableHomeSwitch = findPreference("");

            EditTextPreference editTextPreference = (EditTextPreference)findPreference("AppSettings_MicGainDB");
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            if(null != editTextPreference) {
                // Seeds the summary from the stored value, falling back to "0" when nothing has
                // been saved yet.
                String gainDB = sharedPreferences.getString("AppSettings_MicGainDB", "0");
                editTextPreference.setSummary(gainDB);
                editTextPreference.setOnPreferenceChangeListener((preference, newValue) -> {
                    String gainDB1 = newValue.toString();
                    editTextPreference.setSummary(gainDB1);
                    try {
                        LogUtil.d(TAG, "micGainDB to " + newValue);
                        // The typed text is normalised through an int. For example, "07" parses to
                        // 7 and the summary becomes "7". For "abc", the exception is caught, a
                        // message is logged and the summary keeps the raw "abc".
                        int micGainDB = Integer.valueOf(gainDB1);
                        editTextPreference.setSummary(String.valueOf(micGainDB));
                    } catch (Exception e) {
                        LogUtil.d(TAG, "failed to save mic gain db. " + e.getMessage());
                    }
                    // Returning true even after a parse failure means a non-numeric string is
                    // still saved.
                    return true;
                });
            }

            SwitchPreference triggerReviewPopup = (SwitchPreference) findPreference("switch_trigger_review_popup");
            if (null != triggerReviewPopup) {
                triggerReviewPopup.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // newValue for a SwitchPreference is a Boolean, so this yields true only
                        // when the switch is being turned on. Turning it off runs nothing here.
                        Boolean trigger = Boolean.valueOf(newValue.toString());
                        if(trigger) {
                            AppReviewUtil.getInstance().showReview();
                        }
                        return true;
                    }
                });
            }


            SwitchPreference enableAppLicense = (SwitchPreference) findPreference("switch_enable_app_license");
            if (null != enableAppLicense) {
                enableAppLicense.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // As with the review switch, the license is only written when the switch
                        // turns on. Turning it off leaves the saved status unchanged.
                        Boolean enable = Boolean.valueOf(newValue.toString());
                        if(enable) {
                            enableAppLicense();
                        }
                        return true;
                    }
                });
            }


            SwitchPreference disableAppLicense = (SwitchPreference) findPreference("switch_disable_app_license");
            if (null != disableAppLicense) {
                disableAppLicense.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        Boolean disable = Boolean.valueOf(newValue.toString());
                        if(disable) {
                            disableAppLicense();
                        }
                        return true;
                    }
                });
            }


            SwitchPreference showGeo = findPreference("switch_show_geo_address");
            if (null != showGeo) {
                showGeo.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Unlike the other switches, this one opens the geo display screen whether
                        // it is being turned on or off.
                        Intent intent = new Intent(getActivity(), GWGEODisplayActivity.class);
                        startActivity(intent);
                        return true;
                    }
                });
            }


            SwitchPreference firstIPGWLicense = (SwitchPreference) findPreference("switch_disable_first_ipgw_license");
            if (null != firstIPGWLicense) {
                firstIPGWLicense.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        Boolean disable = Boolean.valueOf(newValue.toString());
                        if(disable) {
                            disableFirstIPGWLicense();
                        }
                        return true;
                    }
                });
            }
        }

        // Builds a trial license JSON that lists the given gateways as friends.
        private String getLicenseString(ArrayList<String> ipgwList) {
            try {
                // The template is parsed again on every call, so the friends array always starts
                // empty before the given gateways are appended in list order.
                JSONObject licenseJson = new JSONObject("{\"friends\":[],\"remoteaccess\":{\"trial\":true,\"subscription\":true,\"created_at\":\"2022-09-05T09:58:59Z\",\"expires_at\":\"2022-10-08T00:00:00Z\",\"days_left\":30,\"active\":true}}");
                JSONArray friends = licenseJson.getJSONArray("friends");
                for (String ipgw : ipgwList) {
                    friends.put(ipgw);
                }
                return licenseJson.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Reached only when building or serialising the JSON throws. The caller then receives
            // null and passes it on as the license string.
            return null;
        }
        private void enableAppLicense() {
            ArrayList<String> ipgwList = new ArrayList<>();
            // Collects one gateway UUID for each entry in ConfigParser.all(), in that order. With
            // no entries the license lists no friends but keeps the remote-access block.
            for (ConfigParser parser : ConfigParser.all()) {
                ipgwList.add(parser.getGatewayUuid());
            }

            String licenseJsonStr = getLicenseString(ipgwList);

            LogUtil.d(TAG, "licenseString " + licenseJsonStr);
            LicenseStatusUtils.saveStatus(licenseJsonStr);
            // Posting after saving means subscribers that react to the event read the status that
            // was just written.
            EventBus.getDefault().post(new LicenseStatusUpdateEvent());
        }

        private void disableAppLicense() {
            // Here remoteaccess is the literal false instead of the object that the trial template
            // carries.
            String licenseJsonStr = "{\"friends\":[],\"remoteaccess\":false}";
            LicenseStatusUtils.saveStatus(licenseJsonStr);
            EventBus.getDefault().post(new LicenseStatusUpdateEvent());
        }

        private void disableFirstIPGWLicense() {
            ArrayList<String> ipgwList = new ArrayList<>();
            for (ConfigParser parser : ConfigParser.all()) {
                ipgwList.add(parser.getGatewayUuid());
            }

            // Drops only the gateway at index 0. For example, gateways A, B and C give friends [B,
            // C]. The size check avoids an IndexOutOfBoundsException when no gateway is
            // configured, and an empty list yields no friends.
            if(ipgwList.size() > 0) {
                ipgwList.remove(0);
            }

            String licenseJsonStr = getLicenseString(ipgwList);

            LicenseStatusUtils.saveStatus(licenseJsonStr);
            // As with the other license writers, the event follows the save so listeners reload
            // the reduced friends list.
            EventBus.getDefault().post(new LicenseStatusUpdateEvent());
        }
    }



}
