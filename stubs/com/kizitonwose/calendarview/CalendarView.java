// Replacement for the kizitonwose CalendarView 0.3.x (com.github.kizitonwose:CalendarView, JitPack
// only): a horizontal, paged RecyclerView of months. Each month is a grid of weeks starting on
// firstDayOfWeek; the first and last week are filled with days of the neighbouring months. Day
// cells are inflated from dayViewResource and filled by the DayBinder; they are square, a seventh
// of the width wide. monthScrollListener hears of each month that becomes the first visible one.
package com.kizitonwose.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.model.DayOwner;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Unlike the library, there are no month header or footer views and no settings for in-dates,
 * out-dates, row count, orientation or scroll mode; only the day cells can be configured.
 */
public class CalendarView extends RecyclerView {
    private static final int MAX_WEEKS = 6;

    private final LinearLayoutManager layoutManager;
    private final List<CalendarMonth> months = new ArrayList<>();
    private int dayViewResource;
    private DayBinder<?> dayBinder;
    private Function1<CalendarMonth, Unit> monthScrollListener;
    private int daySize;
    private CalendarMonth lastScrolledMonth;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        // The attributes go only to RecyclerView; the library's cv_ XML attributes such as
        // cv_dayViewResource are not read, so the day resource and binder must be set in code
        // before any month shows.
        super(context, attrs);
        layoutManager = new LinearLayoutManager(context, HORIZONTAL, false);
        setLayoutManager(layoutManager);
        setItemAnimator(null);
        new PagerSnapHelper().attachToRecyclerView(this);
        setAdapter(new MonthAdapter());
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE) {
                    notifyMonthScrollListenerIfNeeded();
                }
            }
        });
    }

    public void setDayViewResource(int dayViewResource) {
        this.dayViewResource = dayViewResource;
        getAdapter().notifyDataSetChanged();
    }

    public void setDayBinder(DayBinder<?> dayBinder) {
        this.dayBinder = dayBinder;
        getAdapter().notifyDataSetChanged();
    }

    public void setMonthScrollListener(Function1<CalendarMonth, Unit> monthScrollListener) {
        this.monthScrollListener = monthScrollListener;
    }

    /** The cell width, a seventh of the view's inner width; cells are square. */
    public int getDayHeight() {
        return daySize;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int size = (MeasureSpec.getSize(widthSpec) - getPaddingLeft() - getPaddingRight()) / 7;
        if (MeasureSpec.getMode(widthSpec) != MeasureSpec.UNSPECIFIED && size != daySize) {
            boolean bound = daySize != 0;
            daySize = size;
            if (bound) {
                post(this::notifyCalendarChanged);
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    public void setup(YearMonth startMonth, YearMonth endMonth, DayOfWeek firstDayOfWeek) {
        months.clear();
        for (YearMonth month = startMonth; !month.isAfter(endMonth); month = month.plusMonths(1)) {
            months.add(buildMonth(month, firstDayOfWeek));
        }
        lastScrolledMonth = null;
        getAdapter().notifyDataSetChanged();
        post(this::notifyMonthScrollListenerIfNeeded);
    }

    private static CalendarMonth buildMonth(YearMonth month, DayOfWeek firstDayOfWeek) {
        LocalDate first = month.atDay(1);
        int lead = (first.getDayOfWeek().getValue() - firstDayOfWeek.getValue() + 7) % 7;
        LocalDate date = first.minusDays(lead);
        List<List<CalendarDay>> weeks = new ArrayList<>();
        while (!YearMonth.from(date).isAfter(month)) {
            List<CalendarDay> week = new ArrayList<>();
            for (int i = 0; i < 7; i++, date = date.plusDays(1)) {
                int order = YearMonth.from(date).compareTo(month);
                week.add(new CalendarDay(date, order < 0 ? DayOwner.PREVIOUS_MONTH
                        : order == 0 ? DayOwner.THIS_MONTH : DayOwner.NEXT_MONTH));
            }
            weeks.add(week);
        }
        return new CalendarMonth(month, weeks);
    }

    private int indexOf(YearMonth month) {
        for (int i = 0; i < months.size(); i++) {
            if (months.get(i).getYearMonth().equals(month)) {
                return i;
            }
        }
        return NO_POSITION;
    }

    public void scrollToMonth(YearMonth month) {
        int index = indexOf(month);
        if (index != NO_POSITION) {
            layoutManager.scrollToPositionWithOffset(index, 0);
            // The month is known now; the layout that shows it may come after this post.
            CalendarMonth target = months.get(index);
            post(() -> notifyMonthScrolled(target));
        }
    }

    public void smoothScrollToMonth(YearMonth month) {
        int index = indexOf(month);
        if (index != NO_POSITION) {
            smoothScrollToPosition(index);
        }
    }

    /** Rebinds every day of every month. */
    public void notifyCalendarChanged() {
        getAdapter().notifyItemRangeChanged(0, months.size());
    }

    public CalendarMonth findFirstVisibleMonth() {
        int position = layoutManager.findFirstVisibleItemPosition();
        return position == NO_POSITION || position >= months.size() ? null : months.get(position);
    }

    /** The first cell of the first visible month's grid, which may belong to the month before. */
    public CalendarDay findFirstVisibleDay() {
        CalendarMonth month = findFirstVisibleMonth();
        return month == null ? null : month.getWeekDays().get(0).get(0);
    }

    private void notifyMonthScrollListenerIfNeeded() {
        notifyMonthScrolled(findFirstVisibleMonth());
    }

    private void notifyMonthScrolled(CalendarMonth month) {
        if (month != null && month != lastScrolledMonth) {
            lastScrolledMonth = month;
            if (monthScrollListener != null) {
                monthScrollListener.invoke(month);
            }
        }
    }

    private static final class MonthViewHolder extends ViewHolder {
        final LinearLayout[] weekRows = new LinearLayout[MAX_WEEKS];
        final ViewContainer[][] containers = new ViewContainer[MAX_WEEKS][7];

        MonthViewHolder(LinearLayout monthLayout) {
            super(monthLayout);
        }
    }

    private final class MonthAdapter extends Adapter<MonthViewHolder> {
        @NonNull
        @Override
        public MonthViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            LinearLayout monthLayout = new LinearLayout(context);
            monthLayout.setOrientation(LinearLayout.VERTICAL);
            monthLayout.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            MonthViewHolder holder = new MonthViewHolder(monthLayout);
            LayoutInflater inflater = LayoutInflater.from(context);
            for (int week = 0; week < MAX_WEEKS; week++) {
                LinearLayout row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                monthLayout.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.weekRows[week] = row;
                for (int day = 0; day < 7; day++) {
                    View dayView = inflater.inflate(dayViewResource, row, false);
                    row.addView(dayView, new LinearLayout.LayoutParams(0, getDayHeight(), 1f));
                    holder.containers[week][day] = dayBinder.create(dayView);
                }
            }
            return holder;
        }

        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public void onBindViewHolder(@NonNull MonthViewHolder holder, int position) {
            List<List<CalendarDay>> weeks = months.get(position).getWeekDays();
            for (int week = 0; week < MAX_WEEKS; week++) {
                holder.weekRows[week].setVisibility(week < weeks.size() ? View.VISIBLE : View.GONE);
                if (week >= weeks.size()) {
                    continue;
                }
                for (int day = 0; day < 7; day++) {
                    ViewContainer container = holder.containers[week][day];
                    container.getView().getLayoutParams().height = getDayHeight();
                    ((DayBinder) dayBinder).bind(container, weeks.get(week).get(day));
                }
                holder.weekRows[week].requestLayout();
            }
        }

        @Override
        public int getItemCount() {
            return dayBinder == null || dayViewResource == 0 ? 0 : months.size();
        }
    }
}
