/*
 * Stands in for MaterialShowcaseSequence of uk.co.deanwild:materialshowcaseview (not served): shows its items'
 * showcases one after another, each config.delay ms after the one before was dismissed, and remembers in
 * SharedPreferences under its id how far it got, so a finished or skipped sequence never shows again and an
 * interrupted one resumes. Only what the app uses.
 */
package uk.co.deanwild.materialshowcaseview;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * start reads the saved position and shows that item unless the position is -1 or past the last
 * item. Each showcase is added to its item's container after the config's delay. Dismissing saves
 * the next position (or -1 after the last item), calls the listener and then shows the next item,
 * while skipping saves -1 and stops.
 */
public class MaterialShowcaseSequence {

    public interface OnSequenceItemDismissedListener {
        void onDismiss(MaterialShowcaseView itemView, int position);
    }

    private static final String PREFS_NAME = "material_showcaseview_prefs";
    private static final int FINISHED = -1;

    private final Context context;
    private final String sequenceId;
    private final List<Item> items = new ArrayList<>();
    private ShowcaseConfig config = new ShowcaseConfig();
    private OnSequenceItemDismissedListener onItemDismissedListener;

    private static final class Item {
        final View target;
        final ViewGroup container;
        final String content;
        final String dismissText;
        final MaterialShowcaseView.ShapeType shapeType;

        Item(View target, ViewGroup container, String content, String dismissText, MaterialShowcaseView.ShapeType shapeType) {
            this.target = target;
            this.container = container;
            this.content = content;
            this.dismissText = dismissText;
            this.shapeType = shapeType;
        }
    }

    public MaterialShowcaseSequence(Context context, String sequenceId) {
        this.context = context;
        this.sequenceId = sequenceId;
    }

    public ShowcaseConfig getConfig() {
        return config;
    }

    public void setConfig(ShowcaseConfig config) {
        this.config = config;
    }

    /** The showcase is laid over container, with a hole of the given shape over target. */
    public MaterialShowcaseSequence addSequenceItem(View target, ViewGroup container, String content, String dismissText,
                                                    MaterialShowcaseView.ShapeType shapeType) {
        items.add(new Item(target, container, content, dismissText, shapeType));
        return this;
    }

    public void setOnItemDismissedListener(OnSequenceItemDismissedListener listener) {
        this.onItemDismissedListener = listener;
    }

    public void start() {
        int position = prefs().getInt(key(), 0);
        if (position != FINISHED && position < items.size()) {
            show(position);
        }
    }

    private void show(int position) {
        Item item = items.get(position);
        item.container.postDelayed(() -> {
            MaterialShowcaseView view = new MaterialShowcaseView(context, item.target, item.content, item.dismissText,
                    item.shapeType, config, new MaterialShowcaseView.Actions() {
                        @Override
                        public void dismiss(MaterialShowcaseView view) {
                            item.container.removeView(view);
                            boolean last = position == items.size() - 1;
                            save(last ? FINISHED : position + 1);
                            if (onItemDismissedListener != null) {
                                onItemDismissedListener.onDismiss(view, position);
                            }
                            if (!last) {
                                show(position + 1);
                            }
                        }

                        @Override
                        public void skip(MaterialShowcaseView view) {
                            item.container.removeView(view);
                            save(FINISHED);
                        }
                    });
            item.container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }, config.getDelay());
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private String key() {
        return "status_" + sequenceId;
    }

    private void save(int position) {
        prefs().edit().putInt(key(), position).apply();
    }
}
