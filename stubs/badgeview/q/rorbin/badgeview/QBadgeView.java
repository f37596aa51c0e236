// Stand-in for BadgeView (q.rorbin.badgeview.QBadgeView): a small round count badge over a target
// view. bindTarget puts the target and the badge together in a FrameLayout, in the target's place
// and with its layout params; the badge sits at the badge gravity, moved in by the offsets.
// setBadgeNumber: 0 hides it, a negative number shows an empty dot, above 99 shows "99+".
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class QBadgeView extends TextView {
    private final GradientDrawable background = new GradientDrawable();
    private int gravity = Gravity.END | Gravity.TOP;
    private int offsetX;
    private int offsetY;

    public QBadgeView(Context context) {
        this(context, null);
    }

    public QBadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setShape(GradientDrawable.RECTANGLE);
        background.setCornerRadius(1000f);
        background.setColor(0xFFE84E40);
        setBackground(background);
        setTextColor(0xFFFFFFFF);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        int pad = dp(4);
        setPadding(pad, 0, pad, 0);
        setVisibility(GONE);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void bindTarget(View target) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) return;
        FrameLayout container = new FrameLayout(target.getContext());
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        parent.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        place();
    }

    /** Offsets from the gravity edges, in px (isDpValue false) or dp. */
    public void setGravityOffset(float x, float y, boolean isDpValue) {
        offsetX = isDpValue ? dp(x) : (int) x;
        offsetY = isDpValue ? dp(y) : (int) y;
        place();
    }

    /** Text size in px (isSpValue false) or sp. */
    public void setBadgeTextSize(float size, boolean isSpValue) {
        setTextSize(isSpValue ? TypedValue.COMPLEX_UNIT_SP : TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setBadgeBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setBadgeTextColor(int color) {
        setTextColor(color);
    }

    public void setBadgeGravity(int gravity) {
        this.gravity = gravity;
        place();
    }

    public void setBadgeNumber(int number) {
        if (number == 0) {
            setText("");
            setVisibility(GONE);
            return;
        }
        setText(number < 0 ? "" : number > 99 ? "99+" : String.valueOf(number));
        setMinWidth(number < 0 ? dp(8) : 0);
        setMinHeight(number < 0 ? dp(8) : 0);
        setVisibility(VISIBLE);
    }

    private void place() {
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) return;
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
        lp.gravity = gravity;
        lp.setMargins(offsetX, offsetY, offsetX, offsetY);
        setLayoutParams(lp);
    }
}
