/*
 * Shows an article's images in a swipeable pager with a dot indicator and reports each image
 * viewed to the analytics tracker. Image URLs, image ids and article details arrive as intent
 * extras. The URLs feed the pager adapter, while the ids and details go into each tracking call
 * along with the one-based position and the total count.
 */
package com.lansalio.one2tap.view.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lansalio.one2tap.analytics.AnalyticsTracker;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.view.adapter.GalleryPagerAdapter;

import me.relex.circleindicator.CircleIndicator;

public class GalleryActivity extends AppCompatActivity {

    @BindView(R.id.gallery_pager)
    public ViewPager viewPager;
    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.gallery_indicator)
    protected CircleIndicator indicator;
    protected String sectionSource;
    protected String articleTitle;
    protected String articleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so this call comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
        // The two arrays are treated as parallel: a page index picks an id from imagesIds, and
        // imagesUrls sets the count. Both must be non-null, and imagesIds needs at least as many
        // entries as there are pages, and at least one.
        final String[] imagesUrls = getIntent().getStringArrayExtra("images_urls_param");
        final String[] imagesIds = getIntent().getStringArrayExtra("images_id_param");
        sectionSource = getIntent().getStringExtra("section_source_param");
        articleTitle = getIntent().getStringExtra("article_title_param");
        articleId = getIntent().getStringExtra("article_id_param");
        setContentView(R.layout.activity_gallery);
        ButterKnife.bind(this);
        toolbar.setTitle("");
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.overlay));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setNavigationOnClickListener(this::onNavigationClick);

        GalleryPagerAdapter galleryPagerAdapter = new GalleryPagerAdapter(GalleryActivity.this, imagesUrls);
        viewPager.setAdapter(galleryPagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions are reported one-based: with three images, swiping to the second page
                // sends 2 and 3.
                AnalyticsTracker.getInstance().trackImageView(
                        articleId,
                        articleTitle,
                        sectionSource,
                        imagesIds[position],
                        position + 1,
                        imagesUrls.length);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Page 0 is already current on a new pager, so no selection event fires and the first
        // image is tracked explicitly below.
        viewPager.setCurrentItem(0);
        AnalyticsTracker.getInstance().trackImageView(
                articleId,
                articleTitle,
                sectionSource,
                imagesIds[0],
                1,
                imagesUrls.length);
        // The indicator is attached after the adapter is set, since it draws one dot per page of
        // that adapter.
        indicator.setViewPager(viewPager);
        AnalyticsTracker.getInstance().ignoreEvent();
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true without inflating anything shows the options menu with no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_text_size) {
            // The text size item is consumed without further action.
            return true;
        }

        // Any item other than the text size entry falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }


}
