/*
 * Assigns SectionManagerActivity's list and toolbar fields from the views with matching ids under
 * a root view and clears them again in unbind; it attaches no listeners.
 */
package com.lansalio.one2tap.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lansalio.one2tap.expreso.R;

public class SectionManagerActivity_ViewBinding implements Unbinder {
  private SectionManagerActivity target;

  @UiThread
  public SectionManagerActivity_ViewBinding(SectionManagerActivity target) {
    // Looks views up under the window's decor view, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SectionManagerActivity_ViewBinding(SectionManagerActivity target, View source) {
    this.target = target;
    target.sectionsRecyclerView = Utils.findRequiredViewAsType(source, R.id.sections_list, "field 'sectionsRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SectionManagerActivity target = this.target;
    // A null target marks bindings already cleared, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sectionsRecyclerView = null;
    target.toolbar = null;
  }
}
