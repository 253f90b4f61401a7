/*
 * Feeds a RecyclerView with news rows. The adapter inflates one row layout per holder, binds each
 * non-null News by position and passes row taps to the listener as positions. refill swaps in a
 * new list and listener and redraws every row. Each holder looks up its views once and, in
 * bindData, styles the row by read state, login state and position.
 */
package eu.dralania.tca.news.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import eu.dralania.core.utility.DateTimeUtils;
import com.garrolix.utility.Logcat;
import eu.dralania.tca.R;
import eu.dralania.tca.news.model.News;

import java.util.ArrayList;
import java.util.List;

public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private ItemViewHolder.OnItemClickListener mListener;
  private List<News>                         mNewsList;
  private boolean                            mIsUserLogged = false;

  /**
   * The list reference is stored as given, so later changes to it show only after a notify call
   * such as the one in refill.
   */
  public NewsListAdapter(ArrayList<News> newsList, boolean isUserLogged, ItemViewHolder.OnItemClickListener listener) {
    mNewsList = newsList;
    mIsUserLogged = isUserLogged;
    mListener = listener;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
                              .inflate(R.layout.fragment_news_list_item, parent, false);
    return new ItemViewHolder(view, mListener);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    News news = mNewsList.get(position);
    // A null entry is skipped, which leaves the recycled holder showing whatever it was last bound
    // to.
    if (news != null) {
      ((ItemViewHolder) holder).bindData(news, position, mIsUserLogged);
    }
  }

  @Override
  public int getItemCount() {
    // A null list counts as empty.
    return mNewsList != null ? mNewsList.size() : 0;
  }

  public void refill(List<News> newsList, ItemViewHolder.OnItemClickListener listener) {
    mNewsList = newsList;
    mListener = listener;
    // The whole list is redrawn because no per-item change is tracked.
    notifyDataSetChanged();
  }

  public static final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView                  mDate;
    private TextView                  mName;
    private TextView                  mDescription;
    private LinearLayout              mItemLayout;
    private ImageView                 mIcon;
    private View                      mIsNew;
    private OnItemClickListener mListener;

    public ItemViewHolder(View itemView, OnItemClickListener clickListener) {
      super(itemView);
      mListener = clickListener;
      mItemLayout = itemView.findViewById(R.id.fragment_news_list_item_layout);
      mIcon = itemView.findViewById(R.id.fragment_news_list_item_icon);
      mName = itemView.findViewById(R.id.fragment_news_list_item_name);
      mIsNew = itemView.findViewById(R.id.fragment_news_list_item_new);
      mDescription = itemView.findViewById(R.id.fragment_news_list_item_description);
      // The line limit is set once here because it never changes between bindings.
      mDescription.setMaxLines(2);
      mDate = itemView.findViewById(R.id.fragment_news_list_item_date);
      itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
      int adapterPosition = getAdapterPosition();
      // NO_POSITION comes back when the item was removed or the data changed before the layout
      // caught up; such taps are dropped.
      if (adapterPosition != RecyclerView.NO_POSITION) {
        mListener.onNewsItemClick(v, getAdapterPosition());
      }
    }

    public void bindData(News news, int position, boolean isUserLogged) {
      Logcat.i(news.toString());

      Context context = mItemLayout.getContext();

      // bold text if user not read item
      if (!news.isReaded() && isUserLogged) {
        // Both branches set the typeface and the marker because holders are reused: a row that was
        // bold for an unread item must be reset when it shows a read one. Logged-out users always
        // get the plain style.
        mDescription.setTypeface(null, Typeface.BOLD);
        mIsNew.setVisibility(View.VISIBLE);
      } else {
        mDescription.setTypeface(null, Typeface.NORMAL);
        mIsNew.setVisibility(View.GONE);
      }

      mName.setText(news.getName());
      mIcon.setImageResource(news.getCategory().getIconDrawable());
      mDate.setText(DateTimeUtils.DATE_FORMAT.format(news.getDate()));
      mDescription.setText(news.getAnnotation());
      // Backgrounds alternate by position: 0 is white, 1 is gray, 2 is white again.
      mItemLayout.setBackground(ContextCompat.getDrawable(context, position % 2 == 1 ? R.drawable.selector_clickable_item_bg_gray : R.drawable.selector_clickable_item_bg_white));
    }

    public interface OnItemClickListener {
      void onNewsItemClick(View view, int position);
    }

  }

}
