// Stand-in for BGABaseAdapter (cn.bingoogolapple.baseadapter.BGARVVerticalScrollHelper): scrolls a
// vertical RecyclerView to an item.
package cn.bingoogolapple.baseadapter;

import androidx.recyclerview.widget.RecyclerView;

public class BGARVVerticalScrollHelper {
    private final RecyclerView recyclerView;

    private BGARVVerticalScrollHelper(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public static BGARVVerticalScrollHelper newInstance(RecyclerView recyclerView) {
        return new BGARVVerticalScrollHelper(recyclerView);
    }

    public void smoothScrollToPosition(int position) {
        // Only scrolls the item into view; the library moves it to the top.
        if (position >= 0) recyclerView.smoothScrollToPosition(position);
    }
}
