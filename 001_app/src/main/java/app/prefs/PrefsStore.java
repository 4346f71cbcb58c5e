/*
 * Wraps one named private SharedPreferences file: readString returns the stored string or "" when
 * there is none, remove queues removals on one lazily created editor, and commit writes them
 * synchronously. A null context leaves prefs null, so reads return "" and removals are dropped.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import android.text.TextUtils;

public final class PrefsStore
{
	public final Context context;
	public final String prefsName;
	public SharedPreferences prefs = null;
	public SharedPreferences.Editor editor = null;
	
	public PrefsStore(Context mContext, String mPrefsName)
	{
		prefsName = mPrefsName;
		context = mContext;
		if(context != null)
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
	//read
	public String readString(String key)
	{
		if(prefs != null)
		{
			String result = prefs.getString(key, "");
			if(!TextUtils.isEmpty(result))
			{
				return result;
			}
		}
		return "";
	}
	
	public void remove(String key)
	{
		// Empty keys and the key "t" are never removed.
		if(!TextUtils.isEmpty(key) && !key.equals("t"))
		{
			if(editor == null && prefs != null)
				editor = prefs.edit();
			if(editor != null)
				editor.remove(key);
		}
	}
	//commit
	public void commit()
	{
		System.currentTimeMillis();
		if(editor != null)
			editor.commit();
		// After committing, prefs is fetched again; the editor is kept, so later remove calls add
		// to the same editor.
		if(prefs != null && this.context != null)
			prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
	}
}
