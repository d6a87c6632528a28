/*
 * Feeds a draggable sidebar list with one header row of extra options at adapter position 0, one
 * row per section at positions 1 to size, and a footer of edit options at position size + 1, so a
 * section's list index is its adapter position minus 1. Taps on any row go out through the
 * SidebarListener passed in. Sections other than the first can be reordered by dragging. Each move
 * rewrites the given section list in place and saves the whole list through the ContentStore
 * section dao. The header holder is kept so refreshPreOptions can recompute its visible options
 * without a rebind.
 */
package com.lansalio.one2tap.view.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalio.one2tap.One2TapApplication;
import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.model.json.User;
import com.lansalio.one2tap.persistence.ContentStore;
import com.lansalio.one2tap.persistence.SectionType;
import com.lansalio.one2tap.view.AppUtils;
import com.lansalio.one2tap.view.SectionImageLoader;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import java.util.List;

import timber.log.Timber;

public class SectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    implements DraggableItemAdapter<RecyclerView.ViewHolder> {

  /**
   * View types returned by getItemViewType. PRE_OPTIONS is also the adapter position of the header
   * row.
   */
  private static final int PRE_OPTIONS = 0;
  private static final int SECTIONS = 1;
  private static final int EDIT_OPTIONS = 2;
  /**
   * Adapter position of the first section row, which stays pinned: dragging starts only at
   * positions greater than this.
   */
  private static final int ACTIVE_SECTION = 1;

  /**
   * The same list the caller passed in, so the reordering done by onMoveItem is visible to the
   * caller too.
   */
  private List<SectionModel> sections;
  private Context context;
  private SidebarListener listener;
  /**
   * Last header holder made by onCreateViewHolder. It is null until the header row is first
   * created, and until then refreshPreOptions does nothing.
   */
  private PreOptionsHolder preOptionsHolder;

  public SectionAdapter(Context context, List<SectionModel> sections, SidebarListener listener) {
    this.sections = sections;
    this.context = context;
    this.listener = listener;
    // Stable ids let the drag library follow rows across moves; getItemId supplies them.
    setHasStableIds(true);
  }

