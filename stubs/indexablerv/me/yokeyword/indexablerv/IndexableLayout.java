// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv.IndexableLayout): a FrameLayout with
// a RecyclerView that shows an IndexableAdapter's rows grouped under index titles. The index of a
// row is the first letter (A-Z, upper case) of its getFieldIndexBy text, "#" for anything else
// (there is no pinyin conversion here); groups go A to Z, then "#", rows keep their order within.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IndexableLayout extends FrameLayout {
    private final RecyclerView recyclerView;

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the list is built here, with no side bar of letters for jumping to a group and no
        // title that sticks at the top, both of which the library's IndexableLayout can show.
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        final Rows<T> rows = new Rows<>(adapter);
        adapter.onChanged = new Runnable() {
            @Override
            public void run() {
                rows.rebuild();
            }
        };
        recyclerView.setAdapter(rows);
    }

    static String indexOf(IndexableEntity entity) {
        // setFieldPinyinIndexBy is never called here; the library fills it with the pinyin of this
        // text before grouping and sorting.
        String text = entity.getFieldIndexBy();
        char first = text == null || text.isEmpty() ? '#' : Character.toUpperCase(text.charAt(0));
        return first >= 'A' && first <= 'Z' ? String.valueOf(first) : "#";
    }

    /** The shown list: index titles (String) and rows (the position in the adapter's data). */
    private static class Rows<T extends IndexableEntity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static final int TITLE = 0;
        private static final int CONTENT = 1;
        private final IndexableAdapter<T> adapter;
        private final List<Object> items = new ArrayList<>();

        Rows(IndexableAdapter<T> adapter) {
            this.adapter = adapter;
            rebuild();
        }

        void rebuild() {
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < adapter.datas.size(); i++) order.add(i);
            Collections.sort(order, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    String ia = indexOf(adapter.datas.get(a));
                    String ib = indexOf(adapter.datas.get(b));
                    if (ia.equals(ib)) return 0;
                    if (ia.equals("#")) return 1;
                    if (ib.equals("#")) return -1;
                    return ia.compareTo(ib);
                }
            });
            items.clear();
            String last = null;
            for (Integer i : order) {
                String index = indexOf(adapter.datas.get(i));
                if (!index.equals(last)) items.add(index);
                last = index;
                items.add(i);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position) instanceof String ? TITLE : CONTENT;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return viewType == TITLE ? adapter.onCreateTitleViewHolder(parent) : adapter.onCreateContentViewHolder(parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            Object item = items.get(position);
            if (item instanceof String) {
                adapter.onBindTitleViewHolder(holder, (String) item);
                return;
            }
            final int original = (Integer) item;
            final T entity = adapter.datas.get(original);
            adapter.onBindContentViewHolder(holder, entity);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int current = holder.getAdapterPosition();
                    if (adapter.contentClickListener != null && current != RecyclerView.NO_POSITION) {
                        adapter.contentClickListener.onItemClick(v, original, current, entity);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
