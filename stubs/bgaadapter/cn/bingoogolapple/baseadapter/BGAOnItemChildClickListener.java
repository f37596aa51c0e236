// Stand-in for BGABaseAdapter (cn.bingoogolapple.baseadapter.BGAOnItemChildClickListener): called
// when a child view of a list item, registered with BGAViewHolderHelper.setItemChildClickListener,
// is clicked; parent is the RecyclerView, position the item's adapter position.
package cn.bingoogolapple.baseadapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnItemChildClickListener {
    void onItemChildClick(ViewGroup parent, View childView, int position);
}
