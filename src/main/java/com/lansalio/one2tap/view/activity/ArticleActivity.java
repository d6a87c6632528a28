/*
 * Shows one section's articles in a swipeable pager, with text-to-speech playback that can run
 * from article to article, a reading-limit subscription wall, favorites and sharing. onCreate
 * resolves the section from SectionManager, builds the pager adapter with optional ads and opens
 * the article whose UUID came in the intent. Each page change goes through loadArticleAt, which
 * pauses neighbouring web views, checks the wall, counts the read and restarts speech when
 * continuous play is on. speak asks TtsManager for audio; the SpeechListener callbacks play it
 * through SpeechPlayer only for the current utterance, and the PlayerCallback completion advances
 * the pager. continuousPlay, currentUtterance and wallShown are the state these paths share.
 */
package com.lansalio.one2tap.view.activity;

import android.content.DialogInterface;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.analytics.AnalyticsTracker;
import com.lansalio.one2tap.broadcast.PlaybackControls;
import com.lansalio.one2tap.broadcast.PlaybackReceiver;
import com.lansalio.one2tap.broadcast.ShareReceiver;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.model.AdModel;
import com.lansalio.one2tap.model.AdSettings;
import com.lansalio.one2tap.model.ArticleModel;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.model.json.User;
import com.lansalio.one2tap.persistence.ContentStore;
import com.lansalio.one2tap.persistence.SectionType;
import com.lansalio.one2tap.persistence.entity.FavoriteArticle;
import com.lansalio.one2tap.sections.SectionManager;
import com.lansalio.one2tap.sync.BooleanResultListener;
import com.lansalio.one2tap.view.AppUtils;
import com.lansalio.one2tap.view.ExpiringCounter;
import com.lansalio.one2tap.view.ResizableTextView;
import com.lansalio.one2tap.view.SnackbarHelper;
import com.lansalio.one2tap.view.SpeechCache;
import com.lansalio.one2tap.view.SpeechListener;
import com.lansalio.one2tap.view.SpeechPlayer;
import com.lansalio.one2tap.view.TtsManager;
import com.lansalio.one2tap.view.ViewFinder;
import com.lansalio.one2tap.view.ViewPagerCustomDuration;
import com.lansalio.one2tap.view.PlayerCallback;
import com.lansalio.one2tap.view.adapter.ArticlePagerAdapter;
import com.lansalio.one2tap.view.adtype.AdKind;
import com.lansalio.one2tap.view.adtracking.SpeechNotification;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import timber.log.Timber;

import java.io.File;
import java.util.ArrayList;

/**
 * Acts as its own speech listener, player callback and playback control target, so TTS results,
 * player events and notification buttons all land in this activity.
 */
public class ArticleActivity extends AppCompatActivity implements SpeechListener, PlayerCallback, PlaybackControls {

    /**
     * Despite its name, this extra carries the article UUID as a string, which onCreate compares
     * against each article's UUID.
     */
    private static final String EXTRA_ARTICLE_POSITION = "article_position_param";
    private static final String EXTRA_SECTION_POSITION = "section_position_param";
    private static final String EXTRA_SECTION_TYPE = "section_type";
    private static final String EXTRA_SECTION_SPEECH_ONLY = "section_speech_only";
    /**
     * Section position values below zero select a SectionManager section by role instead of by
     * index: -1 is the current section and -2 the pending one.
     */
    private static final int SECTION_POSITION_CURRENT = -1;
    private static final int SECTION_POSITION_PENDING = -2;
    /**
     * The two login request codes let onActivityResult tell a plain login from a login started to
     * save a favorite.
     */
    private static final int LOGIN_ACTIVITY_REQUEST = 6185;
    private static final int LOGIN_ACTIVITY_FOR_FAVORITE_REQUEST = 9361;
    /**
     * Scroll-duration factor used for pager moves triggered by the speech controls; normal swipes
     * run with factor 1.
     */
    private static final double NAVIGATION_SCROLL_FACTOR = 6.0;
    /**
     * Pages are located with findViewWithTag using this prefix plus the page index, for example
     * "article_3" for index 3.
     */
    private static final String ARTICLE_PAGE_PREFIX = "article_";
    /**
     * Tags that applyTextSize searches for across all pages to restyle text after a font size
     * change.
     */
    private static final String RESIZABLE_TEXT_TAG = "resizable_text";
    private static final String RESIZABLE_WEBVIEW_TAG = "resizable_webview";

    /**
     * Resolved once in onCreate and read by nearly every method; page indexes map into
     * section.getArticles().
     */
    protected SectionModel section;

    /**
     * Non-null exactly while a receiver registered by play or the speech menu item is active;
     * releaseNotificationReceiver unregisters it and resets it to null.
     */
    private PlaybackReceiver notificationReceiver;

    @BindView(R.id.fab)
    protected View fab;

    /**
     * Menu items stay null until onCreateOptionsMenu runs, which is why the enable and disable
     * helpers check them.
     */
    protected MenuItem openInBrowserItem;
    protected MenuItem textSizeItem;
    protected MenuItem speechItem;
    protected MenuItem favoriteItem;

