// Stand-in for pl.rspective.pagerdatepicker.adapter.AbsDateItemHolder (the pager date picker is
// not served): the holder of one day; a click on it goes to the adapter and gives its view to
// animate a short pulse.
package pl.rspective.pagerdatepicker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.Date;

public abstract class AbsDateItemHolder extends RecyclerView.ViewHolder {

    @SuppressWarnings({"rawtypes", "unchecked"})
    public AbsDateItemHolder(View itemView, final AbsDateAdapter adapter) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                View animated = getCurrentViewToAnimate();
                if (animated != null) {
                    animated.setScaleX(1.2f);
                    animated.setScaleY(1.2f);
                    animated.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
                }
                adapter.onDateItemHolderClick(AbsDateItemHolder.this);
            }
        });
    }

    public abstract void setDay(Date date);

    public abstract void setMonthName(Date date);

    public abstract void setDayName(Date date);

    protected abstract View getCurrentViewToAnimate();

    public abstract void changeTextColor(boolean isDateSelected);

    public abstract void changeDateIndicatorColor(boolean isDateSelected);

    public void updateDateItemView(boolean isDateSelected) {
        changeTextColor(isDateSelected);
        changeDateIndicatorColor(isDateSelected);
    }
}
