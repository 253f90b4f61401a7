/*
 * Shows the full detail of one News passed in the fragment arguments. loadData binds the views,
 * reads the news from the arguments and fills the screen in bindView. bindView shows contact
 * actions only for author data that is present and, for a logged-in user who is online, asks
 * NewsSetReadService to mark the item read on the backend. The three action rows go through
 * onViewClicked to a call, email or web activity. Service results come to onNewResult through the
 * listener returned by getUpdateServiceListener.
 */
package eu.dralania.tca.news.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import eu.dralania.core.activity.PhotoGalleryActivity;
import eu.dralania.core.rest.ApiResult;
import eu.dralania.core.rest.ApiServer;
import eu.dralania.core.utility.DateTimeUtils;
import eu.dralania.core.utility.Preferences;
import eu.dralania.core.widget.ChangeSourceAfterTimeImageView;
import eu.dralania.tca.R;
import eu.dralania.tca.base.fragment.BaseFragment;
import eu.dralania.tca.base.service.BaseService;
import eu.dralania.tca.news.model.News;
import eu.dralania.tca.news.service.NewsSetReadService;

import java.util.ArrayList;

import org.jetbrains.annotations.NonNls;

public class NewsDetailFragment extends BaseFragment implements BaseService.UpdateServiceListener {
  public static final String TAG = "NewsDetailFragment";

  @NonNls
  private static final String BUNDLE_NEWS_KEY = "BUNDLE_NEWS_KEY";

  @BindView(R.id.fragment_news_detail_image) ChangeSourceAfterTimeImageView mImage;
  @BindView(R.id.fragment_news_detail_title) TextView                       mTitle;
  @BindView(R.id.fragment_news_detail_date) TextView                        mDate;
  @BindView(R.id.fragment_news_detail_date_layout) LinearLayout             newsDetailDateContainer;
  @BindView(R.id.fragment_news_detail_description) TextView                 mDescription;
  @BindView(R.id.fragment_news_detail_contact) TextView                     mContact;
  @BindView(R.id.fragment_news_detail_info) TextView                        mMoreInfo;

  @BindView(R.id.fragment_news_detail_action_layout) LinearLayout mActionsLayout;
  @BindView(R.id.view_action_call_layout) LinearLayout            mActionCallLayout;
  @BindView(R.id.view_action_web_layout) LinearLayout             mActionWebLayout;
  @BindView(R.id.view_action_email_layout) LinearLayout           mActionEmailLayout;

  private Unbinder mUnbinder;
  private News   mNews;

  @NonNls
  private static final String URL_HTTPS =  "https://";
  @NonNls
  private static final String URL_HTTP =  "http://";

  public static NewsDetailFragment newInstance(News newsItem) {
    Bundle args = new Bundle();
    args.putParcelable(BUNDLE_NEWS_KEY, newsItem);
    NewsDetailFragment fragment = new NewsDetailFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Stopped before unbind, which clears mImage.
    if (mImage != null) {
      mImage.stop();
    }
    // mUnbinder is set only once loadData has run, so it may still be null here.
    if (mUnbinder != null) {
      mUnbinder.unbind();
    }
  }

  @Override
  public void loadData() {
    // Binding must come first: handleArguments sets mNews, and bindView needs both the views and
    // mNews.
    mUnbinder = ButterKnife.bind(this, mRootView);
    handleArguments(getArguments());
    bindView();
  }

