/*
 * Runs a measurement test as a started foreground service. onStartCommand reads the start extras
 * and suspends the streams listed in preferences. It builds a device description through
 * createConfiguration and reads module settings through ConfigStore. It then either starts a
 * simulated run or registers with the TestController, computes a forcing mask, starts the
 * TestEngine, sends build-info frames and shows an ongoing notification. stopTest reverses those
 * steps and is also run from onDestroy. The simulate, casting and configuration fields carry state
 * from one start to the later stop and configuration calls.
 */
package com.zaldelia.QuickTest;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.zaldelia.Arch.Application;
import com.zaldelia.Arch.TestEngine;

import config.ConfigStore;
import config.DeviceDescription;
import controller.PolqaHook;
import controller.TestController;
import de.opticom.polqa.PolqaWrapper;
import notification.ActionApi28;
import notification.ActionApi29;
import notification.ActionApi31;
import notification.ActionBundles;
import notification.BuilderApi29;
import notification.ContextualActionsApi29;
import notification.NotificationAction;
import notification.NotificationPerson;
import notification.NotificationText;
import notification.PeopleLists;
import notification.PersonApi28;
import sources.DataSource;
import sources.DataSourceGroup;
import sources.PositionSource;
import tools.PolqaLicense;
import tools.StreamUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public final class LocalTestService extends Service
{
	/**
	 * Set in onCreate and cleared in onDestroy, so it is null whenever the service is not alive.
	 */
	public static LocalTestService instance;

	/**
	 * Read from the module setting "simulate" on each start; when true, stopTest skips the
	 * controller because onStartCommand never registered with it.
	 */
	public boolean simulate = false;
	/**
	 * Updated only by a start intent that has "stop_previous" set; when true, createConfiguration
	 * switches to the "ssdp" branch and sendBuildInfo sends just one frame.
	 */
	public boolean casting	= false;
	/**
	 * Name of a file in the cache directory, loaded by createConfiguration when casting.
	 */
	public String configuration = null;

	/**
	 * Three-thread pool handed to the TestController in onCreate.
	 */
	public final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(3);
	public TestController testController;
	/**
	 * Added to the controller's listeners in onStartCommand and removed again in stopTest.
	 */
	public final TestListener listener = new TestListener(this);

	/**
	 * The mode comes from "application.currentMode", defaulting to "normal", and casting overrides
	 * it with "ssdp". Normal mode describes one enabled Android module whose calls go over a
	 * socket at "@<package>.call". Ssdp mode loads the cached file and falls back to an empty
	 * "config" root on any exception, including a null configuration name. Any other mode gets an
	 * empty root.
	 */
	public final DeviceDescription createConfiguration()
	{
		DeviceDescription descriptor;
		String mode = Application.instance.getString("application.currentMode");
		if (mode == null)
			mode = "normal";
		if (casting)
			mode = "ssdp";
		switch (mode)
		{
		case "normal":
			descriptor = new DeviceDescription();
			descriptor.createRoot("config");
			descriptor.setString("test.modules.module.type", "ModuleAndroid");
			descriptor.setString("test.modules.module.enabled", "true");
			descriptor.setString("test.modules.module.call.type", "socket");
			descriptor.setString("test.modules.module.call.address", "@" + getPackageName() + ".call");
			break;
		case "ssdp":
			try
			{
				descriptor = new DeviceDescription(new File(getCacheDir(), configuration).toString());
			}
			catch (Exception e)
			{
				descriptor = new DeviceDescription();
				descriptor.createRoot("config");
			}
			break;
		default:
			descriptor = new DeviceDescription();
			descriptor.createRoot("config");
			break;
		}
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		// These host fields are added after the switch, so every mode, including a loaded ssdp
		// file, carries the data directory, the DLF logging preference and the device build
		// properties.
		descriptor.setString("host.external", Application.instance.getString("application.dataDir"));
		descriptor.setBoolean("host.logger.dlf", settings.getBoolean("recordDLFFormat", false));
		descriptor.setString("host.product", android.os.Build.PRODUCT);
		descriptor.setString("host.model", android.os.Build.MODEL);
		descriptor.setString("host.device", android.os.Build.DEVICE);
		descriptor.setString("host.id", android.os.Build.ID);
		descriptor.setString("host.manufacturer", android.os.Build.MANUFACTURER);
		descriptor.setString("host.board", android.os.Build.BOARD);
		descriptor.setString("host.brand", android.os.Build.BRAND);
		// Unlike setString, setInt takes the value first and the key second.
		descriptor.setInt(Build.VERSION.SDK_INT, "host.sdk_int");
		descriptor.setString("host.release", Build.VERSION.RELEASE);
		descriptor.setString("host.fingerprint", Build.FINGERPRINT);
		descriptor.setString("host.radio", Build.getRadioVersion());
		return descriptor;
	}

	/**
	 * Builds the ongoing notification and promotes the service with startForeground. On API 26 and
	 * later, a channel named after the package is created first, because the builder below is
	 * bound to that channel id. Most builder inputs come from a bare Notification object, so they
	 * keep their default values. Tapping opens LauncherActivity through an immutable
	 * PendingIntent.
	 */
	public final void startForegroundNotification()
	{
		String ids = getPackageName();
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, LauncherActivity.class), PendingIntent.FLAG_IMMUTABLE);
		boolean upV26 = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)? true : false;
		if (upV26)
		{
			CharSequence name = getString(R.string.notification_channel_name);
			NotificationChannel mChannel = new NotificationChannel(ids, name, NotificationManager.IMPORTANCE_DEFAULT);
			NotificationManager mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
			if (mNotificationManager != null)
			{
				mNotificationManager.createNotificationChannel(mChannel);
			}
		}
		List<NotificationAction> mActions = new ArrayList<NotificationAction>();
		ArrayList<NotificationPerson> mPersonList = new ArrayList<NotificationPerson>();
		ArrayList<NotificationAction> mInvisibleActions = new ArrayList<NotificationAction>();
		Notification mNotification = new Notification();
		mNotification.when = System.currentTimeMillis();
		mNotification.audioStreamType = -1;
		List<String> mPeople =  new ArrayList<String>();
		mNotification.icon = R.drawable.ic_launcher_silhouette;
		mNotification.tickerText = NotificationText.limitLength(getResources().getText(R.string.notification_ticker_text));
		mNotification.when = System.currentTimeMillis();
		CharSequence contentTitle = NotificationText.limitLength(getResources().getText(R.string.app_name));
		CharSequence contentText = NotificationText.limitLength(getResources().getText(R.string.notification_context_text));
		// Only this bit is set, so in the chain below setOngoing gets true, while only-alert-once,
		// auto-cancel and the high-priority full-screen flag all get false.
		mNotification.flags |= 2 ; // ongoing
		Notification.Builder b;

		Bundle mUserExtras = new Bundle();

		if (upV26)
		{
			b = new Notification.Builder(this, ids);
		}
		else
		{
			b = new Notification.Builder(this);
		}
		b.setWhen(mNotification.when)
				.setSmallIcon(mNotification.icon, mNotification.iconLevel)
				.setContent(mNotification.contentView)
				.setTicker(mNotification.tickerText, null)
				.setVibrate(mNotification.vibrate)
				.setLights(mNotification.ledARGB, mNotification.ledOnMS, mNotification.ledOffMS)
				.setOngoing((mNotification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
				.setOnlyAlertOnce((mNotification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
				.setAutoCancel((mNotification.flags  & Notification.FLAG_AUTO_CANCEL) != 0)
				.setDefaults(mNotification.defaults)
				.setContentTitle(contentTitle)
				.setContentText(contentText)
				.setContentInfo(null)
				.setContentIntent(pendingIntent)
				.setDeleteIntent(mNotification.deleteIntent)
				.setFullScreenIntent(null,
						((mNotification.flags & Notification.FLAG_HIGH_PRIORITY) != 0))
				.setLargeIcon((Bitmap) null)
				.setNumber(0)
				.setProgress(0, 0, false);
		b.setSubText(null)
				.setUsesChronometer(false)
				.setPriority(0);
		// Each action gets generated replies disabled, semantic action 0 and showsUserInterface
		// false, both in its extras bundle and, from API N, P, Q and S on, through the matching
		// version helpers.
		for (NotificationAction a : mActions)
		{
			int sdk = Build.VERSION.SDK_INT;
			Notification.Action.Builder actionBuilder = new Notification.Action.Builder(null, null, null);
			Bundle actionExtras = new Bundle();
			actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
			if (sdk >= Build.VERSION_CODES.N)
			{
				actionBuilder.setAllowGeneratedReplies(false);
			}
			actionExtras.putInt("android.support.action.semanticAction", 0);
			if (sdk >= Build.VERSION_CODES.P)
			{
				ActionApi28.apply(actionBuilder);
			}
			if (sdk >= Build.VERSION_CODES.Q)
			{
				ActionApi29.apply(actionBuilder);
			}
			if (sdk >= Build.VERSION_CODES.S)
			{
				ActionApi31.apply(actionBuilder);
			}
			actionExtras.putBoolean("android.support.action.showsUserInterface", false);
			actionBuilder.addExtras(actionExtras);
			b.addAction(actionBuilder.build());
		}
		b.setShowWhen(true)
				.setLocalOnly(false)
				.setGroup(null)
				.setGroupSummary(false)
				.setSortKey(null);
		b.setCategory(null)
				.setColor(0)
				.setVisibility(0)
				.setPublicVersion(null)
				.setSound(mNotification.sound, mNotification.audioAttributes);

		// Before API 28 the people are passed as plain names
		List<String> people = mPeople;
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
		{
			// From P on, persons are instead added as platform Person objects further below, so
			// only older releases get their names merged into the plain string list.
			people = PeopleLists.combine(PeopleLists.names(mPersonList), mPeople);
		}
		if (people != null && !people.isEmpty())
		{
			for (String person : people)
			{
				b.addPerson(person);
			}
		}

		// Invisible actions are carried in the car extensions bundle
		Bundle carExtras;
		if (mInvisibleActions.size() > 0)
		{
			carExtras = new Bundle();
			Bundle carExtensions = carExtras.getBundle("android.car.EXTENSIONS");
			if (carExtensions == null)
			{
				carExtensions = new Bundle();
			}
			Bundle carExtensionsCopy = new Bundle(carExtensions);
			Bundle invisibleActions = new Bundle();
			// Each action bundle is stored under its index as a string key ("0", "1", ...). The
			// group goes into carExtras, which is used with setExtras on N and later, and into a
			// copy placed in mUserExtras, which is used before N.
			for (int index = 0; index < mInvisibleActions.size(); index++)
			{
				String key = Integer.toString(index);
				NotificationAction action = mInvisibleActions.get(index);
				Object lock = ActionBundles.lock;
				Bundle actionBundle = new Bundle();
				actionBundle.putInt("icon", 0);
				actionBundle.putCharSequence("title", null);
				actionBundle.putParcelable("actionIntent", null);
				Bundle actionExtras = new Bundle();
				actionExtras.putBoolean("android.support.allowGeneratedReplies", false);
				actionBundle.putBundle("extras", actionExtras);
				actionBundle.putParcelableArray("remoteInputs", null);
				actionBundle.putBoolean("showsUserInterface", false);
				actionBundle.putInt("semanticAction", 0);
				invisibleActions.putBundle(key, actionBundle);
			}
			carExtensions.putBundle("invisible_actions", invisibleActions);
			carExtensionsCopy.putBundle("invisible_actions", invisibleActions);
			carExtras.putBundle("android.car.EXTENSIONS", carExtensions);
			mUserExtras.putBundle("android.car.EXTENSIONS", carExtensionsCopy);
		}
		else
		{
			carExtras = null;
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			// carExtras is null when there are no invisible actions, so on these releases the
			// builder extras are replaced with nothing extra.
			b.setExtras(carExtras).setRemoteInputHistory((CharSequence[]) null);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
		{
			b.setBadgeIconType(0)
					.setSettingsText(null)
					.setShortcutId(null)
					.setTimeoutAfter(0L)
					.setGroupAlertBehavior(0);
			// ids is the package name and so is not empty; on O and later, sound, defaults, lights
			// and vibration are cleared, leaving alerting to the channel's importance.
			if (!TextUtils.isEmpty(ids))
			{
				b.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
		{
			for (NotificationPerson wa : mPersonList)
			{
				PersonApi28.addPerson(b, NotificationPerson.Api28.toPlatform(wa));
			}
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
		{
			ContextualActionsApi29.set(b, true);
			BuilderApi29.apply(b);
		}

		Notification result;
		if (upV26)
		{
			result = b.build();
		}
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			result = b.build();
		}
		else
		{
			// Only releases before N reach this branch, since setExtras was not called for them
			// above.
			b.setExtras(mUserExtras);
			result = b.build();
		}

		// The same id is used on every start, so a later start replaces the earlier notification
		// instead of adding another.
		startForeground(100, result);
	}

	/**
	 * Undoes onStartCommand. The controller is stopped and the listener removed only for a
	 * non-simulated run. The engine backend is stopped if the engine is running, its events and
	 * ticks are reset, and its timer is cancelled. The group's active count is released, suspended
	 * streams are restored and the foreground state is dropped.
	 */
	public final void stopTest()
	{
		TestEngine.log("Service stop test");
		if (!simulate)
		{
			testController.stop();
			synchronized (testController)
			{
				testController.listeners.remove(listener);
			}
		}
		TestEngine engine = TestEngine.instance;
		if (engine.isRunning())
			engine.backend.stopTest();
		engine.events.clear();
		// Clears bits 4 to 7 and keeps all other bits; for example, 0x3f becomes 0x0f.
		engine.flags &= ~0xf0;
		engine.ticks = 0;
		Timer timer = engine.timer;
		if (timer != null)
		{
			timer.cancel();
			engine.timer.purge();
			engine.timer = null;
		}
		engine.updateState();
		DataSourceGroup group = testController;
		synchronized (group)
		{
			// This mirrors the registration in onStartCommand. The count is checked above zero
			// first so an extra stop cannot push it negative. On reaching zero each child has the
			// group removed from its listeners and is updated.
			if (group.children != null && group.activeCount > 0)
			{
				if (--group.activeCount == 0)
				{
					for (DataSource service : group.children)
					{
						synchronized (service)
						{
							service.listeners.remove(group);
						}
						service.update();
					}
				}
			}
		}

		// Restores each stream that onStartCommand suspended from the same preference set; a null
		// set means nothing was suspended.
		Set<String> disabled = PreferenceManager.getDefaultSharedPreferences(this).getStringSet("test_disable_service", null);
		if (disabled != null)
		{
			String[] fields = disabled.toArray(new String[0]);
			for (String field : fields)
				StreamUtils.restore(field);
		}

		// Passing true also removes the notification posted by startForegroundNotification.
		stopForeground(true);
	}

	/**
	 * Turns off the on-demand mode that onStartCommand sets when "positionAlwaysOn" is false, then
	 * updates the source under its lock. Nothing happens when the controller is null, as after
	 * onDestroy, or when it has no position child.
	 */
	public final void clearPositionLock()
	{
		DataSourceGroup group = this.testController;
		if (group != null)
		{
			PositionSource service = group.getChild(PositionSource.class);
			if (service != null)
			{
				synchronized (service)
				{
					if (service.onDemand)
						service.onDemand = false;
					service.update();
				}
			}
		}
	}

	public final void sendBuildInfo()
	{
		// Each frame is little-endian: a short type (0 for the full description, 1 for build
		// only), a microsecond timestamp (milliseconds times 1000), a short 33, an int of payload
		// length plus 4, an int 0 and the payload. The header is 20 bytes, so only 20 plus the
		// payload length of the 32-byte-padded buffer is written. For example, a 100-byte payload
		// gives a 120-byte frame with a length field of 104.
		byte[] bytes = Application.instance.controller.description.toString().getBytes();
		byte[] buf = new byte[32 + bytes.length];
		ByteBuffer b = ByteBuffer.wrap(buf, 0, buf.length);
		b.order(ByteOrder.LITTLE_ENDIAN);
		b.putShort((short) 0)
				.putLong(System.currentTimeMillis() * 1000).putShort((short) 33)
				.putInt(bytes.length + 4)
				.putInt(0)
				.put(bytes);
		Application.instance.writeFrame(buf, 0, b.position());

		// The second, build-only frame is sent only when not casting.
		if (!casting)
		{
			bytes = ("{\"build\":" + Application.instance.controller.description.optJSONObject("build").toString() + "}").getBytes();
			buf = new byte[32 + bytes.length];
			b = ByteBuffer.wrap(buf, 0, buf.length);
			b.order(ByteOrder.LITTLE_ENDIAN);
			b.putShort((short) 1)
					.putLong(System.currentTimeMillis() * 1000).putShort((short) 33)
					.putInt(bytes.length + 4)
					.putInt(0)
					.put(bytes);
			Application.instance.writeFrame(buf, 0, b.position());
		}
	}

	/**
	 * The controller and its PolqaHook child are created before the native work, so they exist
	 * even if the library or license setup fails. The native library is loaded and initialized
	 * once per process, tracked by PolqaLicense.libraryLoaded.
	 */
	@Override
	public final void onCreate()
	{
		instance = this;
		PolqaHook hook = new PolqaHook(this, AdvancedActivity.class);
		testController = new TestController(this, scheduler);
		testController.children.add(hook);
		try
		{
			Application application = Application.instance;
			if (!PolqaLicense.libraryLoaded)
			{
				System.loadLibrary("IoWrapperDll");
				PolqaWrapper.initialize();
				PolqaLicense.libraryLoaded = true;
			}
			// Reached only after the library loaded and initialized without throwing.
			application.setString("polqaLibrary", Boolean.toString(true));
			String license = Application.instance.getString("subscriber.polqa");
			PolqaLicense polqa = null;
			// The license preference is a URI whose scheme chooses the source. A "key" scheme
			// passes the whole string. A "content" scheme decodes the path and writes it to the
			// private file PolqaLicenseFile.txt. A "file" scheme uses the path directly. Any other
			// or missing scheme leaves the hook without a license.
			if (license != null)
			{
				Uri uri = Uri.parse(license);
				String scheme = uri.getScheme();
				if (scheme != null)
				{
					switch (scheme.toLowerCase())
					{
					case "key":
						polqa = new PolqaLicense(hook.host, license);
						break;
					case "content":
					{
						// License content is embedded in the path as URL-safe Base64
						byte[] content = Base64.decode(uri.getPath(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
						File licenseFile = getFileStreamPath("PolqaLicenseFile.txt");
						FileOutputStream stream = new FileOutputStream(licenseFile);
						stream.write(content);
						stream.close();
						polqa = new PolqaLicense(hook.host, licenseFile.toString());
						break;
					}
					case "file":
						polqa = new PolqaLicense(hook.host, uri.getPath());
						break;
					}
				}
			}
			if (polqa != null)
			{
				hook.polqa = polqa;
				Application.instance.setString("poqla", "true");
				TestEngine.log("Polqa initialize ok");
			}
		}
		catch (UnsatisfiedLinkError e)
		{
			// A load failure before the flag was set is not logged.
			if (PolqaLicense.libraryLoaded)
				TestEngine.log(e.getMessage());
		}
		catch (Throwable e)
		{
			// Any other failure, such as a bad license or a failed file write, is logged at level
			// 3 only when the engine has a backend.
			String text = e.getMessage();
			TestEngine engine = TestEngine.instance;
			if (engine.backend != null)
			{
				// Caller location for the log entry
				Exception ee = new Exception();
				StackTraceElement[] stackTraceElements = ee.getStackTrace();
				// Element 0 is onCreate itself, since the exception was created here, so element 1
				// is the frame that called onCreate.
				String fullClassName = stackTraceElements[1].getClassName();
				int lineNumber = stackTraceElements[1].getLineNumber();
				engine.backend.log(3, text, fullClassName, lineNumber);
			}
		}
		TestEngine.log("test service initialize onCreate()");
		AppHolder.getInstance().settings.setBoolean("service_is_created", true);
	}

	@Override
	public final void onDestroy()
	{
		// stopTest still dereferences testController, so the reference is cleared only afterwards.
		stopTest();
		instance = null;
		testController = null;
		super.onDestroy();
		TestEngine.log("LocalTestService onDestroy()");
	}

	@Override
	public final int onStartCommand(Intent intent, int flags, int startId)
	{
		// A null intent does nothing. START_NOT_STICKY asks the system not to recreate the service
		// after it is killed.
		if (intent != null)
		{
			String dir = null;
			Bundle extras = intent.getExtras();
			if (extras != null)
			{
				// Only such a start updates configuration and casting and stops a running test
				// first; otherwise the values from an earlier start remain.
				if (extras.getBoolean("stop_previous"))
				{
					configuration = extras.getString("configuration");
					casting = extras.getBoolean("is_casting");

					if (TestEngine.instance.isRunning())
						stopTest();
				}
				dir = extras.getString("path", null);
			}

			try
			{
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
				Set<String> disabled = settings.getStringSet("test_disable_service", null);
				if (disabled != null)
				{
					String[] disabled_list = disabled.toArray(new String[0]);
					// Each listed stream stays suspended until stopTest restores it.
					for (String field : disabled_list)
						StreamUtils.suspend(field);
				}

				TestEngine.log("Service start test");
				AppHolder.getInstance().session = null;

				int forcing = 0;
				DeviceDescription cfg = createConfiguration();

				boolean isSsdp = casting;
				ConfigStore mcf;
				// When casting, module settings are read from the freshly built description under
				// "modules.module". Otherwise they come from the application's stored XML under
				// "test.modules.module", or from an empty root when none is stored.
				if (isSsdp)
				{
					mcf = new ConfigStore("modules.module", cfg);
				}
				else
				{
					Application application = Application.instance;
					DeviceDescription stored;
					if (application.configXml != null)
					{
						ByteArrayInputStream stream = new ByteArrayInputStream(application.configXml.getBytes("UTF-8"));
						stored = new DeviceDescription(stream);
					}
					else
					{
						stored = new DeviceDescription();
						stored.createRoot("config");
					}
					mcf = new ConfigStore("test.modules.module", stored);
				}
				simulate = mcf.getBoolean("simulate", false);
				int capability = mcf.getInt(0, "capability");
				if (simulate)
				{
					// A simulated run gets an empty configuration and zero forcing, and it is
					// never registered with the controller.
					TestEngine.instance.startTest("", 0, dir);
				}
				else
				{
					// The preference defaults to true. When it is false, the position source
					// switches to on-demand mode, which clearPositionLock later turns off.
					if (!settings.getBoolean("positionAlwaysOn", true))
					{
						testController.getChild(PositionSource.class).onDemand = true;
					}

					synchronized (testController)
					{
						testController.listeners.add(listener);
					}
					DataSourceGroup group = testController;
					synchronized (group)
					{
						if (group.children != null)
						{
							// Children are hooked up only on the change from 0 to 1, so a second
							// start without a stop does not add the group to each child twice;
							// stopTest releases the count.
							if (group.activeCount == 0)
							{
								for (DataSource service : group.children)
								{
									synchronized (service)
									{
										service.listeners.add(group);
									}
									service.update();
								}
								group.activeCount++;
							}
						}
					}

					forcing = mcf.getInt(0, "forcing");
					// Mode mask derived from the reported capability, used when nothing is forced
					int modes = 1;
					if (capability > 256)
						modes |= 2;
					if (capability > 512)
						modes |= 4;
					if (capability >= 0x500)
						modes |= 8;
					if (mcf.getBoolean("msm.enable", false) && mcf.getBoolean("msm.ctl", false))
						modes |= 0x300;
					// A configured nonzero forcing is used unchanged. Otherwise bit 24 is combined
					// with the modes. For example, a capability of 600 exceeds 256 and 512 but not
					// 0x500, so the modes are 7 and forcing becomes 0x1000007; with both msm flags
					// set it becomes 0x1000307.
					if (forcing == 0)
						forcing = 0x1000000 | modes;

					ByteArrayOutputStream os = new ByteArrayOutputStream();
					cfg.write(os);
					// The serialized description is the one from createConfiguration, not the
					// stored XML read above.
					String configurationString = os.toString();
					TestEngine.instance.startTest(configurationString, forcing, dir);
					testController.update();
					// The build frames are sent only after the engine has started with the
					// configuration.
					sendBuildInfo();
				}

				// Shown for simulated and real runs alike, but skipped if any earlier step threw.
				startForegroundNotification();
			}
			catch (Exception e)
			{
				Log.w("service", Log.getStackTraceString(e));
			}
		}
		return START_NOT_STICKY;
	}

	// this method handles the onTaskRemoved event
	@Override
	public final void onTaskRemoved(Intent rootIntent)
	{
		TestEngine.log("test service onTaskRemoved()");
		super.onTaskRemoved(rootIntent);
		// stopSelf leads to onDestroy, which runs stopTest, so closing the app's task ends the
		// test.
		stopSelf();
	}

	@Override
	public final IBinder onBind(Intent arg0)
	{
		// null means binding is not supported
		return null;
	}
}
