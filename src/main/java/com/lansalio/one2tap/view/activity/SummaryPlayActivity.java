/*
 * Plays the spoken summaries of one section's articles, one ViewPager page per article, with
 * on-screen and notification controls. continuousPlay marks that playback is wanted. The toggles
 * set it, and the speech callbacks read it to decide whether a ready file plays, whether a
 * finished one moves to the next page and whether the play icon shows. currentUuid is the summary
 * key of the page on screen, and TTS callbacks for other keys are ignored. A PlaybackReceiver is
 * registered when playback starts and released on back or destroy. The static returnPage lets
 * onResume jump back to a saved page.
 */
package com.lansalio.one2tap.view.activity;

import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansalio.one2tap.ExpiringValue;
import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.broadcast.PlaybackControls;
import com.lansalio.one2tap.broadcast.PlaybackReceiver;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.model.ArticleModel;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.view.PlayerCallback;
import com.lansalio.one2tap.view.SpeechCache;
import com.lansalio.one2tap.view.SpeechListener;
import com.lansalio.one2tap.view.SpeechPlayer;
import com.lansalio.one2tap.view.TtsManager;
import com.lansalio.one2tap.view.ViewPagerCustomDuration;
import com.lansalio.one2tap.view.adapter.PlayerPagerAdapter;
import com.lansalio.one2tap.view.adtracking.SpeechNotification;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.parceler.Parcels;

import java.io.File;

import timber.log.Timber;