    @BindView(R.id.login_action)
    protected View loginAction;

    /**
     * Only present in the speech-only layout, where it is looked up manually instead of bound.
     */
    protected View closeButton;

    @BindView(R.id.spacer)
    protected View spacer;

    @BindView(R.id.wall_msg)
    protected TextView wallMessage;

    @BindView(R.id.account_question)
    protected View accountQuestion;

    @BindView(R.id.horizontal_divider)
    protected View wallDivider;

    @BindView(R.id.reading_wall)
    protected View subscriptionWall;

    @BindView(R.id.viewpager)
    public ViewPagerCustomDuration viewPager;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    @BindView(R.id.rootView)
    protected View rootView;

    /**
     * True when the activity was opened only to read articles aloud; it hides the toolbar, share
     * button and spacer, and changes how back and the icon callbacks behave.
     */
    private boolean speechOnly;

    /**
     * True while speech should keep playing and move on to following articles; onReady plays audio
     * only while it is set, and the wall, stop and end-of-feed paths clear it.
     */
    private boolean continuousPlay;

    /**
     * TTS key of the article on screen; speech callbacks for any other utterance id are ignored,
     * so audio that arrives late for a previous page is never played.
     */
    private String currentUtterance;

    private SpeechNotification speechNotification;

    /**
     * Number of articles in the section, used by hasNext; ad pages are not counted.
     */
    private int articleCount = 0;

