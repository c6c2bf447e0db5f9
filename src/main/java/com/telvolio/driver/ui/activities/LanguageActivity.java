/*
 * Lets the driver choose the app language from a list and returns the choice to the calling
 * screen. loadLanguages builds one entry per language from three parallel resource arrays and
 * marks the entry whose code matches the stored language. The adapter's selection callback moves
 * the selection and records the chosen index in selectedIndex and selectionMade. doneClickListener
 * reads those two fields: after a new pick it stores that language code and finishes with
 * RESULT_OK; otherwise it finishes without setting a result.
 */
package com.telvolio.driver.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alianza.partner.R;
import com.telvolio.driver.models.data.LanguageDataModel;
import com.telvolio.driver.navigation.AppPreferences;
import com.telvolio.driver.ui.helpers.adapters.LanguageUpdateAdapter;
import com.telvolio.driver.util.AppUtils;

import java.util.ArrayList;

public class LanguageActivity extends BaseActivity {

    private LanguageActivity activity;
    private Resources resources;
    private ArrayList<LanguageDataModel> languages;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;

    @BindView(R.id.rvLanguageUpdate)
    RecyclerView rvLanguageUpdate;
    @BindView(R.id.toolbarLine)
    View toolbarLine;

    /**
     * Read only after selectionMade becomes true, so the starting 0 is never used to save a
     * language.
     */
    private int selectedIndex = 0;
    private boolean selectionMade = false;
    private TextView doneButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_language);
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        activity = this;
        resources = getResources();
        ButterKnife.bind(this);

        setToolbarTitle(getString(R.string.dialog_fullscreen_language_title));

        // Fills the recycler with languages
        setupLanguageList();

        toolbarLine.setBackgroundColor(AppUtils.getThemeColor());

        setupDoneButton();

    }


    public void setupLanguageList() {
        languages = new ArrayList<>();

        loadLanguages(languages);

        // Tells the RecyclerView that item changes never change its own size.
        rvLanguageUpdate.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(activity);
        rvLanguageUpdate.setLayoutManager(layoutManager);


        adapter = new LanguageUpdateAdapter(activity, languages, new LanguageUpdateAdapter.LanguageSelectionListener() {
            @Override
            public void onLanguageSelected(ArrayList<LanguageDataModel> languageItems, int position, int indexOfCurrentlySelected) {
                switch (position) {
                    default:
                        //Check if previously selected language is not the same one that is clicked
                        if (!(languageItems.get(position).isSelected())) {
                            //switch the current selection from previously selected to new one
                            if (indexOfCurrentlySelected != 999) {
                                // For example, with items 0 to 2 and item 1 selected, tapping item
                                // 2 deselects 1, selects 2, refreshes both rows and sets
                                // selectedIndex to 2. When indexOfCurrentlySelected is 999, no
                                // earlier row is deselected or refreshed. Tapping the row that is
                                // already selected changes nothing.
                                languageItems.get(indexOfCurrentlySelected).setSelected(false);
                            }
                            languageItems.get(position).setSelected(true);
                            adapter.notifyItemChanged(position);
                            if (indexOfCurrentlySelected != 999) {
                                adapter.notifyItemChanged(indexOfCurrentlySelected);
                            }
                            selectedIndex = position;
                            selectionMade = true;
                        }
                        break;
                }
            }
        });

        rvLanguageUpdate.setAdapter(adapter);
    }


    public void setupDoneButton() {
        // The right-hand toolbar text becomes the visible Done button.
        doneButton = findViewById(R.id.tvRight);
        doneButton.setText(getString(R.string.button_text_done));
        doneButton.setVisibility(View.VISIBLE);
        doneButton.setOnClickListener(doneClickListener);
    }


    public View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            if (selectionMade) {
                // Saves the code of the chosen language; the caller receives only RESULT_OK with
                // an empty intent.
                AppPreferences.setLatestLanguage(languages.get(selectedIndex).getLanguageCode());
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                finish();
            }

        }
    };

    public void loadLanguages(ArrayList<LanguageDataModel> list) {
        // Entries are tied together by index, so the code and icon arrays need at least as many
        // entries as the name array. For example, index 1 takes name 1, code 1 and icon 1.
        String[] languageNames = resources.getStringArray(R.array.languageNames);
        String[] languageCodes = resources.getStringArray(R.array.languageCodes);

        TypedArray typedArray = resources.obtainTypedArray(R.array.languageIcons);
        for (int i = 0; i < languageNames.length; i++) {
            LanguageDataModel languagesDataModel = new LanguageDataModel();

            // If no code matches the stored language, no entry starts out selected.
            if (languageCodes[i].equals(AppPreferences.getLatestLanguage())) {
                languagesDataModel.setSelected(true);
            } else {
                languagesDataModel.setSelected(false);
            }

            languagesDataModel.setLanguageIcon(android.support.v4.content.ContextCompat.getDrawable(activity, typedArray.getResourceId(i, 0)));
            languagesDataModel.setLanguageTitle(languageNames[i]);
            languagesDataModel.setLanguageCode(languageCodes[i]);
            list.add(languagesDataModel);

        }
        // Recycled only after the loop has read every icon id.
        typedArray.recycle();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
