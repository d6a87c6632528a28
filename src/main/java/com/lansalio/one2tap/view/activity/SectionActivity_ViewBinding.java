package com.lansalio.one2tap.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.lansalio.one2tap.expreso.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds SectionActivity's news, search, favorites and settings views. Each id must exist in the
 * activity's layout, and each string names the field or handler it feeds.
 */
public class SectionActivity_ViewBinding implements Unbinder {
  private View saveSearchView;

  private View loginButtonView;

  private View logoutButtonView;

  private View playFavoriteView;

  private View favoriteLoginView;

  @UiThread
  public SectionActivity_ViewBinding(SectionActivity target) {
    // Searches from the window's decor view, so it must run after the layout is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SectionActivity_ViewBinding(final SectionActivity target, View source) {
    View view;
    target.toolbar = c_2.c(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.settingsToolbar = c_2.c(source, R.id.settingsToolbar, "field 'settingsToolbar'", Toolbar.class);
    target.appBar = c_2.c(source, R.id.appBarContainer, "field 'appBar'", AppBarLayout.class);
    // The three navigation containers are bound as plain Views, so only View methods apply to
    // them.
    target.navNewsContainer = c_2.b(source, R.id.news_container, "field 'navNewsContainer'");
    target.navSettingsContainer = c_2.b(source, R.id.settings_container, "field 'navSettingsContainer'");
    target.navFavoritesContainer = c_2.b(source, R.id.favorites_container, "field 'navFavoritesContainer'");
    target.tabLayout = c_2.c(source, R.id.sliding_tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = c_2.c(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.newspaperLogo = c_2.b(source, R.id.media_image, "field 'newspaperLogo'");
    target.sectionsMenuView = c_2.c(source, R.id.side_menu_sections_recycle_view, "field 'sectionsMenuView'", RecyclerView.class);
    target.drawer = c_2.c(source, R.id.sections_drawer, "field 'drawer'", DrawerLayout.class);
    target.searchContainer = c_2.c(source, R.id.search_container, "field 'searchContainer'", RelativeLayout.class);
    // The save-search button is kept as a field and also triggers onSaveSearchClick.
    view = c_2.b(source, R.id.save_search_fab, "field 'saveSearch' and method 'onSaveSearchClick'");
    target.saveSearch = view;
    saveSearchView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clicked) {
        target.onSaveSearchClick();
      }
    });
    target.searchMessage = c_2.c(source, R.id.search_message, "field 'searchMessage'", TextView.class);
    target.searchMessageTitle = c_2.c(source, R.id.search_message_title, "field 'searchMessageTitle'", TextView.class);
    target.searchMessageIcon = c_2.c(source, R.id.search_desc_icon, "field 'searchMessageIcon'", ImageView.class);
    target.searchMessageContainer = c_2.b(source, R.id.search_message_container, "field 'searchMessageContainer'");
    target.searchLoadingIndicator = c_2.c(source, R.id.search_progress, "field 'searchLoadingIndicator'", ProgressBar.class);
    target.searchResults = c_2.c(source, R.id.search_results_recycle_view, "field 'searchResults'", RecyclerView.class);
    target.mPullToRefresh = c_2.c(source, R.id.pull_to_refresh, "field 'mPullToRefresh'", SwipeRefreshLayout.class);
    target.bottomNavigationView = c_2.c(source, R.id.bottom_navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
    // The login and logout buttons are both fields and click triggers, so the activity can show or
    // hide them and react to taps.
    view = c_2.b(source, R.id.loginButton, "field 'loginButton' and method 'onLoginClick'");
    target.loginButton = view;
    loginButtonView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clicked) {
        target.onLoginClick();
      }
    });
    view = c_2.b(source, R.id.logoutButton, "field 'logoutButton' and method 'onLogoutClick'");
    target.logoutButton = view;
    logoutButtonView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clicked) {
        target.onLogoutClick();
      }
    });
    // Holds the user detail values bound below.
    target.informationContainer = c_2.b(source, R.id.user_information_container, "field 'informationContainer'");
    target.versionValue = c_2.c(source, R.id.versionValue, "field 'versionValue'", TextView.class);
    target.revisionValue = c_2.c(source, R.id.revisionValue, "field 'revisionValue'", TextView.class);
    target.emailValue = c_2.c(source, R.id.emailValue, "field 'emailValue'", TextView.class);
    target.nameValue = c_2.c(source, R.id.nameValue, "field 'nameValue'", TextView.class);
    target.phoneValue = c_2.c(source, R.id.phoneValue, "field 'phoneValue'", TextView.class);
    target.birthdayValue = c_2.c(source, R.id.bdayValue, "field 'birthdayValue'", TextView.class);
    target.idNumberValue = c_2.c(source, R.id.identificationNumberValue, "field 'idNumberValue'", TextView.class);
    target.idTypeValue = c_2.c(source, R.id.identificationTypeValue, "field 'idTypeValue'", TextView.class);
    // Uses the same rootView id as the login screen, here typed as ConstraintLayout.
    target.layout = c_2.c(source, R.id.rootView, "field 'layout'", ConstraintLayout.class);
    target.favoriteRecyclerView = c_2.c(source, R.id.favorites_recycle_view, "field 'favoriteRecyclerView'", RecyclerView.class);
    // The favorites tab has separate no-user, loading and empty containers.
    target.noUserFavoriteInfo = c_2.b(source, R.id.no_user_container, "field 'noUserFavoriteInfo'");
    target.favoriteLoadingContainer = c_2.b(source, R.id.loading_container, "field 'favoriteLoadingContainer'");
    target.emptyFavoriteInfo = c_2.b(source, R.id.empty_favorites_container, "field 'emptyFavoriteInfo'");
    // The play button starts startFavoritesSummaryPlayer.
    view = c_2.b(source, R.id.play_favorite, "field 'playFavoriteButton' and method 'startFavoritesSummaryPlayer'");
    target.playFavoriteButton = view;
    playFavoriteView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clicked) {
        target.startFavoritesSummaryPlayer();
      }
    });
    // Bound only for clicks to onLoginActionClick. The activity keeps no field for it.
    view = c_2.b(source, R.id.favorite_login_button, "method 'onLoginActionClick'");
    favoriteLoginView = view;
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View clicked) {
        target.onLoginActionClick();
      }
    });
  }
}