    /**
     * Remembers that the wall is up so onResume and onCreateOptionsMenu can restore it.
     */
    private boolean wallShown = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Content transitions must be requested before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);

        // Without loaded sections there is nothing to show, so the app restarts at SectionActivity
        // and this activity ends before any view or notification is created.
        if(SectionManager.getSections() == null){
            Intent intent = new Intent(this, SectionActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }

        String articleUuid = getIntent().getStringExtra(EXTRA_ARTICLE_POSITION);
        // A missing extra defaults to -1, which selects the current section.
        int sectionPosition = getIntent().getIntExtra(EXTRA_SECTION_POSITION, -1);
        String sectionType = getIntent().getStringExtra(EXTRA_SECTION_TYPE);

        speechOnly = getIntent().getBooleanExtra(EXTRA_SECTION_SPEECH_ONLY, false);

        // The layout must be set before ButterKnife.bind, and the close button exists only in the
        // speech-only layout.
        if(speechOnly){
            setContentView(R.layout.activity_article_speech_only);
            closeButton = findViewById(R.id.close_button);
            closeButton.setOnClickListener(this::onCloseClicked);
        } else {
            setContentView(R.layout.activity_article);
        }

        ButterKnife.bind(this);

        if(speechOnly){
            toolbar.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
            spacer.setVisibility(View.GONE);
        } else {
            continuousPlay = false;
            spacer.setVisibility(View.VISIBLE);
        }

        // Registering here makes this activity receive player events such as completion, start and
        // pause.
        SpeechPlayer.getInstance().setCallback(this);

        if(sectionPosition >= 0) section = SectionManager.getSection(sectionPosition);
        else if(sectionPosition == SECTION_POSITION_CURRENT)
            section = SectionManager.getCurrentSection();
        else if(sectionPosition == SECTION_POSITION_PENDING)
            section = SectionManager.getPendingSection();

        toolbar.setTitle(section.getName());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(this::onNavigationClicked);

        String secondToLastAdCode = null;
        String lastAdCode = null;

        // Search and favorite sections take their mid and last ad codes from the stored
        // "search_ads" preference; other sections carry their own codes, and a null code means no
        // ad page is created.
        if(sectionType.equals(SectionType.SEARCH_SECTION.name()) || sectionType.equals(SectionType.FAVORITE_SECTION.name())){
            AdSettings adSettings = One2TapApplication.getInstance().getPreferences().get("search_ads", AdSettings.class, null);
            if(adSettings != null){
                secondToLastAdCode = adSettings.getMidAdCode();
                lastAdCode = adSettings.getLastAdCode();
            }
        } else {
            secondToLastAdCode = section.getMidAdCode();
            lastAdCode = section.getLastAdCode();
        }

        AdModel secondToLastArticleAd = null;
        AdModel lastArticleAd = null;

        if(secondToLastAdCode != null){
            secondToLastArticleAd = new AdModel(secondToLastAdCode, AdKind.AD_IAB);
        }
        if(lastAdCode != null){
            lastArticleAd = new AdModel(lastAdCode, AdKind.AD_IAB);
        }

        speechNotification = new SpeechNotification(this, ArticleActivity.class, 792);
        viewPager.setScrollDurationFactor(1.0);
        // The adapter gets the article list plus up to two IAB ads and the notification, so the
        // pager can hold more pages than articleCount.
        viewPager.setAdapter(new ArticlePagerAdapter(this, section.getArticles(), secondToLastArticleAd, lastArticleAd, section, speechNotification));
        articleCount = section.getArticles().size();
        // Finds the index of the requested UUID; if no article matches, position ends equal to the
        // article count.
        int position = 0;
        for(ArticleModel a : section.getArticles()){
            if(a.getUuid().toString().equals(articleUuid)){
                break;
            }
            position++;
        }
        viewPager.setCurrentItem(position);
        // Added after setCurrentItem so opening at the initial position does not run
        // loadArticleAt; onCreate handles that page itself below.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                loadArticleAt(position);
                updateFavoriteIcon();
                refreshSpeechNotification();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        // Set before any speech starts so the first TTS callbacks can be matched to this article.
        currentUtterance = TtsManager.getInstance().fullKey(getCurrentArticle().getUuid());
        Timber.d("TTS - current: " +currentUtterance);

        fab.setOnClickListener(this::shareArticle);

        // Speech-only mode starts reading immediately and shows the playback notification without
        // user action.
        if(speechOnly){
            play();
            speechNotification.showNotification();
        }

        // The first article is counted as read only when the wall is not shown; interaction is
        // false because no swipe led here.
        boolean showWall = shouldShowWall(articleUuid);
        if(!showWall){
            registerArticleView(position, false);
        } else {
            showWall();
        }
    }

    @Override protected void onResume(){
        super.onResume();
        // This covers an onCreate that redirected and finished before speechNotification was created.
        if(isFinishing()) return;
        // Points the notification back at this activity each time it returns to the foreground.
        speechNotification.setTargetActivity(ArticleActivity.class);
        refreshSpeechNotification();
        // Re-running showWall on resume also re-queries subscription status, so a subscription
        // bought outside the app can lift the wall.
        if(wallShown){
            showWall();
        }
        Timber.d("SPEECH - RESUME");
    }

    @Override protected void onPause(){
        super.onPause();
        // Reloads iframes of the visible page when leaving the screen.
        reloadYoutubeIframes((ViewGroup) viewPager.findViewWithTag(ARTICLE_PAGE_PREFIX + viewPager.getCurrentItem()));
    }

    @Override protected void onStop(){
        super.onStop();
    }

    @Override protected void onDestroy(){
        super.onDestroy();
        Timber.d("SPEECH - DESTROY");
        cancelSpeechNotification();
        releaseNotificationReceiver();
        // Speech-only mode releases the whole player on back instead.
        if(!speechOnly) SpeechPlayer.getInstance().setCallback(null);
    }

    @Override
    public void onBackPressed(){
        // Stopping continuous play first keeps late speech callbacks from advancing pages while
        // the activity closes.
        continuousPlay = false;
        cancelSpeechNotification();
        releaseNotificationReceiver();
        Timber.d("SPEECH - back pressed");
        if(speechOnly){
            // Speech-only mode saves the page reached for SummaryPlayActivity, then releases the
            // player and resets TTS statuses before finishing.
            SummaryPlayActivity.saveReturnPage(viewPager.getCurrentItem());
            SpeechPlayer.getInstance().release();
            TtsManager.getInstance().resetStatuses();
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.simple_menu, menu);
        // Open-in-browser is inflated but kept hidden.
        openInBrowserItem = menu.findItem(R.id.action_open_in_browser);
        openInBrowserItem.setVisible(false);
        textSizeItem = menu.findItem(R.id.action_text_size);
        speechItem = menu.findItem(R.id.action_speech);
        favoriteItem = menu.findItem(R.id.action_favorite);
        // Must run after favoriteItem is assigned, since updateFavoriteIcon sets its icon
        // directly.
        updateFavoriteIcon();
        // The wall may have been shown before the menu existed, when the disable calls found null
        // items, so the items are disabled again here.
        if(wallShown) disableMenuItems();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_text_size){
            // applyTextSize runs when the user picks a size in the dialog.
            FontSizeDialogs.createFontSizeDialog(ArticleActivity.this, (dialog, which) -> applyTextSize(dialog, which)).show();
            return true;
        } else if (item.getItemId() == R.id.action_open_in_browser) {
            ArticlePagerAdapter adapter = (ArticlePagerAdapter)viewPager.getAdapter();
            ArticleModel article = adapter.getArticle(viewPager.getCurrentItem());
            String url = article.getPermalink();

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(AppUtils.toUri(url));
            try {
                AnalyticsTracker.getInstance().trackOpenInBrowser(article);
                startActivity(intent);
            } catch (Exception e) {
                Timber.e(e, "Error while trying to open an article's source: " + url);
                Toast.makeText(ArticleActivity.this, getResources().getText(R.string.browser_not_found), Toast.LENGTH_LONG).show();
            }
        } else if (item.getItemId() == R.id.action_speech){
            ArticleModel article = getCurrentArticle();
            String utterance = TtsManager.getInstance().fullKey(article.getUuid());
            if(SpeechPlayer.getInstance().isPlayingFile(SpeechCache.getInstance().getFile(utterance))){
                SpeechPlayer.getInstance().stop();
                continuousPlay = false;
                refreshSpeechNotification();
            } else {
                continuousPlay = true;
                speak(utterance);
                if(notificationReceiver == null){
                    notificationReceiver = new PlaybackReceiver(this);
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(PlaybackReceiver.ACTION_PLAY_ARTICLE);
                    intentFilter.addAction(PlaybackReceiver.ACTION_NEXT_ARTICLE);
                    intentFilter.addAction(PlaybackReceiver.ACTION_PREVIOUS_ARTICLE);
                    One2TapApplication.getInstance().registerPlaybackReceiver(notificationReceiver, intentFilter);
                }
                Timber.d("SPEECH - SHOW NOTIFICATION");
                speechNotification.showNotification();
            }
        } else if(item.getItemId() == R.id.action_favorite){
            // Logged-in users toggle immediately; guests see a sign-in dialog whose continue
            // button starts login with the favorite request code.
            User user = One2TapApplication.getInstance().getLoggedUser();
            if(user != null){
                toggleFavorite();
            } else {
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this, R.style.AlertDialogTheme);
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.dialog_sign_in_favorite, null);
                builder.setView(dialogView)
                        .setCancelable(false)
                        .setTitle(R.string.login_title);
                builder.setPositiveButton(R.string.continue_button, (dialog, which) -> onSignInConfirmed(dialog, which));
                builder.setNegativeButton(R.string.cancel,(dialog, which) -> dialog.dismiss());
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
        // Every branch except text size falls through to the superclass, which also lets the home
        // item be handled there.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode,resultCode,data);

        // Only successful logins act; a cancelled login leaves the screen as it was.
        if(requestCode == LOGIN_ACTIVITY_FOR_FAVORITE_REQUEST && resultCode == RESULT_OK){
            runOnUiThread(this::onFavoriteLoginResult);
        } else if(requestCode == LOGIN_ACTIVITY_REQUEST && resultCode == RESULT_OK){
            runOnUiThread(this::onLoginSuccess);
        }
    }

    /**
     * Opens the subscription page from the wall in whatever app handles the URL.
     */
    @OnClick(R.id.subscribe_button)
    public void onSeeSubscriptionOptions(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = AppUtils.toUri(One2TapApplication.getInstance().getString(R.string.subscription_url));
        intent.setData(uri);
        startActivity(intent);
    }

    @OnClick(R.id.login_action)
    public void onLoginActionClick(){
        startActivityForResult(LoginActivity.createIntent(this), LOGIN_ACTIVITY_REQUEST);
    }

    /**
     * Returns true only when the read limit is on, the user has no active subscription, the
     * article is not already counted and the unexpired read count has reached the limit. Example
     * with a limit of 5: five unexpired reads plus a new article gives true, while reopening one
     * of those five gives false.
     */
    public boolean shouldShowWall(String currentUuid) {
        Timber.d("WALL - read wall active: " + One2TapApplication.getInstance().isReadLimitActive());
        if(!One2TapApplication.getInstance().isReadLimitActive()) return false;
        User user = One2TapApplication.getInstance().getLoggedUser();
        Timber.d("WALL - user logged: " + (user != null));
        if(user != null){
            Timber.d("WALL - user active subscription: " + user.hasActiveSubscription());
        }
        if(user != null && user.hasActiveSubscription()) return false;
        ExpiringCounter expiringCounter = One2TapApplication.getInstance().getReadingLimit();
        // Expired reads are purged first, so the count reflects only reads still inside the
        // window.
        int read = expiringCounter.purgeExpired();
        if(expiringCounter.contains(currentUuid)) return false;
        return read >= One2TapApplication.getInstance().getReadLimit();
    }

    /**
     * Toggle used by the notification controls; unlike the menu path it refreshes an already
     * visible notification instead of showing a hidden one.
     */
    @Override
    public void play(){
        ArticleModel article = getCurrentArticle();
        Timber.d("SPEECH - current: " + article.getTitle());
        String utterance = TtsManager.getInstance().fullKey(article.getUuid());
        if(SpeechPlayer.getInstance().isPlayingFile(SpeechCache.getInstance().getFile(utterance))){
            SpeechPlayer.getInstance().stop();
            continuousPlay = false;
        } else {
            continuousPlay = true;
            speak(utterance);
            if(notificationReceiver == null){
                notificationReceiver = new PlaybackReceiver(this);
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(PlaybackReceiver.ACTION_PLAY_ARTICLE);
                intentFilter.addAction(PlaybackReceiver.ACTION_NEXT_ARTICLE);
                intentFilter.addAction(PlaybackReceiver.ACTION_PREVIOUS_ARTICLE);
                One2TapApplication.getInstance().registerPlaybackReceiver(notificationReceiver, intentFilter);
            }
        }
        refreshSpeechNotification();
    }

    /**
     * Player callback when an article's audio ends; hands off to the UI thread because it moves
     * the pager.
     */
    @Override
    public void onComplete(){
        runOnUiThread(this::advanceOrFinish);
    }

    /**
     * Called when no audio exists yet for an utterance; synthesis starts only for the current
     * article, and failures are logged and reported to Crashlytics without interrupting the
     * screen.
     */
    @Override
    public void onMissing(String utteranceId){
        Timber.d("SPEECH TTS - onNotQueue: " + utteranceId + " current: " + currentUtterance);
        if(isCurrentUtterance(utteranceId)){
            try {
                TtsManager.getInstance().speakArticle(getCurrentArticle());
            } catch(Exception e){
                Timber.e("Error trying to synthesize article: " + getCurrentArticle().getUuid(), e);
                FirebaseCrashlytics.getInstance().log("Error trying to synthesize article: " + getCurrentArticle().getUuid());
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    /**
     * Plays the synthesized file only if it belongs to the article on screen and continuous play
     * is still on, so stopping playback or changing page before synthesis ends discards the
     * result.
     */
    @Override
    public void onReady(String utteranceId, File speechFile) {
        Timber.d("SPEECH TTS - onSynthesize: " + utteranceId + " current: " + currentUtterance + " continousPlay: " + continuousPlay);
        if(isCurrentUtterance(utteranceId) && continuousPlay){
            Timber.d("TTS - PLAY: " + utteranceId + " current: " + currentUtterance);
            SpeechPlayer.getInstance().play(speechFile);
        }
    }

    @Override
    public String getCurrentTitle(){
        return getCurrentArticle().getTitle();
    }

    /**
     * The loading icon lives in the toolbar menu, so it is skipped in speech-only mode and for
     * utterances other than the current one.
     */
    @Override
    public void onLoading(String utteranceId){
        Timber.d("SPEECH TTS - onLoading: " + utteranceId + " current: " + currentUtterance);
        if(isCurrentUtterance(utteranceId) && continuousPlay && !speechOnly){
            Timber.d("onLoading speech");
            runOnUiThread(this::showLoadingIcon);
        }
    }

    /**
     * Playback errors for the current article are reported to Crashlytics and the play icon is
     * restored so the user can retry.
     */
    @Override
    public void onError(String utteranceId){
        Timber.d("SPEECH TTS - onError: " + utteranceId + " current: " + currentUtterance);
        if(isCurrentUtterance(utteranceId)) {
            Timber.d("onError speech");
            FirebaseCrashlytics.getInstance().recordException(new Exception("Error trying to play article: " + getCurrentArticle().getUuid()));
            if(!speechOnly) runOnUiThread(ArticleActivity.this::showPlayIconOnError);
        }
    }

    @Override
    public void onSpeechStart(){
        if(!speechOnly) runOnUiThread(this::showPauseIcon);
    }

    @Override
    public void onSpeechPause(){
        if(!speechOnly) runOnUiThread(this::showPlayIcon);
    }

    /**
     * Reports the continuous-play flag, not whether audio is actually sounding this moment.
     */
    @Override
    public boolean isPlaying(){
        return continuousPlay;
    }

    /**
     * Moving the pager fires onPageSelected, whose loadArticleAt then speaks the new article
     * because continuousPlay was set just before.
     */
    @Override
    public void next(){
        Timber.d("SPEECH - NEXT: " + hasNext());
        if(hasNext()){
            continuousPlay = true;
            // The slower factor applies to this animated move, and the factor is set back to 1
            // right after, matching onCreate's setting.
            viewPager.setScrollDurationFactor(NAVIGATION_SCROLL_FACTOR);
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            viewPager.setScrollDurationFactor(1);
        }
    }

    @Override
    public void previous(){
        if(hasPrevious()){
            continuousPlay = true;
            viewPager.setScrollDurationFactor(NAVIGATION_SCROLL_FACTOR);
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            viewPager.setScrollDurationFactor(1);
        }
    }

    /**
     * Pause shares play's toggle, which stops the current file when it is playing.
     */
    @Override
    public void pause(){
        play();
    }

    /**
     * True while the current index is below the last article index. Example with 10 articles:
     * index 8 gives 8 <= 8, true; index 9 gives false.
     */
    @Override
    public boolean hasNext(){
        return (viewPager != null) && (viewPager.getCurrentItem() <= articleCount - 2);
    }

    @Override
    public boolean hasPrevious(){
        return (viewPager != null) && (viewPager.getCurrentItem() > 0);
    }

    @Override
    public String getCurrentSectionSource(){
        return getCurrentArticle().getSectionSource();
    }

    private boolean isCurrentUtterance(String utteranceId){
        return (currentUtterance != null) && currentUtterance.equals(utteranceId);
    }

    /**
     * Central page-change step: neighbouring pages are paused so their media stops, the new page
     * resumes, and then either the wall goes up or the read is counted and speech follows the new
     * article.
     */
    private void loadArticleAt(int position){
        ArticleModel currentArticle = section.getArticles().get(position);
        pauseWebViews((ViewGroup) viewPager.findViewWithTag(ARTICLE_PAGE_PREFIX + (position-1)));
        pauseWebViews((ViewGroup) viewPager.findViewWithTag(ARTICLE_PAGE_PREFIX + (position+1)));
        resumeWebViews((ViewGroup) viewPager.findViewWithTag(ARTICLE_PAGE_PREFIX + position));
        boolean showWall = shouldShowWall(currentArticle.getUuid());
        if(!showWall){
            hideSubscriptionWall();
            registerArticleView(position, true);
            // The current utterance is switched before the new request is made, so any callback
            // still pending for the previous article no longer matches.
            currentUtterance = TtsManager.getInstance().fullKey(getCurrentArticle().getUuid());
            Timber.d("TTS - current: " + currentUtterance);
            // The player is stopped before requesting the next article's audio, so two articles
            // never play together.
            if(continuousPlay){
                SpeechPlayer.getInstance().stop();
                speak(TtsManager.getInstance().fullKey(getCurrentArticle().getUuid()));
            }
        } else {
            showWall();
        }
    }

    /**
     * Handles pages that were never created or already destroyed by accepting a null group; each
     * page holds up to two body web views.
     */
    private void pauseWebViews(ViewGroup view){
        if(view != null){
            WebView articleWebView1 = view.findViewById(R.id.article_body_1);
            WebView articleWebView2 = view.findViewById(R.id.article_body_2);
            reloadYoutubeIframes(view);
            if(articleWebView1 != null) articleWebView1.onPause();
            if(articleWebView2 != null) articleWebView2.onPause();
        }
    }

    private void resumeWebViews(ViewGroup viewGroup){
        if(viewGroup != null){
            WebView articleWebView1 = viewGroup.findViewById(R.id.article_body_1);
            if(articleWebView1 != null) articleWebView1.onResume();
            WebView articleWebView2 = viewGroup.findViewById(R.id.article_body_2);
            if(articleWebView2 != null) articleWebView2.onResume();
        }
    }

    /**
     * Used on pause and page change to stop media in embedded frames; YouTube frames are left
     * untouched.
     */
    private void reloadYoutubeIframes(ViewGroup viewGroup){
        if(viewGroup != null){
            WebView articleWebView1 = viewGroup.findViewById(R.id.article_body_1);
            WebView articleWebView2 = viewGroup.findViewById(R.id.article_body_2);
            // Reassigns the src of every iframe whose src is not a YouTube URL, which reloads it
            String youtubeReloadJsFunction = "(function() { var youtubeDomain = 'https:\\/\\/(?:www\\.)?youtu(?:be\\.com)';"
                    + "var iframes = document.getElementsByTagName('iframe');"
                    + "for(i=0; i < iframes.length ; i++) {"
                    + "if(iframes[i].hasAttribute('src') && !iframes[i].src.match(youtubeDomain)) {"
                    + "iframes[i].src = iframes[i].src;"
                    + "}"
                    + "}"
                    + "})();";
            // The null callback discards the script's result.
            articleWebView1.evaluateJavascript(youtubeReloadJsFunction, null);
            articleWebView2.evaluateJavascript(youtubeReloadJsFunction, null);
        }
    }

    /**
     * Reverses showSubscriptionWall's menu state and refreshes the favorite icon, which depends on
     * the newly visible article.
     */
    private void hideSubscriptionWall(){
        enableMenuItems();
        wallShown = false;
        subscriptionWall.setVisibility(View.GONE);
        updateFavoriteIcon();
    }

    private void disableMenuItems(){
        if(textSizeItem != null){
            textSizeItem.setEnabled(false);
        }
        if(speechItem != null){
            speechItem.setEnabled(false);
        }
        if(favoriteItem != null){
            favoriteItem.setEnabled(false);
        }
    }

    private void enableMenuItems(){
        if(textSizeItem != null){
            textSizeItem.setEnabled(true);
        }
        if(speechItem != null){
            speechItem.setEnabled(true);
        }
        if(favoriteItem != null){
            favoriteItem.setEnabled(true);
        }
    }

    /**
     * Stops continuous speech and removes the notification so audio cannot keep going behind the
     * wall. Guests see the login question, divider and login action; logged-in users get a
     * personalised message with that row hidden.
     */
    private void showSubscriptionWall(){
        if(continuousPlay){
            continuousPlay = false;
            SpeechPlayer.getInstance().stop();
        }
        disableMenuItems();
        cancelSpeechNotification();
        wallShown = true;
        User user = One2TapApplication.getInstance().getLoggedUser();
        if(user == null){
            wallMessage.setText(R.string.subscribe_guest_msg);
            setWallVisibility(View.VISIBLE);
        } else {
            String message = One2TapApplication.getInstance().getString(R.string.subscribe_user_msg, user.getFirstName());
            wallMessage.setText(message);
            setWallVisibility(View.GONE);
        }
        subscriptionWall.setVisibility(View.VISIBLE);
    }

    private void setWallVisibility(int visibility){
        wallDivider.setVisibility(visibility);
        accountQuestion.setVisibility(visibility);
        loginAction.setVisibility(visibility);
    }

    /**
     * Shows the wall at once, then asks for fresh subscription status; a true result hides it, a
     * false result keeps it, and an error leaves it as it is.
     */
    public void showWall(){
        Timber.d("WALL - showSubsWall");
        showSubscriptionWall();
        One2TapApplication.getInstance().updateSubscriptionStatus(new BooleanResultListener() {
            @Override
            public void onResult(Boolean result) {
                if(!result){
                    showSubscriptionWall();
                } else {
                    hideSubscriptionWall();
                }
            }

            @Override
            public void onError(){}
        }, true);
    }

    /**
     * Shares the permalink and title through the system chooser, passing an IntentSender so
     * ShareReceiver learns which target was chosen.
     */
    private void shareArticle(View fab){
        ArticleModel article = section.getArticles().get(viewPager.getCurrentItem());
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, article.getPermalink());
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, article.getTitle());
        // ShareReceiver hears which app was chosen and logs the share with these extras.
        Intent shared = new Intent(this, ShareReceiver.class).putExtra("url", article.getPermalink())
                .putExtra("title", article.getTitle()).putExtra("article_id", article.getUuid())
                .putExtra("section_source", article.getSectionSource());
        // FLAG_MUTABLE lets the system add the chosen component to the broadcast;
        // FLAG_UPDATE_CURRENT with request code 0 replaces earlier extras, so the latest article's
        // data is what gets sent.
        PendingIntent onShared = PendingIntent.getBroadcast(this, 0, shared, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        startActivity(Intent.createChooser(shareIntent, null, onShared.getIntentSender()));
    }

    /**
     * Clearing the field lets the next play call register a fresh receiver.
     */
    private void releaseNotificationReceiver(){
        if(notificationReceiver != null){
            One2TapApplication.getInstance().unregisterPlaybackReceiver();
            notificationReceiver = null;
        }
    }

    private void cancelSpeechNotification(){
        if(speechNotification != null){
            speechNotification.cancelNotification();
        }
    }

    private void refreshSpeechNotification(){
        // The notification is only refreshed while already showing. A hidden one stays hidden.
        if((speechNotification != null) && (speechNotification.isShown())){
            speechNotification.showNotification();
        }
    }

    /**
     * Dismisses the sign-in dialog and starts login with the favorite request code, so a
     * successful login saves the article.
     */
    private void onSignInConfirmed(DialogInterface dialog, int which){
        dialog.dismiss();
        startActivityForResult(LoginActivity.createIntent(this), LOGIN_ACTIVITY_FOR_FAVORITE_REQUEST);
    }

    /**
     * After login the user's favorites may already contain this article; in that case only the
     * icon is corrected, since toggling again would remove it.
     */
    private void onFavoriteLoginResult(){
        ArticleModel article = getCurrentArticle();
        if(ContentStore.getInstance().isFavorite(article.getUuid())){
            SnackbarHelper.showWarning(rootView, R.string.already_favorite_after_login_msg);
            updateFavoriteIcon();
        } else {
            SnackbarHelper.showInfo(rootView, R.string.favorite_after_login_msg);
            toggleFavorite();
        }
    }

    /**
     * Reloading the current page re-runs the wall check for the newly logged-in user.
     */
    private void onLoginSuccess(){
        SnackbarHelper.showInfo(rootView, R.string.login_success_msg);
        loadArticleAt(viewPager.getCurrentItem());
    }

    /**
     * Guests always see the empty bookmark; for logged-in users the icon follows ContentStore's
     * favorite state for the current article.
     */
    private void updateFavoriteIcon(){
        User user = One2TapApplication.getInstance().getLoggedUser();
        if(user == null){
            favoriteItem.setIcon(R.drawable.ic_bookmark_border);
        } else {
            ArticleModel article = getCurrentArticle();
            if(ContentStore.getInstance().isFavorite(article.getUuid())){
                favoriteItem.setIcon(R.drawable.ic_bookmark_filled);
            } else {
                favoriteItem.setIcon(R.drawable.ic_bookmark_border);
            }
        }
    }

    /**
     * Requires a logged-in user. It updates the local favorite table, records an operation (1 for
     * add, 0 for remove) and pushes favorites for the user, then flips the icon. In the favorites
     * section a removal offers undo.
     */
    private void toggleFavorite(){
        ArticleModel article = getCurrentArticle();
        int userId =  One2TapApplication.getInstance().getLoggedUser().getUserId();
        FavoriteArticle favoriteArticle = new FavoriteArticle(userId, article.getUuid(), System.currentTimeMillis());
        if(!ContentStore.getInstance().isFavorite(article.getUuid())){
            ContentStore.getInstance().getFavoriteDao().addFavorite(favoriteArticle);
            ContentStore.getInstance().getOperationDao().addFavoriteOperation(favoriteArticle, 1);
            ContentStore.getInstance().getFavoriteDao().pushFavorites(userId, null);
            favoriteItem.setIcon(R.drawable.ic_bookmark_filled);
        } else {
            ContentStore.getInstance().getFavoriteDao().removeFavorite(favoriteArticle);
            ContentStore.getInstance().getOperationDao().addFavoriteOperation(favoriteArticle, 0);
            ContentStore.getInstance().getFavoriteDao().pushFavorites(userId, null);
            favoriteItem.setIcon(R.drawable.ic_bookmark_border);
            if(section.getSectionType().equals(SectionType.FAVORITE_SECTION.name())){
                SnackbarHelper.showAction(rootView, R.string.favorite_deleted_warning, R.string.undo, this::onUndoFavorite);
            }
        }
    }

    /**
     * Undo calls toggleFavorite again, which re-adds the article because it is no longer a
     * favorite.
     */
    private void onUndoFavorite(View view){
        toggleFavorite();
    }

    private void onNavigationClicked(View view){
        onBackPressed();
    }

    private void onCloseClicked(View view){
        onBackPressed();
    }

    /**
     * Runs when an article's audio finishes: moves to the next article, whose page change starts
     * its speech, or ends the feed at the last one.
     */
    private void advanceOrFinish(){
        if(viewPager != null){
            if(hasNext()){
                next();
            } else {
                onSpeechFinished();
            }
        }
    }

    /**
     * TtsManager answers through this activity's onReady, onMissing, onLoading and onError, which
     * check the id against currentUtterance.
     */
    private void speak(String utteranceId){
        Timber.d("SPEECH Play: " + utteranceId);
        TtsManager.getInstance().requestAudio(utteranceId, this);
    }

    /**
     * Speaks the end-of-feed message, resets the speech icon, ends continuous play and removes the
     * notification.
     */
    private void onSpeechFinished(){
        TtsManager.getInstance().speak(getResources().getString(R.string.feed_end_speech));
        if(!speechOnly) speechItem.setIcon(R.drawable.ic_play_article);
        continuousPlay = false;
        cancelSpeechNotification();
    }

    private void showPlayIcon(){
        speechItem.setIcon(R.drawable.ic_play_article);
    }

    private void showPlayIconOnError(){
        speechItem.setIcon(R.drawable.ic_play_article);
    }

    private void showPauseIcon(){
        speechItem.setIcon(R.drawable.ic_pause_article);
    }

    private void showLoadingIcon(){
        speechItem.setIcon(R.drawable.ic_loading);
    }

    /**
     * The dialog and choice arguments are not read; every tagged text view re-reads its own size
     * and every tagged web view takes One2TapApplication.getReadingTextSize(), across all pages
     * the pager holds.
     */
    private void applyTextSize(DialogInterface dialog, int which){
        ArrayList<View> resizableTextViews = ViewFinder.findAllByTag(viewPager, RESIZABLE_TEXT_TAG);
        for (View view: resizableTextViews) {
            ResizableTextView resizableTextView = (ResizableTextView) view;
            resizableTextView.updateTextSize();
        }
        ArrayList<View> resizableWebViews = ViewFinder.findAllByTag(viewPager, RESIZABLE_WEBVIEW_TAG);
        for (View view: resizableWebViews) {
            WebView webView = (WebView) view;
            webView.getSettings().setDefaultFontSize(One2TapApplication.getReadingTextSize());
        }

        AnalyticsTracker.getInstance().trackTextSizeFromArticle();
    }

    /**
     * Counts a read toward the limit and sends analytics, skipping the favorites section,
     * positions past the article list and articles without a section source. Swipe tracking
     * happens only when interaction is true, meaning a page change rather than the first page
     * opened.
     */
    private void registerArticleView(int position, boolean interaction) {
        Timber.d("current section: " + section.getSectionType());
        if(section != null && (!section.getSectionType().equals(SectionType.FAVORITE_SECTION.name())) && section.getArticles() != null && section.getArticles().size() > position) {
            ArticleModel article = section.getArticles().get(position);
            if(article != null && article.getSectionSource() != null){
                if(One2TapApplication.getInstance().isReadLimitActive()){
                    // Refreshes subscription status without a listener, then marks the article as
                    // shown so it counts in the reading limit.
                    One2TapApplication.getInstance().updateSubscriptionStatus(null, false);
                    One2TapApplication.getInstance().getReadingLimit().contains(article.getUuid());
                    One2TapApplication.getInstance().getReadingLimit().markShown(article.getUuid());
                }
                Timber.d("Register article from: " + article.getSectionSource());
                AnalyticsTracker.getInstance().ignoreStringEvent(article.getSectionSource());
                if (interaction) {
                    AnalyticsTracker.getInstance().trackArticleSwipe(article, section.getName());
                }
            }
        }
    }

    /**
     * Resolves the visible page through the adapter, so its result follows the pager's current
     * item.
     */
    private ArticleModel getCurrentArticle(){
        ArticlePagerAdapter adapter = (ArticlePagerAdapter)viewPager.getAdapter();
        return adapter.getArticle(viewPager.getCurrentItem());
    }
}
