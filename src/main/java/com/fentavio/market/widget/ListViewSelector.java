/*
 * Options are Items held in the items list and drawn by an anonymous BaseAdapter that colours the
 * selectedItem. putAll formats the data on the caller's thread and swaps it into items inside an
 * RHCThread.UIThread block, clearing the selection and resizing the list. The
 * setCurrentSelectedOption methods pick an item by id or name. A tap records the selection, passes
 * it to the acceptor, then dismisses. setItemCountShow caps the list height in rows.
 */
package com.fentavio.market.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.fentavio.market.R;
import com.fentavio.market.core.RHCAcceptor;
import com.fentavio.market.core.RHCAlert;
import com.fentavio.market.core.RHCThread;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom list of options. putAll fills it (from any thread) and then calls onRefreshData, where
 * subclasses mark the current option. A tap hands the option to the acceptor and closes the list.
 * onLoadDefaultData runs before each show.
 */
public class ListViewSelector extends RHCAlert {

    /**
     * Turns one data object into an option.
     */
    public interface Format<T> {
        /**
         * Called once per element by putAll, on the thread that called putAll.
         */
        Item format(T t);
    }

    public static class Item {
        private String id;
        private String name;

        public Item() {
        }

        public Item(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    // Set in onCreateContentView, which runs inside the RHCAlert constructor: no initializers here.
    private List<Item> items;
    private ListView listView;
    private BaseAdapter adapter;
    private Item selectedItem;
    private int itemCountShow;
    private RHCAcceptor.Acceptor1<Item> acceptor;

    public ListViewSelector(Context context) {
        super(context);
    }

    @Override
    protected View onCreateContentView(@NonNull final Context context) {
        items = new ArrayList<>();
        View view = LayoutInflater.from(context).inflate(R.layout.alert_rhc_list_view_selector, null);
        listView = (ListView) view.findViewById(R.id.view_rhc_selectorList);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when the ListView offers one, so the text and colour
                // must be set on every call.
                TextView textView = (TextView) (convertView != null ? convertView
                        : LayoutInflater.from(context).inflate(R.layout.view_rhc_selector_item, parent, false));
                Item item = items.get(position);
                textView.setText(item.getName());
                // This is a reference comparison: only the very instance stored in selectedItem is
                // drawn in the primary colour, not another Item with the same id.
                textView.setTextColor(ContextCompat.getColor(context,
                        item == selectedItem ? R.color.rhc_colorPrimary : R.color.view_rhc_text));
                return textView;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The tapped item is recorded and the rows are redrawn before the acceptor runs,
                // so it sees the new selection; the list closes even without an acceptor.
                selectedItem = items.get(position);
                adapter.notifyDataSetChanged();
                if (acceptor != null) {
                    acceptor.accept(selectedItem, true);
                }
                dismiss();
            }
        });
        view.findViewById(R.id.view_rhc_selectorCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    protected Techniques getShowAnimation() {
        return Techniques.SlideInUp;
    }

    @Override
    protected Techniques getDismissAnimation() {
        return Techniques.SlideOutDown;
    }

    @Override
    public void beforeShow() {
        super.beforeShow();
        // Runs on every show, so a subclass that calls putAll here reloads its options, and clears
        // the selection, each time.
        onLoadDefaultData();
    }

    /**
     * Hook for fixed options: call putAll here.
     */
    protected void onLoadDefaultData() {
    }

    /**
     * Hook, called on the UI thread after putAll has filled the list.
     */
    protected void onRefreshData() {
    }

    /**
     * Shows at most this many rows; more scroll.
     */
    public void setItemCountShow(int itemCountShow) {
        this.itemCountShow = itemCountShow;
        refreshListHeight();
    }

    private void refreshListHeight() {
        // Zero or less, the default, leaves the height the layout gives.
        if (itemCountShow <= 0) {
            return;
        }
        // Rows are the smaller of the cap and the item count: a cap of 5 with 3 items gives 3 row
        // heights, and with 8 items gives 5 row heights and scrolling.
        int rows = Math.min(itemCountShow, items.size());
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        layoutParams.height = rows * getContext().getResources().getDimensionPixelSize(R.dimen.view_rhc_selector_row_height);
        listView.setLayoutParams(layoutParams);
    }

    /**
     * Replaces the options with the formatted data. May be called from any thread; the list is
     * redrawn on the UI thread and then onRefreshData runs.
     */
    public <T> void putAll(List<T> data, Format<T> format) {
        // The formatting runs here on the calling thread into a new list; items is changed only
        // inside the block below.
        final List<Item> newItems = new ArrayList<>();
        for (T t : data) {
            newItems.add(format.format(t));
        }
        new RHCThread.UIThread(getContext()) {
            @Override
            public void run(Context context) {
                items.clear();
                items.addAll(newItems);
                // A previous selection cannot survive a refill, which is why subclasses reselect
                // in onRefreshData.
                selectedItem = null;
                refreshListHeight();
                adapter.notifyDataSetChanged();
                onRefreshData();
            }
        }.start();
    }

    public void setCurrentSelectedOptionId(String id) {
        selectedItem = null;
        for (Item item : items) {
            // A null id matches nothing and leaves no selection; with duplicate ids the first
            // match wins.
            if (id != null && id.equals(item.getId())) {
                selectedItem = item;
                break;
            }
        }
        refreshSelection();
    }

    public void setCurrentSelectedOptionName(String name) {
        selectedItem = null;
        for (Item item : items) {
            // Same rules as the id lookup, matched on names.
            if (name != null && name.equals(item.getName())) {
                selectedItem = item;
                break;
            }
        }
        refreshSelection();
    }

    private void refreshSelection() {
        adapter.notifyDataSetChanged();
        if (selectedItem != null) {
            // Moves the list to the selected row's position.
            listView.setSelection(items.indexOf(selectedItem));
        }
    }

    public void setAcceptor(RHCAcceptor.Acceptor1<Item> acceptor) {
        this.acceptor = acceptor;
    }
}
