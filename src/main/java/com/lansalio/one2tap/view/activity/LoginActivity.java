/*
 * Signs a user in with an email and password form and brings the user's favorite articles in line
 * with the server before closing. onSubmit checks the form with validateForm, then runs one RxJava
 * chain off the main thread. The chain logs in, then does either a full favorites fetch or a fetch
 * of changes since the last sync, then downloads any favorite articles not stored locally, each
 * step handing its result to the next through flatMap. The userData field and the articlesUuid
 * list carry state between steps. The outcome comes back on the main thread: success records the
 * user and finishes with RESULT_OK, and failure re-enables the form.
 */
package com.lansalio.one2tap.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.common.v10.json.ArticleJsonV10;
import com.lansalio.one2tap.common.v10.json.ArticlesIdsJsonV10;
import com.lansalio.one2tap.common.v10.json.FavoriteChangesJsonV10;
import com.lansalio.one2tap.common.v10.json.FavoriteResultJsonV10;
import com.lansalio.one2tap.common.v10.json.FavoritesJsonV10;
import com.lansalio.one2tap.common.v10.json.SectionJsonV10;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.network.ApiManager;
import com.lansalio.one2tap.model.ArticleMapper;
import com.lansalio.one2tap.model.ArticleModel;
import com.lansalio.one2tap.model.json.Credential;
import com.lansalio.one2tap.model.json.UserData;
import com.lansalio.one2tap.persistence.ContentStore;
import com.lansalio.one2tap.persistence.entity.FavoriteArticle;
import com.lansalio.one2tap.view.AppUtils;
import com.lansalio.one2tap.view.SnackbarHelper;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

import retrofit2.adapter.rxjava.HttpException;

public class LoginActivity extends AppCompatActivity {

    /**
     * These views are assigned by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.inputEmail)
    protected TextInputEditText emailInput;
    @BindView(R.id.inputPassword)
    protected TextInputEditText passwordInput;
    @BindView(R.id.inputLayoutEmail)
    protected TextInputLayout emailLayout;
    @BindView(R.id.inputLayoutPassword)
    protected TextInputLayout passwordLayout;
    @BindView(R.id.loading_indicator)
    protected View loading;
    @BindView(R.id.rootView)
    protected View snackbarLayout;
    @BindView(R.id.submit_button)
    protected Button submitButton;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;

    /**
     * User returned by the login call. It is stored by fetchFavoritesIfLoggedIn on the IO thread
     * and read later in the same chain by syncFavorites and saveFavoriteArticles, and onSubmit
     * resets it to null before each attempt.
     */
    private UserData userData;

    /**
     * Records the login result, then takes the full-fetch path only when the user has an id and
     * the stored last-sync value is exactly 1. Every other case emits null, which the following
     * steps treat as "no full fetch".
     */
    private Observable<FavoritesJsonV10> fetchFavoritesIfLoggedIn(String newspaperCode, UserData userData) {
        setUserData(userData);

        if (userData != null && userData.getUser() != null && userData.getUser().getUserId() != null &&
                One2TapApplication.getInstance().getLastFavoriteSync() == 1) {
            Timber.d("FAV_SYNC - fetch favorites");
            return ApiManager.getInstance().getContentService().fetchFavorites(newspaperCode, userData.getUser().getUserId());
        }

        return Observable.just(null);
    }

    /**
     * Runs only when no full favorites list came through, asking for changes since the stored
     * last-sync value. It reads the user id from userData, so that field must hold a user with an
     * id. After a full fetch it emits null, which then goes on to saveFavoriteChanges.
     */
    private Observable<FavoriteChangesJsonV10> syncFavorites(String newspaperCode, FavoritesJsonV10 favoritesJsonV10) {
        if (favoritesJsonV10 == null) {
            Timber.d("FAV_SYNC - sync favorites");
            Long lastFavoriteSync = One2TapApplication.getInstance().getLastFavoriteSync();
            return ApiManager.getInstance().getContentService().fetchFavoriteChanges(newspaperCode, userData.getUser().getUserId(), lastFavoriteSync);
        }

        return Observable.just(null);
    }

