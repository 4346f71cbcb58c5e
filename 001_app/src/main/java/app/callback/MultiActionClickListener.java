/*
 * One dialog click listener serving several unrelated actions, chosen by mode, with three untyped
 * slots whose meaning depends on that mode. The actions are launching the storage picker, writing
 * detail.txt into a document tree, exporting the indoor image with its pinpoints, confirming
 * deletion of selected routes, sending Exynos service-mode input, and installing a license code.
 * Each branch casts first, second and third to its own types, so a constructor call must pass them
 * in the order that branch expects. A JSONException raised while building request bodies leaves
 * onClick unchecked.
 */
package app.callback;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import com.zaldelia.Indoor.IndoorNavigatorFragment;
import com.zaldelia.QuickTest.R;
import com.zaldelia.forcing.ExynosServiceMode;
import com.zaldelia.forcing.ExynosServiceModeDialogCallback;
import com.zaldelia.forcing.ForcingActivity;
import com.zaldelia.nsg.LauncherActivity;
import com.zaldelia.sys.SystemHelper;
import com.zaldelia.sys.TestService;

import app.indoor.IndoorUtils;
import app.testcase.ui2.ActionClickListener;
import forcing.ForcingCodeSession;
import forcing.ForcingLicenseCallback;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public final class MultiActionClickListener implements DialogInterface.OnClickListener{
    private final static int TASK_CHECK_STORAGE = 0;
    private final static int TASK_CREATE_DETAIL = 1;
    private final static int TASK_EXPORT_IMAGE = 2;
    private final static int TASK_DELETE_ROUTE = 3;
    private final static int TASK_EXYNOS_INPUT = 4;
    public final int mode;
    /**
     * The type held by each slot depends on mode; each case casts it on use, so a wrong type fails
     * with ClassCastException at click time.
     */
    public final Object first;
    public final Object second;
    public final Object third;

    public MultiActionClickListener(Object first, Object second, Object third, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        try {
            switch (mode){
                // When the picker launcher throws, the storage prompt is switched off in
                // preferences and the flow moves on through the privacy callback instead.
                case TASK_CHECK_STORAGE -> {
                    LauncherActivity activity = (LauncherActivity) first;
                    SharedPreferences preferences = (SharedPreferences) second;
                    PrivacyCallback callback = (PrivacyCallback) third;
                    try {
                        activity.intentLauncher.launch(null);
                    } catch (Exception e) {
                        preferences.edit().putBoolean("suppress_storage_select", true).apply();
                        callback.next();
                    }
                }
                case TASK_CREATE_DETAIL -> {
                    DocumentFile node=(DocumentFile) first;
                    Context context = (Context) second;
                    String detail = (String) third;
                    DocumentFile detailFile;
                    try {
                        // create detail
                        detailFile = node.findFile("detail.txt");
                        if (detailFile == null) {
                            detailFile = node.createFile("text/plain", "detail.txt");
                        }
                        if (detailFile == null) {
                            break;
                        }
                        // Mode "wt" truncates the file, so earlier content is replaced rather than
                        // appended. The text is encoded with the platform default charset, and any
                        // write error is swallowed.
                        OutputStream os = context.getContentResolver()
                                .openOutputStream(detailFile.getUri(), "wt");
                        os.write(detail.getBytes());
                        os.close();
                    } catch (Exception ex) {
                    }
                }

                case TASK_EXPORT_IMAGE -> {
                    IndoorNavigatorFragment fragment = (IndoorNavigatorFragment) first;
                    SeekBar alphaSeekBar = (SeekBar) second;
                    EditText mImageNameField=(EditText) third;
                    // The chosen alpha is saved under the export-image string as key before any
                    // export work starts, so it is kept even when the export stops early.
                    int alphaValue = alphaSeekBar.getProgress();
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.getActivity());
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putInt(fragment.getString(R.string.indoor_menu_export_image), alphaValue);
                    editor.apply();
                    String imageFileName = mImageNameField.getText().toString();
                    FragmentActivity context=fragment.getActivity();
                    if (context == null) {
                        break;
                    }

                    Drawable drawable = fragment.imageView.getDrawable();
                    int height = drawable.getIntrinsicHeight();
                    int width = drawable.getIntrinsicWidth();
                    // A drawable with no intrinsic size reports -1, so this check stops the bitmap
                    // creation that would otherwise fail.
                    if (height <= 0 || width <= 0) {
                        Toast.makeText(context, R.string.image_export_image_failed, Toast.LENGTH_LONG).show();
                        break;
                    }

                    // The image goes into an IndoorExport folder under the log store, created on
                    // first use. If the folder or the file cannot be created, nothing is drawn.
                    DocumentFile config = ((LocalTestService) TestService.getInstance()).getLogStore();
                    DocumentFile image = config.findFile("IndoorExport");
                    if (image == null) {
                        image = config.createDirectory("IndoorExport");
                    }

                    DocumentFile imgfile = null;

                    if (image != null) {
                        imgfile = image.createFile("image/jpeg", imageFileName);
                    }
                    if (imgfile == null) {
                        break;
                    }
                    // Non-opaque drawables get ARGB_8888 so transparency is kept; opaque ones use
                    // the smaller RGB_565.
                    Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable
                            .getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(bitmap);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    drawable.draw(canvas);

                    // limit the longer side of the exported image to 2048 pixels
                    float sizeScale = 1.0f;
                    int bitmapWidth = (int) (bitmap.getWidth() * sizeScale);
                    int bitmapHeight = (int) (bitmap.getHeight() * sizeScale);
                    // Example: a 4096x1024 image has maxSize 4096, which is at least 2048 and
                    // equals the width, so sizeScale = 2048/4096 = 0.5. A longer side below 2048
                    // keeps scale 1, and a square image takes the width branch.
                    if (bitmapWidth > 0 && bitmapHeight > 0) {
                        int maxSize = Math.max(bitmapWidth, bitmapHeight);
                        int limit = 2048;
                        if (maxSize >= limit) {
                            if (maxSize == bitmapWidth) {
                                sizeScale = (float) limit / bitmapWidth;
                            } else if (maxSize == bitmapHeight) {
                                sizeScale = (float) limit / bitmapHeight;
                            }
                        }
                    }
                    Matrix mMatrix = new Matrix();
                    mMatrix.postScale(sizeScale, sizeScale);

                    // The scaled copy is cut from the full intrinsic width and height with the
                    // matrix applied. The same matrix is passed to the pinpoint drawing so the
                    // markers line up with the scaled image.
                    Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, width, height, mMatrix, false);

                    Canvas indoorCanvas = new Canvas(bitmap2);
                    indoorCanvas.drawBitmap(bitmap2, 0, 0, null);

                    Paint paint = new Paint();
                    paint.setAntiAlias(true);

                    fragment.pinpointStore.draw(indoorCanvas, paint, fragment.getActivity(), mMatrix);

                    try {
                        // Both bitmaps are recycled in finally whether saving succeeds or not. The
                        // success toast appends the storage path, IndoorExport and the created
                        // file name to the message.
                        IndoorUtils.saveBitmap(imgfile, bitmap2, fragment.getActivity());
                        String format = fragment.getString(R.string.image_export_image_sucess);
                        String path = ((LocalTestService) TestService.getInstance()).getStoragePath();
                        format = format + " " + path + File.separator + "IndoorExport" + File.separator + imgfile.getName();
                        Toast.makeText(fragment.getActivity(), format, Toast.LENGTH_LONG).show();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    } finally {
                        bitmap.recycle();
                        bitmap2.recycle();
                    }
                }

                case TASK_DELETE_ROUTE -> {
                    boolean[] mSelectedItemPositions = (boolean[]) first;
                    String[] filesFinal = (String[]) second;
                    Context context = (Context) third;
                    ArrayList<String> wantItems = new ArrayList<>();
                    // Selection flags and names are parallel arrays: each checked position i picks
                    // filesFinal[i]. With nothing selected, no confirm dialog is shown.
                    for (int i = 0; i < mSelectedItemPositions.length; i++) {
                        if (mSelectedItemPositions[i]) {
                            wantItems.add(filesFinal[i]);
                        }
                    }
                    if (wantItems.size() < 1) {
                        break;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(R.string.app_name);
                    builder.setIcon(android.R.drawable.ic_dialog_alert);
                    builder.setMessage(R.string.indoor_load_route_delete_hint);
                    // The names are handed to the OK button's listener, so nothing is deleted
                    // until the user confirms.
                    DialogInterface.OnClickListener actionListener = new ActionClickListener(wantItems,context);
                    builder.setPositiveButton(android.R.string.ok, actionListener);
                    builder.setNegativeButton(android.R.string.cancel, null);
                    builder.show();
                }

                case TASK_EXYNOS_INPUT -> {
                    ExynosServiceMode fragment = (ExynosServiceMode) first;
                    ForcingActivity activity = (ForcingActivity) second;
                    EditText editText=(EditText) third;
                    // requestInFlight stops a second input from being sent while one is still
                    // outstanding.
                    if (!fragment.getRequestInFlight()) {
                        fragment.setRequestInFlight(true);
                        JSONObject obsJSONObject;
                        int i = 2;
                        // The body is an "input" action carrying the EditText's current text, and
                        // the reply goes to a callback bound to the fragment.
                        obsJSONObject = new JSONObject().put("action", "input").put("text", editText.getText());
                        ExynosServiceMode.sendAction(activity, obsJSONObject, new ExynosServiceModeDialogCallback(fragment));
                    }
                }

                default -> {// license install
                    EditText license = (EditText) first;
                    ForcingCodeSession session = (ForcingCodeSession) second;
                    ForcingActivity activity = (ForcingActivity) third;
                    String permCode = license.getText().toString().trim();
                    // A request is sent only while session.remaining is above zero and the trimmed
                    // code is longer than ten characters; any other input does nothing.
                    if (session.remaining > 0 && permCode.length() > 10) {
                        JSONObject deviceJSONObject = SystemHelper.getConfigJson();
                        // The device info is read from prerequisite.result.info in the system
                        // config JSON. A missing key throws JSONException, which the outer catch
                        // rethrows.
                        String deviceInfo = deviceJSONObject.getJSONObject("prerequisite").getJSONObject("result").getString("info");
                        JSONObject obj = new JSONObject()
                            .put("code", permCode)
                            .put("sec", deviceInfo);
                        activity.showProgress();
                        // The progress indicator is shown first, then ServiceCallable mode 15 runs
                        // on the activity's backStackHandler. Its result goes to the license
                        // callback together with the session and the sent object.
                        activity.backStackHandler.execute(new ServiceCallable(obj,15), new ForcingLicenseCallback(activity, session, obj));
                    }
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught here. It escapes as the same checked exception object,
            // not wrapped, even though onClick cannot declare it.
            throw MultiActionClickListener.<RuntimeException>sneakyThrow(e);
        }
    }

    // rethrows the checked exception unchanged from a method that cannot declare it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original Throwable is thrown as is. The
        // RuntimeException return type lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
