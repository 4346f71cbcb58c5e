/*
 * Shows the controls for one test case: a start/stop button, title, description, iteration text
 * and a round type badge tinted from a shared color palette. Its views are bound in onCreateView,
 * so the setters work only after that. setTitle must run before setTypeBadge because the badge
 * uses the color setTitle picks, and setTestCaseInfo calls them in that order. running mirrors the
 * button's icon and changes only through setRunning.
 */
package app.testcase.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.testcase.view.PanelHolder;

import com.zaldelia.QuickTest.R;

public class TestCaseControlFragment extends Fragment {
    /**
     * Loaded on the first view creation and shared by all instances; it stays null if the palette
     * resource is missing.
     */
    public static int[] badgeColors;

    public ImageView startStopButton;
    public ProgressBar stopProgress;
    public boolean running;

    public PanelHolder viewHolder = null;

    public TextView iterationView, titleView, descriptionView, typeTextView;
    public ImageView typeBackView;

    /**
     * Set true by onCreateView and cleared by each setTitle call.
     */
    public boolean titleSet;
    public int badgeColor;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_testcase_control, container, false);
        startStopButton = view.findViewById(R.id.start_stop);
        stopProgress = view.findViewById(R.id.stop_progress);
        // A newly created view starts in the stopped state with the play icon.
        running = false;
        startStopButton.setImageResource(R.drawable.ic_play_circle_outline_black_24dp);
        view.findViewById(R.id.testcase_close).setOnClickListener(new TestCaseClickListener(this, 0));
        startStopButton.setOnClickListener(new TestCaseClickListener(this, 1));
        startStopButton.setEnabled(true);
        iterationView = view.findViewById(R.id.iteration);
        titleView = view.findViewById(R.id.title);
        descriptionView = view.findViewById(R.id.description);
        typeBackView = view.findViewById(R.id.testcase_type_back);
        typeTextView = view.findViewById(R.id.testcase_type_text);

        view.findViewById(R.id.testcase_art).setOnClickListener(new TestCaseClickListener(this, 2));

        if (badgeColors == null) {
            badgeColors = ThemeUtils.loadMaterialColors(inflater.getContext());
        }
        titleSet = true;
        return view;
    }

    public void setTestCaseInfo(String title, String description) {
        iterationView.setText("");
        descriptionView.setText("");
        setTitle(title);
        setTypeBadge(description);
    }

    public final void setTypeBadge(String label) {
        if (label == null || label.length() <= 0) {
            typeBackView.setImageResource(R.drawable.ic_format_list_bulleted_black_24dp);
            typeTextView.setVisibility(View.INVISIBLE);
        } else {
            typeBackView.setImageResource(R.drawable.bg_circle);
            typeBackView.setColorFilter(badgeColor);
            // Only the first character, upper-cased, is shown; a null or empty label shows the
            // list icon and hides the text instead.
            typeTextView.setText(label.substring(0, 1).toUpperCase());
            typeTextView.setVisibility(View.VISIBLE);
        }
    }

    public final void setTitle(String value) {
        titleSet = false;
        titleView.setText(value);
        // The title's hash picks a stable color: with 16 palette colors and a hash of 37, the
        // index is 37 % 16 = 5, so the same title gets the same color each time.
        badgeColor = badgeColors[Math.abs(value.hashCode()) % badgeColors.length];
    }

    public void setRunning(boolean value) {
        // An equal value returns early; otherwise running flips to match value and the icon
        // switches to pause when running and play when stopped.
        if (value == running) {
            return;
        }

        running = !running;

        startStopButton.setImageResource(value ? R.drawable.ic_pause_circle_outline_black_24dp : R.drawable.ic_play_circle_outline_black_24dp);
    }
}
