/*
 * Lets the user type a query or pick a past one, records it in a capped search-history table and
 * opens the result screen with it. onCreate wires the views and listeners, then fills the history
 * buttons from the table, newest first. The search button, the keyboard search action and a tapped
 * history entry all go through onBtnSearchClick. That method dedupes and trims the stored history,
 * saves the query, starts SearchResultActivity and closes this screen. The clear button empties
 * the table and the button group together.
 */
package com.melrinor.gold.freemusic.search;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melrinor.gold.baselibrary.customUI.FlexRadioGroup;
import com.melrinor.gold.baselibrary.utils.StringUtils;
import com.melrinor.gold.baselibrary.utils.TypefaceUtils;
import com.melrinor.gold.freemusic.R;
import com.melrinor.gold.freemusic.search.bean.SearchHistoryModel;
import com.melrinor.gold.freemusic.search.bean.SearchHistoryModel_Table;
import com.google.android.flexbox.FlexboxLayout;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

public class SearchActivity extends AppCompatActivity {

    private Toolbar toolbar_search;

    private EditText etSearch;
    private FlexRadioGroup rgSearchHistory;
    private Button btnSearch;
    private Button btnClearSearchHistory;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);
        toolbar_search = (Toolbar) findViewById(R.id.toolbar_activity_search);

        etSearch = (EditText) findViewById(R.id.et_search);
        rgSearchHistory = (FlexRadioGroup) findViewById(R.id.rg_search_history);
        btnSearch = (Button) findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnSearchClick();
            }
        });

        btnClearSearchHistory = (Button) findViewById(R.id.btn_clear_search_history);
        btnClearSearchHistory.setTypeface(TypefaceUtils.getIconTypeface(SearchActivity.this, TypefaceUtils.TypefaceType.MOON));
        btnClearSearchHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes every history row and then every button, so the view never lists entries
                // the table no longer holds.
                SQLite.delete().from(SearchHistoryModel.class).execute();
                rgSearchHistory.removeAllViews();
            }
        });

        // The toolbar must be installed as the action bar before getSupportActionBar is used
        // below, or that call returns null.
        setSupportActionBar(toolbar_search);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initToolbar();

        etSearch.requestFocus();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isSearch = false;
                // Fires on the keyboard's search action or on a key event carrying
                // KEYCODE_UNKNOWN; returning true consumes it, and false lets the default editor
                // handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN)) {
                    onBtnSearchClick();
                    isSearch = true;
                }
                return isSearch;
            }
        });

        initHistorySearch();

        etSearch.requestFocus();

    }


    private void onBtnSearchClick() {
        String searchText = etSearch.getText().toString();
        // Empty input shows an error on the field and stores or opens nothing.
        if (StringUtils.isEmpty(searchText)) {
            etSearch.setError("Should not empty.");
            return;
        }

        // Removing an earlier row with the same text lets the save below re-add it with a new,
        // higher id, so a repeated query moves to the top instead of appearing twice.
        SQLite.delete().from(SearchHistoryModel.class).where(SearchHistoryModel_Table.name.eq(searchText)).execute();

        // Rows are sorted newest first (descending id), and skipping 20 gives the 21st newest;
        // everything older is deleted. With ids 1..30 that row is id 10, so ids 1..9 go, 21
        // remain, and the save below makes 22.
        SearchHistoryModel model = SQLite.select().from(SearchHistoryModel.class).orderBy(SearchHistoryModel_Table.id, false).offset(20).limit(1).querySingle();
        if (model != null) {
            SQLite.delete().from(SearchHistoryModel.class).where(SearchHistoryModel_Table.id.lessThan(model.id)).execute();
        }

        SearchHistoryModel saveModel = new SearchHistoryModel();
        saveModel.name = searchText;
        saveModel.save();

        Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
        intent.putExtra(SearchResultActivity.INTENT_PARAMS_SEARCH_STR, searchText);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so leaving the result screen does not
        // return here.
        finish();
    }


    private void initHistorySearch() {
        // Descending id order lists the newest searches first, because autoincrement ids only
        // grow.
        List<SearchHistoryModel> result = SQLite.select().from(SearchHistoryModel.class).orderBy(SearchHistoryModel_Table.id, false).queryList();
        if (result != null) {
            for (final SearchHistoryModel model : result) {
                RadioButton radioButton = new RadioButton(SearchActivity.this);
                radioButton.setText(model.name);
                radioButton.setGravity(Gravity.CENTER);

                FlexboxLayout.LayoutParams rlp = new FlexboxLayout.LayoutParams
                        (FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                // Margins and padding are raw pixels, while the text size is in sp.
                rlp.setMargins(30, 15, 0, 0);
                radioButton.setLayoutParams(rlp);

                radioButton.setBackgroundResource(R.drawable.radio_group_selector);
                radioButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                // A transparent button drawable hides the radio circle, leaving the background
                // selector to show state.
                radioButton.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
                radioButton.setTextColor(Color.BLACK);
                radioButton.setPadding(15, 5, 15, 5);

                radioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Copies the entry into the field and runs the normal search, so the entry
                        // moves to newest just like a typed query.
                        etSearch.setText(model.name);
                        onBtnSearchClick();
                    }
                });

                rgSearchHistory.addView(radioButton);
            }
        }
    }


    private void initToolbar() {
        toolbar_search.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

}