  @OnClick({ R.id.view_action_call_layout, R.id.view_action_email_layout, R.id.view_action_web_layout })
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.view_action_call_layout:
        String phone = mNews.getAuthorPhone();
        // An empty or missing contact value does nothing, although bindView already hides the rows
        // whose value is empty.
        if (!TextUtils.isEmpty(phone)) {
          startCallActivity(phone);
        }
        break;
      case R.id.view_action_email_layout:
        String email = mNews.getAuthorEmail();
        if (!TextUtils.isEmpty(email)) {
          startEmailActivity(email);
        }
        break;
      case R.id.view_action_web_layout:
        String webUri = mNews.getAuthorUri();
        if (!TextUtils.isEmpty(webUri)) {
          if (!(webUri.startsWith(URL_HTTPS) || webUri.startsWith(URL_HTTP))) {
            webUri = URL_HTTP + webUri;
          }
          startWebActivity(webUri);
        }
        break;
    }
  }

  // SERVICE LISTENER METHODS
  @Override
  public void onNewResult(ApiResult apiResult) {
    // Results can arrive after the fragment is detached; they are ignored then.
    if (getActivity() == null) {
      return;
    }

    switch (apiResult.getRequestId()) {
      case ApiServer.REQUEST_ID_SET_NEWS_READ:
        break;
    }
  }

  @Override
  protected void bindView() {
    boolean isLogged = Preferences.isLoginUser(getContext());

    // The views are null once unbound, so filling is skipped; super.bindView still runs at the
    // end.
    if (mImage != null && mDate != null && mTitle != null && mDescription != null) {
      mImage.start(mNews.getImages());
      mImage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          startPhotoGalleryActivity();
        }
      });
      mDate.setText(DateTimeUtils.DATE_FORMAT.format(mNews.getDate()));
      mTitle.setText(mNews.getName());
      mDescription.setText(mNews.getDescription());

      // With no author data the whole actions block is hidden; otherwise each action row shows
      // only if its value is not empty.
      if (!mNews.isAuthorDataEmpty()) {
        mActionsLayout.setVisibility(View.VISIBLE);
        mMoreInfo.setVisibility(View.VISIBLE);
        mContact.setVisibility(View.VISIBLE);
        mContact.setText(mNews.getFullAuthorName());
        mActionCallLayout.setVisibility(TextUtils.isEmpty(mNews.getAuthorPhone()) ? View.GONE : View.VISIBLE);
        mActionWebLayout.setVisibility(TextUtils.isEmpty(mNews.getAuthorUri()) ? View.GONE : View.VISIBLE);
        mActionEmailLayout.setVisibility(TextUtils.isEmpty(mNews.getAuthorEmail()) ? View.GONE : View.VISIBLE);
      } else {
        mActionsLayout.setVisibility(View.GONE);
        mMoreInfo.setVisibility(View.GONE);
        mContact.setVisibility(View.GONE);
      }

      // send news readed marker to backend
      if (isLogged && !mNews.isReaded() && isOnline(this)) {
        // mNews is flagged as read right away, so a later bindView on this fragment does not send
        // the request again. Offline or logged-out views send nothing.
        NewsSetReadService.startForRequest(getContext(), ApiServer.REQUEST_ID_SET_NEWS_READ, mNews.getNewsId());
        mNews.setReaded(true);
      }
    }

    super.bindView();
  }

  @Override
  protected CharSequence getTitle() {
    return getResources().getString(R.string.ab_title_fragment_news);
  }

  @Override
  protected void handleArguments(Bundle bundle) {
    // mNews stays unchanged when the key is absent.
    if (bundle != null && bundle.containsKey(BUNDLE_NEWS_KEY)) {
      mNews = getArguments().getParcelable(BUNDLE_NEWS_KEY);
    }
  }

  @Override
  protected ArrayList<Class<?>> getServiceClass() {
    // Names the service this fragment uses, the same one bindView starts.
    ArrayList<Class<?>> classList = new ArrayList<>();
    classList.add(NewsSetReadService.class);
    return classList;
  }

  private void startPhotoGalleryActivity() {
    // Copies the images into a new list for the gallery intent.
    ArrayList<String> imageList = new ArrayList<>();
    imageList.addAll(mNews.getImages());
    startActivity(PhotoGalleryActivity.newIntent(getContext(), imageList));
  }

  @Override
  protected BaseService.UpdateServiceListener getUpdateServiceListener() {
    return this;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_news_detail;
  }

  public LinearLayout getNewsItemLayout() {
    // Always returns null, so NewsDetailActivity gets no item layout from this fragment.
    return null;
  }

}
