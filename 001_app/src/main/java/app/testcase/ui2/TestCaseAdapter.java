/*
 * Shows the test cases of a ConfigDocument in a RecyclerView, one row per sequential "case[n]"
 * entry, and lets rows be selected, reordered and edited. Binding reads each case's section to
 * build a type-specific description, a colored initial badge and a front or back icon face. It
 * also attaches ItemClickListener and DragStartListener instances that carry the row position back
 * to the TestCaseActivity. Selection lives in selectedItems, while the static currentIndex marks
 * one position whose icon flips on its next bind and is reset once the flip plays. Drags rewrite
 * the node order in the document through onItemMove.
 */
package app.testcase.ui2;

import app.config.ConfigSection;
import config.ConfigDocument;
import app.testcase.ui.ThemeUtils;
import itemtouch.ItemTouchAdapter;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldelia.QuickTest.R;
import com.zaldelia.widget.testcase.UrlEditPreference;
import com.zaldelia.widget.testcase.TestCaseActivity;

import java.util.ArrayList;

import org.w3c.dom.Node;

public final class TestCaseAdapter extends RecyclerView.Adapter<TestCaseAdapter.ViewHolder> implements ItemTouchAdapter {

    /**
     * Position whose icon flips on its next bind, or -1 for none; because it is static, every
     * adapter instance shares it.
     */
    public static int currentIndex = -1;

    public final TestCaseActivity owner;
    public final ConfigDocument config;
    public final TestCaseActivity activity;
    /**
     * Selected positions; binding reads it for the activated state and the icon face, and
     * getSelectedPositions returns its keys.
     */
    public final SparseBooleanArray selectedItems;
    /**
     * Positions whose icon flips back to the front face on bind, but only while reverseAnimations
     * is true.
     */
    public final SparseBooleanArray animatedItems;
    public final TestCaseActivity dragActivity;
    public final int[] colors;
    public boolean reverseAnimations = false;
    /**
     * When false, every row hides its enabled marker, whatever the case's own flag says.
     */
    public boolean showEnabled = true;

