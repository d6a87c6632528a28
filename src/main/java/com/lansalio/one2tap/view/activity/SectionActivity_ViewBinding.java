/*
 * Connects SectionActivity to its layout. The constructor finds each required view by id, checks
 * and casts it to the field's type where the field is typed, and assigns it. Five views also get
 * click listeners that call onSaveSearchClick, onLoginClick, onLogoutClick,
 * startFavoritesSummaryPlayer and onLoginActionClick. A missing id makes construction fail, so
 * every id listed must exist in the activity's layout. unbind is the inverse: it clears every
 * field set here, detaches the five listeners and marks itself spent, throwing if called again.
 */
package com.lansalio.one2tap.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lansalio.one2tap.expreso.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;

public class SectionActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; unbind sets it to null.
   */
  private SectionActivity target;

  /**
   * These five views are kept only so unbind can remove their click listeners.
   */
  private View saveSearchView;

  private View loginButtonView;

  private View logoutButtonView;

  private View playFavoriteView;

  private View favoriteLoginView;

  @UiThread
  public SectionActivity_ViewBinding(SectionActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SectionActivity_ViewBinding(final SectionActivity target, View source) {
    this.target = target;
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.settingsToolbar = Utils.findRequiredViewAsType(source, R.id.settingsToolbar, "field 'settingsToolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBarContainer, "field 'appBar'", AppBarLayout.class);
    // The navigation containers are plain View fields, so they are found without a type check.
    target.navNewsContainer = Utils.findRequiredView(source, R.id.news_container, "field 'navNewsContainer'");
    target.navSettingsContainer = Utils.findRequiredView(source, R.id.settings_container, "field 'navSettingsContainer'");
    target.navFavoritesContainer = Utils.findRequiredView(source, R.id.favorites_container, "field 'navFavoritesContainer'");
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tabs, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.newspaperLogo = Utils.findRequiredView(source, R.id.media_image, "field 'newspaperLogo'");
    target.sectionsMenuView = Utils.findRequiredViewAsType(source, R.id.side_menu_sections_recycle_view, "field 'sectionsMenuView'", RecyclerView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.sections_drawer, "field 'drawer'", DrawerLayout.class);
    target.searchContainer = Utils.findRequiredViewAsType(source, R.id.search_container, "field 'searchContainer'", RelativeLayout.class);
    // The save-search button is stored both in the activity field and in saveSearchView, and its
    // clicks go to onSaveSearchClick.
    view = Utils.findRequiredView(source, R.id.save_search_fab, "field 'saveSearch' and method 'onSaveSearchClick'");
    target.saveSearch = view;
    saveSearchView = view;
    // A click that arrives while another is still being handled is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSaveSearchClick();
      }
    });
    // Search feedback views: message texts, an icon, a progress bar and the results list.
    target.searchMessage = Utils.findRequiredViewAsType(source, R.id.search_message, "field 'searchMessage'", TextView.class);
    target.searchMessageTitle = Utils.findRequiredViewAsType(source, R.id.search_message_title, "field 'searchMessageTitle'", TextView.class);
    target.searchMessageIcon = Utils.findRequiredViewAsType(source, R.id.search_desc_icon, "field 'searchMessageIcon'", ImageView.class);
    target.searchMessageContainer = Utils.findRequiredView(source, R.id.search_message_container, "field 'searchMessageContainer'");
    target.searchLoadingIndicator = Utils.findRequiredViewAsType(source, R.id.search_progress, "field 'searchLoadingIndicator'", ProgressBar.class);
    target.searchResults = Utils.findRequiredViewAsType(source, R.id.search_results_recycle_view, "field 'searchResults'", RecyclerView.class);
    target.mPullToRefresh = Utils.findRequiredViewAsType(source, R.id.pull_to_refresh, "field 'mPullToRefresh'", SwipeRefreshLayout.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottom_navigation, "field 'bottomNavigationView'", BottomNavigationView.class);
    // The login and logout buttons are bound both as fields and as click targets.
    view = Utils.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'onLoginClick'");
    target.loginButton = view;
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLoginClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.logoutButton, "field 'logoutButton' and method 'onLogoutClick'");
    target.logoutButton = view;
    logoutButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLogoutClick();
      }
    });
    // Account area: a container plus text views for version, revision and the user's profile
    // values.
    target.informationContainer = Utils.findRequiredView(source, R.id.user_information_container, "field 'informationContainer'");
    target.versionValue = Utils.findRequiredViewAsType(source, R.id.versionValue, "field 'versionValue'", TextView.class);
    target.revisionValue = Utils.findRequiredViewAsType(source, R.id.revisionValue, "field 'revisionValue'", TextView.class);
    target.emailValue = Utils.findRequiredViewAsType(source, R.id.emailValue, "field 'emailValue'", TextView.class);
    target.nameValue = Utils.findRequiredViewAsType(source, R.id.nameValue, "field 'nameValue'", TextView.class);
    target.phoneValue = Utils.findRequiredViewAsType(source, R.id.phoneValue, "field 'phoneValue'", TextView.class);
    target.birthdayValue = Utils.findRequiredViewAsType(source, R.id.bdayValue, "field 'birthdayValue'", TextView.class);
    target.idNumberValue = Utils.findRequiredViewAsType(source, R.id.identificationNumberValue, "field 'idNumberValue'", TextView.class);
    target.idTypeValue = Utils.findRequiredViewAsType(source, R.id.identificationTypeValue, "field 'idTypeValue'", TextView.class);
    // The rootView id is cast to ConstraintLayout here, so construction fails if the root view in
    // the layout is another type.
    target.layout = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'layout'", ConstraintLayout.class);
    // Favorites area: the list, the panels for no user, loading and an empty list, and the play
    // button.
    target.favoriteRecyclerView = Utils.findRequiredViewAsType(source, R.id.favorites_recycle_view, "field 'favoriteRecyclerView'", RecyclerView.class);
    target.noUserFavoriteInfo = Utils.findRequiredView(source, R.id.no_user_container, "field 'noUserFavoriteInfo'");
    target.favoriteLoadingContainer = Utils.findRequiredView(source, R.id.loading_container, "field 'favoriteLoadingContainer'");
    target.emptyFavoriteInfo = Utils.findRequiredView(source, R.id.empty_favorites_container, "field 'emptyFavoriteInfo'");
    view = Utils.findRequiredView(source, R.id.play_favorite, "field 'playFavoriteButton' and method 'startFavoritesSummaryPlayer'");
    target.playFavoriteButton = view;
    playFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startFavoritesSummaryPlayer();
      }
    });
    // The favorites login button has no field; only its click handler is wired.
    view = Utils.findRequiredView(source, R.id.favorite_login_button, "method 'onLoginActionClick'");
    favoriteLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLoginActionClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All 38 fields set by the constructor are cleared, in the same order they were assigned.
    target.toolbar = null;
    target.settingsToolbar = null;
    target.appBar = null;
    target.navNewsContainer = null;
    target.navSettingsContainer = null;
    target.navFavoritesContainer = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.newspaperLogo = null;
    target.sectionsMenuView = null;
    target.drawer = null;
    target.searchContainer = null;
    target.saveSearch = null;
    target.searchMessage = null;
    target.searchMessageTitle = null;
    target.searchMessageIcon = null;
    target.searchMessageContainer = null;
    target.searchLoadingIndicator = null;
    target.searchResults = null;
    target.mPullToRefresh = null;
    target.bottomNavigationView = null;
    target.loginButton = null;
    target.logoutButton = null;
    target.informationContainer = null;
    target.versionValue = null;
    target.revisionValue = null;
    target.emailValue = null;
    target.nameValue = null;
    target.phoneValue = null;
    target.birthdayValue = null;
    target.idNumberValue = null;
    target.idTypeValue = null;
    target.layout = null;
    target.favoriteRecyclerView = null;
    target.noUserFavoriteInfo = null;
    target.favoriteLoadingContainer = null;
    target.emptyFavoriteInfo = null;
    target.playFavoriteButton = null;

    // The held view references let the listeners be detached after the activity's fields are
    // already null.
    saveSearchView.setOnClickListener(null);
    saveSearchView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    logoutButtonView.setOnClickListener(null);
    logoutButtonView = null;
    playFavoriteView.setOnClickListener(null);
    playFavoriteView = null;
    favoriteLoginView.setOnClickListener(null);
    favoriteLoginView = null;
  }
}
