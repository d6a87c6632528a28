/*
 * Supplies one page per section to a ViewPager, each page holding a vertical RecyclerView of that
 * section's articles built by SectionManager. Each page's list reports its scrolls back here.
 * updateTopState tracks whether the current page's list is scrolled to its very top and toggles
 * swiping on the ItemActionListener only when that state changes. setPrimaryItem reruns the check
 * whenever a different page becomes current. Article adapters are kept by page position so
 * refreshPage can release one.
 */
package com.lansalio.one2tap.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.sections.SectionManager;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.model.FeedItem;
import com.lansalio.one2tap.view.activity.ItemActionListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SectionPagerAdapter extends PagerAdapter {

  private Context context;
  private List<SectionModel> sections;
  /**
   * Adapter of the most recently instantiated page.
   */
  private ArticleListAdapter articleAdapter;
  /**
   * Maps page position to its article adapter. An entry is overwritten when that page is
   * instantiated again.
   */
  private Map<Integer, ArticleListAdapter> adapters;
  private ItemActionListener scrollListener;
  /**
   * Starts true, matching a new list that has not scrolled yet.
   */
  private boolean atTop;
  /**
   * When false, each page's list intercepts item touches, so its items receive none.
   */
  private boolean touchEnabled = true;
  private ViewGroup currentPage;

  public SectionPagerAdapter(Context context, List<SectionModel> sections, ItemActionListener scrollListener) {
    this.context = context;
    this.sections = sections;
    this.adapters = new HashMap<>();
    this.scrollListener = scrollListener;
    this.atTop = true;
  }

  /**
   * A list counts as at the top when its first item is visible with its top edge at or below the
   * list's top. For example, first visible 0 with top -12 counts as scrolled and disables swipe.
   * This needs at least one child and a LinearLayoutManager, which instantiateItem sets.
   */
  public void updateTopState(RecyclerView articlesRecyclerView) {
    if (articlesRecyclerView.getChildCount() > 0) {
      LinearLayoutManager layoutManager = (LinearLayoutManager) articlesRecyclerView.getLayoutManager();
      int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
      int top = articlesRecyclerView.getChildAt(0).getTop();
      if (null != scrollListener) {
        if (!atTop && firstVisiblePos == 0 && top >= 0) {
          atTop = true;
          scrollListener.setSwipeEnabled(true);
        } else if (atTop && (firstVisiblePos != 0 || firstVisiblePos == 0 && top < 0)) {
          atTop = false;
          scrollListener.setSwipeEnabled(false);
        }
      }
    }
  }

  public void refreshPage(int pagePosition) {
    ArticleListAdapter adapter = adapters.get(pagePosition);
    if (null != adapter) {
      adapter.release();
    }
  }

  @Override
  public void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }

  @Override
  public int getCount() {
    return sections != null ? sections.size() : 0;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return sections != null ? sections.get(position).getName() : null;
  }

  @Override
  public Object instantiateItem(ViewGroup container, int position) {
    ViewGroup page = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.section_column_page, container, false);

    RecyclerView articlesRecyclerView = page.findViewById(R.id.articles_recycle_view);

    RecyclerView.OnScrollListener recyclerScroll = new RecyclerView.OnScrollListener() {
      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only vertical movement can change the top state.
        if (dy != 0) {
          updateTopState(recyclerView);
        }
      }

      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        scrollListener.onItemAction(recyclerView, newState);
      }
    };

    articlesRecyclerView.addOnScrollListener(recyclerScroll);
    RecyclerView.OnItemTouchListener touchListener = new RecyclerView.OnItemTouchListener() {
      @Override public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        return !touchEnabled;
      }

      @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {
      }

      @Override
      public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
      }
    };

    articlesRecyclerView.addOnItemTouchListener(touchListener);
    articlesRecyclerView.setLayoutManager(new LinearLayoutManager(context));
    SectionModel section = sections.get(position);
    List<FeedItem> articles = SectionManager.buildSectionArticles(section);
    // This flag is true when the lower-cased section name equals this literal, and it is passed to
    // ArticleListAdapter.
    boolean opinionSection = section.getName().toLowerCase().equals("opini\u00f3n");
    articleAdapter = new ArticleListAdapter(
        context,
        articles,
        position,
        opinionSection);

    articlesRecyclerView.setAdapter(articleAdapter);
    adapters.put(position, articleAdapter);

    container.addView(page);
    return page;
  }

  @Override
  public boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  @Override
  public void setPrimaryItem(ViewGroup container, int position, Object object) {
    super.setPrimaryItem(container, position, object);
    ViewGroup pageView = (ViewGroup) object;
    // Reporting the same page again skips the check, since setPrimaryItem is called repeatedly.
    if (!pageView.equals(currentPage)) {
      currentPage = pageView;
      RecyclerView articlesRecyclerView = pageView.findViewById(R.id.articles_recycle_view);
      updateTopState(articlesRecyclerView);
    }
  }

}