    /**
     * Maps each downloaded article to a model and stores it with its media; a null section, from
     * the step that had nothing to fetch, stores nothing. Either way it emits the userData field,
     * so the subscriber receives the logged-in user and not the article data.
     */
    private Observable<UserData> saveFavoriteArticles(SectionJsonV10 sectionJsonV10) {
        Timber.d("FAVORITE - FETCHED ARTICLEs: " + sectionJsonV10);
        if (sectionJsonV10 != null) {
            Timber.d("FAVORITE - FETCHED ARTICLEs: " + sectionJsonV10.getArticles().size());
            for (ArticleJsonV10 entry : sectionJsonV10.getArticles()) {
                ArticleModel article = ArticleMapper.articleFromJson(entry);

                Timber.d("FAVORITE - SAVING FAV ARTICLE: " + entry.getUuid());
                ContentStore.getInstance().saveArticleWithMedias(article, article.getMedias());
            }
        }

        return Observable.just(userData);
    }

    private void showErrorResource(TextInputLayout layout, int resourceId) {
        showError(layout, One2TapApplication.getInstance().getString(resourceId));
    }

    private void showError(TextInputLayout layout, String message) {
        layout.setError(message);
        // Switches the floating hint to the error style; clearError switches it back.
        layout.setHintTextAppearance(R.style.InputErrorAppearance);
        layout.requestFocus();
    }

    private void setUserData(UserData userData) {
        this.userData = userData;
    }

    /**
     * Checks email presence, then email format, then password presence, and stops at the first
     * failure so only one field shows an error. A blank entry such as three spaces counts as
     * missing, but the format check sees the untrimmed text, so an address with a trailing space
     * fails as invalid.
     */
    private boolean validateForm() {
        String email = emailInput.getText().toString();
        String password = passwordInput.getText().toString();

        if(email == null || email.trim().isEmpty()) {
            showErrorResource(emailLayout, R.string.required_email_field);
            return false;
        }

        if(!isValidEmail(email)) {
            showErrorResource(emailLayout, R.string.invalid_email_format);
            return false;
        }

        // The email error is cleared only after both email checks pass, before the password is
        // looked at.
        clearError(emailLayout);

        if (password == null || password.trim().isEmpty()) {
            showErrorResource(passwordLayout, R.string.required_password_field);
            return false;
        }
        clearError(passwordLayout);

        return true;
    }