  /**
   * Binds a section row. The position is the adapter position, so the section comes from index
   * position - 1.
   */
  private void bindSectionItem(SectionHolder holder, int position) {
    int sectionPos = position - 1;
    final SectionModel section = sections.get(sectionPos);
    Timber.d("onBind pos: " + position + " section: " + section.getName());
    // Search sections show their name in title case; other names are shown as stored.
    if (section.getSectionType().equals(SectionType.SEARCH_SECTION.name())) {
      holder.sectionTitle.setText(AppUtils.toTitleCase(section.getName()));
    } else {
      holder.sectionTitle.setText(section.getName());
    }

    // The normal background is used unless the row is the one currently being dragged.
    int backgroundResource = R.drawable.bg_item_normal_state;
    // Position 1, the first section, is laid out as a fixed row with a separator and no drag
    // handle. Every later section hides the separator and shows the handle. Padding values are in
    // pixels.
    if (position > 1) {
      holder.sectionSeparator.setVisibility(View.GONE);
      holder.dragIcon.setVisibility(View.VISIBLE);
      holder.sectionContainer.setPadding(16, 25, 16, 25);
      final int dragState = holder.getDragStateFlags();
      // The dragging background is used only when the drag library has updated this holder's flags
      // and marks it as the active dragged row.
      if ((dragState & DraggableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
        if ((dragState & DraggableItemConstants.STATE_FLAG_IS_ACTIVE) != 0) {
          backgroundResource = R.drawable.bg_item_dragging_active_state;

          // reset the foreground drawable state of the dragged item
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppUtils.resetDrawableState(holder.sectionContainer.getForeground());
          }
        }
      }
    } else {
      holder.sectionContainer.setPadding(16, 35, 16, 10);
      holder.sectionSeparator.setVisibility(View.VISIBLE);
      holder.dragIcon.setVisibility(View.GONE);
    }

    SectionImageLoader.loadSectionImage(context, sections.get(sectionPos), holder.sectionIcon);

    holder.sectionContainer.setBackgroundResource(backgroundResource);
    // The listener receives the row's list index at tap time, since a drag moves rows without
    // rebinding them.
    holder.sectionContainer.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onSectionClick(holder.getAdapterPosition() - 1);
      }
    });
  }

  /**
   * Swaps in a new list and rebinds every row; later drags reorder and persist this new list.
   */
  public void setSections(List<SectionModel> sections) {
    this.sections = sections;
    notifyDataSetChanged();
  }

  public void refreshPreOptions() {
    if (null != preOptionsHolder) {
      preOptionsHolder.updateVisibility();
    }
  }

  @Override
  public int getItemCount() {
    // Two extra rows sit around the sections: the header at 0 and the footer at sections.size() +
    // 1. With 3 sections there are 5 rows.
    return sections.size() + 2;
  }

  /**
   * The header returns -1 and the footer -2. A section row returns the hash of its section's uuid,
   * so the id follows the section when it moves.
   */
  @Override public long getItemId(int position) {
    if (position == PRE_OPTIONS) {
      return -1;
    }

    if (position <= sections.size()) {
      return sections.get(position - 1).getUuid().hashCode();
    }
    return -2;
  }

  /**
   * Example with 3 sections: position 0 is PRE_OPTIONS, positions 1 to 3 are SECTIONS, and
   * position 4 is EDIT_OPTIONS.
   */
  @Override public int getItemViewType(int position) {

    if (position == 0) {
      return PRE_OPTIONS;
    }

    if (position <= sections.size()) {
      return SECTIONS;
    }

    return EDIT_OPTIONS;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    int type = getItemViewType(position);

    switch (type) {
      case SECTIONS:
        bindSectionItem((SectionHolder)holder, position);
        break;
      // Header and footer only get their background reset here; their contents are set up when the
      // holder is created.
      case EDIT_OPTIONS:
        final EditOptionsHolder editOptionsHolder = (EditOptionsHolder) holder;
        editOptionsHolder.optionsContainer.setBackgroundResource(R.drawable.bg_item_normal_state);
        break;

      case PRE_OPTIONS:
        final PreOptionsHolder preOptionsHolder = (PreOptionsHolder) holder;
        preOptionsHolder.preOptionsContainer.setBackgroundResource(R.drawable.bg_item_normal_state);
        break;
    }
  }

  @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    View view;
    switch (viewType) {
      case SECTIONS:
        view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.section_menu_item, parent, false);
        return new SectionHolder(context, view);
      case EDIT_OPTIONS:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sidebar_options, parent, false);
        return new EditOptionsHolder(parent.getContext(), view, listener);
      case PRE_OPTIONS:
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sidebar_pre_options, parent, false);
        // The header holder is saved so refreshPreOptions can reach it later.
        preOptionsHolder = new PreOptionsHolder(parent.getContext(), view, listener);
        return preOptionsHolder;
    }

    return null;
  }


  /**
   * Drops are limited to adapter positions 2 to sections.size(), so a dragged section can't land
   * at position 1, in the header or in the footer. No range is returned when there is only one
   * section or the row is at position 0 or 1.
   */
  @Override public ItemDraggableRange onGetItemDraggableRange(RecyclerView.ViewHolder holder, int position) {
    if (sections.size() > ACTIVE_SECTION && position > ACTIVE_SECTION) {
      return new ItemDraggableRange(2, sections.size());
    } else {
      return null;
    }
  }

  /**
   * Any row past position 1 may start a drag; onGetItemDraggableRange then bounds where it can go.
   */
  @Override public boolean onCheckCanStartDrag(RecyclerView.ViewHolder holder, int position, int x, int y) {
    return (position > ACTIVE_SECTION);
  }

  @Override public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
    return true;
  }

  /**
   * Converts adapter positions to list indices, inserts a second reference to the moved section
   * and then removes the old one, so the removal index depends on the direction. Example with
   * [A,B,C,D] moving from 1 to 3: add(4, B) gives [A,B,C,D,B], and remove(1) gives [A,C,D,B].
   * Moving from 3 to 1: add(1, D) gives [A,D,B,C,D], and remove(4) gives [A,D,B,C].
   */
  @Override public void onMoveItem(int fromPosition, int toPosition) {
    int from = (fromPosition - 1);
    int to = (toPosition - 1);
    Timber.d("from: " + from + " to: " + to);
    SectionModel movedSection = sections.get(from);
    Timber.d("MovedSection: " + movedSection.getName());
    Timber.d("will replace section: " + sections.get(to).getName());
    if (to > from){
      sections.add(to + 1, movedSection);
      sections.remove(from);
    }else{
      sections.add(to, movedSection);
      sections.remove(from + 1);
    }
    Timber.d("notify from: " + (from + 1) + " to: " + (to + 1));
    // The view is told the same move in adapter positions. The whole reordered list is then
    // written to storage on every move step, not only when the drag ends.
    notifyItemMoved(from + 1, to + 1);
    ContentStore.getInstance().getSectionArticleDao().replaceSections(sections);
  }

  @Override public void onItemDragStarted(int position) {
    //Do nothing
  }

  @Override public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
    //Do nothing
  }

  /**
   * Holder for one section row. The drag state flags read in bindSectionItem come from the
   * AbstractDraggableItemViewHolder base.
   */
  public static class SectionHolder extends AbstractDraggableItemViewHolder {

    public View sectionContainer;
    public View sectionSeparator;
    public ImageView sectionIcon;
    public TextView sectionTitle;
    public View dragIcon;

    public SectionHolder(Context context, View itemView) {
      super(itemView);
      sectionContainer = itemView.findViewById(R.id.section_container);
      sectionSeparator = itemView.findViewById(R.id.section_separator);
      sectionIcon = itemView.findViewById(R.id.section_icon);
      sectionTitle = itemView.findViewById(R.id.section_title);
      dragIcon = itemView.findViewById(R.id.drag_icon);
    }
  }

  /**
   * Footer row holder. Its optional rows are shown or hidden once here from the application flags
   * and are not re-evaluated on rebind.
   */
  public static class EditOptionsHolder extends AbstractDraggableItemViewHolder{

    public View editSectionsContainer;
    public View digitalEditionContainer;
    public View clubBenefitsContainer;
    public View optionsContainer;
    public View sendFeedbackContainer;
    public View aboutContainer;

    public EditOptionsHolder(final Context context, View view, final SidebarListener listener) {
      super(view);

      editSectionsContainer = view.findViewById(R.id.edit_sections_container);
      digitalEditionContainer = view.findViewById(R.id.digital_edition_container);
      clubBenefitsContainer = view.findViewById(R.id.club_benefits);
      View digitalEditionSeparator = view.findViewById(R.id.digital_edition_separator);
      View clubBenefitsSeparator = view.findViewById(R.id.club_benefits_separator);

      // Each optional row is hidden together with its separator, so no stray divider is left
      // behind.
      if (One2TapApplication.getInstance().isDigitalEditionActivated()) {
        digitalEditionContainer.setVisibility(View.VISIBLE);
        digitalEditionSeparator.setVisibility(View.VISIBLE);
      } else {
        digitalEditionContainer.setVisibility(View.GONE);
        digitalEditionSeparator.setVisibility(View.GONE);
      }

      if (One2TapApplication.getInstance().isMembershipModuleActive()) {
        clubBenefitsContainer.setVisibility(View.VISIBLE);
        clubBenefitsSeparator.setVisibility(View.VISIBLE);
      } else {
        clubBenefitsContainer.setVisibility(View.GONE);
        clubBenefitsSeparator.setVisibility(View.GONE);
      }

      optionsContainer = view.findViewById(R.id.options_container);
      sendFeedbackContainer = view.findViewById(R.id.send_feedback_container);
      aboutContainer = view.findViewById(R.id.about_container);

      // Each tap forwards to the matching SidebarListener callback.
      editSectionsContainer.setOnClickListener(v -> listener.onEditSectionsClick());

      sendFeedbackContainer.setOnClickListener(v -> listener.onSendFeedbackClick());

      aboutContainer.setOnClickListener(v -> listener.onAboutClick());

      clubBenefitsContainer.setOnClickListener(v -> listener.onBenefitsClick());

      digitalEditionContainer.setOnClickListener(v -> listener.onDigitalEditionClick());

    }
  }

  /**
   * Header row holder whose options depend on application state that can change, which is why
   * updateVisibility can run again after construction.
   */
  public static class PreOptionsHolder extends AbstractDraggableItemViewHolder {

    public View digitalCardContainer;
    public View puzzleContainer;
    public View subscriptionContainer;
    public View preOptionsContainer;
    private SidebarListener listener;

    public PreOptionsHolder(final Context context, View view, final SidebarListener listener) {
      super(view);
      digitalCardContainer = view.findViewById(R.id.digital_card_container);
      puzzleContainer = view.findViewById(R.id.puzzle_container);
      subscriptionContainer = view.findViewById(R.id.subscription_container);
      preOptionsContainer = view.findViewById(R.id.pre_options_container);
      this.listener = listener;
      updateVisibility();
    }

    private void onDigitalCardContainerClick(View view) {
      listener.onDigitalCardClick();
    }

    private void onSubscriptionContainerClick(View view) {
      listener.onSubscriptionClick();
    }

    private void onPuzzleContainerClick(View view) {
      listener.onPuzzleClick();
    }

    /**
     * Click listeners are attached only to rows being shown; a row hidden later keeps any listener
     * it already had.
     */
    public void updateVisibility() {
      if (One2TapApplication.getInstance().isMembershipModuleActive()) {
        digitalCardContainer.setVisibility(View.VISIBLE);
        digitalCardContainer.setOnClickListener(view -> onDigitalCardContainerClick(view));
      } else {
        digitalCardContainer.setVisibility(View.GONE);
      }

      User user = One2TapApplication.getInstance().getLoggedUser();
      // The subscription prompt shows only when the read limit is on and either nobody is logged
      // in or the logged user has no active subscription.
      if (One2TapApplication.getInstance().isReadLimitActive() && (null == user || !user.hasActiveSubscription())) {
        subscriptionContainer.setVisibility(View.VISIBLE);
        subscriptionContainer.setOnClickListener(view -> onSubscriptionContainerClick(view));
      } else {
        subscriptionContainer.setVisibility(View.GONE);
      }

      if (One2TapApplication.getInstance().isPuzzleActivated()) {
        puzzleContainer.setVisibility(View.VISIBLE);
        puzzleContainer.setOnClickListener(view -> onPuzzleContainerClick(view));
      } else {
        puzzleContainer.setVisibility(View.GONE);
      }
    }
  }
}
