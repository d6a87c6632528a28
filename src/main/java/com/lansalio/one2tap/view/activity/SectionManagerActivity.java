/*
 * Lets the user edit which sections are shown, through an adapter built from the stored non-main
 * sections and SectionManager's current sections. Undo in the menu reloads the adapter from the
 * stored non-main and active sections. Back and the toolbar arrow both go through
 * openSectionsScreen, which saves the adapter's edits, clears SectionManager and returns to
 * SectionActivity.
 */
package com.lansalio.one2tap.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansalio.one2tap.analytics.AnalyticsTracker;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.persistence.ContentStore;
import com.lansalio.one2tap.sections.SectionManager;
import com.lansalio.one2tap.view.adapter.SectionManagerAdapter;

public class SectionManagerActivity extends AppCompatActivity {
    @BindView(R.id.sections_list)
    public RecyclerView sectionsRecyclerView;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    /**
     * Created in onCreate; openSectionsScreen and undo both depend on it.
     */
    protected SectionManagerAdapter sectionsAdapter;

    private void onNavigationClick(View v) {
        openSectionsScreen();
    }

    @Override
    public void onBackPressed() {
        // super is never called, so back always saves the edits and navigates to SectionActivity.
        openSectionsScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_manager);
        ButterKnife.bind(this);

        toolbar.setTitle(getResources().getString(R.string.menu_edit_sections));
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        sectionsRecyclerView.setLayoutManager(layoutManager);

        sectionsAdapter = new SectionManagerAdapter(this,
                ContentStore.getInstance().getSectionArticleDao().getNonMainSections(),
                SectionManager.getSections());
        sectionsRecyclerView.setAdapter(sectionsAdapter);
        AnalyticsTracker.getInstance().trackSectionSettings();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.edit_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_undo) {
            // Replaces the adapter's lists with fresh reads from storage.
            sectionsAdapter.updateSections(ContentStore.getInstance().getSectionArticleDao().getNonMainSections(),
                    ContentStore.getInstance().getSectionArticleDao().getActiveSections());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void openSectionsScreen() {
        // Edits are saved before SectionManager is cleared and before navigating away.
        sectionsAdapter.saveSections();
        SectionManager.clearSections();

        Intent intent = new Intent(this, SectionActivity.class);
        // CLEAR_TOP removes the activities above an existing SectionActivity in the task, this one
        // included, instead of stacking a new copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
