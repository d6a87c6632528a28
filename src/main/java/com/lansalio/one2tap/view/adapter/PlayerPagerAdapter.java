/*
 * Builds speech-player pages for a ViewPager, one per article of the section passed in. Each page
 * uses a layout with or without a thumbnail depending on whether the article has one, shows the
 * quoted title and section source, and is tagged with its position. Tapping a page opens the
 * article screen in speech-only mode. First it tears down the player notification and receiver,
 * detaches and pauses the shared speech player. sectionPosition uses the same convention as the
 * article list: non-negative for an index, -1 for the current section and -2 for the pending one.
 */
package com.lansalio.one2tap.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.model.ArticleModel;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.sections.SectionManager;
import com.lansalio.one2tap.view.SpeechPlayer;
import com.lansalio.one2tap.view.activity.ArticleActivity;
import com.lansalio.one2tap.view.activity.SpeechNotifier;
import com.squareup.picasso.Picasso;

import java.util.List;

public class PlayerPagerAdapter extends PagerAdapter {
    private Context context;
    private List<ArticleModel> articles;
    private SpeechNotifier playerController;
    private Integer sectionPosition;

    public PlayerPagerAdapter(Context context, SectionModel section, int sectionPos, SpeechNotifier playerController, Activity activity) {
        this.context = context;
        // The article list is taken from the section once, at construction.
        this.articles = section.getArticles();
        this.sectionPosition = sectionPos;
        this.playerController = playerController;
    }

    @Override
    public int getCount() {
        return articles != null ? articles.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The page title is the article title.
        return articles != null ? articles.get(position).getTitle() : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        final ArticleModel article = articles.get(position);
        ViewGroup page;
        ImageView thumbnail = null;

        // Only the thumbnail layout has an article_thumb view, and the Picasso load below runs
        // under the same condition, so thumbnail is non-null whenever it is used.
        if (article.getThumbnail() != null) {
            page = (ViewGroup) inflater.inflate(R.layout.player_page, container, false);
            thumbnail = page.findViewById(R.id.article_thumb);
        }
        else {
            page = (ViewGroup) inflater.inflate(R.layout.player_page_sans_thumb, container, false);
        }

        // The position tag lets a page view be matched back to its article index.
        page.setTag(position);

        TextView sectionSourceView = page.findViewById(R.id.article_section_source);
        TextView title = page.findViewById(R.id.article_title);

        // The section source is set only when it is non-blank after trimming; otherwise the
        // layout's own text stays.
        if (sectionSourceView != null && article.getSectionSource() != null && !article.getSectionSource().trim().isEmpty()) {
            sectionSourceView.setText(article.getSectionSource());
        }

        if (article.getThumbnail() != null) {
            // Player pages use the large thumbnail, cropped to the view's bounds.
            Picasso.get().load(article.getThumbnail().getLargeThumb())
                    .placeholder(R.drawable.ic_placeholder)
                    .centerCrop()
                    .fit()
                    .into(thumbnail);
        }

        // Example: a title Budget approved is shown as "Budget approved", with the quotes
        // included.
        title.setText("\"" + article.getTitle() + "\"");
        container.addView(page);

        // Each page opens its own article, captured when the page is created.
        page.setOnClickListener( (v) -> openArticle(article, v));

        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void openArticle(ArticleModel article,View view) {
        Intent intent = new Intent(context, ArticleActivity.class);

        // Passes the article's uuid as returned by getUuid().
        intent.putExtra("article_position_param", article.getUuid());
        intent.putExtra("section_position_param", sectionPosition);
        if (article != null) {
            SectionModel section = null;
            // -1 and -2 select the current and the pending section
            if (sectionPosition >= 0) {
                section = SectionManager.getSection(sectionPosition);
            } else if (sectionPosition == -1) {
                section = SectionManager.getCurrentSection();
            } else if (sectionPosition == -2) {
                section = SectionManager.getPendingSection();
            }
            intent.putExtra("section_type", section.getSectionType());
        }
        // Marks the article screen as opened from the speech player.
        intent.putExtra("section_speech_only", true);
        // The notification and receiver are torn down and the shared player is detached and paused
        // before the article screen starts.
        playerController.cancelNotification();
        playerController.releaseReceiver();
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        SpeechPlayer.getInstance().setCallback(null);
        SpeechPlayer.getInstance().pause();
        context.startActivity(intent);
    }
}