public class SummaryPlayActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, SpeechListener, PlayerCallback, PlaybackControls, SpeechNotifier {
    /**
     * Shared by all instances. saveReturnPage sets it, and onResume uses it once, then clears it.
     */
    private static ExpiringValue returnPage;

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.player_pager)
    protected ViewPagerCustomDuration viewPager;
    @BindView(R.id.play_button)
    protected ImageView playButton;
    @BindView(R.id.previous_button)
    protected ImageView previousButton;
    @BindView(R.id.next_button)
    protected ImageView nextButton;
    @BindView(R.id.next_circle)
    protected ImageView nextCircle;
    @BindView(R.id.previous_circle)
    protected ImageView previousCircle;
    @BindView(R.id.article_counter)
    protected TextView articleCounter;
    @BindView(R.id.loading_speech)
    protected ProgressBar loadingSpeech;

    /**
     * Unwrapped from the launching intent in onCreate; its article list is indexed by pager
     * position.
     */
    protected SectionModel section;
    private SpeechNotification notification;
    /**
     * True while playback should run on from article to article. A pause, a back press or the end
     * of the list sets it false.
     */
    private boolean continuousPlay;
    /**
     * Non-null only while registered, so the null checks in onPlayButtonClick and onResume keep it
     * from being registered twice.
     */
    private PlaybackReceiver receiver;
    private String currentUuid;

    /**
     * Reached on the UI thread through onComplete. With continuousPlay on, a finished article
     * moves to the next page, and that page's onPageSelected speaks it. At the last page playback
     * ends instead. A null viewPager means the views are gone, so nothing happens.
     */
    private void onAudioFinished() {
        Timber.d("SPEECH - on Audio Finish");
        if (viewPager != null) {
            if (continuousPlay) {
                if (hasNext()) {
                    next();
                } else {
                  onPlaybackComplete();
                }
            }
        }
    }

    private void showPlayIcon() {
        playButton.setImageResource(R.drawable.ic_play_article);
        loadingSpeech.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }

    private void showPauseIcon() {
        playButton.setImageResource(R.drawable.ic_pause_article);
        loadingSpeech.setVisibility(View.GONE);
        playButton.setVisibility(View.VISIBLE);
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    private void resetPlayIcon() {
        playButton.setImageResource(R.drawable.ic_play_article);
    }

    private void showNotification() {
        // Goes through onComplete first, so when a later page exists and continuousPlay is on,
        // this moves one page ahead before the notification shows.
        onComplete();
        notification.showNotification();
    }

    private void speak(String uuid) {
      TtsManager.getInstance().requestAudio(uuid, this);
    }

    public static void saveReturnPage(int currentPage) {
        returnPage = new ExpiringValue(currentPage, 10000L);
    }

    private void updateCounter() {
        // The addition runs before the concatenation, so index 2 of 5 articles shows "3 / 5".
        articleCounter.setText(viewPager.getCurrentItem() + 1 + " / " + section.getArticles().size());
    }

    /**
     * Only swaps the enabled and disabled drawables. The views stay clickable, and next() and
     * previous() check the bounds themselves.
     */
    private void updateNavigationButtons() {
        if (hasNext()) {
            nextButton.setImageResource(R.drawable.ic_speech_next);
            nextCircle.setImageResource(R.drawable.circle_shape);
        } else {
            nextButton.setImageResource(R.drawable.ic_speech_next_disable);
            nextCircle.setImageResource(R.drawable.circle_shape_disable);
        }

        if (hasPrevious()) {
            previousButton.setImageResource(R.drawable.ic_speech_previous);
            previousCircle.setImageResource(R.drawable.circle_shape);
        } else {
            previousButton.setImageResource(R.drawable.ic_speech_previous_disable);
            previousCircle.setImageResource(R.drawable.circle_shape_disable);
        }
    }

    /**
     * Speaks the end-of-feed string, restores the play icon and turns continuous play off so no
     * further page advance happens. The receiver stays registered until back or destroy.
     */
    private void onPlaybackComplete() {
      TtsManager.getInstance().speak(getResources().getString(R.string.feed_end_speech));
      playButton.setImageResource(R.drawable.ic_play_article);
      loadingSpeech.setVisibility(View.GONE);
      playButton.setVisibility(View.VISIBLE);
      continuousPlay = false;
      cancelNotification();
    }

    private ArticleModel currentArticle() {
      // Reads the pager's current item at call time, not a page argument, so every caller gets the
      // page on screen.
      return section.getArticles().get(viewPager.getCurrentItem());
    }

    private boolean isCurrentUuid(String uuid) {
      // Null-safe, because currentUuid is unset until onCreate computes it.
      return currentUuid != null && currentUuid.equals(uuid);
    }

    public void updateNotification() {
      // Only refreshes a notification that is already showing, so pausing or changing page never
      // makes one appear.
      if (notification != null && notification.isShown()){
        notification.showNotification();
      }
    }

    @Override
    public void onMissing(String uuid) {
        Timber.d("TTS - onNotQueue: " + uuid + " current: " + currentUuid);
        // Audio for the article on screen is not available, so its summary is synthesized. A
        // failure is logged and recorded to Crashlytics rather than thrown.
        if (isCurrentUuid(uuid)) {
            try {
              TtsManager.getInstance().speakSummary(currentArticle());
            } catch (Exception e) {
              Timber.e("Error trying to synthesize article: " + currentArticle().getUuid(), e);
              FirebaseCrashlytics.getInstance().log("Error trying to synthesize article: " + currentArticle().getUuid());
              FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
    }

    @Override
    public void onSpeechStart() {
        // Speech callbacks may arrive on another thread, so the icon change is posted to the UI
        // thread.
        this.runOnUiThread(this::showPauseIcon);
    }

    @Override
    public void cancelNotification() {
        Timber.d("SPEECH - cancel notification");
        if (notification != null){
          notification.cancelNotification();
        }
    }

    @Override
    public boolean hasNext() {
        // True while another article follows. With 5 articles, index 3 gives 3 <= 3, which is
        // true, and index 4 gives false. An empty list gives 0 <= -2, which is false.
        return viewPager != null && viewPager.getCurrentItem() <= section.getArticles().size() - 2;
    }

    @Override
    public boolean hasPrevious() {
        return viewPager != null && viewPager.getCurrentItem() > 0;
    }

    @Override
    public void releaseReceiver() {
        // Unregisters through the application and clears the field, so when both onBackPressed and
        // onDestroy call this, the second call does nothing.
        if (this.receiver != null) {
            One2TapApplication.getInstance().unregisterPlaybackReceiver();
            this.receiver = null;
        }
    }

    @Override
    public String getCurrentTitle() {
        return currentArticle().getTitle();
    }

    @Override
    public void onComplete() {
        this.runOnUiThread(this::onAudioFinished);
    }

    @OnClick(R.id.next_circle)
    @Override
    public void next() {
        Timber.d("SPEECH - NEXT: " + hasNext());
        // continuousPlay is set before the page changes so that onPageSelected speaks the new
        // article. The scroll duration factor is raised only around this animated move and set
        // back to 1 right after.
        if (hasNext()) {
            continuousPlay = true;
            viewPager.setScrollDurationFactor(6);
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            viewPager.setScrollDurationFactor(1);
        }
    }

    @Override
    public boolean isPlaying() {
      return continuousPlay;
    }

    @Override
    public void onBackPressed() {
        continuousPlay = false;
        cancelNotification();
        releaseReceiver();
        super.onBackPressed();
    }

    /**
     * Views must be bound and section unwrapped before the counter, the buttons and
     * currentArticle() are used. The counter and buttons are set before the adapter exists, while
     * the pager is at item 0. The final onPlayButtonClick starts playback as soon as the screen
     * opens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_play);
        ButterKnife.bind(this);
        loadingSpeech.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.summary_notes_control_buttons), PorterDuff.Mode.SRC_IN);
        SpeechPlayer.getInstance().setCallback(this);
        notification = new SpeechNotification(this, SummaryPlayActivity.class, 361);
        continuousPlay = false;
        toolbar.setTitle(getResources().getString(R.string.summary_player_title));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        section = Parcels.unwrap(getIntent().getParcelableExtra("sections_param"));
        int sectionPosition = getIntent().getIntExtra("section_position_param", 0);

        updateCounter();
        updateNavigationButtons();

        viewPager.setAdapter(new PlayerPagerAdapter(this, section, sectionPosition, this, this));
        viewPager.addOnPageChangeListener(this);
        // Must follow setAdapter and the unwrapping of section, because it reads the current
        // article.
        currentUuid = TtsManager.getInstance().summaryKey(currentArticle().getUuid());
        onPlayButtonClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Timber.d("SPEECH - DESTROY");
        cancelNotification();
        releaseReceiver();
    }

    @Override
    public void onError(String uuid) {
      Timber.d("TTS - onError: " + uuid + " current: " + currentUuid);
      // Only a failure on the article on screen resets the icon and is recorded.
      if (isCurrentUuid(uuid)) {
        Timber.d("onError speech");
        FirebaseCrashlytics.getInstance().recordException(new Exception("Error trying to play article: " + currentArticle().getUuid()));
        this.runOnUiThread(this::resetPlayIcon);
      }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Recomputed first, so from here on callbacks for the previous article's request are
        // ignored.
        currentUuid = TtsManager.getInstance().summaryKey(currentArticle().getUuid());
        updateCounter();
        updateNavigationButtons();
        Timber.d("TTS - current: " + currentUuid);
        if (continuousPlay) {
          // Stops the old article's audio before requesting the new one, so the two never overlap.
          SpeechPlayer.getInstance().pause();
          speak(TtsManager.getInstance().summaryKey(currentArticle().getUuid()));
        }
        updateNotification();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * If the player is playing the cached file of the current article, this pauses and turns
     * continuous play off. Otherwise it requests the audio, registers the receiver once for the
     * play, next and previous actions, and shows the notification.
     */
    @OnClick(R.id.play_circle)
    public void onPlayButtonClick() {
        ArticleModel current = currentArticle();
        String articleAudioKey = TtsManager.getInstance().summaryKey(current.getUuid());
        if (SpeechPlayer.getInstance().isPlayingFile(SpeechCache.getInstance().getFile(articleAudioKey))) {
            continuousPlay = false;
            SpeechPlayer.getInstance().pause();
            updateNotification();
        } else {
          continuousPlay = true;
          speak(articleAudioKey);
          if (receiver == null){
            receiver = new PlaybackReceiver(this);
            IntentFilter intentActions = new IntentFilter();
            intentActions.addAction(PlaybackReceiver.ACTION_PLAY_ARTICLE);
            intentActions.addAction(PlaybackReceiver.ACTION_NEXT_ARTICLE);
            intentActions.addAction(PlaybackReceiver.ACTION_PREVIOUS_ARTICLE);
            One2TapApplication.getInstance().registerPlaybackReceiver(receiver, intentActions);
          }
          Timber.d("SPEECH - SHOW NOTIFICATION");
          notification.showNotification();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on every resume, not only in onCreate.
        SpeechPlayer.getInstance().setCallback(this);
        notification.setTargetActivity(SummaryPlayActivity.class);
        // A saved page is used only while the ExpiringValue still returns it. After the jump,
        // continuous play is on, and 500 ms later showNotification moves one page on if one
        // follows. A saved page of 2 therefore ends on page 3.
        if (returnPage != null && returnPage.get() != null) {
            Timber.d("Return page: " + returnPage.get());
            seekToPage(returnPage.get());
            returnPage = null;
            continuousPlay = true;
            if (receiver == null) {
                receiver = new PlaybackReceiver(this);
                IntentFilter intentActions = new IntentFilter();
                intentActions.addAction(PlaybackReceiver.ACTION_PLAY_ARTICLE);
                intentActions.addAction(PlaybackReceiver.ACTION_NEXT_ARTICLE);
                intentActions.addAction(PlaybackReceiver.ACTION_PREVIOUS_ARTICLE);
                One2TapApplication.getInstance().registerPlaybackReceiver(receiver, intentActions);
            }
            new Handler().postDelayed(this::showNotification, 500);
        } else {
            updateNotification();
        }
        Timber.d("SPEECH - RESUME");
    }

    @Override
    public void pause() {
        // Runs the same toggle as play(), so a pause request while the current article is not
        // playing starts it instead.
        play();
    }

    @OnClick(R.id.previous_circle)
    @Override
    public void previous() {
        // Mirrors next(): continuous play on and a slowed animated move, one page back.
        if (hasPrevious()) {
            continuousPlay = true;
            viewPager.setScrollDurationFactor(6);
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true);
            viewPager.setScrollDurationFactor(1);
        }
    }

    @Override
    public String getCurrentSectionSource() {
      return currentArticle().getSectionSource();
    }

    @Override
    public void onReady(String uuid, File file) {
        Timber.d("TTS - onSynthesize: " + uuid + " current: " + currentUuid + " continousPlay: " + continuousPlay);
        // Plays only a file for the page on screen while playback is still wanted. A file that
        // arrives after a pause or a page change is dropped.
        if (isCurrentUuid(uuid)) {
          if (continuousPlay) {
            Timber.d("TTS - PLAY: " + uuid + " current: " + currentUuid);
            SpeechPlayer.getInstance().play(file);
          }
        }
    }

    @Override
    public void onSpeechPause() {
        // The pause issued by onPageSelected happens while continuousPlay is on, so this keeps the
        // pause icon across page changes.
        if (!continuousPlay) {
          this.runOnUiThread(this::showPlayIcon);
        }
    }

    @Override
    public void play() {
        ArticleModel current = currentArticle();
        Timber.d("SPEECH - current: " + current.getTitle());
        String articleAudioKey = TtsManager.getInstance().summaryKey(current.getUuid());
        // Same toggle as onPlayButtonClick, but it neither registers the receiver nor shows the
        // notification; it only refreshes one already showing.
        if (SpeechPlayer.getInstance().isPlayingFile(SpeechCache.getInstance().getFile(articleAudioKey))) {
            continuousPlay = false;
            SpeechPlayer.getInstance().pause();
        } else {
            continuousPlay = true;
            speak(articleAudioKey);
        }
        updateNotification();
    }

    public void seekToPage(int returnPage) {
        Timber.d("SPEECH - go to page: " + returnPage);
        // Jumps without animation.
        viewPager.setCurrentItem(returnPage, false);
    }

    @Override
    public void onLoading(String uuid) {
    }
}
