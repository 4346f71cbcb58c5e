/*
 * Reacts to taps on timeline rows. For event rows (kind 0) it only seeks the workspace to the row
 * id. For signaling rows it also opens the detail popup over the list, clears it, and starts a
 * background load whose result DetailLoadCallback puts into the popup. Whether that load is
 * restricted depends on the subscription state and on the static count of details already shown.
 */
package app.signaling.ui;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import app.callback.LocalTestService;
import app.telephony3.TaskRunner;
import app.ui.WorkspaceFragment;
import app.util2.MeizuIdProvider;

import com.zaldelia.QuickTest.R;
import com.zaldelia.sys.Application;
import com.zaldelia.sys.TestService;
import com.zaldelia.sys.Workspace;

public final class RowClickListener implements AdapterView.OnItemClickListener {
    public final int kind;
    public final WorkspaceFragment owner;

    public RowClickListener(WorkspaceFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onItemClick(AdapterView parent, View v, int position, long id) {
        final int kind = this.kind;
        final WorkspaceFragment owner = this.owner;

        switch (kind) {
            case 0: {
                final EventFragment self = (EventFragment) owner;

                if (((LocalTestService) TestService.getInstance()).isWorkspaceReady()) {
                    Workspace.instance.seekTo(id, self);
                }
                break;
            }

            default: {
                final SignalingFragment self = (SignalingFragment) owner;

                final int count = SignalingFragment.shownCount;
                final boolean subscribed = Application.isSubscriptionActive();
                // Unsubscribed users get 0 while shownCount is 0 or 1, then a random value from 5
                // to 14, since nextInt(10) gives 0 to 9. With shownCount 2, a draw of 3 gives 8.
                final int randaa = !subscribed && SignalingFragment.shownCount > 1?
                        SignalingFragment.random.nextInt(10) + 5 : 0;

                final Rect anchorRect = MeizuIdProvider.getBoundsOnScreen(self.getAnchor());
                final Rect listRect = MeizuIdProvider.getBoundsOnScreen(self.listView);
                final Resources r = self.requireContext().getResources();
                // Five density-independent pixels rounded to the nearest pixel: at density 2.75,
                // 13.75 + 0.5 truncates to 14.
                final int offset = (int) (5 * r.getDisplayMetrics().density + 0.5f);
                {
                    final View rootView = self.getView();

                    if (rootView != null) {
                        self.popup.showAtLocation(rootView, Gravity.LEFT | Gravity.TOP,
                                listRect.left,
                                listRect.top + offset);
                        // Height runs from the list top to the anchor's bottom, less four offsets.
                        // A list top of 200, anchor bottom of 1800 and offset of 14 give 1544.
                        self.popup.update(self.getView().getWidth() - offset,
                                anchorRect.bottom - listRect.top - 4 * offset);
                    }
                }

                final TextView detailView = self.popup.getContentView().findViewById(R.id.detail);
                // Clearing the text and hiding the copy button before the load keeps the previous
                // row's detail from being shown or copied in the meantime.
                detailView.setText(null);

                final Button copyButton = self.popup.getContentView().findViewById(R.id.detail_copy);
                copyButton.setVisibility(View.INVISIBLE);

                if (((LocalTestService) TestService.getInstance()).isWorkspaceReady()) {
                    Workspace.instance.seekTo(id, self);
                }

                TaskRunner runner = new TaskRunner();
                runner.execute(new TelephonyCore(self, id, randaa),
                        new DetailLoadCallback(self, detailView, randaa, subscribed, copyButton));
                break;
            }
        }
    }
}
