/*
 * Backs the section management list: the user's sections in order, with a "my searches" separator
 * row inserted before the first search section. Check boxes toggle a section's active flag and add
 * it to or remove it from selectedSections. Search rows get a delete icon whose confirmation
 * removes the row, takes the section out of selectedSections and queues it in removedSections.
 * saveSections writes both lists and then deletes the queued sections. buildItems must run
 * whenever sections change, and it resets separatorIndex to the separator's row.
 */
package com.lansalio.one2tap.view.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansalio.one2tap.expreso.R;
import com.lansalio.one2tap.model.SectionModel;
import com.lansalio.one2tap.model.SeparatorElement;
import com.lansalio.one2tap.model.TypedElement;
import com.lansalio.one2tap.persistence.ContentStore;
import com.lansalio.one2tap.persistence.SectionType;
import com.lansalio.one2tap.view.AppUtils;
import com.lansalio.one2tap.view.SectionImageLoader;
import com.lansalio.one2tap.view.adtype.SectionRowType;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SectionManagerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Flattened rows: every section plus at most one separator element.
     */
    private List<TypedElement> items;
    private List<SectionModel> sections;
    /**
     * The caller's list, changed in place by the check boxes and by deletions.
     */
    private List<SectionModel> selectedSections;
    /**
     * Sections confirmed for deletion; they are deleted from storage only in saveSections and
     * dropped by updateSections.
     */
    private List<SectionModel> removedSections;
    private Context context;
    /**
     * Number of sections before the first search section, which is also the separator's row index;
     * set to 0 once the separator is removed.
     */
    private int separatorIndex;

    public static class SeparatorViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public SeparatorViewHolder(Context context, View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.separator_title);
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public CheckBox activeCheckBox;
        public ImageView iconView;

        public SectionViewHolder(Context context, View itemView) {
            super(itemView);

            activeCheckBox = itemView.findViewById(R.id.section_check);
            titleView = itemView.findViewById(R.id.section_title);
            iconView = itemView.findViewById(R.id.section_icon);
        }
    }

    public SectionManagerAdapter(Context context, List<SectionModel> sections, List<SectionModel> selectedSections) {
        this.sections = sections;
        this.context = context;
        buildItems();
        this.selectedSections = selectedSections;
        this.removedSections = new ArrayList<>();
    }

    private void showDeleteDialog (SectionModel section, int position, SectionViewHolder holder, View v) {
        MaterialAlertDialogBuilder alertDialogBuilder = new MaterialAlertDialogBuilder(context, R.style.AlertDialogTheme);

        // The position passed on is the one captured when the row was last bound.
        alertDialogBuilder.setPositiveButton(R.string.yes, (dialog, which) -> onDeleteConfirmed(section, position, dialog, which));
        alertDialogBuilder.setNegativeButton(R.string.cancel,(dialog, id) -> dialog.cancel());
        // The confirmation message includes the title currently shown in the row.
        alertDialogBuilder.setMessage(context.getResources().getString(R.string.delete_search_confirm, holder.titleView.getText() ));
        alertDialogBuilder.setTitle(R.string.delete_search_header);
        alertDialogBuilder.create().show();
    }

    private void onDeleteConfirmed(SectionModel section, int position, DialogInterface dialog, int which) {
        Timber.d("delete search!");
        selectedSections.remove(section);
        removedSections.add(section);
        // Only the display row is removed; the section goes into removedSections for deletion on
        // save.
        items.remove(position);

        Timber.d("sep index: " + separatorIndex + " elements: " + items.size() + " true? " + (separatorIndex == items.size()-1));
        // drop the searches separator once no search is left after it
        if (this.separatorIndex > 0 && this.separatorIndex == items.size()-1) {
            items.remove(this.separatorIndex);
            this.separatorIndex = 0;
            Timber.d("remove separator " + items.size());
        }

        // A full rebind refreshes the positions captured by the delete click listeners, which
        // shift after a removal.
        notifyDataSetChanged();
        dialog.dismiss();
    }

    /**
     * Both lists are written before any deletion, so the deletes run last and sections removed in
     * this screen end up removed.
     */
    public void saveSections () {
        ContentStore.getInstance().getSectionArticleDao().replaceSections(sections);
        ContentStore.getInstance().getSectionArticleDao().replaceSections(selectedSections);
        for (SectionModel s : removedSections) {
            ContentStore.getInstance().getSectionArticleDao().deleteSectionModel(s);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getElementType().ordinal();
    }

    protected void buildItems() {
        // Rebuilds from scratch.
        this.items = new ArrayList<>();
        boolean separatorAdded = false;
        this.separatorIndex = 0;
        for (SectionModel sm : sections) {
            // Section types are stored as enum-name strings, hence the comparison with name().
            if (!separatorAdded && sm.getSectionType().equals(SectionType.SEARCH_SECTION.name())){
                this.items.add(new SeparatorElement(context.getResources().getString(R.string.my_searches)));
                separatorAdded = true;
            }

            // Stops counting once the separator is added, leaving the separator's row index.
            if (!separatorAdded)
                separatorIndex++;
            System.out.println("Section: "+sm.getName() + " active: " + sm.isActive());
            this.items.add(sm);

        }
    }

    /**
     * Starting a new removedSections list discards deletions that were confirmed but not yet
     * saved.
     */
    public void updateSections (List<SectionModel> newSections, List<SectionModel> newSelectedSections) {
        sections = newSections;
        this.selectedSections = newSelectedSections;
        this.removedSections = new ArrayList<>();
        buildItems();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TypedElement item = items.get(position);
        SectionRowType itemType = item.getElementType();

        switch (itemType) {
            case SECTION:
                final SectionModel section = (SectionModel) item;
                final SectionViewHolder sectionHolder = (SectionViewHolder) holder;

                Timber.d("on bind view: " + section.isActive() + " section name" + section.getName() + " pos: " + position + " type: " + section.getSectionType());

                if (section.getSectionType().equals(SectionType.SEARCH_SECTION.name())) {
                    // Search names are shown in title case; other section names as stored.
                    sectionHolder.titleView.setText(AppUtils.toTitleCase(section.getName()));
                } else {
                    sectionHolder.titleView.setText(section.getName());
                }

                // The old listener is removed first so that setting the recycled box to this
                // section's state does not fire a change for the wrong section.
                sectionHolder.activeCheckBox.setOnCheckedChangeListener(null);
                sectionHolder.activeCheckBox.setChecked(section.isActive());
                sectionHolder.activeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Timber.d("check changed: " + isChecked);
                        // Only real transitions change state; a newly checked section goes in at
                        // index 1, leaving the entry at index 0 in front.
                        if (section.isActive() && !isChecked) {
                            selectedSections.remove(section);
                            section.setActive(isChecked);
                        } else if (!section.isActive() && isChecked) {
                            section.setActive(isChecked);
                            selectedSections.add(1, section);
                        }
                    }
                });

                // The stored type string is turned back into the enum.
                if (SectionType.valueOf(section.getSectionType()) == SectionType.SEARCH_SECTION) {
                    sectionHolder.iconView.setVisibility(View.VISIBLE);
                    sectionHolder.iconView.setImageResource(R.drawable.ic_delete);
                    sectionHolder.iconView.setOnClickListener((v -> showDeleteDialog(section, position, sectionHolder, v)));
                } else {
                    sectionHolder.iconView.setVisibility(View.VISIBLE);
                    // Clearing the click listener stops a recycled search row's delete action from
                    // remaining on a normal section's icon.
                    SectionImageLoader.loadSectionImage(this.context, section, sectionHolder.iconView);
                    sectionHolder.iconView.setOnClickListener(null);
                }

                break;
            case SEPARATOR:
                final SeparatorElement separator = (SeparatorElement) item;
                final SeparatorViewHolder separatorViewHolder = (SeparatorViewHolder) holder;

                separatorViewHolder.titleView.setText(separator.getLabel());

                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        RecyclerView.ViewHolder holder = null;
        // Reverses getItemViewType's ordinal mapping.
        SectionRowType sectionRow = SectionRowType.values()[viewType];

        switch (sectionRow) {
            case SECTION:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.section_manager_item, parent, false);
                holder = new SectionViewHolder(context, v);
                break;
            case SEPARATOR:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.separator, parent, false);
                holder = new SeparatorViewHolder(context, v);
                break;
        }

        return holder;
    }
}