    public TestCaseAdapter(TestCaseActivity activity,
                          ConfigDocument config,
                          TestCaseActivity owner,
                          TestCaseActivity dragActivity) {
        this.activity = activity;
        this.config = config;
        this.owner = owner;
        this.selectedItems = new SparseBooleanArray();
        this.animatedItems = new SparseBooleanArray();
        this.dragActivity = dragActivity;
        // Palette from which each row picks its badge tint by name hash in onBindViewHolder.
        this.colors = ThemeUtils.loadMaterialColors(activity);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {

        public final RelativeLayout iconFront;
        public final RelativeLayout iconBack;
        public final LinearLayout container;
        public final TextView nameText;
        public final TextView selectedText;
        public final RelativeLayout iconContainer;
        public final TextView iconText;
        public final ImageView typeIcon;
        public final TextView descriptionText;
        public final ImageView editIcon;
        /**
         * Holds the color value taken from colors, not an index, and is applied as the badge tint.
         */
        public int colorIndex;

        public ViewHolder(final View itemView) {
            super(itemView);

            this.nameText = itemView.findViewById(R.id.name);
            this.descriptionText = itemView.findViewById(R.id.description);
            this.iconText = itemView.findViewById(R.id.icon_text);
            this.iconBack = itemView.findViewById(R.id.icon_back);
            this.iconFront = itemView.findViewById(R.id.icon_front);
            this.editIcon = itemView.findViewById(R.id.icon_edit);
            this.selectedText = itemView.findViewById(R.id.text_selected);
            this.typeIcon = itemView.findViewById(R.id.icon_type);
            this.container = itemView.findViewById(R.id.testcase_container);
            this.iconContainer = itemView.findViewById(R.id.icon_container);

            itemView.setOnLongClickListener(this);
        }

        /**
         * Long-pressing the whole item view toggles its selection; the inner container has its own
         * long-click listener for dragging, set in onBindViewHolder.
         */
        @Override
        public final boolean onLongClick(View view) {
            owner.toggleSelection(getAdapterPosition());

            view.performHapticFeedback(0);

            return true;
        }
    }

    @Override
    public final int getItemCount() {
        // Counts "case[0]", "case[1]" and so on up to the first missing key, so a gap ends the
        // list: with case[0], case[1] and case[3] present the count is 2. A null document gives 0.
        int num = 0;
        if (config != null) {
            String key = "case[" + num + "]";
            while (config.contains(key)) {
                ++num;
                key = "case[" + num + "]";
            }
        }

        return num;
    }

    @Override
    public final void onBindViewHolder(ViewHolder holder, int position) {

        RelativeLayout iconFront;
        RelativeLayout iconBack;
        String key = "case[" + position + "]";
        final ConfigSection section = config.createRequest(key);

        // A case without a name shows "Empty" and also takes its color from that word.
        String name = section.getStringOrDefault("name", "Empty");

        // Update color
        int index = Math.abs(name.hashCode()) % colors.length;
        // Example: a name hash of -23 with 10 colors gives 23 % 10 = 3. Equal names always get the
        // same color.
        holder.colorIndex = colors[index];
        holder.nameText.setText(name);

        // Each type fills missing fields with its own defaults, for example a duration of 10 for
        // originate but 15 for the URL types. A type not listed here leaves descriptionText as it
        // was.
        switch (section.getString("type")) {
            case "originate":
                holder.descriptionText.setText(
                        activity.getString(R.string.pref_testcase_originate_description,
                                section.getStringOrDefault("number", "***"),
                                section.getIntOrDefault(10, "duration"),
                                section.getIntOrDefault(1, "repeat")));
                break;
            case "terminate":
                holder.descriptionText.setText(
                        activity.getString(R.string.pref_testcase_terminate_description,
                                section.getIntOrDefault(1, "repeat")));
                break;
            case "get-http":
            case "post-http":
            case "download-ftp":
            case "upload-ftp":
                holder.descriptionText.setText(
                        activity.getString(R.string.pref_testcase_url_description,
                                UrlEditPreference.maskUrlPassword(section.getStringOrDefault("url", "")),
                                section.getIntOrDefault(15, "duration"),
                                section.getIntOrDefault(1, "repeat")));
                break;
            case "iperf":
                holder.descriptionText.setText(
                        activity.getString(
                                section.getBooleanOrDefault("reverse", false) ?
                                        R.string.pref_testcase_iperf_recv_description : R.string.pref_testcase_iperf_send_description,
                                section.getStringOrDefault("host", "..."),
                                section.getIntOrDefault(10, "duration"),
                                section.getStringOrDefault("bitrate", activity.getString(R.string.pref_not_set)),
                                section.getIntOrDefault(1, "repeat")));
                break;
            case "ping":
                holder.descriptionText.setText(
                        activity.getString(R.string.pref_testcase_ping_description,
                                section.getStringOrDefault("host", "..."),
                                section.getIntOrDefault(32, "size"),
                                section.getIntOrDefault(4, "repeat")));
                break;
            case "echo":
                holder.descriptionText.setText(
                        activity.getString(R.string.pref_testcase_echo_description,
                                section.getStringOrDefault("address", "..."),
                                (section.getBooleanOrDefault("useUdp", true) ? "UDP" : "TCP"),
                                section.getIntOrDefault(15, "duration"),
                                section.getStringOrDefault("bandwidth", "0.5"),
                                section.getIntOrDefault(1, "repeat")));
                break;
            case "special": {
                String cmd = section.getStringOrDefault("cmd", "***");
                // Pause falls back to 5 when missing or not a number
                double pause = 5.0;
                synchronized (section) {
                    String rawPause = section.findValue("pause");
                    if (rawPause != null) {
                        try {
                            // Example: a pause of "1.5" is shown as 1500, because the figure is
                            // pause times 1000 truncated to int; an unparsable value keeps 5.0 and
                            // shows 5000.
                            pause = Double.parseDouble(section.resolveValue(rawPause));
                        } catch (Exception ignored) {
                        }
                    }
                }
                holder.descriptionText.setText(
                        activity.getString(R.string.pref_testcase_special_description,
                                cmd,
                                (int) (pause * 1000.0)));
                break;
            }
            case "sequence":
                holder.descriptionText.setText(
                        activity.getString(R.string.pref_testcase_sequence_description,
                                section.getIntOrDefault(1, "repeat")));
                break;
            case "concurrence":
                holder.descriptionText.setText(
                        activity.getString(R.string.pref_testcase_concurrence_description));
                break;
        }

        // The badge letter is the type's first character in upper case, so "ping" shows "P".
        holder.iconText.setText(section.getString("type").substring(0, 1).toUpperCase());

        holder.itemView.setActivated(selectedItems.get(position, false));
        // The marker is shown only for enabled cases while showEnabled is on, and a missing
        // enabled flag counts as enabled.
        boolean enabled = showEnabled && section.getBooleanOrDefault("enabled", true);
        holder.selectedText.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);

        // For a selected row the two faces swap roles, so the back face becomes the visible one
        // and the front face is hidden.
        if (selectedItems.get(position, false)) {
            iconBack = holder.iconFront;
            iconFront = holder.iconBack;

            iconBack.setVisibility(View.GONE);
            // Rotation is reset before the face is shown because a recycled holder may still carry
            // a rotation from an earlier bind.
            if (iconFront.getRotationY() != 0.f) {
                iconFront.setRotationY(0.f);
            }
            iconFront.setVisibility(View.VISIBLE);
            iconFront.setAlpha(1.0f);

            if (currentIndex == position) {
                // Clearing currentIndex after playing makes a later rebind skip the animation.
                CardFlipAnimator.playCardFlip(activity, iconFront, iconBack, true);
                currentIndex = -1;
            }
        } else {
            iconBack = holder.iconBack;
            iconFront = holder.iconFront;

            iconBack.setVisibility(View.GONE);
            if (iconFront.getRotationY() != 0.f) {
                iconFront.setRotationY(0.f);
            }
            iconFront.setVisibility(View.VISIBLE);
            iconFront.setAlpha(1.0f);

            // An animated row flips only while reverseAnimations is set. A pending currentIndex flips
            // even without it.
            if ((reverseAnimations
                    && animatedItems.get(position, false)) || currentIndex == position) {
                // This flip also clears currentIndex, so a pending flip plays on one bind only.
                CardFlipAnimator.playCardFlip(activity, iconBack, iconFront, false);
                currentIndex = -1;
            }
        }

        holder.typeIcon.setImageResource(R.drawable.bg_circle);
        holder.typeIcon.setColorFilter(holder.colorIndex);
        holder.iconText.setVisibility(View.VISIBLE);

        // Each bind attaches new listeners that hold this position; kinds 0, 1 and 2 select the
        // icon, edit and row-body behaviour in ItemClickListener.
        holder.iconContainer.setOnClickListener(new ItemClickListener(this, position, 0));
        holder.editIcon.setOnClickListener(new ItemClickListener(this, position, 1));
        holder.container.setOnClickListener(new ItemClickListener(this, position, 2));
        // The container's long press starts a drag, while the item view's long press, set in
        // ViewHolder, toggles selection.
        holder.container.setOnLongClickListener(new DragStartListener(this, holder));
    }