    private void clearError(TextInputLayout layout) {
        // Turning the error off removes the message set by showError.
        layout.setErrorEnabled(false);
        layout.setHintTextAppearance(R.style.HintNormalAppearance);
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    private boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    /**
     * Sets RESULT_CANCELED before finishing, so a caller waiting for a result sees a cancel from
     * both the back key and the toolbar arrow, which routes here.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        toolbar.setTitle(getResources().getString(R.string.login_activity_title));
        setSupportActionBar(toolbar);

        // getSupportActionBar returns the toolbar only because setSupportActionBar ran just
        // before.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(view -> onNavigationClick(view));
    }

    @OnClick(R.id.user_forgot_password_button)
    public void onForgotPasswordClick() {
        // Hands the address from resources to whatever app handles ACTION_VIEW for it, while this
        // activity stays open.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(AppUtils.toUri(One2TapApplication.getInstance().getString(R.string.forgot_password_url)));

        startActivity(intent);
    }

    @OnClick(R.id.user_registration_button)
    public void onRegistrationClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(AppUtils.toUri(One2TapApplication.getInstance().getString(R.string.user_registration_url)));

        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * A click on an invalid form only shows the field error and starts no request. The newspaper
     * code is read once and used by every request in the chain.
     */
    @OnClick(R.id.submit_button)
    public void onSubmit() {
        // Article uuids to download: favorites from the full fetch that are not stored locally,
        // plus those returned by saveFavoriteChanges. The chain steps below share this list.
        List<String> articlesUuid = new ArrayList<>();
        Resources resources = One2TapApplication.getInstance().getResources();
        final String newspaperCode = resources.getString(R.string.newspaper_code);

        if (validateForm()) {

            // The button stays disabled until onError re-enables it or the activity finishes, so a
            // second login chain cannot start while one runs.
            submitButton.setEnabled(false);
            loading.setVisibility(View.VISIBLE);

            String email = emailInput.getText().toString();
            String password = passwordInput.getText().toString();

            setUserData(null);

            // Every flatMap below runs on the IO scheduler. Null is the "nothing to do" signal
            // between steps, and any failing request skips the rest and goes to onError.
            ApiManager.getInstance().getUserService().login(new Credential(email, password))
                    .subscribeOn(Schedulers.io())
                    .flatMap(data -> fetchFavoritesIfLoggedIn(newspaperCode, data))
                    .flatMap(favoritesJsonV10 -> {

                        // Non-null means the full-fetch path was taken.
                        if (favoritesJsonV10 != null) {

                            // A non-empty list replaces the user's stored favorites and moves the
                            // last-sync value to the newest modification date. For example,
                            // starting from 1 with dates 100, 250 and 180, the value becomes 100,
                            // then 250, stays 250, and 250 is stored.
                            if (favoritesJsonV10.getFavorites().size() > 0) {
                                Timber.d("FAV_SYNC - save fetch favorites");

                                Long lastFavoriteSync = One2TapApplication.getInstance().getLastFavoriteSync();

                                ContentStore.getInstance().getFavoriteDao().deleteAllForUser(favoritesJsonV10.getUserId());

                                for (FavoriteResultJsonV10 favoriteResult: favoritesJsonV10.getFavorites()) {
                                    if (lastFavoriteSync == null || favoriteResult.getModificationDate() > lastFavoriteSync) {
                                        lastFavoriteSync = favoriteResult.getModificationDate();
                                    }

                                    FavoriteArticle favoriteArticle = new FavoriteArticle(favoritesJsonV10.getUserId(),
                                            favoriteResult);

                                    ContentStore.getInstance().getFavoriteDao().addFavorite(favoriteArticle);

                                    // Only articles missing from local storage are queued for
                                    // download.
                                    if (!ContentStore.getInstance().getArticleDao().hasArticle(favoriteArticle.getArticleId())) {
                                        articlesUuid.add(favoriteArticle.getArticleId());
                                    }
                                }

                                One2TapApplication.getInstance().setLastFavoriteSync(lastFavoriteSync);
                            }
                            else {
                                // An empty list stores 1, the exact value fetchFavoritesIfLoggedIn
                                // tests for.
                                One2TapApplication.getInstance().setLastFavoriteSync(Long.valueOf(1));
                            }
                        }

                        // Passes the same value on so syncFavorites can tell whether the full
                        // fetch happened.
                        return Observable.just(favoritesJsonV10);
                    })
                    .flatMap(favoritesJsonV10 -> syncFavorites(newspaperCode, favoritesJsonV10))
                    .flatMap(favoriteChangesJsonV10 -> {
                        articlesUuid.addAll(ContentStore.getInstance().saveFavoriteChanges(favoriteChangesJsonV10));

                        return Observable.just(articlesUuid);
                    })
                    .flatMap(uuidsToFetch -> {
                        Timber.d("FAVORITE - FETCH ARTICLES size: " + uuidsToFetch.size());

                        // An empty list skips the request and sends null on to
                        // saveFavoriteArticles.
                        if (uuidsToFetch.size() > 0) {
                            ArticlesIdsJsonV10 articlesIdsJsonV10 = new ArticlesIdsJsonV10();
                            articlesIdsJsonV10.setArticlesUuid(uuidsToFetch);
                            return ApiManager.getInstance().getContentService().fetchArticles(newspaperCode, articlesIdsJsonV10);
                        }

                        return Observable.just(null);
                    })
                    .flatMap(sectionJsonV10 -> saveFavoriteArticles(sectionJsonV10))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UserData>() {
                @Override
                public void onError(Throwable t) {
                    Timber.e(t, "Error in login");

                    loading.setVisibility(View.GONE);
                    submitButton.setEnabled(true);

                    // A 404 from any request in the chain is shown as an email and password
                    // mismatch; every other error is shown as a server error.
                    if (t instanceof HttpException &&
                        ((HttpException)t).code() == HttpURLConnection.HTTP_NOT_FOUND) {
                        SnackbarHelper.showWarning(snackbarLayout, R.string.email_pass_mismatch);
                    } else {
                        SnackbarHelper.showError(snackbarLayout, R.string.server_error);
                    }
                }

                @Override
                public void onCompleted() {
                }

                @Override
                public void onNext(UserData data) {
                    if (data != null) {
                        Timber.e("User: " + data.getUser());
                    }

                    One2TapApplication.getInstance().saveLoggedUser(data.getUser());
                    setResult(RESULT_OK);
                    finish();
                }
            });
        }
    }
}
