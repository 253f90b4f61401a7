/*
 * Fills NewsListFragment's three view fields with views looked up by id in the given root view,
 * and clears them again on unbind. findRequiredViewAsType fails when a view is missing or has the
 * wrong type, so the layout must contain all three.
 */
package eu.dralania.tca.news.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import eu.dralania.tca.R;

public class NewsListFragment_ViewBinding implements Unbinder {
  private NewsListFragment target;

  @UiThread
  public NewsListFragment_ViewBinding(NewsListFragment target, View source) {
    this.target = target;

    target.mTabLayoutContainer = Utils.findRequiredViewAsType(source, R.id.fragment_news_list_tab_layout_container, "field 'mTabLayoutContainer'", FrameLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_news_list_tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_news_list_recycler, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsListFragment target = this.target;
    // A null target means unbind already ran; a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayoutContainer = null;
    target.mTabLayout = null;
    target.mRecyclerView = null;
  }
}
