/*
 * Shows playback controls over the shared Workspace cursor: a seek bar, 500 ms step buttons, a
 * close action and a date label. Every handler reads and writes currentKey and currentDate on
 * Workspace.instance, then calls dispatchUpdate so other views follow. Each also refreshes the
 * label and bar of the fragment held by the listener rather than this instance. Nothing acts until
 * listener is set, and the handlers dereference descriptionView and seekBar, so onCreateView must
 * have run first.
 */
package app.testcase.ui;

import androidx.fragment.app.Fragment;

import app.callback.LocalTestService;
import com.zaldelia.QuickTest.R;
import com.zaldelia.nsg.AdvancedActivity;
import com.zaldelia.nsg.PlaybackControlListener;
import com.zaldelia.sys.Property;
import com.zaldelia.sys.TestService;
import com.zaldelia.sys.Workspace;
import app.util2.MeizuIdProvider;

import java.util.Date;

public class PlaybackControlFragment extends Fragment {
	public android.widget.TextView descriptionView;
	public android.widget.ImageView artView;
	public android.widget.SeekBar seekBar;
	public PlaybackControlListener listener = null;
	
	public PlaybackControlFragment() {
	}
	
	@Override
	public final android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
		android.view.View view = inflater.inflate(R.layout.fragment_playback_control, container, false);
		seekBar = (android.widget.SeekBar)view.findViewById(R.id.seekBarPlay);
		// Converts 8 dp to pixels, rounding to nearest: density 2.0 gives 16.5, truncated to 16.
		int px = (int)(8f * getResources().getDisplayMetrics().density + 0.5f);
		seekBar.setPadding(px, 0, px, 0);
		seekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags seek; setProgress also fires this callback, but with fromUser
				// false, so it causes no loop.
				if (fromUser && listener != null) {
					PlaybackControlFragment fragment = listener.fragment;
					// Progress becomes a fraction of the bar: 25 of a 100 max is 0.25.
					listener.fragment.seekTo((float)progress / (float)PlaybackControlFragment.this.seekBar.getMax());
					String text = MeizuIdProvider.formatDate(Workspace.instance.currentDate);
					fragment.descriptionView.setText(text);
				}
			}

			@Override
			public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
			}
		});

		view.findViewById(R.id.playback_reward_500ms).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if (listener != null) {
					PlaybackControlFragment fragment = listener.fragment;
					Workspace workspace = Workspace.instance;
					if (workspace.dataSource != null && workspace.lastKey >= 0) {
						long current = workspace.currentKey;
						if (current >= 0) {
							// Starts at the current sample itself, which differs by 0 ms and is
							// skipped, then walks back with prev until the gap reaches 500 ms. If
							// none does, the position is unchanged but the label and bar are still
							// refreshed.
							Property.Iterator it = workspace.timestamp.property.reverseIterator(current);
							// step back to the first sample at least 500 ms earlier
							while (!it.end()) {
								Date date = (Date) it.value();
								if (workspace.currentDate.getTime() - date.getTime() >= 500) {
									workspace.currentKey = it.key();
									workspace.currentDate = date;
									workspace.dispatchUpdate(workspace.currentKey, workspace.currentModule, false, fragment);
									break;
								}
								it.prev();
							}
						}
					}
					String text = MeizuIdProvider.formatDate(Workspace.instance.currentDate);
					fragment.descriptionView.setText(text);
					fragment.setProgress(Workspace.instance.progress());
				}
			}
		});

		view.findViewById(R.id.playback_forward_500ms).setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if (listener != null) {
					PlaybackControlFragment fragment = listener.fragment;
					Workspace workspace = Workspace.instance;
					if (workspace.dataSource != null && workspace.lastKey >= 0) {
						long current = workspace.currentKey;
						if (current >= 0) {
							// Walks with next from the current sample until one is at least 500 ms
							// later; as with the back step, no match leaves the cursor where it
							// was.
							Property.Iterator it = workspace.timestamp.property.reverseIterator(current);
							// step ahead to the first sample at least 500 ms later
							while (!it.end()) {
								Date date = (Date) it.value();
								if (date.getTime() - workspace.currentDate.getTime() >= 500) {
									workspace.currentKey = it.key();
									workspace.currentDate = date;
									workspace.dispatchUpdate(workspace.currentKey, workspace.currentModule, false, fragment);
									break;
								}
								it.next();
							}
						}
					}
					String text = MeizuIdProvider.formatDate(Workspace.instance.currentDate);
					fragment.descriptionView.setText(text);
					fragment.setProgress(Workspace.instance.progress());
				}
			}
		});
		
		artView = (android.widget.ImageView)view.findViewById(R.id.playback_art);
		artView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				if (listener != null) {
					((LocalTestService)TestService.getInstance()).setWorkspaceReady(false);
					AdvancedActivity activity = listener.activity;
					activity.invalidateOptionsMenu();
					activity.removePlaybackControl();
				}
			}
		});
		descriptionView = (android.widget.TextView)view.findViewById(R.id.description);
		return view;
	}

	private void seekTo(float progress) {
		if (Workspace.instance.dataSource != null) {
			if (Workspace.instance.lastKey >= 0 && Workspace.instance.currentKey >= 0) {
				// Maps the fraction onto the key range: lastKey 1000 at 0.25 asks for key 250.
				// When the iterator is at its end the cursor stays put, yet dispatchUpdate is
				// still sent.
				Property.Iterator it = Workspace.instance.timestamp.property.reverseIterator((long)(Workspace.instance.lastKey * progress));
				if (!it.end()) {
					Workspace.instance.currentKey = it.key();
					Workspace.instance.currentDate = (Date) it.value();
				}
				Workspace.instance.dispatchUpdate(Workspace.instance.currentKey, Workspace.instance.currentModule, false, this);
			}
		}
	}

	public final void setProgress(float progress) {
		// Inverse of the seek mapping, with truncation: 0.505 on a 100 max sets 50.
		seekBar.setProgress((int)(progress * seekBar.getMax()));
	}
}
