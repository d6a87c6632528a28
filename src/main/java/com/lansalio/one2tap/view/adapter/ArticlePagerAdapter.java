/*
 * Builds one scrollable article page per list entry for a ViewPager and wires it to gallery
 * navigation, ads and full-scroll tracking. instantiateItem inflates the page, fills the text
 * fields, thumbnail and two WebView bodies, places the optional mid and last ads, then adds the
 * page to the container. destroyItem removes it again, and isViewFromObject matches by identity
 * because the page view itself is the key object. The ad configs kept by the constructor decide
 * which ad slots exist, and one bottomReached flag is shared by every page's scroll listener.
 * Tapping the thumbnail leads to openGallery, which starts the gallery screen.
 */
package com.lansalio.one2tap.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.PagerAdapter;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.analytics.AnalyticsTracker;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.model.AdModel;
import com.lansalio.one2tap.model.ArticleModel;
import com.lansalio.one2tap.model.MediaModel;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.view.activity.GalleryActivity;
import com.lansalio.one2tap.view.adtracking.SpeechNotification;
import com.lansalio.one2tap.view.adtype.MediaKind;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the article pager
 */
public class ArticlePagerAdapter extends PagerAdapter {

    /**
     * Appended after each body part before it is loaded, so every loaded HTML fragment ends with a
     * paragraph holding two spaces.
     */
    private static String emptyParagraph = "<p>" + "  " + "</p>";
    private List<ArticleModel> articles;
    private Context context;
    /**
     * Null unless a valid config was passed. A null value hides the mid ad slot and merges the
     * second body part into the first.
     */
    private AdModel midAdConfig;
    /**
     * Null unless a valid config was passed. Together with a second body part, it decides whether
     * the last ad slot is shown.
     */
    private AdModel lastAdConfig;
    /**
     * Shared by the scroll listeners of all pages. It records that the full-scroll event was
     * already tracked, and it is cleared when any page scrolls back near the top.
     */
    private boolean bottomReached;
    private SectionModel section;
    /**
     * May be null; openGallery checks it before use.
     */
    private SpeechNotification speechNotification;

    public ArticlePagerAdapter(Context ctx, List<ArticleModel> articles, AdModel midAdConfig, AdModel lastAdConfig,
                               SectionModel section, SpeechNotification speechNotification) {
        this.context = ctx;
        this.articles = articles;

        // Configs that are null or fail isValid are dropped here, so instantiateItem only has to
        // test the fields for null.
        if (midAdConfig != null && midAdConfig.isValid()) {
            this.midAdConfig = midAdConfig;
        }
        if (lastAdConfig != null && lastAdConfig.isValid()) {
            this.lastAdConfig = lastAdConfig;
        }
        this.bottomReached = false;
        this.section = section;
        this.speechNotification = speechNotification;
    }

    /**
     * Called when the article image thumbnail is clicked
     */
    private void onImageClicked(String[] images, String[] imagesId, ArticleModel article, View v) {
        // Delegates to openGallery with the arrays gathered in instantiateItem.
        openGallery(images, imagesId, article);
    }


    /**
     * Null-safe visibility setter for views that the layout may not contain.
     */
    private void setVisible(View v, int visibility) {
        if (v != null) {
            v.setVisibility(visibility);
        }
    }

    /**
     * Wraps the article body content in html tags, adding style for the text color and line height
     */
    private String wrapHtml(String content) {
        String textColor = One2TapApplication.getInstance().getString(R.color.secondary_header);

        // Example: "#FF112233" has length 9, so substring(3) drops "#FF" and yields "#112233". A
        // 7-character value such as "#112233" is kept as it is.
        if(textColor.length() > 7) {
            textColor = "#" + textColor.substring(3, textColor.length());
        }

        // The body style applies the text color and a 130% line height to the whole loaded
        // fragment.
        return "<html><head><style type=\"text/css\">body{color: " + textColor + ";line-height: 130%;}</style></head><body>" + content + "</body></html>";
    }

