/*
 * Feeds a RecyclerView with a mixed feed: articles in four layouts and two ad formats.
 * getItemViewType turns each item's element type into its enum ordinal, onCreateViewHolder maps
 * that ordinal back to a layout and holder class, and onBindViewHolder casts the item and holder
 * to the matching pair, so the three methods must agree on the same type-to-layout pairing. Each
 * article holder keeps the article it currently shows and the adapter's section position, so a tap
 * opens the article screen for the section it came from. Every article holder created is also kept
 * in a list that release() walks to resize its text views. Ad rows get a new ad view on each bind.
 */
package com.lansalio.one2tap.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.analytics.AnalyticsTracker;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.model.AdModel;
import com.lansalio.one2tap.model.ArticleModel;
import com.lansalio.one2tap.model.FeedItem;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.sections.SectionManager;
import com.lansalio.one2tap.view.ResizableTextView;
import com.lansalio.one2tap.view.activity.ArticleActivity;
import com.lansalio.one2tap.view.adtype.ListItemType;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.squareup.picasso.Picasso;
import timber.log.Timber;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ArticleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * May be null, in which case getItemCount reports an empty list; setItems swaps the whole list
     * at once.
     */
    private List<FeedItem> items;
    private Context context;
    /**
     * Every ArticleViewHolder built in onCreateViewHolder is appended here, including ones
     * currently off screen, so release() can reach all of them.
     */
    private List<ArticleViewHolder> holders;
    /**
     * Non-negative values index SectionManager's sections, -1 means the current section and -2 the
     * pending one; copied into each holder on bind.
     */
    private final Integer sectionPosition;
    /**
     * Built once in the constructor from the pattern in a string resource and reused for every
     * publication date.
     */
    private SimpleDateFormat dateFormat;
    /**
     * When true and the layout has an extra_author view, the title is cut to two lines to make
     * room for the author line.
     */
    protected boolean showAuthor;

    /**
     * Not every layout has every view, so bindArticle checks the optional views for null before
     * touching them.
     */
    public static class ArticleViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbnailView;
        public TextView titleView, pubDateView, extraAuthorView, sectionSourceView;
        public ResizableTextView summaryView, authorView;
        /**
         * These three fields are rewritten on every bind and read only when the row is tapped, so
         * a recycled holder opens the article it shows now.
         */
        public String articleUuid;
        public Integer sectionPosition;
        public ArticleModel article;

        public ArticleViewHolder(final Context context, View itemView) {
            super(itemView);

            pubDateView = itemView.findViewById(R.id.article_pub_date);
            thumbnailView = itemView.findViewById(R.id.article_thumbnail);
            titleView = itemView.findViewById(R.id.article_title);
            summaryView = itemView.findViewById(R.id.article_summary);
            authorView = itemView.findViewById(R.id.article_author);
            extraAuthorView = itemView.findViewById(R.id.extra_author);
            sectionSourceView = itemView.findViewById(R.id.section_source);

            // Installed once per holder; it reads the holder's fields at click time rather than
            // capturing an article.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ArticleActivity.class);

                    intent.putExtra("article_position_param", articleUuid);
                    intent.putExtra("section_position_param", sectionPosition);
                    context.getString(R.string.transition_article_thumbnail);
                    // article is only null before the first bind; analytics and the section type
                    // extra are added only once it is set.
                    if (article != null){
                        SectionModel section = null;
                        // -1 and -2 select the current and the pending section
                        if (sectionPosition != null && sectionPosition >= 0) {
                            section = SectionManager.getSection(sectionPosition);
                        } else if (sectionPosition == -1) {
                            section = SectionManager.getCurrentSection();
                        } else if (sectionPosition == -2) {
                            section = SectionManager.getPendingSection();
                        }
                        AnalyticsTracker.getInstance().trackArticleTap(article, section.getName());
                        intent.putExtra("section_type", section.getSectionType());
                    }

                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Holds the container that receives a fresh ad view on each bind and a placeholder that covers
     * it until the ad loads.
     */
    public static class AdBannerViewHolder extends RecyclerView.ViewHolder {
        ViewGroup adContainer;
        View adPlaceholder;

        public AdBannerViewHolder(Context context, View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.adContainer);
            adPlaceholder = itemView.findViewById(R.id.adPlaceholder);
        }
    }

    public ArticleListAdapter(Context context, List<FeedItem> items, Integer sectionPosition, boolean showAuthor) {
        this.items = items;
        this.context = context;
        this.sectionPosition = sectionPosition;
        this.showAuthor = showAuthor;
        this.holders = new ArrayList<>();
        // The date pattern is read from the application's resources, not from the passed context.
        dateFormat = new SimpleDateFormat(One2TapApplication.getInstance().getString(R.string.article_preview_date_format));
    }

    /**
     * Shared by top and normal articles; isTop only picks the placeholder drawable. Because
     * holders are recycled, every optional view is set to VISIBLE or GONE on each bind, otherwise
     * an author or summary from a previous article could stay on screen.
     */
    private void bindArticle(ArticleModel model, ArticleViewHolder holder, int position, boolean isTop) {
        if (model.getThumbnail() != null && holder.thumbnailView != null) {
            holder.thumbnailView.setVisibility(View.VISIBLE);
            int placeholder = isTop ? R.drawable.ic_placeholder_top_news : R.drawable.ic_placeholder;
            // Picasso loads the medium thumbnail asynchronously; fit() and centerCrop() size it to
            // the view, and the placeholder shows until it arrives.
            Picasso.get().load(model.getThumbnail().getMediumThumb())
                    .fit()
                    .centerCrop()
                    .placeholder(placeholder)
                    .into(holder.thumbnailView);
        } else if (holder.thumbnailView != null) {
            // Clearing the bitmap stops a recycled row from showing the previous article's image.
            holder.thumbnailView.setImageBitmap(null);
            holder.thumbnailView.setVisibility(View.GONE);
        }

        holder.sectionPosition = sectionPosition;
        holder.articleUuid = model.getUuid().toString();
        holder.article = model;

        // Example: with showAuthor true and a layout that has extra_author, the title gets 2 lines
        // and the author shows below it; otherwise the title gets 3 lines and the extra author
        // line is hidden.
        if (showAuthor && holder.extraAuthorView != null) {
            holder.titleView.setMaxLines(2);
            if (model.getAuthor() != null && !model.getAuthor().isEmpty()) {
                holder.extraAuthorView.setText(model.getAuthor());
                holder.extraAuthorView.setVisibility(View.VISIBLE);
            } else  {
                holder.extraAuthorView.setVisibility(View.GONE);
            }
        } else {
            holder.titleView.setMaxLines(3);
            if (holder.extraAuthorView != null)
                holder.extraAuthorView.setVisibility(View.GONE);
        }

        holder.titleView.setText(model.getTitle());
        if (holder.pubDateView != null)
            holder.pubDateView.setText(dateFormat.format(model.getPublicationDate()));

        if (holder.summaryView != null) {
            if (model.getSummary() != null && !model.getSummary().isEmpty()) {
                holder.summaryView.setText(model.getSummary());
                holder.summaryView.setVisibility(View.VISIBLE);
            }
            else
                holder.summaryView.setVisibility(View.GONE);
        }

        if (holder.authorView != null) {
            if (model.getAuthor() != null && !model.getAuthor().isEmpty()) {
                holder.authorView.setText(model.getAuthor());
                holder.authorView.setVisibility(View.VISIBLE);
            } else {
                holder.authorView.setVisibility(View.GONE);
            }
        }

        if (holder.sectionSourceView != null) {
            if (model.getSectionSource() != null && !model.getSectionSource().isEmpty()) {
                holder.sectionSourceView.setText(model.getSectionSource());
                holder.sectionSourceView.setVisibility(View.VISIBLE);
            } else {
                holder.sectionSourceView.setVisibility(View.GONE);
            }
        }
    }

    private void bindNormalArticle(ArticleModel model, ArticleViewHolder holder, int position) {
        bindArticle(model, holder, position, false);
    }

    private void bindTopArticle(ArticleModel model, ArticleViewHolder holder, int position) {
        bindArticle(model, holder, position, true);
    }

    /**
     * Replaces the list reference and asks for a full rebind, since no per-item change information
     * is available.
     */
    public void setItems (List<FeedItem> newItems) {
        items = newItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        if (items == null)
            return 0;
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The ordinal is the view type; onCreateViewHolder reverses it with
        // ListItemType.values()[viewType].
        return items.get(position).getElementType().ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeedItem item = items.get(position);
        // Medium rectangle is the default size; AD_BANNER overrides it before falling into the
        // AD_IAB branch.
        AdSize adSize = AdSize.MEDIUM_RECTANGLE;
        ListItemType itemType = item.getElementType();

        switch (itemType) {
            case TOP_ARTICLE_WITH_THUMBNAIL:
            case TOP_ARTICLE_WITHOUT_THUMBNAIL:
                bindTopArticle((ArticleModel)item, (ArticleViewHolder)holder, position);
                break;

            case ARTICLE_WITH_THUMBNAIL:
            case ARTICLE_WITHOUT_THUMBNAIL:
                bindNormalArticle((ArticleModel)item, (ArticleViewHolder)holder, position);
                break;

            case AD_BANNER:
                adSize = AdSize.BANNER;
                // falls through to the shared ad setup
            case AD_IAB:
                AdModel adModel = (AdModel)item;
                final AdBannerViewHolder adHolder = (AdBannerViewHolder)holder;
                // A new ad view is created per bind; removeAllViews() drops the one from the
                // holder's previous bind so the container holds only one.
                PublisherAdView adView = new PublisherAdView(context);
                adView.setAdSizes(adSize);
                adView.setAdUnitId(adModel.getAdCode());

                adHolder.adContainer.removeAllViews();
                adHolder.adContainer.addView(adView);
                // The placeholder is shown for each new request and hidden again in the listener's
                // onAdLoaded() callback.
                adHolder.adPlaceholder.setVisibility(View.VISIBLE);

                adView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adHolder.adPlaceholder.setVisibility(View.INVISIBLE);
                    }
                });

                // Each bind issues a new ad request built with default settings.
                adView.loadAd(new PublisherAdRequest.Builder().build());
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder = null;
        // Inverse of getItemViewType's ordinal mapping.
        ListItemType itemType = ListItemType.values()[viewType];

        switch (itemType) {
            case TOP_ARTICLE_WITH_THUMBNAIL:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_article_preview, parent, false);
                holder = new ArticleViewHolder(context, v);
                // Kept for release(); ad holders are not tracked because they have no resizable
                // text.
                holders.add((ArticleViewHolder)holder);
                break;
            case ARTICLE_WITH_THUMBNAIL:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_preview, parent, false);
                holder = new ArticleViewHolder(context, v);
                holders.add((ArticleViewHolder)holder);
                break;
            case ARTICLE_WITHOUT_THUMBNAIL:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.article_preview_no_thumbnail, parent, false);
                holder = new ArticleViewHolder(context, v);
                holders.add((ArticleViewHolder)holder);
                break;
            case TOP_ARTICLE_WITHOUT_THUMBNAIL:
                Timber.d("Top article without Thumb");
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.top_article_preview_no_thumbnail, parent, false);
                holder = new ArticleViewHolder(context, v);
                holders.add((ArticleViewHolder)holder);
                break;
            case AD_BANNER:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_banner, parent, false);
                holder = new AdBannerViewHolder(context, v);
                break;
            case AD_IAB:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_iab, parent, false);
                holder = new AdBannerViewHolder(context, v);
                break;
        }

        return holder;
    }

    /**
     * Despite the name, nothing is freed: it asks each tracked holder's summary and author views
     * to recompute their text size.
     */
    public void release () {
        for (ArticleViewHolder holder : holders) {
            if (holder.summaryView != null)
                holder.summaryView.updateTextSize();
            if (holder.authorView != null)
                holder.authorView.updateTextSize();
        }
    }
}
