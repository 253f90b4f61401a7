/*
 * Hosts NewsDetailFragment for one News item, building the fragment from mFragmentData, the data
 * the base detail activity holds. It also returns the fragment's item layout for the
 * shared-element transition.
 */
package eu.dralania.tca.news.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import eu.dralania.tca.base.activity.BaseDetailActivity;
import eu.dralania.tca.news.fragment.NewsDetailFragment;
import eu.dralania.tca.news.model.News;

public class NewsDetailActivity extends BaseDetailActivity<NewsDetailFragment, News> {
  public static final String TAG = "NewsDetailActivity";

  public static Intent newIntent(Context context, News newsItem) {
    Intent intent = new Intent(context, NewsDetailActivity.class);
    intent.putExtra("fragment_data", newsItem);
    return intent;
  }

  @Override
  protected NewsDetailFragment getFragmentInstance() {
    // mFragmentData reaches the fragment through its arguments bundle, which newInstance fills.
    return NewsDetailFragment.newInstance(mFragmentData);
  }

  @Override
  protected String getFragmentTag() {
    return NewsDetailFragment.TAG;
  }

  @Override
  protected LinearLayout getSharedElementsTransitionFragmentItemLayout() {
    return mCurrentFragment.getNewsItemLayout();
  }

}
