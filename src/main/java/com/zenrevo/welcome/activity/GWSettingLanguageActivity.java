/*
 * Lists four language codes. A tap switches the Resources configuration to that locale and
 * recreates the activity so its views reload with the new strings. The change is applied only to
 * this activity's Resources; nothing here stores it.
 */
package com.zenrevo.welcome.activity;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zenrevo.welcome.R;
import com.zenrevo.welcome.activity.base.Base2Activity;

import java.util.ArrayList;
import java.util.Locale;

public class GWSettingLanguageActivity extends Base2Activity {

    /**
     * Filled by getData. A list view position is used directly as an index into it.
     */
    private ArrayList<String> mArrayList = new ArrayList<>();
    private ListView mListView;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_gwsetting_language;
    }

    @Override
    protected void findViews() {
        mListView = (ListView) findViewById(R.id.myArrayList);
    }

    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String language = mArrayList.get(position);
                // The code is a bare language tag such as "zh", so the Locale has no region.
                Locale locale = new Locale(language);
                Resources resources = getResources();
                DisplayMetrics dm = resources.getDisplayMetrics();
                Configuration conf = resources.getConfiguration();
                conf.locale = locale;
                // updateConfiguration changes the resources in place. recreate() is still needed
                // because views already inflated keep their old text.
                resources.updateConfiguration(conf, dm);

                recreate();
            }
        });
    }

    @Override
    protected void initData() {
        ArrayAdapter arrayAdapter = new ArrayAdapter(
                this,
                android.R.layout.simple_expandable_list_item_1,
                getData());

        mListView.setAdapter(arrayAdapter);
    }

    /**
     * Appends to the field instead of a new list, so a second call would list each code twice;
     * initData calls it once.
     */
    private ArrayList<String> getData() {
        mArrayList.add("en");
        mArrayList.add("zh");
        mArrayList.add("tr");
        mArrayList.add("ja");
        return mArrayList;
    }
}