    /**
     * Gets an article by index
     */
    public ArticleModel getArticle(int index) {
        // Reads straight from the list given to the constructor, with no range check of its own.
        return articles.get(index);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object returned by instantiateItem is the page layout itself, so it can be removed
        // directly.
        container.removeView((View) object);
    }


    @Override
    public int getCount() {
        // Returns 0 when there is no list, so the pager shows no pages.
        int result = 0;
        if (articles != null) {
            result = articles.size();
        }
        return result;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns a null title when the list is absent.
        String title = null;
        if (articles != null) {
            title = articles.get(position).getTitle();
        }
        return title;
    }


    protected void openGallery(String[] images, String[] imagesIds, ArticleModel article) {
        // The gallery receives image URLs and ids as parallel arrays, where index i of one matches
        // index i of the other. It also receives the article's uuid, title and section source.
        final Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("images_urls_param", images);
        intent.putExtra("images_id_param", imagesIds);
        intent.putExtra("article_id_param", article.getUuid());
        intent.putExtra("article_title_param", article.getTitle());
        intent.putExtra("section_source_param", article.getSectionSource());
        // The speech notification is given its target before the gallery starts, and
        // showNotification is called only when isShown is true.
        if(speechNotification != null) {
            speechNotification.setTargetActivity(GalleryActivity.class);
            if(speechNotification.isShown()) {
                speechNotification.showNotification();
            }
        }
        context.startActivity(intent);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        // Inflated without attaching. The layout joins the container only at the end, after the
        // ads have been requested.
        ViewGroup layout = (ViewGroup)LayoutInflater.from(context).inflate(R.layout.article_detail,collection, false);
        // Tags the page with its position, for example "article_3" for position 3.
        layout.setTag("article_"+position);
        ImageView articleImage = layout.findViewById(R.id.article_gallery);
        View source = layout.findViewById(R.id.article_section_source_container);
        TextView articleSourceLabel = layout.findViewById(R.id.article_section_source);
        ImageView articleSourceImage = layout.findViewById(R.id.article_section_source_icon);
        TextView title = layout.findViewById(R.id.article_title);
        // Both bodies get the same initial scale and default font size, so the two parts of a
        // split article render alike.
        int fontSize = One2TapApplication.getInstance().getDisplayScale();
        WebView body = layout.findViewById(R.id.article_body_1);
        body.setWebChromeClient(new WebChromeClient());
        body.getSettings().setJavaScriptEnabled(true);
        body.setPadding(0, 0, 0, 0);
        body.setInitialScale(fontSize);
        body.getSettings().setDefaultFontSize(One2TapApplication.getReadingTextSize());
        WebView body2 = layout.findViewById(R.id.article_body_2);
        body2.setWebChromeClient(new WebChromeClient());
        body2.getSettings().setJavaScriptEnabled(true);
        body2.setPadding(0, 0, 0, 0);
        body2.setInitialScale(fontSize);
        body2.getSettings().setDefaultFontSize(One2TapApplication.getReadingTextSize());
        ViewGroup lastAdContainer = layout.findViewById(R.id.lastAdContainer);
        ViewGroup midAdContainer = layout.findViewById(R.id.midAdContainer);
        ViewGroup lastAdLayout = layout.findViewById(R.id.lastAd);
        ViewGroup midAdLayout = layout.findViewById(R.id.midAd);
        final View midAdPlaceholder = layout.findViewById(R.id.midAdPlaceholder);
        final View lastAdPlaceholder = layout.findViewById(R.id.lastAdPlaceholder);
        TextView pubDate = layout.findViewById(R.id.article_pub_date);
        TextView imageCount = layout.findViewById(R.id.imageCount);
        View imageInfoContainer = layout.findViewById(R.id.imageInfoContainer);
        TextView summary = layout.findViewById(R.id.article_summary);
        TextView author = layout.findViewById(R.id.article_author);

        final ArticleModel article = articles.get(position);
        NestedScrollView content = layout.findViewById(R.id.article_scroller);

        // Example: with a child measured at 3000 and a scroller at 1000, the threshold is 1980. A
        // scrollY of 1985 sets bottomReached and tracks the event once. Later events skip tracking
        // until some page scrolls back to 20 or less.
        content.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if(scrollY <= 20) {
                    bottomReached = false;
                }
                if(!bottomReached) {
                    if(scrollY >= v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight() - 20) {
                        bottomReached = true;
                        // section.getName() is read here, so section must be non-null by the time
                        // a page reaches its bottom.
                        AnalyticsTracker.getInstance().trackFullScrollArticle(article, section.getName());
                    }
                }
            }
        });

        // Source, summary and author each show only when their text is non-blank. Blank or missing
        // text sets the view to GONE, so it takes no space.
        if (articleSourceLabel != null && article.getSectionSource() != null && !article.getSectionSource().trim().isEmpty()) {
            articleSourceLabel.setText(article.getSectionSource());
            setVisible(source, View.VISIBLE);
        } else {
            setVisible(source, View.GONE);
        }

        if (summary != null && article.getSummary() != null && !article.getSummary().trim().isEmpty()) {
            summary.setText(article.getSummary());
            setVisible(summary, View.VISIBLE);
        } else {
            setVisible(summary, View.GONE);
        }

        if (author != null && article.getAuthor() != null && !article.getAuthor().trim().isEmpty()) {
            author.setText(article.getAuthor());
            setVisible(author, View.VISIBLE);
        } else {
            setVisible(author, View.GONE);
        }

        // A thumbnail makes the image and the image-info row visible and enables the gallery
        // click. Without one, both are hidden.
        if (article.getThumbnail() != null) {
            articleImage.setVisibility(View.VISIBLE);
            imageInfoContainer.setVisibility(View.VISIBLE);
            RequestCreator thumbnail = Picasso.get().load(article.getThumbnail().getLargeThumb());
            thumbnail.placeholder(R.drawable.ic_placeholder);
            thumbnail.centerCrop();
            thumbnail.fit();
            thumbnail.into(articleImage);
            List<String> images = new ArrayList<>();
            List<String> imagesId = new ArrayList<>();

            // Only IMAGE medias are collected. For example, an article with three images and one
            // video shows "3", and the gallery receives three URLs.
            for (MediaModel media : article.getMedias()) {
                if (media.getType() == MediaKind.IMAGE) {
                    images.add(media.getSource());
                    imagesId.add(media.getUuid());
                }
            }

            imageCount.setText(images.size() + "");
            // The arrays are final so the click listener can capture the lists as they were built
            // for this page.
            final String[] imagesArray = new String[images.size()];
            final String[] imagesIdArray = new String[imagesId.size()];
            images.toArray(imagesArray);
            imagesId.toArray(imagesIdArray);

            articleImage.setOnClickListener(v -> onImageClicked(imagesArray, imagesIdArray, article, v));

        } else {
            articleImage.setVisibility(View.GONE);
            imageInfoContainer.setVisibility(View.GONE);
            // Clears any bitmap left in the image view.
            articleImage.setImageBitmap(null);
        }

        title.setText(article.getTitle());
        // Formats the publication date with the application's shared date format.
        pubDate.setText(One2TapApplication.getInstance().getDateFormat().format(article.getPublicationDate()));
        String body1Load = article.getContent1() + emptyParagraph;
        String body2Load = null;
        // A second part exists only when content2 is non-null and non-empty. Otherwise body2Load
        // stays null, the whole article goes into the first body and no last ad is placed.
        if(article.getContent2() != null && !article.getContent2().isEmpty()) {
            Timber.d("Load 2: " + body1Load);
            body2Load = article.getContent2() + emptyParagraph;
        }

        //add mid ad if available
        final PublisherAdView midAdView;
        // With a mid ad, the first body sits above the ad and the second body below it.
        if(this.midAdConfig != null) {
            midAdContainer.setVisibility(View.VISIBLE);
            midAdPlaceholder.setVisibility(View.VISIBLE);
            // A medium rectangle ad, made non-focusable and tagged "mid" plus the position, for
            // example "mid3".
            midAdView = new PublisherAdView(context);
            midAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            midAdView.setAdUnitId(this.midAdConfig.getAdCode());
            midAdView.setFocusable(false);
            midAdView.setTag("mid"+position);
            midAdView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                   Timber.i("focus changed: "+b);
                }
            });
            midAdView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    midAdPlaceholder.setVisibility(View.INVISIBLE);
                    // Focus is cleared and disabled on the ad view and its first child once onAdLoaded
                    // runs, so neither keeps focus. The ad view must have a child by then.
                    midAdView.clearFocus();
                    midAdView.getChildAt(0).clearFocus();
                    midAdView.getChildAt(0).setFocusable(false);
                    midAdContainer.clearFocus();

                }
            });

            midAdLayout.addView(midAdView);
            // body2Load always ends with emptyParagraph, so it is non-empty whenever it is
            // non-null. The second body becomes visible only in this branch.
            if(body2Load != null && !body2Load.isEmpty()) {
                body2.loadDataWithBaseURL(One2TapApplication.getInstance().getString(R.string.articles_base_url), wrapHtml(body2Load), "text/html", "UTF-8", null);
                body2.setVisibility(View.VISIBLE);
            }
        } else {
            midAdView = null;
            midAdContainer.setVisibility(View.GONE);
            if(body2Load != null) {
                // Example: content1 "<p>A</p>" and content2 "<p>B</p>" give "<p>A</p>" +
                // emptyParagraph + "<p>B</p>" + emptyParagraph, all loaded into the first body.
                body1Load = body1Load + body2Load;
            }

        }

        Timber.d("Load 1: " + body1Load);
        // The configured base URL is the base against which relative references in the article
        // HTML resolve.
        body.loadDataWithBaseURL(One2TapApplication.getInstance().getString(R.string.articles_base_url), wrapHtml(body1Load), "text/html", "UTF-8", null);

        final PublisherAdView lastAdView;
        // The last ad needs both a second body part and a valid last config. A single-part article
        // never gets it, even when a config exists.
        if(body2Load != null && lastAdConfig != null) {
            lastAdContainer.setVisibility(View.VISIBLE);
            lastAdPlaceholder.setVisibility(View.VISIBLE);
            lastAdView = new PublisherAdView(context);
            lastAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
            lastAdView.setAdUnitId(this.lastAdConfig.getAdCode());
            lastAdView.setFocusable(false);
            lastAdView.setTag("last"+position);
            lastAdView.setAdListener(new AdListener(){
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Timber.d("childs: "+lastAdView.getChildCount());
                    lastAdPlaceholder.setVisibility(View.INVISIBLE);
                    // As with the mid ad, the first child must exist once the ad has loaded. That
                    // child is made unfocusable, and a listener logs any later focus change on it.
                    lastAdView.getChildAt(0).clearFocus();
                    lastAdView.getChildAt(0).setFocusable(false);
                    lastAdView.getChildAt(0).setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View view, boolean b) {
                            Timber.i("last focus changed: "+b);
                        }
                    });
                }
            });
            lastAdLayout.addView(lastAdView);
        } else {
            lastAdView = null;
            lastAdContainer.setVisibility(View.GONE);
        }



        // One request object serves both ads, and the last ad starts loading before the mid ad.
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        try {
            if (lastAdView != null) {
                lastAdView.loadAd(adRequest);
            }

            if(midAdView != null) {
                midAdView.loadAd(adRequest);
            }
        } catch (Exception e) {
            Timber.e(e, "error showing ads: " + article.getTitle());
            // The exception is logged with the article title and then rethrown. The page is
            // therefore never added to the container.
            throw e;
        }
        // The page joins the pager container only after all content and ad requests are set up.
        collection.addView(layout);
        return layout;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page layout returned by instantiateItem is the key object, so identity is the whole
        // test.
        return view == o;
    }

}
