/*
 * Builds list rows for both timeline fragments, choosing layout and fields by mode. Mode 0 gives
 * event rows owned by an EventFragment; any other value gives signaling message rows owned by a
 * SignalingFragment. A recycled row is reused as given. Each field is read by its index among the
 * sources added by the owning fragment, so that order must match. Message rows also look up a
 * category color in the fragment's colors map and pick a direction arrow.
 */
package app.signaling.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.testcase.ui.TimelineAdapter;
import app.ui.WorkspaceFragment;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.FieldFormat;
import com.zaldelia.sys.Workspace;

public final class RowAdapter extends TimelineAdapter {
    /**
     * Must agree with the owner's type, since getView casts the owner according to it.
     */
    public final int mode;
    public final WorkspaceFragment owner;

    public RowAdapter(WorkspaceFragment owner, short source, int kind) {
        super(source);
        this.mode = kind;
        this.owner = owner;
    }

    @Override
    public final View getView(int position, View row, ViewGroup parent) {
        final int kind = this.mode;
        final WorkspaceFragment owner = this.owner;

        switch (kind) {
            case 0: {
                final EventFragment self = (EventFragment) owner;

                if (row == null) {
                    var inflater = LayoutInflater.from(self.getContext());
                    row = inflater.inflate(R.layout.event_view_row, parent, false);
                }

                // Index 1 is the timestamp source added by EventFragment.createAdapters.
                // loadProperty is asked for the workspace's current module, and when it fails the
                // timestamp view is left untouched.
                final FieldFormat source = this.sources.get(1);
                final Workspace workspace = Workspace.instance;
                String timestamp;

                if (workspace.loadProperty(source, workspace.currentModule)) {
                    final long key = keys.get(position);
                    // Example of the fallback: key 0x0000000500000007 is retried as
                    // 0x0000000500000000.
                    final Object value = source.property.get(key);
                    // 找不到时退回到该键的高32位
                    timestamp = source.format(value == null ? source.property.get(key & ~0xffffffffL) : value);
                } else {
                    timestamp = null;
                }

                if (timestamp != null) {
                    ((TextView) row.findViewById(R.id.evt_timestamp)).setText(timestamp);
                }

                {
                    final String title = getCellText(position, 0);

                    if (title != null) {
                        ((TextView) row.findViewById(R.id.evt_title)).setText(title);
                    }
                }

                {
                    final String detail = getCellText(position, 2);
                    final TextView view = row.findViewById(R.id.evt_detail);

                    // Unlike the other fields, the detail is always overwritten, with empty text
                    // for null or "-".
                    if (detail != null && !detail.equals("-"))
                        view.setText(detail);
                    else
                        view.setText("");
                }
                break;
            }

            default: {
                final SignalingFragment self = (SignalingFragment) owner;

                if (row == null) {
                    var inflater = LayoutInflater.from(self.getContext());
                    row = inflater.inflate(R.layout.message_view_row, parent, false);
                }

                {
                    var title = getDisplayText(position, 0);
                    if (title != null) {
                        ((TextView) row.findViewById(R.id.msg_title)).setText(title);
                    }
                }

                {
                    // Replacing underscores with spaces is only for display; the color lookup uses
                    // the raw category. A category missing from colors keeps the image's current
                    // filter.
                    String category = getDisplayText(position, 1);

                    if (category != null) {
                        ((TextView) row.findViewById(R.id.msg_category)).setText(category.replace('_', ' '));

                        final var backView = (ImageView) row.findViewById(R.id.msg_category_back);
                        var color_id = self.colors.get(category);

                        if (color_id != null) {
                            backView.setColorFilter(color_id);
                        }
                    }
                }

                {
                    String direction = getDisplayText(position, 2);

                    // Direction "0" shows a blue down arrow, any other number an orange up arrow,
                    // and "-" clears the image. Null or empty leaves the image as it was.
                    if (direction != null && direction.length() > 0) {
                        final var image = (ImageView) row.findViewById(R.id.msg_direction);

                        if (!direction.equals("-")) {
                            if (Integer.parseInt(direction) == 0) {
                                image.setImageResource(R.drawable.arrows_down_24dp);
                                image.setColorFilter(0xFF2060B0);
                            } else {
                                image.setImageResource(R.drawable.arrows_up_24dp);
                                image.setColorFilter(0xFFF08050);
                            }
                        } else {
                            image.setImageDrawable(null);
                        }
                    }
                }

                {
                    // Index 3 is the timestamp source in
                    // SignalingFragment.createAdaptersForDevices.
                    var timestamp = getDisplayText(position, 3);
                    if (timestamp != null) {
                        ((TextView) row.findViewById(R.id.msg_timestamp)).setText(timestamp);
                    }
                }
                break;
            }
        }
        return row;
    }
}
