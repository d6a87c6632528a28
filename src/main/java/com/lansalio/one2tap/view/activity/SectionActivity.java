/*
 * Main screen with three bottom-navigation panes: a pager of news sections with its tab strip and
 * sidebar list, the user's favorites, and account settings. A search mode can cover the pager
 * while it is open. Section data lives in static SectionManager state that this activity, the
 * pager adapter and the sidebar adapter all read; the sectionRepository instance loads it and is
 * told whether the screen is visible. Typing in search is debounced on a Timer, then an Rx call
 * fills searchAdapter, and a result can be saved as a new section, which restarts the activity on
 * that tab. Favorites come from a ContentStore sync followed by a DAO read posted back to the UI
 * thread, and analytics calls record refreshes, searches and section views, with pendingTabSource
 * carrying how a section change began.
 */
package com.lansalio.one2tap.view.activity;

import android.app.ActivityManager;
import android.app.ActivityOptions;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.analytics.AnalyticsTracker;
import com.lansalio.one2tap.network.ApiManager;
import com.lansalio.one2tap.common.v10.json.SectionJsonV10;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.sync.BooleanResultListener;
import com.lansalio.one2tap.model.ArticleMapper;
import com.lansalio.one2tap.model.FeedItem;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.model.json.FeedbackResponse;
import com.lansalio.one2tap.model.json.User;
import com.lansalio.one2tap.persistence.ContentStore;
import com.lansalio.one2tap.persistence.SectionType;
import com.lansalio.one2tap.sections.SectionManager;
import com.lansalio.one2tap.view.ResizableTextView;
import com.lansalio.one2tap.view.SnackbarHelper;
import com.lansalio.one2tap.view.SpeechCache;
import com.lansalio.one2tap.view.SpeechPlayer;
import com.lansalio.one2tap.view.TtsManager;
import com.lansalio.one2tap.view.ViewFinder;
import com.lansalio.one2tap.view.AppUtils;
import com.lansalio.one2tap.view.adapter.ArticleListAdapter;
import com.lansalio.one2tap.view.adapter.SectionAdapter;
import com.lansalio.one2tap.view.adapter.SectionPagerAdapter;
import com.lansalio.one2tap.view.adapter.SidebarListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.github.pwittchen.prefser.library.rx2.Prefser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.h6ah4i.android.widget.advrecyclerview.decoration.ItemShadowDecorator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import org.parceler.Parcels;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SectionActivity extends AppCompatActivity implements SidebarListener, SearchView.OnQueryTextListener, ItemActionListener, BottomNavigationView.OnNavigationItemSelectedListener {

    /**
     * Filled once in setVersionInfo with fixed strings.
     */
    @BindView(R.id.versionValue)
    protected TextView versionValue;

    @BindView(R.id.revisionValue)
    protected TextView revisionValue;

    @BindView(R.id.bottom_navigation)
    protected BottomNavigationView bottomNavigationView;

    /**
     * Locked closed in the favorites and settings panes and during search; unlocked in the news
     * pane and when search closes.
     */
    @BindView(R.id.sections_drawer)
    public DrawerLayout drawer;

    /**
     * Hidden while search is open and shown again when it closes.
     */
    @BindView(R.id.media_image)
    public View newspaperLogo;

    @BindView(R.id.sliding_tabs)
    public TabLayout tabLayout;

    @BindView(R.id.side_menu_sections_recycle_view)
    public RecyclerView sectionsMenuView;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    //search
    @BindView(R.id.search_container)
    public RelativeLayout searchContainer;

    @BindView(R.id.search_results_recycle_view)
    public RecyclerView searchResults;

    @BindView(R.id.search_message_container)
    public View searchMessageContainer;

    @BindView(R.id.search_progress)
    public ProgressBar searchLoadingIndicator;

    @BindView(R.id.search_message)
    public TextView searchMessage;

    @BindView(R.id.search_message_title)
    public TextView searchMessageTitle;

    @BindView(R.id.search_desc_icon)
    public ImageView searchMessageIcon;

    /**
     * Shown only when a search returned at least one article; tapping it opens the save
     * confirmation.
     */
    @BindView(R.id.save_search_fab)
    public View saveSearch;

    @BindView(R.id.viewpager)
    public ViewPager viewPager;

    @BindView(R.id.favorites_recycle_view)
    protected RecyclerView favoriteRecyclerView;

    @BindView(R.id.empty_favorites_container)
    protected View emptyFavoriteInfo;

    @BindView(R.id.loading_container)
    protected View favoriteLoadingContainer;

    @BindView(R.id.no_user_container)
    protected View noUserFavoriteInfo;

    @BindView(R.id.play_favorite)
    protected View playFavoriteButton;

    @BindView(R.id.user_information_container)
    protected View informationContainer;

    @BindView(R.id.loginButton)
    protected View loginButton;

    @BindView(R.id.logoutButton)
    protected View logoutButton;

    @BindView(R.id.emailValue)
    protected TextView emailValue;

    @BindView(R.id.nameValue)
    protected TextView nameValue;

    @BindView(R.id.phoneValue)
    protected TextView phoneValue;

    @BindView(R.id.bdayValue)
    protected TextView birthdayValue;

    @BindView(R.id.identificationTypeValue)
    protected TextView idTypeValue;

    @BindView(R.id.identificationNumberValue)
    protected TextView idNumberValue;

    @BindView(R.id.settingsToolbar)
    protected Toolbar settingsToolbar;

    @BindView(R.id.settings_container)
    protected View navSettingsContainer;

    @BindView(R.id.favorites_container)
    protected View navFavoritesContainer;

    @BindView(R.id.news_container)
    protected View navNewsContainer;

    @BindView(R.id.rootView)
    protected ConstraintLayout layout;

    /**
     * Enabled only while the pager is idle and the top of the list is visible; a pull starts a
     * sync through sectionRepository, and onPullOverFinished stops its spinner.
     */
    @BindView(R.id.pull_to_refresh)
    protected SwipeRefreshLayout mPullToRefresh;

    @BindView(R.id.appBarContainer)
    protected AppBarLayout appBar;

    /**
     * Created in onCreate with an empty list and position -1; filled with the latest search result
     * and emptied when search closes.
     */
    public ArticleListAdapter searchAdapter;

    /**
     * Created together with sectionMenuAdapter in setupSections, so it stays null until the first
     * setup; onPause cancels any drag and onDestroy releases it.
     */
    protected RecyclerViewDragDropManager dragDropManager;

    SectionAdapter sectionMenuAdapter;
    /**
     * Drag-and-drop wrapper around sectionMenuAdapter; this wrapper, not the inner adapter, is
     * what the sidebar RecyclerView displays.
     */
    protected RecyclerView.Adapter wrappedAdapter;

    /**
     * Null means the pager still has to be built: setupSections does its work only while this is
     * null, and resetSections sets it back to null.
     */
    protected SectionPagerAdapter tabAdapter;

    /**
     * Subscription of the search request in flight; unsubscribed on every new keystroke so an
     * older response cannot overwrite newer results.
     */
    private Subscription searchSubscription;

    /**
     * Toolbar icon saved after the drawer toggle installed it, so restoreNavigationIcon can put it
     * back after hideNavigationIcon cleared it for search.
     */
    private Drawable navigationIcon;

    /**
     * Desired state of the refresh menu item. It is kept apart from the item because search forces
     * the item hidden, and closing search must restore this value.
     */
    private boolean showRefreshButton;

    /**
     * Which bottom pane is shown: 1 news, 2 favorites, 3 settings; onResume and onBackPressed
     * branch on it.
     */
    private int navigationMode;
    /**
     * Tab to open, taken from the "initial_tab" extra with a default of 0; setupSections uses it
     * once and resets it to 0 so later rebuilds keep the current tab.
     */
    private int initialTab;

    /**
     * True when the app bar offset is 0, meaning fully expanded; written by the offset listener
     * added in onCreateOptionsMenu.
     */
    private boolean isAppBarExpanded;

    /**
     * Built lazily by getSaveSearchDialog and reused for every save.
     */
    protected AlertDialog saveSearchDialog;
    /**
     * Built on the first About click and cached.
     */
    private AlertDialog aboutDialog;
    /**
     * Latest text from onQueryTextChange; the no-results message quotes it.
     */
    private String currentQuery;
    private SectionManager sectionRepository;
    /**
     * Created on demand by getTimer and cancelled and cleared in onStop, because a cancelled
     * java.util.Timer cannot accept new tasks.
     */
    protected Timer timer;
    /**
     * Debounced search waiting on the timer; null when nothing is pending.
     */
    private TimerTask searchTask;
    protected Snackbar snackbar;

    /**
     * The three menu items stay null until onCreateOptionsMenu runs, which is why
     * updateRefreshButton checks refreshMenuItem for null.
     */
    protected MenuItem searchMenuItem;

    protected SearchView searchView;

    protected MenuItem refreshMenuItem;

    protected MenuItem playlistMenuItem;

    /**
     * Together with isTopVisible, decides in updatePullToRefreshEnabled whether the pull gesture
     * is allowed.
     */
    private boolean isPageScrolling = false;
    private boolean isTopVisible = true;
    /**
     * Code for how the next page change started, passed to trackSectionView: 3 from the sidebar, 2
     * from a tab tap, 1 when neither was set, as with a swipe. It returns to null once tracked.
     */
    private Integer pendingTabSource;

    /**
     * Saves the search result held as SectionManager's current section as a new section. The name
     * is trimmed and every run of two or more whitespace characters becomes one space, so "  world
     * news " becomes "world news". A single tab between words is left as is. The cleaned name is
     * the key for the duplicate check.
     */
    private void saveCurrentSearch() {
        SectionModel sectionModel = SectionManager.getCurrentSection();
        String name = sectionModel.getName();
        name = name.trim().replaceAll("\\s\\s+", " ");

        sectionModel.setName(name);

        // If a section with the same name is already stored, nothing is saved: the dialog is
        // dismissed and a snackbar tells the user instead.
        SectionModel existingSection = ContentStore.getInstance().getSectionArticleDao().getSectionByName(sectionModel.getName());

        if(existingSection == null) {
            // Inserted at index 1, right after the first section; this is why the restart intent
            // below asks for initial_tab 1, so the user lands on it.
            SectionManager.getSections().add(1, sectionModel);
            tabAdapter.notifyDataSetChanged();

            // The whole list is written back so the stored order includes the new entry, then the
            // search's articles are stored under the new section's uuid.
            ContentStore.getInstance().getSectionArticleDao().replaceSections(SectionManager.getSections());
            ContentStore.getInstance().replaceSectionArticles(sectionModel.getUuid(), sectionModel.getArticles());
            // Cleared so the saved result is no longer held as the pending search.
            SectionManager.setCurrentSection(null);

            Intent myIntent = new Intent(SectionActivity.this, SectionActivity.class);
            // CLEAR_TOP with this same activity class replaces the screen with a fresh instance,
            // whose onCreate reads initial_tab and whose setupSections then opens the saved
            // section.
            myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            myIntent.putExtra("initial_tab", 1);

            getSaveSearchDialog().dismiss();

            AnalyticsTracker.getInstance().trackSaveSearch(sectionModel.getName());
            startActivity(myIntent);
        } else {
            getSaveSearchDialog().dismiss();
            snackbar = Snackbar.make(searchContainer, R.string.search_already_exists, Snackbar.LENGTH_LONG);
            snackbar.show();
        }

        // Runs on both branches so focus and the keyboard do not return to the search field.
        searchView.clearFocus();
    }

    /**
     * Runs on the Timer thread 500 ms after the last keystroke. The query is URL-encoded and sent
     * with the newspaper code from resources. The request runs on the io scheduler and its
     * callbacks on the main thread, so onNext, onError and onCompleted can change views directly.
     * Exceptions thrown while setting up the call are only logged.
     */
    private void performSearch(String query) {
        Timber.d("Search: " + query);

        try {
            String encodeQuery = ApiManager.urlEncode(query);
            Timber.d("encodeQuery: " + encodeQuery);

            AnalyticsTracker.getInstance().trackSearch(query);

            // Kept in searchSubscription so cancelPendingSearch can drop this request if the text
            // changes again before it answers.
            searchSubscription = ApiManager.getInstance().getSearchService().search(SectionActivity.this.getResources().getString(R.string.newspaper_code), encodeQuery)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<SectionJsonV10>() {
                        @Override
                        public void onError(Throwable e) {
                            Timber.e("Error while searching for: " + query, e);
                            // Replaces the results area with the error title, text and icon.
                            showSearchError();
                        }

                        @Override
                        public void onCompleted() {
                            // Only hides the spinner; onNext has already chosen between the
                            // results and the no-results message.
                            searchLoadingIndicator.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNext(SectionJsonV10 sectionJson) {
                            // A null payload leaves results and messages as they are.
                            if(sectionJson == null) {
                                return;
                            }

                            // Mapped with a null first argument and named after the raw query
                            // rather than the encoded one, so a later save stores what the user
                            // typed.
                            SectionModel sectionModel = ArticleMapper.sectionFromJson(null, sectionJson);
                            sectionModel.setName(query);

                            // Stored as the current section so saveCurrentSearch persists exactly
                            // this result.
                            SectionManager.setCurrentSection(sectionModel);

                            List<FeedItem> sectionArticles = SectionManager.buildSectionArticles(sectionModel);
                            searchAdapter.setItems(sectionArticles);

                            // The list and the save button appear only when the response has at
                            // least one article; with zero, the no-results message quoting
                            // currentQuery is shown instead.
                            if(sectionJson != null && sectionJson.getArticles().size()>0) {
                                Timber.d("showing results");
                                searchMessageContainer.setVisibility(View.GONE);
                                searchResults.setVisibility(View.VISIBLE);
                                saveSearch.setVisibility(View.VISIBLE);
                            } else {
                                searchResults.setVisibility(View.GONE);
                                saveSearch.setVisibility(View.GONE);
                                showSearchNoResults();
                            }
                        }
                    });
        } catch (Exception e) {
            Timber.e(e, "Search error");
        }
    }

    /**
     * Shows the refresh item only once sectionRepository exists and SectionManager reports at
     * least one article; otherwise it is hidden.
     */
    public void updateRefreshVisibility()
    {
        if(sectionRepository != null && SectionManager.getArticleCount()>0) {
            displayRefreshButton();
        } else {
            hideRefreshButton();
        }
    }

    /**
     * Applies show to the refresh menu item, except while the search container is visible, when
     * the item is always hidden. Before the options menu exists the call does nothing.
     */
    private void updateRefreshButton(boolean show) {
        if(refreshMenuItem!=null && searchContainer!=null) {
            if(searchContainer.getVisibility() == View.VISIBLE) {
                refreshMenuItem.setVisible(false);
            } else {
                refreshMenuItem.setVisible(show);
                refreshAppBarState();
            }
        }
    }

    /**
     * Idle state of the search pane, used on create and whenever the query becomes empty.
     */
    protected void showSearchDescription() {
        searchLoadingIndicator.setVisibility(View.GONE);
        searchResults.setVisibility(View.GONE);

        searchMessageTitle.setText(R.string.search_desc_title);
        searchMessage.setText(R.string.search_desc);
        searchMessageIcon.setImageResource(R.drawable.ic_search_description);
        searchMessageContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Records the hidden state first, so closing search later restores a hidden item.
     */
    public void hideRefreshButton() {
        showRefreshButton = false;
        updateRefreshButton(false);
    }

    /**
     * The no-results string is a format pattern that takes currentQuery, so it shows the text
     * typed when the response arrived.
     */
    protected void showSearchNoResults() {
        searchLoadingIndicator.setVisibility(View.GONE);
        searchResults.setVisibility(View.GONE);

        searchMessageTitle.setText(R.string.search_no_result_title);
        String noResultsMessage = getResources().getString(R.string.search_without_results);
        searchMessage.setText(String.format(noResultsMessage, currentQuery));

        searchMessageIcon.setImageResource(R.drawable.ic_error_search);
        searchMessageContainer.setVisibility(View.VISIBLE);
    }

    /**
     * While the pull-to-refresh spinner runs, this returns early and leaves showRefreshButton
     * unchanged; onPullOverFinished evaluates it again once the spinner stops.
     */
    public void displayRefreshButton() {
        if(mPullToRefresh.isRefreshing()) {
            Timber.d("is refreshing, not show the button");
            return;
        }

        showRefreshButton = true;
        Timber.d("show the refresh button: " + showRefreshButton);
        updateRefreshButton(showRefreshButton);
    }

    protected void showSearchError() {
        searchLoadingIndicator.setVisibility(View.GONE);
        searchResults.setVisibility(View.GONE);

        searchMessageTitle.setText(R.string.search_error_title);
        searchMessage.setText(R.string.search_error);
        searchMessageIcon.setImageResource(R.drawable.ic_error_search);
        searchMessageContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Counterpart of hideNavigationIcon, used when search closes.
     */
    public void restoreNavigationIcon()
    {
        toolbar.setNavigationIcon(navigationIcon);
    }

    /**
     * Plays the favorites list. The pending section built by showFavoriteList is parcelled, and
     * position -2 marks it as favorites rather than a pager index. The play button is enabled only
     * after that section has been built.
     */
    @OnClick(R.id.play_favorite)
    public void startFavoritesSummaryPlayer(){
        Intent summaryPlayIntent = new Intent(this, SummaryPlayActivity.class);
        summaryPlayIntent.putExtra("sections_param", Parcels.wrap(SectionManager.getPendingSection()));
        summaryPlayIntent.putExtra("section_position_param", -2);
        startActivity(summaryPlayIntent);
    }

    /**
     * Plays the section on the current pager page and passes that page index. It relies on the
     * pager index matching SectionManager's section list, which the pager adapter is built from.
     */
    protected void openPlaylist() {
        Intent summaryPlayIntent = new Intent(this, SummaryPlayActivity.class);
        summaryPlayIntent.putExtra("sections_param", Parcels.wrap(SectionManager.getSections().get(viewPager.getCurrentItem())));
        summaryPlayIntent.putExtra("section_position_param", viewPager.getCurrentItem());
        startActivity(summaryPlayIntent);
    }

    public void hideNavigationIcon()
    {
        toolbar.setNavigationIcon(null);
    }

    public boolean isRefreshButtonShown()
    {
        return showRefreshButton;
    }

    /**
     * Switches pane by showing one of three containers and hiding the other two, records
     * navigationMode, and locks the drawer outside the news pane. The favorites icon is first
     * reset to its outline, so only choosing favorites fills it. Returning true lets the bottom
     * bar mark the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        bottomNavigationView.getMenu().findItem(R.id.action_favorite).setIcon(R.drawable.ic_bookmark_border);

        switch(item.getItemId()) {
        case R.id.action_news:
            navFavoritesContainer.setVisibility(View.GONE);
            navSettingsContainer.setVisibility(View.GONE);
            navNewsContainer.setVisibility(View.VISIBLE);
            navigationMode = 1;
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            break;
        case R.id.action_settings:
            // Refreshed on every visit so the pane reflects a login or logout done elsewhere.
            updateUserInfo();

            navNewsContainer.setVisibility(View.GONE);
            navFavoritesContainer.setVisibility(View.GONE);
            navSettingsContainer.setVisibility(View.VISIBLE);
            navigationMode = 3;
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            break;
        case R.id.action_favorite:
            navSettingsContainer.setVisibility(View.GONE);
            navNewsContainer.setVisibility(View.GONE);
            navFavoritesContainer.setVisibility(View.VISIBLE);

            item.setIcon(R.drawable.ic_bookmark_filled);
            // Reloaded on every visit; the list appears only after the sync and the DAO read
            // finish.
            loadUserFavorites();
            navigationMode = 2;
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            break;
        }

        return true;
    }

    /**
     * Opens the app named by the package resource if it is installed. Otherwise it opens that
     * app's store page, first through the market scheme, and through the web store address if no
     * app handles that scheme.
     */
    @Override
    public void onDigitalEditionClick() {
        drawer.closeDrawers();

        String appPackageName = getString(R.string.digital_edition_app_package);
        Intent intent = getPackageManager().getLaunchIntentForPackage(appPackageName);

        if (intent != null) {
            startActivity(intent);
        } else {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri
                        .parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        }
    }

    @Override
    public void onPuzzleClick() {
        drawer.closeDrawers();

        // REORDER_TO_FRONT brings an existing puzzle screen forward instead of stacking another
        // one; the scene transition bundle is used only from Lollipop on, where that API exists.
        Intent puzzleIntent = new Intent(this, PuzzleActivity.class);
        puzzleIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            startActivity(puzzleIntent, ActivityOptions.makeSceneTransitionAnimation(this).toBundle());
        } else {
            startActivity(puzzleIntent);
        }
    }

    /**
     * Sets source 3 before selecting the tab, so the analytics event fired by the resulting page
     * change records the sidebar as its origin.
     */
    @Override
    public void onSectionClick(int position) {
        drawer.closeDrawers();
        pendingTabSource = 3;
        tabLayout.getTabAt(position).select();
    }

    @Override
    public void onDigitalCardClick() {
        drawer.closeDrawers();

        Intent intent = new Intent(this, DigitalCardActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBenefitsClick() {
        drawer.closeDrawers();

        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        // Opens the benefits address in whichever app handles a view intent for it.
        browserIntent.setData(AppUtils.toUri(One2TapApplication.getInstance().getString(R.string.membership_benefits_url)));
        startActivity(browserIntent);
    }

    /**
     * Sets up views, listeners, the section loader and the search list, then checks the stored
     * minimum versions. Order matters here: ButterKnife.bind needs the content view, and the
     * toolbar must be the action bar before the drawer toggle is created and its icon saved.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section);

        showRefreshButton = false;

        ButterKnife.bind(this);

        navigationMode = 1;
        // 0 when the extra is absent; saveCurrentSearch passes 1.
        initialTab = this.getIntent().getIntExtra("initial_tab", 0);

        // Logged only; the result drives nothing else.
        Timber.d("background: " +isAppInBackground(this));

        setSupportActionBar(toolbar);

        mPullToRefresh.setColorSchemeResources(R.color.pull_to_refresh_loading);
        mPullToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Marks the spinner as running and asks sectionRepository to register for sync;
                // onPullOverFinished stops the spinner later.
                mPullToRefresh.setRefreshing(true);
                sectionRepository.registerSyncListener();

                AnalyticsTracker.getInstance().trackPullToRefresh();
            }
        });

        LinearLayoutManager llm = new LinearLayoutManager(this);
        favoriteRecyclerView.setLayoutManager(llm);

        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.open_side_menu, R.string.close_side_menu);
        toggle.syncState();

        drawer.addDrawerListener(toggle);

        // Read after syncState so it captures the icon the drawer toggle put on the toolbar.
        navigationIcon = toolbar.getNavigationIcon();
        sectionsMenuView.invalidate();
        sectionsMenuView.setLayoutManager(new LinearLayoutManager(this));

        sectionRepository = new SectionManager(this);
        // Starts loading the active sections into SectionManager; tabAdapter is still null at this
        // point, so setupSections will build the pager.
        sectionRepository.loadActiveSections();

        searchResults.setLayoutManager(new LinearLayoutManager(this));
        // -1 is the list position used for search results, as opposed to -2 for favorites.
        searchAdapter = new ArticleListAdapter(this, new ArrayList<FeedItem>(), -1, false);
        searchResults.setAdapter(searchAdapter);

        Prefser preferences = One2TapApplication.getInstance().getPreferences();
        // Both values default to 1 when not stored. If the stored flavor minimum is above 34 or
        // the core minimum is above 3 (a stored min_flavor_version of 35, for example), a notice
        // is shown, and closing it in any way finishes the activity.
        Integer coreMinVersion = preferences.get("min_core_version", Integer.class, 1);
        Integer minFlavorVersion = preferences.get("min_flavor_version", Integer.class, 1);

        if(minFlavorVersion > 34 || coreMinVersion > 3) {
            AlertDialog alertDialog = new MaterialAlertDialogBuilder(SectionActivity.this, R.style.AlertDialogTheme)
                .setTitle(R.string.update_needed_title)
                .setMessage(R.string.update_needed_msg)
                .setPositiveButton(R.string.action_confirm, null)
                .setOnDismissListener(dialog -> finishOnDialogDismiss(dialog))
                .create();

            alertDialog.show();
        }

        // The search pane starts in its description state, and the version labels and account
        // fields are filled.
        showSearchDescription();
        setVersionInfo();
    }

    /**
     * Writes fixed version and revision strings, then fills the account fields.
     */
    private void setVersionInfo() {
        versionValue.setText("1.7.0");
        revisionValue.setText("34");

        updateUserInfo();
    }



    /**
     * Returns false when any foreground process lists this app's package, and true otherwise,
     * including when no process matches. The result is only written to the log.
     */
    private boolean isAppInBackground(Context context) {
        boolean isInBackground = true;

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> runningProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                for (String activeProcess : processInfo.pkgList) {
                    if (activeProcess.equals(context.getPackageName())) {
                        isInBackground = false;
                    }
                }
            }
        }

        return isInBackground;
    }

    /**
     * Inflates the menu and keeps its three items, which stay null until this runs. The search
     * view gets an HTML-coloured hint, and its close and open callbacks are routed to
     * onSearchViewClosed and openSearch.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_section,menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        refreshMenuItem = menu.findItem(R.id.action_refresh);
        playlistMenuItem = menu.findItem(R.id.action_play_playlist);

        searchView = (SearchView)searchMenuItem.getActionView();
        searchView.setQueryHint(Html.fromHtml("<font color = '" + getResources().getString(R.string.search_hint_color) + "'>" + getResources().getString(R.string.search_hint) + "</font>"));
        searchView.setOnQueryTextListener(this);
        searchView.setOnCloseListener(() -> onSearchClose());
        searchView.setOnSearchClickListener(view -> onSearchOpened(view));

        // search_src_text is the SearchView's inner text field; the length filter caps typed input
        // at search_max_length characters, so longer queries are never sent.
        EditText searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(getResources().getColor(R.color.search_text_color));
        searchEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter
                (SectionActivity.this.getResources().getInteger(R.integer.search_max_length))});

        // An offset of 0 means the bar is fully expanded; any other value means it is partly or
        // fully collapsed.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if(verticalOffset == 0) {
                    isAppBarExpanded = true;
                    refreshAppBarState();
                } else {
                    isAppBarExpanded = false;
                }
            }
        });

        return true;
    }

    /**
     * Each login flow has its own request code: the settings login button uses 12693 and updates
     * the account fields, and the favorites login button uses 15721 and reloads favorites. Any
     * result other than RESULT_OK, such as a cancelled login, is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 12693 && resultCode == RESULT_OK) {
            runOnUiThread(() -> onLoginResult());
        } else if(requestCode == 15721 && resultCode == RESULT_OK) {
            runOnUiThread(() -> onLoginActionResult());
        }
    }

    private void onLoginResult() {
        updateUserInfo();
        showLoginSuccess();
    }

    private void showLoginSuccess() {
        SnackbarHelper.showSuccess(layout, R.string.login_success_msg);
    }

    /**
     * The snackbar is anchored on the drawer because this flow starts from the favorites pane.
     */
    private void onLoginActionResult() {
        SnackbarHelper.showSuccess(drawer, R.string.login_success_msg);
        loadUserFavorites();
    }

    @OnClick(R.id.favorite_login_button)
    public void onLoginActionClick() {
        Intent intent = LoginActivity.createIntent(this);
        startActivityForResult(intent, 15721);
    }

    @OnClick(R.id.loginButton)
    public void onLoginClick() {
        Intent intent = LoginActivity.createIntent(SectionActivity.this);
        startActivityForResult(intent, 12693);
    }

    /**
     * Asks for confirmation in a non-cancelable dialog, so only its two buttons close it;
     * confirming clears the user through onLogoutConfirmed.
     */
    @OnClick(R.id.logoutButton)
    public void onLogoutClick() {
        new MaterialAlertDialogBuilder(SectionActivity.this, R.style.AlertDialogTheme)
                .setMessage(R.string.confirm_logout_msg)
                .setCancelable(false)
                .setPositiveButton(R.string.action_confirm, (dialog, which) -> onLogoutConfirmed(dialog, which))
                .setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss())
                .show();
    }

    private int getNavigationMode() {
        return navigationMode;
    }

    /**
     * Built on first use and reused, so both branches of saveCurrentSearch dismiss the same
     * instance.
     */
    private AlertDialog getSaveSearchDialog() {
        if(saveSearchDialog == null) {
            MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);

            dialogBuilder.setPositiveButton(R.string.yes, (dialog, which) -> onSaveSearchConfirmed(dialog, which));
            dialogBuilder.setNegativeButton(R.string.cancel, (dialog, which) -> onSaveSearchCancelled(dialog, which));
            dialogBuilder.setMessage(R.string.save_search_confirm).setTitle(R.string.save_search_header);

            saveSearchDialog = dialogBuilder.create();
        }

        return saveSearchDialog;
    }

    private void onSaveSearchConfirmed(DialogInterface dialog, int id) {
        saveCurrentSearch();
    }

    /**
     * Cancels the dialog and drops focus, leaving the search results on screen.
     */
    private void onSaveSearchCancelled(DialogInterface dialog, int id) {
        dialog.cancel();
        searchView.clearFocus();
    }

    /**
     * Creates the timer lazily, which also covers the case where onStop cancelled and cleared the
     * previous one.
     */
    private Timer getTimer() {
        if(timer == null) {
            timer = new Timer();
        }

        return timer;
    }

    @Override
    public void onItemAction(View newView, int position) {

    }

    /**
     * Receives whether the top of the current list is visible; pull-to-refresh is allowed only
     * there.
     */
    @Override
    public void setSwipeEnabled(boolean enable) {
        Timber.d("TOP VISIBLE: " + enable);
        isTopVisible = enable;
        updatePullToRefreshEnabled();
    }

    /**
     * Both conditions must hold. During a horizontal page drag, for example, isPageScrolling is
     * true, so the gesture is disabled even at the top of the list.
     */
    private void updatePullToRefreshEnabled()
    {
        mPullToRefresh.setEnabled(!isPageScrolling && isTopVisible);
    }

    /**
     * Returning false leaves submit to the SearchView's default handling; searches are started
     * from onQueryTextChange instead.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        Timber.d("search submit");
        return false;
    }

    /**
     * Debounces search. Each change cancels the pending timer task and any request in flight,
     * then, for non-empty text, schedules performSearch 500 ms later. Typing "abc" quickly cancels
     * the tasks for "a" and "ab", so only "abc" reaches the server. Empty text returns the pane to
     * its description state instead.
     */
    @Override
    public boolean onQueryTextChange(final String query) {
        Timber.d("text len: " + query.length());

        currentQuery = query;
        cancelPendingSearch();

        if(query.isEmpty()) {

            searchResults.setVisibility(View.GONE);
            saveSearch.setVisibility(View.GONE);
            searchLoadingIndicator.setVisibility(View.GONE);

            showSearchDescription();
        } else {
            searchMessageContainer.setVisibility(View.GONE);
            searchLoadingIndicator.setVisibility(View.VISIBLE);
            // The task captures the final query string and runs on the Timer's own thread;
            // performSearch moves its callbacks back to the main thread.
            searchTask = new TimerTask() {
                @Override
                public void run() {
                    performSearch(query);
                }
            };

            getTimer().schedule(searchTask, 500);
        }

        Timber.d("search text change");

        return true;
    }

    /**
     * Clears both stages of a search: a task not yet fired and a request already sent. Either may
     * be null, and both fields end up null.
     */
    private void cancelPendingSearch() {
        if(searchTask!=null) {
            searchTask.cancel();
            searchTask = null;
        }

        if(searchSubscription != null) {
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }
    }

    /**
     * Stops and clears any speech playback, marks the loader visible, and reapplies text size and
     * refresh state. It also refreshes the sidebar and the subscription status. In the favorites
     * pane, favorites reload; in the news pane, a sync with no completion callback starts for a
     * logged-in user, and nothing happens for a guest.
     */
    @Override
    protected void onResume() {
        super.onResume();

        SpeechPlayer.getInstance().stop();
        SpeechCache.getInstance().clear();
        TtsManager.getInstance().stopAndClear();

        sectionRepository.setVisible(true);
        refreshVisibleViews();
        updateRefreshVisibility();
        updateRefreshButton(true);

        refreshSectionMenuAdapter();
        registerSessionListener();

        if(getNavigationMode()==2) {
            loadUserFavorites();
        } else if(getNavigationMode() == 1) {
            User user = One2TapApplication.getInstance().getLoggedUser();
            if(user != null) {
                ContentStore.getInstance().startSync(user.getUserId(), null);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        Timber.d("pause background: " +isAppInBackground(this));

        // Cancels a sidebar drag still in progress, so it does not continue while the screen is
        // paused.
        if(dragDropManager != null) {
            dragDropManager.cancelDrag();
        }

        // Tells the loader the screen is no longer shown; onResume sets it back.
        sectionRepository.setVisible(false);
    }

    /**
     * Back first leaves search, then goes from favorites or settings back to news, and only in the
     * news pane closes the activity the default way.
     */
    @Override
    public void onBackPressed() {
        if(searchContainer.getVisibility() == View.VISIBLE) {
            if(searchView.isFocused()) {
                searchView.clearFocus();
            }

            // Collapses the action view, then calls onSearchViewClosed directly so the tabs, pager
            // and refresh item are restored.
            searchView.onActionViewCollapsed();
            onSearchViewClosed();
        } else {
            if (getNavigationMode() != 1) {
                bottomNavigationView.setSelectedItemId(R.id.action_news);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if(id == R.id.action_text_size) {
            // The dialog's callback reapplies the text size to the views on screen and logs the
            // change.
            FontSizeDialogs.createFontSizeDialog(SectionActivity.this, (dialog, which) -> onTextSizeChanged(dialog, which)).show();
            return true;
        } else if (id == R.id.action_refresh) {
            // The refresh item reloads all sections from scratch instead of syncing in place.
            resetSections();
            AnalyticsTracker.getInstance().trackRefreshButton();
            return true;
        } else if (id == R.id.action_play_playlist) {
            openPlaylist();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void onSearchOpened(View v) {
        openSearch();
    }

    /**
     * Hides the refresh item, empties SectionManager's sections and drops tabAdapter, so the next
     * setupSections call builds a new pager adapter instead of returning at once; then loads the
     * active sections again.
     */
    public void resetSections() {
        hideRefreshButton();
        SectionManager.clearSections();
        tabAdapter = null;

        sectionRepository.loadActiveSections();
    }

    private void onTextSizeChanged(DialogInterface dialog, int which) {
        refreshVisibleViews();
        AnalyticsTracker.getInstance().trackTextSizeFromSection();
    }

    /**
     * Reapplies text size: pager views tagged "resizable_text" update directly, the search adapter
     * is released, and the current page of the tab adapter is refreshed. The null checks cover
     * calls made before the adapters exist.
     */
    private void refreshVisibleViews() {
        for (View v : ViewFinder.findAllByTag(viewPager, "resizable_text")) {
            ResizableTextView text = (ResizableTextView)v;
            text.updateTextSize();
        }

        if(searchAdapter != null) {
            searchAdapter.release();
        }

        if(tabAdapter != null && viewPager != null) {
            tabAdapter.refreshPage(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onEditSectionsClick()
    {
        drawer.closeDrawers();

        Intent myIntent = new Intent(this, SectionManagerActivity.class);
        myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(myIntent);
    }

    /**
     * The dialog view is inflated and filled once, then cached in aboutDialog; each click logs the
     * view and shows that same instance.
     */
    @Override
    public void onAboutClick()
    {
        drawer.closeDrawers();

        if (aboutDialog == null) {
            View v = getLayoutInflater().inflate(R.layout.dialog_about, null);
            TextView versionView = v.findViewById(R.id.version);
            versionView.setText(getResources().getString(R.string.version) + " 1.7.0");
            TextView digitalicaWebsiteView = v.findViewById(R.id.digitalicaWebsite);
            AppUtils.setHtmlWithLinks(this, digitalicaWebsiteView, getResources().getString(R.string.digitalica_url));
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setView(v);
            aboutDialog = builder.create();
        }
        AnalyticsTracker.getInstance().trackViewAbout();
        aboutDialog.show();
    }

    @Override
    public void onSubscriptionClick() {
        drawer.closeDrawers();

        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(AppUtils.toUri(One2TapApplication.getInstance().getString(R.string.subscription_url_sidebar)));
        startActivity(browserIntent);
    }

    /**
     * Builds a new feedback dialog on every click. The positive button gets its listener only
     * after show(), which replaces the dialog's own handling, so a tap no longer closes it
     * automatically; sendFeedback decides when it closes.
     */
    @Override
    public void onSendFeedbackClick() {
        drawer.closeDrawers();
        View v = getLayoutInflater().inflate(R.layout.dialog_contact, null);
        EditText replyToText = v.findViewById(R.id.replyTo);
        EditText feedbackText = v.findViewById(R.id.content);
        ProgressBar loading = v.findViewById(R.id.loading);

        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
        builder.setView(v)
                .setCancelable(false)
                .setTitle(R.string.menu_send_feedback);

        builder.setPositiveButton(R.string.submit, null);
        builder.setNegativeButton(R.string.cancel, null);

        AlertDialog dialog = builder.create();
        dialog.show();

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(view -> sendFeedback(feedbackText, replyToText, dialog, loading, view));
    }

    /**
     * Hides the keyboard, checks the text, then sends it with the optional reply address. Blank
     * text, or text longer than feedback_message_max_length, shows a toast and refocuses the field
     * without sending. While the request is pending, the submit button is disabled and the
     * progress bar shown; success closes the dialog, and failure re-enables both.
     */
    private void sendFeedback(EditText feedbackText, EditText replyToText, AlertDialog dialog, ProgressBar loading, View view) {
        final String feedback = feedbackText.getText().toString();
        String replyTo = replyToText.getText().toString();

        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(feedbackText.getWindowToken(), 0);

        if (feedback==null || feedback.trim().isEmpty()) {
            Toast.makeText(this, R.string.message_cant_be_empty, Toast.LENGTH_LONG).show();
            feedbackText.requestFocus();
            return;
        } else if (feedback.length() > this.getResources().getInteger(R.integer.feedback_message_max_length)) {
            Toast.makeText(this, R.string.message_too_long, Toast.LENGTH_LONG).show();
            feedbackText.requestFocus();
            return;
        }

        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        button.setEnabled(false);
        loading.setVisibility(View.VISIBLE);

        ApiManager.getInstance().sendFeedback(replyTo, feedback).enqueue(new Callback<FeedbackResponse>() {
            @Override
            public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                // Success needs HTTP 200 and no error object in the body. Any other outcome goes
                // to onFailure with a null throwable, so the user sees the same error toast and
                // can retry.
                if (response.code()==200 && response.body().getError() == null) {
                    Timber.d("sent: " + response.raw());
                    dialog.dismiss();
                    Toast.makeText(SectionActivity.this, R.string.message_sent, Toast.LENGTH_LONG).show();
                } else {
                    // Logs the body's error code when the server answered 200 with an error
                    // object, and the HTTP status code otherwise.
                    Timber.e("Error trying to send a feedback, error code: " + ((response.code() == 200 && response.body()!=null && response.body().getError() != null) ? response.body().getError().getCode() : response.code()));
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                Toast.makeText(SectionActivity.this, R.string.error_sending_message, Toast.LENGTH_LONG).show();
                button.setEnabled(true);
                loading.setVisibility(View.GONE);

                // Null when called from onResponse, where there is no exception to log.
                if (t != null) {
                    Timber.e(t, "Error trying to send a feedback");
                }
            }
        });
    }

    /**
     * Builds the pager, tab strip and sidebar from SectionManager's sections, but only while
     * tabAdapter is null; otherwise it only logs. Page and tab listeners are cleared before new
     * ones are added, so repeated setups do not stack them.
     */
    public void setupSections() {
        Timber.d("XX - sections loaded tabAdapter: " + tabAdapter);

        if (tabAdapter == null) {
            tabAdapter = new SectionPagerAdapter(SectionManager.getActivity(), SectionManager.getSections(), this);
            viewPager.setAdapter(tabAdapter);
            Timber.d("XX - tabAdapter set");
            viewPager.clearOnPageChangeListeners();
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

                @Override
                public void onPageSelected(int position) {
                    FirebaseCrashlytics.getInstance().setCustomKey("last_action", "Change section");
                    Timber.d("Page selected: " +SectionManager.getSection(position).getName());
                    recordSectionView(SectionManager.getSection(position), true);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    // Any state other than idle, dragging or settling, disables pull-to-refresh
                    // until the pager comes to rest.
                    isPageScrolling = state != ViewPager.SCROLL_STATE_IDLE;
                    updatePullToRefreshEnabled();
                }
            });

            // Applied once. Saving a search, for example, restarts with initial_tab 1, which moves
            // to index 1; initialTab then becomes 0.
            if(initialTab > 0) {
                viewPager.setCurrentItem(initialTab);
                initialTab = 0;
            }

            // The first visible section is recorded with fromPager false, so no section view event
            // is sent for it.
            recordSectionView(SectionManager.getSection(viewPager.getCurrentItem()), false);
            tabLayout.clearOnTabSelectedListeners();
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Acts only when tab and page disagree, which happens when a tab is tapped;
                    // source 2 is set unless the sidebar has already set 3.
                    if(viewPager.getCurrentItem() != tabLayout.getSelectedTabPosition()) {
                        Timber.d("page selected tab");
                        if(pendingTabSource == null) {
                            pendingTabSource = 2;
                        }

                        viewPager.setCurrentItem(tabLayout.getSelectedTabPosition(), true);
                    }
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }
            });

            // The sidebar adapter and drag manager are created once; later setups only hand the
            // adapter the new list.
            if(sectionMenuAdapter == null) {
                sectionMenuAdapter = new SectionAdapter(this, SectionManager.getSections(), this);

                dragDropManager = new RecyclerViewDragDropManager();
                dragDropManager.setDraggingItemShadowDrawable((NinePatchDrawable) ContextCompat.getDrawable(this, R.drawable.material_shadow_z3));
                // Dragging starts on a long press only, not on plain movement, so ordinary taps
                // and scrolls in the sidebar still work.
                dragDropManager.setInitiateOnLongPress(true);
                dragDropManager.setInitiateOnMove(false);

                // The RecyclerView shows the wrapper, so drag events pass through the manager
                // before reaching sectionMenuAdapter.
                wrappedAdapter = dragDropManager.createWrappedAdapter(sectionMenuAdapter);
                LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                sectionsMenuView.setLayoutManager(layoutManager);

                // swapAdapter replaces an attached adapter without removing and recycling the
                // existing item views (false).
                if(sectionsMenuView.getAdapter() == null) {
                    sectionsMenuView.setAdapter(wrappedAdapter);
                } else {
                    sectionsMenuView.swapAdapter(wrappedAdapter, false);
                }

                sectionsMenuView.addItemDecoration(new ItemShadowDecorator((NinePatchDrawable) ContextCompat.getDrawable(this, R.drawable.material_shadow_z1)));

                dragDropManager.attachRecyclerView(sectionsMenuView);

                dragDropManager.setOnItemDragEventListener(new RecyclerViewDragDropManager.OnItemDragEventListener() {
                    @Override
                    public void onItemDragStarted(int position) {

                    }

                    @Override
                    public void onItemDragMoveDistanceUpdated(int offsetX, int offsetY) {

                    }

                    @Override
                    public void onItemDragPositionChanged(int fromPosition, int toPosition) {

                    }

                    // A drop at a new position resets the pager adapter and rebuilds the tab
                    // strip, so pager and tabs follow the sidebar's new order. A drop in place
                    // changes nothing.
                    @Override
                    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
                        if (fromPosition != toPosition) {
                            tabAdapter.notifyDataSetChanged();
                            viewPager.setAdapter(tabAdapter);
                            tabLayout.setupWithViewPager(viewPager);

                            AnalyticsTracker.getInstance().trackSortSections();
                        }
                    }
                });
            } else {
                // Reached when the pager is rebuilt after resetSections: the existing sidebar
                // adapter takes the reloaded list and the wrapper is notified.
                sectionMenuAdapter.setSections(SectionManager.getSections());
                wrappedAdapter.notifyDataSetChanged();
            }

            updateRefreshVisibility();
        }
    }

    /**
     * Tears down the drag-and-drop chain in order: the manager is released first, then the sidebar
     * view drops its animator and adapter, then WrapperAdapterUtils releases the wrapper chain.
     * Each step is null-checked because setupSections may never have run.
     */
    @Override
    public void onDestroy() {
        if(dragDropManager != null) {
            dragDropManager.release();
            dragDropManager = null;
        }

        if (sectionsMenuView != null) {
            sectionsMenuView.setItemAnimator(null);
            sectionsMenuView.setAdapter(null);
            sectionsMenuView = null;
        }

        if(wrappedAdapter != null) {
            WrapperAdapterUtils.releaseAll(wrappedAdapter);
            wrappedAdapter = null;
        }

        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Cancelling drops any debounced search still waiting; getTimer creates a new timer on the
        // next keystroke.
        if(timer!=null) {
            timer.cancel();
            timer = null;
        }

        Timber.d("stop background: " +isAppInBackground(this));
    }

    /**
     * A guest sees the no-user message. For a logged-in user, the loading view shows, a sync runs
     * for that user id, and its completion callback reads the favorites through loadFavorites.
     */
    private void loadUserFavorites() {
        final User user = One2TapApplication.getInstance().getLoggedUser();

        if(user == null) {
            showNoUserFavorites();
            return;
        }

        showFavoritesLoading();

        ContentStore.getInstance().startSync(user.getUserId(), () -> loadFavorites(user));
    }

    /**
     * Reads favorites from the DAO on whatever thread the sync callback uses, then hands the list
     * to the UI thread, where views may be changed.
     */
    private void loadFavorites(User user) {
        List articles = ContentStore.getInstance().getFavoriteDao().getFavoriteArticles(user.getUserId());

        SectionActivity.this.runOnUiThread(() -> showFavoriteList(articles));
    }

    /**
     * Zero articles shows the empty message. Otherwise the articles are wrapped in a new active
     * section of type FAVORITE_SECTION, named with the favorites label. That section is stored as
     * SectionManager's pending section for the play button and listed with position -2.
     */
    private void showFavoriteList(List articles) {
        if(articles.size() == 0) {
            showEmptyFavorites();
        } else {
            SectionModel sectionModel = new SectionModel();
            sectionModel.setActive(true);
            sectionModel.setSectionType(SectionType.FAVORITE_SECTION.name());
            sectionModel.setArticles(articles);
            sectionModel.setName(getResources().getString(R.string.bottom_nav_favorites));

            SectionManager.setPendingSection(sectionModel);

            List<FeedItem> sectionArticles = SectionManager.buildSectionArticles(sectionModel);
            ArticleListAdapter adapter = new ArticleListAdapter(SectionActivity.this, sectionArticles, -2, false);
            favoriteRecyclerView.setAdapter(adapter);

            showFavorites();
        }

        hideFavoritesLoading();
    }

    /**
     * Each favorites state hides the other panels at once (duration 0) and fades its own panel in
     * over 600, so only one is visible. The play button is enabled only in the list state.
     */
    private void showNoUserFavorites() {
        Timber.d("FAVORITE - Show no user session");
        AppUtils.fadeOut(favoriteRecyclerView, 0);
        AppUtils.fadeOut(emptyFavoriteInfo, 0);
        playFavoriteButton.setEnabled(false);
        favoriteLoadingContainer.setVisibility(View.GONE);
        AppUtils.fadeIn(noUserFavoriteInfo, 600);
    }

    private void showFavoritesLoading() {
        Timber.d("FAVORITE - Show loading");
        AppUtils.fadeOut(favoriteRecyclerView, 0);
        AppUtils.fadeOut(noUserFavoriteInfo, 0);
        playFavoriteButton.setEnabled(false);
        AppUtils.fadeOut(emptyFavoriteInfo, 0);
        favoriteLoadingContainer.setVisibility(View.VISIBLE);
    }

    private void showFavorites() {
        Timber.d("FAVORITE - Show favorites");
        AppUtils.fadeOut(emptyFavoriteInfo, 0);
        AppUtils.fadeOut(noUserFavoriteInfo, 0);
        playFavoriteButton.setEnabled(true);
        favoriteLoadingContainer.setVisibility(View.GONE);
        AppUtils.fadeIn(favoriteRecyclerView, 600);
    }

    private void hideFavoritesLoading() {
        // Only logs; the three state methods already hide the loading container.
        Timber.d("FAVORITE - Hide loading");
    }

    private void showEmptyFavorites() {
        Timber.d("FAVORITE - Show empty favorite info");
        AppUtils.fadeOut(favoriteRecyclerView, 0);
        AppUtils.fadeOut(noUserFavoriteInfo, 0);
        playFavoriteButton.setEnabled(false);
        favoriteLoadingContainer.setVisibility(View.GONE);
        AppUtils.fadeIn(emptyFavoriteInfo, 600);
    }

    /**
     * Enters search mode: hides the refresh and playlist items, logo, tabs and pager, shows the
     * search container, removes the drawer icon and locks the drawer closed. updateRefreshButton
     * runs before the container is visible, so its false argument is what hides the item.
     */
    public void openSearch() {
        updateRefreshButton(false);
        playlistMenuItem.setVisible(false);

        newspaperLogo.setVisibility(View.GONE);

        tabLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        searchContainer.setVisibility(View.VISIBLE);

        hideNavigationIcon();
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        AnalyticsTracker.getInstance().ignoreUpdateEvent();
    }

    /**
     * Reverses openSearch. The container is hidden first so updateRefreshButton applies
     * showRefreshButton instead of forcing the item hidden. The search result is dropped from
     * SectionManager and from the list. Returns false so the SearchView still does its own close
     * handling when this runs as its close listener.
     */
    public boolean onSearchViewClosed() {
        searchContainer.setVisibility(View.GONE);

        updateRefreshButton(showRefreshButton);
        playlistMenuItem.setVisible(true);
        saveSearch.setVisibility(View.GONE);

        SectionManager.setCurrentSection(null);
        searchAdapter.setItems(null);
        searchResults.setVisibility(View.GONE);

        tabLayout.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.VISIBLE);

        newspaperLogo.setVisibility(View.VISIBLE);

        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        restoreNavigationIcon();
        // Records the current page again with fromPager false, which sends no section view event.
        recordSectionView(SectionManager.getSection(viewPager.getCurrentItem()), false);
        return false;
    }

    private synchronized void refreshAppBarState() {
    }

    @OnClick(R.id.save_search_fab)
    public void onSaveSearchClick() {
        Timber.d("saving search");

        getSaveSearchDialog().show();
    }

    /**
     * Asks the application to update the subscription status; on a result, the sidebar refreshes
     * its extra entries, and errors are ignored.
     */
    private void registerSessionListener() {
        One2TapApplication.getInstance().updateSubscriptionStatus(new BooleanResultListener() {
            @Override
            public void onResult(Boolean result) {
                refreshSectionMenuAdapter();
            }

            @Override
            public void onError() {

            }
        }, true);
    }

    private void refreshSectionMenuAdapter() {
        if(sectionMenuAdapter != null) {
            sectionMenuAdapter.refreshPreOptions();
        }
    }

    /**
     * Stops the pull-to-refresh spinner before re-evaluating refresh visibility, because
     * displayRefreshButton does nothing while the spinner runs.
     */
    public void onPullOverFinished() {
        Timber.d("PULL OVER");
        mPullToRefresh.setRefreshing(false);
        updateRefreshVisibility();
    }

    /**
     * For a guest, account info and logout are hidden and login is shown. For a logged-in user,
     * each field is written, with null parts giving empty text so no old value is left behind.
     */
    private void updateUserInfo() {
        User user = One2TapApplication.getInstance().getLoggedUser();

        if(user == null) {
            informationContainer.setVisibility(View.GONE);
            loginButton.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);
        } else {
            loginButton.setVisibility(View.GONE);

            if(user.getEmail() != null) {
                emailValue.setText(user.getEmail());
            } else {
                emailValue.setText("");
            }

            // The first name is followed by a space, so a user with only a first name gets a
            // trailing space; with neither name, the label is empty.
            String name = "";
            if(user.getFirstName() != null) {
                name += user.getFirstName() + " ";
            }

            if(user.getLastName() != null) {
                name += user.getLastName();
            }

            nameValue.setText(name);

            // Prefix and number are joined with no separator; prefix "+1" and number "5550100"
            // give "+15550100".
            String phone = "";
            if(user.getPhonePrefix() != null) {
                phone += user.getPhonePrefix();
            }

            if(user.getPhoneNumber() != null) {
                phone += user.getPhoneNumber();
            }

            phoneValue.setText(phone);

            if(user.getBirthDate() != null) {
                birthdayValue.setText(user.getBirthDate());
            } else {
                birthdayValue.setText("");
            }

            if(user.getIdType() != null) {
                idTypeValue.setText(user.getIdType());
            } else {
                idTypeValue.setText("");
            }

            if(user.getIdNumber() != null) {
                idNumberValue.setText(user.getIdNumber());
            } else {
                idNumberValue.setText("");
            }

            informationContainer.setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clears the stored user, then updates the account pane and the sidebar's extra entries.
     */
    private void onLogoutConfirmed(DialogInterface dialog, int id) {
        One2TapApplication.getInstance().clearLoggedUser();
        SnackbarHelper.showInfo(layout, R.string.logout_msg);
        updateUserInfo();
        refreshSectionMenuAdapter();
    }

    private boolean onSearchClose() {
        return onSearchViewClosed();
    }

    /**
     * Any way of closing the update notice finishes the activity.
     */
    private void finishOnDialogDismiss(DialogInterface dialog) {
        finish();
    }

    /**
     * Ignores a missing section or name. Every other call passes the name to ignoreStringUpdate,
     * but only page changes (fromPager true) send a section view, using pendingTabSource, or 1
     * when nothing set it, and then clear it. A swipe with no tap or sidebar click before it, for
     * example, is tracked with source 1.
     */
    private void recordSectionView(SectionModel sectionModel, boolean fromPager) {
        if(sectionModel==null || sectionModel.getName() == null) {
            return;
        }

        AnalyticsTracker.getInstance().ignoreStringUpdate(sectionModel.getName());

        if(fromPager) {
            if(pendingTabSource == null) {
                pendingTabSource = 1;
            }

            AnalyticsTracker.getInstance().trackSectionView(sectionModel, pendingTabSource);

            pendingTabSource = null;
        }
    }
}
