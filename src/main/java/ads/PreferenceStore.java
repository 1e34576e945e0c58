/*
 * Singleton wrapper over the private SharedPreferences file "MyPreferences". getInstance builds it
 * once from the application context, and later context arguments are ignored. Reads go straight to
 * the preferences. Each put writes through one shared editor and commits synchronously, so the
 * value is stored before the call returns.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore
{
    protected Context context;
    private  SharedPreferences prefs;
    private  SharedPreferences.Editor editor;
    private static PreferenceStore instance;

    private PreferenceStore(Context context)
    {
        this.context = context;
        prefs = this.context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static synchronized PreferenceStore getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new PreferenceStore(context.getApplicationContext());
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defValue)
    {
        return prefs.getBoolean(key, defValue);
    }


    public int getInt(String key, int defValue)
    {
        return prefs.getInt(key, defValue);
    }


    public String getString(String key, String defValue)
    {
        return prefs.getString(key, defValue);
    }



    public void putInt(String key, int value)
    {
        editor.putInt(key, value);
        editor.commit();
    }


    public void putString(String key, String value)
    {
        editor.putString(key, value);
        editor.commit();
    }


    public void putBoolean(String key, boolean value)
    {
        editor.putBoolean(key, value);
        editor.commit();
    }
}