    @Override
    public final ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        View itemView = inflater.inflate(R.layout.testcase_list_item, viewGroup, false);

        return new ViewHolder(itemView);
    }

    /**
     * Moves case[from] to the place of case[to] in the document; the owner saves when the drag ends.
     */
    @Override
    public final void onItemMove(int from, int to) {
        Node node = config.findNode("case[" + from + "]"), target = config.findNode("case[" + to + "]");
        // Moving down inserts before the target's next sibling, which places the node just after
        // the target, and moving up inserts before the target. Example: a move from 1 to 3 puts
        // the node after the old case[3], and a null next sibling appends it at the end.
        node.getParentNode().insertBefore(node, from < to ? target.getNextSibling() : target);
        notifyItemMoved(from, to);
    }

    /**
     * Returns every key stored in selectedItems in ascending order, because SparseBooleanArray
     * keeps its keys sorted.
     */
    public final ArrayList<Integer> getSelectedPositions() {

        SparseBooleanArray sparseBooleanArray = selectedItems;

        ArrayList<Integer> arrayList = new ArrayList<>(sparseBooleanArray.size());

        for (int i = 0; i < sparseBooleanArray.size(); ++i) {
            arrayList.add(sparseBooleanArray.keyAt(i));
        }

        return arrayList;
    }

    public static final class CardFlipAnimator {

        /**
         * Each call inflates four new animators. Forward runs left-in on iconFront with right-out
         * on iconBack, and the other direction runs right-in on iconBack with left-out on
         * iconFront. For selected rows the caller passes the faces already swapped.
         */
        public static void playCardFlip(TestCaseActivity ctx,
                                        RelativeLayout iconFront,
                                        RelativeLayout iconBack,
                                        boolean forward) {
            AnimatorSet leftIn = (AnimatorSet) AnimatorInflater.loadAnimator(ctx, R.animator.card_flip_left_in);
            AnimatorSet rightOut = (AnimatorSet) AnimatorInflater.loadAnimator(ctx, R.animator.card_flip_right_out);
            AnimatorSet leftOut = (AnimatorSet) AnimatorInflater.loadAnimator(ctx, R.animator.card_flip_left_out);
            AnimatorSet rightIn = (AnimatorSet) AnimatorInflater.loadAnimator(ctx, R.animator.card_flip_right_in);

            AnimatorSet forwardAnimation = new AnimatorSet();
            AnimatorSet reverseAnimation = new AnimatorSet();

            leftIn.setTarget(iconFront);
            rightOut.setTarget(iconBack);
            forwardAnimation.playTogether(leftIn, rightOut);

            leftOut.setTarget(iconFront);
            rightIn.setTarget(iconBack);
            reverseAnimation.playTogether(rightIn, leftOut);

            if (forward) {
                forwardAnimation.start();
            } else {
                reverseAnimation.start();
            }
        }
    }
}
